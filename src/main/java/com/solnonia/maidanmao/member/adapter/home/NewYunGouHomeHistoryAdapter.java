/*
 * Feeds a sectioned home list with four areas: countdown goods one per row, hot goods two per row,
 * announced results one per row, and recommended shops two per row. The overridden getAreaSize,
 * getCellCount, getCellTitleResource and getContentResource describe that shape to
 * IosRecyclerAdapter. initCellTitleView wires each title's "more" link. initContentView hands each
 * row to one binder per area. Every list comes in through a setter and is read again on each
 * binding, so a list must be set before its area is drawn. Taps open detail or full-list screens
 * using the bound item's ids.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.stylestring.StyleString;
import com.solnonia.commmon.utils.stylestring.StyleStringBuilder;
import com.solnonia.commmon.widget.glide.GlideUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.JxRecordRequest;
import com.solnonia.maidanmao.member.net.home.RecommendSjRequest;
import com.solnonia.maidanmao.member.net.home.YunGouGoodsRequest;
import com.solnonia.maidanmao.member.net.home.YunGouTimeGoodsRequest;
import com.solnonia.maidanmao.member.ui.home.NearBusinessActivity;
import com.solnonia.maidanmao.member.ui.home.event.LotteryActivity;
import com.solnonia.maidanmao.member.ui.home.event.YunGouGoodsItemsActivity;
import com.solnonia.maidanmao.member.ui.home.event.YunGouHistoryActivity;
import com.solnonia.maidanmao.member.ui.home.event.YunGouTimeItemsActivity;
import com.solnonia.maidanmao.member.ui.meituan.MeiTuanActivity;
import com.solnonia.maidanmao.widget.IosRecyclerAdapter;
import com.solnonia.maidanmao.widget.LandScapeProgressView;

import java.text.DecimalFormat;
import java.util.List;

public class NewYunGouHomeHistoryAdapter extends IosRecyclerAdapter {

    /**
     * Text for the countdown area's title. It starts empty rather than null until setTimerTitle is
     * called.
     */
    private String mTimerTitle = "";

    /**
     * Pixel height of every shop image in area 3. It is fixed once in the constructor and used for
     * both columns, so left and right images match.
     */
    private int mSuggestHeight = 0;

    public NewYunGouHomeHistoryAdapter(Context context) {
        super(context);
        // Field initializers run after super(context) and before this body, so windowWidth is
        // already set here. The result is the screen width minus four row spacings, times 9/32,
        // which is half that width at a 16:9 ratio. For 1080 px and a 20 px spacing: (1080 - 80) *
        // 9 / 32 = 281 after truncation.
        mSuggestHeight = (int) ((float) (windowWidth - 4 * mContext.getResources().getDimension(R.dimen.row_spacing)) * 9f / 32f);
    }

    @Override
    protected int getCellTitleResource(int section) {
        // Picks each area's title layout, or 0 when that area should get no title.
        int res;
        if (section == 0) {
            // Area 0 keeps its title even for an empty list, as long as the list was set, so
            // initCellTitleView can show the waiting layer. Areas 1 to 3 drop their title when
            // empty.
            if (mTimerItems == null) {
                res = 0;
            } else {
                res = R.layout.view_lottery_list_title;
            }
        } else if (section == 1) {
            if (mGoodsItems == null || mGoodsItems.size() == 0) {
                res = 0;
            } else {
                res = R.layout.view_lottery_hot_title;
            }
        } else if (section == 2) {
            if (mHasFinish == null || mHasFinish.size() == 0) {
                res = 0;
            } else {
                res = R.layout.view_lottery_history_title;
            }
        } else {
            // Every section above 2 lands here, and getAreaSize limits sections to 0 through 3.
            if (mTjsjs == null || mTjsjs.size() == 0) {
                res = 0;
            } else {
                res = R.layout.view_lottery_suggest_business;
            }
        }
        return res;
    }

    @Override
    protected void initCellTitleView(BaseHoder holder, int section) {
        super.initCellTitleView(holder, section);
        if (section == 0) {
            holder.setText(R.id.title, mTimerTitle);
            // Reached only when mTimerItems is non-null, because getCellTitleResource gives area 0
            // no title otherwise. An empty list shows the waiting layer instead of hiding the
            // title.
            if (mTimerItems.size() == 0) {
                holder.getViewById(R.id.down_wait_layer).setVisibility(View.VISIBLE);
            } else {
                holder.getViewById(R.id.down_wait_layer).setVisibility(View.GONE);
            }
            holder.getViewById(R.id.down_time_item_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YunGouTimeItemsActivity.startToActivity(mContext);
                }
            });
        } else if (section == 1) {
            holder.getViewById(R.id.hot_item_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YunGouGoodsItemsActivity.startToActivity(mContext);
                }
            });
        } else if (section == 2) {
            holder.getViewById(R.id.history_item_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YunGouHistoryActivity.startToActivity(mContext, "0");
                }
            });
        } else if (section == 3) {
            holder.getViewById(R.id.suggest_item_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NearBusinessActivity.class);
                    intent.putExtra("type", 1);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * 倒计时商品列表
     */
    private List<YunGouTimeGoodsRequest.YunGouTimeGoodsResponse.Data.DataList> mTimerItems;

    /**
     * 热门商品列表
     */
    private List<YunGouGoodsRequest.YunGouGoodsResponse.Data.DataList> mGoodsItems;

    /**
     * 已揭晓商品列表
     */
    private List<JxRecordRequest.JxRecordResponse.Data.DataList> mHasFinish;

    private List<RecommendSjRequest.RecommendSjResponse.Data.Tjsj> mTjsjs;

    @Override
    protected int getAreaSize() {
        // Always four areas. An area whose list is null or empty reports zero cells.
        return 4;
    }

    @Override
    protected int getCellCount(int section) {
        int count;
        if (section == 0) {
            if (mTimerItems == null) {
                count = 0;
            } else {
                count = mTimerItems.size();
            }
        } else if (section == 1) {
            if (mGoodsItems == null) {
                count = 0;
            } else {
                // Two goods share a row, so the row count is the size halved and rounded up. Five
                // goods give 2 + 1 = 3 rows; four goods give 2.
                count = mGoodsItems.size() % 2 == 0 ? mGoodsItems.size() / 2 : mGoodsItems.size() / 2 + 1;
            }
        } else if (section == 2) {
            if (mHasFinish == null) {
                count = 0;
            } else {
                count = mHasFinish.size();
            }
        } else {
            if (mTjsjs == null) {
                count = 0;
            } else {
                // Same rounding as area 1, because each shop row holds a left and a right shop.
                count = mTjsjs.size() % 2 == 0 ? mTjsjs.size() / 2 : mTjsjs.size() / 2 + 1;
            }
        }
        return count;
    }

    @Override
    protected int getContentResource(int section) {
        // Areas 0 to 3 map to four row layouts, and any other section falls back to the shop row
        // layout.
        return section == 0 ? R.layout.view_yungou_timer_item : section == 1 ? R.layout.view_lottery_item : section == 2 ? R.layout.view_yungou_mine_earn : R.layout.view_lottery_suggest;
    }

    @Override
    protected void initContentView(BaseHoder holder, int section, int position) {
        // position is the row index within the area. For areas 1 and 3 that is a pair index, not
        // an item index.
        if (section == 0) {
            timerItems(holder, position);
        } else if (section == 1) {
            normalItems(holder, position);
        } else if (section == 2) {
            finishItems(holder, position);
        } else if (section == 3) {
            suggestItems(holder, position);
        }
    }

    /**
     * Binds row position of area 3 to the shops at indices position * 2 and position * 2 + 1. It
     * also picks a first, middle or last background for the row's first child.
     */
    private void suggestItems(BaseHoder holder, int position) {
        // rows hold two shops each, so the last row is the last cell of this area
        if (position == getCellCount(3) - 1) {
            ((LinearLayout) holder.itemView).getChildAt(0).setBackgroundResource(R.drawable.bg_clody_history_item_end);
        } else {
            ((LinearLayout) holder.itemView).getChildAt(0).setBackgroundResource(R.drawable.bg_clody_history_item);
        }
        // This check runs after the last-row case so that it wins. With a single row, position 0
        // is also the last row and still gets the first-row drawable.
        if (position == 0) {
            ((LinearLayout) holder.itemView).getChildAt(0).setBackgroundResource(R.drawable.bg_clody_history_item_first);
        }
        // Left shop of the pair. It always exists, because the row count is rounded up from the
        // shop count.
        final RecommendSjRequest.RecommendSjResponse.Data.Tjsj tjsj = mTjsjs.get(position * 2);
        initLeftSuggest(holder, tjsj);
        // With an odd count the last row has no right shop. For example, 3 shops give rows 0 and
        // 1, and row 1 would need index 3, which is past 2. INVISIBLE keeps the column's space so
        // the left shop stays in place. Clearing the listener stops a reused row from opening the
        // shop it showed before.
        if (position * 2 + 1 > mTjsjs.size() - 1) {
            holder.getViewById(R.id.right_layer).setVisibility(View.INVISIBLE);
            holder.getViewById(R.id.right_layer).setOnClickListener(null);
        } else {
            holder.getViewById(R.id.right_layer).setVisibility(View.VISIBLE);
            final RecommendSjRequest.RecommendSjResponse.Data.Tjsj rightTjsj = mTjsjs.get(position * 2 + 1);
            initRightSuggest(holder, rightTjsj);
        }
    }

    private void initLeftSuggest(BaseHoder holder, final RecommendSjRequest.RecommendSjResponse.Data.Tjsj tjsj) {
        ImageView productImage = (ImageView) holder.getViewById(R.id.store_image);
        ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
        // Only the height is forced and the width is left to the layout. The shared mSuggestHeight
        // keeps both columns the same height.
        layoutParams.height = mSuggestHeight;
        productImage.setLayoutParams(layoutParams);
        GlideUtils.loadUrlImageWithRound(productImage, tjsj.img);
        holder.setText(R.id.store_name, tjsj.name);
        holder.setText(R.id.store_address, tjsj.address);
        AppCompatRatingBar seekBar = (AppCompatRatingBar) holder.getViewById(R.id.store_star);
        // avg_point arrives as a string and is turned into a float for the star bar.
        float star = CommonUtils.stringToFloat(tjsj.avg_point);
        seekBar.setRating(star);
        holder.getViewById(R.id.left_layer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both shop columns open the same detail screen, keyed by the shop's id.
                MeiTuanActivity.startToActivity(mContext, tjsj.id);
            }
        });
    }

    /**
     * Mirror of initLeftSuggest, using the right-hand view ids and right_layer as the tap target.
     */
    private void initRightSuggest(BaseHoder holder, final RecommendSjRequest.RecommendSjResponse.Data.Tjsj tjsj) {
        ImageView productImage = (ImageView) holder.getViewById(R.id.store_image_right);
        ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
        layoutParams.height = mSuggestHeight;
        productImage.setLayoutParams(layoutParams);
        GlideUtils.loadUrlImageWithRound(productImage, tjsj.img);
        holder.setText(R.id.store_name_right, tjsj.name);
        holder.setText(R.id.store_address_right, tjsj.address);
        AppCompatRatingBar seekBar = (AppCompatRatingBar) holder.getViewById(R.id.store_star_right);
        float star = CommonUtils.stringToFloat(tjsj.avg_point);
        seekBar.setRating(star);
        holder.getViewById(R.id.right_layer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeiTuanActivity.startToActivity(mContext, tjsj.id);
            }
        });
    }

    private void normalItems(BaseHoder holder, int position) {
        // Same rounded-up pair count as getCellCount(1), so bottomRow is the last row's index plus
        // one.
        int bottomRow = mGoodsItems.size() % 2 == 0 ? mGoodsItems.size() / 2 : mGoodsItems.size() / 2 + 1;
        if (position + 1 == bottomRow) {
            holder.getViewById(R.id.left_layer).setBackgroundResource(R.drawable.bg_clody_left_bottom);
            holder.getViewById(R.id.right_layer).setBackgroundResource(R.drawable.bg_clody_item_right_bottom);
        } else {
            holder.getViewById(R.id.left_layer).setBackgroundResource(R.drawable.bg_clody_item_left);
            holder.getViewById(R.id.right_layer).setBackgroundResource(R.drawable.bg_clody_item_right);
        }

        // Set after the bottom backgrounds so it overrides them. A one-row list therefore gets the
        // rounded top drawables.
        if (position == 0) {
            holder.getViewById(R.id.left_layer).setBackgroundResource(R.drawable.bg_clody_item_left_round);
            holder.getViewById(R.id.right_layer).setBackgroundResource(R.drawable.bg_clody_item_right_round);
        }
        YunGouGoodsRequest.YunGouGoodsResponse.Data.DataList dataList = mGoodsItems.get(position * 2);
        initLeftGoods(holder, dataList);
        // For an odd number of goods the last row's right slot has no item. Hiding it and clearing
        // its listener stops a reused row from showing or opening the previous right item.
        if (position * 2 + 1 > mGoodsItems.size() - 1) {
            holder.getViewById(R.id.right_layer).setVisibility(View.INVISIBLE);
            holder.getViewById(R.id.right_layer).setOnClickListener(null);
        } else {
            holder.getViewById(R.id.right_layer).setVisibility(View.VISIBLE);
            YunGouGoodsRequest.YunGouGoodsResponse.Data.DataList rightDataList = mGoodsItems.get(position * 2 + 1);
            initRightGoods(holder, rightDataList);
        }
    }

    private void initRightGoods(BaseHoder holder, final YunGouGoodsRequest.YunGouGoodsResponse.Data.DataList dataList) {
        ImageView productImage = (ImageView) holder.getViewById(R.id.image_right);
        ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
        // Square image one fifth of the screen wide, for example 216 px on a 1080 px screen.
        layoutParams.width = imageWidth;
        layoutParams.height = imageWidth;
        GlideUtils.loadUrlImage(productImage, dataList.img);
        // Fill percent is joined over needed, times 100, truncated. For example, 30 of 120 gives
        // 25. The float casts keep the division from truncating every partial fill down to 0.
        int angle = (int) ((float) dataList.join_num / (float) dataList.need_num * 100);
        LandScapeProgressView landScapeProgressView = (LandScapeProgressView) holder.getViewById(R.id.product_progress_right);
        landScapeProgressView.setProgress(angle);
        // Each count is colored and followed by a newline and its label, so value and label stack
        // inside one TextView.
        StyleStringBuilder stringBuilder = new StyleStringBuilder();
        StyleString star = new StyleString(dataList.join_num + "");
        star.setForegroundColor(0xFFFF6600);
        stringBuilder.append(star);
        stringBuilder.append("\n已累计");
        ((TextView) holder.getViewById(R.id.use_count_right)).setText(stringBuilder.build());

        holder.setText(R.id.count_right, dataList.need_num + "\n需要人次");

        StyleStringBuilder stringBuilder2 = new StyleStringBuilder();
        StyleString star2 = new StyleString(dataList.rest_num + "");
        star2.setForegroundColor(0xFF99CCCC);
        stringBuilder2.append(star2);
        stringBuilder2.append("\n剩余");
        ((TextView) holder.getViewById(R.id.left_count_right)).setText(stringBuilder2.build());
        holder.getViewById(R.id.right_layer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the lottery detail for this item's period qs and good_id.
                LotteryActivity.startToActivity(mContext, dataList.qs, dataList.good_id);
            }
        });
    }

    /**
     * Mirror of initRightGoods, using the left-hand view ids and left_layer as the tap target.
     */
    private void initLeftGoods(BaseHoder holder, final YunGouGoodsRequest.YunGouGoodsResponse.Data.DataList dataList) {
        ImageView productImage = (ImageView) holder.getViewById(R.id.image);
        ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageWidth;
        GlideUtils.loadUrlImage(productImage, dataList.img);
        int angle = (int) ((float) dataList.join_num / (float) dataList.need_num * 100);
        LandScapeProgressView landScapeProgressView = (LandScapeProgressView) holder.getViewById(R.id.product_progress);
        landScapeProgressView.setProgress(angle);
        StyleStringBuilder stringBuilder = new StyleStringBuilder();
        StyleString star = new StyleString(dataList.join_num + "");
        star.setForegroundColor(0xFFFF6600);
        stringBuilder.append(star);
        stringBuilder.append("\n已累计");
        ((TextView) holder.getViewById(R.id.use_count)).setText(stringBuilder.build());

        holder.setText(R.id.count, dataList.need_num + "\n需要人次");

        StyleStringBuilder stringBuilder2 = new StyleStringBuilder();
        StyleString star2 = new StyleString(dataList.rest_num + "");
        star2.setForegroundColor(0xFF99CCCC);
        stringBuilder2.append(star2);
        stringBuilder2.append("\n剩余");
        ((TextView) holder.getViewById(R.id.left_count)).setText(stringBuilder2.build());
        holder.getViewById(R.id.left_layer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LotteryActivity.startToActivity(mContext, dataList.qs, dataList.good_id);
            }
        });
    }

    private void timerItems(BaseHoder holder, int position) {
        // Area 0 shows one countdown item per row, so position indexes mTimerItems directly.
        final YunGouTimeGoodsRequest.YunGouTimeGoodsResponse.Data.DataList dataList = mTimerItems.get(position);
        holder.setText(R.id.timer_product_name, dataList.name);
        holder.setText(R.id.timer_product_desciber, dataList.brief);
        holder.setText(R.id.price, "价值: ¥" + dataList.price);
        ImageView mDownProductImage = (ImageView) holder.getViewById(R.id.down_time_product_image);
        ViewGroup.LayoutParams layoutParams = mDownProductImage.getLayoutParams();
        // Square image a quarter of the screen wide, larger than the one-fifth images of areas 1
        // and 2.
        layoutParams.width = windowWidth / 4;
        layoutParams.height = windowWidth / 4;
        mDownProductImage.setLayoutParams(layoutParams);
        GlideUtils.loadUrlImage((ImageView) holder.getViewById(R.id.down_time_product_image), dataList.img);
        StyleStringBuilder stringBuilder = new StyleStringBuilder();
        stringBuilder.append("累计数量: ");
        StyleString star = new StyleString(dataList.join_num + "");
        star.setForegroundColor(0xFFFF6600);
        stringBuilder.append(star);
        holder.setText(R.id.use_count, stringBuilder.build());
        // endTime is read as decimal epoch seconds, to match currentTimeMillis() / 1000 on the
        // next line. A non-numeric value makes Long.parseLong throw NumberFormatException.
        long time = Long.parseLong(dataList.endTime);
        time = (time - System.currentTimeMillis() / 1000);
        // At or past the end time, the countdown layer is hidden and to_earn_person is shown
        // instead. The digits below are still filled in, but they stay hidden.
        if (time <= 0) {
            holder.getViewById(R.id.time_dowm_layer).setVisibility(View.GONE);
            holder.getViewById(R.id.to_earn_person).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.time_dowm_layer).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.to_earn_person).setVisibility(View.GONE);
        }
        // Splits the remaining seconds into hours, minutes and seconds. For 3725 s: 3725 / 3600 =
        // 1 h, 3725 % 3600 / 60 = 2 min, and the seconds come to 5, shown as 01 02 05. Hours are
        // not capped at 24, so 90000 s shows 25.
        long hours = time / 3600;
        long minute = time % 3600 / 60;
        long second = time % 3600000 % 60;
        // The "00" pattern pads single digits to two, so 5 becomes 05.
        DecimalFormat df = new DecimalFormat("00");
        holder.setText(R.id.down_time_hour, df.format(hours));
        holder.setText(R.id.down_time_minute, df.format(minute));
        holder.setText(R.id.down_time_second, df.format(second));

        // The get_more link appears only under the last countdown item. It opens the same full
        // list as the title's "more" button.
        if (position == mTimerItems.size() - 1) {
            holder.getViewById(R.id.get_more).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.get_more).setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LotteryActivity.startToActivity(mContext, dataList.qs, dataList.good_id);
            }
        });

        holder.getViewById(R.id.get_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YunGouTimeItemsActivity.startToActivity(mContext);
            }
        });
    }

    /**
     * Screen width in pixels, read once when the adapter is built, after super(context) has run.
     * It sizes the images of areas 0 to 2 and the shop image height.
     */
    private int windowWidth = mContext.getResources().getDisplayMetrics().widthPixels;

    /**
     * Side of the square goods and result images, one fifth of the screen width: 1080 px gives
     * 216.
     */
    private int imageWidth = windowWidth / 5;

    /**
     * Binds one announced result per row from mHasFinish. It resets padding, background and child
     * visibility on every call, so a reused row never keeps another row's state.
     */
    private void finishItems(BaseHoder holder, int position) {
        final JxRecordRequest.JxRecordResponse.Data.DataList dataList = mHasFinish.get(position);
        ImageView productImage = (ImageView) holder.getViewById(R.id.image);
        GlideUtils.loadUrlImage(productImage, dataList.img);
        ImageView code = (ImageView) holder.getViewById(R.id.code);
        ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageWidth;
        ViewGroup.LayoutParams codeLayoutParams = code.getLayoutParams();
        codeLayoutParams.width = imageWidth;
        codeLayoutParams.height = imageWidth;
        // The code image is sized like the product image but hidden on every binding in this list.
        code.setVisibility(View.GONE);
        // Shows the period number in brackets, followed by the good's name.
        holder.setText(R.id.earn_product_name, "(第" + dataList.qs + "期) " + dataList.good);
        holder.setText(R.id.earn_product_price, "中奖会员: " + dataList.user);

        TextView number = (TextView) holder.getViewById(R.id.earn_product_number);
        StyleStringBuilder styleStringBuilder = new StyleStringBuilder();
        styleStringBuilder.append("幸运云购码: ");
        // The sn value is highlighted in color after its label.
        StyleString string = new StyleString(dataList.sn);
        string.setForegroundColor(0xFFff9900);
        styleStringBuilder.append(string);
        number.setText(styleStringBuilder.build());
        holder.setText(R.id.earn_product_open_time, "揭晓时间: " + dataList.time);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // qs is a string here, so it is converted to an integer for LotteryActivity. Areas
                // 0 and 1 pass their qs unchanged.
                LotteryActivity.startToActivity(mContext, CommonUtils.stringToInteger(dataList.qs), dataList.good_id);
            }
        });
        ((LinearLayout) holder.itemView).getChildAt(1).setVisibility(View.GONE);
        // One row spacing of horizontal padding and a transparent row background leave the first
        // child's drawable to form the visible card.
        holder.getItemView().setPadding((int) mContext.getResources().getDimension(R.dimen.row_spacing), 0, (int) mContext.getResources().getDimension(R.dimen.row_spacing), 0);
        holder.getItemView().setBackgroundColor(Color.TRANSPARENT);

        // Same first, middle and last background rule as area 3. The first-row check comes after,
        // so a single result gets the first-row drawable.
        if (position == mHasFinish.size() - 1) {
            ((LinearLayout) holder.itemView).getChildAt(0).setBackgroundResource(R.drawable.bg_clody_history_item_end);
        } else {
            ((LinearLayout) holder.itemView).getChildAt(0).setBackgroundResource(R.drawable.bg_clody_history_item);
        }
        if (position == 0) {
            ((LinearLayout) holder.itemView).getChildAt(0).setBackgroundResource(R.drawable.bg_clody_history_item_first);
        }
    }

    /**
     * Stores the list reference as given. Null hides area 2 entirely, and an empty list also hides
     * its title.
     */
    public void setHasFinish(List<JxRecordRequest.JxRecordResponse.Data.DataList> mHasFinish) {
        this.mHasFinish = mHasFinish;
    }

    /**
     * Null hides area 0 entirely. A non-null empty list keeps the title with its waiting layer but
     * shows no rows.
     */
    public void setTimerItems(List<YunGouTimeGoodsRequest.YunGouTimeGoodsResponse.Data.DataList> timerItems) {
        mTimerItems = timerItems;
    }

    /**
     * An odd size leaves the right slot of the last goods row hidden.
     */
    public void setGoodsItems(List<YunGouGoodsRequest.YunGouGoodsResponse.Data.DataList> goodsItems) {
        this.mGoodsItems = goodsItems;
    }

    public void setTimerTitle(String timerTitle) {
        mTimerTitle = timerTitle;
    }

    /**
     * Null or empty hides area 3 and its title. Shops are paired two per row in list order.
     */
    public void setTjsjs(List<RecommendSjRequest.RecommendSjResponse.Data.Tjsj> tjsjs) {
        mTjsjs = tjsjs;
    }
}
