/*
 * Base fragment activity on MasterFragmentActivity; in the code here onCreate just delegates
 * upward.
 */
package com.renroNia.iM3.BaseClass;

import android.os.Bundle;

import com.renroNia.iM3.activities.MasterFragmentActivity;

public class BaseFragmentActivity extends MasterFragmentActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
