/*
 * Shows the other stores from a store detail response, one row each with name and address. Tapping
 * the location area forwards the store's name, address, xpoint and ypoint to an optional
 * LocalListener. Tapping the phone icon dials tel through IntentUtils.callPhone.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.IntentUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.StoreDetailRequest;

import java.util.List;

public class OtherStoreAdapter extends BaseRecyclerAdapter {

    /**
     * Null until setLocalListener is called; location taps made while it is null do nothing.
     */
    private LocalListener localListener;

    public OtherStoreAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_store_local_detail, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem reponse) {
        super.initHolder(hoder, reponse);
        StoreDetailRequest.StoreDetailResponse.Data.Qtstore qtstore = (StoreDetailRequest.StoreDetailResponse.Data.Qtstore) reponse;
        hoder.setText(R.id.store_name, qtstore.name);
        hoder.setText(R.id.store_location, qtstore.address);
        // The listener field is read at tap time, so one set after rows were bound still receives
        // taps.
        hoder.getViewById(R.id.local_layer).setOnClickListener(view -> {
            if (localListener != null) {
                localListener.local(qtstore.name,qtstore.address,qtstore.xpoint,qtstore.ypoint);
            }
        });
        ImageView call = (ImageView) hoder.getViewById(R.id.call_phone);
        call.setOnClickListener(v -> {
            IntentUtils.callPhone(mContext, qtstore.tel);
        });

    }

    public void setLocalListener(LocalListener localListener) {
        this.localListener = localListener;
    }

    /**
     * Receives the coordinates as the strings the response holds; no parsing is done here.
     */
    public interface LocalListener {
        void local(String storeName,String address,String xpoint, String ypoint);
    }
}
