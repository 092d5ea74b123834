/*
 * Feeds a city picker list. Row 0 shows the current location, and row 1 holds a nested
 * three-column grid of hot cities plus a six-column grid of index letters. Every later row is one
 * entry of allCities, offset by two. A tap on the current location or on a city reports the choice
 * to the hosting activity, so the context must be a ChangeLocalActivity or a ChooseCityActivity.
 * setZm refills the letter list in place, so the list object passed to the nested letter adapter
 * stays the same one.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnonia.commmon.utils.DisplayUtil;
import com.solnonia.commmon.widget.GridRecyclerSpace;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.CityRequest;
import com.solnonia.maidanmao.member.ui.ChangeLocalActivity;
import com.solnonia.maidanmao.member.ui.home.ChooseCityActivity;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.Holder> {
    private Context mContext;
    /**
     * The current city name shown in row 0; it is also passed back as the chosen city name when
     * that row is tapped.
     */
    private String currentPosition;
    private List<CityRequest.CityResponse.Data.HotCity> hotCities;
    private List<CityRequest.CityResponse.Data.AllCity> allCities;
    /**
     * Index letters for the letter grid in row 1; the constructor creates the list empty and only
     * setZm changes its content.
     */
    private List<String> zm;

    public CityAdapter(Context mContext, String currentPosition, List<CityRequest.CityResponse.Data.HotCity> hotCities, List<CityRequest.CityResponse.Data.AllCity> allCities) {
        this.mContext = mContext;
        this.currentPosition = currentPosition;
        this.hotCities = hotCities;
        this.allCities = allCities;
        this.zm = new ArrayList();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type follows the position alone, for example position 0 gives 0, 1 gives 1, and
        // 5 gives 2, which selects one of three layouts below.
        return position == 0 ? 0 : position == 1 ? 1 : 2;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == 0) {
            v = View.inflate(mContext, R.layout.view_city_current_position, null);
        } else if (viewType == 1) {
            v = View.inflate(mContext, R.layout.view_city_hot_city, null);
        } else {
            v = View.inflate(mContext, R.layout.view_city_all_city_item, null);
        }
        // Inflating with a null parent leaves the row without layout params, so full width and
        // wrapped height are set here before the holder is built.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (position == 0) {
            holder.currentCity.setText(currentPosition);
            holder.currentCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In ChangeLocalActivity the current city is reported with empty province and
                    // id strings; any other context is cast to ChooseCityActivity and closed
                    // without a choice, and that cast throws ClassCastException for other
                    // activities.
                    if (mContext instanceof ChangeLocalActivity) {
                        ((ChangeLocalActivity) mContext).chooseCity("", currentPosition, "");
                    } else {
                        ((ChooseCityActivity) mContext).finish();
                    }
                }
            });
        } else if (position == 1) {
            // Row 1's holder can be bound again, so the layout manager and spacing decoration are
            // attached only the first time; adding the decoration on each bind would stack the
            // spacing.
            if (holder.hotCity.getLayoutManager()==null){
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3);
                holder.hotCity.setLayoutManager(gridLayoutManager);
                GridRecyclerSpace gridRecyclerSpace = new GridRecyclerSpace(mContext, DisplayUtil.dip2px(mContext,20),DisplayUtil.dip2px(mContext,20));
                holder.hotCity.addItemDecoration(gridRecyclerSpace);
            }
            // An existing hot city adapter is kept and only refreshed, which avoids rebuilding it
            // on every bind.
            if (holder.hotCity.getAdapter() == null) {
                HotCityAdapter hotCityAdapter = new HotCityAdapter(mContext,hotCities);
                holder.hotCity.setAdapter(hotCityAdapter);
            }else{
                holder.hotCity.getAdapter().notifyDataSetChanged();
            }
            // The letter grid lives in the same row view as the hot cities, so it is set up during
            // this same bind.
            initZM(holder, position);
        } else {
            // A recycled holder may still carry GONE from an earlier row, so the letter is made
            // visible before deciding again.
            holder.letter.setVisibility(View.VISIBLE);
            // List positions start two past the city list, so position 2 maps to index 0 and
            // position 7 maps to index 5.
            final CityRequest.CityResponse.Data.AllCity city = allCities.get(position - 2);
            holder.letter.setText(city.zm);
            // A letter header shows only on the first city of a run with the same zm. For example,
            // with cities at index 0 and 1 both under "A", position 3 compares index 1 with index
            // 0, finds them equal and hides the letter. This relies on allCities being grouped by
            // letter.
            if (position > 2) {
                CityRequest.CityResponse.Data.AllCity preCity = allCities.get(position - 3);
                if (preCity.zm.equals(city.zm)) {
                    holder.letter.setVisibility(View.GONE);
                }
            }
            holder.cityName.setText(city.name);
            holder.cityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof ChangeLocalActivity) {
                        ((ChangeLocalActivity) mContext).chooseCity(city.pname, city.name, city.id);
                    } else {
                        ((ChooseCityActivity) mContext).chooseCity(city.pname, city.name, city.id);
                    }
                }
            });
        }
    }

    /**
     * Sets up the letter grid on its first bind, with its own adapter, six columns and row_spacing
     * gaps, and on later binds only refreshes the existing adapter.
     */
    private void initZM(Holder holder, int position) {
        //处理全部城市中的 {A,B,C,D...}
        if (zm != null) {
            // The missing adapter also serves as the once-only guard for the layout manager and
            // the decoration.
            if (holder.allCityFirst.getAdapter() == null) {
                AllCityFirstAdapter allCityFirstAdapter = new AllCityFirstAdapter(mContext, zm);
                holder.allCityFirst.setAdapter(allCityFirstAdapter);

                holder.allCityFirst.setLayoutManager(new GridLayoutManager(mContext, 6));
                GridRecyclerSpace gridRecyclerSpace = new GridRecyclerSpace(mContext, (int) mContext.getResources().getDimension(R.dimen.row_spacing), (int) mContext.getResources().getDimension(R.dimen.row_spacing));
                holder.allCityFirst.addItemDecoration(gridRecyclerSpace);
            } else {
                RecyclerView.Adapter adapter = holder.allCityFirst.getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the letters without notifying anything, so the grid shows them only when row 1 is
     * bound again; a null argument makes addAll throw NullPointerException.
     */
    public void setZm(List<String> zm) {
        this.zm.clear();
        this.zm.addAll(zm);
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus one per city, so an empty city list still gives 2 rows.
        return allCities.size() + 2;
    }

    /**
     * One holder class serves all three row types; fields whose view is absent from the inflated
     * layout stay null, and each branch of onBindViewHolder touches only its own row's views.
     */
    public class Holder extends RecyclerView.ViewHolder {
        @Nullable
        @Bind(R.id.letter)
        TextView letter;
        @Nullable
        @Bind(R.id.current_city)
        TextView currentCity;
        @Nullable
        @Bind(R.id.city_name)
        TextView cityName;
        @Nullable
        @Bind(R.id.hot_city)
        RecyclerView hotCity;
        @Nullable
        @Bind(R.id.all_city_first)
        RecyclerView allCityFirst;

        public Holder(View itemView) {
            super(itemView);
            // Fills the annotated fields from the row view through the matching ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }
}
