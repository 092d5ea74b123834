/*
 * Binds each left-message record into a row showing the message, the reply or a no-reply
 * placeholder, and both timestamps. Delete taps are reported by message id to a listener set
 * through setMessageDelectListener.
 */
package com.solnonia.maidanmao.member.adapter.mine.leavemessage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.leavemessage.MessageHistoryRequest;

import java.util.List;

public class MessageHistoryAdapter extends BaseRecyclerAdapter {
    private MessageDelectListener messageDelectListener;

    public MessageHistoryAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_leave_message_item, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, final BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        final MessageHistoryRequest.MessageHistoryResponse.Data.Liuyans liuyans = (MessageHistoryRequest.MessageHistoryResponse.Data.Liuyans) baseReponse;
        // Server text marks line breaks as <br/>, so both the message and the reply swap it for a
        // newline before display.
        hoder.setText(R.id.message_content, liuyans.content.replace("<br/>", "\n"));
        hoder.setText(R.id.message_back_content, "【回复内容】" + liuyans.reply.replace("<br/>", "\n"));
        hoder.setText(R.id.message_create_time, "留言时间: " + liuyans.create_time);
        hoder.setText(R.id.message_replytime, "回复时间: " + liuyans.reply_time);
        // The reply-time row is made visible on every bind and hidden again below when there is no
        // reply, so a row never keeps the state of an item shown in it before.
        hoder.getViewById(R.id.message_replytime).setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(liuyans.reply)) {
            // An empty reply overwrites the reply text set above with the "no reply yet"
            // placeholder.
            hoder.setText(R.id.message_back_content, "暂无回复内容");
            hoder.getViewById(R.id.message_replytime).setVisibility(View.GONE);
        }
        hoder.getViewById(R.id.message_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (messageDelectListener != null) {
                    messageDelectListener.delete(liuyans.id);
                }
            }
        });
    }

    public void setMessageDelectListener(MessageDelectListener messageDelectListener) {
        this.messageDelectListener = messageDelectListener;
    }

    public interface MessageDelectListener {
        void delete(String id);
    }
}
