/*
 * Lets the user pick a province, city and area on three linked wheels, reading a place hierarchy
 * from CityDao in which each list holds the children of a parent id and provinces are the children
 * of "1". initView seeds the wheels and the six name/ID fields from the launching intent.
 * onChanged keeps the lower wheels in step when a higher one moves, and onScrollingFinished and
 * setTextviewSize enlarge the centred entry. chooseClick returns the name and ID fields as the
 * activity result under the same keys initView reads.
 */
package com.solnonia.maidanmao.member.ui.mine.useraddress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.widget.wheel.adapters.AbstractWheelTextAdapter;
import com.solnonia.commmon.widget.wheel.views.OnWheelChangedListener;
import com.solnonia.commmon.widget.wheel.views.OnWheelScrollListener;
import com.solnonia.commmon.widget.wheel.views.WheelView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.db.city.City;
import com.solnonia.maidanmao.db.city.CityDao;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityActivity extends AppCompatActivity implements OnWheelChangedListener, OnWheelScrollListener {

    /**
     * The same keys carry the starting selection in and the chosen one back out, so a caller can
     * pass a result's extras straight into the next launch to reopen at that selection.
     */
    public static String INTENT_PROVINCE = "intent_province";
    public static String INTENT_CITY = "intent_city";
    public static String INTENT_AREA = "intent_area";

    public static String INTENT_PROVINCEID = "intent_provinceid";
    public static String INTENT_CITYID = "intent_cityid";
    public static String INTENT_AREAID = "intent_areaid";

    private CityDao cityDao;

    /**
     * Text sizes for the selected entry and the other wheel entries. They are passed to
     * TextView.setTextSize, which reads them as scaled pixels, and also handed to each adapter.
     */
    private int maxsize = 18;
    private int minsize = 10;
    private AddressTextAdapter provinceAdapter;
    private AddressTextAdapter cityAdapter;
    private AddressTextAdapter areaAdapter;

    private String province;
    private String city;
    private String area;
    private String areaID;
    private String cityID;
    private String provinceID;


    /**
     * Each list backs the matching adapter, so a wheel position is used directly as an index into
     * it; onChanged replaces a list whenever it rebuilds that adapter.
     */
    private ArrayList<City> citiesProvice;
    private ArrayList<City> cities;
    private ArrayList<City> citiesArea;

    @Bind(R.id.address_province)
    WheelView addressProvince;
    @Bind(R.id.address_city)
    WheelView addressCity;
    @Bind(R.id.address_area)
    WheelView addressArea;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);

        ButterKnife.bind(this);

        initView();

    }

    /**
     * Runs once from onCreate after binding, because it writes to the bound wheels. Each level
     * queries the children of the item selected one level up, so the order province, city, area is
     * required.
     */
    private void initView() {
        province = getIntent().getStringExtra(INTENT_PROVINCE);
        city = getIntent().getStringExtra(INTENT_CITY);
        area = getIntent().getStringExtra(INTENT_AREA);

        provinceID = getIntent().getStringExtra(INTENT_PROVINCEID);
        cityID = getIntent().getStringExtra(INTENT_CITYID);
        areaID = getIntent().getStringExtra(INTENT_AREAID);

        int provincePosition = 0;
        int cityPosition = 0;
        int areaPosition = 0;

        cityDao = new CityDao(this);


        citiesProvice = (ArrayList<City>) cityDao.queryByPid("1");

        // An empty province list means the place table has no data, so the screen shows a toast
        // and closes. The else branch keeps the code from indexing into the empty list, since
        // finish does not end onCreate.
        if (citiesProvice.size() == 0) {
            CommonUtils.toastMessage(this, "数据尚未初始化，请重新打开App");
            finish();
        } else {

            // With no province passed in, the first row becomes the selection and the position
            // stays 0. Otherwise the position is looked up by name and the ID passed in is kept.
            if (TextUtils.isEmpty(province)) {
                province = citiesProvice.get(0).name;
                provinceID = citiesProvice.get(0).id;
            } else {
                provincePosition = getCityPosition(citiesProvice, province);
            }
            provinceAdapter = new AddressTextAdapter(this, citiesProvice, provincePosition, maxsize, minsize);
            addressProvince.setVisibleItems(5);
            addressProvince.setViewAdapter(provinceAdapter);
            addressProvince.setCurrentItem(provincePosition);


            cities = (ArrayList<City>) cityDao.queryByPid(citiesProvice.get(provincePosition).id);
            // A province without cities leaves city and cityID blank and the city wheel over an
            // empty list at position 0.
            if (cities.size() == 0) {
                city = "";
                cityID = "";
            } else {
                if (TextUtils.isEmpty(city)) {
                    city = cities.get(0).name;
                    cityID = cities.get(0).id;
                } else {
                    cityPosition = getCityPosition(cities, city);
                }
            }
            cityAdapter = new AddressTextAdapter(this, cities, cityPosition, maxsize, minsize);
            addressCity.setVisibleItems(5);
            addressCity.setViewAdapter(cityAdapter);
            addressCity.setCurrentItem(cityPosition);


            // Areas are only queried when a city exists, since cities.get(cityPosition) needs a
            // non-empty list.
            if (cities.size() != 0) {
                citiesArea = (ArrayList<City>) cityDao.queryByPid(cities.get(cityPosition).id);

                if (citiesArea.size() == 0) {
                    area = "";
                    areaID = "";
                } else {
                    if (TextUtils.isEmpty(area)) {
                        area = citiesArea.get(0).name;
                        areaID = citiesArea.get(0).id;
                    } else {
                        areaPosition = getCityPosition(citiesArea, area);
                    }
                }
            } else {
                citiesArea = new ArrayList<City>();
                area = "";
                areaID = "";
            }
            areaAdapter = new AddressTextAdapter(this, citiesArea, areaPosition, maxsize, minsize);
            addressArea.setVisibleItems(5);
            addressArea.setViewAdapter(areaAdapter);
            addressArea.setCurrentItem(areaPosition);

            // Listeners are registered only after the initial setCurrentItem calls, so positioning
            // the wheels to the passed-in selection never reaches onChanged, which would reset
            // city and area to the first entries.
            addressProvince.addChangingListener(this);
            addressArea.addChangingListener(this);
            addressCity.addChangingListener(this);

            addressProvince.addScrollingListener(this);
            addressArea.addScrollingListener(this);
            addressCity.addScrollingListener(this);

        }
    }


    /**
     * Cascades a wheel change downward: a new province reloads cities and areas, and a new city
     * reloads areas. Each reload resets the lower wheel to 0 and sets its name/ID fields to the
     * first entry, or to blank when the list is empty.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == addressProvince) {
            String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
            province = currentText;
            setTextviewSize(currentText, provinceAdapter);

            provinceID = citiesProvice.get(newValue).id;

            cities = (ArrayList<City>) cityDao.queryByPid(citiesProvice.get(newValue).id);

            cityAdapter = new AddressTextAdapter(this, cities, 0, maxsize, minsize);
            addressCity.setVisibleItems(5);
            addressCity.setViewAdapter(cityAdapter);
            addressCity.setCurrentItem(0);

            if (cities.size() != 0) {
                cityID = cities.get(0).id;
                city = cities.get(0).name;
                citiesArea = (ArrayList<City>) cityDao.queryByPid(cities.get(0).id);

                if (citiesArea.size() == 0) {
                    areaID = "";
                    area = "";
                } else {
                    areaID = citiesArea.get(0).id;
                    area = citiesArea.get(0).name;
                }
            } else {
                cityID = "";
                city = "";
                citiesArea = new ArrayList<City>();
                areaID = "";
                area = "";
            }


            areaAdapter = new AddressTextAdapter(this, citiesArea, 0, maxsize, minsize);
            addressArea.setVisibleItems(5);
            addressArea.setViewAdapter(areaAdapter);
            addressArea.setCurrentItem(0);


        } else if (wheel == addressCity) {

            String currentText = (String) cityAdapter.getItemText(wheel.getCurrentItem());
            city = currentText;
            setTextviewSize(currentText, cityAdapter);

            // Example: with three cities, newValue 3 takes this branch and leaves an empty area
            // wheel with blank area fields, while newValue 1 loads the areas under the second
            // city.
            if (cities.size() <= newValue) {
                areaID = "";
                area = "";
                citiesArea = new ArrayList<City>();
            } else {
                cityID = cities.get(newValue).id;
                citiesArea = (ArrayList<City>) cityDao.queryByPid(cities.get(newValue).id);
                if (citiesArea.size() == 0) {
                    areaID = "";
                    area = "";
                } else {
                    areaID = citiesArea.get(0).id;
                    area = citiesArea.get(0).name;
                }
            }
            areaAdapter = new AddressTextAdapter(this, citiesArea, 0, maxsize, minsize);
            addressArea.setVisibleItems(5);
            addressArea.setViewAdapter(areaAdapter);
            addressArea.setCurrentItem(0);
        } else {
            // An area change touches only the area fields; an index past the list blanks them.
            if (citiesArea.size() <= newValue) {
                areaID = "";
                area = "";
            } else {
                areaID = citiesArea.get(newValue).id;
                String currentText = (String) areaAdapter.getItemText(wheel.getCurrentItem());
                area = currentText;
                setTextviewSize(currentText, areaAdapter);
            }
        }


    }

    /**
     * Linear search by exact name. It returns the first match's index, or the list size when
     * nothing matches, for example 3 for a three-item list.
     */
    private int getCityPosition(List<City> cities, String cityName) {
        int i;
        for (i = 0; i < cities.size(); i++) {
            City city = cities.get(i);
            if (city.name.equals(cityName)) {
                return i;
            }
        }
        return i;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    /**
     * Re-applies the size highlight to whichever wheel stopped, reading its centred item from the
     * matching adapter; the else branch covers the area wheel.
     */
    @Override
    public void onScrollingFinished(WheelView wheel) {
        if (wheel == addressProvince) {
            String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
            setTextviewSize(currentText, provinceAdapter);
        } else if (wheel == addressCity) {
            String currentText = (String) cityAdapter.getItemText(wheel.getCurrentItem());
            setTextviewSize(currentText, cityAdapter);
        } else {
            String currentText = (String) areaAdapter.getItemText(wheel.getCurrentItem());
            setTextviewSize(currentText, areaAdapter);
        }

    }

    /**
     * Marks the selection by text, not position: every item view whose text equals the current
     * name gets maxsize and the rest get minsize, so two entries with the same name would both be
     * enlarged. It only reaches the views the adapter returns from getTestViews.
     */
    public void setTextviewSize(String curriteItemText, AddressTextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(maxsize);
            } else {
                textvew.setTextSize(minsize);
            }
        }
    }

    /**
     * Wheel adapter over a list of City rows that shows each row's name. The item count follows
     * the list, so an empty list gives an empty wheel.
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter {

        ArrayList<City> cities;

        protected AddressTextAdapter(Context context, ArrayList<City> cities, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.view_wheel_item, 0, currentItem, maxsize, minsize);
            this.cities = cities;
            // Names the TextView inside view_wheel_item that receives the text from getItemText.
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return cities.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return cities.get(index).name;
        }
    }


    /**
     * Back closes without setResult, so the caller sees RESULT_CANCELED and no extras, with the
     * same exit animation as the buttons.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.window_open_exit, R.anim.choose_city_exit);
    }


    /**
     * Returns all six fields even when some are blank, since a province may have no cities or a
     * city may have no areas.
     */
    @OnClick(R.id.choose_sure)
    void chooseClick(){
        Intent intent = new Intent();
        intent.putExtra(INTENT_PROVINCE,province);
        intent.putExtra(INTENT_PROVINCEID,provinceID);
        intent.putExtra(INTENT_CITY,city);
        intent.putExtra(INTENT_CITYID,cityID);
        intent.putExtra(INTENT_AREA,area);
        intent.putExtra(INTENT_AREAID,areaID);
        setResult(Activity.RESULT_OK,intent);
        finish();
        overridePendingTransition(R.anim.window_open_exit, R.anim.choose_city_exit);
    }

    @OnClick(R.id.choose_cancel)
    void cancelChoose() {
        finish();
        overridePendingTransition(R.anim.window_open_exit, R.anim.choose_city_exit);
    }
}
