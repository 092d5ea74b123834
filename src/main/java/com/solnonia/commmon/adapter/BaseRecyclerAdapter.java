/*
 * Generic RecyclerView adapter over a list of marker-interface items, with one view type. A
 * subclass supplies the row view through createHolderView and fills it in either initHolder
 * overload; onBindViewHolder calls both in turn. BaseHoder caches child views by id so repeated
 * binds skip findViewById. The mutators edit the stored list and then fire the matching notify
 * call.
 */
package com.solnonia.commmon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView 公共适配器。 需要在initHolder中完成视图初始化和数据填充。
 */
public class BaseRecyclerAdapter extends
        RecyclerView.Adapter<BaseRecyclerAdapter.BaseHoder> {
    /**
     * This is the very list passed to the constructor, not a copy, so changes made here and by the
     * caller affect each other; add, remove and clear need a modifiable list.
     */
    protected List<BaseResponseItem> reponses;
    protected Context mContext;
    protected RecyclerItemClick recyclerItemClick;

    public BaseRecyclerAdapter(Context mContext,
            List<BaseResponseItem> baseResponses) {
        this.mContext = mContext;
        this.reponses = baseResponses;
    }

    @Override
    public BaseHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base createHolderView returns null, so a subclass must override it or
        // setLayoutParams fails with NullPointerException.
        View view = createHolderView();
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new BaseHoder(view);
    }

    @Override
    public void onBindViewHolder(final BaseHoder holder, final int position) {
        BaseResponseItem baseResponse = reponses.get(position);
        // Both overloads run on every bind, so a subclass may override whichever one it needs.
        initHolder(holder, baseResponse);
        initHolder(holder, baseResponse, position);
        if (recyclerItemClick != null) {
            // The click listener is attached only if a handler was registered before this bind.
            // The position is read from the holder at click time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        recyclerItemClick.click(adapterPosition, holder.itemView);
                    }
                }
            });
        }
    }

    protected View createHolderView() {
        return null;
    }

    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {

    }

    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse,
            int position) {

    }

    @Override
    public int getItemCount() {
        return reponses.size();
    }

    /**
     * 设置RecyclerItem的点击事件。
     */
    public void setRecyclerItemClick(RecyclerItemClick recyclerItemClick) {
        this.recyclerItemClick = recyclerItemClick;
    }

    /**
     * 追加数据。
     * @param responses
     */
    public void addResponses(List<? extends BaseResponseItem> responses) {
        // notifyDataSetChanged rebinds every visible row, not just the appended ones.
        this.reponses.addAll(responses);
        this.notifyDataSetChanged();
    }

    public void addResponse(BaseResponseItem responses) {
        this.reponses.add(responses);
        this.notifyDataSetChanged();
    }

    /**
     * 移除某个item数据。
     * @param <T>
     * @param responses
     * @param position
     */
    public <T extends BaseResponseItem> void removeResponses(T responses,
            int position) {
        // Removes the first element equal to the argument, while the animation uses the separately
        // passed index; the two must refer to the same row.
        this.reponses.remove(responses);
        this.notifyItemRemoved(position);
    }

    /**
     * 更新某个item数据。
     * @param <T>
     * @param position
     */
    public <T extends BaseResponseItem> void changeResponses(int position) {
        // Only notifies; the caller must already have changed the item at that position.
        this.notifyItemChanged(position);
    }

    /**
     * 设置数据。会先清空原数据。
     * @param responses
     */
    public void setResponses(List<? extends BaseResponseItem> responses) {
        // If the argument is the same list object as the stored one, clear empties it first and
        // the adapter ends up empty.
        this.reponses.clear();
        this.reponses.addAll(responses);
        this.notifyDataSetChanged();
    }

    /**
     * 用于RecyclerItem的ViewHolder类。简单封装了子视图的储存和视图初始化。
     */
    public static class BaseHoder extends RecyclerView.ViewHolder {
        /**
         * Per-holder cache of child views keyed by view id; a holder keeps its itemView when
         * reused, so the cached views stay valid.
         */
        public Map<Integer, Object> map = new HashMap<>();
        public View itemView;

        public BaseHoder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getViewById(int id) {
            // A missing id stores null, so the next call looks it up again rather than trusting
            // the cache.
            T t = (T) map.get(id);
            if (t == null) {
                t = (T) itemView.findViewById(id);
                map.put(id, t);
            }
            return t;
        }

        public void setText(int id, String text) {
            // The view with this id must be a TextView (otherwise ClassCastException) and must
            // exist (otherwise NullPointerException on setText).
            TextView textView = (TextView) map.get(id);
            if (textView == null) {
                textView = (TextView) itemView.findViewById(id);
                map.put(id, textView);
            }
            textView.setText(text);
        }
    }

    /**
     * 列表数据项的标记接口。
     */
    public interface BaseResponseItem {

    }

    /**
     * RecyclerItem的点击事件
     */
    public interface RecyclerItemClick {
        /**
         * @param position 位置
         * @param recyclerView 被点击的item视图
         */
        public void click(int position, View recyclerView);
    }
}
