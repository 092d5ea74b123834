/*
 * Shows a store's goods in a vertical list with a title bar for the area at the top, and reports
 * area changes through MeiTuanLeftScrollEvent. scrollToArea maps an area to an adapter position,
 * and moveToPosition brings that position to the top. When the target lies below the screen,
 * moveToPosition records mScrollTo and sets mIsMoveToPosition, and the scroll listener then aligns
 * it. Every scroll ends in dealFlow, which moves the title and posts events. initView must run
 * before setItems or scrollToArea, because it creates the list and the adapter.
 */
package com.solnonia.maidanmao.member.ui.meituan;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseFragment;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.meituan.MeiTuanRightAdater;
import com.solnonia.maidanmao.member.eventbus.MeiTuanLeftScrollEvent;
import com.solnonia.maidanmao.member.net.StoreGoodsRequest;
import com.solnonia.maidanmao.widget.IosRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MeiTuanProductItems extends BaseFragment {
    @Bind(R.id.recycler)
    RecyclerView mRecycler;
    @Bind(R.id.product_title)
    TextView mProductTitle;

    private LinearLayoutManager mLayerManager;

    private List<StoreGoodsRequest.StoreGoodsResponse.Data.DataList> mItems;
    private MeiTuanRightAdater mMeiTuanRightAdater;

    /**
     * Set only for a target below the last visible item. It tells onScrolled that an aligning
     * scroll is still owed.
     */
    private boolean mIsMoveToPosition = false;

    private int mScrollTo = 0;

    /**
     * Last area posted. Because it starts at 0, nothing is posted while the top item stays in area
     * 0.
     */
    private int mLastAreaIndex = 0;

    public static MeiTuanProductItems getIntance() {
        MeiTuanProductItems fragment = new MeiTuanProductItems();
        return fragment;
    }

    @Override
    protected void initView() {
        mLayerManager = RecyclerUtils.createVerLinearLayoutManager(mContext);
        mRecycler.setLayoutManager(mLayerManager);

        // setItems clears and refills this same instance, which is the one handed to the adapter.
        mItems = new ArrayList<>();

        mMeiTuanRightAdater = new MeiTuanRightAdater(mContext, mItems);
        mRecycler.setAdapter(mMeiTuanRightAdater);

        mRecycler.addOnScrollListener(mOnScrollListener);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_meituan_product;
    }

    public void setItems(List<StoreGoodsRequest.StoreGoodsResponse.Data.DataList> items) {
        mItems.clear();
        mItems.addAll(items);

        mMeiTuanRightAdater.notifyDataSetChanged();
    }

    /**
     * A target at or above the first visible item is put at the top by scrollToPosition alone. A
     * target inside the visible range is reached by scrolling by its child's top; for example,
     * first 3 and position 5 use child index 2. A target below the last only comes on screen
     * through scrollToPosition, and the listener finishes the job.
     */
    private void moveToPosition(int position) {

        mScrollTo = position;
        // 第一个可见位置
        int firstItem = mLayerManager.findFirstVisibleItemPosition();
        // 最后一个可见位置
        int lastItem = mLayerManager.findLastVisibleItemPosition();
        // 然后区分情况
        if (position <= firstItem) {
            // 当要置顶的项在当前显示的第一个项的前面时
            mRecycler.scrollToPosition(position);
        } else if (position <= lastItem) {
            // 当要置顶的项已经在屏幕上显示时
            int top = mRecycler.getChildAt(position - firstItem).getTop();
            mRecycler.scrollBy(0, top);
        } else {
            // 当要置顶的项在当前显示的最后一项的后面时
            mRecycler.scrollToPosition(position);
            // 这里这个变量是用在RecyclerView滚动监听里面的
            mIsMoveToPosition = true;
        }

    }

    public void scrollToArea(int position) {
        int areaPosition = mMeiTuanRightAdater.findAreaPosition(position);
        moveToPosition(areaPosition);
    }

    private void dealFlow() {
        if (mItems == null || mItems.size() == 0) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecycler.getLayoutManager();
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            return;
        }

        IosRecyclerAdapter.PositionInfo positionInfo = mMeiTuanRightAdater.getPositionInfo(firstVisibleItemPosition);

        //显示下一行的标题
        if (firstVisibleItemPosition + 1 < mMeiTuanRightAdater.getItemCount()) {
            IosRecyclerAdapter.PositionInfo nextPositionInfo = mMeiTuanRightAdater.getPositionInfo(firstVisibleItemPosition + 1);

            // Here the first visible item ends its area, so its bottom is where the next area
            // starts.
            if (positionInfo.areaPosition != nextPositionInfo.areaPosition) {
                int bottom = linearLayoutManager.findViewByPosition(firstVisibleItemPosition).getBottom();
                int measuredHeight = mProductTitle.getMeasuredHeight();


                // An unmeasured title has height 0. Returning here also skips the event and the
                // title text for this pass.
                if (measuredHeight == 0) {
                    return;
                }

                // Title height 40 and bottom 25 give -15, which pushes the title up. Once bottom
                // passes 40, the translation goes back to 0.
                if (bottom <= measuredHeight) {
                    mProductTitle.setTranslationY(bottom - measuredHeight);
                } else {
                    mProductTitle.setTranslationY(0);
                }
            } else {
                mProductTitle.setTranslationY(0);
            }

            // Posting only on change keeps scrolling inside one area silent.
            if (positionInfo.areaPosition != mLastAreaIndex) {
                EventBus.getDefault().post(new MeiTuanLeftScrollEvent(positionInfo.areaPosition));
                mLastAreaIndex = positionInfo.areaPosition;
            }
            mProductTitle.setText(mItems.get(positionInfo.areaPosition).name);
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if (mIsMoveToPosition) {//如果点击的区域没有在可视域范围内，第一次调用scrollToPosition()方法后会调用这个方法，但是因为这个时候无法确定目标元素的位置，所以标记置false。第二次调用scrollBy()方法这个标志始终是false，就可以往下执行了
                mIsMoveToPosition = false;
                // 获取要置顶的项在当前屏幕的位置，mScrollTo为记录的要置顶项在RecyclerView中的位置
                int offset = mScrollTo - mLayerManager.findFirstVisibleItemPosition();

                // The target is aligned only if it is among the laid-out children.
                if (offset >= 0 && offset < mRecycler.getChildCount()) {
                    int top = mRecycler.getChildAt(offset).getTop();
                    mRecycler.scrollBy(0, top);
                }
            }

            dealFlow();
        }
    };

    @Override
    public void onDestroy() {
        mRecycler.removeOnScrollListener(mOnScrollListener);
        super.onDestroy();
    }
}
