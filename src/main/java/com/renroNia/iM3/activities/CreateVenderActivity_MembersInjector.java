/*
 * Dagger member injector for CreateVenderActivity. The constructor or create() keeps four
 * providers, and injectMembers pulls one value from each and writes it into the activity. The
 * first three go through MasterFragmentActivity_MembersInjector's static setters. The second
 * MasterLanguage is written afterwards by this class's own injectMasterLanguage.
 */
package com.renroNia.iM3.activities;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateVenderActivity_MembersInjector
    implements MembersInjector<CreateVenderActivity> {
  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  /**
   * A second MasterLanguage source, read only by the final assignment in injectMembers.
   */
  private final Provider<MasterLanguage> masterLanguageProvider2;

  public CreateVenderActivity_MembersInjector(
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<MasterLanguage> masterLanguageProvider2) {
    this.masterLanguageProvider = masterLanguageProvider;
    this.preferencesObjProvider = preferencesObjProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
    this.masterLanguageProvider2 = masterLanguageProvider2;
  }

  public static MembersInjector<CreateVenderActivity> create(
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<MasterLanguage> masterLanguageProvider2) {
    return new CreateVenderActivity_MembersInjector(masterLanguageProvider, preferencesObjProvider, commonFuntionObjProvider, masterLanguageProvider2);
  }

  /**
   * The superclass fields are set first and the activity's own masterLanguage field last. Each
   * provider's get() is called once per injection.
   */
  @Override
  public void injectMembers(CreateVenderActivity instance) {
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, preferencesObjProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
    injectMasterLanguage(instance, masterLanguageProvider2.get());
  }

  /**
   * A static direct field write, so it works without an injector instance as long as the field is
   * reachable from this package.
   */
  public static void injectMasterLanguage(CreateVenderActivity instance,
      MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }
}
