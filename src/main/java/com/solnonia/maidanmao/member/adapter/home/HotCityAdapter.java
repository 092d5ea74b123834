/*
 * Shows hot cities as plain TextView rows whose height is derived from the screen width when the
 * adapter is built. Tapping a row passes that city's pname, name and id back to the hosting
 * activity's chooseCity method.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnonia.commmon.utils.DisplayUtil;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.CityRequest;
import com.solnonia.maidanmao.member.ui.ChangeLocalActivity;
import com.solnonia.maidanmao.member.ui.home.ChooseCityActivity;

import java.util.List;

public class HotCityAdapter extends RecyclerView.Adapter<HotCityAdapter.Holder> {
    /**
     * Spacing in dp, subtracted four times from the screen width when sizing cells.
     */
    public final static int HOST_SPACE = 20;
    private Context mContext;
    private List<CityRequest.CityResponse.Data.HotCity> hotCities;
    private int perSize;

    public HotCityAdapter(Context mContext, List<CityRequest.CityResponse.Data.HotCity> hotCities) {
        this.mContext = mContext;
        this.hotCities = hotCities;
        // The screen width minus four spaces is split into three cells. For example, at 1080px
        // wide with 20dp converting to 60px, this gives (1080 - 240) / 3 = 280.
        perSize = (mContext.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(mContext, HOST_SPACE) * 4) / 3;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        // Row height is half of perSize, so 140px in the 280px example, and the width fills the
        // parent.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, perSize / 2);
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.drawable.sr_common_list_white_bg);
        textView.setTextSize(13);
        textView.setTextColor(mContext.getResources().getColor(R.color.cat_dark_gray));
        textView.setGravity(Gravity.CENTER);
        textView.setClickable(true);

        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final CityRequest.CityResponse.Data.HotCity hotCity = hotCities.get(position);
        ((TextView) holder.itemView).setText(hotCity.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter must be built with one of the two activities as its context, because
                // any other context fails the cast in the else branch.
                if (mContext instanceof ChangeLocalActivity) {
                    ((ChangeLocalActivity) mContext).chooseCity(hotCity.pname, hotCity.name, hotCity.id);
                } else {
                    ((ChooseCityActivity) mContext).chooseCity(hotCity.pname, hotCity.name, hotCity.id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return hotCities.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
