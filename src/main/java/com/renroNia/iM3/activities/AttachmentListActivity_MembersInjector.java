/*
 * Fills AttachmentListActivity's injected fields for Dagger: three fields declared on BaseActivity
 * and the activity's own masterLanguage. The providers are stored at construction, and
 * injectMembers calls get() on each one every time it injects. The base-class fields are set
 * first, through BaseActivity_MembersInjector's static helpers, and the subclass field last.
 */
package com.renroNia.iM3.activities;

import com.renroNia.iM3.BaseClass.BaseActivity_MembersInjector;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttachmentListActivity_MembersInjector implements MembersInjector<AttachmentListActivity> {
  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  /**
   * This provider feeds the subclass's masterLanguage field, while masterLanguageProvider feeds
   * the field on BaseActivity.
   */
  private final Provider<MasterLanguage> masterLanguageProvider2;

  public AttachmentListActivity_MembersInjector(
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<MasterLanguage> masterLanguageProvider2) {
    this.preferencesObjProvider = preferencesObjProvider;
    this.masterLanguageProvider = masterLanguageProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
    this.masterLanguageProvider2 = masterLanguageProvider2;
  }

  /**
   * Static factory equivalent to the constructor; the arguments must come in the same order,
   * preferences first.
   */
  public static MembersInjector<AttachmentListActivity> create(
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<MasterLanguage> masterLanguageProvider2) {
    return new AttachmentListActivity_MembersInjector(preferencesObjProvider, masterLanguageProvider, commonFuntionObjProvider, masterLanguageProvider2);
  }

  @Override
  public void injectMembers(AttachmentListActivity instance) {
    BaseActivity_MembersInjector.injectPreferencesObj(instance, preferencesObjProvider.get());
    BaseActivity_MembersInjector.injectMasterLanguage(instance, masterLanguageProvider.get());
    BaseActivity_MembersInjector.injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
    // The subclass field is written after the three base-class fields.
    injectMasterLanguage(instance, masterLanguageProvider2.get());
  }

  /**
   * Writes the package-visible field directly, which works because this class shares the
   * activity's package.
   */
  public static void injectMasterLanguage(AttachmentListActivity instance,
      MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }
}
