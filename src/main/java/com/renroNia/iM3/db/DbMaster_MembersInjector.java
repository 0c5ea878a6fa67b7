/*
 * Assigns the three injected public fields of a DbMaster. Each instance holds one Provider per
 * field. injectMembers asks every provider for a value on each call and passes it to the matching
 * static setter, so whether controllers share an object depends on how each provider scopes it.
 * The static setters can also assign a single field directly, without the providers.
 */
package com.renroNia.iM3.db;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DbMaster_MembersInjector implements MembersInjector<DbMaster> {
  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  public DbMaster_MembersInjector(
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    this.preferencesObjProvider = preferencesObjProvider;
    this.masterLanguageProvider = masterLanguageProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
  }

  public static MembersInjector<DbMaster> create(
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    return new DbMaster_MembersInjector(
        preferencesObjProvider, masterLanguageProvider, commonFuntionObjProvider);
  }

  /**
   * Fields are set in declaration order: preferences, then language, then common functions. A
   * provider that throws leaves the later fields unset.
   */
  @Override
  public void injectMembers(DbMaster instance) {
    injectPreferencesObj(instance, preferencesObjProvider.get());
    injectMasterLanguage(instance, masterLanguageProvider.get());
    injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
  }

  public static void injectPreferencesObj(
      DbMaster instance, SettingPreferences preferencesObj) {
    instance.preferencesObj = preferencesObj;
  }

  public static void injectMasterLanguage(
      DbMaster instance, MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }

  public static void injectCommonFuntionObj(
      DbMaster instance, CommonFunctions commonFuntionObj) {
    instance.commonFuntionObj = commonFuntionObj;
  }
}
