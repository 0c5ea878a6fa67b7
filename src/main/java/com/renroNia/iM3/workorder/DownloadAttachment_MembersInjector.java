/*
 * Fills the two @Inject fields of DownloadAttachment from Dagger providers. create or the
 * constructor store one provider per dependency. injectMembers asks each provider for a value and
 * hands it to a static setter that assigns the public field. The static setters can also be called
 * on their own to set a single field.
 */
package com.renroNia.iM3.workorder;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadAttachment_MembersInjector implements MembersInjector<DownloadAttachment> {
  /**
   * The providers are kept rather than their values, so each injectMembers call fetches fresh
   * values from them.
   */
  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<SettingPreferences> preferencesObjProvider;

  public DownloadAttachment_MembersInjector(Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider) {
    this.masterLanguageProvider = masterLanguageProvider;
    this.preferencesObjProvider = preferencesObjProvider;
  }

  public static MembersInjector<DownloadAttachment> create(
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<SettingPreferences> preferencesObjProvider) {
    return new DownloadAttachment_MembersInjector(masterLanguageProvider, preferencesObjProvider);
  }

  @Override
  public void injectMembers(DownloadAttachment instance) {
    // Calls get on each provider once per injection, assigning masterLanguage before
    // preferencesObj.
    injectMasterLanguage(instance, masterLanguageProvider.get());
    injectPreferencesObj(instance, preferencesObjProvider.get());
  }

  public static void injectMasterLanguage(DownloadAttachment instance,
      MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }

  public static void injectPreferencesObj(DownloadAttachment instance,
      SettingPreferences preferencesObj) {
    instance.preferencesObj = preferencesObj;
  }
}
