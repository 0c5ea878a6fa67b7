/*
 * Serves as a base FragmentActivity that, on creation, injects its dependencies and publishes
 * itself and its fragment manager through static fields. It also clears a working directory on the
 * first start, records the screen size, and in debug builds copies the database out. Most helpers
 * are static and rely on those fields, so they only work after an instance has run onCreate. The
 * fragment helpers swap fragments in the fragContent container through fManager, and
 * isAppAvailable queries packages through mContext. The date helpers build zero-padded date
 * strings and also overwrite shared static date fields, and the progress helpers share one static
 * dialog.
 */
package com.renroNia.iM3.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

public class MasterFragmentActivity extends FragmentActivity {
    /**
     * Holds the most recently created instance. It is assigned in initialize() and read by
     * isAppAvailable, copyDatabase and onCreate's database-name check, so static callers see
     * whichever activity ran initialize() last.
     */
    public static Context mContext = null;
    /**
     * Support fragment manager of that same instance. Every static fragment helper below goes
     * through it, so they cannot work before any instance is created.
     */
    public static FragmentManager fManager;
    // start of field variable
    static String curDate;
    /**
     * These fields and the Calendar below are rewritten by getCurDate and getCurrentDate on every
     * call, with month and day kept zero-padded to two digits.
     */
    static String cyear = null;
    static String cmonth = null;
    static String cday = null;
    static Calendar calendar;
    /**
     * Set by getDateAfter7Days and getDateAfter7DaysformTodayForWO; the e* fields and calNext7Day
     * below hold the parts of that later date.
     */
    static String endDate;
    static String eyear = null;
    static String emonth = null;
    static String eday = null;
    static Calendar calNext7Day;
    /**
     * Single progress dialog shared by displayProgressDialog and showProgress; showProgress nulls
     * it after dismissing, so the next call builds a fresh one.
     */
    static Dialog progressDialog;
    /**
     * Localised please-wait text set in onCreate; showProgress shows it as a toast when the dialog
     * cannot be shown.
     */
    static String message;
    /**
     * These three fields are filled by the members injector called at the start of onCreate, so
     * they are still null in attachBaseContext and before that call.
     */
    @Inject
    public SettingPreferences preferencesObj;
    @Inject
    public CommonFunctions commonFuntionObj;
    @Inject
    MasterLanguage masterLanguage;

    /**
     * Scales the screen's text by the size chosen in SettingActivity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Uses a new MasterLanguage instead of the injected field, because this runs before
        // onCreate performs injection.
        applyOverrideConfiguration(new MasterLanguage().getFontConfiguration(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because the next line reads masterLanguage and initialize()
        // reads preferencesObj.
        Im3Application.getInstance().getiM3Component().inject(MasterFragmentActivity.this);
        message = masterLanguage.getMaping("plzwaitsyncdata", "Please wait syncing data");
        // initialize() sets mContext, which the database-name check and copyDatabase rely on, so
        // it must run before them.
        initialize();
        initScreenSizeAndDimensions();
        // The debug copy is skipped while no database name is stored.
        if (!TextUtils.isEmpty(SettingPreferences.getDbName(mContext)))
            copyDatabase();
    }

    /**
     * Returns true when any launcher activity reported by the package manager belongs to the
     * single package name compared below, ignoring case. Each package name found is logged. Needs
     * mContext to be set.
     */
    public static boolean isAppAvailable() {
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(main, 0);
        for (int i = 0; i < pkgAppsList.size(); i++) {
            ResolveInfo resolveInfo = pkgAppsList.get(i);
            Util.v(resolveInfo.activityInfo.packageName);
            if (resolveInfo.activityInfo.packageName.equalsIgnoreCase("cn.wps.moffice_eng"))
                return true;
        }
        return false;
    }


    /**
     * Deletes a file or directory tree depth-first, children first and then the path itself, and
     * returns the result of that final delete. Results of deleting the children are ignored. A
     * path that does not exist gives false from the final delete, while a directory whose listing
     * returns null gives true without deleting anything.
     */
    public static boolean deleteDirectory(File path) {

        if (path.exists()) {
            File[] files = path.listFiles();

            if (files == null) {

                return true;
            }

            for (int i = 0; i < files.length; i++) {

                if (files[i].isDirectory()) {

                    deleteDirectory(files[i]);

                } else {
                    files[i].delete();
                }
            }

        }

        return (path.delete());

    }

