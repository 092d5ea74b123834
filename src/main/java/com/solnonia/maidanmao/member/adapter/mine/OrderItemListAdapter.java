/*
 * Fills one row per order item into view_product_item, showing the image, name, sub-name, price,
 * count and status label. The left and right buttons, and what they do, are chosen from the item's
 * leftbtn and rigthbtn codes. Every action goes to methods on the host context, which is cast to
 * OrderActivity, so this adapter works only inside that activity. The order id passed to the
 * constructor is shared by all rows and is used only by the promotion-coupon action. Tapping the
 * row opens ProductDetailActivity for the item's deal.
 */
package com.solnonia.maidanmao.member.adapter.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.OrderRequest;
import com.solnonia.maidanmao.member.ui.home.ProductDetailActivity;
import com.solnonia.maidanmao.member.ui.mine.order.OrderActivity;

import java.util.List;

public class OrderItemListAdapter extends BaseRecyclerAdapter{
    private int order_status;
    private int pay_status;
    /**
     * One order id for the whole list, unlike orderItem.id, which identifies a single item.
     */
    private String orderID;
    public OrderItemListAdapter(Context mContext, List<BaseResponseItem> reponses, int order_status, int pay_status, String orderId) {
        super(mContext, reponses);
        this.order_status = order_status;
        this.pay_status = pay_status;
        this.orderID = orderId;
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_product_item, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        final OrderRequest.OrderResponse.Data.Orders.OrderItem orderItem = (OrderRequest.OrderResponse.Data.Orders.OrderItem) baseReponse;
        ImageLoderUtils.loadImage(orderItem.deal_icon, (ImageView) hoder.getViewById(R.id.iv_product_image));
        hoder.setText(R.id.tv_product_name, orderItem.name);
        hoder.setText(R.id.sub_name, orderItem.sub_name);
        // unit_price "12.5" and number 2 display as "¥12.5" and "x2".
        hoder.setText(R.id.tv_product_price,"¥" +  orderItem.unit_price);
        hoder.setText(R.id.product_count,"x" + orderItem.number);
        ((TextView)hoder.getViewById(R.id.label)).setText(orderItem.status);

        // For leftbtn, -1 hides the button, 1 shows "拒绝收货" wired to refuseReceive, and 3 shows
        // "投诉" wired to complaint, each receiving the item id. Any other value leaves the button's
        // visibility, text and listener as they already were on this view.
        if (orderItem.leftbtn == -1) {
            hoder.getViewById(R.id.btn_left).setVisibility(View.GONE);
        } else if (orderItem.leftbtn == 1) {
            hoder.getViewById(R.id.btn_left).setVisibility(View.VISIBLE);
            ((TextView) hoder.getViewById(R.id.btn_left)).setText("拒绝收货");
            ((TextView) hoder.getViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OrderActivity)mContext).refuseReceive(orderItem.id);
                }
            });
        } else if (orderItem.leftbtn == 3) {
            hoder.getViewById(R.id.btn_left).setVisibility(View.VISIBLE);
            ((TextView)hoder.getViewById(R.id.btn_left)).setText("投诉");
            ((TextView)hoder.getViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OrderActivity)mContext).complaint(orderItem.id);
                }
            });
        }
        // For rigthbtn, -1 hides the button; any other value shows it. Codes 1, 3 and 2 set their
        // own labels, and codes 4 and 5 share the label "退款". Any other shown code keeps whatever
        // text the view already had.
        if (orderItem.rigthbtn == -1) {
            hoder.getViewById(R.id.btn_right).setVisibility(View.GONE);
        } else {
            hoder.getViewById(R.id.btn_right).setVisibility(View.VISIBLE);
            if (orderItem.rigthbtn == 1) {
                ((TextView)hoder.getViewById(R.id.btn_right)).setText("我要点评");
            } else if (orderItem.rigthbtn == 3) {
                ((TextView)hoder.getViewById(R.id.btn_right)).setText("确认收货");
            } else if (orderItem.rigthbtn == 2) {
                ((TextView)hoder.getViewById(R.id.btn_right)).setText("查看促销券");
            } else if(orderItem.rigthbtn == 4 || orderItem.rigthbtn == 5) {
                ((TextView)hoder.getViewById(R.id.btn_right)).setText("退款"); /*退款，优惠券*/
            }
        }
        ((TextView) hoder.getViewById(R.id.btn_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branches follow the same codes as the labels above. Code 1 passes deal_id,
                // deal_icon and courier_id; code 2 passes the order-level orderID. Codes 4 and 5
                // look the same to the user but call refundNormalOrder and refundCouponOrder
                // respectively, each with the item id. Other codes do nothing.
                if (orderItem.rigthbtn == 1) { //未点评
                    ((OrderActivity) mContext).addDP(orderItem.deal_id, orderItem.deal_icon, orderItem.courier_id);
                } else if (orderItem.rigthbtn == 3) { //确认收货
                    ((OrderActivity) mContext).hasReceived(orderItem.id); //订单详情id
                } else if (orderItem.rigthbtn == 2) {
                    ((OrderActivity) mContext).showCx(orderID); //参数：订单id
                }else if(orderItem.rigthbtn == 4){
                    ((OrderActivity) mContext).refundNormalOrder(orderItem.id);
                }else if(orderItem.rigthbtn == 5){
                    ((OrderActivity) mContext).refundCouponOrder(orderItem.id);
                }
            }
        });

        // The message view is shown only when memo is non-empty; tapping it passes the memo to
        // alertMessage on the host.
        if (TextUtils.isEmpty(orderItem.memo)) {
            hoder.getViewById(R.id.message).setVisibility(View.GONE);
        } else {
            hoder.getViewById(R.id.message).setVisibility(View.VISIBLE);
        }
        ((TextView) hoder.getViewById(R.id.message)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OrderActivity) mContext).alertMessage(orderItem.memo);
            }
        });

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deal id is passed to ProductDetailActivity under the extra key "intent_id".
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("intent_id", orderItem.deal_id);
                mContext.startActivity(intent);
            }
        });
    }

}
