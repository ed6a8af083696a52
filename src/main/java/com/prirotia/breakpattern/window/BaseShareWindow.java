/*
 * Base dialog for share windows that sends web-link shares through the Umeng share SDK. Each share
 * method wraps a url, title and description in a UMWeb with a thumbnail and sends it to the chosen
 * platform. The video and voice variants first load an image with Glide, scale it so its shorter
 * side is 50 dp and stamp a play or voice icon in the center before sharing. Every share uses
 * shareListener, whose success path calls the overridable onShareSuccess. shareArticleSuccess and
 * shareCommentSuccess post an item id and platform name to the server after a share.
 */
package com.prirotia.breakpattern.window;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;

public abstract class BaseShareWindow extends Dialog {

    /**
     * Kept as an Activity because ShareAction and runOnUiThread need one, and because isFinishing
     * guards the asynchronous Glide callbacks.
     */
    protected Activity activity;

    /**
     * Uses the common dimmed dialog style. The other constructor takes an explicit theme.
     */
    public BaseShareWindow(@NonNull Activity context) {
        super(context, R.style.dialog_dim_common_style);
        this.activity = context;
    }

    public BaseShareWindow(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }

    /*
    用户分享类型
     */
    public void shareUserType(SHARE_MEDIA shareMedia, String url, String title, String desc, String thumb) {
        // 分享添加头像
        UMImage thumbImg = new UMImage(getContext(), thumb);
        // Every variant builds the same UMWeb link card. They differ only in where the thumbnail
        // comes from.
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        umWeb.setDescription(desc);
        umWeb.setThumb(thumbImg);
        new ShareAction(activity).setPlatform(shareMedia).withMedia(umWeb).setCallback(shareListener).share();
    }

    /*
    文字分享类型
     */
    public void shareTextType(SHARE_MEDIA shareMedia, String url, String title, String desc) {
        // Uses the bundled square logo as the thumbnail, which lets the video variant fall back to
        // this method when its image fails to load.
        UMImage image = new UMImage(getContext(), R.mipmap.icon_logo_square);
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        umWeb.setDescription(desc);
        umWeb.setThumb(image);
        new ShareAction(activity).setPlatform(shareMedia).withMedia(umWeb).setCallback(shareListener).share();
    }

    /*
    图片分享类型
     */
    public void shareImageType(SHARE_MEDIA shareMedia, String url, String title, String desc, String thumb) {
        // thumb is handed straight to UMImage as the image source.
        UMImage image = new UMImage(getContext(), thumb);
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        umWeb.setDescription(desc);
        umWeb.setThumb(image);
        new ShareAction(activity).setPlatform(shareMedia).withMedia(umWeb).setCallback(shareListener).share();
    }

    /*
    视频分享类型
     */
    public void shareVideoType(SHARE_MEDIA shareMedia, String url, String title, String desc, String thumb) {
        // The load is asynchronous. If thumb fails to load, Glide reports the failure to
        // onLoadFailed below rather than to onResourceReady.
        GlideApp.with(getContext()).asBitmap().load(thumb).error(R.mipmap.icon_logo_square).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                // The callback can arrive after the activity has started finishing, so in that
                // case it returns without sharing.
                if (activity.isFinishing())
                    return;

                // Works on a mutable RGB_565 copy so the bitmap Glide delivered is left unchanged.
                Bitmap bitmap = resource.copy(Bitmap.Config.RGB_565, true);
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                // use ends up as the shorter side. For example, 400 by 300 gives 300, and a square
                // image gives its side.
                int use = 0;
                if (height > width) {
                    use = width;
                } else {
                    use = height;
                }
                // Both operands are int, so the quotient is truncated before it becomes a float. A
                // 150 px target over a 100 px shorter side gives 1.0, not 1.5.
                float samplingValue = ConvertUtils.dip2px(50) / use;

                Matrix matrix = new Matrix();//变换矩阵
                matrix.postScale(samplingValue, samplingValue);
                // Applies the scale matrix to the whole source. filter true smooths the
                // resampling.
                final Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                Canvas canvas = new Canvas(newbm);//创建画布

                Bitmap dstImg = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_video_play_white).copy(Bitmap.Config.ARGB_8888, true);//加载水印图片
                // Centers the icon by offsetting it half the size difference. A 150 px thumbnail
                // with a 60 px icon places it at (45, 45).
                canvas.drawBitmap(dstImg, (newbm.getWidth() - dstImg.getWidth()) / 2f, (newbm.getHeight() - dstImg.getHeight()) / 2f, new Paint(Paint.ANTI_ALIAS_FLAG));
                // The bitmap is final so the Runnable can capture it. The share itself is posted
                // to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UMImage image = new UMImage(getContext(), newbm);

