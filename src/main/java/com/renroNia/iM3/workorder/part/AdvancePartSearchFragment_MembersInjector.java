/*
 * Sets the three @Inject fields of AdvancePartSearchFragment from Dagger Providers. create builds
 * one from the three providers, and injectMembers pulls a value from each provider and assigns it
 * to the fragment's public field through the static inject methods.
 */
package com.renroNia.iM3.workorder.part;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdvancePartSearchFragment_MembersInjector
    implements MembersInjector<AdvancePartSearchFragment> {
  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  public AdvancePartSearchFragment_MembersInjector(
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    this.preferencesObjProvider = preferencesObjProvider;
    this.masterLanguageProvider = masterLanguageProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
  }

  public static MembersInjector<AdvancePartSearchFragment> create(
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    return new AdvancePartSearchFragment_MembersInjector(preferencesObjProvider, masterLanguageProvider, commonFuntionObjProvider);
  }

  @Override
  public void injectMembers(AdvancePartSearchFragment instance) {
    // Calls get() on each provider once per injection, in the order preferences, language, common
    // functions, so each injected fragment receives whatever its providers return at that moment.
    injectPreferencesObj(instance, preferencesObjProvider.get());
    injectMasterLanguage(instance, masterLanguageProvider.get());
    injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
  }

  /**
   * Static so a fragment's field can be set directly with a given value, without holding a
   * provider.
   */
  public static void injectPreferencesObj(
      AdvancePartSearchFragment instance, SettingPreferences preferencesObj) {
    instance.preferencesObj = preferencesObj;
  }

  public static void injectMasterLanguage(
      AdvancePartSearchFragment instance, MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }

  public static void injectCommonFuntionObj(
      AdvancePartSearchFragment instance, CommonFunctions commonFuntionObj) {
    instance.commonFuntionObj = commonFuntionObj;
  }
}
