/*
 * Base for the table controllers. The constructor leaves mOpenHelper null and injects preferences,
 * language and common-function objects from the application component; subclass constructors then
 * assign mOpenHelper.
 */
package com.renroNia.iM3.db;

import android.database.sqlite.SQLiteDatabase;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import javax.inject.Inject;

public class DbMaster {
    protected Im3OpenHelper mOpenHelper;
    protected SQLiteDatabase mSQLiteDB;

    @Inject
    public SettingPreferences preferencesObj;
    @Inject
    public MasterLanguage masterLanguage;
    @Inject
    public CommonFunctions commonFuntionObj;

    public DbMaster() {
        mOpenHelper = null;
        Im3Application.getInstance().getiM3Component().inject(DbMaster.this);
    }

}
