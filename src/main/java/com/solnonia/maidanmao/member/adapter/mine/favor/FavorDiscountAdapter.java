/*
 * Binds favorited discounts to rows of view_favor_discount_item. The checkbox mirrors each Data
 * item's isSelected flag, and the delete button hands a one-id list to FavorActivity.deleteFavor.
 * Tapping the row opens DiscountDetailActivity with the item id. mContext must be a FavorActivity
 * for the delete cast to succeed.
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
import com.solnonia.maidanmao.member.ui.discount.DiscountDetailActivity;
import com.solnonia.maidanmao.member.ui.mine.favor.FavorActivity;

import java.util.ArrayList;
import java.util.List;

public class FavorDiscountAdapter extends BaseRecyclerAdapter {
    public FavorDiscountAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_favor_discount_item, null);
    }

    @Override
    protected void initHolder(final BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);

        // Every item must be a FavorRequest.FavorResponse.Data, or this cast throws when the row
        // is bound.
        final FavorRequest.FavorResponse.Data youhuis = (FavorRequest.FavorResponse.Data) baseReponse;
        // Recycled rows keep the previous item's checked state, so it is set from isSelected on
        // every bind.
        if(youhuis.isSelected){
            ((AppCompatCheckBox) hoder.getViewById(R.id.select)).setChecked(true);
        }else{
            ((AppCompatCheckBox) hoder.getViewById(R.id.select)).setChecked(false);
        }
        ((AppCompatCheckBox) hoder.getViewById(R.id.select)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox is looked up again through the holder. It has already toggled by
                // the time onClick runs, so its state is the new selection.
                youhuis.isSelected = ((AppCompatCheckBox) hoder.getViewById(R.id.select)).isChecked();
            }
        });
        ((AppCompatCheckBox) hoder.getViewById(R.id.select)).setButtonDrawable(R.drawable.sr_round_check);

        ImageLoderUtils.loadImage(youhuis.icon, (ImageView) hoder.getViewById(R.id.discount_image));
        hoder.setText(R.id.tv_discount_list_title, youhuis.name);
        hoder.setText(R.id.tv_discount_list_describe, youhuis.brief);
        // Shows the validity window as begin_time, a separator and then end_time, joined without
        // any date formatting.
        hoder.setText(R.id.tv_discount_list_time, youhuis.begin_time + " 至 " + youhuis.end_time);

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DiscountDetailActivity.class);
                // Only the id is passed, under intent_id; unlike the product list, no name extra
                // is sent.
                intent.putExtra("intent_id", youhuis.id);
                mContext.startActivity(intent);
            }
        });
        hoder.getViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps the single id in a list because deleteFavor takes a list of ids.
                List<String> strings = new ArrayList<String>();
                strings.add(youhuis.id);
                ((FavorActivity)mContext).deleteFavor(strings);
            }
        });

    }
}
