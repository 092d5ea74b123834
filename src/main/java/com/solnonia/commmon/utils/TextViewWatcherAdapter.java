/*
 * Empty TextWatcher: subclasses override only the callbacks they need.
 */
package com.solnonia.commmon.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher 空实现, 按需重写
 */
public class TextViewWatcherAdapter implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
