/*
 * Base dialog carrying the same three injected helpers as the other base classes. It fills them
 * from the application component when the dialog is created.
 */
package com.renroNia.iM3.BaseClass;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import javax.inject.Inject;

public class BaseDialog extends Dialog {
    @Inject
    public CommonFunctions commonFuntionObj;

    @Inject
    public MasterLanguage masterLanguage;

    @Inject
    public SettingPreferences preferencesObj;

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens in onCreate, not in the constructor, so the fields are null until the
        // dialog is first created.
        Im3Application.getInstance().getiM3Component().inject(this);
    }
}
