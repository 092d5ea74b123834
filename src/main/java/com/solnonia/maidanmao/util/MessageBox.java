/*
 * Builds and shows a MessageInfoDialog in one call, with the given title and message, "确定" as the
 * first button title and the caller's click callback; each call makes a new dialog.
 */
package com.solnonia.maidanmao.util;

import android.content.Context;

import com.solnonia.commmon.widget.MessageInfoDialog;

/*
 * 方便的一个dialog 显示 内容和标题
 */
public class MessageBox {
    public static void showMessageDialog(Context context, String title, String message, MessageInfoDialog.DialogButtonClick dialogButtonClick) {
        MessageInfoDialog messageInfoDialog = new MessageInfoDialog(context);
        messageInfoDialog.setMessage(message);
        messageInfoDialog.setButtonTitle("确定", "");
        messageInfoDialog.setTitle(title);
        messageInfoDialog.setDialogButtonClick(dialogButtonClick);
        messageInfoDialog.show();
    }
}
