/*
 * Draws a progress strip on a translucent SurfaceView placed above other windows, showing a bitmap
 * from left to right in proportion to currDuration over maxDuration. A RenderThread created in
 * surfaceCreated loops with a 16 ms sleep between passes. On each pass it holds the shared
 * surfaceLock while it clears the canvas and, if isStartAnim is set, calls onRender. Set
 * maxDuration before currDuration, because setCurrDuration clamps to the current maximum. onPause
 * and onResume park and wake the loop through the lock, and surfaceDestroyed ends it.
 */
package com.prirotia.player.voice.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.player.R;

import java.lang.ref.WeakReference;

/**
 * 音频条绘制
 */
public class VoicePrintView extends SurfaceView implements SurfaceHolder.Callback {
    private final String LOG_TAG = "VoicePrintView";
    /**
     * Because this lock is static, every instance and its render thread share one monitor, so a
     * frame being drawn in one view delays lock users in all the others.
     */
    private static final Object surfaceLock = new Object();
    private RenderThread renderThread;
    /**
     * Decoded once in initView; its width is the full length of the strip and its height sets the
     * source rectangle.
     */
    private Bitmap ripple;
    Rect ripBgRect,ripRect;

    Paint mBitPaint;

    private boolean isStartAnim = false;

    /**
     * While this stays 0, onRender returns without drawing, so the strip stays empty.
     */
    private long maxDuration = 0;
    private long currDuration = 0;
    public VoicePrintView(Context context) {
        this(context, null);
    }

