/*
 * Binds each of the user's signed-up events to a row built from view_mine_event_list. The row
 * image is the event's QR code when it has one and the icon otherwise, and the text lines are
 * built from the item's fields. Two taps are wired: the detail button opens JoinEventActivity with
 * the event id and status, and the code layer asks the hosting MyEventActivity to show or dismiss
 * the QR code. Items must be MyEventRequest.MyEventResponse.Data objects.
 */
package com.solnonia.maidanmao.member.adapter.mine.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.event.MyEventRequest;
import com.solnonia.maidanmao.member.ui.event.JoinEventActivity;
import com.solnonia.maidanmao.member.ui.mine.event.MyEventActivity;

import java.util.List;

public class MyEventAdapter extends BaseRecyclerAdapter {
    public MyEventAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_mine_event_list, null);

    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);

        // Every list item must be this Data type, or the cast throws ClassCastException when the
        // row is bound.
        final MyEventRequest.MyEventResponse.Data event = (MyEventRequest.MyEventResponse.Data) baseReponse;

        // TextUtils.isEmpty is true for both null and "", so an event with no qrcode falls back to
        // its icon in the same ImageView.
        if (TextUtils.isEmpty(event.qrcode)){
            ImageLoderUtils.loadImage(event.icon, (ImageView) hoder.getViewById(R.id.event_icon));
        }else {
            ImageLoderUtils.loadImage(event.qrcode,(ImageView) hoder.getViewById(R.id.event_icon));
        }

        hoder.setText(R.id.event_title, event.name);
        // Concatenates return_score and return_point into one line with no number formatting, so
        // the values appear exactly as their string forms.
        hoder.setText(R.id.event_describe, "返回" + event.return_score + "积分 " + event.return_point + "分享金");
        hoder.setText(R.id.event_end_time, "有效期至: " + event.event_end_time);
        hoder.setText(R.id.event_sn, "序列号: " + event.event_sn);

        // Status 0 gives the button its edit label and any other value its view label; the same
        // status is passed on to JoinEventActivity below.
        if (event.status == 0) {
            hoder.setText(R.id.event_detail, "修改报名资料");
        } else {
            hoder.setText(R.id.event_detail, "查看报名资料");
        }

        hoder.getViewById(R.id.event_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JoinEventActivity.startToActivity(mContext, event.event_id, event.status);
            }
        });

        hoder.getViewById(R.id.code_layer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mContext must be a MyEventActivity, because the cast fails for any other
                // context. Both branches pass qrcode, which is null or "" in the dismiss branch.
                if (!TextUtils.isEmpty(event.qrcode)) {
                    ((MyEventActivity) mContext).showCode(event.qrcode);
                }else {
                    ((MyEventActivity)mContext).dismissCode(event.qrcode);
                }
            }
        });

    }


}
