/*
 * Binds event entries into view_event_item rows, each a full-width card whose height is fixed at a
 * 16:9 ratio of the screen width minus four common margins. onCreateViewHolder is overridden so
 * every inflated row gets that height. Each bind loads the image without rounding, sets the name
 * and opens EventDetailActivity with the event id under "intent_id".
 */
package com.solnonia.maidanmao.member.adapter.event;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.event.EventListRequest;
import com.solnonia.maidanmao.member.ui.event.EventDetailActivity;

import java.util.List;

public class EventListAdapter extends BaseRecyclerAdapter {
    private int imageHeight = 0;
    private int imageWidth = 0;

    public EventListAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
        // For example, a 1080-pixel screen with a 16-pixel common_margin gives a width of 1080 -
        // 64 = 1016 and a height of 1016 * 9 / 16 = 571, with integer division dropping the half.
        // The width is used only to derive the height.
        imageWidth = (int) (mContext.getResources().getDisplayMetrics().widthPixels - mContext.getResources().getDimension(R.dimen.common_margin) * 2 * 2);
        imageHeight = imageWidth * 9 / 16;
    }

    @Override
    public BaseHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createHolderView();
        // View.inflate with a null parent leaves the view without RecyclerView layout params, so
        // they are set here with the computed height.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, imageHeight));
        return new BaseHoder(view);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_event_item, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        final EventListRequest.EventListResponse.Data.Events events = (EventListRequest.EventListResponse.Data.Events) baseReponse;
        ImageLoderUtils.loadImageNoRound(events.img, (ImageView) hoder.getViewById(R.id.event_image));
        hoder.setText(R.id.event_name, events.name);

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EventDetailActivity.class);
                intent.putExtra("intent_id", events.id);
                mContext.startActivity(intent);
            }
        });
    }
}