    public VoicePrintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoicePrintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        Debuger.printfLog(LOG_TAG," initView");
        getHolder().addCallback(this);
        setZOrderOnTop(true);
        // With the surface on top and translucent, areas cleared each frame show whatever lies
        // behind the view.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        mBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitPaint.setFilterBitmap(true);
        mBitPaint.setDither(true);
        ripple = BitmapFactory.decodeResource(getResources(), R.drawable.voicestrip1);
        // Starts with zero width and the bitmap's full height; later only its right edge changes.
        ripRect = new Rect(0,0,0,ripple.getHeight());
    }

    /**
     * Built on the first call and reused afterwards: a bitmap-sized area centred in the view, or
     * the full view span along any dimension where the view is not larger. Example: a 300x100 view
     * with a 200x40 bitmap gives w=100 and h=60, so the rect is (50,30,250,70).
     */
    public Rect getRipBgRect(){
        if (ripBgRect==null){
            int w = getWidth() - ripple.getWidth();
            int h = getHeight() - ripple.getHeight();
            ripBgRect = new Rect(w > 0 ? w / 2 : 0, h > 0 ? h / 2 : 0, w > 0 ? getWidth() - w / 2 : getWidth(), h > 0 ? getHeight() - h / 2 : getHeight());
        }
        return ripBgRect;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Debuger.printfLog(LOG_TAG,"surfaceCreated  ");
        // A new thread is made for each created surface, and running is set before start so
        // drawing begins at once.
        renderThread = new RenderThread(this);
        renderThread.setRun(true);
        renderThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Debuger.printfLog(LOG_TAG,"surfaceChanged  ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Debuger.printfLog(LOG_TAG,"surfaceDestroyed  ");
        // Taking the lock means the flags change only between frames, so no frame is mid-draw when
        // they flip. The loop then exits at its next check.
        synchronized (surfaceLock) {// 同步锁，防止在render的时候线程停止
            renderThread.setRun(false);
            renderThread.destoryed = true;
        }
    }

    public void startAnim() {
        isStartAnim = true;
        startThread();
    }

    public void start() {
        setCurrDuration(0);
        isStartAnim = true;
        startThread();
    }

    /**
     * Resets progress and clears the surface from the calling thread, without starting or resuming
     * the render thread.
     */
    public void reStartAnim() {
        setCurrDuration(0);
        clearDraw();
        isStartAnim = true;
    }

    /**
     * Acts only when a thread exists and is not running. A thread that has already started cannot
     * be started again, so start is called only while it is NEW; otherwise setting running is
     * enough for the existing loop to draw again.
     */
    private void startThread() {
        if (renderThread != null && !renderThread.running) {
            renderThread.setRun(true);
            try {
                if (renderThread.getState() == Thread.State.NEW) {// 已运行的thread不能重启
                    renderThread.start();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

    }

    public void onStart() {
        startAnim();
    }

    /**
     * interrupt cuts the current sleep short, but the loop keeps cycling without drawing until the
     * surface is destroyed.
     */
    public void stopAnim() {
        isStartAnim = false;
        if (renderThread != null && renderThread.running) {
            renderThread.setRun(false);
            renderThread.interrupt();
        }
    }

    public boolean isRunning() {
        if (renderThread != null) {
            return renderThread.running;
        } else {
            return false;
        }
    }

    public void release() {
        if (getHolder() != null &&
                getHolder().getSurface() != null) {
            getHolder().getSurface().release();
            getHolder().removeCallback(this);
        }
    }

    /**
     * When totalDraw is set, progress jumps to maxDuration. The 50 ms delay spans about three loop
     * periods, so the loop can draw that value before it stops.
     */
    public void onStop(boolean totalDraw) {
        if (totalDraw) {
            setCurrDuration(maxDuration);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                stopAnim();
            }
        }, 50);
    }


    public void onResume() {
        synchronized (surfaceLock) {// 同步锁，防止在render的时候线程停止
            if (renderThread != null) {
                renderThread.isPause = false;
                // Wakes the render thread, which waits on this same monitor while isPause is true.
                surfaceLock.notifyAll();
            }
        }
    }

    public void onPause() {
        synchronized (surfaceLock) {// 同步锁，防止在render的时候线程停止
            if (renderThread != null) {
                renderThread.isPause = true;
            }
        }
    }

    /**
     * These flags are plain fields written from other threads. The view is held weakly, so the
     * thread does not keep it alive; if the view is gone, drawing stops.
     */
    private static class RenderThread extends Thread {
        private final String LOG_TAG = "RenderThread";
        private static final long SLEEP_TIME = 16;
        private boolean running = false;
        private boolean destoryed = false;
        private boolean isPause = false;
        private WeakReference<VoicePrintView> renderView;

        public RenderThread(VoicePrintView renderView) {
            super("RenderThread");
            this.renderView = new WeakReference<VoicePrintView>(renderView);
        }

        public void setRun(boolean isRun) {

            running = isRun;
        }

        private SurfaceHolder getSurfaceHolder() {
            if (getRenderView() != null) {
                return getRenderView().getHolder();
            }
            return null;
        }

        private VoicePrintView getRenderView() {
            return renderView.get();
        }

        @Override
        public void run() {
            while (!destoryed) {
                synchronized (surfaceLock) {
                    // wait releases surfaceLock, so onResume can take the lock, clear isPause and
                    // notify.
                    while (isPause) {
                        Debuger.printfLog(LOG_TAG,"RenderThread   pause");
                        try {
                            surfaceLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (running) {
                        try {
                            Canvas canvas = null;
                            if (getSurfaceHolder() != null && getRenderView() != null) {
                                canvas = getSurfaceHolder().lockCanvas();
                                if (canvas != null) {
                                    // Clearing on every frame means the surface is left empty
                                    // whenever isStartAnim is false.
                                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                                    if (getRenderView().isStartAnim) {
                                        getRenderView().onRender(canvas);
                                    }
                                    getSurfaceHolder().unlockCanvasAndPost(canvas);
                                }
                            } else {
                                Debuger.printfLog(LOG_TAG,"RenderThread   not run");
                                // Drawing stops, but the outer loop keeps running until destoryed
                                // is set.
                                running = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            running = false;
                        }
                    }
                }

                try {
                    // The sleep happens outside the lock, so calls from the UI thread can take it
                    // between frames.
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void onRender(Canvas canvas) {
        if (maxDuration==0){
            return;
        }
        Rect rect = getRipBgRect();
        // Example: currDuration 30, maxDuration 120 and a bitmap 200 pixels wide give w = 0.25 ×
        // 200 = 50.
        int w  = (int) ((currDuration / (double) (maxDuration)) * ripple.getWidth());
        // The source and destination both get the same pixel width taken from the
        // bitmap, not from the view.
        ripRect.right = w;
        // The destination uses the full height of ripBgRect, so the strip is scaled vertically
        // when that height differs from the bitmap's.
        Rect dst = new Rect(rect.left, rect.top, rect.left + w, rect.bottom);
        canvas.drawBitmap(ripple, ripRect, dst, mBitPaint);
    }

    public void clearDraw() {
        Canvas canvas = null;
        try {
            // This locks the canvas from the caller's thread without taking surfaceLock. Any
            // failure is ignored, and the canvas is posted only if it was obtained.
            canvas = getHolder().lockCanvas(null);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } catch (Exception e) {
        } finally {
            if (canvas != null) {
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    public void setCurrDuration(long currDuration) {
        // Example: with maxDuration 100, passing 150 stores 100; while maxDuration is 0, any
        // positive value is stored as 0.
        this.currDuration = currDuration > maxDuration ? maxDuration : currDuration;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }
}
