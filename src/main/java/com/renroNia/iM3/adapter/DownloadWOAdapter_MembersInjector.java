/*
 * Sets three dependencies on an existing DownloadWOAdapter through Dagger's MembersInjector
 * interface. Each injectMembers call takes one value from each Provider, in the order preferences,
 * language, common functions, and assigns it straight to the adapter's field, so those fields must
 * be visible from this package. The static inject methods set a single field and can be called on
 * their own. Whether a call yields a new object or a shared one depends on the Provider passed in.
 */
package com.renroNia.iM3.adapter;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadWOAdapter_MembersInjector implements MembersInjector<DownloadWOAdapter> {
    private final Provider<SettingPreferences> preferencesObjProvider;

    private final Provider<MasterLanguage> masterLanguageProvider;

    private final Provider<CommonFunctions> commonFuntionObjProvider;

    public DownloadWOAdapter_MembersInjector(
            Provider<SettingPreferences> preferencesObjProvider,
            Provider<MasterLanguage> masterLanguageProvider,
            Provider<CommonFunctions> commonFuntionObjProvider) {
        this.preferencesObjProvider = preferencesObjProvider;
        this.masterLanguageProvider = masterLanguageProvider;
        this.commonFuntionObjProvider = commonFuntionObjProvider;
    }

    /**
     * Equivalent to the constructor; it only stores the providers, and no value is fetched until
     * injectMembers runs.
     */
    public static MembersInjector<DownloadWOAdapter> create(
            Provider<SettingPreferences> preferencesObjProvider,
            Provider<MasterLanguage> masterLanguageProvider,
            Provider<CommonFunctions> commonFuntionObjProvider) {
        return new DownloadWOAdapter_MembersInjector(
                preferencesObjProvider, masterLanguageProvider, commonFuntionObjProvider);
    }

    @Override
    public void injectMembers(DownloadWOAdapter instance) {
        injectPreferencesObj(instance, preferencesObjProvider.get());
        injectMasterLanguage(instance, masterLanguageProvider.get());
        injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
    }

    public static void injectPreferencesObj(
            DownloadWOAdapter instance, SettingPreferences preferencesObj) {
        instance.preferencesObj = preferencesObj;
    }

    public static void injectMasterLanguage(
            DownloadWOAdapter instance, MasterLanguage masterLanguage) {
        instance.masterLanguage = masterLanguage;
    }

    public static void injectCommonFuntionObj(
            DownloadWOAdapter instance, CommonFunctions commonFuntionObj) {
        instance.commonFuntionObj = commonFuntionObj;
    }
}
