/*
 * Turns iM3Module.provideCompressFile into a Factory. get creates a new CompressFile each time,
 * and a null result fails immediately with NullPointerException instead of reaching the injected
 * field.
 */
package com.renroNia.iM3.dagger;

import com.renroNia.iM3.util.CompressFile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class iM3Module_ProvideCompressFileFactory implements Factory<CompressFile> {
  private final iM3Module module;

  public iM3Module_ProvideCompressFileFactory(iM3Module module) {
    this.module = module;
  }

  @Override
  public CompressFile get() {
    return provideCompressFile(module);
  }

  public static iM3Module_ProvideCompressFileFactory create(iM3Module module) {
    return new iM3Module_ProvideCompressFileFactory(module);
  }

  public static CompressFile provideCompressFile(iM3Module instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCompressFile());
  }
}
