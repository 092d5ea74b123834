/*
 * Feeds notice names into an auto-scrolling view: the base class asks for the item count and the
 * layout id, then calls intContentView with each inflated item and its position, which sets
 * alarm_text from the notice at that index.
 */
package com.solnonia.maidanmao.member.adapter;

import android.view.View;
import android.widget.TextView;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.HomePageRequest;
import com.solnonia.maidanmao.widget.autoscroll.AutoScrollAdapter;

import java.util.List;

public class HomeScrollAdapter extends AutoScrollAdapter {
    private List<HomePageRequest.Notice> mNotices;

    public HomeScrollAdapter(List<HomePageRequest.Notice> notices) {
        mNotices = notices;
    }

    @Override
    protected int getItemCount() {
        return mNotices.size();
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.view_home_alarm_item;
    }

    @Override
    protected void intContentView(View view, int position) {
        HomePageRequest.Notice notice = mNotices.get(position);
        TextView textView = (TextView) view.findViewById(R.id.alarm_text);
        textView.setText(notice.name);
    }
}
