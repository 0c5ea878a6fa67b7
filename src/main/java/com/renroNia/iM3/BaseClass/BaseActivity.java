/*
 * Base activity that applies the chosen font configuration before its context is used. In onCreate
 * it fills three @Inject helper fields from the application's component.
 */
package com.renroNia.iM3.BaseClass;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import javax.inject.Inject;

public class BaseActivity extends Activity {

    @Inject
    public CommonFunctions commonFuntionObj;

    @Inject
    public MasterLanguage masterLanguage;

    @Inject
    public SettingPreferences preferencesObj;


    /**
     * Scales the screen's text by the size chosen in SettingActivity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // A new MasterLanguage is built here because the injected masterLanguage is only set in
        // onCreate, which runs after attachBaseContext.
        applyOverrideConfiguration(new MasterLanguage().getFontConfiguration(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @Inject fields stay null until this call, so subclasses must call super.onCreate
        // before using them.
        Im3Application.getInstance().getiM3Component().inject(this);
    }
}
