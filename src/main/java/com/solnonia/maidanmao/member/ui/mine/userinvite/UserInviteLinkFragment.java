/*
 * Shows the invite QR image and share link from a UserInviteResponse, and lets the user copy the
 * link or share it through ShareSDK's one-key share panel. The response can arrive before or after
 * the view is created. setUserInviteResponse fills the views when they exist, and otherwise
 * initView fills them from the stored response.
 */
package com.solnonia.maidanmao.member.ui.mine.userinvite;

import android.text.ClipboardManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solnonia.commmon.base.BaseFragment;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.userinvite.UserInviteRequest;

import java.util.HashMap;

/**
 * 我的分享界面
 */
public class UserInviteLinkFragment extends BaseFragment {

    @Bind(R.id.code_image)
    ImageView codeImage;
    @Bind(R.id.share_link)
    TextView shareLink;

    /**
     * Null until the activity passes a response; share does nothing while it is null.
     */
    private UserInviteRequest.UserInviteResponse userInviteResponse;
    private String Link;
    private String shareCodeImage;
    @Override
    protected void initView() {
        if(userInviteResponse!=null){
            ImageLoderUtils.loadImage(userInviteResponse.data.share_ewm,codeImage);
            shareLink.setText(userInviteResponse.data.share_url);
        }
        // The QR image is made square at half the screen width, for example 540 by 540 pixels on a
        // screen 1080 pixels wide.
        int width=getResources().getDisplayMetrics().widthPixels/2;
        codeImage.getLayoutParams().width=width;
        codeImage.getLayoutParams().height=width;

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_my_share;
    }

    public void setUserInviteResponse(UserInviteRequest.UserInviteResponse userInviteResponse) {
        this.userInviteResponse = userInviteResponse;
        // codeImage is null before the view is bound; in that case initView later uses the stored
        // response.
        if(codeImage!=null){
            ImageLoderUtils.loadImage(userInviteResponse.data.share_ewm,codeImage);
            shareLink.setText(userInviteResponse.data.share_url);
        }
    }

    @OnClick(R.id.copy)
    void copy(){
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        // Copies the text the link view currently shows, so before a response arrives it copies
        // the layout's own text.
        clipboard.setText(shareLink.getText().toString());
        toastMessage("内容已经复制到剪贴板了");
    }

    @OnClick(R.id.share)
    void share(){
            showShare();
    }

    private void showShare() {
        if(userInviteResponse!=null){
            // ShareSDK is initialised with the activity before every share.
            ShareSDK.initSDK(getActivity());
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();

            // title标题
            oks.setTitle("买单猫");
            // titleUrl是标题的网络链接
            oks.setTitleUrl(userInviteResponse.data.share_url);
            // text是分享文本
            oks.setText("买单猫邀请");
            // The share link serves as title link, content link and site link, and the logo URL
            // serves as the image.
            oks.setUrl(userInviteResponse.data.share_url);
            // site是分享此内容的网站名称
            oks.setSite("买单猫");
            // siteUrl是分享此内容的网站地址
            oks.setSiteUrl(userInviteResponse.data.share_url);
            // imageUrl是图片的网络路径
            oks.setImageUrl(userInviteResponse.data.logo);

            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            // 启动分享GUI
            oks.show(getActivity());
        }

    }
}
