/*
 * Reacts to any broadcast it is registered for by posting a NotificationCloseEvent on the default
 * EventBus. The intent's contents are ignored.
 */
package com.solnonia.maidanmao.member.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solnonia.maidanmao.member.eventbus.NotificationCloseEvent;

import org.greenrobot.eventbus.EventBus;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new NotificationCloseEvent());
    }
}
