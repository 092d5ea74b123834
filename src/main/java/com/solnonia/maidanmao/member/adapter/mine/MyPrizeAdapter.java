/*
 * Fills one row per PrizesResponse entry into view_mine_prize with the prize image, QR code image,
 * name, brief, supplier and address. The QR icon is visible only when qrcode is non-empty. Tapping
 * the icon calls showCode on the host, which must be a MyPrizeActivity because the context is cast
 * to it. Tapping anywhere else on the row opens DetailActivity with the prize id and "1".
 */
package com.solnonia.maidanmao.member.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.PrizesRequest;
import com.solnonia.maidanmao.member.ui.home.event.DetailActivity;
import com.solnonia.maidanmao.member.ui.mine.MyPrizeActivity;

import java.util.List;

public class MyPrizeAdapter extends BaseRecyclerAdapter {
    public MyPrizeAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_mine_prize, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        final PrizesRequest.PrizesResponse.Data.DataList dataList = (PrizesRequest.PrizesResponse.Data.DataList) baseReponse;
        ImageLoderUtils.loadImage(dataList.image, (ImageView) hoder.getViewById(R.id.product_icon));
        // Visibility is set in both branches so that, if the holder view is reused, it never keeps
        // a state left by a previous prize.
        if (TextUtils.isEmpty(dataList.qrcode)) {
            hoder.getViewById(R.id.code_icon).setVisibility(View.GONE);
        } else {
            hoder.getViewById(R.id.code_icon).setVisibility(View.VISIBLE);
        }
        // The QR image load is requested whether or not qrcode is empty; for an empty value the
        // icon is already hidden at this point.
        ImageLoderUtils.loadImageNoRound(dataList.qrcode, (ImageView) hoder.getViewById(R.id.code_icon));
        hoder.setText(R.id.product_name, dataList.prize);
        hoder.setText(R.id.product_brief, dataList.brief);
        hoder.setText(R.id.text_warm, dataList.supplier);
        hoder.setText(R.id.address, dataList.address);
        // The listener checks qrcode again, so a tap does nothing when there is no code. For a
        // non-empty code, the host context must be a MyPrizeActivity or the cast throws.
        hoder.getViewById(R.id.code_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(dataList.qrcode)) {
                    ((MyPrizeActivity) mContext).showCode(dataList.qrcode, dataList.id);
                }
            }
        });
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailActivity.startToActivity(mContext, dataList.id, "1");
            }
        });
    }
}
