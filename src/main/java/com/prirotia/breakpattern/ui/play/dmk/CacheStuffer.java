/*
 * Draws each danmaku according to the StyleModel stored in its tag. measure enlarges the box,
 * drawBackground paints either the style bitmap or a voice bubble, and drawText moves the text
 * past the head image. Voice items (type 3) have a fixed size and draw no text, only the bubble
 * and its content bitmap. Any danmaku whose user id matches the current user also gets a white
 * 2-pixel outline. Items without a tag are drawn entirely by SpannedCacheStuffer.
 */
package com.prirotia.breakpattern.ui.play.dmk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.Log;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.ui.play.dmk.model.StyleModel;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.utils.ConvertUtils;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

public class CacheStuffer extends SpannedCacheStuffer {
    /**
     * Plain paint used only to draw style and content bitmaps.
     */
    Paint bgPaint = new Paint();
    Paint strokePaint = new Paint();
    /**
     * Fill paint for the rounded voice bubble, coloured from the voice_bg resource.
     */
    Paint voicePaint;
    int voiceWidth;
    int voiceHeight;
    int voicePY;
    int voicePX;

    public CacheStuffer() {
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2f);

        //音频弹幕 轮廓
        voicePaint = new Paint();

        voicePaint.setAntiAlias(true);
        voicePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        voicePaint.setColor(BkApplication.getAppContext().getResources().getColor(R.color.voice_bg));

        // Fixed voice bubble size and the inset of its content bitmap, all converted from dp to
        // pixels once at construction.
        voiceWidth = ConvertUtils.dip2px(129);
        voiceHeight = ConvertUtils.dip2px(22);
        voicePY = ConvertUtils.dip2px(8);
        voicePX = ConvertUtils.dip2px(30.5f);

    }


    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        super.measure(danmaku, paint, fromWorkerThread);
        StyleModel tag = (StyleModel) danmaku.tag;
        if (tag == null) {
            return;
        }
        // For example, with measured text of 100 by 20, a headWidth of 30 and a padding of 16, the
        // box becomes 146 by 36.
        if (tag.type != 3) {
            danmaku.paintWidth += tag.headWidth + danmaku.padding;
            danmaku.paintHeight += danmaku.padding;
        } else {
            Log.e("音频弹幕", "measure");
            // Voice bubbles ignore the measured text and always use the fixed size, with the
            // padding added to the height so the bubble itself keeps voiceHeight.
            danmaku.paintWidth = voiceWidth;
            danmaku.paintHeight = voiceHeight + danmaku.padding;
        }

    }

    @Override
    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        StyleModel tag = (StyleModel) danmaku.tag;
        if (tag == null) {
            super.drawText(danmaku, lineText, canvas, left, top, paint, fromWorkerThread);
            return;
        }
        if (tag.type != 3) {
            // The text moves right by the head width plus half the padding, and down by half the
            // padding, so the padding added in measure is shared evenly around it.
            super.drawText(danmaku, lineText, canvas, left + tag.headWidth + danmaku.padding / 2, top + danmaku.padding / 2, paint, fromWorkerThread);
        } else {
            Log.e("音频弹幕", "drawText");
            //drawText 是在 drawBackground 后面执行，所以这里什么都不做

        }

    }


    @Override
    protected void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        StyleModel tag = (StyleModel) danmaku.tag;
        // Items with a tag take the custom path only if they have a background bitmap or are voice
        // items; all others use the default background.
        if (tag != null && (tag.getDmkBg() != null || tag.type == 3)) {

            if (tag.type != 3) {
                // With no head, the bitmap is stretched to the box; with a head, it is drawn as a
                // nine-patch from its own chunk, so only its stretchable regions grow.
                if (tag.headWidth == 0) {
                    canvas.drawBitmap(tag.getDmkBg(), null, new RectF(left, top + danmaku.padding / 2, left + danmaku.paintWidth, top + danmaku.paintHeight - danmaku.padding / 2), bgPaint);
                } else {
                    Bitmap headIconBmp = tag.getDmkBg();
                    NinePatch patch = new NinePatch(headIconBmp, headIconBmp.getNinePatchChunk(), null);
                    patch.draw(canvas, new RectF(left, top + danmaku.padding / 2, left + danmaku.paintWidth, top + danmaku.paintHeight - danmaku.padding / 2));
                }
            } else {
                Log.e("音频弹幕", "drawBackground");
                RectF rect = new RectF();
                // The bubble is inset by half the padding on every side; a corner radius of
                // voiceHeight is at least half the bubble's height, so its ends are fully rounded.
                rect.left = left + danmaku.padding / 2;
                rect.top = top + danmaku.padding / 2;
                rect.right = left + danmaku.paintWidth - danmaku.padding / 2;
                rect.bottom = top + danmaku.paintHeight - danmaku.padding / 2;
                canvas.drawRoundRect(rect, voiceHeight, voiceHeight, voicePaint);

                // The content bitmap is inset further by voicePX on each side and voicePY above
                // and below, which leaves about 68 by 6 dp inside the 129 by 22 dp bubble.
                canvas.drawBitmap(tag.getContentBit(), null, new RectF(left+voicePX, top + danmaku.padding / 2+voicePY, left + danmaku.paintWidth-voicePX, top + danmaku.paintHeight - danmaku.padding / 2-voicePY), bgPaint);


            }

        } else {
            super.drawBackground(danmaku, canvas, left, top);
        }

        // Drawn after the background so the outline sits on top; it spans the full width and is
        // inset vertically by half the padding.
        if (danmaku.userId == UserUtils.getUserId()) {
            RectF rect = new RectF();
            rect.left = left;
            rect.top = top + danmaku.padding / 2;
            rect.right = left + danmaku.paintWidth;
            rect.bottom = top + danmaku.paintHeight - danmaku.padding / 2;
            canvas.drawRect(rect, strokePaint);
        }
    }
}
