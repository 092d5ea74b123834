/*
 * Connects a LotteryActivity's view fields and click handlers to the views of its layout, and
 * disconnects them again. bind looks up each id through the ButterKnife finder, casts the view to
 * the field's declared type and stores it on the target. For seven of the ids, bind also attaches
 * a DebouncingOnClickListener that calls a method of the target. unbind nulls the same fields so
 * the activity keeps no view references afterwards. bind must run after the activity's layout is
 * in place, because every lookup here is required.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class LotteryActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.event.LotteryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error if its id is not found under source, so every
   * id listed here must be present in the activity's layout. The quoted description is used only
   * to name the field or method in that error message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener reads target, not this local, so
    // reassigning it after a listener is attached does not change what that listener calls.
    View view;
    view = finder.findRequiredView(source, R.id.cloudView, "field 'mCloudView'");
    // castView converts the found view to the type of mCloudView. A layout view of a different
    // type fails at this point instead of later, when the field is used.
    target.mCloudView = finder.castView(view, R.id.cloudView, "field 'mCloudView'");
    view = finder.findRequiredView(source, R.id.prize_id, "field 'mPrizeId'");
    target.mPrizeId = finder.castView(view, R.id.prize_id, "field 'mPrizeId'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.brief, "field 'mBrief'");
    target.mBrief = finder.castView(view, R.id.brief, "field 'mBrief'");
    view = finder.findRequiredView(source, R.id.progress_view, "field 'mProgressView'");
    target.mProgressView = finder.castView(view, R.id.progress_view, "field 'mProgressView'");
    view = finder.findRequiredView(source, R.id.use_count, "field 'mUseCount'");
    target.mUseCount = finder.castView(view, R.id.use_count, "field 'mUseCount'");
    view = finder.findRequiredView(source, R.id.count, "field 'mCount'");
    target.mCount = finder.castView(view, R.id.count, "field 'mCount'");
    view = finder.findRequiredView(source, R.id.left_count, "field 'mLeftCount'");
    target.mLeftCount = finder.castView(view, R.id.left_count, "field 'mLeftCount'");
    // This description names both a field and a method because this view is stored on the target
    // and also has a click handler.
    view = finder.findRequiredView(source, R.id.lottery_now, "field 'mLotteryNow' and method 'lotteryNow'");
    target.mLotteryNow = finder.castView(view, R.id.lottery_now, "field 'mLotteryNow'");
    // DebouncingOnClickListener ignores repeated clicks that arrive before it re-enables itself,
    // so a quick double tap reaches lotteryNow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.lotteryNow();
      }
    });
    view = finder.findRequiredView(source, R.id.lottery_history, "field 'mLotteryHistory' and method 'lotteryHistory'");
    target.mLotteryHistory = finder.castView(view, R.id.lottery_history, "field 'mLotteryHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.lotteryHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.picture_detail, "field 'mPictureDetail' and method 'pictureDetail'");
    target.mPictureDetail = finder.castView(view, R.id.picture_detail, "field 'mPictureDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.pictureDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.pull_scroll, "field 'mPullScroll'");
    target.mPullScroll = finder.castView(view, R.id.pull_scroll, "field 'mPullScroll'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.refresh, "field 'mRefresh'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.loading_frame, "field 'mLoadingFrame'");
    target.mLoadingFrame = finder.castView(view, R.id.loading_frame, "field 'mLoadingFrame'");
    view = finder.findRequiredView(source, R.id.header_content, "field 'mHeaderContent'");
    target.mHeaderContent = finder.castView(view, R.id.header_content, "field 'mHeaderContent'");
    view = finder.findRequiredView(source, R.id.footer_content, "field 'mFooterContent'");
    target.mFooterContent = finder.castView(view, R.id.footer_content, "field 'mFooterContent'");
    view = finder.findRequiredView(source, R.id.now_qs_layer, "field 'mNowQSLayer'");
    target.mNowQSLayer = finder.castView(view, R.id.now_qs_layer, "field 'mNowQSLayer'");
    view = finder.findRequiredView(source, R.id.now_qs_name, "field 'mNowQSName'");
    target.mNowQSName = finder.castView(view, R.id.now_qs_name, "field 'mNowQSName'");
    view = finder.findRequiredView(source, R.id.number_layer, "field 'mNumberLayer'");
    target.mNumberLayer = finder.castView(view, R.id.number_layer, "field 'mNumberLayer'");
    view = finder.findRequiredView(source, R.id.involve_number, "field 'mInolvedNumber'");
    target.mInolvedNumber = finder.castView(view, R.id.involve_number, "field 'mInolvedNumber'");
    // The my_number view is stored as mMyNumber and also opens showCoudyNumber on click. The
    // activity hides or shows this view depending on whether the user has codes for the period.
    view = finder.findRequiredView(source, R.id.my_number, "field 'mMyNumber' and method 'showCoudyNumber'");
    target.mMyNumber = finder.castView(view, R.id.my_number, "field 'mMyNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showCoudyNumber();
      }
    });
    view = finder.findRequiredView(source, R.id.event_rule, "field 'mEventRule'");
    target.mEventRule = finder.castView(view, R.id.event_rule, "field 'mEventRule'");
    view = finder.findRequiredView(source, R.id.rule_layer, "field 'mRuleLayer'");
    target.mRuleLayer = finder.castView(view, R.id.rule_layer, "field 'mRuleLayer'");
    view = finder.findRequiredView(source, R.id.pre_content, "field 'mPreContent'");
    target.mPreContent = finder.castView(view, R.id.pre_content, "field 'mPreContent'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    // From here on, each id is looked up only to attach a click handler. None is stored on the
    // target, so unbind has nothing to clear for these ids.
    view = finder.findRequiredView(source, R.id.now_qs_btn, "method 'nowQS'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.nowQS();
      }
    });
    view = finder.findRequiredView(source, R.id.discuss_list, "method 'discussList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.discussList();
      }
    });
    view = finder.findRequiredView(source, R.id.lottery_share, "method 'showShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showShare();
      }
    });
    // The lottery_rule_shadow view only forwards clicks to rule, which scrolls the page to the
    // rule section.
    view = finder.findRequiredView(source, R.id.lottery_rule_shadow, "method 'rule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.rule();
      }
    });
  }

  /**
   * unbind clears exactly the 26 fields that bind assigns. It does not remove the click listeners
   * attached in bind.
   */
  @Override
  public void unbind(T target) {
    target.mCloudView = null;
    target.mPrizeId = null;
    target.mName = null;
    target.mBrief = null;
    target.mProgressView = null;
    target.mUseCount = null;
    target.mCount = null;
    target.mLeftCount = null;
    target.mLotteryNow = null;
    target.mLotteryHistory = null;
    target.mPictureDetail = null;
    target.mPullScroll = null;
    target.mRefresh = null;
    target.mTabLayout = null;
    target.mLoadingFrame = null;
    target.mHeaderContent = null;
    target.mFooterContent = null;
    target.mNowQSLayer = null;
    target.mNowQSName = null;
    target.mNumberLayer = null;
    target.mInolvedNumber = null;
    target.mMyNumber = null;
    target.mEventRule = null;
    target.mRuleLayer = null;
    target.mPreContent = null;
    target.mWebView = null;
  }
}
