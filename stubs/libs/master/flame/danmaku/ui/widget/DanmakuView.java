// Replacement for the danmaku library's DanmakuView: holds the danmaku items and, by the danmaku clock, draws each one's text scrolling right to left on a free line; a tap on an item reports it.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    private static final long DURATION = 3800;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private OnDanmakuClickListener clickListener;
    private boolean running, shown = true;
    private long base;
    private float lineHeight;
    private Danmakus hit;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Parsing runs on the calling thread in this stub, and prepared() is then posted to the UI
     * thread, unlike DanmakuFlameMaster, which prepares on its own handler thread.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context;
        items.clear();
        IDanmakus list = parser.getDanmakus(context, timer);
        if (list != null) for (BaseDanmaku d : list) items.add(d);
        post(() -> {
            if (callback != null) callback.prepared();
        });
    }

    public void start() {
        seekTo(0);
        resume();
    }

    public void pause() {
        timer.currMillisecond = getCurrentTime();
        running = false;
    }

    public void resume() {
        if (config == null) return;
        base = SystemClock.uptimeMillis() - timer.currMillisecond;
        running = true;
        invalidate();
    }

    public void seekTo(long ms) {
        timer.currMillisecond = ms;
        base = SystemClock.uptimeMillis() - ms;
        for (BaseDanmaku d : items) d.line = -1;
        invalidate();
    }

    public void release() {
        running = false;
        if (config != null && config.cacheStufferProxy != null) {
            for (BaseDanmaku d : items) config.cacheStufferProxy.releaseResource(d);
        }
        items.clear();
    }

    public void hide() {
        shown = false;
        invalidate();
    }

    public void showAndResumeDrawTask(long position) {
        shown = true;
        seekTo(position);
        resume();
    }

    /** No frame-rate overlay is drawn. */
    public void showFPS(boolean show) {
    }

    /** Items are drawn straight onto the view each frame. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    public long getCurrentTime() {
        return running ? SystemClock.uptimeMillis() - base : timer.currMillisecond;
    }

    public void addDanmaku(BaseDanmaku item) {
        items.add(item);
        invalidate();
    }

    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (remeasure) item.paintWidth = -1;
        postInvalidate();
    }

    private void style(BaseDanmaku d) {
        paint.setTextSize(d.textSize * config.scaleTextSize);
        paint.setColor(d.textColor);
    }

    /**
     * In this stub every item scrolls right to left whatever its type, and the line limit is read
     * only for TYPE_SCROLL_RL, unlike DanmakuFlameMaster, which keeps fixed-bottom items in place
     * and scrolls TYPE_SCROLL_LR items left to right.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (config == null || !shown) return;
        long now = getCurrentTime(), duration = (long) (DURATION * config.scrollSpeedFactor);
        timer.currMillisecond = now;
        int w = getWidth();
        List<BaseDanmaku> live = new ArrayList<>();
        for (BaseDanmaku d : items) {
            long t = now - d.getTime();
            if (t < 0 || t > duration) {
                d.line = -1;
                continue;
            }
            if (d.paintWidth < 0) {
                style(d);
                config.cacheStuffer.measure(d, paint, false);
                lineHeight = Math.max(lineHeight, d.paintHeight);
                if (config.cacheStufferProxy != null) config.cacheStufferProxy.prepareDrawing(d, false);
            }
            d.left = w - t * (w + d.paintWidth) / duration;
            d.right = d.left + d.paintWidth;
            live.add(d);
        }
        int lines = Math.max(1, (int) (getHeight() / Math.max(1, lineHeight)));
        Integer max = config.maximumLines == null ? null : config.maximumLines.get(BaseDanmaku.TYPE_SCROLL_RL);
        if (max != null) lines = Math.min(lines, max);
        float[] tail = new float[lines];
        for (BaseDanmaku d : live) if (d.line >= 0 && d.line < lines) tail[d.line] = Math.max(tail[d.line], d.right);
        for (BaseDanmaku d : live) {
            if (d.line < 0 || d.line >= lines) {
                d.line = -1;
                for (int i = 0; i < lines && d.line < 0; i++) {
                    if (tail[i] < d.left) {
                        d.line = i;
                        tail[i] = d.right;
                        if (callback != null) callback.danmakuShown(d);
                    }
                }
                if (d.line < 0) continue;
            }
            d.top = d.line * lineHeight;
            d.bottom = d.top + d.paintHeight;
            style(d);
            config.cacheStuffer.drawDanmaku(d, canvas, d.left, d.top, paint);
        }
        if (callback != null) callback.updateTimer(timer);
        if (running) postInvalidateOnAnimation();
    }

    /**
     * Only a press and release on a drawn item reaches onDanmakuClick here, unlike
     * DanmakuFlameMaster, which also sends long presses to onDanmakuLongClick and taps off any
     * item to onViewClick.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (clickListener == null) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            hit = new Danmakus();
            for (BaseDanmaku d : items) {
                if (d.line >= 0 && e.getX() >= d.left && e.getX() <= d.right && e.getY() >= d.top && e.getY() <= d.bottom) hit.addItem(d);
            }
            return hit.last() != null;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_UP && hit != null && hit.last() != null) {
            clickListener.onDanmakuClick(hit);
            hit = null;
        }
        return true;
    }
}
