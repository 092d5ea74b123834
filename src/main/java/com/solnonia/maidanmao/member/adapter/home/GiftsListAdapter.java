/*
 * Shows a fixed list of ten rows. Position 0 is a location line built in code, and every other
 * position inflates the promotion item layout. onBindViewHolder sets nothing, so the item rows
 * display only what the layout itself contains.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnonia.commmon.utils.DisplayUtil;
import com.solnonia.maidanmao.R;

public class GiftsListAdapter extends RecyclerView.Adapter<GiftsListAdapter.Holder> {

    private Context mContext;
    private final int TYPE_LOCATION = 0;
    private final int TYPE_ITEM = 1;

    public GiftsListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row gets TYPE_LOCATION, so onCreateViewHolder always takes one of its two
        // branches.
        return position == 0 ? TYPE_LOCATION : TYPE_ITEM;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        if (viewType == TYPE_LOCATION) {
            view = createLocation();
        } else if (viewType == TYPE_ITEM) {
            view = View.inflate(mContext, R.layout.view_promotion_list_item, null);
        }

        // Views made in code or inflated with a null parent have no RecyclerView params, so each
        // row is given full width and wrap-content height here.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The count is fixed at one location row plus nine item rows, whatever data exists.
        return 10;
    }

    public class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds the location row: a left icon 5dp from the text, a minimum height and left padding
     * from dimension resources, vertically centered black 13sp text, and fixed sample street text.
     */
    private View createLocation() {
        TextView textView = new TextView(mContext);
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_small_local);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        textView.setMinHeight((int) mContext.getResources().getDimension(R.dimen.middle_button_height));
        textView.setPadding((int) mContext.getResources().getDimension(R.dimen.common_margin), 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(13);
        textView.setCompoundDrawablePadding(DisplayUtil.dip2px(mContext, 5));
        textView.setText("示例街道东200米");

        return textView;
    }
}
