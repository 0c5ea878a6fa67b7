/*
 * Declares the app's dependency-injection graph: a singleton-scoped component built from iM3Module
 * whose only entry points are members-injection methods. Each inject call fills the @Inject fields
 * and methods of the object passed in, using the module's six provided types. Every @Singleton
 * binding is shared by everything injected through the same component instance. iM3Module takes a
 * Context in its constructor, so the component cannot create the module itself, and whoever builds
 * the component must give it a module instance first.
 */
package com.renroNia.iM3.dagger;

import android.content.Context;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.BaseClass.BaseDialog;
import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.BaseClass.BaseService;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.activities.AttachmentListActivity;
import com.renroNia.iM3.activities.CreatePOActivity;
import com.renroNia.iM3.activities.CreatePartActivity;
import com.renroNia.iM3.activities.CreateVenderActivity;
import com.renroNia.iM3.activities.DefaultWoSettingActivity;
import com.renroNia.iM3.activities.InventoryListActivity;
import com.renroNia.iM3.activities.LandingActivity;
import com.renroNia.iM3.activities.LanguageActivity;
import com.renroNia.iM3.activities.LoginActivity;
import com.renroNia.iM3.activities.ManageInventoryActivity;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.activities.PartRequestListActivity;
import com.renroNia.iM3.activities.ScanActivity;
import com.renroNia.iM3.activities.SettingActivity;
import com.renroNia.iM3.adapter.AttachmentAdapter;
import com.renroNia.iM3.adapter.DownloadWOAdapter;
import com.renroNia.iM3.adapter.PackageAdapter;
import com.renroNia.iM3.adapter.ShippingManifestAdapter;
import com.renroNia.iM3.adapter.PartRequestListAdapter;
import com.renroNia.iM3.adapter.TimeSummaryAdapter;
import com.renroNia.iM3.adapter.WorkOrderListAdapter;
import com.renroNia.iM3.db.DbMaster;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.workorder.customer.CustomerSearchDialogFragment;
import com.renroNia.iM3.workorder.equipment.AddEquipmentDialog;
import com.renroNia.iM3.workorder.equipment.EquipmentListDialogActivity;
import com.renroNia.iM3.workorder.part.AdvancePartSearchFragment;
import com.renroNia.iM3.workorder.part.SearchPartActivity;
import com.renroNia.iM3.workorder.task.AdvanceTaskSearchFragment;
import com.renroNia.iM3.workorder.woDetails.UpdateWorkorderFragment;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = iM3Module.class)
@Singleton
public interface iM3Component {
    /**
     * Members injection follows the declared parameter type, so this overload injects only members
     * declared on Context and its supertypes, never fields a subclass adds.
     */
    void inject(Context context);
    /**
     * Java chooses among these overloads by the caller's static type. Calling inject(this) from
     * code typed as BaseActivity reaches this method even for a subclass instance, and members the
     * subclass adds stay unset unless its own overload is called.
     */
    void inject(BaseActivity baseActivity);
    void inject(BaseAdapterClass baseAdapterClass);
    void inject(BaseDialog baseDialog);
    void inject(BaseDialogFragment baseDialogFragment);
    void inject(BaseService baseService);
    void inject(MasterFragment masterFragment);
    void inject(MasterLanguage masterLanguage);
    void inject(AttachmentListActivity attachmentListActivity);
    void inject(CreatePOActivity createPOActivity);
    void inject(CreatePartActivity createPartActivity);
    void inject(CreateVenderActivity createVenderActivity);
    void inject(DefaultWoSettingActivity defaultWoSettingActivity);
    void inject(InventoryListActivity inventoryListActivity);
    void inject(LandingActivity landingActivity);
    void inject(LanguageActivity languageActivity);
    void inject(LoginActivity loginActivity);
    void inject(ManageInventoryActivity manageInventoryActivity);
    void inject(MasterFragmentActivity masterFragmentActivity);
    void inject(PartRequestListActivity partRequestListActivity);
    void inject(ScanActivity scanActivity);
    void inject(SettingActivity settingActivity);
    void inject(AttachmentAdapter attachmentAdapter);
    void inject(DownloadWOAdapter downloadWOAdapter);
    void inject(PackageAdapter packageAdapter);
    void inject(ShippingManifestAdapter shippingManifestAdapter);
    void inject(PartRequestListAdapter partRequestListAdapter);
    void inject(TimeSummaryAdapter timeSummaryAdapter);
    void inject(WorkOrderListAdapter workOrderListAdapter);
    void inject(DbMaster dbMaster);
    void inject(ProcessDownloadedWoClass processDownloadedWoClass);
    void inject(CustomerSearchDialogFragment customerSearchDialogFragment);
    void inject(AddEquipmentDialog addEquipmentDialog);
    void inject(EquipmentListDialogActivity equipmentListDialogActivity);
    void inject(AdvancePartSearchFragment advancePartSearchFragment);
    void inject(SearchPartActivity searchPartActivity);
    void inject(AdvanceTaskSearchFragment advanceTaskSearchFragment);
    void inject(UpdateWorkorderFragment updateWorkorderFragment);
}
