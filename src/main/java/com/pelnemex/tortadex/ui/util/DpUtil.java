package com.pelnemex.tortadex.ui.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * Text helpers of the native screens: sp to pixels and replacing an input's text.
 */
public class DpUtil {

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Sets the text and moves the cursor to its end.
     */
    public static void setInputText(EditText editText, String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }
}
