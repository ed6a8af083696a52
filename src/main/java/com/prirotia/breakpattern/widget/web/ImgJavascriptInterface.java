/*
 * Java side of the image-click bridge: from the clicked image URL and the page's image URLs it
 * builds AttachmentsBean entries, then opens PictureBrowserActivity at the clicked image's
 * position.
 */
package com.prirotia.breakpattern.widget.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.prirotia.breakpattern.common.browse.PictureBrowserActivity;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;

import java.util.ArrayList;

/**
 * 名称：ImgJavascriptInterface
 * 描述：图片点击
 */
public class ImgJavascriptInterface {
    private ArrayList<AttachmentsBean> models = new ArrayList<>();
    private Activity activity;
    /**
     * Not reset between calls, so it keeps the previous value when the clicked URL is not in the
     * list.
     */
    private int index = 0;


    public ImgJavascriptInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void openImage(String img, String[] list) {

        models.clear();
        for (int i = 0; i < list.length; i++) {

            if (list[i].equals(img)) {
                index = i;
            }

            models.add(AttachmentsBean.getBeanFromWeb(list[i]));

        }
        final ArrayList<AttachmentsBean> snapshot = new ArrayList<>(models);
        final int current = index;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PictureBrowserActivity.start(activity, snapshot, current);
            }
        });

    }

}
