/*
 * Binds each supported-store entry to a row with a square store icon, name, address and star
 * rating. Tapping the row opens StoreDetailActivity with the entry's id. The icon's side length is
 * worked out once in the constructor and reused for every row.
 */
package com.solnonia.maidanmao.member.adapter.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.widget.glide.GlideUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.SupportSuppliersRequest;
import com.solnonia.maidanmao.member.ui.home.StoreDetailActivity;
import com.solnonia.maidanmao.widget.BaRecyclerAdapter;

import java.util.List;

/**
 * 卡券支持商家适配器
 */
public class WnCardSupportAdapter extends BaRecyclerAdapter<SupportSuppliersRequest.SupportSuppliersResponse.Data.DataList> {

    /**
     * Icon side length in pixels, shared by all rows.
     */
    private int mImageSize = 0;

    public WnCardSupportAdapter(Context mContext, List<SupportSuppliersRequest.SupportSuppliersResponse.Data.DataList> reponses) {
        super(mContext, reponses);
        // A fifth of the screen width by integer division: a 1080 px wide screen gives 216 px.
        mImageSize = mContext.getResources().getDisplayMetrics().widthPixels / 5;
    }

    @Override
    protected int getResourceByPosition(int position) {
        return R.layout.view_wn_support_business_item;
    }

    @Override
    protected void initContents(BaseHoder hoder, final SupportSuppliersRequest.SupportSuppliersResponse.Data.DataList dataList, int position) {
        ImageView businessIcon = (ImageView) hoder.getViewById(R.id.business_icon);
        ViewGroup.LayoutParams layoutParams = businessIcon.getLayoutParams();

        // The icon's existing layout params object is changed in place, so the layout must already
        // give business_icon params.
        layoutParams.width = mImageSize;
        layoutParams.height = mImageSize;

        GlideUtils.loadUrlImage(businessIcon,dataList.preview);
        hoder.setText(R.id.business_name, dataList.name);
        hoder.setText(R.id.business_address, dataList.address);
        RatingBar ratingBar = (RatingBar) hoder.getViewById(R.id.business_star);
        // avg_point arrives as a string and is converted to a float for the RatingBar.
        ratingBar.setRating(CommonUtils.stringToFloat(dataList.avg_point));

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreDetailActivity.startToActivity(mContext,dataList.id);
            }
        });


    }
}
