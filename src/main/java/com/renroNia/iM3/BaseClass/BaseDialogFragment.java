/*
 * Base dialog fragment that injects the shared helpers in onCreate. Each time it resumes, it sizes
 * its window to 90% of the display width with wrapped height and centres it.
 */
package com.renroNia.iM3.BaseClass;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;

import javax.inject.Inject;

public class BaseDialogFragment extends DialogFragment {

    @Inject
    public CommonFunctions commonFuntionObj;

    @Inject
    public MasterLanguage masterLanguage;

    @Inject
    public SettingPreferences preferencesObj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @Inject fields are null before this line, so subclasses must call super.onCreate
        // first.
        Im3Application.getInstance().getiM3Component().inject(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // getDialog() or its window can be null. The exception is then caught below and sizing
            // is skipped for this resume.
            Window window = getDialog().getWindow();

            // get screen size
            Point size = new Point();
            // Runs on every resume, so the width is recomputed after rotation or other size
            // changes.
            Display display = window.getWindowManager().getDefaultDisplay();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            // set dialog layout (width and height)
            int dialogWidth = (int) (width * 0.90);
            int dialogHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

            // set layout and gravity for dialog
            window.setLayout(dialogWidth, dialogHeight);
            window.setGravity(Gravity.CENTER);
        } catch (Exception ex) {
            // Failures only print a stack trace, so the dialog keeps the size it already had.
            ex.printStackTrace();
        }
    }
}
