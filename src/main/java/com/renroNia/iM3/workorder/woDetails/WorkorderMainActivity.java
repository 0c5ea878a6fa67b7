/*
 * Hosts the work-order screens: a drawer menu fragment plus one content fragment, chosen by the
 * "start_menu" intent extra. On first creation it makes sure the attachments directory exists,
 * builds the content fragment, and commits both fragments in one transaction. For detail screens
 * it first loads the record by the ID passed in the extras, then writes the current work order,
 * task or instruction identifiers to preferences before showing the fragment. On recreation it
 * looks up the fragments the fragment manager restored instead of adding new ones. Drawer views
 * are held in static fields so static helpers can open, lock or hide the drawer. onActivityResult
 * stores picked image paths for the attachment screen and passes trimmed videos to a callback.
 */
package com.renroNia.iM3.workorder.woDetails;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gowtham.library.utils.TrimVideo;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.calendar.DisplayCalenderFragment;
import com.renroNia.iM3.db.DBController_Screen_Permission;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.invoice.AddInvoiceCustomer;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Task;
import com.renroNia.iM3.permission.UserPermission;
import com.renroNia.iM3.util.Global;
import com.renroNia.iM3.util.ImagePath_MarshMallow;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.CustomerAcceptance;
import com.renroNia.iM3.workorder.LocateWoFragment;
import com.renroNia.iM3.workorder.WarehouseMapFragment;
import com.renroNia.iM3.workorder.attachment.AddAttachmentFragment;
import com.renroNia.iM3.workorder.customer.AddCustomCustomerFragment;
import com.renroNia.iM3.workorder.download.DownloadWorkorderFragment;
import com.renroNia.iM3.workorder.equipment.WorkorderEquipmentFragment;
import com.renroNia.iM3.workorder.instructions.WorkorderInstructionDetailsFragment;
import com.renroNia.iM3.workorder.instructions.WorkorderInstructionListFragment;
import com.renroNia.iM3.workorder.quotes.QuoteListFragment;
import com.renroNia.iM3.workorder.task.WorkOrderTaskDetailsFragment;
import com.renroNia.iM3.workorder.task.WorkorderTaskListFragment;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WorkorderMainActivity extends MasterFragmentActivity {
    Intent intent;

    /**
     * Holds the "start_menu" extra, which selects the content fragment in onCreate.
     */
    int startFrag;
    FragmentTransaction t;
    Fragment mFrag, cFrag;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * These drawer views are static so toggleDrawer and the visibility helpers can reach them
     * without an activity reference. They stay null until initView runs and are cleared again in
     * onDestroy.
     */
    public static DrawerLayout mDrawerLayout;
    public static String mTitle;
    TextView tvTitle;
    static FrameLayout drawerFrame;
    public static ImageView ivDrawerToggle;
    static ImageView ivDrawerHome;
    ImageView homeImageview;
    MasterLanguage masterLanguage;
    DBController_Wo_Details controller_Wo_Details;
    DBController_Wo_Task controller_Wo_Task;
    DBController_WO_Task_Instruction controller_WO_Task_Instruction;
    File dir;
    /**
     * Shared by every lookup branch in onCreate; each branch assigns its own condition before
     * querying.
     */
    String whereCondition = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workorder_main_activity);
        intent = getIntent();
        masterLanguage = new MasterLanguage();


        // On Android 11 and later the folder is app-specific external storage; on older releases
        // it sits at the root of shared external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dir = getExternalFilesDir("iM3_WO_ATTACHMENTS");
        } else {
            dir = new File(Environment.getExternalStorageDirectory() + "/iM3_WO_ATTACHMENTS");
        }


        if(!dir.exists()){
            dir.mkdirs();
        }
        else{
            System.out.println("directory already exist");
        }


        // With no extra this is 0, and no branch below handles 0. A value that assigns no cFrag
        // leaves the content area empty.
        startFrag = intent.getIntExtra("start_menu", 0);
        controller_Wo_Details = new DBController_Wo_Details(mContext);
        controller_Wo_Task = new DBController_Wo_Task(mContext);
        controller_WO_Task_Instruction = new DBController_WO_Task_Instruction(mContext);
        // savedInstanceState is null only on first creation. After recreation the fragment manager
        // has already restored both fragments, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            t = getSupportFragmentManager().beginTransaction();
            mFrag = new MainMenu();

            // The menu fragment is placed in every case, even when no content fragment is found.
            t.replace(R.id.fragMenu, mFrag);

            if (startFrag == 2) {
                // Missing "wo_opt" and "DASHBOARD_MODE" extras default to 0, and a missing
                // "FROM_DASHBOARD" defaults to false.
                cFrag = DownloadWorkorderFragment.newInstance(intent.getIntExtra("wo_opt", 0), 1,
                        intent.getBooleanExtra("FROM_DASHBOARD", false), intent.getIntExtra("DASHBOARD_MODE", 0),
                        false, "0");
            } else if (startFrag == 13) {
                // The serial number preference is reset to an empty string before the
                // custom-customer screen opens.
                preferencesObj.setSeriolNo(this, "");
                cFrag = AddCustomCustomerFragment.newInstance(true);
            } else if (startFrag == 15) {
                cFrag = WarehouseMapFragment.newInstance(true);
            } else if (startFrag == 23) {
                cFrag = WorkOrderSearchFragment.newInstance();
            } else if (startFrag == 1) {
                cFrag = new DisplayCalenderFragment();
            } else if (startFrag == 17) {
                cFrag = LocateWoFragment.newInstance(true, null);
            } else if (startFrag == 11) {
                cFrag = CustomerAcceptance.newInstance(null, null);
            } else if (startFrag == 12) {
                // getStringExtra returns null when the extra is absent, so IEQ_CODE and FROM_WO
                // can reach the fragment as null.
                String IEQ_CODE = intent.getStringExtra("IEQ_CODE");
                String FROM_WO = null;
                try {
                    FROM_WO = intent.getStringExtra("FROM_WO");
                } catch (Exception e) {
                    FROM_WO = null;
                }
                cFrag = WorkorderEquipmentFragment.newInstance(IEQ_CODE, "String", null, 1, FROM_WO);
            } else if (startFrag == 4) {
                // Opens the upload list; all four of its arguments are fixed here.
                cFrag = WorkOrderUploadListFragment.newInstance(0, null, false, false);
            } else if (startFrag == 10) {
                // The "fromUpload" extra decides the single boolean passed to the quote list, and
                // it defaults to false.
                if (intent.getBooleanExtra("fromUpload", false)) {
                    cFrag = QuoteListFragment.newInstance(true);
                } else {
                    cFrag = QuoteListFragment.newInstance(false);
                }
            } else if (startFrag == 14) {
                Log.v("isEnableNext", "" + intent.getBooleanExtra("fromUpload", false));
                if (intent.getBooleanExtra("fromUpload", false)) {
                    cFrag = AddInvoiceCustomer.newInstance(true, false, null);
                } else {
                    cFrag = AddInvoiceCustomer.newInstance(false, false, null);
                }

            } else if (startFrag == 3) {
                // If "filter_opt" matches none of the three Global filter values, cFrag stays null
                // and the content area is left empty.
                int filterOpt = intent.getIntExtra("filter_opt", 0);
                if (filterOpt == Global.FILTER_ALL) {
                    // The "0" default lasts only if reading the extra throws. getStringExtra
                    // returns null for a missing extra, so a missing IWO_NO is passed on as null.
                    String iwoNo = "0";
                    try {
                        iwoNo = intent.getStringExtra("IWO_NO");
                    } catch (Exception e) {
                    }
                    boolean fromNotification = false;
                    try {
                        fromNotification = intent.getBooleanExtra("from_notification", false);
                    } catch (Exception e) {
                    }
                    cFrag = WorkOrderListFragment.newInstance(0, null, false, false, null, iwoNo, fromNotification);
                } else if (filterOpt == Global.FILTER_FAV) {
                    cFrag = WorkOrderListFragment.newInstance(0, null, true, false, null,"0",false);
                } else if (filterOpt == Global.FILTER_UPCOMING) {
                    cFrag = WorkOrderListFragment.newInstance(0, null, false, true, null,"0",false);
                }
            } else if (startFrag == 8) {
                int filterOpt = intent.getIntExtra("filter_opt", 0);
                if (filterOpt == Global.FILTER_ALL) {
                    cFrag = WorkorderTaskListFragment.newInstance(0, null, false, false, null);
                } else if (filterOpt == Global.FILTER_FAV) {
                    cFrag = WorkorderTaskListFragment.newInstance(0, null, true, false, null);
                } else if (filterOpt == Global.FILTER_UPCOMING) {
                    cFrag = WorkorderTaskListFragment.newInstance(0, null, false, true, null);
                }
            } else if (startFrag == 9) {
                int filterOpt = intent.getIntExtra("filter_opt", 0);
                if (filterOpt == Global.FILTER_ALL) {
                    cFrag = WorkorderInstructionListFragment.newInstance(0, null, false, false, null , "");
                } else if (filterOpt == Global.FILTER_FAV) {
                    cFrag = WorkorderInstructionListFragment.newInstance(0, null, true, false, null,"");
                } else if (filterOpt == Global.FILTER_UPCOMING) {
                    cFrag = WorkorderInstructionListFragment.newInstance(0, null, false, true, null,"");
                }
            } else if (startFrag == 5) {
                List<Wo_Details> arrayList;
                // The int extra is concatenated straight into the condition. For example, iwo_no
                // 42 gives "IWO_No = 42", and a missing extra gives "IWO_No = 0".
                whereCondition = "IWO_No = " + intent.getIntExtra("iwo_no", 0);
                arrayList = controller_Wo_Details.getWOListData(whereCondition);
                // Only the first matching row is used. When there is no match, cFrag stays null
                // and no content fragment is added.
                if (arrayList != null && arrayList.size() > 0) {
                    Wo_Details objTemp = arrayList.get(0);
                    cFrag = WorkOrderDetailsFragment.newInstance(objTemp, null);
                    // The opened work order's IWO number and Wo_No are saved to preferences before
                    // its details fragment is shown.
                    preferencesObj.setIwoNo(mContext, objTemp.IWO_No + "");
                    preferencesObj.setWoNo(mContext, objTemp.Wo_No);
                }
            } else if (startFrag == 24) {
                List<Wo_Details> arrayList;
                // A non-blank GUID wins; otherwise iwo_no is read as a string extra, unlike the
                // int read in the start_menu 5 branch.
                if (!commonFuntionObj.isBlank(intent.getStringExtra("GUID"))){
                    // Quotes are doubled so the value stays a single SQL literal
                    whereCondition = "GUID = '" + intent.getStringExtra("GUID").replace("'", "''") + "'";
                }  else {
                    // String.valueOf turns a missing extra into the text "null", giving IWO_No =
                    // 'null'.
                    whereCondition = "IWO_No = '" + String.valueOf(intent.getStringExtra("iwo_no")).replace("'", "''") + "'";
                }
                Log.v("whereCondition", "" + whereCondition);
                arrayList = controller_Wo_Details.getWOListData(whereCondition);
                if (arrayList != null && arrayList.size() > 0) {
                    Wo_Details objTemp = arrayList.get(0);
                    cFrag = WorkOrderDetailsFragment.newInstance(objTemp, null);
                    preferencesObj.setIwoNo(mContext, objTemp.IWO_No + "");
                    preferencesObj.setWoNo(mContext, objTemp.Wo_No);
                }
            } else if (startFrag == 6) {
                List<Wo_Task> arrTask;
                // The task is found by ITask_No first, and its IWO_No then finds the parent work
                // order.
                whereCondition = "ITask_No = " + intent.getIntExtra("itask_no", 0);
                arrTask = controller_Wo_Task.getWOTaskListData(whereCondition);
                if (arrTask != null && arrTask.size() > 0) {
                    Wo_Task objTask = arrTask.get(0);
                    List<Wo_Details> arrList;
                    whereCondition = "IWO_No = " + objTask.IWO_No;
                    arrList = controller_Wo_Details.getWOListData(whereCondition);
                    // If the parent work order is missing, the work-order preferences keep their
                    // earlier values, but the task preferences are still written and the task
                    // still opens.
                    if (arrList != null && arrList.size() > 0) {
                        Wo_Details objWO = arrList.get(0);
                        preferencesObj.setIwoNo(mContext, objWO.IWO_No + "");
                        preferencesObj.setWoNo(mContext, objWO.Wo_No);
                    }
                    preferencesObj.setItaskNo(mContext, objTask.ITask_No + "");
                    preferencesObj.setWoTaskNo(mContext, objTask.Task_Code);
                    cFrag = WorkOrderTaskDetailsFragment.newInstance(objTask, null);
                }
            } else if (startFrag == 7) {
                List<WO_Task_Instruction> arrTaskInstruction;
                // Only the instruction lookup decides whether a fragment is shown. The work-order
                // and task lookups that follow only update preferences when they find a row.
                whereCondition = "SOP_Sr_No = " + intent.getIntExtra("sop_sr_no", 0);
                arrTaskInstruction = controller_WO_Task_Instruction.getWOTaskInstructionListData(whereCondition);
                if (arrTaskInstruction != null && arrTaskInstruction.size() > 0) {
                    WO_Task_Instruction objInstruction = arrTaskInstruction.get(0);
                    List<Wo_Details> arrWO;
                    whereCondition = "IWO_No = " + objInstruction.IWO_No;
                    arrWO = controller_Wo_Details.getWOListData(whereCondition);
                    if (arrWO != null && arrWO.size() > 0) {
                        Wo_Details objWO = arrWO.get(0);
                        preferencesObj.setIwoNo(mContext, objWO.IWO_No + "");
                        preferencesObj.setWoNo(mContext, objWO.Wo_No);
                    }

                    List<Wo_Task> arrTask;
                    // The task is looked up by the instruction's own ITask_No, separately from the
                    // work-order lookup above.
                    whereCondition = "ITask_No = " + objInstruction.ITask_No;
                    arrTask = controller_Wo_Task.getWOTaskListData(whereCondition);
                    if (arrTask != null && arrTask.size() > 0) {
                        Wo_Task objTask = arrTask.get(0);
                        preferencesObj.setItaskNo(mContext, objTask.ITask_No + "");
                        preferencesObj.setWoTaskNo(mContext, objTask.Task_Code);
                    }

                    cFrag = WorkorderInstructionDetailsFragment.newInstance(objInstruction, null);
                    preferencesObj.setWoTaskSOPSrNo(mContext, objInstruction.SOP_Sr_No + "");
                    preferencesObj.setWoTaskSOPCode(mContext, objInstruction.SOP_Code);
                }
            }
            // Branches that found no record or matched no filter leave cFrag null, so only the
            // menu is committed.
            if (cFrag != null) {
                t.replace(R.id.fragContent, cFrag);
            }
            // This commit does not throw if the activity state has already been saved, but the
            // transaction can then be lost when the activity is restored.
            t.commitAllowingStateLoss();
        } else {
            // Recovers references to the restored fragments by their container IDs, because the
            // fields themselves were not kept.
            cFrag = getSupportFragmentManager().findFragmentById(R.id.fragContent);
            mFrag = getSupportFragmentManager().findFragmentById(R.id.fragMenu);
        }
        // initView runs on both paths, since the static drawer references must point at this
        // activity's views every time it is created.
        initView();
        //After Login Role Management
        try {
            // Any exception from the permission lookup is swallowed, so a failed lookup neither
            // stops the activity nor shows the toast.
            DBController_Screen_Permission controller = new DBController_Screen_Permission(this);
            pojo = controller.getScreenDetail(UserPermission.WorkOrder);
            getScreen();

        } catch (Exception e) {
        }
    }

    Cd_ScreenID pojo;

    /**
     * Of its branches, only the null-pojo case has a visible effect: a translated
     * access-permission toast.
     */
    private void getScreen() {
        if (pojo != null) {
            if (pojo.id != null) {
                String tempid = pojo.id;
                if (tempid != null && tempid.equals("0")) {

                }
            }
            if (pojo.add != null) {
                if (pojo.add.equals("0")) {
                }
            }
            if (pojo.edit != null) {
                if (pojo.edit.equals("0")) {
                }
            }
            if (pojo.view != null) {
                if (pojo.view.equals("0")) {
                }
            }
            if (pojo.delete != null) {
                if (pojo.delete.equals("0")) {
                }
            }

        } else {
            Toast.makeText(WorkorderMainActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Binds the drawer views to the static fields. Both home icons call finish, which returns to
     * whichever activity started this one.
     */
    private void initView() {
        drawerFrame = (FrameLayout) findViewById(R.id.fragMenu);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ivDrawerHome = (ImageView) findViewById(R.id.iv_drawer_invoice_home);
        ivDrawerToggle = (ImageView) findViewById(R.id.iv_drawer_toggle);
        homeImageview = (ImageView) findViewById(R.id.wo_main_home_imageview);

        ivDrawerToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDrawer();
            }
        });

        ivDrawerHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        homeImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("In","homeImageview");
               finish();
            }
        });


        // The toggle is registered as the drawer listener; its open and closed callbacks do
        // nothing.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_launcher,
                R.string.app_name) {
            public void onDrawerClosed(View view) {
            }

            public void onDrawerOpened(View drawerView) {

            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Uses the static fields, so it requires initView to have run on a live activity; once
     * onDestroy clears them the fields are null.
     */
    public static void toggleDrawer() {
        if (mDrawerLayout.isDrawerOpen(drawerFrame)) {
            mDrawerLayout.closeDrawer(drawerFrame);
        } else {
            mDrawerLayout.openDrawer(drawerFrame);
        }
    }

    /**
     * true unlocks the drawer and shows the toggle icon; false locks the drawer closed and hides
     * the icon, so it cannot be swiped open.
     */
    public static void setVisibilityDrawerLayout(boolean flag) {
        if (flag) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            ivDrawerToggle.setVisibility(View.VISIBLE);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            ivDrawerToggle.setVisibility(View.GONE);
        }

    }

    public static void setVisibilityDrawerHomeLayout(boolean flag) {
        if (flag) {
            ivDrawerHome.setVisibility(View.VISIBLE);
        } else {
            ivDrawerHome.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the statics only while they still reference this instance's layout, so destroying
        // an older instance does not wipe the views of a newer one.
        if (mDrawerLayout == findViewById(R.id.drawer_layout)) {
            mDrawerLayout = null;
            drawerFrame = null;
            ivDrawerToggle = null;
            ivDrawerHome = null;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("In-onActivityResult", "WorkorderMainActivity");
        // Request code 200 with RESULT_OK is the image-pick result. Online, the picked file's
        // resolved path is used directly; offline, the image is first copied into the attachments
        // folder.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            if (!SettingPreferences.getIsOffline(this)) {
                // Reading this URI may need the storage permission first
                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                    // After this permission request the picked image is not processed during this
                    // call.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                } else {
                    try {
                        setImageDetails(ImagePath_MarshMallow.getPath(WorkorderMainActivity.this, imageUri), imageUri);
                    } catch (Exception e) {

                    }
                }
            } else {
                String imageUrl = "";
                Bitmap photo;
                // The name has one-second resolution, so two images saved within the same second
                // get the same file name and the later one overwrites the earlier.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
                photo = BitmapFactory.decodeFile(ImagePath_MarshMallow.getPath(WorkorderMainActivity.this, imageUri));
                // If the picked file cannot be decoded, nothing is saved and no path is stored.
                if (photo == null) {
                    return;
                }

                // The folder is checked again here, since it may have been removed after onCreate
                // created it.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File file = new File(dir, "Image_" + timeStamp + ".png");
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    imageUrl = file.getAbsolutePath();
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    String Filepath = file.getPath();
                    // The stored path is the copy inside the attachments folder, not the picked
                    // image's original location.
                    setImageDetails(Filepath, imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == TrimVideo.VIDEO_TRIMMER_REQ_CODE) {
            // Without result data the trimmer result is ignored; with data, the trimmed path
            // becomes a File whose size in KB is logged before it reaches the callback.
            if (data != null) {
                Log.v("In", "last");
                Uri uri = Uri.parse(TrimVideo.getTrimmedVideoPath(data));
                Log.d("TAG", "Trimmed path:: " + uri);
                String mFilePath = String.valueOf(uri);
                File file = new File(mFilePath);
                Log.d("TAG", "Video size:: " + file.length()/1024);
                // Hands the trimmed video to the callback held by commonFuntionObj, so that
                // callback must be set before the trimmer is launched.
                commonFuntionObj.trimmedVideoInterface.onVideoTrimmed(file);
            }
        }
    }

    /**
     * Only the file path is kept, in a static field on AddAttachmentFragment that the attachment
     * screen can read; the image URI is not stored.
     */
    public void setImageDetails(String Filepath, Uri imageUri) {
        try {
            AddAttachmentFragment.capturedImage = Filepath;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
