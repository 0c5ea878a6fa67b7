/*
 * Presents iM3Module.provideDateUtils as a Factory whose get re-invokes the module method each
 * time. Null results are rejected with NullPointerException by checkNotNullFromProvides.
 */
package com.renroNia.iM3.dagger;

import com.renroNia.iM3.util.DateUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class iM3Module_ProvideDateUtilsFactory implements Factory<DateUtils> {
  private final iM3Module module;

  public iM3Module_ProvideDateUtilsFactory(iM3Module module) {
    this.module = module;
  }

  @Override
  public DateUtils get() {
    return provideDateUtils(module);
  }

  public static iM3Module_ProvideDateUtilsFactory create(iM3Module module) {
    return new iM3Module_ProvideDateUtilsFactory(module);
  }

  public static DateUtils provideDateUtils(iM3Module instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDateUtils());
  }
}
