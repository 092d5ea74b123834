/*
 * Shows the result of opening a chest: an open-box image, a prize line, a product image and a
 * ribbon animation from CaiDaiView. The owner fills it through setOpenBoxImage, setResult and
 * setProductImage, then show fades and pops the content in and starts the ribbons. A tap on the
 * close, play again or my prize view dismisses it, and my prize first opens MyPrizeActivity.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.mine.MyPrizeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 寻宝Dialog
 */
public class ChestDialog extends Dialog implements View.OnClickListener{

    private TextView resultDescribe;
    private ImageView chestBox;
    private CaiDaiView caiDaiView;
    private ImageView ivDialogClose;
    private ImageView productImage;
    private View rootView;

    public ChestDialog(Context context) {
        super(context, R.style.ChestDialog);
        initView();
    }

    private void initView(){
        setContentView(R.layout.dialog_chest_result);
        rootView = findViewById(R.id.root_view);
        // Measured once up front with no size limits, so showAnim has a measured width and height
        // for its pivot before the dialog is laid out.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        resultDescribe= (TextView) findViewById(R.id.result_descirbe);
        chestBox= (ImageView) findViewById(R.id.chest_box);
        ivDialogClose= (ImageView) findViewById(R.id.iv_dialog_close);
        productImage= (ImageView) findViewById(R.id.product_image);
        caiDaiView= (CaiDaiView) findViewById(R.id.cai_dai);
        ivDialogClose.setOnClickListener(this);
        findViewById(R.id.play_again).setOnClickListener(this);
        findViewById(R.id.my_prize).setOnClickListener(this);
        // Fake bold thickens the text's strokes on its paint without needing a bold typeface.
        resultDescribe.getPaint().setFakeBoldText(true);
    }


    public void setOpenBoxImage(int res){
        chestBox.setImageResource(res);
    }

    public void setProductImage(String url){
        ImageLoderUtils.loadImage(url,productImage);
    }

    /**
     * The argument is the prize text, appended after a fixed prefix.
     */
    public void setResult(String type){
        resultDescribe.setText("恭喜您获得"+type);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, once the content is on screen; CaiDaiView.start also restarts
        // ribbons left finished by an earlier showing.
        showAnim();
        caiDaiView.start();
    }

    private void showAnim(){
        // Alpha rises over 300 ms, while scale overshoots from 0.6 to 1.1, dips to 0.9 and settles
        // at 1 over 500 ms, all started together.
        ObjectAnimator alphaAnimator= ObjectAnimator.ofFloat(rootView,"alpha",0.6f,1.0f).setDuration(300);
        ObjectAnimator scalexAnimator= ObjectAnimator.ofFloat(rootView,"scaleX",0.6f,1.1f,.9f,1).setDuration(500);
        ObjectAnimator scaleyAnimator= ObjectAnimator.ofFloat(rootView,"scaleY",0.6f,1.1f,.9f,1).setDuration(500);
        AnimatorSet animatorSet=new AnimatorSet();
        List<Animator> collection=new ArrayList<>();
        collection.add(alphaAnimator);
        collection.add(scalexAnimator);
        collection.add(scaleyAnimator);
        // Centres the pivot on the measured size, e.g. 300,400 for a 600x800 view, so scaling
        // grows from the middle.
        rootView.setPivotX(rootView.getMeasuredWidth()/2);
        rootView.setPivotY(rootView.getMeasuredHeight()/2);
        animatorSet.playTogether(collection);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.my_prize){
            Intent intent=new Intent(getContext(), MyPrizeActivity.class);
            getContext().startActivity(intent);
        }
        // Every registered view dismisses, including my prize after it starts the activity.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
