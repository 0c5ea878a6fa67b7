/*
 * Dagger member injector for CreatePartActivity. The constructor or create() keeps four providers,
 * and injectMembers pulls one value from each and writes it into the activity. The first three
 * values go through MasterFragmentActivity_MembersInjector's static setters. The second
 * MasterLanguage is written last by this class's own injectMasterLanguage.
 */
package com.renroNia.iM3.activities;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreatePartActivity_MembersInjector
    implements MembersInjector<CreatePartActivity> {
  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  /**
   * A second MasterLanguage source, used only for the assignment that injectMembers makes last.
   */
  private final Provider<MasterLanguage> masterLanguageProvider2;

  public CreatePartActivity_MembersInjector(
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<MasterLanguage> masterLanguageProvider2) {
    this.masterLanguageProvider = masterLanguageProvider;
    this.preferencesObjProvider = preferencesObjProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
    this.masterLanguageProvider2 = masterLanguageProvider2;
  }

  public static MembersInjector<CreatePartActivity> create(
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<MasterLanguage> masterLanguageProvider2) {
    return new CreatePartActivity_MembersInjector(masterLanguageProvider, preferencesObjProvider, commonFuntionObjProvider, masterLanguageProvider2);
  }

  /**
   * Inherited fields are filled before the activity's own field. A new value is requested from
   * each provider on every call.
   */
  @Override
  public void injectMembers(CreatePartActivity instance) {
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, preferencesObjProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
    injectMasterLanguage(instance, masterLanguageProvider2.get());
  }

  /**
   * Assigns the field directly, so the field must be visible from this package. The method is
   * static, so it needs no injector instance.
   */
  public static void injectMasterLanguage(CreatePartActivity instance,
      MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }
}
