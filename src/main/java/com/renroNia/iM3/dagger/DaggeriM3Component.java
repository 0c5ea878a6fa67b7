/*
 * Wires a small fixed set of shared helpers into Android screens, fragments, dialogs, adapters,
 * services and other app objects through Dagger. The private constructor runs initialize() once,
 * which wraps each iM3Module factory in DoubleCheck so that every helper type has one instance for
 * the life of this component. Each public inject overload hands its argument to a private helper,
 * which pulls those instances from the providers and passes them to the matching *_MembersInjector
 * setters. The object must already exist, because injection fills fields after construction. The
 * only way in is builder(), then iM3Module(...), then build().
 */
package com.renroNia.iM3.dagger;

import android.content.Context;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.BaseClass.BaseActivity_MembersInjector;
import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.BaseClass.BaseAdapterClass_MembersInjector;
import com.renroNia.iM3.BaseClass.BaseDialog;
import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.BaseClass.BaseDialogFragment_MembersInjector;
import com.renroNia.iM3.BaseClass.BaseDialog_MembersInjector;
import com.renroNia.iM3.BaseClass.BaseService;
import com.renroNia.iM3.BaseClass.BaseService_MembersInjector;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.MasterFragment_MembersInjector;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.MasterLanguage_MembersInjector;
import com.renroNia.iM3.activities.AttachmentListActivity;
import com.renroNia.iM3.activities.AttachmentListActivity_MembersInjector;
import com.renroNia.iM3.activities.CreatePOActivity;
import com.renroNia.iM3.activities.CreatePOActivity_MembersInjector;
import com.renroNia.iM3.activities.CreatePartActivity;
import com.renroNia.iM3.activities.CreatePartActivity_MembersInjector;
import com.renroNia.iM3.activities.CreateVenderActivity;
import com.renroNia.iM3.activities.CreateVenderActivity_MembersInjector;
import com.renroNia.iM3.activities.DefaultWoSettingActivity;
import com.renroNia.iM3.activities.InventoryListActivity;
import com.renroNia.iM3.activities.InventoryListActivity_MembersInjector;
import com.renroNia.iM3.activities.LandingActivity;
import com.renroNia.iM3.activities.LanguageActivity;
import com.renroNia.iM3.activities.LanguageActivity_MembersInjector;
import com.renroNia.iM3.activities.LoginActivity;
import com.renroNia.iM3.activities.ManageInventoryActivity;
import com.renroNia.iM3.activities.ManageInventoryActivity_MembersInjector;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.activities.MasterFragmentActivity_MembersInjector;
import com.renroNia.iM3.activities.PartRequestListActivity;
import com.renroNia.iM3.activities.PartRequestListActivity_MembersInjector;
import com.renroNia.iM3.activities.ScanActivity;
import com.renroNia.iM3.activities.ScanActivity_MembersInjector;
import com.renroNia.iM3.activities.SettingActivity;
import com.renroNia.iM3.activities.SettingActivity_MembersInjector;
import com.renroNia.iM3.adapter.AttachmentAdapter;
import com.renroNia.iM3.adapter.AttachmentAdapter_MembersInjector;
import com.renroNia.iM3.adapter.DownloadWOAdapter;
import com.renroNia.iM3.adapter.DownloadWOAdapter_MembersInjector;
import com.renroNia.iM3.adapter.PackageAdapter;
import com.renroNia.iM3.adapter.PackageAdapter_MembersInjector;
import com.renroNia.iM3.adapter.ShippingManifestAdapter;
import com.renroNia.iM3.adapter.ShippingManifestAdapter_MembersInjector;
import com.renroNia.iM3.adapter.PartRequestListAdapter;
import com.renroNia.iM3.adapter.PartRequestListAdapter_MembersInjector;
import com.renroNia.iM3.adapter.TimeSummaryAdapter;
import com.renroNia.iM3.adapter.TimeSummaryAdapter_MembersInjector;
import com.renroNia.iM3.adapter.WorkOrderListAdapter;
import com.renroNia.iM3.db.DbMaster;
import com.renroNia.iM3.db.DbMaster_MembersInjector;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.CompressFile;
import com.renroNia.iM3.util.DateUtils;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.ProcessDownloadedWoClass_MembersInjector;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.customer.CustomerSearchDialogFragment;
import com.renroNia.iM3.workorder.equipment.AddEquipmentDialog;
import com.renroNia.iM3.workorder.equipment.AddEquipmentDialog_MembersInjector;
import com.renroNia.iM3.workorder.equipment.EquipmentListDialogActivity;
import com.renroNia.iM3.workorder.equipment.EquipmentListDialogActivity_MembersInjector;
import com.renroNia.iM3.workorder.part.AdvancePartSearchFragment;
import com.renroNia.iM3.workorder.part.AdvancePartSearchFragment_MembersInjector;
import com.renroNia.iM3.workorder.part.SearchPartActivity;
import com.renroNia.iM3.workorder.part.SearchPartActivity_MembersInjector;
import com.renroNia.iM3.workorder.task.AdvanceTaskSearchFragment;
import com.renroNia.iM3.workorder.task.AdvanceTaskSearchFragment_MembersInjector;
import com.renroNia.iM3.workorder.woDetails.UpdateWorkorderFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggeriM3Component implements iM3Component {
  /**
   * Memoized source of the SettingPreferences instance. It is set in initialize() and read by
   * every private inject helper, so it is non-null from the moment the constructor returns.
   */
  private Provider<SettingPreferences> provideSettingPreferanceProvider;

  /**
   * Memoized source of the single MasterLanguage for this component. It is handed to every target
   * except LanguageActivity, SettingActivity and MasterLanguage itself.
   */
  private Provider<MasterLanguage> masterLanguageProvider;

  /**
   * Memoized source of CommonFunctions. After the first get(), every target that takes it holds
   * the same object.
   */
  private Provider<CommonFunctions> provideCommonFunctionsProvider;

  /**
   * Memoized source of DateUtils. Only injectUpdateWorkorderFragment and injectMasterFragment read
   * it, so the module's DateUtils factory is not called until one of those runs.
   */
  private Provider<DateUtils> provideDateUtilsProvider;

  /**
   * Memoized source of CompressFile. Like the DateUtils provider, only the two MasterFragment
   * paths read it, so it stays unrequested until one of them runs.
   */
  private Provider<CompressFile> provideCompressFileProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already checked that the
   * module is non-null.
   */
  private DaggeriM3Component(iM3Module iM3ModuleParam) {

    // Must run before any inject call, because every helper dereferences the provider fields and
    // would throw NullPointerException if they were still null.
    initialize(iM3ModuleParam);

  }

  /**
   * Entry point for creating a component. Each build() result has its own set of singletons, so
   * two components built from the same module give out different helper instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Sets up the five providers. Each module factory is wrapped in DoubleCheck, which calls the
   * factory on the first get() and returns that cached value on every later get(), with locking so
   * concurrent first calls still share one instance.
   */
  private void initialize(final iM3Module iM3ModuleParam) {
    // The order of these assignments is not important, because DoubleCheck asks the wrapped
    // factory for nothing until get() is called. No helper is created here.
    this.provideSettingPreferanceProvider = DoubleCheck.provider(iM3Module_ProvideSettingPreferanceFactory.create(iM3ModuleParam));
    this.masterLanguageProvider = DoubleCheck.provider(iM3Module_MasterLanguageFactory.create(iM3ModuleParam));
    this.provideCommonFunctionsProvider = DoubleCheck.provider(iM3Module_ProvideCommonFunctionsFactory.create(iM3ModuleParam));
    this.provideDateUtilsProvider = DoubleCheck.provider(iM3Module_ProvideDateUtilsFactory.create(iM3ModuleParam));
    this.provideCompressFileProvider = DoubleCheck.provider(iM3Module_ProvideCompressFileFactory.create(iM3ModuleParam));
  }

  @Override
  public void inject(Context context) {
  }

  /**
   * Java chooses among these overloads by the argument's declared type at compile time, not its
   * runtime class. An object passed through a variable typed as a base class gets that base
   * class's member set, even if a more specific overload exists.
   */
  @Override
  public void inject(CustomerSearchDialogFragment customerSearchDialogFragment) {
    // The private helper returns the same instance it receives, and that return value is dropped
    // here. The caller's object is changed in place.
    injectCustomerSearchDialogFragment(customerSearchDialogFragment);
  }

  @Override
  public void inject(UpdateWorkorderFragment updateWorkorderFragment) {
    injectUpdateWorkorderFragment(updateWorkorderFragment);
  }

  @Override
  public void inject(AddEquipmentDialog addEquipmentDialog) {
    injectAddEquipmentDialog(addEquipmentDialog);
  }

  @Override
  public void inject(EquipmentListDialogActivity equipmentListDialogActivity) {
    injectEquipmentListDialogActivity(equipmentListDialogActivity);
  }

  @Override
  public void inject(SearchPartActivity searchPartActivity) {
    injectSearchPartActivity(searchPartActivity);
  }

  @Override
  public void inject(CreatePartActivity createPartActivity) {
    injectCreatePartActivity(createPartActivity);
  }

  @Override
  public void inject(DefaultWoSettingActivity defaultWoSettingActivity) {
    injectDefaultWoSettingActivity(defaultWoSettingActivity);
  }

  @Override
  public void inject(ScanActivity scanActivity) {
    injectScanActivity(scanActivity);
  }

  @Override
  public void inject(AttachmentAdapter attachmentAdapter) {
    injectAttachmentAdapter(attachmentAdapter);
  }

  @Override
  public void inject(AttachmentListActivity attachmentListActivity) {
    injectAttachmentListActivity(attachmentListActivity);
  }

  @Override
  public void inject(MasterFragmentActivity masterFragmentActivity) {
    injectMasterFragmentActivity(masterFragmentActivity);
  }

  @Override
  public void inject(PartRequestListActivity partRequestListActivity) {
    injectPartRequestListActivity(partRequestListActivity);
  }

  @Override
  public void inject(CreatePOActivity createPOActivity) {
    injectCreatePOActivity(createPOActivity);
  }

  @Override
  public void inject(CreateVenderActivity createVenderActivity) {
    injectCreateVenderActivity(createVenderActivity);
  }

  @Override
  public void inject(InventoryListActivity inventoryListActivity) {
    injectInventoryListActivity(inventoryListActivity);
  }

  @Override
  public void inject(ManageInventoryActivity manageInventoryActivity) {
    injectManageInventoryActivity(manageInventoryActivity);
  }

  @Override
  public void inject(MasterFragment masterFragment) {
    injectMasterFragment(masterFragment);
  }

  /**
   * The parameter is final only so it cannot be reassigned inside this method. The DbMaster object
   * is still filled with preferences, language and common functions.
   */
  @Override
  public void inject(final DbMaster dbMaster) {
    injectDbMaster(dbMaster);
  }

  @Override
  public void inject(final BaseAdapterClass baseAdapterClass) {
    injectBaseAdapterClass(baseAdapterClass);
  }

  @Override
  public void inject(final BaseService baseService) {
    injectBaseService(baseService);
  }

  @Override
  public void inject(final BaseDialogFragment dialogFragment) {
    injectBaseDialogFragment(dialogFragment);
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  @Override
  public void inject(BaseDialog baseDialog) {
    injectBaseDialog(baseDialog);
  }

  @Override
  public void inject(DownloadWOAdapter downloadWOAdapter) {
    injectDownloadWOAdapter(downloadWOAdapter);
  }

  @Override
  public void inject(WorkOrderListAdapter workOrderListAdapter) {
    injectWorkOrderListAdapter(workOrderListAdapter);
  }

  @Override
  public void inject(PackageAdapter packageAdapter) {
    injectPackageAdapter(packageAdapter);
  }

  @Override
  public void inject(ShippingManifestAdapter shippingManifestAdapter) {
    injectShippingManifestAdapter(shippingManifestAdapter);
  }

  @Override
  public void inject(TimeSummaryAdapter timeSummaryAdapter) {
    injectTimeSummaryAdapter(timeSummaryAdapter);
  }

  @Override
  public void inject(PartRequestListAdapter partRequestListAdapter) {
    injectPartRequestListAdapter(partRequestListAdapter);
  }

  /**
   * ProcessDownloadedWoClass is a utility object rather than a screen, yet it receives the same
   * three helpers as the adapters, through its own injector.
   */
  @Override
  public void inject(ProcessDownloadedWoClass processDownloadedWoClass) {
    injectProcessDownloadedWoClass(processDownloadedWoClass);
  }

  @Override
  public void inject(AdvancePartSearchFragment advancePartSearchFragment) {
    injectAdvancePartSearchFragment(advancePartSearchFragment);
  }

  /**
   * Fills MasterLanguage only with SettingPreferences. This is separate from the MasterLanguage
   * that masterLanguageProvider hands to other targets, which comes from the module.
   */
  @Override
  public void inject(MasterLanguage masterLanguage) {
    injectMasterLanguage(masterLanguage);
  }

  @Override
  public void inject(LandingActivity landingActivity) {
    injectLandingActivity(landingActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(LanguageActivity languageActivity) {
    injectLanguageActivity(languageActivity);
  }

  @Override
  public void inject(SettingActivity settingActivity) {
    injectSettingActivity(settingActivity);
  }

  @Override
  public void inject(AdvanceTaskSearchFragment advanceTaskSearchFragment) {
    injectAdvanceTaskSearchFragment(advanceTaskSearchFragment);
  }

  /**
   * Sets the three fields that BaseDialogFragment's injector knows about: preferences, master
   * language and common functions. No injector of the fragment's own class is used, so it gets
   * exactly what injectBaseDialogFragment gives.
   */
  private CustomerSearchDialogFragment injectCustomerSearchDialogFragment(
      CustomerSearchDialogFragment instance) {
    // Each get() on these providers returns the component-wide cached instance. Calling get()
    // separately for every field is cheap after the first call and never makes a new helper.
    BaseDialogFragment_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    BaseDialogFragment_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    BaseDialogFragment_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * Runs through MasterFragment's injector and receives all five helpers, as injectMasterFragment
   * does. DateUtils and CompressFile are only read on this path and the MasterFragment path.
   */
  private UpdateWorkorderFragment injectUpdateWorkorderFragment(
      UpdateWorkorderFragment instance) {
    MasterFragment_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    MasterFragment_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    MasterFragment_MembersInjector.injectDateUtilsObj(instance, this.provideDateUtilsProvider.get());
    MasterFragment_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    MasterFragment_MembersInjector.injectCompressFileObj(instance, this.provideCompressFileProvider.get());
    return instance;
  }

  /**
   * First fills the MasterFragmentActivity member set (language, preferences, common functions),
   * then calls the class's own injector for master language again.
   */
  private AddEquipmentDialog injectAddEquipmentDialog(AddEquipmentDialog instance) {
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    AddEquipmentDialog_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    return instance;
  }

  /**
   * Receives only the master language. Preferences and common functions are not set by this path,
   * so those fields stay as the class leaves them.
   */
  private EquipmentListDialogActivity injectEquipmentListDialogActivity(
      EquipmentListDialogActivity instance) {
    EquipmentListDialogActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    return instance;
  }

  /**
   * Follows the same pattern as AddEquipmentDialog: three helpers through MasterFragmentActivity's
   * injector, then the same MasterLanguage again through SearchPartActivity's own injector.
   */
  private SearchPartActivity injectSearchPartActivity(SearchPartActivity instance) {
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    SearchPartActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    return instance;
  }

  /**
   * Same layout as SearchPartActivity: the MasterFragmentActivity member set, then one
   * master-language call through CreatePartActivity's injector.
   */
  private CreatePartActivity injectCreatePartActivity(CreatePartActivity instance) {
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    CreatePartActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    return instance;
  }

  /**
   * Uses BaseActivity's injector only. Note the call order: preferences first, then language and
   * common functions. This is the reverse of the MasterFragmentActivity paths, which set language
   * first.
   */
  private DefaultWoSettingActivity injectDefaultWoSettingActivity(
      DefaultWoSettingActivity instance) {
    BaseActivity_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    BaseActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    BaseActivity_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * Three helpers through MasterFragmentActivity's injector, then the master language again
   * through ScanActivity's own injector, with the same instance both times.
   */
  private ScanActivity injectScanActivity(ScanActivity instance) {
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    ScanActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    return instance;
  }

  /**
   * Only the master language is set. This adapter does not go through BaseAdapterClass's injector,
   * so it gets no preferences and no common functions.
   */
  private AttachmentAdapter injectAttachmentAdapter(AttachmentAdapter instance) {
    AttachmentAdapter_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    return instance;
  }

  /**
   * Combines the BaseActivity member set with one more master-language call through
   * AttachmentListActivity's injector. Both language calls get the same cached object.
   */
  private AttachmentListActivity injectAttachmentListActivity(AttachmentListActivity instance) {
    BaseActivity_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    BaseActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    BaseActivity_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    AttachmentListActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    return instance;
  }

  /**
   * Sets the three fields that MasterFragmentActivity's injector knows about. Eight of the helpers
   * further down repeat exactly these three calls before any class-specific ones.
   */
  private MasterFragmentActivity injectMasterFragmentActivity(MasterFragmentActivity instance) {
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * Three helpers through MasterFragmentActivity's injector, then the master language again
   * through PartRequestListActivity's injector.
   */
  private PartRequestListActivity injectPartRequestListActivity(PartRequestListActivity instance) {
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    PartRequestListActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    return instance;
  }

  /**
   * Same pattern for CreatePOActivity: the MasterFragmentActivity member set plus a repeated
   * master-language call on the class's own injector.
   */
  private CreatePOActivity injectCreatePOActivity(CreatePOActivity instance) {
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    CreatePOActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    return instance;
  }

  /**
   * Same pattern for CreateVenderActivity. The name is used as it stands in the import and the
   * injector class.
   */
  private CreateVenderActivity injectCreateVenderActivity(CreateVenderActivity instance) {
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    CreateVenderActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    return instance;
  }

  /**
   * Same pattern for InventoryListActivity: three base calls, then one class-specific
   * master-language call.
   */
  private InventoryListActivity injectInventoryListActivity(InventoryListActivity instance) {
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    InventoryListActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    return instance;
  }

  /**
   * Same pattern for ManageInventoryActivity. Removing the class-specific call would leave only
   * the base member set filled.
   */
  private ManageInventoryActivity injectManageInventoryActivity(ManageInventoryActivity instance) {
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    ManageInventoryActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    return instance;
  }

  /**
   * This path and the UpdateWorkorderFragment path are the only ones that request DateUtils and
   * CompressFile. The first of the two to run triggers the creation of both helpers.
   */
  private MasterFragment injectMasterFragment(MasterFragment instance) {
    MasterFragment_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    MasterFragment_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    MasterFragment_MembersInjector.injectDateUtilsObj(instance, this.provideDateUtilsProvider.get());
    MasterFragment_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    MasterFragment_MembersInjector.injectCompressFileObj(instance, this.provideCompressFileProvider.get());
    return instance;
  }

  /**
   * Fills DbMaster with preferences, language and common functions through its own injector, in
   * the same order as the BaseActivity path.
   */
  private DbMaster injectDbMaster(final DbMaster instance) {
    DbMaster_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    DbMaster_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    DbMaster_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * Sets the member set that BaseAdapterClass's injector knows about. injectWorkOrderListAdapter
   * reuses these exact setters.
   */
  private BaseAdapterClass injectBaseAdapterClass(final BaseAdapterClass instance) {
    BaseAdapterClass_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    BaseAdapterClass_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    BaseAdapterClass_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * Same three helpers for BaseService through its own injector, so a service shares the same
   * instances as the screens built from this component.
   */
  private BaseService injectBaseService(final BaseService instance) {
    BaseService_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    BaseService_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    BaseService_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * Matches injectCustomerSearchDialogFragment call for call. The only difference is the declared
   * type that selected it.
   */
  private BaseDialogFragment injectBaseDialogFragment(final BaseDialogFragment instance) {
    BaseDialogFragment_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    BaseDialogFragment_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    BaseDialogFragment_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * Matches injectDefaultWoSettingActivity call for call. It is chosen when the argument's
   * declared type is BaseActivity.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    BaseActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    BaseActivity_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * Same three helpers through BaseDialog's injector, with preferences first.
   */
  private BaseDialog injectBaseDialog(BaseDialog instance) {
    BaseDialog_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    BaseDialog_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    BaseDialog_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * DownloadWOAdapter has its own injector with the three standard setters, not the
   * BaseAdapterClass setters.
   */
  private DownloadWOAdapter injectDownloadWOAdapter(DownloadWOAdapter instance) {
    DownloadWOAdapter_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    DownloadWOAdapter_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    DownloadWOAdapter_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * WorkOrderListAdapter has no injector of its own here. It is filled only through
   * BaseAdapterClass's setters, so it gets exactly the BaseAdapterClass member set.
   */
  private WorkOrderListAdapter injectWorkOrderListAdapter(WorkOrderListAdapter instance) {
    BaseAdapterClass_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    BaseAdapterClass_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    BaseAdapterClass_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * PackageAdapter uses its own injector for preferences, language and common functions.
   */
  private PackageAdapter injectPackageAdapter(PackageAdapter instance) {
    PackageAdapter_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    PackageAdapter_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    PackageAdapter_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * ShippingManifestAdapter uses its own injector for the same three helpers.
   */
  private ShippingManifestAdapter injectShippingManifestAdapter(ShippingManifestAdapter instance) {
    ShippingManifestAdapter_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    ShippingManifestAdapter_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    ShippingManifestAdapter_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * TimeSummaryAdapter uses its own injector for the same three helpers.
   */
  private TimeSummaryAdapter injectTimeSummaryAdapter(TimeSummaryAdapter instance) {
    TimeSummaryAdapter_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    TimeSummaryAdapter_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    TimeSummaryAdapter_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * PartRequestListAdapter uses its own injector. It is separate from PartRequestListActivity,
   * which takes the MasterFragmentActivity path.
   */
  private PartRequestListAdapter injectPartRequestListAdapter(PartRequestListAdapter instance) {
    PartRequestListAdapter_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    PartRequestListAdapter_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    PartRequestListAdapter_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * Three standard helpers through ProcessDownloadedWoClass's own injector.
   */
  private ProcessDownloadedWoClass injectProcessDownloadedWoClass(
      ProcessDownloadedWoClass instance) {
    ProcessDownloadedWoClass_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    ProcessDownloadedWoClass_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    ProcessDownloadedWoClass_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * AdvancePartSearchFragment gets preferences, language and common functions through its own
   * injector, but not DateUtils or CompressFile, unlike the MasterFragment path.
   */
  private AdvancePartSearchFragment injectAdvancePartSearchFragment(
      AdvancePartSearchFragment instance) {
    AdvancePartSearchFragment_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    AdvancePartSearchFragment_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    AdvancePartSearchFragment_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * Gives MasterLanguage only the shared SettingPreferences. Nothing else is injected into it
   * here.
   */
  private MasterLanguage injectMasterLanguage(MasterLanguage instance) {
    MasterLanguage_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    return instance;
  }

  /**
   * LandingActivity gets only the MasterFragmentActivity member set. It has no class-specific
   * injector call.
   */
  private LandingActivity injectLandingActivity(LandingActivity instance) {
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * LoginActivity gets only the MasterFragmentActivity member set, in the same order as
   * LandingActivity.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    MasterFragmentActivity_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    MasterFragmentActivity_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    MasterFragmentActivity_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * Only preferences are set. LanguageActivity gets no MasterLanguage from this component.
   */
  private LanguageActivity injectLanguageActivity(LanguageActivity instance) {
    LanguageActivity_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    return instance;
  }

  /**
   * Only preferences are set, through SettingActivity's own injector.
   */
  private SettingActivity injectSettingActivity(SettingActivity instance) {
    SettingActivity_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    return instance;
  }

  /**
   * Same three helpers as AdvancePartSearchFragment, through AdvanceTaskSearchFragment's own
   * injector.
   */
  private AdvanceTaskSearchFragment injectAdvanceTaskSearchFragment(
      AdvanceTaskSearchFragment instance) {
    AdvanceTaskSearchFragment_MembersInjector.injectPreferencesObj(instance, this.provideSettingPreferanceProvider.get());
    AdvanceTaskSearchFragment_MembersInjector.injectMasterLanguage(instance, this.masterLanguageProvider.get());
    AdvanceTaskSearchFragment_MembersInjector.injectCommonFuntionObj(instance, this.provideCommonFunctionsProvider.get());
    return instance;
  }

  /**
   * Collects the one required dependency before construction. One builder can call build() more
   * than once, and each call makes a new component with its own singletons.
   */
  public static final class Builder {
    /**
     * Stays null until iM3Module(...) is called. build() checks this field.
     */
    private iM3Module iM3Module;

    private Builder() {
    }

    /**
     * Returns this so calls can be chained. If called again, the last module passed wins.
     */
    public Builder iM3Module(iM3Module iM3Module) {
      // Dagger's checkNotNull throws NullPointerException on a null argument, so a null module
      // fails here rather than later inside a factory.
      this.iM3Module = Preconditions.checkNotNull(iM3Module);
      return this;
    }

    /**
     * Fails when the module was never set. Otherwise it constructs the component, which sets up
     * all providers before returning.
     */
    public iM3Component build() {
      // Throws IllegalStateException, naming iM3Module, if the setter was never called. This keeps
      // the constructor from receiving null.
      Preconditions.checkBuilderRequirement(iM3Module, iM3Module.class);
      return new DaggeriM3Component(iM3Module);
    }
  }
}
