/*
 * Fills the injected fields of a MasterFragment from Providers. The constructor or create stores
 * five providers, and injectMembers calls get on each and passes the result to a static setter
 * that writes the matching public field. MasterFragment.onCreate calls inject on the application
 * component before it uses these fields.
 */
package com.renroNia.iM3;

import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.CompressFile;
import com.renroNia.iM3.util.DateUtils;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MasterFragment_MembersInjector
    implements MembersInjector<MasterFragment> {

  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<DateUtils> dateUtilsObjProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  private final Provider<CompressFile> compressFileObjProvider;

  public MasterFragment_MembersInjector(
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<DateUtils> dateUtilsObjProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<CompressFile> compressFileObjProvider) {
    this.preferencesObjProvider = preferencesObjProvider;
    this.masterLanguageProvider = masterLanguageProvider;
    this.dateUtilsObjProvider = dateUtilsObjProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
    this.compressFileObjProvider = compressFileObjProvider;
  }

  /**
   * Static factory that does the same as the constructor; the argument order must match the
   * constructor's.
   */
  public static MembersInjector<MasterFragment> create(
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<DateUtils> dateUtilsObjProvider,
      Provider<CommonFunctions> commonFuntionObjProvider,
      Provider<CompressFile> compressFileObjProvider) {
    return new MasterFragment_MembersInjector(
        preferencesObjProvider,
        masterLanguageProvider,
        dateUtilsObjProvider,
        commonFuntionObjProvider,
        compressFileObjProvider);
  }

  /**
   * get is called on each provider per injection, so whether a fragment receives a shared object
   * or a new one depends on how that provider is scoped.
   */
  @Override
  public void injectMembers(MasterFragment instance) {
    injectPreferencesObj(instance, preferencesObjProvider.get());
    injectMasterLanguage(instance, masterLanguageProvider.get());
    injectDateUtilsObj(instance, dateUtilsObjProvider.get());
    injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
    injectCompressFileObj(instance, compressFileObjProvider.get());
  }

  /**
   * The static setters assign the public fields directly, which is why those fields cannot be
   * private; each setter can also be called on its own.
   */
  public static void injectPreferencesObj(
      MasterFragment instance, SettingPreferences preferencesObj) {
    instance.preferencesObj = preferencesObj;
  }

  public static void injectMasterLanguage(
      MasterFragment instance, MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }

  public static void injectDateUtilsObj(MasterFragment instance, DateUtils dateUtilsObj) {
    instance.dateUtilsObj = dateUtilsObj;
  }

  public static void injectCommonFuntionObj(
      MasterFragment instance, CommonFunctions commonFuntionObj) {
    instance.commonFuntionObj = commonFuntionObj;
  }

  public static void injectCompressFileObj(
      MasterFragment instance, CompressFile compressFileObj) {
    instance.compressFileObj = compressFileObj;
  }
}
