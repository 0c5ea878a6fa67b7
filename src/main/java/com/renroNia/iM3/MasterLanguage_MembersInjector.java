/*
 * Supplies MasterLanguage's single injected field: injectMembers takes a SettingPreferences from
 * the stored Provider and writes it to preferencesObj through the static setter. MasterLanguage
 * calls this itself, through the application component, in setMap and whenever preferencesObj is
 * null.
 */
package com.renroNia.iM3;

import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MasterLanguage_MembersInjector
    implements MembersInjector<MasterLanguage> {

  private final Provider<SettingPreferences> preferencesObjProvider;

  public MasterLanguage_MembersInjector(
      Provider<SettingPreferences> preferencesObjProvider) {
    this.preferencesObjProvider = preferencesObjProvider;
  }

  public static MembersInjector<MasterLanguage> create(
      Provider<SettingPreferences> preferencesObjProvider) {
    return new MasterLanguage_MembersInjector(preferencesObjProvider);
  }

  @Override
  public void injectMembers(MasterLanguage instance) {
    injectPreferencesObj(instance, preferencesObjProvider.get());
  }

  public static void injectPreferencesObj(
      MasterLanguage instance, SettingPreferences preferencesObj) {
    instance.preferencesObj = preferencesObj;
  }
}
