/*
 * Dagger members injector for ScanActivity. It holds four providers, and injectMembers takes one
 * instance from each. It writes three fields through MasterFragmentActivity_MembersInjector's
 * static setters, then sets ScanActivity's own masterLanguage last from the second MasterLanguage
 * provider.
 */
package com.renroNia.iM3.activities;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScanActivity_MembersInjector implements MembersInjector<ScanActivity> {
  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  /**
   * Takes two MasterLanguage providers: the first feeds the superclass setter, and the second
   * feeds this class's setter.
   */
  public ScanActivity_MembersInjector(Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<MasterLanguage> masterLanguageProvider2) {
    this.masterLanguageProvider = masterLanguageProvider;
    this.preferencesObjProvider = preferencesObjProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
    this.masterLanguageProvider2 = masterLanguageProvider2;
  }

  public static MembersInjector<ScanActivity> create(
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<MasterLanguage> masterLanguageProvider2) {
    return new ScanActivity_MembersInjector(masterLanguageProvider, preferencesObjProvider, commonFuntionObjProvider, masterLanguageProvider2);
  }

  /**
   * Each call asks every provider for a value, so scoping decides whether instances are shared.
   */
  @Override
  public void injectMembers(ScanActivity instance) {
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, preferencesObjProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
    injectMasterLanguage(instance, masterLanguageProvider2.get());
  }

  /**
   * Static so other injectors can set the field without an instance of this class.
   */
  public static void injectMasterLanguage(ScanActivity instance, MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }

  /**
   * Used only by injectMembers, for the ScanActivity-level masterLanguage assignment.
   */
  private final Provider<MasterLanguage> masterLanguageProvider2;
}
