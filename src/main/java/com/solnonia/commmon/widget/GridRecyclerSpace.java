/*
 * Item decoration for a grid list that puts half the column gap on each side of every cell and a
 * row gap under each row except the last. Other layout managers get no offsets.
 */
package com.solnonia.commmon.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 自定义表格RecyclerView间隙
 */
public class GridRecyclerSpace extends RecyclerView.ItemDecoration {
    private  int space;
    private int rowSpace;
    private Context mContext;

    public GridRecyclerSpace(Context context, int space,int rowSpace) {
        mContext = context;
        this.space =space;
        this.rowSpace = rowSpace ;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if(parent.getLayoutManager() instanceof  GridLayoutManager){
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int position = parent.getChildAdapterPosition(view);
            int allCount = parent.getLayoutManager().getItemCount();
            // Row count is rounded up: 7 items in 3 columns give 3 rows, so cells from position 6
            // on form the last row and get no bottom gap.
            int rowCount = allCount % spanCount == 0 ? allCount / spanCount : allCount / spanCount + 1;
            if(position >= (rowCount - 1) * spanCount){
                outRect.set(space / 2, 0, space / 2, 0);
            }else{
                outRect.set(space / 2, 0, space / 2, rowSpace);
            }
        }
    }
}
