/*
 * Binds each tree node to a row of the cost-detail tree list: an expand marker, the node name and
 * the node's extra label. Rows are inflated from rowLayout, which subclasses override to reuse
 * this binding with another layout that has the same three view ids.
 */
package com.solnonia.maidanmao.member.adapter.mine.personCenterCost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solnonia.commmon.widget.treelist.Node;
import com.solnonia.commmon.widget.treelist.TreeListViewAdapter;
import com.solnonia.maidanmao.R;

import java.util.List;

/**
 * 消费明细树形列表 每行显示用户名和余额/积分/分享金
 */
public class PersonCenterCostAdapter<T> extends TreeListViewAdapter<T> {

    public PersonCenterCostAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalAccessException {
        super(tree, context, datas, defaultExpandLevel);
    }

    @Override
    protected View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and cached in its tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(rowLayout(), parent, false);
            holder = new ViewHolder();
            holder.expand = (TextView) convertView.findViewById(R.id.tree_expand);
            holder.name = (TextView) convertView.findViewById(R.id.tree_name);
            holder.label = (TextView) convertView.findViewById(R.id.tree_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 有下级时显示展开状态
        if (node.isLeaf()) {
            // INVISIBLE rather than GONE keeps the marker's space, so leaf names line up with
            // parent names.
            holder.expand.setVisibility(View.INVISIBLE);
        } else {
            holder.expand.setVisibility(View.VISIBLE);
            // Minus for an expanded node, plus for a collapsed one.
            holder.expand.setText(node.isExpand() ? "-" : "+");
        }
        holder.name.setText(node.getName());
        holder.label.setText(node.getMoreLabel());
        return convertView;
    }

    /** The row: a name with its figures below. */
    protected int rowLayout() {
        return R.layout.item_tree_cost;
    }

    /**
     * Holds the three row views, so getConvertView skips the lookups on recycled rows.
     */
    private static class ViewHolder {
        TextView expand;
        TextView name;
        TextView label;
    }
}
