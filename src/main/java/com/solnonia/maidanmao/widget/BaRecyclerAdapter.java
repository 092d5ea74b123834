/*
 * Base RecyclerView adapter that lists header views, then the items in mReponses, then footer
 * views, and encodes each row's kind in the top bits of its view type. Header and footer rows
 * reuse the very view instances added, found by their Integer tag. Content rows are inflated from
 * layout ids that subclasses give per item in getResourceByPosition, or taken from setContentView,
 * and are filled in initContents. The list passed to the constructor is kept and changed in place
 * by the add, set and remove methods.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础的adapter  传给你data 和 在一些对应操作
 */
public abstract class BaRecyclerAdapter<T> extends RecyclerView.Adapter<BaRecyclerAdapter.BaseHoder>{

    private List<View> mHeaders;
    private List<View> mFooters;

    /**
     * Kinds are split at bit 29: 0 for headers, 1 for content, 2 for footers; onCreateViewHolder
     * reads them back with viewType >> 29.
     */
    private final  int HEADER_TYPE_START = 0<<29;
    private final int CONTENT_TYPE_START = 1<<29;
    private final int FOOTER_TYPE_START = 2<<29;

    /**
     * Counters for auto-assigned header and footer tags; they only grow, so numbers of removed
     * views are not reused.
     */
    private int mHeaderCurrentPosition = 0;
    private int mFooterCurrentPosition = 0;

    protected Context mContext;
    protected List<T> mReponses;

    /**
     * Distinct layout ids in the order first seen; a content view type stores a layout's index
     * here plus one.
     */
    private List<Integer> mContentResources;

    public BaRecyclerAdapter(Context context, List<T> reponses){
        this.mContext = context;
        this.mReponses = reponses;
        mHeaders = new ArrayList<>();
        mFooters = new ArrayList<>();
        mContentResources = new ArrayList<>();
    }

    /**
     * When this returns non-null, that view is used for every content view type instead of
     * inflating a layout.
     */
    protected View setContentView(){
        return null;
    }

    public int getHeaderSize(){
        return mHeaders.size();
    }

    public int getFooterSize(){
        return mFooters.size();
    }

    /*
     * 添加headview  传tag和复用有关系不能写太大 没测试到底多大
     */
    public void addHeader(View headView){
        mHeaders.add(headView);
        // A tag already set is kept and must be an Integer view type, since getItemViewType casts
        // it; otherwise the next number is used, so the first untagged header gets 1.
        if(headView.getTag() == null){
            mHeaderCurrentPosition++;
            headView.setTag(HEADER_TYPE_START+mHeaderCurrentPosition);
        }
        notifyDataSetChanged();
    }

    /*
     * 添加headview  传tag和复用有关系不能写太大 没测试到底多大
     */
    public void addHeader(int index, View headView){
        mHeaders.add(index,headView);
        if(headView.getTag() == null){
            mHeaderCurrentPosition++;
            headView.setTag(HEADER_TYPE_START+mHeaderCurrentPosition);
        }
        notifyDataSetChanged();
    }

    public void removeHeader(View headView){
        mHeaders.remove(headView);
        notifyDataSetChanged();
    }

    /*
     * 添加footview  传tag和复用有关系不能写太大 没测试到底多大
     */
    public void addFooter(View footView){
        mFooters.add(footView);
        if(footView.getTag() == null){
            mFooterCurrentPosition++;
            footView.setTag(FOOTER_TYPE_START + mFooterCurrentPosition);
        }
        notifyDataSetChanged();
    }

    /*
     * 添加footview  传tag和复用有关系不能写太大 没测试到底多大
     */
    public void addFooter(int index, View footView){
        mFooters.add(index, footView);
        if(footView.getTag() == null) {
            mFooterCurrentPosition++;
            footView.setTag(FOOTER_TYPE_START + mFooterCurrentPosition);
        }
        notifyDataSetChanged();
    }

    public void removeHeader(int index){
        // Out-of-range indexes are ignored instead of throwing.
        if(index<0||index>mHeaders.size()-1){
            return;
        }
        mHeaders.remove(index);
        notifyDataSetChanged();
    }

    public void removeFooter(View footView){
        mFooters.remove(footView);
        notifyDataSetChanged();
    }

