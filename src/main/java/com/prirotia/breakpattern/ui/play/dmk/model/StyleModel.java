/*
 * Describes one style: ids of its drawable resources, bitmaps cached behind weak references,
 * layout measures and an optional voice payload. The getters decode a bitmap from its resource id
 * on demand, so a model built with only ids still yields bitmaps.
 */
package com.prirotia.breakpattern.ui.play.dmk.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.player.voice.bean.VoiceBean;

import java.lang.ref.WeakReference;

/**
 * 弹幕样式
 */
public class StyleModel {
    public int id;
    public String name;
    /** 弹幕的样式背景*/
    public WeakReference<Bitmap> dmkBg;
    /**
     * Resource id of the background; 0 means none and makes getDmkBg return null.
     */
    public int dmkBgId;

    public boolean select;
    //弹幕类型，语音样式为 3
    public int type = 2;
    public WeakReference<Bitmap> contentBit;
    /**
     * Resource id behind contentBit; 0 makes getContentBit return null.
     */
    public int contentBitId;
    //火箭类型的 头部宽度
    public int headWidth;
    //波形类型的 顶部高度
    public int topHeight;
    //语音内容
    public VoiceBean voiceBean;

    /**
     * Returns null when dmkBgId is 0. Otherwise it re-decodes whenever the reference
     * was cleared or the bitmap was recycled.
     */
    public Bitmap getDmkBg() {
        if (dmkBgId == 0)
            return null;
        if (dmkBg == null || dmkBg.get() == null || dmkBg.get().isRecycled()) {
            Bitmap b = BitmapFactory.decodeResource(BkApplication.getAppContext().getResources(), dmkBgId);
            dmkBg = new WeakReference<Bitmap>(b);
        }
        return dmkBg.get();
    }

    public Bitmap getContentBit() {
        if (contentBitId == 0)
            return null;
        // Same lazy re-decode as getDmkBg, from contentBitId through the application context.
        if (contentBit == null || contentBit.get() == null || contentBit.get().isRecycled()) {
            contentBit = new WeakReference<Bitmap>(
                    BitmapFactory.decodeResource(BkApplication.getAppContext().getResources(), contentBitId));
        }
        return contentBit.get();
    }

}
