/*
 * Fills the two @Inject fields of DownloadWOClass from Dagger providers. The constructor or create
 * keeps one provider per dependency. injectMembers takes a value from each provider and passes it
 * to a static setter that writes the public field. The static setters also work on their own when
 * only one field needs setting.
 */
package com.renroNia.iM3.workorder;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadWOClass_MembersInjector implements MembersInjector<DownloadWOClass> {
  /**
   * Holds providers rather than values, so each injection obtains whatever instance the provider
   * returns at that moment.
   */
  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<SettingPreferences> preferencesObjProvider;

  public DownloadWOClass_MembersInjector(Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider) {
    this.masterLanguageProvider = masterLanguageProvider;
    this.preferencesObjProvider = preferencesObjProvider;
  }

  public static MembersInjector<DownloadWOClass> create(
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider) {
    return new DownloadWOClass_MembersInjector(masterLanguageProvider, preferencesObjProvider);
  }

  @Override
  public void injectMembers(DownloadWOClass instance) {
    // masterLanguage is assigned first and preferencesObj second, with one get call on each
    // provider.
    injectMasterLanguage(instance, masterLanguageProvider.get());
    injectPreferencesObj(instance, preferencesObjProvider.get());
  }

  public static void injectMasterLanguage(DownloadWOClass instance, MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }

  public static void injectPreferencesObj(DownloadWOClass instance,
      SettingPreferences preferencesObj) {
    instance.preferencesObj = preferencesObj;
  }
}
