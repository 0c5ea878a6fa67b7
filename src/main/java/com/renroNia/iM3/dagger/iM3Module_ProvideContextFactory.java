/*
 * Exposes the module's stored Context through a Factory. Because get just returns that field, a
 * module built with a null Context makes every get throw NullPointerException.
 */
package com.renroNia.iM3.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class iM3Module_ProvideContextFactory implements Factory<Context> {
  private final iM3Module module;

  public iM3Module_ProvideContextFactory(iM3Module module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static iM3Module_ProvideContextFactory create(iM3Module module) {
    return new iM3Module_ProvideContextFactory(module);
  }

  public static Context provideContext(iM3Module instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
