/*
 * Dagger members injector for AttachmentAdapter. injectMembers takes a MasterLanguage from the
 * provider and writes it into the adapter's public masterLanguage field, which the adapter's
 * constructor fills through the application component.
 */
package com.renroNia.iM3.adapter;

import com.renroNia.iM3.MasterLanguage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttachmentAdapter_MembersInjector implements MembersInjector<AttachmentAdapter> {
  private final Provider<MasterLanguage> masterLanguageProvider;

  public AttachmentAdapter_MembersInjector(Provider<MasterLanguage> masterLanguageProvider) {
    this.masterLanguageProvider = masterLanguageProvider;
  }

  public static MembersInjector<AttachmentAdapter> create(
      Provider<MasterLanguage> masterLanguageProvider) {
    return new AttachmentAdapter_MembersInjector(masterLanguageProvider);
  }

  @Override
  public void injectMembers(AttachmentAdapter instance) {
    // Asks the provider on every injection; whether each call gets a shared instance depends on
    // the provider's binding.
    injectMasterLanguage(instance, masterLanguageProvider.get());
  }

  public static void injectMasterLanguage(AttachmentAdapter instance,
      MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }
}
