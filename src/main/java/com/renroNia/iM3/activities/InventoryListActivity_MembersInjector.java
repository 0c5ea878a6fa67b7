/*
 * Dagger member injector for InventoryListActivity: injectMembers takes one instance from each
 * provider and writes it into the activity. The three fields set through
 * MasterFragmentActivity_MembersInjector are written first, then the activity's own masterLanguage
 * field. The two MasterLanguage providers are separate, so the inherited field and the subclass
 * field are each filled by their own get call.
 */
package com.renroNia.iM3.activities;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InventoryListActivity_MembersInjector implements MembersInjector<InventoryListActivity> {
  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  /**
   * Feeds the masterLanguage field declared on InventoryListActivity itself;
   * masterLanguageProvider feeds the inherited field.
   */
  private final Provider<MasterLanguage> masterLanguageProvider2;

  public InventoryListActivity_MembersInjector(
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<MasterLanguage> masterLanguageProvider2) {
    this.masterLanguageProvider = masterLanguageProvider;
    this.preferencesObjProvider = preferencesObjProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
    this.masterLanguageProvider2 = masterLanguageProvider2;
  }

  public static MembersInjector<InventoryListActivity> create(
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<MasterLanguage> masterLanguageProvider2) {
    return new InventoryListActivity_MembersInjector(masterLanguageProvider,
        preferencesObjProvider, commonFuntionObjProvider, masterLanguageProvider2);
  }

  /**
   * Follows the class hierarchy, writing the inherited fields before the subclass field.
   */
  @Override
  public void injectMembers(InventoryListActivity instance) {
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, preferencesObjProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
    injectMasterLanguage(instance, masterLanguageProvider2.get());
  }

  /**
   * Assigns the package-visible field directly, which works because this class is in the same
   * package as the activity.
   */
  public static void injectMasterLanguage(InventoryListActivity instance,
      MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }
}
