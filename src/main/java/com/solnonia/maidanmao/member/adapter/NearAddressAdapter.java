/*
 * Shows two sections in a grouped recycler list: section 0 lists the user's saved addresses and
 * section 1 lists nearby points of interest, each under its own title row. Both lists come in
 * through the setters and may be null, which counts as empty. Tapping any row posts a
 * ChooseAddressItemEvent with a coordinate pair and a label on the default EventBus instead of
 * calling the host directly.
 */
package com.solnonia.maidanmao.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.ChooseAddressItemEvent;
import com.solnonia.maidanmao.member.net.IndexAddressListRequest;
import com.solnonia.maidanmao.widget.IosRecyclerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NearAddressAdapter extends IosRecyclerAdapter{
    private List<IndexAddressListRequest.AddressListResponse.Data.ListData> mAddress;

    private List<PoiInfo> mPoiInfos;

    public NearAddressAdapter(Context context) {
        super(context);
    }

    /**
     * Returns 0 to mean no title row. The saved-address title is dropped when that list is empty,
     * and both titles also need a non-empty POI list, so with saved addresses but no nearby places
     * neither section gets a title.
     */
    @Override
    protected int getCellTitleResource(int areaPosition) {
        int layoutId = 0;

        if (areaPosition == 0 && (mAddress == null || mAddress.size() == 0)){
            return layoutId;
        }

        if (mPoiInfos != null && mPoiInfos.size() != 0){
            layoutId = R.layout.view_change_address_title;
        }
        return layoutId;
    }

    @Override
    protected void initCellTitleView(BaseHoder hoder, int areaPosition) {
        super.initCellTitleView(hoder, areaPosition);
        if (areaPosition == 0){
            ((ImageView)hoder.getViewById(R.id.title_icon)).setImageResource(R.mipmap.ic_address_users);
            hoder.setText(R.id.title,"我的收货地址");
        }else{
            ((ImageView)hoder.getViewById(R.id.title_icon)).setImageResource(R.mipmap.ic_address_near);
            hoder.setText(R.id.title,"附近地址");
        }
    }

    @Override
    protected int getContentResource(int areaPosition) {
        return areaPosition == 0 ? R.layout.view_user_address_item : R.layout.view_address_near;
    }

    @Override
    protected void initContentView(BaseHoder hoder, int areaPosition, final int cellPosition) {
        if (areaPosition == 0){
            initAddress(hoder,cellPosition);
        }else {
           initPoi(hoder,cellPosition);
        }
    }

    private void initPoi(BaseHoder hoder,int cellPosition){
        PoiInfo poiInfo = mPoiInfos.get(cellPosition);
        hoder.setText(R.id.poi_address,poiInfo.name);
        // Coordinates are turned into strings by concatenating them with an empty string; the POI
        // name is the label.
        hoder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new ChooseAddressItemEvent(""+poiInfo.location.longitude,""+poiInfo.location.latitude,poiInfo.name)));
    }

    private void initAddress(BaseHoder hoder,int cellPosition){
        IndexAddressListRequest.AddressListResponse.Data.ListData listData = mAddress.get(cellPosition);
        hoder.setText(R.id.address,listData.address + " " + listData.building);
        // sex 0 shows the first title text and any other value the second, with tabs spacing the
        // name, title and phone number.
        hoder.setText(R.id.user_info,listData.consignee + (listData.sex == 0 ? "\t先生\t\t" : "\t女士\t\t") + listData.mobile);

        hoder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new ChooseAddressItemEvent(listData.xpoint,listData.ypoint,listData.address)));
    }

    @Override
    protected int getAreaSize() {
        return 2;
    }

    @Override
    protected int getCellCount(int areaPosition) {
        // A null list counts as zero rows, so the adapter can be shown before either setter runs.
        return areaPosition == 0 ? (mAddress == null ? 0 : mAddress.size()) : (mPoiInfos == null ? 0 : mPoiInfos.size());
    }

    public void setAddress(List<IndexAddressListRequest.AddressListResponse.Data.ListData> address) {
        mAddress = address;
    }

    /**
     * Like setAddress, this only replaces the reference and triggers no refresh, so the caller has
     * to refresh the list after it.
     */
    public void setPoiInfos(List<PoiInfo> poiInfos) {
        mPoiInfos = poiInfos;
    }
}
