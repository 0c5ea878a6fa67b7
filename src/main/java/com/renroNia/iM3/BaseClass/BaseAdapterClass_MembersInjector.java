/*
 * Fills the preferences, language and common-functions fields of a BaseAdapterClass from three
 * Dagger providers. The providers are stored at construction and resolved only inside
 * injectMembers, once per provider for each call.
 */
package com.renroNia.iM3.BaseClass;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseAdapterClass_MembersInjector implements MembersInjector<BaseAdapterClass> {
  /**
   * Held as providers so that each lookup is deferred until injection and follows the provider's
   * own scoping.
   */
  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  public BaseAdapterClass_MembersInjector(Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    this.preferencesObjProvider = preferencesObjProvider;
    this.masterLanguageProvider = masterLanguageProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
  }

  /**
   * Factory returning the injector as a MembersInjector. It builds the same object as the
   * constructor.
   */
  public static MembersInjector<BaseAdapterClass> create(
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    return new BaseAdapterClass_MembersInjector(preferencesObjProvider, masterLanguageProvider, commonFuntionObjProvider);
  }

  @Override
  public void injectMembers(BaseAdapterClass instance) {
    // The order is fixed: preferences first, then language, then common functions. An exception
    // from any get() leaves the later fields null.
    injectPreferencesObj(instance, preferencesObjProvider.get());
    injectMasterLanguage(instance, masterLanguageProvider.get());
    injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
  }

  /**
   * Static so that one field can be set on its own. It assigns directly and does not check the
   * argument for null.
   */
  public static void injectPreferencesObj(BaseAdapterClass instance,
      SettingPreferences preferencesObj) {
    instance.preferencesObj = preferencesObj;
  }

  public static void injectMasterLanguage(BaseAdapterClass instance,
      MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }

  public static void injectCommonFuntionObj(BaseAdapterClass instance,
      CommonFunctions commonFuntionObj) {
    instance.commonFuntionObj = commonFuntionObj;
  }
}
