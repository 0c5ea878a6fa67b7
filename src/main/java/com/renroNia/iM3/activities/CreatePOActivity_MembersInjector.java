/*
 * Fills CreatePOActivity's injected fields for Dagger: three fields declared on
 * MasterFragmentActivity, set through that class's injector helpers, and the activity's own
 * masterLanguage. Here the providers come with masterLanguage first, and the constructor and
 * create both keep that order. injectMembers calls get() on each provider every time it injects.
 */
package com.renroNia.iM3.activities;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreatePOActivity_MembersInjector implements MembersInjector<CreatePOActivity> {
  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  /**
   * This provider feeds the subclass's masterLanguage field, while masterLanguageProvider feeds
   * the field on MasterFragmentActivity.
   */
  private final Provider<MasterLanguage> masterLanguageProvider2;

  public CreatePOActivity_MembersInjector(Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<MasterLanguage> masterLanguageProvider2) {
    this.masterLanguageProvider = masterLanguageProvider;
    this.preferencesObjProvider = preferencesObjProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
    this.masterLanguageProvider2 = masterLanguageProvider2;
  }

  /**
   * Static factory equivalent to the constructor; callers pass the providers in the same order,
   * masterLanguage first.
   */
  public static MembersInjector<CreatePOActivity> create(
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<MasterLanguage> masterLanguageProvider2) {
    return new CreatePOActivity_MembersInjector(masterLanguageProvider, preferencesObjProvider, commonFuntionObjProvider, masterLanguageProvider2);
  }

  @Override
  public void injectMembers(CreatePOActivity instance) {
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, preferencesObjProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
    // The subclass field is written after the three base-class fields.
    injectMasterLanguage(instance, masterLanguageProvider2.get());
  }

  /**
   * Writes the package-visible field directly, which works because this class shares the
   * activity's package.
   */
  public static void injectMasterLanguage(CreatePOActivity instance,
      MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }
}
