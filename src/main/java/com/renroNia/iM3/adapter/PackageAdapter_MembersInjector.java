/*
 * Fills the three injected fields of a PackageAdapter from providers given at construction.
 * injectMembers asks each provider for a value on every call and assigns them in the order
 * preferences, language, common functions. The static inject methods each set one field and can be
 * called on their own.
 */
package com.renroNia.iM3.adapter;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PackageAdapter_MembersInjector implements MembersInjector<PackageAdapter> {
  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  public PackageAdapter_MembersInjector(
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    this.preferencesObjProvider = preferencesObjProvider;
    this.masterLanguageProvider = masterLanguageProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
  }

  /**
   * Same as the constructor: the providers are only stored, so nothing is fetched until
   * injectMembers runs.
   */
  public static MembersInjector<PackageAdapter> create(
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    return new PackageAdapter_MembersInjector(
        preferencesObjProvider, masterLanguageProvider, commonFuntionObjProvider);
  }

  @Override
  public void injectMembers(PackageAdapter instance) {
    // Values are fetched from the providers on each call, so whether adapters share instances
    // depends on how the providers are scoped.
    injectPreferencesObj(instance, preferencesObjProvider.get());
    injectMasterLanguage(instance, masterLanguageProvider.get());
    injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
  }

  public static void injectPreferencesObj(
      PackageAdapter instance, SettingPreferences preferencesObj) {
    instance.preferencesObj = preferencesObj;
  }

  public static void injectMasterLanguage(
      PackageAdapter instance, MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }

  public static void injectCommonFuntionObj(
      PackageAdapter instance, CommonFunctions commonFuntionObj) {
    instance.commonFuntionObj = commonFuntionObj;
  }
}
