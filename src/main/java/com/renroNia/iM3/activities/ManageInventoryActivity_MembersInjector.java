/*
 * Sets the activity's injected fields from four stored providers when injectMembers runs, pulling
 * one value from each provider. The first three are handed to the static setters of
 * MasterFragmentActivity_MembersInjector for masterLanguage, preferencesObj and commonFuntionObj.
 * The fourth feeds the masterLanguage field declared in ManageInventoryActivity itself. The
 * constructor and create only store the providers, so no value is fetched until injection.
 */
package com.renroNia.iM3.activities;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageInventoryActivity_MembersInjector implements MembersInjector<ManageInventoryActivity> {
  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  /**
   * A second MasterLanguage provider, used only for the masterLanguage field declared in
   * ManageInventoryActivity.
   */
  private final Provider<MasterLanguage> masterLanguageProvider2;

  public ManageInventoryActivity_MembersInjector(
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<MasterLanguage> masterLanguageProvider2) {
    this.masterLanguageProvider = masterLanguageProvider;
    this.preferencesObjProvider = preferencesObjProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
    this.masterLanguageProvider2 = masterLanguageProvider2;
  }

  public static MembersInjector<ManageInventoryActivity> create(
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<MasterLanguage> masterLanguageProvider2) {
    return new ManageInventoryActivity_MembersInjector(masterLanguageProvider, preferencesObjProvider, commonFuntionObjProvider, masterLanguageProvider2);
  }

  @Override
  public void injectMembers(ManageInventoryActivity instance) {
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, preferencesObjProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
    // The activity's own field is set after the three fields handled by
    // MasterFragmentActivity_MembersInjector.
    injectMasterLanguage(instance, masterLanguageProvider2.get());
  }

  public static void injectMasterLanguage(ManageInventoryActivity instance,
      MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }
}
