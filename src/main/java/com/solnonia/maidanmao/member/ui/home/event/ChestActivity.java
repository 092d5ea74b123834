/*
 * Drives the treasure-hunt screen for one chest tier, chosen by the intent's type (1, 2 or 3) and
 * prize_area. initView picks that tier's closed and open chest images, initData loads the user's
 * badge and wn_card counts, and the first window focus sizes the three chests relative to
 * rootLayer. Tapping a chest runs checkCommonCard, which chooses whether to pay with wn_card or
 * badges. submit then sends the open request, and changeUI deducts the cost locally, notifies
 * other screens over EventBus and shows ChestDialog with the prize. Only dealResult and changeUI
 * write the shared state in currentNumber, mCommonCardNumber and indexResponse.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.home.IndexRequest;
import com.solnonia.maidanmao.member.net.home.OpenChestRequest;
import com.solnonia.maidanmao.widget.MessageInfoDialog;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ChestActivity extends BaseLoadingActivity {


    @Bind(R.id.left_chest)
    ImageView leftChest;
    @Bind(R.id.right_chest)
    ImageView rightChest;
    @Bind(R.id.bottom_chest)
    ImageView bottomChest;
    @Bind(R.id.root_layer)
    RelativeLayout rootLayer;
    @Bind(R.id.badge)
    TextView badge;
    @Bind(R.id.chest_list)
    ImageView chestList;
    /**
     * Chest tier from the intent; only 1, 2 and 3 select images, and it also selects the prize
     * entry at index type-1.
     */
    private int type = 1;
    /**
     * Replaced in initView by the intent extra, which is null when that extra is absent.
     */
    private String prize_area = "0";
    private ChestDialog chestDialog;
    /**
     * True until the first focus gain, so the chests are sized only once.
     */
    private boolean firstLayer = true;
    private String uid;
    /**
     * Badge count shown in the badge view, decremented after paying with badges.
     */
    private int currentNumber;
    /**
     * wn_card count from the index response, decremented after paying with a card.
     */
    private int mCommonCardNumber;
    /**
     * Null until dealResult parses a response; checkCommonCard and changeUI read prize costs from
     * it.
     */
    private IndexRequest.IndexResponse indexResponse;

    @Override
    protected int initLayout() {
        return R.layout.activity_chest;
    }

    @Override
    protected void initView() {
        setTitle("大寻宝");
        setBackEnable();
        // Created before the tier branch because each branch sets the dialog's open-box image.
        chestDialog=new ChestDialog(this);
        type = getIntent().getIntExtra("type", 1);
        prize_area = getIntent().getStringExtra("prize_area");
        if (type == 1) {
            leftChest.setImageResource(R.mipmap.ic_chest_mood_box);
            rightChest.setImageResource(R.mipmap.ic_chest_mood_box);
            bottomChest.setImageResource(R.mipmap.ic_chest_mood_box);
            chestDialog.setOpenBoxImage(R.mipmap.ic_chest_mood_open_box);
        } else if (type == 2) {
            leftChest.setImageResource(R.mipmap.ic_chest_silvery_box);
            rightChest.setImageResource(R.mipmap.ic_chest_silvery_box);
            bottomChest.setImageResource(R.mipmap.ic_chest_silvery_box);
            chestDialog.setOpenBoxImage(R.mipmap.ic_chest_silvery_open_box);
        } else if (type == 3) {
            leftChest.setImageResource(R.mipmap.ic_chest_golden_box);
            rightChest.setImageResource(R.mipmap.ic_chest_golden_box);
            bottomChest.setImageResource(R.mipmap.ic_chest_golden_box);
            chestDialog.setOpenBoxImage(R.mipmap.ic_chest_golden_open_box);
        }
        uid=((CatApp)mApp).getUserID();
    }

    @Override
    protected void initData() {
        IndexRequest indexRequest=new IndexRequest(uid,prize_area);
        getHttpClient().newCall(indexRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                dealResult(result);
            }
        });
    }

    private void dealResult(String result){
        // A null parse result is reported as a server error; otherwise both counters are seeded
        // from data.
        indexResponse = JsonUtils.fromJson(result,IndexRequest.IndexResponse.class);
        if (indexResponse==null){
            isServiceError();
        }else{
            isLoadingSuccess();
            currentNumber=indexResponse.data.badge;
            mCommonCardNumber=indexResponse.data.wn_card;
            badge.setText(""+indexResponse.data.badge);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on focus instead of in initView because rootLayer must already be measured for
        // these fractions.
        if (hasFocus && firstLayer) {
            firstLayer = false;
            int rootWidth = rootLayer.getMeasuredWidth();
            int rootHeight = rootLayer.getMeasuredHeight();
            // Chest size is a fixed fraction of the root: on a 1080x1710 root, width = 1080*17/72
            // = 255 and height = 1710*7/57 = 210, with integer division truncating.
            int width = rootWidth * 17 / 72;
            int height = rootHeight * 7 / 57;
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftChest.getLayoutParams();
            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightChest.getLayoutParams();
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomChest.getLayoutParams();
            leftParams.width = width;
            leftParams.height = height;
            // On that root the left chest sits 1080/18 = 60 px from the left and 1710*28/57 = 840
            // px plus row_spacing from the top.
            leftParams.leftMargin = rootWidth / 18;
            leftParams.topMargin = rootHeight * 28 / 57 + (int) getResources().getDimension(R.dimen.row_spacing);
            leftChest.setLayoutParams(leftParams);
            rightParams.width = width;
            rightParams.height = height;
            // The right chest shares the left one's row, with a narrower 1080/36 = 30 px side
            // margin.
            rightParams.rightMargin = rootWidth / 36;
            rightParams.topMargin = rootHeight * 28 / 57 + (int) getResources().getDimension(R.dimen.row_spacing);
            rightChest.setLayoutParams(rightParams);
            bottomParams.width = width;
            bottomParams.height = height;
            // The bottom chest is placed from the right and bottom edges: 1080*11/36 = 330 and
            // 1710*11/114 = 165 on that root.
            bottomParams.rightMargin = rootWidth * 11 / 36;
            bottomParams.bottomMargin = rootHeight * 11 / 114;
            bottomChest.setLayoutParams(bottomParams);
        }
    }



    public void chest(View view) {
        checkCommonCard();
    }

    private void checkCommonCard(){
        // Prize index 1 is the type-2 entry, matching prizes.get(type-1) in changeUI, and for type
        // 2 indexResponse must already be loaded. type is tested first, so other tiers never read
        // indexResponse here. When both wn_card and badges cover the cost, the user chooses in a
        // dialog.
        if (type==2&&mCommonCardNumber>=indexResponse.data.prizes.get(1).badge&&currentNumber>=indexResponse.data.prizes.get(1).badge){
            int padding= (int) getResources().getDimension(R.dimen.common_margin);
            final MessageInfoDialog messageInfoDialog=new MessageInfoDialog(mContext);
            messageInfoDialog.setTitle("请选择");
            LinearLayout linearLayout=new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            TextView textView=new TextView(mContext);
            textView.setText("使用万能卡( 剩余"+mCommonCardNumber+" )");
            textView.setPadding(padding,0,padding,0);
            textView.setTextColor(getResources().getColor(R.color.cat_color_gray_second));
            textView.setTextSize(14.0f);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setClickable(true);
            textView.setMinHeight((int) getResources().getDimension(R.dimen.middle_button_height));
            textView.setBackgroundResource(R.drawable.sr_common_list_white_bg);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageInfoDialog.dismiss();
                    // "1" becomes is_wn, which changeUI also uses to deduct from mCommonCardNumber
                    // instead of currentNumber.
                    submit("1");
                }
            });
            linearLayout.addView(textView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            linearLayout.addView(View.inflate(mContext,R.layout.view_line,null),new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            TextView textView1=new TextView(mContext);
            textView1.setText("使用抽奖券( 剩余"+currentNumber+" )");
            textView1.setTextColor(getResources().getColor(R.color.cat_color_gray_second));
            textView1.setTextSize(14.0f);
            textView1.setPadding(padding,0,padding,0);
            textView1.setGravity(Gravity.CENTER_VERTICAL);
            textView1.setBackgroundResource(R.drawable.sr_common_list_white_bg);
            textView1.setClickable(true);
            textView1.setMinHeight((int) getResources().getDimension(R.dimen.middle_button_height));
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageInfoDialog.dismiss();
                    submit("0");
                }
            });
            linearLayout.addView(textView1,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            messageInfoDialog.setView(linearLayout);
            // Only the cancel button is labelled; its click closes the dialog without submitting.
            messageInfoDialog.setButtonTitle("取消","");
            messageInfoDialog.setDialogButtonClick(new MessageInfoDialog.DialogButtonClick() {
                @Override
                public void click(MessageInfoDialog dialog) {
                    dialog.dismiss();
                }
            });
            messageInfoDialog.show();
        }else if (type==2&&mCommonCardNumber>=indexResponse.data.prizes.get(1).badge&&currentNumber<indexResponse.data.prizes.get(1).badge){
            submit("1");
        }else{
            // Every other case pays with badges, including tiers 1 and 3 and type 2 without enough
            // cards.
            submit("0");
        }
    }

    /**
     * is_wn is final so the callback can hand it to changeUI once the response arrives.
     */
    private void submit(final String is_wn){
        showWaitDialog("正在提交");
        OpenChestRequest chestRequest=new OpenChestRequest(""+type,uid,prize_area,is_wn);
        getHttpClient().newCall(chestRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The wait dialog is closed in both callbacks before any result handling.
                closeDialog();
                toastNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                closeDialog();
                changeUI(is_wn,result);
            }
        });
    }

    private void changeUI(String is_wm,String result){
        OpenChestRequest.OpenChestResponse openChestResponse = JsonUtils.fromJson(result, OpenChestRequest.OpenChestResponse.class);
        if (openChestResponse==null){
            toastServiceError();
        }else if (openChestResponse.code!=400){
            toastMessage(openChestResponse.message);
        }else{
            if (is_wm.equals("1")){
                // Deducts the cost of this tier's prize entry (type 3 uses prizes.get(2)); counts
                // are adjusted locally, not reloaded.
                mCommonCardNumber-=indexResponse.data.prizes.get(type-1).badge;
            }else {
                currentNumber-=indexResponse.data.prizes.get(type-1).badge;
            }
            // Shows currentNumber even after a card purchase, which leaves that count unchanged.
            badge.setText(""+currentNumber);
            EventBus.getDefault().post(new UpdateEvent("EventIndexFragemtn"));
            if (chestDialog==null){
                chestDialog=new ChestDialog(this);
            }
            // The dialog is filled before show, which starts its animation and ribbons.
            chestDialog.setResult(openChestResponse.data.prize);
            chestDialog.setProductImage(openChestResponse.data.image);
            chestDialog.show();
        }
    }

    public void chestList(View view) {
         InvolovePersionActivity.startToActivity(mContext,type,prize_area);
    }

    public void productList(View view) {
        ChestGoodsActivity.startToActivity(mContext,type,prize_area);
    }


}
