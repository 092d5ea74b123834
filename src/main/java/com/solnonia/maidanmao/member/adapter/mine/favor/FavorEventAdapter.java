/*
 * Binds favorited events to rows, reusing the discount favorites layout and the same selection and
 * delete wiring. The checkbox mirrors each Data item's isSelected flag, and delete sends a one-id
 * list to FavorActivity.deleteFavor. Tapping the row opens EventDetailActivity with the item id.
 * It differs from the discount adapter only in its time line and its target activity.
 */
package com.solnonia.maidanmao.member.adapter.mine.favor;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.favor.FavorRequest;
import com.solnonia.maidanmao.member.ui.event.EventDetailActivity;
import com.solnonia.maidanmao.member.ui.mine.favor.FavorActivity;

import java.util.ArrayList;
import java.util.List;

public class FavorEventAdapter extends BaseRecyclerAdapter {
    public FavorEventAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        // Uses the same layout as FavorDiscountAdapter, so every view id read below must exist in
        // view_favor_discount_item.
        return View.inflate(mContext, R.layout.view_favor_discount_item, null);
    }

    @Override
    protected void initHolder(final BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);

        final FavorRequest.FavorResponse.Data youhuis = (FavorRequest.FavorResponse.Data) baseReponse;
        // Set from isSelected on every bind, so a recycled row does not show the previous item's
        // selection.
        if(youhuis.isSelected){
            ((AppCompatCheckBox) hoder.getViewById(R.id.select)).setChecked(true);
        }else{
            ((AppCompatCheckBox) hoder.getViewById(R.id.select)).setChecked(false);
        }
        ((AppCompatCheckBox) hoder.getViewById(R.id.select)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox has already toggled when this runs, so its checked state is stored
                // as the item's selection.
                youhuis.isSelected = ((AppCompatCheckBox) hoder.getViewById(R.id.select)).isChecked();
            }
        });
        ((AppCompatCheckBox) hoder.getViewById(R.id.select)).setButtonDrawable(R.drawable.sr_round_check);

        ImageLoderUtils.loadImage(youhuis.icon, (ImageView) hoder.getViewById(R.id.discount_image));
        hoder.setText(R.id.tv_discount_list_title, youhuis.name);
        hoder.setText(R.id.tv_discount_list_describe, youhuis.brief);
        // Only end_time is shown here, after a deadline label; begin_time is not read for events.
        hoder.setText(R.id.tv_discount_list_time, "截止时间: " + youhuis.end_time);

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EventDetailActivity.class);
                // The event id goes under intent_id, the same key the other favorite adapters use.
                intent.putExtra("intent_id", youhuis.id);
                mContext.startActivity(intent);
            }
        });
        hoder.getViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deleteFavor takes a list, so one id is wrapped. mContext must be a FavorActivity
                // or the cast fails.
                List<String> strings = new ArrayList<String>();
                strings.add(youhuis.id);
                ((FavorActivity)mContext).deleteFavor(strings);
            }
        });

    }
}
