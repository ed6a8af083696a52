/*
 * Shows a full-width bottom sheet that offers sharing an image to two platforms, a save action and
 * a cancel button. The constructor stores the activity, the image URL and the listener. onCreate
 * then inflates the layout, binds the views through ButterKnife and adjusts the window, so clicks
 * reach onViewClicked only after onCreate has run. Sharing goes through the Umeng ShareAction with
 * the base class's shareListener, while saving is handed to the Listener.
 */
package com.prirotia.breakpattern.window;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareImageWindow extends BaseShareWindow {

    @BindView(R.id.tv_share_qq)
    TextView tvShareQq;
    @BindView(R.id.tv_share_wx)
    TextView tvShareWx;
    @BindView(R.id.tv_share_save)
    TextView tvShareSave;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    Activity context;
    String imageUrl;
    Listener listener;

    /**
     * Callback for the save action. It receives this window as well as the URL because the save
     * branch leaves the window open, so closing it is up to the caller.
     */
    public interface Listener {
        void onDownLoadImage(ShareImageWindow window, String imageUrl);
    }

    public ShareImageWindow(@NonNull Activity context, String imageUrl, Listener listener) {
        super(context);
        this.context = context;
        this.imageUrl = imageUrl;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_share_image);
        ButterKnife.bind(this);

        // The window is set up after setContentView: full width, content height, x at 0, y offset
        // by the whole screen height, and a bottom slide animation. If getWindow() returns null,
        // all of these settings are skipped.
        Window window = this.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_bottom_to_bottom_anim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = ConvertUtils.getScreenHeight(getContext());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            onWindowAttributesChanged(lp);
        }
    }


    @OnClick({R.id.tv_share_qq, R.id.tv_share_wx, R.id.tv_share_save, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_share_qq:
                onShare(SHARE_MEDIA.QQ);
                dismiss();
                break;
            case R.id.tv_share_wx:
                onShare(SHARE_MEDIA.WEIXIN);
                dismiss();
                break;
            case R.id.tv_share_save:
                // With a null listener, the save button does nothing.
                if (listener != null)
                    listener.onDownLoadImage(this, imageUrl);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Public, so callers can share directly. It starts the share with the stored activity rather
     * than getContext(), and the main image and its thumbnail both come from the same imageUrl.
     */
    public void onShare(SHARE_MEDIA shareMedia) {
        UMImage umImage = new UMImage(getContext(), imageUrl);//网络图片
        umImage.setThumb(new UMImage(getContext(), imageUrl));  //设置缩略图
        new ShareAction(context).setPlatform(shareMedia)
                .withMedia(umImage)
                .setCallback(shareListener).share();
    }
}
