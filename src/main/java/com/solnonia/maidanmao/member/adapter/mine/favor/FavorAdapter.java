/*
 * Shows favorited products as rows, each with a selection checkbox, a delete button and a tap
 * target that opens ProductDetailActivity. Selection is stored on each Data item's isSelected flag
 * rather than in the row view, so it follows the item when rows are recycled. Deletion is handed
 * to the hosting FavorActivity as a list holding one id, which means mContext must be that
 * activity.
 */
package com.solnonia.maidanmao.member.adapter.mine.favor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.favor.FavorRequest;
import com.solnonia.maidanmao.member.ui.home.ProductDetailActivity;
import com.solnonia.maidanmao.member.ui.mine.favor.FavorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏商品列表的适配器
 */
public class FavorAdapter extends BaseRecyclerAdapter {



    public FavorAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_favor_product_list_item, null);

    }


    @Override
    protected void initHolder(final BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        final FavorRequest.FavorResponse.Data dealdata = (FavorRequest.FavorResponse.Data) baseReponse;
      // Rows are recycled, so the checkbox is reset from isSelected on every bind rather than
      // keeping the state of the item it showed before.
      final  AppCompatCheckBox checkBox = (AppCompatCheckBox) hoder.getViewById(R.id.select);
        checkBox.setButtonDrawable(R.drawable.sr_round_check);
        if(dealdata.isSelected){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A checkbox toggles itself before its click listener runs, so isChecked here
                // already holds the new choice, and that value is copied onto the item.
                dealdata.isSelected = checkBox.isChecked();
            }
        });

        hoder.setText(R.id.product_title, dealdata.sub_name);
        hoder.setText(R.id.product_info, dealdata.brief);
        // Prices are appended as given, so a value such as 9.9 shows as "9.9" followed by the
        // currency suffix.
        hoder.setText(R.id.current_price, dealdata.current_price + "元");
        hoder.setText(R.id.origin_price, "原价" + dealdata.origin_price + "元");
        hoder.setText(R.id.has_sell_number, "已售" +dealdata.buy_count );
        TextView textView = (TextView) hoder.getViewById(R.id.origin_price);
        // OR-ing STRIKE_THRU_TEXT_FLAG keeps the paint's other flags. Applying it again on a
        // recycled row changes nothing, because the flag is already set.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        ImageLoderUtils.loadImageNoRound(dealdata.icon, (ImageView) hoder.getViewById(R.id.product_img));

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes both the product name and its id as extras, under the keys
                // intent_product_name and intent_id.
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("intent_product_name", dealdata.sub_name);
                intent.putExtra("intent_id", dealdata.id);
                mContext.startActivity(intent);
            }
        });
        hoder.getViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deleteFavor takes a list of ids, so a single row's delete wraps this one id. The
                // cast fails unless mContext is a FavorActivity.
                List<String> strings = new ArrayList<String>();
                strings.add(dealdata.id);
                ((FavorActivity)mContext).deleteFavor(strings);
            }
        });

    }

    /**
     * Only delegates to the base count and adds no rows of its own.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
