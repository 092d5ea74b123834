/*
 * Handles broadcasts from the Getui push SDK. For a pass-through message it acknowledges receipt
 * and bumps unread counters kept in SharedPreferencesUtil. It then shows a system notification
 * whose sound depends on the message text, and alerts the app either by opening
 * NotificationActivity over the lock screen or by posting EventBus events. For a tag-setting
 * result it turns the SDK's code into a readable message and logs it. The counters persist across
 * broadcasts, so anything reading the same keys sees the running totals.
 */
package com.solnonia.maidanmao.member.push;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;

import com.igexin.sdk.PushManager;
import com.solnonia.commmon.utils.LogUtil;
import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.NewMessageEvent;
import com.solnonia.maidanmao.member.eventbus.NotificationEvent;
import com.solnonia.maidanmao.member.ui.NotificationActivity;
import com.solnonia.maidanmao.member.ui.home.MessageActivity;
import com.solnonia.maidanmao.member.ui.mine.OfflineRebackActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserExperienceActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserScoreActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserWasteActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 个推 消息接受
 */
public class PushReceiver extends BroadcastReceiver {
    /**
     * Reassigned from the passed context on every onReceive, so it carries nothing from one
     * broadcast to the next.
     */
    private SharedPreferencesUtil mSp;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        mSp=SharedPreferencesUtil.getInstance(context);
        // All five counters are read before the switch, but only the payload branch changes them.
        // Each counter defaults to 0 when its key has never been written.
        int number=mSp.getInt("new_message", 0);
        int share=mSp.getInt("new_share",0);
        int wastShare=mSp.getInt("new_waste_share",0);
        int userScore=mSp.getInt("new_user_score",0);
        int offlineBack=mSp.getInt("new_offline_back",0);
        // Action 10001 carries pass-through data and 10009 a tag-setting result; every other
        // action is ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                if (payload != null) {
                    // The pre-increment both stores the new total and leaves it in number, which
                    // later decides whether this notification makes noise.
                    mSp.putInt("new_message",++number);
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    String str = new String(payload);
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    android.support.v7.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                    // Plain messages keep this normal sound; only the waste branch and the two
                    // prompt branches below replace it.
                    Uri musicUri= Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push_normal);
                    Intent clickIntent=null;
                    // Order matters here. A waste text also contains 分享金, so this first branch
                    // excludes it explicitly and the next branch catches it. The share checks use
                    // contains while the prompts use startsWith, so a prompt text that mentions
                    // 分享金 anywhere is counted as a share message.
                    if (str.contains("分享金")&&!str.contains("浪费分享金"))
                    {
                        musicUri=  Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push_normal);
                        clickIntent=new Intent(context, UserExperienceActivity.class);
                        mSp.putInt("new_share",++share);
                    }
                    else if(str.contains("浪费分享金"))
                    {
                        musicUri=  Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push_waste);
                        clickIntent=new Intent(context, UserWasteActivity.class);
                        mSp.putInt("new_waste_share",++wastShare);
                    }
                    else if (str.startsWith("线上提示"))
                    {
                        clickIntent=new Intent(context, UserScoreActivity.class);
                        musicUri= Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push_important);
                        mSp.putInt("new_user_score",++userScore);

                    }
                    else if (str.startsWith("线下提示"))
                    {
                        clickIntent=new Intent(context, OfflineRebackActivity.class);
                        musicUri= Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push_important);
                        mSp.putInt("new_offline_back",++offlineBack);
                    }
                    // The notification's tap target is MessageActivity, flagged to start in a new
                    // task because a receiver context has no activity stack.
                    Intent broadIntent = new Intent(context, MessageActivity.class);
                    broadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Sound and vibration happen only when the unread counter has just gone from 0
                    // to 1. For example, a stored 0 becomes 1 and the phone rings and vibrates,
                    // while a stored 3 becomes 4 and only the default lights are set.
                    if (number==1) {
                        if ( musicUri!=null)
                        {
                            builder.setSound(musicUri);
                        }
                        // Android vibration pattern: wait 2000 ms, vibrate 500 ms, pause 100 ms,
                        // then vibrate 400 ms.
                        builder.setVibrate(new long[]{2000, 500, 100, 400});
                    } else {
                        builder.setDefaults(Notification.DEFAULT_LIGHTS);
                    }
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    builder.setContentTitle("买单猫");
                    builder.setContentText(str);
                    builder.setTicker(str);
                    builder.setAutoCancel(true);
                    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                    // refreshes it each time, so every notification shares the same tap action.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                            broadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(contentIntent);

                    // The fixed id 0 means each new message replaces the previous notification
                    // instead of stacking below it.
                    manager.notify(0, builder.build());

                    KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    // NewMessageEvent goes out for every payload, independent of the lock-screen
                    // check that follows.
                    EventBus.getDefault().post(new NewMessageEvent());
                    // On a locked screen, the text is shown by launching NotificationActivity in a
                    // new task. Otherwise, a NotificationEvent carrying the text is posted on
                    // EventBus instead.
                    if (keyguardManager.inKeyguardRestrictedInputMode()) {
                        final Intent intent1 = new Intent(context, NotificationActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent1.putExtra("content", str);
                        context.startActivity(intent1);
                    } else {
                        EventBus.getDefault().post(new NotificationEvent(str));
                    }
                }
                break;
            case 10009:
                // 设置标签结果
                bundle.getString("sn");
                // Integer.valueOf throws NumberFormatException when the code is missing or not
                // numeric, which ends this broadcast's handling.
                String code = bundle.getString("code");
                // Starts with the unknown-error text, so any code not listed below (20007, for
                // example) is logged with this text.
                String text = "设置标签失败, 未知异常";
                switch (Integer.valueOf(code)) {
                    case 0:
                        text = "设置标签成功";
                        break;
                    case 20001:
                        text = "设置标签失败, tag数量过大, 最大不能超过200个";
                        break;
                    case 20002:
                        text = "设置标签失败, 频率过快, 两次间隔应大于1s";
                        break;
                    case 20003:
                        text = "设置标签失败, 标签重复";
                        break;
                    case 20004:
                        text = "设置标签失败, 服务未初始化成功";
                        break;
                    case 20005:
                        text = "设置标签失败, 未知异常";
                        break;
                    case 20006:
                        text = "设置标签失败, tag 为空";
                        break;
                    case 20008:
                        text = "还未登陆成功";
                        break;
                    case 20009:
                        text = "该应用已经在黑名单中,请联系售后支持!";
                        break;
                    case 20010:
                        text = "已存 tag 超过限制";
                        break;
                    default:
                        break;
                }
                // The result is only logged; nothing is shown to the user or stored.
                LogUtil.Log(text);
                break;
            default:
                break;
        }
    }
}
