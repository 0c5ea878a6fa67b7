package com.renroNia.iM3.BaseClass;

import android.widget.BaseAdapter;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import javax.inject.Inject;

public abstract class BaseAdapterClass extends BaseAdapter {
    @Inject
    public CommonFunctions commonFuntionObj;

    @Inject
    public MasterLanguage masterLanguage;

    @Inject
    public SettingPreferences preferencesObj;

    public BaseAdapterClass() {
        // Adapters have no lifecycle of their own, so the fields are injected when constructed.
        Im3Application.getInstance().getiM3Component().inject(this);
    }
}
