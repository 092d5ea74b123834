/*
 * Renders an order's detail as sections: one title row per supplier group from mSupItems, followed
 * by one product row per entry in that group's sup_item list. Each product row turns the numeric
 * leftbtn and rigthbtn codes into visible action buttons. Taps on those buttons are forwarded,
 * with the item id, to methods on OrderDetailsActivity, so the context passed in must be that
 * activity. The base IosRecyclerAdapter drives the calls through getAreaSize, getCellCount and the
 * init methods.
 */
package com.solnonia.maidanmao.member.adapter.mine.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.orders.OrderDetailsRequest;
import com.solnonia.maidanmao.member.ui.home.StoreDetailActivity;
import com.solnonia.maidanmao.member.ui.mine.order.OrderDetailsActivity;
import com.solnonia.maidanmao.widget.IosRecyclerAdapter;

import java.util.List;

public class OrderDetailAdapter extends IosRecyclerAdapter {
    /**
     * Held by reference as passed to the constructor; each element's sup_item list supplies that
     * section's rows.
     */
    private List<OrderDetailsRequest.OrderDetailsResponse.Data.OrderItemSup> mSupItems;
    /**
     * The order id is used only by the view-coupons action, which works on the whole order rather
     * than on a single item.
     */
    private String mOderID = "";

    public OrderDetailAdapter(Context context, List<OrderDetailsRequest.OrderDetailsResponse.Data.OrderItemSup> supItems, String orderId) {
        super(context);
        this.mSupItems = supItems;
        this.mOderID = orderId;
    }

    @Override
    protected int getCellTitleResource(int areaPosition) {
        return R.layout.view_order_detail_item_title;
    }

    @Override
    protected void initCellTitleView(BaseHoder hoder, int areaPosition) {
        super.initCellTitleView(hoder, areaPosition);
        final OrderDetailsRequest.OrderDetailsResponse.Data.OrderItemSup orderItemSup = mSupItems.get(areaPosition);
        hoder.setText(R.id.name, orderItemSup.name);
        // Tapping the group title opens that store's detail page by its location_id.
        hoder.getViewById(R.id.item_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreDetailActivity.startToActivity(mContext, orderItemSup.location_id);
            }
        });
    }

    @Override
    protected int getContentResource(int areaPosition) {
        return R.layout.view_product_item;
    }

    @Override
    protected void initContentView(BaseHoder hoder, int areaPosition, int index) {
        final OrderDetailsRequest.OrderDetailsResponse.Data.OrderItemSup.SupItem orderItem = mSupItems.get(areaPosition).sup_item.get(index);
        ImageLoderUtils.loadImage(orderItem.deal_icon, (ImageView) hoder.getViewById(R.id.iv_product_image));
        hoder.setText(R.id.tv_product_name, orderItem.status);
        hoder.setText(R.id.sub_name, orderItem.sub_name);
        hoder.setText(R.id.tv_product_price, "¥" + orderItem.unit_price);
        hoder.setText(R.id.product_count, "x" + orderItem.number);
        ((TextView) hoder.getViewById(R.id.label)).setText(orderItem.status);
        // Left button: -1 hides it, 1 shows "refuse receipt" and 3 shows "complaint". Any other
        // code leaves the button's visibility, text and listener as the previous bind set them.
        if (orderItem.leftbtn == -1) {
            hoder.getViewById(R.id.btn_left).setVisibility(View.GONE);
        } else if (orderItem.leftbtn == 1) {
            hoder.getViewById(R.id.btn_left).setVisibility(View.VISIBLE);
            ((TextView) hoder.getViewById(R.id.btn_left)).setText("拒绝收货");
            ((TextView) hoder.getViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OrderDetailsActivity) mContext).refuseReceive(orderItem.id);
                }
            });
        } else if (orderItem.leftbtn == 3) {
            hoder.getViewById(R.id.btn_left).setVisibility(View.VISIBLE);
            ((TextView) hoder.getViewById(R.id.btn_left)).setText("投诉");
            ((TextView) hoder.getViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OrderDetailsActivity) mContext).complaint(orderItem.id);
                }
            });
        }
        // The right button is hidden only for -1. Code 1 labels it review, 2 view coupons, 3
        // confirm receipt, and both 4 and 5 refund.
        if (orderItem.rigthbtn == -1) {
            hoder.getViewById(R.id.btn_right).setVisibility(View.GONE);
        } else {
            hoder.getViewById(R.id.btn_right).setVisibility(View.VISIBLE);
            if (orderItem.rigthbtn == 1) {
                ((TextView) hoder.getViewById(R.id.btn_right)).setText("我要点评");
            } else if (orderItem.rigthbtn == 3) {
                ((TextView) hoder.getViewById(R.id.btn_right)).setText("确认收货");
            } else if (orderItem.rigthbtn == 2) {
                ((TextView) hoder.getViewById(R.id.btn_right)).setText("查看促销券");
            } else if (orderItem.rigthbtn == 4 || orderItem.rigthbtn == 5) {
                ((TextView) hoder.getViewById(R.id.btn_right)).setText("退款");
            }
        }
        ((TextView) hoder.getViewById(R.id.btn_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is read again at tap time. Code 4 starts a normal refund and 5 a
                // coupon-order refund even though both buttons read the same, and 2 passes the
                // order id instead of the item id.
                if (orderItem.rigthbtn == 1) {
                    ((OrderDetailsActivity) mContext).addDP(orderItem.id, orderItem.deal_icon, orderItem.courier_id);
                } else if (orderItem.rigthbtn == 3) {
                    ((OrderDetailsActivity) mContext).hasReceived(orderItem.id);
                } else if (orderItem.rigthbtn == 2) {
                    ((OrderDetailsActivity) mContext).showCx(mOderID);
                } else if (orderItem.rigthbtn == 4) {
                    ((OrderDetailsActivity) mContext).refundNormalOrder(orderItem.id);
                } else if (orderItem.rigthbtn == 5) {
                    ((OrderDetailsActivity) mContext).refundCouponOrder(orderItem.id);
                }
            }
        });
        // The message view appears only when the item has a memo; tapping it shows the memo text
        // through the activity.
        if (TextUtils.isEmpty(orderItem.memo)) {
            hoder.getViewById(R.id.message).setVisibility(View.GONE);
        } else {
            hoder.getViewById(R.id.message).setVisibility(View.VISIBLE);
        }
        ((TextView) hoder.getViewById(R.id.message)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OrderDetailsActivity) mContext).alertMessage(orderItem.memo);
            }
        });
    }

    @Override
    protected int getAreaSize() {
        // One section per supplier group.
        return mSupItems.size();
    }

    @Override
    protected int getCellCount(int areaPosition) {
        // The row count per section is the size of that group's sup_item list, which must not be
        // null.
        return mSupItems.get(areaPosition).sup_item.size();
    }
}