    /**
     * Publishes this instance through the static fields. While the first-start flag is set, it
     * removes the im3 folder on mounted external storage, or the app cache directory when external
     * storage is not mounted, then clears the flag so later launches skip this.
     */
    private void initialize() {
        mContext = this;
        fManager = getSupportFragmentManager();

        if (preferencesObj.getIsFirstStart(mContext)) {
            File dir;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                dir = new File(Environment.getExternalStorageDirectory(), "/im3/");
            else
                dir = getApplicationContext().getCacheDir();
            if (dir.exists())
                deleteDirectory(dir);
            preferencesObj.setIsFirstStart(mContext, false);
        }
    }

    /**
     * Returns "yyyy-MM-dd HH:mm". Both the date part and HH:mm are taken in GMT+1:00. It also
     * overwrites the shared static date fields.
     */
    public static String getCurDate() {
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
        cyear = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so one is added before padding: index 2 gives 3,
        // written "03", while months 10 to 12 stay as they are.
        if ((calendar.get(Calendar.MONTH) + 1) < 10)
            cmonth = "0" + (calendar.get(Calendar.MONTH) + 1);
        else
            cmonth = String.valueOf((calendar.get(Calendar.MONTH) + 1));

        // The day of the month is padded the same way: 7 becomes "07" and 15 stays "15".
        if (calendar.get(Calendar.DATE) < 10)
            cday = "0" + calendar.get(Calendar.DATE);
        else
            cday = String.valueOf(calendar.get(Calendar.DATE));
        java.util.Date dt = calendar.getTime();
        // HH:mm is formatted by its own formatter set to the same zone, so the time agrees with
        // the date parts taken from the calendar.
        SimpleDateFormat pst = new SimpleDateFormat("HH:mm");
        pst.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
        String strDt = pst.format(dt);
        curDate = cyear + "-" + cmonth + "-" + cday + " " + strDt;
        return curDate;
    }

    /**
     * Uses the same padding as getCurDate, but in the device's default zone, without a time and
     * ordered month/day/year: month 3 and day 5 give "03/05/" followed by the year. It overwrites
     * the same shared fields as getCurDate.
     */
    public static String getCurrentDate() {
        calendar = Calendar.getInstance();
        cyear = String.valueOf(calendar.get(Calendar.YEAR));
        if ((calendar.get(Calendar.MONTH) + 1) < 10)
            cmonth = "0" + (calendar.get(Calendar.MONTH) + 1);
        else
            cmonth = String.valueOf((calendar.get(Calendar.MONTH) + 1));

        if (calendar.get(Calendar.DATE) < 10)
            cday = "0" + calendar.get(Calendar.DATE);
        else
            cday = String.valueOf(calendar.get(Calendar.DATE));
        curDate = cmonth + "/" + cday + "/" + cyear;
        return curDate;
    }

    /**
     * Builds and shows a new non-cancellable, untitled dialog from dialog_progress with a
     * transparent window background, storing it in the shared progressDialog field.
     * showProgress(context, title, false) can later dismiss it through that field while it is
     * showing.
     */
    public void displayProgressDialog(Context context) {
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.show();
    }

    /**
     * Returns the date eight days after now as yyyy-MM-dd in the default time zone, with month and
     * day padded as in getCurDate; Calendar.add rolls over month and year ends.
     */
    public static String getDateAfter7Days() {
        calNext7Day = GregorianCalendar.getInstance();
        calNext7Day.setTime(new Date());
        calNext7Day.add(Calendar.DAY_OF_YEAR, 8);
        eyear = String.valueOf(calNext7Day.get(Calendar.YEAR));
        if ((calNext7Day.get(Calendar.MONTH) + 1) < 10)
            emonth = "0" + (calNext7Day.get(Calendar.MONTH) + 1);
        else
            emonth = String.valueOf((calNext7Day.get(Calendar.MONTH) + 1));
        if (calNext7Day.get(Calendar.DATE) < 10)
            eday = "0" + calNext7Day.get(Calendar.DATE);
        else
            eday = String.valueOf(calNext7Day.get(Calendar.DATE));
        endDate = eyear + "-" + emonth + "-" + eday;
        return endDate;
    }

