/*
 * Animated recording indicator drawn on a transparent surface kept on top of the window. Each
 * frame, the renderers built in onCreateRenderer draw in turn: five ring images scaled by a
 * smoothed volume, a fixed blue disc, and a countdown image loaded from assets. Callers feed data
 * through updateRecodeData; setVolume ignores input until start() clears the stop flag.
 * doDrawBackground then moves the smoothed volume toward the clamped target by perVolume per
 * frame. The first renderer to draw caches the canvas size and computes perVolume, and the other
 * renderers share those outer fields.
 */
package com.prirotia.player.voice.view.recoerd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.prirotia.module_lib.utils.BitmapUtils;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.player.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Mp3RecordView extends Mp3RenderView {

    private int sensibility;
    private int targetVolume = 0;
    private float volume = 0;
    private float perVolume;

    Paint bluePaint;
    Paint timePaint;

    private int width;
    private int height;
    private int MAX_AUGMENT = ConvertUtils.px2auto(100);//小图最大幅度
    /**
     * Elapsed recording time in milliseconds; TimeRenderer turns it into whole seconds left out of
     * 60.
     */
    private long time = 0;

    /**
     * Starts true, so volume updates are dropped until start() is called.
     */
    private boolean stop = true;


    /**
     * Larger rings scale by up to 50% of their size at volume 100, the two smaller ones by 35%.
     * The blue disc and the countdown do not scale.
     */
    @Override
    protected List<IRenderer> onCreateRenderer() {
        List<IRenderer> list = new ArrayList<>();
        list.add(new BgRenderer(ConvertUtils.px2auto(521), R.drawable.record_mp3_bg_521, 0.5f));
        list.add(new BgRenderer(ConvertUtils.px2auto(469), R.drawable.record_mp3_bg_469, 0.5f));
        list.add(new BgRenderer(ConvertUtils.px2auto(414), R.drawable.record_mp3_bg_414, 0.5f));
        list.add(new BgRenderer(ConvertUtils.px2auto(399), R.drawable.record_mp3_bg_399, 0.35f));
        list.add(new BgRenderer(ConvertUtils.px2auto(366), R.drawable.record_mp3_bg_366, 0.35f));
        list.add(new BlueBgRenderer(ConvertUtils.px2auto(353), R.drawable.record_mp3_bg_bule));
        list.add(new TimeRenderer());
        return list;
    }

    /**
     * The surface is transparent, so each frame is cleared to fully transparent first. The
     * smoothing step runs here once per call, so the easing speed follows the frame rate.
     */
    @Override
    protected void doDrawBackground(Canvas canvas) {
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        softerChangeVolume();
    }

    @Override
    protected void onRender(Canvas canvas) {
    }

    public Mp3RecordView(Context context) {
        this(context, null);
    }

    public Mp3RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Mp3RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * setZOrderOnTop plus a TRANSPARENT holder format lets the cleared areas show whatever lies
     * behind the view.
     */
    private void initView() {
        bluePaint = new Paint();
        timePaint = new Paint();

        bluePaint.setDither(true);
        bluePaint.setAntiAlias(true);

        timePaint.setDither(true);
        timePaint.setAntiAlias(true);

        checkVolumeValue();

        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);

        // Deferred with post so the animation starts from the view's message queue rather than
        // inside the constructor.
        post(new Runnable() {
            @Override
            public void run() {
                startAnim();
            }
        });
    }

    /**
     * Moves volume one perVolume step toward targetVolume and snaps to it once within one step.
     * When falling, values below 2*perVolume are first set to 2*perVolume. Example with step 0.35
     * and target 0: 0.6 becomes 0.7, then 0.35, then 0.
     */
    private void softerChangeVolume() {
        if (volume < targetVolume - perVolume) {
            volume += perVolume;
        } else if (volume > targetVolume + perVolume) {
            if(volume<(2*perVolume)){
                volume = 2*perVolume;
            }else {
                volume -= perVolume;
            }
        } else {
            volume = targetVolume;
        }
    }

    /**
     * Draws one frame as soon as the surface exists, so the rings appear before the animation loop
     * renders.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        Canvas canvas = holder.lockCanvas();
        super.render(canvas);
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * Only the upper bound is clamped, so any value over 100 becomes 100 and lower values pass
     * through unchanged.
     */
    public void setVolume(int volume) {
        if (stop) {
            return;
        }
        Log.e("分贝", "" + volume);
        targetVolume = volume;
        checkVolumeValue();
    }

    /**
     * Volume is dropped while stopped, but the time is stored regardless, so the countdown still
     * follows updates.
     */
    public void updateRecodeData(long time, int decibel) {
        setVolume(decibel);
        this.time = time;
    }


    private void checkVolumeValue() {
        if (targetVolume > 100) {
            targetVolume = 100;
        }
    }

    /**
     * sensibility is not assigned in this class, so it starts at 0 and is raised to 1. That gives
     * perVolume = 0.35; the full range 1..10 maps to 0.35..3.5.
     */
    private void checkSensibilityValue() {
        if (sensibility > 10) {
            sensibility = 10;
        }
        if (sensibility < 1) {
            sensibility = 1;
        }
    }

    /**
     * Runs only while width is 0, so the size is captured once and later canvas size changes are
     * not picked up.
     */
    private void initDraw(Canvas canvas) {
        width = canvas.getWidth();
        height = canvas.getHeight();
        checkSensibilityValue();
        perVolume = 0.35f * sensibility;
    }

    @Override
    public void startAnim() {
        super.startAnim();
    }

    /**
     * The flag is cleared before the animation starts, so volume updates are accepted from the
     * first frame.
     */
    public void start(){
        stop = false;
        startAnim();
    }

    /**
     * Order matters: setVolume(0) must run while stop is still false, because it returns early
     * once stopped and the old target would remain. Frames that are still rendered then ease the
     * rings back down.
     */
    public void stop() {
        setVolume(0);
        stop = true;
    }

    /**
     * Centered disc at its fixed size. The bitmap is held weakly and decoded again at original by
     * original pixels if it has been collected.
     */
    public class BlueBgRenderer implements IRenderer {
        private int original;
        private int sourceId;
        private WeakReference<Bitmap> weakBitmap;

        public BlueBgRenderer(int original, int sourceId) {
            this.original = original;
            this.sourceId = sourceId;
        }

        public Bitmap getSource() {
            Bitmap bitmap = weakBitmap == null ? null : weakBitmap.get();
            if (bitmap == null) {
                bitmap = BitmapUtils.drawableToBitmap(getResources(), sourceId, original, original);
                weakBitmap = new WeakReference<>(bitmap);
            }

            return bitmap;
        }

        @Override
        public void onRender(Canvas canvas) {
            if (width == 0) {
                initDraw(canvas);
            }

            // Centers a square of side original. Example: width 800 and original 353 give left 223
            // and right 576 after integer division.
            int i = (width - original) / 2;
            int i1 = (height - original) / 2;

            int i2 = (width + original) / 2;
            int i3 = (height + original) / 2;

            Rect rect = new Rect(i, i1, i2, i3);

            canvas.drawBitmap(getSource(), null, rect, bluePaint);

        }
    }

    /**
     * Looks up a countdown image per frame. If loading fails, it redraws the last bitmap it drew,
     * while that bitmap is still reachable.
     */
    public class TimeRenderer implements  IRenderer{
        WeakReference<Bitmap> weakReference;
        int tWidth = ConvertUtils.px2auto(213);
        int tHeight = ConvertUtils.px2auto(153);
        String path = "recordnum/as";

        @Override
        public void onRender(Canvas canvas) {
            if (width == 0) {
                initDraw(canvas);
            }
            // Whole seconds left out of 60. Example: time 12500 ms gives 60 - 12 = 48, so the path
            // becomes "recordnum/as48.png". After 60 s it stays at 0.
            int time = (int) (60-Mp3RecordView.this.time/1000);
            if(time<0){
                time = 0;
            }
            String path = this.path+time+".png";

            Bitmap image = BitmapUtils.getImageFromAssetsFile(getResources(), path,tWidth,tHeight);

            // Centered using the loaded image's own size, not tWidth or tHeight.
            if(image!=null){
                weakReference = new WeakReference<>(image);
                int i = (width - image.getWidth()) / 2;
                int i1 = (height - image.getHeight()) / 2;
                int i2 = (width + image.getWidth()) / 2;
                int i3 = (height + image.getHeight()) / 2;
                Rect rect = new Rect(i, i1, i2, i3);

                canvas.drawBitmap(image, null, rect, timePaint);

            }else if(weakReference!=null&&weakReference.get()!=null){
                image = weakReference.get();
                int i = (width - image.getWidth()) / 2;
                int i1 = (height - image.getHeight()) / 2;
                int i2 = (width + image.getWidth()) / 2;
                int i3 = (height + image.getHeight()) / 2;
                Rect rect = new Rect(i, i1, i2, i3);

                canvas.drawBitmap(image, null, rect, timePaint);
            }

        }
    }

    /**
     * constraint is the fraction by which the ring grows at volume 100.
     */
    public class BgRenderer implements IRenderer {
        private int original;
        private int sourceId;
        private WeakReference<Bitmap> weakBitmap;

        public BgRenderer(int original, int sourceId, float constraint) {
            this.original = original;
            this.sourceId = sourceId;
            this.constraint = constraint;

            paint = new Paint();
            paint.setDither(true);
            paint.setAntiAlias(true);
        }

        /**
         * Each ring keeps its own paint because its alpha is rewritten on every frame.
         */
        Paint paint;

        private float constraint;

        public Bitmap getSource() {
            Bitmap bitmap = weakBitmap == null ? null : weakBitmap.get();
            if (bitmap == null) {
                bitmap = BitmapUtils.drawableToBitmap(getResources(), sourceId, original, original);
                weakBitmap = new WeakReference<>(bitmap);
            }

            return bitmap;
        }

        private float getVariate() {
            return (constraint*volume) / 100;
        }

        /**
         * Side length is original*(1+variate), centered. Example: original 400, constraint 0.5 and
         * volume 50 give a variate of 0.25 and a side of 500. With width 800 that spans 150 to
         * 650.
         */
        @Override
        public void onRender(Canvas canvas) {
            if (width == 0) {
                initDraw(canvas);
            }

            float variate = getVariate();

            float left = (width - original*(1+variate)) / 2;
            int top = (int) ((height - original*(1+variate)) / 2);
            int right = (int) ((width + original*(1+variate)) / 2);
            int bottom = (int)((height + original*(1+variate)) / 2);


            Rect rect = new Rect((int) left, top, right, bottom);

            // Opacity follows the raw targetVolume, while the size follows the smoothed volume.
            // Opacity therefore jumps while the size eases. A target of 40 gives alpha 102. A
            // target of 0 gives 26, so the rings stay faintly visible.
            float alphaDegree = targetVolume/100f;
            paint.setAlpha(alphaDegree == 0?26:(int)( alphaDegree* 255));
            canvas.drawBitmap(getSource(), null, rect, paint);

        }
    }


}
