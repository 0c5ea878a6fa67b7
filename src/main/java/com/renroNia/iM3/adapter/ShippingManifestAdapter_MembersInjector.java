/*
 * Dagger member injector for ShippingManifestAdapter. It holds one Provider for each injected
 * field. injectMembers takes a value from each provider and writes it into the adapter's public
 * field, in the order preferences, language map, then common functions. The static inject methods
 * set one field each, so a single field can also be filled on its own.
 */
package com.renroNia.iM3.adapter;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShippingManifestAdapter_MembersInjector implements MembersInjector<ShippingManifestAdapter> {
  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  public ShippingManifestAdapter_MembersInjector(Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    this.preferencesObjProvider = preferencesObjProvider;
    this.masterLanguageProvider = masterLanguageProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
  }

  /**
   * Factory that returns a new injector over the three given providers.
   */
  public static MembersInjector<ShippingManifestAdapter> create(
      Provider<SettingPreferences> preferencesObjProvider,
      Provider<MasterLanguage> masterLanguageProvider,
      Provider<CommonFunctions> commonFuntionObjProvider) {
    return new ShippingManifestAdapter_MembersInjector(preferencesObjProvider, masterLanguageProvider, commonFuntionObjProvider);
  }

  @Override
  public void injectMembers(ShippingManifestAdapter instance) {
    // Each call to get yields whatever the binding's scope supplies, either a shared instance or a
    // new one. Every call to injectMembers asks again.
    injectPreferencesObj(instance, preferencesObjProvider.get());
    injectMasterLanguage(instance, masterLanguageProvider.get());
    injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
  }

  public static void injectPreferencesObj(ShippingManifestAdapter instance,
      SettingPreferences preferencesObj) {
    // Direct field assignment. This is why the adapter's injected fields are public.
    instance.preferencesObj = preferencesObj;
  }

  public static void injectMasterLanguage(ShippingManifestAdapter instance,
      MasterLanguage masterLanguage) {
    instance.masterLanguage = masterLanguage;
  }

  public static void injectCommonFuntionObj(ShippingManifestAdapter instance,
      CommonFunctions commonFuntionObj) {
    instance.commonFuntionObj = commonFuntionObj;
  }
}
