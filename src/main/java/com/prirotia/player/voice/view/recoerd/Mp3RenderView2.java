/*
 * Does the same layered drawing on a TextureView that is made non-opaque, so views behind it show
 * through. startAnim starts a thread that, while the texture is available, locks the canvas, draws
 * the background, each renderer and the overlay, posts the canvas and sleeps 16 ms. Destroying the
 * texture stops the loop.
 */
package com.prirotia.player.voice.view.recoerd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.List;

/**
 * TextureView 绘制基类：动画开启时在子线程中约 60 帧每秒绘制背景、各层 IRenderer 和 onRender
 */
public abstract class Mp3RenderView2 extends TextureView implements TextureView.SurfaceTextureListener, Runnable {
    private List<IRenderer> renderers;
    private volatile boolean running;
    private volatile boolean available;

    public Mp3RenderView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    protected abstract List<IRenderer> onCreateRenderer();

    protected abstract void doDrawBackground(Canvas canvas);

    protected abstract void onRender(Canvas canvas);

    protected void render(Canvas canvas) {
        if (canvas == null) return;
        // Renderers are built on the first frame, on the drawing thread.
        if (renderers == null) renderers = onCreateRenderer();
        doDrawBackground(canvas);
        for (IRenderer renderer : renderers) renderer.onRender(canvas);
        onRender(canvas);
    }

    public void startAnim() {
        if (running) return;
        running = true;
        new Thread(this, "Mp3RenderView2").start();
    }

    public void stopAnim() {
        running = false;
    }

    @Override
    public void run() {
        // While no texture is available the loop only sleeps, so it can be started before the
        // texture exists.
        while (running) {
            if (available) {
                Canvas canvas = null;
                try {
                    canvas = lockCanvas();
                    render(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Posting in finally returns every locked canvas, even when a layer throws.
                    if (canvas != null) unlockCanvasAndPost(canvas);
                }
            }
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        available = true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        available = false;
        stopAnim();
        // Returning true lets the TextureView release the SurfaceTexture. Drawing is stopped here
        // and onSurfaceTextureAvailable does not restart it, so startAnim must be called again.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
