/*
 * Binds store events into rows that show the event name and a picture, and a tap opens
 * EventDetailActivity with the event id. Every row gets a fixed height, worked out once in the
 * constructor from the screen width at a 16:9 ratio.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.StoreDetailRequest;
import com.solnonia.maidanmao.member.ui.event.EventDetailActivity;

import java.util.List;

/**
 * 门店详情-活动列表
 */

public class DetailEventAdapter extends BaseRecyclerAdapter {
    /**
     * Width available for the event picture, in pixels, worked out once from the screen width.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    public DetailEventAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
        // The width is the screen width minus four common margins; for example, with 1080 px and a
        // 30 px margin it is 1080 - 120 = 960, giving a height of 960 * 9 / 16 = 540.
        imageWidth = (int) (mContext.getResources().getDisplayMetrics().widthPixels - mContext.getResources().getDimension(R.dimen.common_margin) * 2 * 2);
        imageHeight = imageWidth * 9 / 16;
    }

    @Override
    public BaseHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createHolderView();
        // This replaces the base creation step so that each row spans the list width at the fixed
        // 16:9 height rather than wrapping its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,imageHeight));
        return new BaseHoder(view);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_store_event, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        final StoreDetailRequest.StoreDetailResponse.Data.Events events = (StoreDetailRequest.StoreDetailResponse.Data.Events) baseReponse;
        hoder.setText(R.id.event_time, events.name);
        ImageLoderUtils.loadImageNoRound(events.icon, (ImageView) hoder.getViewById(R.id.event_image));
        // The listener captures this bind's event, so a recycled row opens the event it now shows.
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EventDetailActivity.class);
                intent.putExtra("intent_id",events.id);

                mContext.startActivity(intent);
            }
        });
    }
}
