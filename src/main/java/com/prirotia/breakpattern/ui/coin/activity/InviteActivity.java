/*
 * Invite-friends screen that asks the presenter for the user's invite code and shows it. It lets
 * the user copy the code or share a link card to QQ or WeChat through the UMeng share SDK. The
 * share link is kept in hsUrl: initView sets a prefix built from the user id, and showMyCode
 * appends the code to it once. Clicks arrive in onViewClicked through the binding class's
 * listeners. The share callback reports the outcome with toasts.
 */
package com.prirotia.breakpattern.ui.coin.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.ui.coin.presenter.InviteContract;
import com.prirotia.breakpattern.ui.coin.presenter.InvitePresenter;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * @Description 邀请好友
 */
public class InviteActivity extends BkBaseActivity<InviteContract.InvitePresenter>
        implements InviteContract.InviteView {


    /**
     * A share link ending in a code query key, to which the code is appended once.
     */
    String hsUrl;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.tool_bar)
    ConstraintLayout toolBar;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_invite_title)
    TextView tvInviteTitle;
    @BindView(R.id.tv_invite_era)
    TextView tvInviteEra;
    @BindView(R.id.tv_code_text)
    TextView tvCodeText;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.btn_copy)
    Button btnCopy;
    @BindView(R.id.text_hint)
    TextView textHint;
    @BindView(R.id.l_info)
    ConstraintLayout lInfo;
    @BindView(R.id.iv_share_qq)
    ImageView ivShareQq;
    @BindView(R.id.iv_share_wx)
    ImageView ivShareWx;
    @BindView(R.id.root_layout)
    ConstraintLayout rootLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows a toast on success, and on error one that includes the throwable's message; start and
     * cancel are only logged.
     */
    protected UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.e("分享", "onStart: " + platform.getName());

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("分享", "onResult: " + platform.getName());
            ToastUtils.showShortToastSafe("发送邀请成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("分享", "onError: " + platform.getName());
            ToastUtils.showShortToastSafe("分享失败:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.e("分享", "onCancel: " + platform.getName());
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onStatusBarColor() {
        // Makes the status bar translucent with alpha 0 and offsets toolBar so it sits below the
        // status bar.
        StatusBarUtil.setTranslucentForImageView(this, 0, toolBar);
    }

    @Override
    protected InviteContract.InvitePresenter getPresenter() {
        return new InvitePresenter(this, this);
    }

    @Override
    protected void initView() {
        tvTopCenter.setText("邀请好友");
        mPresenter.requestMyCode();
        // The prefix uses the current user id and still needs the code appended.
        hsUrl = "https://h5.invite.example/InvitationCode/" + UserUtils.getUserId() + "?code=";
    }

    @Override
    protected void initListener() {

    }

    /**
     * One handler for the four clickable views, chosen by view ID.
     */
    @OnClick({R.id.iv_top_left, R.id.iv_share_qq, R.id.iv_share_wx, R.id.btn_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top_left:
                onBackPressed();
                break;
            case R.id.btn_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // If the clipboard service is null, nothing is copied and no toast is shown.
                ClipData clipData = null;
                if (cm != null) {
                    // 创建一个新的文本clip对象
                    clipData = ClipData.newPlainText(null, tvCode.getText());
                    // 把clip对象放在剪贴板中
                    cm.setPrimaryClip(clipData);
                    // Whatever tvCode shows is copied, even when it is empty.
                    ToastUtils.showShortToastSafe("复制成功");
                }
                break;
            case R.id.iv_share_qq:
                // With no code yet, sharing is skipped and the code is requested again, so the
                // link is never shared without a code.
                if (TextUtils.isEmpty(tvCode.getText())) {
                    mPresenter.requestMyCode();
                    return;
                }
                // Builds a web card from the link in hsUrl, a local thumbnail, a fixed title and a
                // fixed description.
                UMImage image = new UMImage(this, R.mipmap.icon_share_hongbao);
                UMWeb web = new UMWeb(hsUrl);
                web.setThumb(image);  //缩略图
                web.setTitle("世间万物，唯有金钱不可辜负！");//标题
                web.setDescription("玩出格赚卡比，注册即送2元，邀请好友再送你40元，现金领到手软！");//描述
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.iv_share_wx:
                // Same guard as the QQ branch: no code means a new request instead of a share.
                if (TextUtils.isEmpty(tvCode.getText())) {
                    mPresenter.requestMyCode();
                    return;
                }
                UMImage wxImg = new UMImage(this, R.mipmap.icon_share_hongbao);
                UMWeb webWx = new UMWeb(hsUrl);
                webWx.setThumb(wxImg);  //缩略图
                webWx.setTitle("世间万物，唯有金钱不可辜负！");//标题
                webWx.setDescription("玩出格赚卡比，注册即送2元，邀请好友再送你40元，现金领到手软！");//描述
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(webWx)
                        .setCallback(shareListener)
                        .share();
                break;

        }
    }

    @Override
    public void showMyCode(boolean isSuccess, String code, String msg) {
        // Only a successful, non-empty code is accepted.
        if (isSuccess && !TextUtils.isEmpty(code)) {
            // Appends only while tvCode is still empty, meaning the first accepted code; a later
            // request from a share tap updates the text without appending the code a second time.
            if (TextUtils.isEmpty(tvCode.getText())) {
                hsUrl += code;
            }
            tvCode.setText(code);
        } else {
            ToastUtils.showShortToastSafe("获取卡基码失败");
        }
    }
}
