/*
 * Fills the masterLanguage field of EquipmentListDialogActivity from a Provider. injectMembers
 * takes one instance from the provider on each call and passes it to the static
 * injectMasterLanguage. That method writes the field directly, so the field must not be private.
 */
package com.renroNia.iM3.workorder.equipment;

import com.renroNia.iM3.MasterLanguage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EquipmentListDialogActivity_MembersInjector implements MembersInjector<EquipmentListDialogActivity> {
    private final Provider<MasterLanguage> masterLanguageProvider;

    public EquipmentListDialogActivity_MembersInjector(Provider<MasterLanguage> masterLanguageProvider) {
        this.masterLanguageProvider = masterLanguageProvider;
    }

    public static MembersInjector<EquipmentListDialogActivity> create(Provider<MasterLanguage> masterLanguageProvider) {
        return new EquipmentListDialogActivity_MembersInjector(masterLanguageProvider);
    }

    @Override
    public void injectMembers(EquipmentListDialogActivity instance) {
        injectMasterLanguage(instance, masterLanguageProvider.get());
    }

    public static void injectMasterLanguage(EquipmentListDialogActivity instance, MasterLanguage masterLanguage) {
        instance.masterLanguage = masterLanguage;
    }
}
