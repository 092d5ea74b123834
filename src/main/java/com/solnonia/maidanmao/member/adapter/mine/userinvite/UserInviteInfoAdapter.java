/*
 * Shows the invited-user tree with the same node binding as PersonCenterCostAdapter and changes
 * only the row layout, which must provide the tree_expand, tree_name and tree_label views.
 */
package com.solnonia.maidanmao.member.adapter.mine.userinvite;

import android.content.Context;
import android.widget.ListView;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.mine.personCenterCost.PersonCenterCostAdapter;

import java.util.List;

/**
 * 邀请用户树形列表 每行显示用户名(类型)和时间
 */
public class UserInviteInfoAdapter<T> extends PersonCenterCostAdapter<T> {

    public UserInviteInfoAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalAccessException {
        super(tree, context, datas, defaultExpandLevel);
    }

    /** The row: name and time side by side. */
    @Override
    protected int rowLayout() {
        return R.layout.item_tree_invite;
    }
}
