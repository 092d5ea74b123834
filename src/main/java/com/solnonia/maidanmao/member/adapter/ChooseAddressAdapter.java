/*
 * Builds a sectioned city picker where each area is one group from the city list response. The
 * group's zm value is the header and its cities are the rows. Tapping a city posts a
 * ChooseCityEvent carrying the city name on the default EventBus. setDataLists only stores the
 * list reference, with no copy and no refresh call, and until it runs the picker reports zero
 * areas.
 */
package com.solnonia.maidanmao.member.adapter;

import android.content.Context;
import android.widget.TextView;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.ChooseCityEvent;
import com.solnonia.maidanmao.member.net.CityListRequest;
import com.solnonia.maidanmao.widget.IosRecyclerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseAddressAdapter extends IosRecyclerAdapter {

    /**
     * All bind methods share this list: areaPosition indexes it, and index indexes the chosen
     * area's cities.
     */
    private List<CityListRequest.CityListResponse.Data.DataList> mDataLists;

    public ChooseAddressAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getCellTitleResource(int areaPosition) {
        return R.layout.view_address_city_title;
    }

    @Override
    protected void initCellTitleView(BaseHoder hoder, int areaPosition) {
        // The base title setup runs first, and then the header text is replaced with the area's zm
        // value.
        super.initCellTitleView(hoder, areaPosition);
        CityListRequest.CityListResponse.Data.DataList dataList = mDataLists.get(areaPosition);
        ((TextView) hoder.itemView).setText(dataList.zm);
    }

    @Override
    protected int getContentResource(int areaPosition) {
        return R.layout.view_address_city_item;
    }

    @Override
    protected void initContentView(BaseHoder hoder, int areaPosition, int index) {
        final CityListRequest.CityListResponse.Data.DataList.City city = mDataLists.get(areaPosition).cities.get(index);
        hoder.setText(R.id.city_name, city.name);
        hoder.itemView.setOnClickListener((view -> {
            EventBus.getDefault().post(new ChooseCityEvent(city.name));
        }));
    }

    @Override
    protected int getAreaSize() {
        // A null list counts as zero areas. The other methods index mDataLists directly with no
        // null check.
        return mDataLists == null ? 0 : mDataLists.size();
    }

    @Override
    protected int getCellCount(int areaPosition) {
        return mDataLists.get(areaPosition).cities.size();
    }

    public void setDataLists(List<CityListRequest.CityListResponse.Data.DataList> dataLists) {
        mDataLists = dataLists;
    }
}
