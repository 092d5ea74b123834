/*
 * Gives the items after the adapter's headers a two-column look. Items at an even offset from the
 * header count get a left gap and left-side backgrounds, and items at an odd offset get a right
 * gap and right-side backgrounds. The first pair gets rounded top pieces, and the last items get
 * bottom pieces. Backgrounds are set as a side effect while offsets are computed, and only when
 * the adapter is a BaRecyclerAdapter.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnonia.commmon.utils.DisplayUtil;
import com.solnonia.maidanmao.R;

public class LotteryListSpace extends RecyclerView.ItemDecoration {
    private Context mContext;

    public LotteryListSpace(Context context) {
        mContext = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        if (parent.getAdapter() instanceof BaRecyclerAdapter) {
            int itemCount = parent.getAdapter().getItemCount();
            int headerSize = ((BaRecyclerAdapter) parent.getAdapter()).getHeaderSize();
            // Headers get no offset and keep their background, and so does NO_POSITION (−1) when
            // the header count is zero or more.
            if (childAdapterPosition >= headerSize) {
                if (childAdapterPosition == headerSize) {
                    view.setBackgroundResource(R.drawable.bg_clody_item_left_round);
                } else if (childAdapterPosition == (headerSize + 1)) {
                    view.setBackgroundResource(R.drawable.bg_clody_item_right_round);
                } else {
                    if ((childAdapterPosition - headerSize) % 2 == 0) {
                        view.setBackgroundResource(R.drawable.bg_clody_item_left);
                    } else {
                        view.setBackgroundResource(R.drawable.bg_clody_item_right);
                    }
                }
                // These bottom checks run after the first background choice, so they override it.
                // Example with headerSize 1 and itemCount 6: positions 1 and 2 get the rounded top
                // pieces, 3 and 4 plain left and right, and 5 (offset 4, last) the left-bottom
                // piece. Position 4 is odd, so only itemCount − 1 could change it, and it stays
                // plain.
                if ((childAdapterPosition - headerSize) % 2 == 0) {
                    // The gap is the dip2px value of 8 on the left edge; the other sides are zero.
                    outRect.set(DisplayUtil.dip2px(mContext, 8), 0, 0, 0);
                    if (childAdapterPosition == itemCount - 2 || childAdapterPosition == itemCount - 1) {
                        view.setBackgroundResource(R.drawable.bg_clody_left_bottom);
                    }
                }
                if ((childAdapterPosition - headerSize) % 2 == 1) {
                    // Right-column items get the same gap on the right edge instead.
                    outRect.set(0, 0, DisplayUtil.dip2px(mContext, 8), 0);
                    if (childAdapterPosition == itemCount - 1) {
                        view.setBackgroundResource(R.drawable.bg_clody_item_right_bottom);
                    }
                }
            }
        }
    }
}
