/*
 * Lists Baidu map suggestions as one flat section of a sectioned list and passes a tapped
 * suggestion to the hosting address-change screen.
 */
package com.solnonia.maidanmao.member.adapter;

import android.content.Context;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.address.ChangeAddressActivity;
import com.solnonia.maidanmao.widget.IosRecyclerAdapter;

import java.util.List;

public class ChooseAddressSearchAdapter extends IosRecyclerAdapter {

    private List<SuggestionResult.SuggestionInfo> mSuggestionInfos;

    public ChooseAddressSearchAdapter(Context context, List<SuggestionResult.SuggestionInfo> suggestionInfos) {
        super(context);
        this.mSuggestionInfos = suggestionInfos;
    }

    @Override
    protected int getContentResource(int areaPosition) {
        return R.layout.view_address_city_search_item;
    }

    @Override
    protected void initContentView(BaseHoder hoder, int areaPosition, int index) {
        // areaPosition is ignored here, and index alone picks the suggestion from the single list.
        final SuggestionResult.SuggestionInfo suggestionInfo = mSuggestionInfos.get(index);
        hoder.setText(R.id.name, suggestionInfo.key);
        hoder.setText(R.id.address, suggestionInfo.city + " " + suggestionInfo.district);

        // The cast needs the context to be a ChangeAddressActivity; with any other context a tap
        // throws ClassCastException.
        hoder.itemView.setOnClickListener(v -> ((ChangeAddressActivity) mContext).changeLocal(suggestionInfo));

    }

    @Override
    protected int getAreaSize() {
        // Exactly one area is reported and it holds every suggestion. The constructor's list is
        // kept by reference and read on each count and bind.
        return 1;
    }

    @Override
    protected int getCellCount(int areaPosition) {
        return mSuggestionInfos.size();
    }
}