                        UMWeb umWeb = new UMWeb(url);
                        umWeb.setTitle(title);
                        umWeb.setDescription(desc);
                        umWeb.setThumb(image);
                        new ShareAction(activity).setPlatform(shareMedia).withMedia(umWeb).setCallback(shareListener).share();

                    }
                });

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Same finishing guard as above. On failure the share still goes out, with the
                // logo thumbnail from shareTextType.
                if (activity.isFinishing())
                    return;
                shareTextType(shareMedia, url, title, desc);
            }
        });
    }

    /*
    语音分享类型
     */
    public void shareVoiceType(SHARE_MEDIA shareMedia, String url, String title, String desc) {
        // Always loads the bundled logo, so this variant takes no thumb argument. The logo is then
        // scaled and stamped with the voice icon.
        GlideApp.with(getContext()).asBitmap().load(R.mipmap.icon_logo_square).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                if (activity.isFinishing())
                    return;

                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                int use = 0;
                if (height > width) {
                    use = width;
                } else {
                    use = height;
                }
                // Same truncating integer division as in shareVideoType.
                float samplingValue = ConvertUtils.dip2px(50) / use;

                Matrix matrix = new Matrix();//变换矩阵
                matrix.postScale(samplingValue, samplingValue);
                final Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                Canvas canvas = new Canvas(newbm);//创建画布

                Bitmap dstImg = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_voice_white).copy(Bitmap.Config.ARGB_8888, true);//加载水印图片
                canvas.drawBitmap(dstImg, (newbm.getWidth() - dstImg.getWidth()) / 2f, (newbm.getHeight() - dstImg.getHeight()) / 2f, new Paint(Paint.ANTI_ALIAS_FLAG));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UMImage image = new UMImage(getContext(), newbm);

                        UMWeb umWeb = new UMWeb(url);
                        umWeb.setTitle(title);
                        umWeb.setDescription(desc);
                        umWeb.setThumb(image);
                        new ShareAction(activity).setPlatform(shareMedia).withMedia(umWeb).setCallback(shareListener).share();

                    }
                });

            }
        });
    }


    /*
    友盟分享回调
     */
    protected UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.e("分享", "onStart: " + platform.getName());
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only a result reaches onShareSuccess. An error shows a toast, and a cancel only
            // logs.
            Log.e("分享", "onResult: " + platform.getName());
            onShareSuccess(platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("分享", "onError: " + platform.getName());
            // If the throwable has no message, the toast shows the text null after the colon.
            ToastUtils.showShortToastSafe("分享失败:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.e("分享", "onCancel: " + platform.getName());
        }
    };


    /**
     * Default behavior closes the dialog after any successful platform share. Subclasses that
     * override it decide whether it closes.
     */
    protected void onShareSuccess(SHARE_MEDIA shareMedia) {
        //自身应该在最后根据需求调用
        dismiss();
    }

    /*
    文章分享结束后回调
     */
    protected void shareArticleSuccess(String id, String platformStr) {
        // Reports the shared article id and platform to the server. doPostAsync returns at once,
        // and both callbacks do nothing with the reply.
        HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_SHARE_ARTICLE_CALL)
                .addParam("id", id)
                .addParam("platform", platformStr)
                .needInspectToken(false)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
            }
        });
    }

    /*
    评论分享后回调
     */
    protected void shareCommentSuccess(String id, String platformStr) {
        // Same report as shareArticleSuccess, sent to the comment share endpoint.
        HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_SHARE_COMMENT_CALL)
                .addParam("id", id)
                .addParam("platform", platformStr)
                .needInspectToken(false)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
            }
        });
    }

}
