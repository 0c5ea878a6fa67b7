/*
 * Fills the three injected fields of a TimeSummaryAdapter from providers. injectMembers asks each
 * provider for an instance and assigns it straight to the adapter's public field: preferences
 * first, then language, then common functions. The static inject methods let a caller set one
 * field at a time.
 */
package com.renroNia.iM3.adapter;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimeSummaryAdapter_MembersInjector implements MembersInjector<TimeSummaryAdapter> {
  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  public TimeSummaryAdapter_MembersInjector(Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    this.preferencesObjProvider = preferencesObjProvider;
    this.masterLanguageProvider = masterLanguageProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
  }

  /**
   * Factory that wraps the three providers in a new injector.
   */
  public static MembersInjector<TimeSummaryAdapter> create(
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    return new TimeSummaryAdapter_MembersInjector(preferencesObjProvider, masterLanguageProvider, commonFuntionObjProvider);
  }

  @Override
  public void injectMembers(TimeSummaryAdapter instance) {
    // Provider.get() is called on every injection, so whether an adapter gets a shared or a fresh
    // instance depends on how the component binds each provider.
    injectPreferencesObj(instance, preferencesObjProvider.get());
    injectMasterLanguage(instance, masterLanguageProvider.get());
    injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
  }

  /**
   * Direct field assignment like this requires the target field to be accessible from this
   * package.
   */
  public static void injectPreferencesObj(TimeSummaryAdapter instance,
      SettingPreferences preferencesObj) {
    instance.preferencesObj = preferencesObj;
  }

  public static void injectMasterLanguage(TimeSummaryAdapter instance,
      MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }

  public static void injectCommonFuntionObj(TimeSummaryAdapter instance,
      CommonFunctions commonFuntionObj) {
    instance.commonFuntionObj = commonFuntionObj;
  }
}
