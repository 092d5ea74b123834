/*
 * Binds cart entries into view_car_item rows with image, name, attr and either a score or a yuan
 * price, depending on isScore. Each row's CountView gets its minimum and maximum from the entry,
 * and overMax shows a toast. Count changes and the delete button are forwarded to the hosting
 * CartActivity with the holder's current adapter position.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.commmon.widget.CountView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.CartRequest;
import com.solnonia.maidanmao.member.ui.home.CartActivity;

import java.util.List;

public class CartAdapter extends BaseRecyclerAdapter {
    /**
     * A value of 1 shows carts.score with the points suffix; any other value shows carts.price
     * with a yuan sign. Rows already on screen keep their text until they are rebound.
     */
    private int isScore = 1;

    public CartAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_car_item, null);
    }

    public void setIsScore(int isScore) {
        this.isScore = isScore;
    }

    @Override
    protected void initHolder(final BaseHoder hoder, BaseResponseItem baseReponse, final int position) {
        super.initHolder(hoder, baseReponse);
        final CartRequest.CartResponse.Data.Carts carts = (CartRequest.CartResponse.Data.Carts) baseReponse;
        ImageLoderUtils.loadImage(carts.icon, (ImageView) hoder.getViewById(R.id.product_image));
        hoder.setText(R.id.name, carts.name);
        if(isScore==1){
            hoder.setText(R.id.price, carts.score + " 积分");
        } else {
            hoder.setText(R.id.price,"¥"+carts.price);
        }
        hoder.setText(R.id.attr, carts.attr);
        CountView countView = (CountView) hoder.getViewById(R.id.number);

        // A zero max_count or min_count means no explicit limit. The max falls back to
        // Integer.MAX_VALUE when kucun is 0, otherwise to kucun, and the min falls back to 1. For
        // example, kucun 5, max_count 0 and min_count 0 give a range of 1 to 5.
        if (carts.kucun == 0) {
            countView.setMaxAndMinCount(carts.max_count==0?Integer.MAX_VALUE:carts.max_count, carts.min_count==0?1:carts.min_count);
        } else {
            countView.setMaxAndMinCount(carts.max_count==0?carts.kucun:carts.max_count, carts.min_count==0?1:carts.min_count);
        }

        countView.setCount(CommonUtils.stringToInteger(carts.number));
        hoder.getViewById(R.id.delete_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of using the bound position, so
                // earlier removals do not shift it. NO_POSITION is returned while the holder is
                // removed or awaiting layout, and the click is then ignored.
                int adapterPosition = hoder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    ((CartActivity) mContext).deleteCartItem(carts, adapterPosition);
                }
            }
        });
        countView.setCountChangeListener(new CountView.CountChangeListener() {
            @Override
            public void change(int count) {
                int adapterPosition = hoder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    ((CartActivity) mContext).setCartNumber(carts, count + "", adapterPosition);
                }
            }

            @Override
            public void overMax() {
                CommonUtils.toastMessage(mContext,  "已经达到购买上限");
            }
        });
    }
}
