/*
 * Wraps iM3Module.provideCommonFunctions as a Factory that holds the module and calls it fresh on
 * every get.
 */
package com.renroNia.iM3.dagger;

import com.renroNia.iM3.util.CommonFunctions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class iM3Module_ProvideCommonFunctionsFactory implements Factory<CommonFunctions> {
  private final iM3Module module;

  public iM3Module_ProvideCommonFunctionsFactory(iM3Module module) {
    this.module = module;
  }

  @Override
  public CommonFunctions get() {
    return provideCommonFunctions(module);
  }

  public static iM3Module_ProvideCommonFunctionsFactory create(iM3Module module) {
    return new iM3Module_ProvideCommonFunctionsFactory(module);
  }

  /**
   * checkNotNullFromProvides returns the value unchanged and throws NullPointerException when the
   * module method yields null.
   */
  public static CommonFunctions provideCommonFunctions(iM3Module instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCommonFunctions());
  }
}
