/*
 * Renders city index strings as centred 13sp TextViews built in code, each half of a computed cell
 * size tall. A tap scrolls the hosting screen to that string. It calls scrollToPosition on
 * ChangeLocalActivity when that is the Context, and on ChooseCityActivity otherwise.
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
import com.solnonia.maidanmao.member.ui.ChangeLocalActivity;
import com.solnonia.maidanmao.member.ui.home.ChooseCityActivity;

import java.util.List;

public class AllCityFirstAdapter extends RecyclerView.Adapter<AllCityFirstAdapter.Holder> {
    /**
     * Gap in dp; seven of these gaps are subtracted from the screen width when sizing cells.
     */
    public final static int HOST_SPACE=20;
    private List<String> allCityFirst;
    private Context mContext;
    private final int perSize;

    public AllCityFirstAdapter(Context mContext, List<String> allCityFirst) {
        this.mContext = mContext;
        this.allCityFirst = allCityFirst;
        // The screen width minus seven gaps is split six ways. At density 3 on a 1080-pixel
        // screen, (1080 - 7 * 60) / 6 = 110, so each row is 55 pixels tall.
        perSize=(mContext.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(mContext, HOST_SPACE)*7)/6;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        RecyclerView.LayoutParams params=   new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,perSize/2);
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
        // The string is captured as final, so the click handler uses this row's value rather than
        // re-reading the list at click time.
        final String cityFirst=allCityFirst.get(position);
        ((TextView) holder.itemView).setText(allCityFirst.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any Context that is neither activity fails the cast in the else branch and
                // throws ClassCastException.
                if(mContext instanceof ChangeLocalActivity){
                    ((ChangeLocalActivity) mContext).scrollToPosition(cityFirst);
                } else {
                    ((ChooseCityActivity) mContext).scrollToPosition(cityFirst);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return allCityFirst.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
