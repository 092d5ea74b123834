/*
 * A search bar made of a type label, a text field and a search icon. Tapping the selector shows a
 * popup of search categories, and picking one copies its text into the type label. A search starts
 * from the keyboard action or the icon. Both paths reject empty input with a toast and otherwise
 * pass the current type label and text to the registered SearchListener. The popup is built on
 * first use and reused after that.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.DisplayUtil;
import com.solnonia.maidanmao.R;

public class HomeSearchView extends LinearLayout {
    private PopupWindow popupWindow;
    @Bind(R.id.select_search_type)
    LinearLayout selectSearchType;
    @Bind(R.id.edit_search)
    EditText editSearch;
    @Bind(R.id.search_icon)
    ImageView searchIcon;
    @Bind(R.id.search_type)
    TextView searchType;

    /**
     * Tracks whether the popup counts as showing, so selectType does not show it twice. The
     * dismiss listener clears it only after a delay.
     */
    private boolean isShow = false;
    /**
     * A Handler created on the constructing thread, normally the UI thread, used only to delay the
     * reset of isShow.
     */
    private Handler handler = new Handler();

    private SearchListener searchListener;
    private int textPadding;

    public HomeSearchView(Context context) {
        this(context, null);
    }

    public HomeSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_home_search, this);
        ButterKnife.bind(this, view);
        // The same dimension is used as the top and bottom padding of each popup entry, so it must
        // be read before selectType builds the entries.
        textPadding = (int) getContext().getResources().getDimension(R.dimen.warning_line_space);
        initEvent();
    }

    private void initEvent(){
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only editor action id 3 leads to a search. On empty text the method returns true
                // to consume the action after the toast. Every other path returns false, so the
                // default editor handling still runs.
                if(actionId == 3){
                    if(TextUtils.isEmpty(editSearch.getText())){
                        CommonUtils.toastMessage(getContext(),"搜索内容不能为空");
                        return true;
                    }
                    if(searchListener != null){
                        searchListener.search(searchType.getText().toString(),editSearch.getText().toString());
                    }
                }
                return false;
            }
        });
    }

    public String getSearchType(){
        return searchType.getText().toString();
    }

    public String getSearchContent(){
        return editSearch.getText().toString();
    }

    @OnClick(R.id.select_search_type)
    void selectType() {
        // The popup and its five entries are created once. Later calls skip straight to the show
        // check.
        if (popupWindow == null) {
            isShow = false;
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_home_pop);
            popupWindow.setBackgroundDrawable(drawable);
            // With setOutsideTouchable, a touch outside the popup dismisses it and triggers the
            // delayed reset below.
            popupWindow.setOutsideTouchable(true);

            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(createTextView("搜地区"));
            linearLayout.addView(createLine());
            linearLayout.addView(createTextView("搜优惠"));
            linearLayout.addView(createLine());
            linearLayout.addView(createTextView("搜活动"));
            linearLayout.addView(createLine());
            linearLayout.addView(createTextView("搜商家"));
            linearLayout.addView(createLine());
            linearLayout.addView(createTextView("搜商品"));

            popupWindow.setContentView(linearLayout);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // isShow stays true for 300 ms after a dismiss. A tap on the selector inside
                    // that window does nothing instead of reopening the popup at once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isShow = false;
                        }
                    }, 300);
                }
            });
        }
        // When isShow is already true the call is ignored; the popup is not toggled closed from
        // here.
        if (!isShow) {
            popupWindow.showAsDropDown(searchType);
            isShow = true;
        }
    }

    /**
     * Builds one popup entry. Its click handler captures the final textView and reads the shared
     * popupWindow, which is already assigned by the time any entry can be clicked.
     */
    private TextView createTextView(String text){
        final TextView textView=new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.cat_middle_gray));
        textView.setText(text);
        textView.setTextSize(13);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0,textPadding,0,textPadding);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen entry's text becomes the type label, and that label is what both
                // search paths send to the listener.
                searchType.setText(textView.getText());
                popupWindow.dismiss();
            }
        });
        return textView;
    }

    public void setSearchListener(SearchListener searchListener){
        this.searchListener=searchListener;
    }

    private View createLine() {
        View view = new View(getContext());
        view.setBackgroundColor(0xffcbcbcb);
        // A 50dp-wide, 1px-high gray separator placed between entries.
        LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 50),
                1);
        view.setLayoutParams(layoutParams);
        return view;
    }


    @OnClick(R.id.search_icon)
    void search(){
        // Mirrors the editor-action path: empty text only shows the toast, and with no listener
        // set a non-empty search does nothing.
        if(TextUtils.isEmpty(editSearch.getText())){
            CommonUtils.toastMessage(getContext(),"搜索内容不能为空");
        }else if(searchListener != null){
            searchListener.search(searchType.getText().toString(),editSearch.getText().toString());
        }
    }

    public interface SearchListener{
        public void search(String search_type,String search_content);
    }

}
