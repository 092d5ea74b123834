/*
 * Shows one message passed in as a Parcelable extra and, when it carries a url, opens a lottery
 * detail screen from that url's query. startToActivity puts the item under INTENT_DATA; initView
 * reads it back, fills the time, title and content views and listens for taps on the content root,
 * which run onClick.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.XxmsgRequest;
import com.solnonia.maidanmao.member.ui.home.event.LotteryActivity;

import java.util.HashMap;
import java.util.Iterator;

public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener {

    private final static String INTENT_DATA = "intent_data";

    @Bind(R.id.time)
    TextView mTime;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.content)
    TextView mContent;
    @Bind(R.id.more)
    ImageView mMore;
    @Bind(R.id.content_rooter)
    LinearLayout mContentRooter;

    private XxmsgRequest.XxmsgResponse.Data.DataList mMessageInfo;

    /**
     * The DataList item is written as a Parcelable extra under INTENT_DATA, which initView reads
     * back with getParcelableExtra.
     */
    public static void startToActivity(Context context, XxmsgRequest.XxmsgResponse.Data.DataList dataList) {
        Intent intent = new Intent(context, MessageDetailsActivity.class);
        intent.putExtra(INTENT_DATA, dataList);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_message_details;
    }

    @Override
    protected void initView() {
        setTitle("消息详情");
        setBackEnable();
        mMessageInfo = getIntent().getParcelableExtra(INTENT_DATA);
        mTime.setText(mMessageInfo.time);
        mTitle.setText(mMessageInfo.title);
        mContent.setText(mMessageInfo.content);
        // The more arrow shows only when url is non-empty, the same test onClick applies before
        // parsing the url.
        if(!TextUtils.isEmpty(mMessageInfo.url)){
            mMore.setVisibility(View.VISIBLE);
        } else {
            mMore.setVisibility(View.GONE);
        }
        mContentRooter.setOnClickListener(this);
    }

    /**
     * No request is made; everything shown comes from the intent.
     */
    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // A tap on a message with an empty url does nothing.
        if(!TextUtils.isEmpty(mMessageInfo.url)) {
            Uri uri = Uri.parse(mMessageInfo.url);
            HashMap<String, String> schemeParams = new HashMap<>();
            // Copies each query name with its value into a map; for a name that appears twice,
            // getQueryParameter returns its first value.
            Iterator<String> iterator = uri.getQueryParameterNames().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                schemeParams.put(key, uri.getQueryParameter(key));
            }
            // Requires app=details plus non-empty qs and gid. For example,
            // "?app=details&qs=12&gid=ab" opens LotteryActivity with 12 and "ab". A non-numeric qs
            // makes Integer.parseInt throw NumberFormatException, and the link is ignored.
            if (!TextUtils.isEmpty(schemeParams.get("app")) && schemeParams.get("app").equals("details")
                    && !TextUtils.isEmpty(schemeParams.get("qs")) && !TextUtils.isEmpty(schemeParams.get("gid"))) {
                try {
                    LotteryActivity.startToActivity(mContext, Integer.parseInt(schemeParams.get("qs")), schemeParams.get("gid"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
