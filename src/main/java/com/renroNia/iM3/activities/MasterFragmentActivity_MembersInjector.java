/*
 * Sets the three injected fields of a MasterFragmentActivity from Dagger providers. create() wraps
 * the providers, and injectMembers asks each provider for a value and assigns it through the
 * static setters. Those setters write the fields directly and can also be called on their own with
 * ready values.
 */
package com.renroNia.iM3.activities;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MasterFragmentActivity_MembersInjector implements MembersInjector<MasterFragmentActivity> {
  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  public MasterFragmentActivity_MembersInjector(Provider<MasterLanguage> masterLanguageProvider, Provider<SettingPreferences> preferencesObjProvider, Provider<CommonFunctions> commonFuntionObjProvider) {  
    this.masterLanguageProvider = masterLanguageProvider;
    this.preferencesObjProvider = preferencesObjProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
  }

  public static MembersInjector<MasterFragmentActivity> create(Provider<MasterLanguage> masterLanguageProvider, Provider<SettingPreferences> preferencesObjProvider, Provider<CommonFunctions> commonFuntionObjProvider) {  
      return new MasterFragmentActivity_MembersInjector(masterLanguageProvider, preferencesObjProvider, commonFuntionObjProvider);
  }

  @Override
  public void injectMembers(MasterFragmentActivity instance) {  
    // Calls get() on each provider every time an instance is injected, in the order language,
    // preferences, common functions; whether a provider returns a new or a shared object depends
    // on its binding.
    injectMasterLanguage(instance, masterLanguageProvider.get());
    injectPreferencesObj(instance, preferencesObjProvider.get());
    injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
  }

  public static void injectMasterLanguage(MasterFragmentActivity instance, MasterLanguage masterLanguage) {  
    instance.masterLanguage = masterLanguage;
  }

  public static void injectPreferencesObj(MasterFragmentActivity instance, SettingPreferences preferencesObj) {  
    instance.preferencesObj = preferencesObj;
  }

  public static void injectCommonFuntionObj(MasterFragmentActivity instance, CommonFunctions commonFuntionObj) {  
    instance.commonFuntionObj = commonFuntionObj;
  }
}
