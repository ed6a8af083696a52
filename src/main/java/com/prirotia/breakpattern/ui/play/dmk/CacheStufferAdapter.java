/*
 * Proxy hooks the danmaku engine calls around caching. prepareDrawing asks the view to redraw that
 * one danmaku. releaseResource recycles the bitmaps held by a StyleModel tag and clears their
 * references.
 */
package com.prirotia.breakpattern.ui.play.dmk;

import com.prirotia.breakpattern.ui.play.dmk.model.StyleModel;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.ui.widget.DanmakuView;

public class CacheStufferAdapter extends BaseCacheStuffer.Proxy {
    DanmakuView danmakuView;

    public CacheStufferAdapter(DanmakuView danmakuView) {
        this.danmakuView = danmakuView;
    }

    @Override
    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
        danmakuView.invalidateDanmaku(danmaku, fromWorkerThread);
    }


    @Override
    public void releaseResource(BaseDanmaku danmaku) {
        Object tag = danmaku.tag;
        if (tag instanceof StyleModel) {
            StyleModel styleModel = (StyleModel) tag;
            // A reference is skipped if it is already cleared or its bitmap is already recycled;
            // after recycling, the field is set to null so later releases do nothing.
            if (styleModel.dmkBg != null && styleModel.dmkBg.get() != null && !styleModel.dmkBg.get().isRecycled()) {
                styleModel.dmkBg.get().recycle();
                styleModel.dmkBg = null;
            }
            if (styleModel.contentBit != null && styleModel.contentBit.get() != null && !styleModel.contentBit.get().isRecycled()) {
                styleModel.contentBit.get().recycle();
                styleModel.contentBit = null;
            }


        }
    }
}