    /**
     * Replaces whatever is in fragContent with newFragment and commits even if state has already
     * been saved. isMenuFrag only decides which container is checked for the current fragment and
     * whether the slide animations are set. When the current fragment has the same class as the
     * new one, no back-stack entry is added, so opening a screen over itself leaves no extra back
     * step.
     */
    public static void startFragment(Fragment newFragment, boolean isMenuFrag, boolean isBackAllow) {

        Fragment oldFragment = null;
        try {

            if (isMenuFrag)
                oldFragment = fManager.findFragmentById(R.id.fragMenu);
            else
                oldFragment = fManager.findFragmentById(R.id.fragContent);
        } catch (Exception e) {
            // If the lookup throws, fragContainer is searched instead.
            oldFragment = fManager.findFragmentById(R.id.fragContainer);
        }
        if (oldFragment != null && oldFragment.getClass().getName() != null) {
            if (oldFragment.getClass().getName().equals(newFragment.getClass().getName()))
                isBackAllow = false;
        }
        FragmentTransaction trans = fManager.beginTransaction();
        if (!isMenuFrag) {
            // right_in plays when the fragment enters and left_out when it is popped; the exit and
            // pop-enter slots get no animation.
            trans.setCustomAnimations(R.anim.right_in, 0, 0, R.anim.left_out);
        }
        trans.replace(R.id.fragContent, newFragment);
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        if (isBackAllow) {
            trans.addToBackStack(newFragment.getClass().getName());
        }
        // commitAllowingStateLoss lets this run after onSaveInstanceState, at the cost that the
        // change can be lost if the activity is later restored from saved state.
        trans.commitAllowingStateLoss();
    }

    /**
     * Makes the same checks as startFragment, but adds newFargment on top in fragContent instead
     * of replacing, so the earlier fragment stays attached underneath. The lookups here have no
     * fallback if they throw.
     */
    public static void startNewFragment(Fragment newFargment, boolean isMenuFrag, boolean isBackAllow) {

        Fragment oldFragment = null;
        if (isMenuFrag)
            oldFragment = fManager.findFragmentById(R.id.fragMenu);
        else
            oldFragment = fManager.findFragmentById(R.id.fragContent);

        if (oldFragment != null && oldFragment.getClass().getName() != null) {
            if (oldFragment.getClass().getName().equals(newFargment.getClass().getName()))
                isBackAllow = false;
        }
        FragmentTransaction trans = fManager.beginTransaction();
        if (!isMenuFrag) {
            trans.setCustomAnimations(R.anim.right_in, 0, 0, R.anim.left_out);
        }
        trans.add(R.id.fragContent, newFargment);
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        if (isBackAllow) {
            trans.addToBackStack(newFargment.getClass().getName());
        }
        trans.commitAllowingStateLoss();
    }

