/*
 * EditText whose soft keyboard keeps showing its IME action button, even for multi-line input,
 * because the no-enter-action flag is cleared after the framework fills in the EditorInfo.
 */
package com.renroNia.iM3.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class ActionEditText extends EditText {

    public ActionEditText(Context context) {
        super(context);
    }

    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        // The super call has to come first, because it sets imeOptions, and for multi-line fields
        // that includes the flag cleared below; clearing the flag earlier would be overwritten.
        InputConnection conn = super.onCreateInputConnection(editorInfo);
        // Let the keyboard show the IME action instead of a plain enter key
        editorInfo.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return conn;
    }
}
