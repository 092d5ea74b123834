/*
 * Backs a ListView with a tree: every node is held in pre-order in mAllNodes, and mNodes is the
 * visible subset that getCount, getItem and getView index into. Tapping a row toggles that node's
 * expansion and recomputes mNodes, and each row is indented by its level. Subclasses only build
 * the row views.
 */
package com.solnonia.commmon.widget.treelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * @Description 树形列表的adapter 点击展开/收起 按层级缩进
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    /** 每一层的缩进 dp **/
    private static final int LEVEL_INDENT_DP = 20;

    protected Context mContext;
    protected LayoutInflater mInflater;

    /** 所有节点 **/
    protected List<Node> mAllNodes;
    /** 显示的节点 **/
    protected List<Node> mNodes;

    private int mIndent;
    private int mBasePaddingLeft = -1;

    public TreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalAccessException {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        // 20 dp in pixels; at density 2.0 each level adds 40 px.
        mIndent = (int) (LEVEL_INDENT_DP * context.getResources().getDisplayMetrics().density);

        tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView的header会占位置
                expandOrCollapse(position - ((ListView) parent).getHeaderViewsCount());
            }
        });
    }

    /**
     * 展开或收起
     */
    public void expandOrCollapse(int position) {
        // Positions outside the visible rows, such as a header tap giving a negative value after
        // the header offset, are ignored.
        if (position < 0 || position >= mNodes.size()) {
            return;
        }
        Node node = mNodes.get(position);
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            // Visibility is recomputed over the full pre-ordered list instead of inserting or
            // removing rows, so the shown order always follows the tree.
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Node getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the visible list, so they change when nodes expand or collapse.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // 第一行一定是新建的 记下布局原有的左边距
        if (mBasePaddingLeft < 0) {
            // Taken once from the first row and reused for every row, which keeps the padding
            // below absolute: base 16 px, level 2, indent 40 px gives 96 px, and reused rows do
            // not pile up indent.
            mBasePaddingLeft = convertView.getPaddingLeft();
        }
        // 按层级缩进
        convertView.setPadding(mBasePaddingLeft + node.getLevel() * mIndent, convertView.getPaddingTop(),
                convertView.getPaddingRight(), convertView.getPaddingBottom());
        return convertView;
    }

    /**
     * 行的View
     */
    protected abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
