/*
 * Lists stored SearchHistory entries as plain TextViews built in code, with a header row, one row
 * per entry and a clear button at the end. Tapping an entry calls SearchActivity.toSearch with its
 * type and content, and tapping the last row calls deleteAll. The list reference is kept and read
 * on every call, so row count and content follow changes made to that list. The hosting context
 * must be a SearchActivity.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.db.history.SearchHistory;
import com.solnonia.maidanmao.member.ui.home.SearchActivity;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.Holder> {

    private Context mContext ;
    /**
     * Entries map to positions 1 through size; position 0 and position size+1 are the fixed rows.
     */
    private List<SearchHistory> searchHistoryList;

    public SearchAdapter(Context mContext, List<SearchHistory> searchHistoryList) {
        this.mContext = mContext;
        this.searchHistoryList = searchHistoryList;
    }

    @Override
    public int getItemViewType(int position) {
        if (position==0) return 0;
        return position==searchHistoryList.size()+1?2:1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header is 14sp, grey_four and not clickable; entries are 14sp, grey_second and
        // clickable on the list background; the clear row is 12sp, centred and grey_third.
        // getItemViewType returns only 0, 1 or 2, so view is always assigned.
        View view = null;
        if (viewType == 0) {
            view = new TextView(mContext);
            ((TextView)view).setTextSize(14);
            ((TextView)view).setTextColor(mContext.getResources().getColor(R.color.cat_color_gray_four));
            ((TextView)view).setMinHeight((int) mContext.getResources().getDimension(R.dimen.middle_button_height));
            ((TextView)view).setGravity(Gravity.CENTER_VERTICAL);
            ((TextView)view).setPadding((int) mContext.getResources().getDimension(R.dimen.common_margin), 0, (int) mContext.getResources().getDimension(R.dimen.common_margin), 0);
        }
        if (viewType == 1) {
            view = new TextView(mContext);
            ((TextView)view).setTextSize(14);
            ((TextView)view).setTextColor(mContext.getResources().getColor(R.color.cat_color_gray_second));
            ((TextView)view).setMinHeight((int) mContext.getResources().getDimension(R.dimen.middle_button_height));
            ((TextView)view).setGravity(Gravity.CENTER_VERTICAL);
            ((TextView)view).setPadding((int) mContext.getResources().getDimension(R.dimen.common_margin), 0, (int) mContext.getResources().getDimension(R.dimen.common_margin), 0);
            ((TextView)view).setBackgroundResource(R.drawable.sr_common_list_white_bg);
            view.setClickable(true);
        }
        if (viewType == 2) {
            view = new TextView(mContext);
            ((TextView)view).setTextSize(12);
            ((TextView)view).setTextColor(mContext.getResources().getColor(R.color.cat_color_gray_third));
            ((TextView)view).setMinHeight((int) mContext.getResources().getDimension(R.dimen.middle_button_height));
            ((TextView)view).setGravity(Gravity.CENTER);
            ((TextView)view).setPadding((int) mContext.getResources().getDimension(R.dimen.common_margin), 0, (int) mContext.getResources().getDimension(R.dimen.common_margin), 0);
            ((TextView)view).setBackgroundResource(R.drawable.sr_common_list_white_bg);
            view.setClickable(true);
        }

        // Views built in code have no layout params, and MATCH_PARENT makes each row span the
        // list's width.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The header gets no click listener.
        if (position==0){
            ((TextView)holder.itemView).setText("搜索历史");
        }else if (position==searchHistoryList.size()+1){
            ((TextView)holder.itemView).setText("清除历史记录");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SearchActivity) mContext).deleteAll();
                }
            });
        }else {
            // The header takes position 0, so the entry index is one less than the position.
            final SearchHistory searchHistory = searchHistoryList.get(position - 1);
            ((TextView)holder.itemView).setText(searchHistory.searchType+" -- "+searchHistory.searchContent);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SearchActivity) mContext).toSearch(searchHistory.searchType,searchHistory.searchContent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty history shows nothing, not even the header or clear row; otherwise size+2, so 3
        // entries give 5 rows.
        return searchHistoryList.size()==0?0:searchHistoryList.size()+2;
    }

    /**
     * A bare holder; binding works directly on itemView.
     */
    public class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