    public void removeFooter(int index){
        if(index<0||index>mFooters.size()-1){
            return;
        }
        mFooters.remove(index);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        int viewType;
        // With 2 headers, 3 items and 1 footer: positions 0 and 1 are headers, 2 to 4 are items 0
        // to 2, and position 5 is footer 5 - 2 - 3 = 0.
        if(position<mHeaders.size()){
            viewType = (int)mHeaders.get(position).getTag();
        }else if(position > mHeaders.size()+mReponses.size()-1){
            viewType = (int)(mFooters.get(position-mHeaders.size()-mReponses.size()).getTag());
        }else{
            int integer = getResourceByPosition(position-mHeaders.size());
            // The first new layout id goes in at index 0 and yields CONTENT_TYPE_START + 1; a
            // result of zero or less falls back to the bare CONTENT_TYPE_START, which only
            // setContentView can serve.
            if(integer > 0) {
                if (!mContentResources.contains(integer)) {
                    mContentResources.add(integer);
                }
                viewType = CONTENT_TYPE_START + (mContentResources.indexOf(integer) + 1);
            }else{
                viewType = CONTENT_TYPE_START;
            }
        }
        return viewType;
    }

    protected abstract int getResourceByPosition(int position);

    @Override
    public BaseHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers and footers are matched by tag, so views sharing a tag all resolve to the first
        // one in the list.
        int type = viewType>>29;
        View returnView= null;
        switch (type) {
            case 0:
                for(View view : mHeaders){
                    if((int)view.getTag() == viewType){
                        returnView = view;
                        break;
                    }
                }
                break;
            case 1:
                View view = setContentView();
                if(view != null){
                    returnView = view;
                }else{
                    if(viewType == CONTENT_TYPE_START){
                        Log.e("BaRecyclerAdapter","contentResource or contentView can not both null");
                        return null;
                    }
                    // 低位是布局资源在mContentResources中的序号 + 1
                    int integer = viewType & 0xfffffff;
                    if(integer - 1>=0&&integer - 1<mContentResources.size()) {
                        int resorce = mContentResources.get(integer - 1);
                        returnView = View.inflate(mContext, resorce, null);
                    }
                }
                break;
            default:
                for(View view1 : mFooters){
                    if((int)view1.getTag() == viewType){
                        returnView = view1;
                        break;
                    }
                }
                break;
        }
        // Views without layout params get full width and wrapped height so they span the row.
        if(returnView.getLayoutParams() == null){
            ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            returnView.setLayoutParams(layoutParams);
        }
        return new BaseHoder(returnView);
    }

    @Override
    public void onBindViewHolder(BaseHoder holder, int position) {
        // Only content rows are bound; header and footer views are shown as added and are filled
        // by whoever owns them.
        if(position>=mHeaders.size() && position <= mHeaders.size()+mReponses.size() -1 ){
            initContents(holder, mReponses.get(position-mHeaders.size()), position - mHeaders.size());
        }
    }

    protected abstract void initContents(BaseHoder holder, T response, int position);

    public void addResponse(T reponse){
        mReponses.add(reponse);
        notifyDataSetChanged();
    }

    public void addResponses(List<T> reponses){
        mReponses.addAll(reponses);
        notifyDataSetChanged();
    }

    /**
     * The item is removed by equality, while position goes straight to notifyItemRemoved as an
     * adapter position, where headers come first.
     */
    public void removeResponses(T reponses,int position){
        mReponses.remove(reponses);
        notifyItemRemoved(position);
    }

    /**
     * Only re-binds the row; the caller changes the item itself.
     */
    public void changeResponses(int position){
        notifyItemChanged(position);
    }

    public void setResponses(List<T> reponses){
        mReponses.clear();
        mReponses.addAll(reponses);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mReponses.size() + mFooters.size() + mHeaders.size();
    }

    public static class BaseHoder extends RecyclerView.ViewHolder{
        public View itemView;
        /**
         * Per-holder cache from view id to view, shared by getViewById and setText so each id is
         * searched once; a lookup that finds nothing is stored as null and searched again next
         * time.
         */
        public Map<Integer,Object> map = new HashMap<>();
        public BaseHoder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
        public View getItemView(){
            return itemView;
        }
        @SuppressWarnings("unchecked")
        public  <T extends View> T getViewById(int id){
                T view = (T) map.get(id);
                if(view == null){
                    view = (T)itemView.findViewById(id);
                    map.put(id,view);
                }
                return view;
        }

        public void setText(int id,CharSequence text){
            TextView view = (TextView) map.get(id);
            if(view == null){
                view = (TextView) itemView.findViewById(id);
                map.put(id,view);
            }
            view.setText(text);
        }
    }


}
