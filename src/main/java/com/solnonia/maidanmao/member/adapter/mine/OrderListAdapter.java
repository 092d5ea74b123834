/*
 * Binds a grouped order list in which each order is one area. Each area has a title row with the
 * highlighted order number and status text, one content row per order item, and a footer with
 * price totals and action buttons. getAreaSize and getCellCount take their counts from the order
 * list and from each order's item list. The adapter then supplies layouts and binding per
 * position. Button labels and taps come from the leftbtn and rigthbtn flags on orders and items,
 * and action taps cast the context to OrderActivity, so the adapter must be created with one.
 * Detail taps open OrderDetailsActivity instead.
 */
package com.solnonia.maidanmao.member.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.commmon.utils.stylestring.StyleString;
import com.solnonia.commmon.utils.stylestring.StyleStringBuilder;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.OrderRequest;
import com.solnonia.maidanmao.member.ui.mine.order.OrderActivity;
import com.solnonia.maidanmao.member.ui.mine.order.OrderDetailsActivity;
import com.solnonia.maidanmao.widget.IosRecyclerAdapter;

import java.util.List;

public class OrderListAdapter extends IosRecyclerAdapter {

    /**
     * Orders indexed by area position. The list is kept by reference, so it must still match the
     * adapter's counts whenever rows are bound again.
     */
    private List<OrderRequest.OrderResponse.Data.Orders> mReponses;

    public OrderListAdapter(Context mContext, List<OrderRequest.OrderResponse.Data.Orders> reponses) {
        super(mContext);
        mReponses = reponses;
    }

    @Override
    protected int getCellTitleResource(int areaPosition) {
        return R.layout.view_order_title;
    }

    @Override
    protected void initCellTitleView(BaseHoder hoder, int areaPosition) {
        super.initCellTitleView(hoder, areaPosition);
        // areaPosition indexes straight into mReponses, so it must be below getAreaSize().
        OrderRequest.OrderResponse.Data.Orders orders = mReponses.get(areaPosition);

        StyleStringBuilder styleStringBuilder = new StyleStringBuilder();
        styleStringBuilder.append("订单号: ");
        // Only the order number is coloured; the label prefix keeps the TextView's default style.
        StyleString styleString = new StyleString(orders.order_sn);
        styleString.setForegroundColor(mContext.getResources().getColor(R.color.orange));
        styleStringBuilder.append(styleString);
        ((TextView) hoder.getViewById(R.id.order_number)).setText(styleStringBuilder.build());

        // Status is shown exactly as the order carries it, with no mapping.
        hoder.setText(R.id.order_status,orders.status);
    }

    @Override
    protected int getFooterResource(int areaPosition) {
        return R.layout.view_order_list_bottom;
    }

