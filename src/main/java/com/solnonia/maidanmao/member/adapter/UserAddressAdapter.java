/*
 * Lists the user's addresses in one area, one row per entry. A row is grayed out and disabled
 * unless is_delivery is 1, and the delete and edit buttons show only in edit mode. Row and button
 * clicks cast mContext to UserAddressActivity and call it to delete by id, edit, or choose an
 * address, so the context must be that activity. setInEdit switches the mode and rebinds every
 * row.
 */
package com.solnonia.maidanmao.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.AddressListRequest;
import com.solnonia.maidanmao.member.ui.address.UserAddressActivity;
import com.solnonia.maidanmao.widget.IosRecyclerAdapter;

import java.util.List;

public class UserAddressAdapter extends IosRecyclerAdapter {
    /**
     * The list is kept by reference; row count and items are read from it on each bind.
     */
    private List<AddressListRequest.AddressListResponse.Data.ListData> mListDatas = null;
    private boolean mIsInEdit = false;

    public UserAddressAdapter(Context context, List<AddressListRequest.AddressListResponse.Data.ListData> listDatas) {
        super(context);
        mListDatas = listDatas;
    }

    @Override
    protected int getContentResource(int area) {
        return R.layout.view_new_address_item;
    }

    @Override
    protected void initContentView(BaseHoder hoder, int area, int pos) {
        AddressListRequest.AddressListResponse.Data.ListData listData = mListDatas.get(pos);
        hoder.setText(R.id.address, listData.address + " " + listData.building);
        // A sex of 0 gives "先生" and any other value gives "女士", set between tabs.
        hoder.setText(R.id.user_detail, listData.consignee + (listData.sex == 0 ? "\t先生\t" : "\t女士\t") + listData.mobile);

        // Only is_delivery == 1 keeps darker text and an enabled row. Any other value lightens the
        // text, shows not_include and disables the row. Each branch sets every property, so a
        // reused row does not keep the previous state.
        if (listData.is_delivery == 1) {
            ((TextView) hoder.getViewById(R.id.address)).setTextColor(0xff7f7e7e);
            ((TextView) hoder.getViewById(R.id.user_detail)).setTextColor(0xff7f7e7e);
            hoder.getViewById(R.id.not_include).setVisibility(View.GONE);
            hoder.itemView.setEnabled(true);
        } else {
            ((TextView) hoder.getViewById(R.id.address)).setTextColor(0xffd3d3d3);
            ((TextView) hoder.getViewById(R.id.user_detail)).setTextColor(0xffd3d3d3);
            hoder.getViewById(R.id.not_include).setVisibility(View.VISIBLE);
            // A disabled view does not fire its click listener, so changeAddress is only reached
            // for enabled rows.
            hoder.itemView.setEnabled(false);
        }

        if (mIsInEdit) {
            hoder.getViewById(R.id.delete_address).setVisibility(View.VISIBLE);
            hoder.getViewById(R.id.edit_address).setVisibility(View.VISIBLE);
            // In edit mode the divider stays INVISIBLE so it still takes up space; outside edit
            // mode it is GONE.
            hoder.getViewById(R.id.split_view).setVisibility(View.INVISIBLE);
        } else {
            hoder.getViewById(R.id.delete_address).setVisibility(View.GONE);
            hoder.getViewById(R.id.edit_address).setVisibility(View.GONE);
            hoder.getViewById(R.id.split_view).setVisibility(View.GONE);
        }

        hoder.getViewById(R.id.delete_address).setOnClickListener((v) -> {
            ((UserAddressActivity) mContext).deleteAddressId(listData.id);
        });

        hoder.getViewById(R.id.edit_address).setOnClickListener((v) -> {
            ((UserAddressActivity) mContext).editAddress(listData);
        });

        hoder.itemView.setOnClickListener((v) -> {
            ((UserAddressActivity) mContext).changeAddress(listData);
        });
    }

    @Override
    protected int getAreaSize() {
        return 1;
    }

    @Override
    protected int getCellCount(int area) {
        return mListDatas.size();
    }

    public void setInEdit(boolean isEdit) {
        mIsInEdit = isEdit;
        // Rebinds every row so the edit buttons appear or disappear at once.
        notifyDataSetChanged();
    }

}
