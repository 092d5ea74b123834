/*
 * Binds saved consignee addresses into rows showing name, phone and a full address line, which
 * starts with a red default tag when the entry is the default. A row tap either opens
 * AddAddressActivity prefilled for editing or, after setChoose(true), hands the address back
 * through AddressActivity.chooseAddress. The delete button calls AddressActivity.deleteAddress, so
 * the context must be an AddressActivity.
 */
package com.solnonia.maidanmao.member.adapter.mine.useraddress;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.stylestring.StyleString;
import com.solnonia.commmon.utils.stylestring.StyleStringBuilder;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.useraddress.AddressRequest;
import com.solnonia.maidanmao.member.ui.mine.useraddress.AddAddressActivity;
import com.solnonia.maidanmao.member.ui.mine.useraddress.AddressActivity;
import com.solnonia.maidanmao.member.ui.mine.useraddress.ChooseCityActivity;

import java.util.List;

public class UserAddressAdapter extends BaseRecyclerAdapter {
    /**
     * Read when a row is tapped, not at bind time, so changing it takes effect for rows already on
     * screen.
     */
    private boolean isChoose = false;

    public UserAddressAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_address_item, null);
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        final AddressRequest.AddressResponse.Data.Consignees consignees = (AddressRequest.AddressResponse.Data.Consignees) baseReponse;
        hoder.setText(R.id.receive_user_name, "收件人: " + consignees.consignee);
        hoder.setText(R.id.receive_user_phone, "手机: " + consignees.mobile);
        StyleStringBuilder styleStringBuilder = new StyleStringBuilder();
        // Only the value "1" marks the default address. Otherwise the badge becomes INVISIBLE
        // rather than GONE, so it keeps its space in the row.
        if (consignees.is_default.equals("1")) {
            StyleString styleString = new StyleString("【默认地址】");
            styleString.setForegroundColor(mContext.getResources().getColor(R.color.cat_alpha_red_color));
            styleStringBuilder.append(styleString);
            hoder.getViewById(R.id.is_default).setVisibility(View.VISIBLE);
        } else {
            hoder.getViewById(R.id.is_default).setVisibility(View.INVISIBLE);
        }
        // Province, city, area and street are joined with single spaces after the optional tag;
        // chooseAddress below sends back the same joined form, without the tag.
        styleStringBuilder.append(consignees.province + " " + consignees.city + " " + consignees.area + " " + consignees.address);
        ((TextView) hoder.getViewById(R.id.receive_user_detail)).setText(styleStringBuilder.build());
        hoder.getViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddressActivity) mContext).deleteAddress(consignees.id);
            }
        });
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChoose) {
                    Intent intent = new Intent(mContext, AddAddressActivity.class);
                    // Each region name is paired with its id: province with region_lv2, city with
                    // region_lv3 and area with region_lv4, under the keys ChooseCityActivity
                    // defines.
                    intent.putExtra(ChooseCityActivity.INTENT_PROVINCE, consignees.province);
                    intent.putExtra(ChooseCityActivity.INTENT_PROVINCEID, consignees.region_lv2);
                    intent.putExtra(ChooseCityActivity.INTENT_CITY, consignees.city);
                    intent.putExtra(ChooseCityActivity.INTENT_CITYID, consignees.region_lv3);
                    intent.putExtra(ChooseCityActivity.INTENT_AREA, consignees.area);
                    intent.putExtra(ChooseCityActivity.INTENT_AREAID, consignees.region_lv4);
                    // The remaining fields go under literal keys, which the edit screen must read
                    // with the same strings; the address id and default flag travel along as well.
                    intent.putExtra("intent_receive_name", consignees.consignee);
                    intent.putExtra("intent_receive_detail", consignees.address);
                    intent.putExtra("intent_receive_phone", consignees.mobile);
                    intent.putExtra("intent_receive_zip", consignees.zip);
                    intent.putExtra("intent_address_id", consignees.id);
                    intent.putExtra("intent_address_default", consignees.is_default);
                    mContext.startActivity(intent);
                } else {
                    ((AddressActivity)mContext).chooseAddress(consignees.id, consignees.consignee, consignees.mobile, consignees.province + " " + consignees.city + " " + consignees.area + " " + consignees.address);
                }
            }
        });
    }
}