    @Override
    protected void initFooterView(BaseHoder hoder, int areaPosition) {
        super.initFooterView(hoder, areaPosition);
        // Final so the listeners below can capture it; they read its flags when tapped, not when
        // bound.
        final OrderRequest.OrderResponse.Data.Orders orderInfos = mReponses.get(areaPosition);

        StyleStringBuilder styleStringBuilder = new StyleStringBuilder();
        styleStringBuilder.append("总额: ");
        // Example: total_price 30 and pay_amount 25 give the two prefixes followed by 30元 and 25元,
        // each in the text_size_info size and cat_alpha_red_color colour.
        StyleString styleString = new StyleString(orderInfos.total_price + "元");
        styleString.setFontSizePX((int) mContext.getResources().getDimension(R.dimen.text_size_info));
        styleString.setForegroundColor(mContext.getResources().getColor(R.color.cat_alpha_red_color));
        styleStringBuilder.append(styleString);
        styleStringBuilder.append(" 已付: ");
        styleString = new StyleString(orderInfos.pay_amount + "元");
        styleString.setFontSizePX((int) mContext.getResources().getDimension(R.dimen.text_size_info));
        styleString.setForegroundColor(mContext.getResources().getColor(R.color.cat_alpha_red_color));
        styleStringBuilder.append(styleString);
        ((TextView) hoder.getViewById(R.id.order_discribe)).setText(styleStringBuilder.build());

        ((TextView)hoder.getViewById(R.id.btn_right)).setEnabled(true);
        // btn_right was just re-enabled because the processing case below disables it, and a
        // footer bound again must not stay disabled. For leftbtn, -1 hides the button and 1 and 2
        // show it with the pay or urge label; any other value leaves its visibility and text as
        // they were.
        if (orderInfos.leftbtn == -1) {
            hoder.getViewById(R.id.btn_left).setVisibility(View.GONE);
        } else {
            if (orderInfos.leftbtn == 1) {
                hoder.getViewById(R.id.btn_left).setVisibility(View.VISIBLE);
                ((TextView) hoder.getViewById(R.id.btn_left)).setText("立即支付");
            } else if (orderInfos.leftbtn == 2) {
                hoder.getViewById(R.id.btn_left).setVisibility(View.VISIBLE);
                ((TextView) hoder.getViewById(R.id.btn_left)).setText("催单");
            }
        }
        // The detail link shows only when the order has items and the first item has a courier
        // phone. The size check short-circuits, so get(0) is never reached on an empty list;
        // order_item itself must be non-null.
        if(orderInfos.order_item.size() == 0 || TextUtils.isEmpty(orderInfos.order_item.get(0).courier_mobile)){
            hoder.getViewById(R.id.open_detail).setVisibility(View.GONE);
        }else {
            hoder.getViewById(R.id.open_detail).setVisibility(View.VISIBLE);
        }
        ((TextView) hoder.getViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen at tap time: 1 calls payNow with the whole order, 2 calls
                // urgentOrder with its id, and other values do nothing.
                if (orderInfos.leftbtn == 1) {
                    ((OrderActivity) mContext).payNow(orderInfos);
                } else if (orderInfos.leftbtn == 2) {
                    ((OrderActivity) mContext).urgentOrder(orderInfos
                            .id);
                }
            }
        });
        // rigthbtn -1 hides the button; 1, 2 and 3 label it delete, cancel and refund, and any
        // other value keeps it visible with its previous text. When both flags are -1, the block
        // after this one shows btn_right again, labelled as processing and disabled.
        if (orderInfos.rigthbtn == -1) {
            hoder.getViewById(R.id.btn_right).setVisibility(View.GONE);
        } else{
            if (orderInfos.rigthbtn == 1) {
                ((TextView) hoder.getViewById(R.id.btn_right)).setText("删除订单");
            } else if (orderInfos.rigthbtn == 2) {
                ((TextView) hoder.getViewById(R.id.btn_right)).setText("取消订单");
            } else if (orderInfos.rigthbtn == 3) {
                ((TextView) hoder.getViewById(R.id.btn_right)).setText("退款");
            }
            hoder.getViewById(R.id.btn_right).setVisibility(View.VISIBLE);
            ((TextView) hoder.getViewById(R.id.btn_right)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Maps 3 to refundOrder, 2 to cancelOrder and 1 to deleteOrder, all by order
                    // id.
                    if (orderInfos.rigthbtn == 3) {
                        ((OrderActivity) mContext).refundOrder(orderInfos
                                .id);
                    } else if (orderInfos.rigthbtn == 2) {
                        ((OrderActivity) mContext).cancelOrder(orderInfos
                                .id);
                    } else if (orderInfos.rigthbtn == 1) {
                        ((OrderActivity) mContext).deleteOrder(orderInfos
                                .id);
                    }
                }
            });
        }
        //处理中
        if(orderInfos.leftbtn == -1 && orderInfos.rigthbtn == -1){
            ((TextView) hoder.getViewById(R.id.btn_right)).setVisibility(View.VISIBLE);
            ((TextView) hoder.getViewById(R.id.btn_right)).setText("处理中");
            ((TextView) hoder.getViewById(R.id.btn_right)).setEnabled(false);
        }
        // Opens the details screen for this order's id; no OrderActivity cast is involved.
        hoder.getViewById(R.id.open_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailsActivity.startToActivity(mContext,orderInfos.id);
            }
        });
    }

    @Override
    protected int getContentResource(int areaPosition) {
        return R.layout.view_product_item;
    }

    @Override
    protected void initContentView(BaseHoder hoder, int areaPosition, int index) {
        // Parent order id, used for the coupon view and the row tap, while item-level actions use
        // orderItem.id.
        final String orderID = mReponses.get(areaPosition).id;
        // index runs from 0 to getCellCount(areaPosition) - 1 within this order's order_item list.
        final OrderRequest.OrderResponse.Data.Orders.OrderItem orderItem = mReponses.get(areaPosition).order_item.get(index);

        ImageLoderUtils.loadImage(orderItem.deal_icon, (ImageView) hoder.getViewById(R.id.iv_product_image));
        hoder.setText(R.id.tv_product_name, orderItem.name);
        hoder.setText(R.id.sub_name, orderItem.sub_name);
        // Example: unit_price 12.5 and number 2 show ¥12.5 and x2; the price is per unit and is
        // not multiplied by the count.
        hoder.setText(R.id.tv_product_price, "¥" + orderItem.unit_price);
        hoder.setText(R.id.product_count, "x" + orderItem.number);
        ((TextView) hoder.getViewById(R.id.label)).setText(orderItem.status);

        // For item leftbtn, -1 hides the button. 1 shows a refuse-receipt action that calls
        // refuseReceive, and 3 shows a complaint action that calls complaint, both with the item
        // id. Here the listener is set only inside those two branches.
        if (orderItem.leftbtn == -1) {
            hoder.getViewById(R.id.btn_left).setVisibility(View.GONE);
        } else {
            if (orderItem.leftbtn == 1) {
                hoder.getViewById(R.id.btn_left).setVisibility(View.VISIBLE);
                ((TextView) hoder.getViewById(R.id.btn_left)).setText("拒绝收货");
                ((TextView) hoder.getViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OrderActivity) mContext).refuseReceive(orderItem.id);
                    }
                });
            } else if (orderItem.leftbtn == 3) {
                hoder.getViewById(R.id.btn_left).setVisibility(View.VISIBLE);
                ((TextView) hoder.getViewById(R.id.btn_left)).setText("投诉");
                ((TextView) hoder.getViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OrderActivity) mContext).complaint(orderItem.id);
                    }
                });
            }
        }

        if (orderItem.rigthbtn == -1) {
            hoder.getViewById(R.id.btn_right).setVisibility(View.GONE);
        } else {
            hoder.getViewById(R.id.btn_right).setVisibility(View.VISIBLE);
            // 4 and 5 share the refund label, but the tap handler sends them to different refund
            // calls.
            if (orderItem.rigthbtn == 1) {
                ((TextView) hoder.getViewById(R.id.btn_right)).setText("我要点评");
            } else if (orderItem.rigthbtn == 3) {
                ((TextView) hoder.getViewById(R.id.btn_right)).setText("确认收货");
            } else if (orderItem.rigthbtn == 2) {
                ((TextView) hoder.getViewById(R.id.btn_right)).setText("查看促销券");
            }else if(orderItem.rigthbtn == 4 || orderItem.rigthbtn == 5){
                ((TextView) hoder.getViewById(R.id.btn_right)).setText("退款");
            }
        }

        ((TextView) hoder.getViewById(R.id.btn_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolved at tap time: 1 opens a review with the item id, icon and courier_id,
                // and 3 confirms receipt. 2 shows coupons for the parent order id, while 4 and 5
                // call refundNormalOrder and refundCouponOrder with the item id.
                if (orderItem.rigthbtn == 1) {
                    ((OrderActivity) mContext).addDP(orderItem.id, orderItem.deal_icon,orderItem.courier_id);
                } else if (orderItem.rigthbtn == 3) {
                    ((OrderActivity) mContext).hasReceived(orderItem.id);
                } else if (orderItem.rigthbtn == 2) {
                    ((OrderActivity) mContext).showCx(orderID);
                }else if(orderItem.rigthbtn == 4){
                    ((OrderActivity) mContext).refundNormalOrder(orderItem.id);
                }else if(orderItem.rigthbtn == 5){
                    ((OrderActivity) mContext).refundCouponOrder(orderItem.id);
                }
            }
        });
        // The message view is visible only when memo is non-empty; tapping it passes the memo to
        // alertMessage.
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
        // Tapping anywhere on an item row opens the details of its parent order, not of the item.
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailsActivity.startToActivity(mContext,orderID);
            }
        });
    }

    @Override
    protected int getAreaSize() {
        // One area per order, so an empty list gives no areas.
        return mReponses.size();
    }

    @Override
    protected int getCellCount(int areaPosition) {
        // An order with 3 items gets 3 content rows besides its title and footer; order_item must
        // be non-null.
        return mReponses.get(areaPosition).order_item.size();
    }
}
