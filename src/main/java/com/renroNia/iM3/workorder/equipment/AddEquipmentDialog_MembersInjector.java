/*
 * Fills the injected members of an AddEquipmentDialog from four providers. injectMembers first
 * sets the three members handled by MasterFragmentActivity's injector, then sets
 * AddEquipmentDialog's own masterLanguage field from the second MasterLanguage provider. Each
 * provider's get() is called once per injectMembers call.
 */
package com.renroNia.iM3.workorder.equipment;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.activities.MasterFragmentActivity_MembersInjector;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddEquipmentDialog_MembersInjector implements MembersInjector<AddEquipmentDialog> {
  private final Provider<MasterLanguage> masterLanguageProvider;

  private final Provider<SettingPreferences> preferencesObjProvider;

  private final Provider<CommonFunctions> commonFuntionObjProvider;

  private final Provider<MasterLanguage> masterLanguageProvider2;

  public AddEquipmentDialog_MembersInjector(Provider<MasterLanguage> masterLanguageProvider, Provider<SettingPreferences> preferencesObjProvider, Provider<CommonFunctions> commonFuntionObjProvider, Provider<MasterLanguage> masterLanguageProvider2) {  
    this.masterLanguageProvider = masterLanguageProvider;
    this.preferencesObjProvider = preferencesObjProvider;
    this.commonFuntionObjProvider = commonFuntionObjProvider;
    this.masterLanguageProvider2 = masterLanguageProvider2;
  }

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<AddEquipmentDialog> create(Provider<MasterLanguage> masterLanguageProvider, Provider<SettingPreferences> preferencesObjProvider, Provider<CommonFunctions> commonFuntionObjProvider, Provider<MasterLanguage> masterLanguageProvider2) {  
      return new AddEquipmentDialog_MembersInjector(masterLanguageProvider, preferencesObjProvider, commonFuntionObjProvider, masterLanguageProvider2);
  }

  @Override
  public void injectMembers(AddEquipmentDialog instance) {  
    // The MasterFragmentActivity members are set before the subclass's own field, matching
    // superclass-first injection order.
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, preferencesObjProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, commonFuntionObjProvider.get());
    injectMasterLanguage(instance, masterLanguageProvider2.get());
  }

  /**
   * Writes the field directly, which works because masterLanguage in AddEquipmentDialog is
   * package-visible and this class is in the same package.
   */
  public static void injectMasterLanguage(AddEquipmentDialog instance, MasterLanguage masterLanguage) {  
    instance.masterLanguage = masterLanguage;
  }

}
