/*
 * Fills the injected fields of PartRequestListActivity from four providers, each asked for a value
 * on every injectMembers call. Three values are written through
 * MasterFragmentActivity_MembersInjector's static methods, and the fourth sets the activity's own
 * masterLanguage field. The two MasterLanguage providers are separate, so the two fields share an
 * instance only if the providers return the same one.
 */
package com.renroNia.iM3.activities;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PartRequestListActivity_MembersInjector implements MembersInjector<PartRequestListActivity> {
  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  private final Provider<MasterLanguage> masterLanguageProvider2;

  public PartRequestListActivity_MembersInjector(
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<MasterLanguage> masterLanguageProvider2) {
    this.masterLanguageProvider = masterLanguageProvider;
    this.preferencesObjProvider = preferencesObjProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
    this.masterLanguageProvider2 = masterLanguageProvider2;
  }

  /**
   * Static factory that forwards its arguments unchanged, so their order must match the
   * constructor's.
   */
  public static MembersInjector<PartRequestListActivity> create(
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<MasterLanguage> masterLanguageProvider2) {
    return new PartRequestListActivity_MembersInjector(
        masterLanguageProvider,
        preferencesObjProvider,
        commonFuntionObjProvider,
        masterLanguageProvider2);
  }

  /**
   * Writes the values from the MasterFragmentActivity injector methods first and this class's
   * masterLanguage field last.
   */
  @Override
  public void injectMembers(PartRequestListActivity instance) {
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, preferencesObjProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
    injectMasterLanguage(instance, masterLanguageProvider2.get());
  }

  /**
   * Static so it can be called on its own. It writes the package-visible field directly, which
   * requires this class to share the activity's package.
   */
  public static void injectMasterLanguage(
      PartRequestListActivity instance, MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }
}
