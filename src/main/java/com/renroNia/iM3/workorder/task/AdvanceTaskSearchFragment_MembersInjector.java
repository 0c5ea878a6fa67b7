/*
 * Copies three dependencies from Dagger providers into fields of an AdvanceTaskSearchFragment. The
 * providers are held until injectMembers, which calls get() on each one, in the order preferences,
 * language, common functions. It then passes each value to a static setter that assigns the
 * matching fragment field. Whether a fragment gets a fresh or a shared object depends only on what
 * each provider returns. The static setters can also be called on their own to set a single field.
 */
package com.renroNia.iM3.workorder.task;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdvanceTaskSearchFragment_MembersInjector
        implements MembersInjector<AdvanceTaskSearchFragment> {
    /**
     * Providers are only stored here; no dependency is resolved until injectMembers runs.
     */
    private final Provider<SettingPreferences> preferencesObjProvider;
    private final Provider<MasterLanguage> masterLanguageProvider;
    private final Provider<CommonFunctions> commonFuntionObjProvider;

    public AdvanceTaskSearchFragment_MembersInjector(
            Provider<SettingPreferences> preferencesObjProvider,
            Provider<MasterLanguage> masterLanguageProvider,
            Provider<CommonFunctions> commonFuntionObjProvider) {
        this.preferencesObjProvider = preferencesObjProvider;
        this.masterLanguageProvider = masterLanguageProvider;
        this.commonFuntionObjProvider = commonFuntionObjProvider;
    }

    /**
     * Returns a new injector on each call; the three providers are kept unchanged in the same
     * order.
     */
    public static MembersInjector<AdvanceTaskSearchFragment> create(
            Provider<SettingPreferences> preferencesObjProvider,
            Provider<MasterLanguage> masterLanguageProvider,
            Provider<CommonFunctions> commonFuntionObjProvider) {
        return new AdvanceTaskSearchFragment_MembersInjector(
                preferencesObjProvider, masterLanguageProvider, commonFuntionObjProvider);
    }

    @Override
    public void injectMembers(AdvanceTaskSearchFragment instance) {
        injectPreferencesObj(instance, preferencesObjProvider.get());
        injectMasterLanguage(instance, masterLanguageProvider.get());
        injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
    }

    /**
     * The setter writes the field directly, so the field must be visible to this package.
     */
    public static void injectPreferencesObj(
            AdvanceTaskSearchFragment instance, SettingPreferences preferencesObj) {
        instance.preferencesObj = preferencesObj;
    }

    public static void injectMasterLanguage(
            AdvanceTaskSearchFragment instance, MasterLanguage masterLanguage) {
        instance.masterLanguage = masterLanguage;
    }

    public static void injectCommonFuntionObj(
            AdvanceTaskSearchFragment instance,
            CommonFunctions commonFuntionObj) {
        instance.commonFuntionObj = commonFuntionObj;
    }
}
