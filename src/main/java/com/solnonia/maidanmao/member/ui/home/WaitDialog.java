/*
 * A Dialog subclass whose constructor runs an init method with an empty body, so it behaves like a
 * plain Dialog.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.app.Dialog;
import android.content.Context;

public class WaitDialog extends Dialog {


    public WaitDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
    }
}
