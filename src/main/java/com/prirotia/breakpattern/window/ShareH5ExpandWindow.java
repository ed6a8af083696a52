/*
 * Share panel for a web page. It reuses ShareExpandWindow2's grid and click handling but swaps in
 * the share-only items and replaces platform sharing. Each platform share sends a web link with a
 * title, a description and a drawable thumbnail through the share library. It then posts the page
 * URL to the share-callback endpoint. shareType 50 lies outside every range the parent checks, so
 * the copied link is empty and no card is started.
 */
package com.prirotia.breakpattern.window;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.model.share.ExpandModel;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;

public class ShareH5ExpandWindow extends ShareExpandWindow2 {


    private String h5Url;
    private String title;
    private String content;
    private int thumbId;

    public ShareH5ExpandWindow(@NonNull Activity context, String url, String title, String content, int image) {
        // The protected parent constructor leaves context and the bean fields null and logs no
        // analytics event.
        super(context);

        expandModelList.clear();
        expandModelList.addAll(ExpandModel.getOnlyShareModes());
        spanCount = 4;

        h5Url = url;
        this.title = title;
        this.content = content;
        this.thumbId = image;

        this.shareType = 50;
    }

    @Override
    protected void onShareByType(SHARE_MEDIA platform) {
        // thumbId is a drawable resource id used as the thumbnail.
        UMImage image = new UMImage(getContext(), thumbId);
        UMWeb web = new UMWeb(h5Url);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(image);
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(shareListener).share();

        // Runs right after share() is called, without waiting for shareListener to report the
        // outcome.
        shareCallBack();
    }


    /**
     * H5的分享回调调用
     */
    private void shareCallBack() {
        // Posts the page URL without token checking; only success is logged.
        HttpInfo info = HttpInfo.BuilderHead().
                setUrl(UrlConstant.URL_TO_SHARE_H5_CALL).
                addParam("url", h5Url).
                needInspectToken(false).
                build();

        OkHttpUtil.getDefault().doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Debuger.printfError("H5分享回调调用成功");
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });
    }
}
