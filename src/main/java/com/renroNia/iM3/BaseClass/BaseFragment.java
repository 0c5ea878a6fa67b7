/*
 * Base fragment that adds nothing to Fragment; its onCreate only calls the superclass.
 */
package com.renroNia.iM3.BaseClass;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
