/*
 * Binds Baidu map search suggestions into a recycler list, one row per suggestion, and passes a
 * tapped suggestion back to the hosting search screen for a detail lookup.
 */
package com.solnonia.maidanmao.member.adapter;

import android.content.Context;
import android.view.View;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.address.SearchAddressActivity;
import com.solnonia.maidanmao.widget.BaRecyclerAdapter;

import java.util.List;

public class AddressSearchAdapter extends BaRecyclerAdapter<SuggestionResult.SuggestionInfo> {
    public AddressSearchAdapter(Context mContext, List<SuggestionResult.SuggestionInfo> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected int getResourceByPosition(int position) {
        return R.layout.view_address_search_adapter;
    }

    @Override
    protected void initContents(BaseHoder hoder, final SuggestionResult.SuggestionInfo suggestionInfo, int position) {
        hoder.setText(R.id.name, suggestionInfo.key);
        // City and district are joined with one space, so "A" and "B" give "A B"; Java string
        // concatenation prints a null part as "null".
        hoder.setText(R.id.address, suggestionInfo.city + " " + suggestionInfo.district);
        // The cast needs the adapter's context to be a SearchAddressActivity; with any other
        // context a tap throws ClassCastException.
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchAddressActivity) mContext).queryDetailLocal(suggestionInfo);
            }
        });
    }
}
