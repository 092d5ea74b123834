/*
 * Lays out an order as grouped areas, one per CartList, for the IosRecyclerAdapter base class.
 * getAreaSize and getCellCount fix the structure, and the base class then asks for a title,
 * content cells and a footer per area. The title shows the supplier, each content cell shows one
 * goods_list entry, and the footer works out the delivery fee, discount and amounts shown for that
 * cart list.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.imagepacker.picasso.GlideUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.DoBuy1Request;
import com.solnonia.maidanmao.widget.IosRecyclerAdapter;

import java.util.List;

public class DoCarProductAdapter extends IosRecyclerAdapter {
    /**
     * The caller's list is kept by reference, and every areaPosition and index the base class
     * passes is looked up in it.
     */
    private List<DoBuy1Request.DoBuy1Response.Data.CartList> mCartLists;

    public DoCarProductAdapter(Context context, List<DoBuy1Request.DoBuy1Response.Data.CartList> cartLists) {
        super(context);
        mCartLists = cartLists;
    }

    @Override
    protected int getCellTitleResource(int areaPosition) {
        return R.layout.view_new_do_order_item_title;
    }

    @Override
    protected void initCellTitleView(BaseHoder hoder, int areaPosition) {
        hoder.setText(R.id.store_name, mCartLists.get(areaPosition).supplier);
    }

    @Override
    protected int getFooterResource(int areaPosition) {
        return R.layout.view_new_order_item_footer;
    }

    @Override
    protected void initFooterView(BaseHoder hoder, int areaPosition) {
        DoBuy1Request.DoBuy1Response.Data.CartList cartList = mCartLists.get(areaPosition);

        // The total starts from total_price, and the delivery fee is added only when is_myf parses
        // to 0. For example, total_price "50", is_myf "0" and delivery_fee "5" give 55.0, shown as
        // "总计 ¥55.0", because the double is concatenated as is.
        String totalInfo = "总计 ¥";
        double price = CommonUtils.stringToDouble(cartList.total_price);
        if (CommonUtils.stringToDouble(cartList.is_myf) == 0) {
            hoder.getViewById(R.id.delivery_free).setVisibility(View.GONE);
            TextView deliveryPrice = (TextView) hoder.getViewById(R.id.delivery_price);
            // The flag is cleared with AND NOT because a reused footer may still carry the
            // strike-through from an area where delivery was free.
            deliveryPrice.getPaint().setFlags(deliveryPrice.getPaint().getFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            deliveryPrice.setText("¥" + cartList.delivery_fee);
            price += CommonUtils.stringToDouble(cartList.delivery_fee);

        } else {
            // When is_myf is nonzero, the fee is still shown but struck through beside the
            // free-delivery label, and it is not added to price.
            hoder.getViewById(R.id.delivery_free).setVisibility(View.VISIBLE);
            TextView deliveryPrice = (TextView) hoder.getViewById(R.id.delivery_price);
            deliveryPrice.setText("¥" + cartList.delivery_fee);
            deliveryPrice.getPaint().setFlags(deliveryPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        totalInfo += price;

        // A nonzero is_mlj shows the discount row and appends the amount to the total line, but
        // price is not reduced by it.
        if (CommonUtils.stringToDouble(cartList.is_mlj) == 0) {
            hoder.getViewById(R.id.discount_item).setVisibility(View.GONE);
        } else {
            hoder.getViewById(R.id.discount_item).setVisibility(View.VISIBLE);
            hoder.setText(R.id.discount_price, "-¥" + cartList.is_mlj);
            totalInfo += " (已优惠 ¥" + cartList.is_mlj + ")";
        }
        hoder.setText(R.id.total_price, totalInfo);
        // The amount due is shown straight from pay_price rather than computed from the values
        // above.
        hoder.setText(R.id.will_price, "待支付 ¥" + cartList.pay_price);
    }

    @Override
    protected int getContentResource(int areaPosition) {
        return R.layout.view_docar_product_item;
    }

    @Override
    protected void initContentView(BaseHoder hoder, int areaPosition, int index) {
        // index ranges over goods_list of this area, up to the size returned by getCellCount.
        DoBuy1Request.DoBuy1Response.Data.CartList.GoodsList goodsList = mCartLists.get(areaPosition).goods_list.get(index);

        GlideUtils.loadUrlImage((ImageView) hoder.getViewById(R.id.product_image), goodsList.icon);
        hoder.setText(R.id.name, goodsList.name);
        hoder.setText(R.id.sub_name, goodsList.sub_name);
        hoder.setText(R.id.price, "¥" + goodsList.price);
        hoder.setText(R.id.buy_number, "x" + goodsList.number);
    }

    @Override
    protected int getAreaSize() {
        return mCartLists.size();
    }

    @Override
    protected int getCellCount(int areaPosition) {
        return mCartLists.get(areaPosition).goods_list.size();
    }
}
