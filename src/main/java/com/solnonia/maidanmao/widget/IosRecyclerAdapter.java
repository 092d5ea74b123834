/*
 * Lays a RecyclerView out as grouped areas: list headers, then for each area an optional title
 * row, its content rows and an optional footer row, then list footers. Subclasses describe the
 * areas through the counts and layout-id hooks. getPositionInfo walks the areas to turn an adapter
 * position into a row kind, area and index, and both view-type lookup and binding rely on it. View
 * types carry a kind in bit 29 and above and an index below that. Header and footer Views are
 * handed out by list index, and area rows are inflated from a layout list that grows as types are
 * requested.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿iOS分组列表的adapter
 * 顺序: 列表header -> 每个区(可选的区标题, 区内容, 可选的区底部) -> 列表footer
 */
public abstract class IosRecyclerAdapter extends RecyclerView.Adapter<IosRecyclerAdapter.BaseHoder> {

    /** 行的种类 **/
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CELL_TITLE = 1;
    public static final int TYPE_CONTENT = 2;
    public static final int TYPE_CELL_FOOTER = 3;
    public static final int TYPE_FOOTER = 4;

    /**
     * viewType>>29 区分 header(0) 布局资源(1) footer(2), 低位是header/footer的序号或布局资源序号
     */
    private static final int HEADER_TYPE_START = 0 << 29;
    /**
     * Masking with RESOURCE_TYPE_START - 1 keeps the low 29 bits as the index; e.g. footer 1 gets
     * 2<<29 + 1 = 1073741825, which decodes back to kind 2<<29 and index 1.
     */
    private static final int RESOURCE_TYPE_START = 1 << 29;
    private static final int FOOTER_TYPE_START = 2 << 29;

    protected Context mContext;

    private List<View> mHeaders;
    private List<View> mFooters;

    /** 区标题 区内容 区底部共用的布局资源 序号决定viewType **/
    private List<Integer> mResources;

    public IosRecyclerAdapter(Context context) {
        this.mContext = context;
        mHeaders = new ArrayList<>();
        mFooters = new ArrayList<>();
        mResources = new ArrayList<>();
    }

    /**
     * 添加列表header
     */
    public void addHeader(View headView) {
        mHeaders.add(headView);
        // The whole list is refreshed because every area row after the new header or footer shifts
        // by one position.
        notifyDataSetChanged();
    }

    /**
     * 添加列表footer
     */
    public void addFooter(View footView) {
        mFooters.add(footView);
        notifyDataSetChanged();
    }

    public int getHeaderSize() {
        return mHeaders.size();
    }

    public int getFooterSize() {
        return mFooters.size();
    }

    /** 区的数量 **/
    protected abstract int getAreaSize();

    /** 区内容的数量 **/
    protected abstract int getCellCount(int area);

    /** 区内容的布局 **/
    protected abstract int getContentResource(int area);

    /** 区内容 **/
    protected abstract void initContentView(BaseHoder holder, int area, int index);

    /** 区标题的布局 0为没有标题 **/
    protected int getCellTitleResource(int area) {
        return 0;
    }

    /** 区底部的布局 0为没有底部 **/
    protected int getFooterResource(int area) {
        return 0;
    }

    /** 区标题 **/
    protected void initCellTitleView(BaseHoder holder, int area) {
    }

    /** 区底部 **/
    protected void initFooterView(BaseHoder holder, int area) {
    }

    /**
     * 一个区占的行数
     */
    private int getAreaItemCount(int area) {
        // A zero layout id from the title or footer hook means that row is absent and adds
        // nothing; e.g. a titled area with 2 cells and no footer spans 3 rows.
        int count = getCellCount(area);
        if (getCellTitleResource(area) != 0) {
            count++;
        }
        if (getFooterResource(area) != 0) {
            count++;
        }
        return count;
    }

    /**
     * 区开始的位置(区标题 没有标题时为第一个内容), 区不存在时返回 RecyclerView.NO_POSITION
     */
    public int findAreaPosition(int area) {
        // Any out-of-range area, including every area when there are none, gives NO_POSITION
        // instead of an index.
        if (area < 0 || area >= getAreaSize()) {
            return RecyclerView.NO_POSITION;
        }
        // Starts after the list headers and adds each earlier area's full row count; with 1 header
        // and area 0 spanning 4 rows, area 1 starts at 5.
        int position = mHeaders.size();
        for (int i = 0; i < area; i++) {
            position += getAreaItemCount(i);
        }
        return position;
    }

