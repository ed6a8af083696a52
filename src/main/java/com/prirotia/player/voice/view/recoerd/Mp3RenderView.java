/*
 * A base view that animates a SurfaceView from its own thread. startAnim spawns a loop that, while
 * the surface exists, locks the canvas, draws the subclass background, each renderer layer in list
 * order and the subclass overlay, then posts the canvas and sleeps 16 ms. The surface callbacks
 * gate drawing, and stopAnim ends the loop.
 */
package com.prirotia.player.voice.view.recoerd;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * SurfaceView 绘制基类：动画开启时在子线程中约 60 帧每秒绘制背景、各层 IRenderer 和 onRender
 */
public abstract class Mp3RenderView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private List<IRenderer> renderers;
    private volatile boolean running;
    private volatile boolean surfaceReady;
    /**
     * Identifies the current loop thread; an older thread that sees a different value exits.
     */
    private volatile Thread renderThread;

    public Mp3RenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    protected abstract List<IRenderer> onCreateRenderer();

    protected abstract void doDrawBackground(Canvas canvas);

    protected abstract void onRender(Canvas canvas);

    protected void render(Canvas canvas) {
        if (canvas == null) return;
        // The layer list is created lazily on the first frame, on the render thread.
        if (renderers == null) renderers = onCreateRenderer();
        doDrawBackground(canvas);
        for (IRenderer renderer : renderers) renderer.onRender(canvas);
        onRender(canvas);
    }

    public void startAnim() {
        if (running) return;
        running = true;
        Thread thread = new Thread(this, "Mp3RenderView");
        renderThread = thread;
        thread.start();
    }

    public void stopAnim() {
        running = false;
    }

    public void onResume() {
        startAnim();
    }

    public void release() {
        stopAnim();
        getHolder().removeCallback(this);
    }

    @Override
    public void run() {
        // The thread check ends a loop from an earlier startAnim once stopAnim and a new startAnim
        // have replaced it, so two loops do not draw at once.
        while (running && renderThread == Thread.currentThread()) {
            if (surfaceReady) {
                SurfaceHolder holder = getHolder();
                Canvas canvas = null;
                try {
                    canvas = holder.lockCanvas();
                    render(canvas);
                } catch (Exception e) {
                    // A failure in one frame is printed, and the loop goes on to the next frame.
                    e.printStackTrace();
                } finally {
                    if (canvas != null) holder.unlockCanvasAndPost(canvas);
                }
            }
            try {
                // 16 ms between frames gives at most about 60 frames per second; an interrupt ends
                // the loop.
                Thread.sleep(16);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
