/*
 * Supplies SearchPartActivity's injected fields through Dagger's MembersInjector. A Provider is
 * held for each dependency, and injectMembers takes one instance from each. It first assigns the
 * fields set through MasterFragmentActivity_MembersInjector, then the activity's own
 * masterLanguage. That is why two MasterLanguage providers exist: one for the inherited field and
 * one for this class's field.
 */
package com.renroNia.iM3.workorder.part;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.activities.MasterFragmentActivity_MembersInjector;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchPartActivity_MembersInjector implements MembersInjector<SearchPartActivity> {
  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  private final Provider<MasterLanguage> masterLanguageProvider2;

  public SearchPartActivity_MembersInjector(Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<MasterLanguage> masterLanguageProvider2) {
    this.masterLanguageProvider = masterLanguageProvider;
    this.preferencesObjProvider = preferencesObjProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
    this.masterLanguageProvider2 = masterLanguageProvider2;
  }

  /**
   * Static factory that builds the same injector as the constructor from the same four providers.
   */
  public static MembersInjector<SearchPartActivity> create(
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<MasterLanguage> masterLanguageProvider2) {
    return new SearchPartActivity_MembersInjector(masterLanguageProvider, preferencesObjProvider, commonFuntionObjProvider, masterLanguageProvider2);
  }

  @Override
  public void injectMembers(SearchPartActivity instance) {
    // Superclass fields are assigned first, then this class's own field from the second
    // MasterLanguage provider.
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, preferencesObjProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
    injectMasterLanguage(instance, masterLanguageProvider2.get());
  }

  /**
   * Writes the field directly, which works because masterLanguage in SearchPartActivity is
   * package-private rather than private.
   */
  public static void injectMasterLanguage(SearchPartActivity instance,
      MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }
}
