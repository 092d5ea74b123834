/*
 * Shows messages in one layout with title, content and an unread dot, and reports taps back to
 * MessageActivity.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.view.View;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.XxmsgRequest;
import com.solnonia.maidanmao.member.ui.home.MessageActivity;
import com.solnonia.maidanmao.widget.BaRecyclerAdapter;

import java.util.List;

/**
 * description 消息
 */

public class MessageAdapter extends BaRecyclerAdapter<XxmsgRequest.XxmsgResponse.Data.DataList> {
    public MessageAdapter(Context mContext, List<XxmsgRequest.XxmsgResponse.Data.DataList> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected int getResourceByPosition(int position) {
        return R.layout.view_message_item;
    }

    @Override
    protected void initContents(BaseHoder hoder, XxmsgRequest.XxmsgResponse.Data.DataList dataList, final int position) {
        hoder.setText(R.id.title, dataList.title);
        hoder.setText(R.id.content, dataList.content + "\n");

        // Only is_read equal to 0 shows the dot. Other values use INVISIBLE rather than GONE, so
        // the dot keeps its space and the row does not shift.
        if (dataList.is_read == 0) {
            hoder.getViewById(R.id.red_dot).setVisibility(View.VISIBLE);
        } else {
            hoder.getViewById(R.id.red_dot).setVisibility(View.INVISIBLE);
        }

        // The context must be a MessageActivity. The position captured at bind time is what
        // readMessage receives.
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MessageActivity) mContext).readMessage(position);
            }
        });
    }
}
