/*
 * Dagger members injector that copies a MasterLanguage from its provider into an
 * EquipmentTypeListFragment's public field. Each injectMembers call asks the provider again.
 */
package com.renroNia.iM3.workorder.part;

import com.renroNia.iM3.MasterLanguage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EquipmentTypeListFragment_MembersInjector
    implements MembersInjector<EquipmentTypeListFragment> {
  private final Provider<MasterLanguage> masterLanguageProvider;

  public EquipmentTypeListFragment_MembersInjector(Provider<MasterLanguage> masterLanguageProvider) {
    this.masterLanguageProvider = masterLanguageProvider;
  }

  public static MembersInjector<EquipmentTypeListFragment> create(
      Provider<MasterLanguage> masterLanguageProvider) {
    return new EquipmentTypeListFragment_MembersInjector(masterLanguageProvider);
  }

  @Override
  public void injectMembers(EquipmentTypeListFragment instance) {
    injectMasterLanguage(instance, masterLanguageProvider.get());
  }

  /**
   * Static, so a caller can assign the field directly without going through a Provider.
   */
  public static void injectMasterLanguage(EquipmentTypeListFragment instance,
      MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }
}
