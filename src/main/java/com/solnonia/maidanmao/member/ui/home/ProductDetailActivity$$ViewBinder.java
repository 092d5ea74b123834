/*
 * Binds ProductDetailActivity's view fields and click handlers to the views already inflated in
 * source. bind looks up each view by resource id, casts it to the type of the field it is assigned
 * to, and stores it on the target. For clickable ids it also attaches a listener that forwards the
 * tap to a method on the activity. unbind later sets the bound fields back to null. bind can only
 * succeed once the layout holding every id exists in source, because each lookup is required.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

/**
 * T is bounded by ProductDetailActivity, so one binder serves that activity and any subclass. The
 * binder sits in the same package, which lets it write the activity's package-visible fields
 * directly.
 */
public class ProductDetailActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.ProductDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every id. Each click listener therefore has to be attached
   * straight after its own findRequiredView and cast, before view is reassigned to the next
   * lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception if the id is not in source, so a missing view stops
    // binding instead of leaving a null field. The quoted text only names the member in that error
    // message.
    view = finder.findRequiredView(source, R.id.home_slider, "field 'mHomeSlider'");
    // castView takes its target type from the field being assigned, so a layout view of another
    // class fails here rather than later in the activity.
    target.mHomeSlider = finder.castView(view, R.id.home_slider, "field 'mHomeSlider'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.product_brief, "field 'mProductBrief'");
    target.mProductBrief = finder.castView(view, R.id.product_brief, "field 'mProductBrief'");
    view = finder.findRequiredView(source, R.id.current_price, "field 'mCurrentPrice'");
    target.mCurrentPrice = finder.castView(view, R.id.current_price, "field 'mCurrentPrice'");
    view = finder.findRequiredView(source, R.id.discount, "field 'mDiscount'");
    target.mDiscount = finder.castView(view, R.id.discount, "field 'mDiscount'");
    view = finder.findRequiredView(source, R.id.fanli, "field 'mFanli'");
    target.mFanli = finder.castView(view, R.id.fanli, "field 'mFanli'");
    view = finder.findRequiredView(source, R.id.origin_price, "field 'mOriginPrice'");
    target.mOriginPrice = finder.castView(view, R.id.origin_price, "field 'mOriginPrice'");
    view = finder.findRequiredView(source, R.id.will_buy_count, "field 'mWillBuyCount'");
    target.mWillBuyCount = finder.castView(view, R.id.will_buy_count, "field 'mWillBuyCount'");
    view = finder.findRequiredView(source, R.id.avg_point_or_time, "field 'mAvgPointOrTime'");
    target.mAvgPointOrTime = finder.castView(view, R.id.avg_point_or_time, "field 'mAvgPointOrTime'");
    view = finder.findRequiredView(source, R.id.dp_count_top, "field 'mDpCountTop'");
    target.mDpCountTop = finder.castView(view, R.id.dp_count_top, "field 'mDpCountTop'");
    view = finder.findRequiredView(source, R.id.buy_count, "field 'mBuyCount'");
    target.mBuyCount = finder.castView(view, R.id.buy_count, "field 'mBuyCount'");
    view = finder.findRequiredView(source, R.id.end_time, "field 'mEndTime'");
    target.mEndTime = finder.castView(view, R.id.end_time, "field 'mEndTime'");
    view = finder.findRequiredView(source, R.id.avg_point_bar, "field 'mAvgPointBar'");
    target.mAvgPointBar = finder.castView(view, R.id.avg_point_bar, "field 'mAvgPointBar'");
    view = finder.findRequiredView(source, R.id.avg_point, "field 'mAvgPoint'");
    target.mAvgPoint = finder.castView(view, R.id.avg_point, "field 'mAvgPoint'");
    view = finder.findRequiredView(source, R.id.dp_count, "field 'mDpCount'");
    target.mDpCount = finder.castView(view, R.id.dp_count, "field 'mDpCount'");
    view = finder.findRequiredView(source, R.id.all_discuss_list, "field 'mAllDiscussList'");
    target.mAllDiscussList = finder.castView(view, R.id.all_discuss_list, "field 'mAllDiscussList'");
    view = finder.findRequiredView(source, R.id.detail_title, "field 'mDetailTitle'");
    target.mDetailTitle = finder.castView(view, R.id.detail_title, "field 'mDetailTitle'");
    view = finder.findRequiredView(source, R.id.store_name, "field 'mStoreName'");
    target.mStoreName = finder.castView(view, R.id.store_name, "field 'mStoreName'");
    view = finder.findRequiredView(source, R.id.store_location, "field 'mStoreLocation'");
    target.mStoreLocation = finder.castView(view, R.id.store_location, "field 'mStoreLocation'");
    // The description names both the field and the method because this one view backs mStoreLocal
    // and also receives the toStoreLocal click.
    view = finder.findRequiredView(source, R.id.store_local, "field 'mStoreLocal' and method 'toStoreLocal'");
    target.mStoreLocal = finder.castView(view, R.id.store_local, "field 'mStoreLocal'");
    // DebouncingOnClickListener ignores a tap that follows too quickly on one already handled. A
    // quick double tap on the store row therefore opens the location screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toStoreLocal();
        }
      });
    // The phone icon both fills mCallPhone and triggers callPhone, which dials the store number
    // from the loaded product.
    view = finder.findRequiredView(source, R.id.call_phone, "field 'mCallPhone' and method 'callPhone'");
    target.mCallPhone = finder.castView(view, R.id.call_phone, "field 'mCallPhone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.callPhone();
        }
      });
    view = finder.findRequiredView(source, R.id.type_title, "field 'mTypeTitle'");
    target.mTypeTitle = finder.castView(view, R.id.type_title, "field 'mTypeTitle'");
    view = finder.findRequiredView(source, R.id.type_more, "field 'mTypeMore'");
    target.mTypeMore = finder.castView(view, R.id.type_more, "field 'mTypeMore'");
    view = finder.findRequiredView(source, R.id.choose_type_layer, "field 'mChooseTypeLayer'");
    target.mChooseTypeLayer = finder.castView(view, R.id.choose_type_layer, "field 'mChooseTypeLayer'");
    // Tapping the attribute row opens the sliding attribute panel through chooseType.
    view = finder.findRequiredView(source, R.id.choose_type, "field 'mChooseType' and method 'chooseType'");
    target.mChooseType = finder.castView(view, R.id.choose_type, "field 'mChooseType'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.chooseType();
        }
      });
    view = finder.findRequiredView(source, R.id.collect_image, "field 'mCollectImage'");
    target.mCollectImage = finder.castView(view, R.id.collect_image, "field 'mCollectImage'");
    view = finder.findRequiredView(source, R.id.notice_text, "field 'mNoticeText'");
    target.mNoticeText = finder.castView(view, R.id.notice_text, "field 'mNoticeText'");
    view = finder.findRequiredView(source, R.id.business_notice_layer, "field 'mBusinessNoticeLayer'");
    target.mBusinessNoticeLayer = finder.castView(view, R.id.business_notice_layer, "field 'mBusinessNoticeLayer'");
    view = finder.findRequiredView(source, R.id.web_picture, "field 'mWebPicture'");
    target.mWebPicture = finder.castView(view, R.id.web_picture, "field 'mWebPicture'");
    view = finder.findRequiredView(source, R.id.web_picture_layer, "field 'mWebPictureLayer'");
    target.mWebPictureLayer = finder.castView(view, R.id.web_picture_layer, "field 'mWebPictureLayer'");
    view = finder.findRequiredView(source, R.id.dp_recycler, "field 'mDpRecycler'");
    target.mDpRecycler = finder.castView(view, R.id.dp_recycler, "field 'mDpRecycler'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.refresh, "field 'mRefresh'");
    // The collect row's tap goes to collect(), which checks login before sending a request. The
    // icon and label that show the state are bound separately, to collect_image and collect_text.
    view = finder.findRequiredView(source, R.id.collect, "field 'mCollect' and method 'collect'");
    target.mCollect = finder.castView(view, R.id.collect, "field 'mCollect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.collect();
        }
      });
    view = finder.findRequiredView(source, R.id.collect_text, "field 'mCollectText'");
    target.mCollectText = finder.castView(view, R.id.collect_text, "field 'mCollectText'");
    // Add-to-cart and buy-now each forward to their own activity method. The activity enables or
    // disables these two views depending on sale status and stock.
    view = finder.findRequiredView(source, R.id.add_shop_car, "field 'mAddShopCar' and method 'addShopCar'");
    target.mAddShopCar = finder.castView(view, R.id.add_shop_car, "field 'mAddShopCar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.addShopCar();
        }
      });
    view = finder.findRequiredView(source, R.id.buy_now, "field 'mBuyNow' and method 'buyNow'");
    target.mBuyNow = finder.castView(view, R.id.buy_now, "field 'mBuyNow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.buyNow();
        }
      });
    view = finder.findRequiredView(source, R.id.buy_layer, "field 'mBuyLayer'");
    target.mBuyLayer = finder.castView(view, R.id.buy_layer, "field 'mBuyLayer'");
    view = finder.findRequiredView(source, R.id.down_time_layer, "field 'mDonwTimeLayer'");
    target.mDonwTimeLayer = finder.castView(view, R.id.down_time_layer, "field 'mDonwTimeLayer'");
    view = finder.findRequiredView(source, R.id.label_price, "field 'mLabelPrice'");
    target.mLabelPrice = finder.castView(view, R.id.label_price, "field 'mLabelPrice'");
    // The whole discussion row is the tap target, forwarding to toDiscuss.
    view = finder.findRequiredView(source, R.id.discuss_list, "field 'mDiscussList' and method 'toDiscuss'");
    target.mDiscussList = finder.castView(view, R.id.discuss_list, "field 'mDiscussList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toDiscuss();
        }
      });
    // choose_close, type_sure and choose_layer all forward to closeChoose. The close icon, the
    // confirm button and the panel's backdrop layer each dismiss the attribute panel.
    view = finder.findRequiredView(source, R.id.choose_close, "field 'mChooseClose' and method 'closeChoose'");
    target.mChooseClose = finder.castView(view, R.id.choose_close, "field 'mChooseClose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.closeChoose();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_price, "field 'mChoosePrice'");
    target.mChoosePrice = finder.castView(view, R.id.choose_price, "field 'mChoosePrice'");
    view = finder.findRequiredView(source, R.id.sells_number_choose, "field 'mSellsNumberChoose'");
    target.mSellsNumberChoose = finder.castView(view, R.id.sells_number_choose, "field 'mSellsNumberChoose'");
    view = finder.findRequiredView(source, R.id.product_image, "field 'mProductImage'");
    target.mProductImage = finder.castView(view, R.id.product_image, "field 'mProductImage'");
    view = finder.findRequiredView(source, R.id.type_content, "field 'mTypeContent'");
    target.mTypeContent = finder.castView(view, R.id.type_content, "field 'mTypeContent'");
    view = finder.findRequiredView(source, R.id.type_sure, "field 'mTypeSure' and method 'closeChoose'");
    target.mTypeSure = finder.castView(view, R.id.type_sure, "field 'mTypeSure'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.closeChoose();
        }
      });
    // mChoose is the panel that slides, while mChooseLayer (below) is the surrounding layer that
    // is shown and hidden.
    view = finder.findRequiredView(source, R.id.choose, "field 'mChoose'");
    target.mChoose = finder.castView(view, R.id.choose, "field 'mChoose'");
    view = finder.findRequiredView(source, R.id.choose_layer, "field 'mChooseLayer' and method 'closeChoose'");
    target.mChooseLayer = finder.castView(view, R.id.choose_layer, "field 'mChooseLayer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.closeChoose();
        }
      });
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay on the views
   * themselves, and nothing here detaches them.
   */
  @Override public void unbind(T target) {
    target.mHomeSlider = null;
    target.mName = null;
    target.mProductBrief = null;
    target.mCurrentPrice = null;
    target.mDiscount = null;
    target.mFanli = null;
    target.mOriginPrice = null;
    target.mWillBuyCount = null;
    target.mAvgPointOrTime = null;
    target.mDpCountTop = null;
    target.mBuyCount = null;
    target.mEndTime = null;
    target.mAvgPointBar = null;
    target.mAvgPoint = null;
    target.mDpCount = null;
    target.mAllDiscussList = null;
    target.mDetailTitle = null;
    target.mStoreName = null;
    target.mStoreLocation = null;
    target.mStoreLocal = null;
    target.mCallPhone = null;
    target.mTypeTitle = null;
    target.mTypeMore = null;
    target.mChooseTypeLayer = null;
    target.mChooseType = null;
    target.mCollectImage = null;
    target.mNoticeText = null;
    target.mBusinessNoticeLayer = null;
    target.mWebPicture = null;
    target.mWebPictureLayer = null;
    target.mDpRecycler = null;
    target.mScrollView = null;
    target.mRefresh = null;
    target.mCollect = null;
    target.mCollectText = null;
    target.mAddShopCar = null;
    target.mBuyNow = null;
    target.mBuyLayer = null;
    target.mDonwTimeLayer = null;
    target.mLabelPrice = null;
    target.mDiscussList = null;
    target.mChooseClose = null;
    target.mChoosePrice = null;
    target.mSellsNumberChoose = null;
    target.mProductImage = null;
    target.mTypeContent = null;
    target.mTypeSure = null;
    target.mChoose = null;
    target.mChooseLayer = null;
  }
}
