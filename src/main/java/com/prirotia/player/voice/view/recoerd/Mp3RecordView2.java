/*
 * Variant on a texture view where five ring images grow with targetVolume, with no smoothing and
 * no stopped state. Each ring widens by up to MAX_AUGMENT pixels in proportion to the clamped
 * volume. The animation starts one second after construction. stop() halts it and draws one final
 * frame. The first renderer call caches the canvas size that all rings share.
 */
package com.prirotia.player.voice.view.recoerd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;

import com.prirotia.module_lib.utils.BitmapUtils;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.player.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Mp3RecordView2 extends Mp3RenderView2 {

    private int targetVolume = 0;
    private int width;
    private int height;
    private int centerHeight;
    private int MAX_AUGMENT = ConvertUtils.px2auto(20);//小图最大幅度

    @Override
    protected List<IRenderer> onCreateRenderer(){
        List<IRenderer> list = new ArrayList<>();
        list.add(new BgRenderer(ConvertUtils.px2auto(521),R.drawable.record_mp3_bg_521));
        list.add(new BgRenderer(ConvertUtils.px2auto(469),R.drawable.record_mp3_bg_469));
        list.add(new BgRenderer(ConvertUtils.px2auto(414),R.drawable.record_mp3_bg_414));
        list.add(new BgRenderer(ConvertUtils.px2auto(399),R.drawable.record_mp3_bg_399));
        list.add(new BgRenderer(ConvertUtils.px2auto(366),R.drawable.record_mp3_bg_366));
        return list;
    }

    @Override
    protected void doDrawBackground(Canvas canvas) {
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    }

    @Override
    protected void onRender(Canvas canvas) {
    }

    public Mp3RecordView2(Context context) {
        this(context, null);
    }

    public Mp3RecordView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * paint is set up with its declaration, which runs before this constructor body, so it is
     * already non-null here.
     */
    public Mp3RecordView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setDither(true);
        paint.setAntiAlias(true);

        initView();
    }

    private void initView(){
        checkVolumeValue();
        // Starts the animation one second after construction, from the view's message queue.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnim();
            }
        },1000);
    }

    /**
     * Draws one frame right away once the texture is ready, so the rings appear before the
     * animation loop runs.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        super.onSurfaceTextureAvailable(surfaceTexture, width, height);
        Canvas canvas = lockCanvas();
        super.render(canvas);
        unlockCanvasAndPost(canvas);
    }

    /**
     * Always applied, even after stop(); only values above 100 are clamped.
     */
    public void setVolume(int volume){
        Log.e("分贝",""+volume);
        targetVolume = volume;
        checkVolumeValue();
    }

    private void checkVolumeValue(){
        if(targetVolume>100){
            targetVolume = 100;
        }
    }

    private void initDraw(Canvas canvas){
        width = canvas.getWidth();
        height = canvas.getHeight();
        centerHeight = height >> 1 ;
    }

    private final Paint paint = new Paint();

    @Override
    public void startAnim() {
        super.startAnim();
    }

    /**
     * After the animation stops, one frame is drawn so the rings reflect the last target volume.
     */
    public void stop(){
        super.stopAnim();
        Canvas canvas = lockCanvas();
        super.render(canvas);
        unlockCanvasAndPost(canvas);
    }

    public class BgRenderer implements IRenderer{

        public BgRenderer(int original, int sourceId) {
            this.original = original;
            this.sourceId = sourceId;
        }

        private int original;
        private int sourceId;
        private  WeakReference<Bitmap> weakBitmap;

        public Bitmap getSource(){
            if(weakBitmap==null||weakBitmap.get()==null){
                Bitmap bitmap = BitmapUtils.drawableToBitmap(getResources(),sourceId,original,original);
                weakBitmap = new WeakReference<>(bitmap);
            }

            return weakBitmap.get();
        }

        /**
         * Linear in the target volume and truncated to whole pixels. Example: MAX_AUGMENT 20 and
         * target 50 give 10.
         */
        private int getVariate(){
            return (int) ((MAX_AUGMENT*targetVolume)/100f);
        }

        /**
         * The variate is split across both sides. Example: width 800, original 366 and variate 10
         * give left 212 and right 588, a side of 376.
         */
        @Override
        public void onRender(Canvas canvas) {
            if(width==0){
                initDraw(canvas);
            }

            int variate = getVariate();

            int left = (width-original-variate)/2;
            int top = (height-original-variate)/2;
            int right = (width+original+variate)/2;
            int bottom = (height+original+variate)/2;

            Rect rect = new Rect(left,top,right,bottom);

            canvas.drawBitmap(getSource(),null,rect,paint);

        }
    }
}
