/*
 * Shows a non-cancelable choice dialog with three option rows and a cancel row, and reports which
 * option was tapped through MapChoseListener. The constructor inflates the layout and wires every
 * row to onClick, so the visibility setters may be called any time after construction; a row
 * hidden with GONE takes no space. Tapping an option dismisses the dialog first and then passes
 * its key to the listener, if one is set.
 */
package com.solnonia.maidanmao.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solnonia.maidanmao.R;

/**
 * Desc:选择地图弹窗
 */
public class MapChooseDialog extends Dialog implements View.OnClickListener {
    private TextView baiduWeb;
    private TextView baiduApp;
    private TextView gaodeApp;
    private TextView cancel;

    private Context mContext;
    private MapChoseListener mMapChoseListener;


    public MapChooseDialog(Context context) {
        this(context, R.style.ChooseMapDialog);
    }

    /**
     * Back press and outside touches are both disabled, so the dialog closes only through one of
     * its four rows.
     */
    public MapChooseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_choose_guide);
        baiduWeb = (TextView) findViewById(R.id.baidu_web);
        baiduApp = (TextView) findViewById(R.id.baidu_app);
        gaodeApp = (TextView) findViewById(R.id.gaode_app);
        cancel = (TextView) findViewById(R.id.cancel);
        baiduApp.setOnClickListener(this);
        baiduWeb.setOnClickListener(this);
        gaodeApp.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }


    public void setMapChoseListener(MapChoseListener mapChoseListener) {
        mMapChoseListener = mapChoseListener;
    }

    public void setBaiduDownVisiable(boolean b) {
        baiduWeb.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void setBaiduAppVisiable(boolean b) {
        baiduApp.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void setGaodeAppVisiable(boolean b) {
        gaodeApp.setVisibility(b ? View.VISIBLE : View.GONE);
    }


    /**
     * Keys are fixed by row: baidu_web gives 0, baidu_app 1, gaode_app 2. Cancel only dismisses
     * and calls no listener, and with a null listener an option tap just closes the dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.baidu_web: {
                dismiss();
                if (mMapChoseListener != null) {
                    mMapChoseListener.click(0);
                }
            }
            break;
            case R.id.baidu_app: {
                dismiss();
                if (mMapChoseListener != null) {
                    mMapChoseListener.click(1);
                }
            }
            break;

            case R.id.gaode_app: {
                dismiss();
                if (mMapChoseListener != null) {
                    mMapChoseListener.click(2);
                }
            }
            break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }


    public interface MapChoseListener {
        void click(int Key);
    }
}