    /**
     * 根据列表位置得到所在区和区内的序号
     */
    public PositionInfo getPositionInfo(int position) {
        PositionInfo positionInfo = new PositionInfo();
        if (position < mHeaders.size()) {
            positionInfo.type = TYPE_HEADER;
            positionInfo.index = position;
            return positionInfo;
        }
        // Walks the areas, subtracting each row it skips; e.g. with 1 header, area 0 holding a
        // title, 2 cells and a footer, and area 1 holding 3 cells only, position 4 gives current
        // 3, the title leaves 2, the cells leave 0, so it is area 0's footer; position 5 ends as
        // area 1 content index 0.
        int current = position - mHeaders.size();
        int areaSize = getAreaSize();
        for (int area = 0; area < areaSize; area++) {
            if (getCellTitleResource(area) != 0) {
                if (current == 0) {
                    positionInfo.type = TYPE_CELL_TITLE;
                    positionInfo.areaPosition = area;
                    return positionInfo;
                }
                current--;
            }
            int cellCount = getCellCount(area);
            if (current < cellCount) {
                positionInfo.type = TYPE_CONTENT;
                positionInfo.areaPosition = area;
                positionInfo.index = current;
                return positionInfo;
            }
            current -= cellCount;
            if (getFooterResource(area) != 0) {
                if (current == 0) {
                    positionInfo.type = TYPE_CELL_FOOTER;
                    positionInfo.areaPosition = area;
                    return positionInfo;
                }
                current--;
            }
        }
        // Any position past the last area is a list footer, indexed from the first footer.
        positionInfo.type = TYPE_FOOTER;
        positionInfo.index = current;
        return positionInfo;
    }

    @Override
    public int getItemCount() {
        int count = mHeaders.size() + mFooters.size();
        int areaSize = getAreaSize();
        for (int i = 0; i < areaSize; i++) {
            count += getAreaItemCount(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        PositionInfo positionInfo = getPositionInfo(position);
        int resource;
        switch (positionInfo.type) {
            case TYPE_HEADER:
                return HEADER_TYPE_START + positionInfo.index;
            case TYPE_FOOTER:
                return FOOTER_TYPE_START + positionInfo.index;
            case TYPE_CELL_TITLE:
                resource = getCellTitleResource(positionInfo.areaPosition);
                break;
            case TYPE_CELL_FOOTER:
                resource = getFooterResource(positionInfo.areaPosition);
                break;
            default:
                resource = getContentResource(positionInfo.areaPosition);
                break;
        }
        // Title, content and footer rows share one list, so rows with the same layout id get the
        // same view type across roles and areas; an id is appended the first time it is seen and
        // keeps its index for the adapter's life.
        if (!mResources.contains(resource)) {
            mResources.add(resource);
        }
        return RESOURCE_TYPE_START + mResources.indexOf(resource);
    }

    @Override
    public BaseHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Depends on getItemViewType having already recorded the layout id for this type, because
        // mResources is filled only there.
        int index = viewType & (RESOURCE_TYPE_START - 1);
        int kind = viewType & ~(RESOURCE_TYPE_START - 1);
        View view;
        if (kind == HEADER_TYPE_START) {
            // Header and footer types carry their list index, so the stored View itself becomes
            // the row instead of an inflated copy.
            view = mHeaders.get(index);
        } else if (kind == FOOTER_TYPE_START) {
            view = mFooters.get(index);
        } else {
            // Inflating against parent without attaching gives the row layout params read from its
            // XML.
            view = LayoutInflater.from(mContext).inflate(mResources.get(index), parent, false);
        }
        // header footer 没有设置参数时占满宽度
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        return new BaseHoder(view);
    }

    @Override
    public void onBindViewHolder(BaseHoder holder, int position) {
        PositionInfo positionInfo = getPositionInfo(position);
        switch (positionInfo.type) {
            case TYPE_CELL_TITLE:
                initCellTitleView(holder, positionInfo.areaPosition);
                break;
            case TYPE_CONTENT:
                initContentView(holder, positionInfo.areaPosition, positionInfo.index);
                break;
            case TYPE_CELL_FOOTER:
                initFooterView(holder, positionInfo.areaPosition);
                break;
            default:
                // header footer 原样显示
                break;
        }
    }

    /**
     * 位置信息 列表header和footer的 areaPosition 为 -1, index 为它在header/footer中的序号
     * 区标题和区底部的 index 为 -1
     */
    public static class PositionInfo {
        /**
         * type holds one of the TYPE_ constants; the -1 defaults remain for fields that
         * getPositionInfo does not set for that kind.
         */
        public int type;
        public int areaPosition = -1;
        public int index = -1;
    }

    public static class BaseHoder extends BaRecyclerAdapter.BaseHoder {
        public BaseHoder(View itemView) {
            super(itemView);
        }
    }
}
