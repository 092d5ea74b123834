/*
 * Adapter for a RecyclerView of plain text rows: each string in the list becomes one inflated line
 * view. Clicks on a row's text go to the optional RecyclerItemClick listener, and setItems swaps
 * the whole list and redraws every row.
 */
package com.solnonia.commmon.widget.popwindow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.library.R;

import java.util.List;

public class TwoListPopDetailAdapter extends RecyclerView.Adapter<TwoListPopDetailAdapter.Holder> {

    private Context mContext;
    /**
     * Must not be null, because getItemCount and onBindViewHolder read it directly.
     */
    private List<String> items;

    private BaseRecyclerAdapter.RecyclerItemClick recyclerItemClick;

    public TwoListPopDetailAdapter(Context context, List<String> items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so it has no layout params; the next line gives it
        // full width (-1 is MATCH_PARENT) and content height (-2 is WRAP_CONTENT).
        View inflate = View.inflate(mContext, R.layout.view_line_textview, null);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new Holder(inflate);
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Redraws every row, since the old and new lists are never compared.
        notifyDataSetChanged();
    }

    public void setRecyclerItemClick(BaseRecyclerAdapter.RecyclerItemClick recyclerItemClick) {
        this.recyclerItemClick = recyclerItemClick;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        holder.lineText.setText(items.get(position));
        // The listener captures the position from bind time, so a row reports the index it had
        // when it was last bound.
        holder.lineText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != recyclerItemClick) {
                    recyclerItemClick.click(position, holder.lineText);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView lineText;

        public Holder(View itemView) {
            super(itemView);

            lineText = (TextView) itemView.findViewById(R.id.line_text);
        }
    }
}
