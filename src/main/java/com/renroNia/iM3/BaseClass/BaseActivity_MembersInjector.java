/*
 * Sets the three @Inject fields of a BaseActivity from Dagger providers. Each injectMembers call
 * asks every provider once, in a fixed order. Whether the instances are shared between activities
 * depends on how those providers are scoped.
 */
package com.renroNia.iM3.BaseClass;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * Providers are kept, not resolved, so nothing is created until injectMembers runs.
   */
  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  public BaseActivity_MembersInjector(Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    this.preferencesObjProvider = preferencesObjProvider;
    this.masterLanguageProvider = masterLanguageProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
  }

  /**
   * Static factory that does the same as the constructor, so callers can get the injector through
   * its MembersInjector interface.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    return new BaseActivity_MembersInjector(preferencesObjProvider, masterLanguageProvider, commonFuntionObjProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // The fields are filled in the order preferences, language, common functions. If a provider
    // throws, the fields after it stay unset.
    injectPreferencesObj(instance, preferencesObjProvider.get());
    injectMasterLanguage(instance, masterLanguageProvider.get());
    injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
  }

  /**
   * The static setters let a single field be assigned without an injector instance. Each one
   * writes the field directly, so the field must stay visible from this package.
   */
  public static void injectPreferencesObj(BaseActivity instance,
      SettingPreferences preferencesObj) {
    instance.preferencesObj = preferencesObj;
  }

  public static void injectMasterLanguage(BaseActivity instance,
      MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }

  public static void injectCommonFuntionObj(BaseActivity instance,
      CommonFunctions commonFuntionObj) {
    instance.commonFuntionObj = commonFuntionObj;
  }
}
