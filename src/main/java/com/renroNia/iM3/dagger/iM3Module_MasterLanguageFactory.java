/*
 * Adapts iM3Module.masterLanguage to a Factory. Each get call runs the module method again, so
 * this class shares no instance on its own, and a null from the module raises NullPointerException
 * through checkNotNullFromProvides.
 */
package com.renroNia.iM3.dagger;

import com.renroNia.iM3.MasterLanguage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class iM3Module_MasterLanguageFactory implements Factory<MasterLanguage> {
  private final iM3Module module;

  public iM3Module_MasterLanguageFactory(iM3Module module) {
    this.module = module;
  }

  @Override
  public MasterLanguage get() {
    return masterLanguage(module);
  }

  public static iM3Module_MasterLanguageFactory create(iM3Module module) {
    return new iM3Module_MasterLanguageFactory(module);
  }

  public static MasterLanguage masterLanguage(iM3Module instance) {
    return Preconditions.checkNotNullFromProvides(instance.masterLanguage());
  }
}
