/*
 * Dagger members injector for SettingActivity. It fills the public preferencesObj field from its
 * single provider. The direct assignment requires that field to stay non-private.
 */
package com.renroNia.iM3.activities;

import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<SettingPreferences> preferencesObjProvider;

  public SettingActivity_MembersInjector(Provider<SettingPreferences> preferencesObjProvider) {
    this.preferencesObjProvider = preferencesObjProvider;
  }

  public static MembersInjector<SettingActivity> create(
      Provider<SettingPreferences> preferencesObjProvider) {
    return new SettingActivity_MembersInjector(preferencesObjProvider);
  }

  /**
   * Each call requests a fresh value from the provider.
   */
  @Override
  public void injectMembers(SettingActivity instance) {
    injectPreferencesObj(instance, preferencesObjProvider.get());
  }

  public static void injectPreferencesObj(SettingActivity instance,
      SettingPreferences preferencesObj) {
    instance.preferencesObj = preferencesObj;
  }
}
