/*
 * Sets LanguageActivity's injected preferences field: injectMembers takes one SettingPreferences
 * from the provider on each call and assigns it through injectPreferencesObj, which can also be
 * called directly with an instance.
 */
package com.renroNia.iM3.activities;

import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LanguageActivity_MembersInjector implements MembersInjector<LanguageActivity> {
  private final Provider<SettingPreferences> preferencesObjProvider;

  public LanguageActivity_MembersInjector(Provider<SettingPreferences> preferencesObjProvider) {
    this.preferencesObjProvider = preferencesObjProvider;
  }

  /**
   * Only wraps the given provider; no preferences instance is fetched until injectMembers runs.
   */
  public static MembersInjector<LanguageActivity> create(
      Provider<SettingPreferences> preferencesObjProvider) {
    return new LanguageActivity_MembersInjector(preferencesObjProvider);
  }

  @Override
  public void injectMembers(LanguageActivity instance) {
    injectPreferencesObj(instance, preferencesObjProvider.get());
  }

  public static void injectPreferencesObj(LanguageActivity instance,
      SettingPreferences preferencesObj) {
    instance.preferencesObj = preferencesObj;
  }
}
