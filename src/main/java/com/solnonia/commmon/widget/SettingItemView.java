/*
 * A settings row with a title, an info slot and a more icon. Depending on ItemType, the slot holds
 * a grey text, a circular image or a rounded image. addItemInfo creates the slot view only once a
 * type is known, so the layout constructors leave the slot empty until setType, while the
 * title-and-type constructor fills it at once. setItemInfo and setItemMaxLength then work on the
 * slot's first child, so a type must be set before they are used. Clicks and tags go to the inner
 * root view, not to this layout.
 */
package com.solnonia.commmon.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.commmon.widget.roundimage.CircleImageView;
import com.solnonia.commmon.widget.roundimage.RoundImageView;
import com.solnonia.library.R;

/**
 * 设置界面item 自定义VIEW
 */
public class SettingItemView extends LinearLayout {
    public enum ItemType {
        TYPE_TEXT, TYPE_BIG_IMG, TYPE_SMLL_IMG
    }
    private View rootView;
    private TextView settingTitle;
    private LinearLayout settingInfo;
    private ImageView moreIcon;
    private ItemType type;
    private String title;

    public SettingItemView(Context context, String title, ItemType type) {
        this(context);
        this.title = title;
        this.type = type;
        // The type field is still null when initView runs from the chained constructor, so the
        // slot view is added only here.
        addItemInfo();
    }

    public SettingItemView(Context context) {
        this(context, null, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.view_setting_item, this);
        rootView = view.findViewById(R.id.root_view);
        settingTitle = (TextView) rootView.findViewById(R.id.setting_title);
        settingInfo = (LinearLayout) rootView.findViewById(R.id.setting_info);
        moreIcon = (ImageView) rootView.findViewById(R.id.more_icon);
        addItemInfo();
    }

    private void addItemInfo() {
        if (type != null) {
            settingTitle.setText(title);
            if (type == ItemType.TYPE_TEXT) {
                settingInfo.addView(createText());
            } else if (type == ItemType.TYPE_BIG_IMG) {
                settingInfo.addView(createBigImg());
            } else {
                settingInfo.addView(createSmallImg());
            }
        }
    }

    private View createText() {
        TextView text = new TextView(getContext());
        text.setTextSize(12);
        // Opaque grey in ARGB form.
        text.setTextColor(0xffa7a7a7);

        return text;
    }

    private View createSmallImg() {
        RoundImageView smallImg = new RoundImageView(getContext());
        // A square of the small icon dimension; TYPE_BIG_IMG instead uses the larger icon
        // dimension with a circular view.
        smallImg.setLayoutParams(new LinearLayoutCompat.LayoutParams((int) getResources().getDimension(R.dimen.small_icon_size), (int) getResources().getDimension(R.dimen.small_icon_size)));
        return smallImg;
    }

    private View createBigImg() {
        CircleImageView bigImg = new CircleImageView(getContext());
        bigImg.setLayoutParams(new LinearLayoutCompat.LayoutParams((int) getResources().getDimension(R.dimen.icon_size), (int) getResources().getDimension(R.dimen.icon_size)));
        return bigImg;
    }

    public void setItemInfo(String info) {
        if (type == null) {
            // With no type there is no slot view, so the value is only logged to standard output.
            System.out.println("itemType can not null");
        } else {
            if (type == ItemType.TYPE_TEXT) {
                ((TextView) settingInfo.getChildAt(0)).setText(info);
            } else {
                // Both image types pass the value to the same circular image loader.
                ImageLoderUtils.loadCircleImage(info, (ImageView) settingInfo.getChildAt(0));
            }
        }
    }

    public void setItemMaxLength(int length){
        // The length filter also applies to later setText calls, so longer values are cut to
        // length characters.
        if(type == ItemType.TYPE_TEXT)
            ((TextView)settingInfo.getChildAt(0)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setDisclicked(){
        // Makes the row inert and hides the more icon, without removing a listener already set.
        rootView.setClickable(false);
        moreIcon.setVisibility(GONE);
    }

    public SettingItemView setTitle(String title){
        this.title = title;
        settingTitle.setText(title);
        return this;
    }
    public SettingItemView setType(ItemType type){
        this.type = type;
        // The previous type's view is removed before the new one is added, so it is replaced
        // rather than kept.
        settingInfo.removeAllViews();
        addItemInfo();
        return this;
    }

    public void setSettingItemClick(OnClickListener onClickListener){
        rootView.setOnClickListener(onClickListener);
    }
    public void setSettingTag(Object object){
        rootView.setTag(object);
    }
}
