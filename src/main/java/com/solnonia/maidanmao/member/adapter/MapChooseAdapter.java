/*
 * Lists map points of interest in a single section of a grouped recycler list, showing each
 * place's name and address. The first row is drawn selected and every other row unselected, and
 * tapping a row hands that row's PoiInfo to queryDetailLocal on the context, so the adapter must
 * be built with an AddressMapActivity as its context.
 */
package com.solnonia.maidanmao.member.adapter;

import android.content.Context;
import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.address.AddressMapActivity;
import com.solnonia.maidanmao.widget.IosRecyclerAdapter;

import java.util.List;

public class MapChooseAdapter extends IosRecyclerAdapter{
    private List<PoiInfo> mPoiInfos;

    public MapChooseAdapter(Context context, List<PoiInfo> poiInfos) {
        super(context);
        mPoiInfos = poiInfos;
    }

    @Override
    protected int getContentResource(int areaPosition) {
        return R.layout.view_map_address_item;
    }

    @Override
    protected void initContentView(BaseHoder hoder, int areaPosition, final int index) {
        final PoiInfo poiInfo = mPoiInfos.get(index);

        // Both branches set all three views because a recycled holder can still carry the selected
        // state from another position.
        if (index == 0){
            hoder.getViewById(R.id.map_local).setSelected(true);
            hoder.getViewById(R.id.map_local_name).setSelected(true);
            hoder.getViewById(R.id.map_local_address).setSelected(true);
        }else{
            hoder.getViewById(R.id.map_local).setSelected(false);
            hoder.getViewById(R.id.map_local_name).setSelected(false);
            hoder.getViewById(R.id.map_local_address).setSelected(false);
        }

        hoder.setText(R.id.map_local_name,poiInfo.name);
        hoder.setText(R.id.map_local_address,poiInfo.address);
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddressMapActivity)mContext).queryDetailLocal(poiInfo);
            }
        });
    }

    @Override
    protected int getAreaSize() {
        return 1;
    }

    @Override
    protected int getCellCount(int areaPosition) {
        return mPoiInfos.size();
    }
}
