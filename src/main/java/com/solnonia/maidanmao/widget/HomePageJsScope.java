/*
 * Holds one dialog in a static field shared by every instance, whether set through the constructor
 * or setDialog. close dismisses whichever dialog was stored last and does not use its WebView
 * argument.
 */
package com.solnonia.maidanmao.widget;

import android.app.Dialog;
import android.webkit.WebView;

public class HomePageJsScope {
    private static Dialog dialog;

    public HomePageJsScope(Dialog dialog) {
        HomePageJsScope.dialog = dialog;
    }

    public static void setDialog(Dialog dialog) {
        HomePageJsScope.dialog = dialog;
    }

    public static void close(WebView webView){
        dialog.dismiss();
    }
}
