/*
 * Bridges iM3Module.provideSettingPreferance to the Factory interface. Both get and the static
 * helper call the module method directly, so each call yields a new SettingPreferences unless
 * scoping elsewhere caches it.
 */
package com.renroNia.iM3.dagger;

import com.renroNia.iM3.util.SettingPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class iM3Module_ProvideSettingPreferanceFactory implements Factory<SettingPreferences> {
  private final iM3Module module;

  public iM3Module_ProvideSettingPreferanceFactory(iM3Module module) {
    this.module = module;
  }

  @Override
  public SettingPreferences get() {
    return provideSettingPreferance(module);
  }

  public static iM3Module_ProvideSettingPreferanceFactory create(iM3Module module) {
    return new iM3Module_ProvideSettingPreferanceFactory(module);
  }

  public static SettingPreferences provideSettingPreferance(iM3Module instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSettingPreferance());
  }
}
