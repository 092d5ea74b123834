/*
 * Builds vertical lists: one helper returns a new RecyclerView already given a vertical
 * LinearLayoutManager, and the other returns just such a manager for a RecyclerView created
 * elsewhere.
 */
package com.solnonia.commmon.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * @package com.solnonia.commmon.utils
 * @fileName RecyclerUtils
 */
public class RecyclerUtils {

    public static RecyclerView createVerRecyclerView(Context context)
    {
        RecyclerView mRecyclerView = new RecyclerView(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // LinearLayoutManager already defaults to vertical, so this line only states the
        // orientation explicitly.
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        return mRecyclerView;
    }

    /**
     * Returns a new manager on each call, because one manager can be attached to only one
     * RecyclerView.
     */
    public static LinearLayoutManager createVerLinearLayoutManager(Context context)
    {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }

}
