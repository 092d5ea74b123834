/*
 * Shows or hides the soft keyboard for a given EditText.
 */
package com.solnonia.commmon.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘显示隐藏
 */
public class InputMethodUtils {

    public static void showInputMethod(Context context, EditText editText) {
        // The field is focused first, since the keyboard is shown for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the input method may ignore.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideInputMethod(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was shown; the view must be attached to have a
        // token.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
