/*
 * Fills the three @Inject fields of a PartRequestListAdapter from Dagger Providers. create or the
 * constructor stores one Provider per field, and injectMembers takes one value from each Provider
 * and assigns it. The static inject methods set a single field directly. They can only do this
 * because those fields are public.
 */
package com.renroNia.iM3.adapter;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PartRequestListAdapter_MembersInjector implements MembersInjector<PartRequestListAdapter> {
  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  public PartRequestListAdapter_MembersInjector(
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    this.preferencesObjProvider = preferencesObjProvider;
    this.masterLanguageProvider = masterLanguageProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
  }

  public static MembersInjector<PartRequestListAdapter> create(
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    return new PartRequestListAdapter_MembersInjector(
        preferencesObjProvider, masterLanguageProvider, commonFuntionObjProvider);
  }

  @Override
  public void injectMembers(PartRequestListAdapter instance) {
    // Each call to injectMembers gets a fresh value from every Provider; whether that value is
    // shared across adapters depends on the Provider's scope.
    injectPreferencesObj(instance, preferencesObjProvider.get());
    injectMasterLanguage(instance, masterLanguageProvider.get());
    injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
  }

  /**
   * Assigns the field directly with no null check, so a null argument leaves preferencesObj null.
   */
  public static void injectPreferencesObj(
      PartRequestListAdapter instance, SettingPreferences preferencesObj) {
    instance.preferencesObj = preferencesObj;
  }

  public static void injectMasterLanguage(
      PartRequestListAdapter instance, MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }

  public static void injectCommonFuntionObj(
      PartRequestListAdapter instance, CommonFunctions commonFuntionObj) {
    instance.commonFuntionObj = commonFuntionObj;
  }
}
