/*
 * Assigns the three @Inject fields of a BaseDialogFragment using values from Dagger providers.
 * Providers are stored by the constructor or create and are queried only when injectMembers runs,
 * one get() per provider per call.
 */
package com.renroNia.iM3.BaseClass;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDialogFragment_MembersInjector implements MembersInjector<BaseDialogFragment> {
  /**
   * These are kept as providers rather than values, so each injection can receive whatever
   * instance the provider supplies at that moment.
   */
  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  public BaseDialogFragment_MembersInjector(Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    this.preferencesObjProvider = preferencesObjProvider;
    this.masterLanguageProvider = masterLanguageProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor and returns it through the
   * MembersInjector interface.
   */
  public static MembersInjector<BaseDialogFragment> create(
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    return new BaseDialogFragment_MembersInjector(preferencesObjProvider, masterLanguageProvider, commonFuntionObjProvider);
  }

  @Override
  public void injectMembers(BaseDialogFragment instance) {
    // Fields are set in a fixed order. If one provider throws, the fields after it stay null.
    injectPreferencesObj(instance, preferencesObjProvider.get());
    injectMasterLanguage(instance, masterLanguageProvider.get());
    injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
  }

  /**
   * The static setters write one field each without checks, so a null argument leaves that field
   * null.
   */
  public static void injectPreferencesObj(BaseDialogFragment instance,
      SettingPreferences preferencesObj) {
    instance.preferencesObj = preferencesObj;
  }

  public static void injectMasterLanguage(BaseDialogFragment instance,
      MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }

  public static void injectCommonFuntionObj(BaseDialogFragment instance,
      CommonFunctions commonFuntionObj) {
    instance.commonFuntionObj = commonFuntionObj;
  }
}
