/*
 * Base service that fills its three shared helpers from the application component in onCreate,
 * before any start or bind request is handled.
 */
package com.renroNia.iM3.BaseClass;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import javax.inject.Inject;

public class BaseService extends Service {

    @Inject
    public CommonFunctions commonFuntionObj;

    @Inject
    public MasterLanguage masterLanguage;

    @Inject
    public SettingPreferences preferencesObj;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means binding clients get no interface, so subclasses that support
        // binding must override this.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Im3Application.getInstance().getiM3Component().inject(this);
    }
}
