/*
 * Sets three fields of a ProcessDownloadedWoClass object from Dagger providers. create or the
 * constructor stores the providers. injectMembers then calls get on each in the order preferences,
 * language, common functions, and hands every result to a static setter that assigns the field
 * directly. The static setters can also be called alone to set one field.
 */
package com.renroNia.iM3.util;

import com.renroNia.iM3.MasterLanguage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProcessDownloadedWoClass_MembersInjector implements MembersInjector<ProcessDownloadedWoClass> {
  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  public ProcessDownloadedWoClass_MembersInjector(
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    this.preferencesObjProvider = preferencesObjProvider;
    this.masterLanguageProvider = masterLanguageProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
  }

  public static MembersInjector<ProcessDownloadedWoClass> create(
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    return new ProcessDownloadedWoClass_MembersInjector(preferencesObjProvider, masterLanguageProvider, commonFuntionObjProvider);
  }

  @Override
  public void injectMembers(ProcessDownloadedWoClass instance) {
    // Every injectMembers call makes a new get call, so whether an instance is shared or fresh
    // depends on how each provider is bound.
    injectPreferencesObj(instance, preferencesObjProvider.get());
    injectMasterLanguage(instance, masterLanguageProvider.get());
    injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
  }

  public static void injectPreferencesObj(ProcessDownloadedWoClass instance,
      SettingPreferences preferencesObj) {
    // Direct assignment needs the target field to be visible from this package, so it cannot be
    // private.
    instance.preferencesObj = preferencesObj;
  }

  public static void injectMasterLanguage(ProcessDownloadedWoClass instance,
      MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }

  public static void injectCommonFuntionObj(ProcessDownloadedWoClass instance,
      CommonFunctions commonFuntionObj) {
    instance.commonFuntionObj = commonFuntionObj;
  }
}
