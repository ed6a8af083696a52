/*
 * Base for fragments that render a card view to a bitmap and either save it or send it through the
 * Umeng share SDK. Subclasses supply the bitmap through getCard and the file path through
 * getSavePath. onShareQQ and onShareWX route to onShare, which hands the bitmap to a ShareAction
 * whose listener calls the overridable onShareSuccess on success. onSaveCard writes the same
 * bitmap to disk and then asks the media scanner to index it.
 */
package com.prirotia.breakpattern.ui.share.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.base.fragment.BkPermissionBaseFragment;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.utils.BitmapUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * 分享卡片基类
 */
public abstract class BaseShareCardFragment<T extends APresenter> extends BkPermissionBaseFragment<T> {

    /**
     * 分享到QQ
     */
    public void onShareQQ() {
        onShare(SHARE_MEDIA.QQ);
    }

    /**
     * 分享到微信
     */
    public void onShareWX() {
        onShare(SHARE_MEDIA.WEIXIN);
    }

    /**
     * 分享成功回调
     * @param media 平台类型
     */
    public void onShareSuccess(SHARE_MEDIA media) {

    }



    /**
     * Empty hook that subclasses may override.
     */
    public void onTopRightClick(@NonNull Context context) {
    }

    /**
     * 保存卡片
     */
    public void onSaveCard(@NonNull Context context) {
        String path = getSavePath(context);
        // Success needs both the save call's result and the file's presence on disk; if either
        // fails, the failure toast is shown.
        boolean isSuccess = BitmapUtils.saveBitmapToFile(getCard(), path);
        File file = new File(path);
        if(isSuccess && file.exists()){
            ToastUtils.showShortToastSafe("保存成功");
            /*插入图库*/
            Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan broadcast with the file URI makes the saved image appear in the gallery; it
            // is skipped if the fragment has no activity, though the success toast has already
            // shown.
            Uri uri = Uri.fromFile(file);
            intentBc.setData(uri);
            if (getActivity() != null){
                getActivity().sendBroadcast(intentBc);
            }
        }else {
            ToastUtils.showShortToastSafe("保存失败");
        }
    }
    /**
     * 分享卡片
     *
     * @param shareMedia 平台类型
     */
    public void onShare(SHARE_MEDIA shareMedia) {
        Bitmap bitmap = getCard();
        // A null or recycled bitmap ends the share silently, without a toast.
        if(bitmap == null || bitmap.isRecycled()){
            return;
        }
        UMImage umImage = new UMImage(getContext(), bitmap);
        // The same bitmap also serves as the thumbnail.
        umImage.setThumb(new UMImage(getContext(),bitmap));
        new ShareAction(getActivity()).setPlatform(shareMedia).withMedia(umImage).setCallback(shareListener).share();

    }

    /**
     * Shared by every share: only a result calls onShareSuccess, an error shows a toast with the
     * throwable's message, and start and cancel are only logged.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.e("分享", "onStart: "+  platform.getName());
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("分享", "onResult: "+  platform.getName());
            onShareSuccess(platform);
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("分享", "onError: "+  platform.getName());
            ToastUtils.showShortToastSafe("分享失败:" + t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.e("分享", "onCancel: "+  platform.getName());
        }
    };

    /**
     * 获取分享的控件
     * @return Bitmap
     */
    public abstract Bitmap getCard();

    /**
     * 获取保存地址
     * @param context
     */
    public abstract String getSavePath(@NonNull Context context);
}