    /**
     * Stores the default display's size in pixels into Util's static width and height.
     */
    private void initScreenSizeAndDimensions() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        Util.SCREEN_WIDTH = size.x;
        Util.SCREEN_HEIGHT = size.y;
    }

    // In debug builds, copies the app database to external storage
    public boolean copyDatabase() {

        if (Util.DEBUG) {
            // The source is the database file under the data directory, named by the stored
            // database name; the copy goes to the root of external storage under the same file
            // name.
            File currentDB = new File(Environment.getDataDirectory() + "/data/com.megasys.im3_new/databases/" + SettingPreferences.getDbName(mContext));
            File getFile = new File(Environment.getExternalStorageDirectory(), "");
            if (!getFile.exists())
                getFile.mkdirs();

            File imagefiled = new File(getFile, currentDB.getName());
            try {
                // createNewFile leaves an existing file in place; the FileOutputStream in copyFile
                // then truncates and overwrites it.
                imagefiled.createNewFile();
                copyFile(currentDB, imagefiled);
                Util.v("File copy");
                return true;
            } catch (IOException e) {
                Util.e(e.getMessage());
            }
        }
        return false;
    }

    /**
     * Copies the whole source in one transferTo call, from position 0 for source.size() bytes.
     * Both channels are closed in the finally block whether the transfer succeeds or throws.
     */
    static void copyFile(File sourceFile, File destFile) throws IOException {
        FileChannel source = new FileInputStream(sourceFile).getChannel();
        FileChannel destination = new FileOutputStream(destFile).getChannel();
        try {
            source.transferTo(0, source.size(), destination);
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }

    }

    /**
     * Shows a non-cancellable dialog with the message and an OK button that dismisses it. Any
     * exception while building or showing it is swallowed, and then nothing appears.
     */
    public static void showAlert(Context context, final String title,
                                 final String message) {
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(context, R.style.MyDialogTheme);
            b.setMessage(message);
            b.setPositiveButton(context.getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert = b.create();
            alert.setCanceledOnTouchOutside(false);
            alert.setCancelable(false);
            alert.show();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the same dialog as showAlert but without the catch, so a failure to show the dialog
     * reaches the caller.
     */
    public static void showCustomAlert(Context context, final String title,
                                       final String message) {
        AlertDialog.Builder b = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        b.setMessage(message);
        b.setPositiveButton(context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = b.create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Sets the title only when one is given and the message only when it is non-null. The OK
     * button has no listener, relying on the platform dismissing the dialog on a button click, and
     * the back key cannot cancel the dialog.
     */
    public static void showLeftAlert(Context context, final String title,
                                     final String message) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        if (title != null)
            adb.setTitle(title);
        else
            adb.setCustomTitle(null);
        if (message != null)
            adb.setMessage(message);
        adb.setPositiveButton("OK", null);
        adb.setCancelable(false);
        AlertDialog ad = adb.create();
        ad.show();
    }

    public static void showCenterAlert(androidx.appcompat.app.AlertDialog alertDialog) {
        if (alertDialog != null) {
            try {
                // show() comes first because the dialog's message view exists only once the dialog
                // has been shown; looking it up earlier would return null.
                alertDialog.show();

                alertDialog.setIcon(null);
                // message
                TextView textView = (TextView) alertDialog
                        .findViewById(android.R.id.message);
                // Centres the message text. A missing message view causes an exception that is
                // printed and otherwise ignored.
                textView.setGravity(Gravity.CENTER);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If a back-stack entry named after myFragment's class exists, it pops back to that entry,
     * keeping it, and adds nothing. Otherwise, unless a fragment tagged with that class name is
     * already present, it replaces fragContent with myFragment, tagged and stacked under the class
     * name. Repeating the call for the same class therefore returns to the existing screen instead
     * of stacking another.
     */
    public static void replaceFragment(Fragment myFragment) {
        try {
            String backStateName = myFragment.getClass().getName();

            FragmentManager manager = fManager;
            boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

            if (!fragmentPopped && manager.findFragmentByTag(backStateName) == null) {

                FragmentTransaction ft = manager.beginTransaction();
                ft.replace(R.id.fragContent, myFragment, backStateName);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.addToBackStack(backStateName);
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the shared progress dialog when status is true and dismisses it when status is false,
     * creating the dialog on first need. The context must be an Activity because of the cast. The
     * title is applied only when the dialog is created. When the activity is finishing, any dialog
     * is dismissed and the field cleared, whatever the status.
     */
    public static void showProgress(Context context, String title, boolean status) {

        if (!((Activity) context).isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new Dialog(context);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.dialog_progress);
                progressDialog.setCancelable(false);
                progressDialog.setTitle(title);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            if (status) {
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    // If show() throws, the localised please-wait message appears as a long toast
                    // instead.
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }
            // Close dialog
            else if (!status && progressDialog.isShowing()) {
                // Dismissing clears the field so the next show builds a dialog bound to the
                // current context; a dialog that is not showing is kept as it is.
                progressDialog.dismiss();
                progressDialog = null;
            }
        } else {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
            progressDialog = null;
        }
    }

    /**
     * Returns the text before the first '|': "A12|B|C" gives "A12", and a string without '|' is
     * returned whole.
     */
    public static String getIeqCode(String strContent) {

        String[] filename = strContent.split("\\|");
        return filename[0];
    }


    /**
     * Accepts yyyy-MM-dd HH:mm, then MM/dd/yyyy HH:mm, then MM/dd/yyyy, trying each format when
     * the previous parse throws. The first two formats produce MM/dd/yyyy HH:mm and the third
     * produces MM/dd/yyyy. A midnight time "00:00" is removed, leaving the date followed by a
     * space. A parsed year of 1900 returns " ---", or "  ---" with two spaces from the last
     * format, which also returns that when nothing parses.
     */
    public static String getFormattedDisplayDateWithTime(String strDate) {
        String sDate;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat formatter2 = new SimpleDateFormat("MM/dd/yyyy HH:mm");

        Log.v("start_Date", "" + strDate);
        try {
            Date date = formatter.parse(strDate);
            sDate = formatter2.format(date);
            try {
                if (sDate.contains("00:00")) {
                    sDate = sDate.replace("00:00", "");
                }
            } catch (Exception e) {

            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int year = cal.get(Calendar.YEAR);
            Log.v("year", "" + year);
            if (year == 1900) {
                return " ---";
            }
        } catch (Exception e1) {
            try {
                Date date = formatter2.parse(strDate);
                sDate = formatter2.format(date);
                try {
                    if (sDate.contains("00:00")) {
                        sDate = sDate.replace("00:00", "");
                    }
                } catch (Exception e) {

                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int year = cal.get(Calendar.YEAR);
                if (year == 1900) {
                    return " ---";
                }

            } catch (Exception e) {
                try {
                    formatter = new SimpleDateFormat("MM/dd/yyyy");
                    Date date = formatter.parse(strDate);
                    Log.v("date", "" + date);
                    sDate = formatter.format(date);
                    try {
                        if (sDate.contains("00:00")) {
                            sDate = sDate.replace("00:00", "");
                        }
                    } catch (Exception e2) {

                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    int year = cal.get(Calendar.YEAR);
                    if (year == 1900) {
                        return "  ---";
                    }
                } catch (ParseException e3) {
                    return "  ---";
                }
            }
        }

        return sDate;
    }

    /**
     * Returns MM/dd/yyyy, parsing yyyy-MM-dd HH:mm first and MM/dd/yyyy when that throws a
     * ParseException, so any input time is dropped. A year of 1900 yields " ---" from the first
     * format and "  ---" from the second, which also returns "  ---" when both parses fail.
     */
    public static String getDisplayDate(String strDate) {
        String sDate;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat formatter2 = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date date = formatter.parse(strDate);
            Log.v("date", "" + date);
            sDate = formatter2.format(date);
            try {
                if (sDate.contains("00:00")) {
                    sDate = sDate.replace("00:00", "");
                }
            } catch (Exception e) {

            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int year = cal.get(Calendar.YEAR);
            Log.v("year", "" + year);
            if (year == 1900) {
                return " ---";
            }
        } catch (ParseException e1) {
            try {
                formatter = new SimpleDateFormat("MM/dd/yyyy");
                Date date = formatter.parse(strDate);
                sDate = formatter2.format(date);
                try {
                    if (sDate.contains("00:00")) {
                        sDate = sDate.replace("00:00", "");
                    }
                } catch (Exception e) {

                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int year = cal.get(Calendar.YEAR);
                Log.v("year", "" + year);
                if (year == 1900) {
                    return "  ---";
                }

            } catch (ParseException e) {
                return "  ---";
            }
        }
        return sDate;
    }

    /**
     * Like getDateAfter7Days() (8 days ahead), but adds HH:mm; both the date part and HH:mm are
     * taken in GMT+1:00.
     */
    public static String getDateAfter7DaysformTodayForWO() {
        calNext7Day = GregorianCalendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
        calNext7Day.setTime(new Date());
        // Adding to DAY_OF_YEAR rolls over month and year ends: for example, day 28 of a 30-day
        // month plus 8 gives day 6 of the next month.
        calNext7Day.add(Calendar.DAY_OF_YEAR, 8);
        eyear = String.valueOf(calNext7Day.get(Calendar.YEAR));
        if ((calNext7Day.get(Calendar.MONTH) + 1) < 10)
            emonth = "0" + (calNext7Day.get(Calendar.MONTH) + 1);
        else
            emonth = String.valueOf((calNext7Day.get(Calendar.MONTH) + 1));
        if (calNext7Day.get(Calendar.DATE) < 10)
            eday = "0" + calNext7Day.get(Calendar.DATE);
        else
            eday = String.valueOf(calNext7Day.get(Calendar.DATE));
        java.util.Date dt = calNext7Day.getTime();
        SimpleDateFormat pst = new SimpleDateFormat("HH:mm");
        pst.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
        String strDt = pst.format(dt);
        endDate = eyear + "-" + emonth + "-" + eday + " " + strDt;
        Log.e("endDate----",""+endDate);
        return endDate;
    }
}
