/*
 * Colour and opacity picker with a round preview that moves along the colour slider. Colour
 * progress samples a pixel from the palette drawable along its horizontal middle; opacity progress
 * is scaled to 0–255. Each change updates the preview's GradientDrawable and is passed to the
 * listener, which is also told when the view is attached and detached.
 */
package com.prirotia.breakpattern.ui.post.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;

import java.lang.ref.WeakReference;

public class PaletteView extends FrameLayout {
    FrameLayout preParents;
    GradientDrawable preBg;
    View preView;
    SeekBar colorSeekBar;
    SeekBar alphaSeekBar;
    /**
     * Caches the decoded palette bitmap without keeping it alive; getColorBitmap decodes it again
     * once it has been collected or recycled.
     */
    WeakReference<Bitmap> weakBitmap;
    int currColor;
    int currAlpha;
    public PaletteView(Context context) {
        super(context);
        initView();
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PaletteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PaletteView(Context context, AttributeSet attrs, int defStyleAttr, int reStyleRes) {
        super(context, attrs, defStyleAttr, reStyleRes);
        initView();
    }

    public void initView(){
        preBg=new GradientDrawable();
        // Starting alpha of 100 is on the drawable's 0–255 scale, so the preview is partly
        // transparent until the delayed progress update runs.
        currAlpha=100;
        currColor=getResources().getColor(R.color.gray_3);
        preBg.setColor(currColor);
        preBg.setAlpha(currAlpha);
        // A radius far larger than the preview makes the corners fully round.
        preBg.setCornerRadius(1000);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_palette, this);
        preParents=view.findViewById(R.id.pre_parents);
        preView=view.findViewById(R.id.pre_view);
        colorSeekBar=view.findViewById(R.id.color_seek_bar);
        alphaSeekBar=view.findViewById(R.id.alpha_seek_bar);
        preView.setBackground(preBg);
        colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updatePreViewByColor(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updatePreViewByAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // After a 200 ms delay, progress 50 and 100 are set; the change listeners then fire,
        // giving the first colour and alpha to the preview and listener, and by then the seek bar
        // usually has a width for the position calculation.
        colorSeekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                colorSeekBar.setProgress(50);
                alphaSeekBar.setProgress(100);
            }
        },200);
    }

    public void updatePreViewByColor(int progress) {
        currColor=getCurrColor(progress);
        preBg.setColor(currColor);
        // Reapplies the current alpha so changing colour keeps the chosen transparency.
        preBg.setAlpha(currAlpha);
        preView.setBackground(preBg);
        // Moves the preview in step with the thumb across the bar width minus 15 dp; with a 315 px
        // bar and 15 dp of 45 px, progress 50 gives (50*270)/100 = 135 px.
        int leftMargin= (int) (progress*((float)(colorSeekBar.getWidth()-ConvertUtils.dip2px(15))))/100;
        preView.layout(leftMargin,preView.getTop(),preView.getWidth()+leftMargin,preView.getBottom());

        if (listener!=null){
            listener.paletteColorChange(currColor);
        }
    }
    public void updatePreViewByAlpha(int progress) {
        // Scales 0–100 progress to roughly 0–255, dropping any fraction in the int cast.
        currAlpha= (int) (progress*2.55);
        preBg.setColor(currColor);
        preBg.setAlpha(currAlpha);
        preView.setBackground(preBg);

        if (listener!=null){
            listener.paletteAlphaChange(currAlpha);
        }
    }



    public int getCurrColor(int progess) {
        Debuger.printfLog("CurrColor="+progess);
        // Progress is capped at 99 so the sampled x stays inside the bitmap; for a width of 200,
        // progress 100 samples x = 198 instead of 200, which getPixel would reject as out of
        // range.
        if (progess>=100){
            progess=99;
        }
        Bitmap colorBitmap = getColorBitmap();
        int pixel = colorBitmap.getPixel(colorBitmap.getWidth() * progess / 100, colorBitmap.getHeight() / 2);

        return pixel;
    }

    public Bitmap getColorBitmap(){
        Bitmap bitmap = weakBitmap==null?null:weakBitmap.get();
        // Recycled bitmaps can't be read, so they are treated the same as a collected one.
        if (bitmap==null||bitmap.isRecycled()){
            Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.palette);
            weakBitmap=new WeakReference<Bitmap>(decodeResource);
            bitmap=decodeResource;
        }
        return bitmap;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Show and hide follow attach and detach, so a listener set after attaching misses
        // paletteShow.
        if (listener!=null){
            listener.paletteShow();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener!=null){
            listener.paletteHide();
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    Listener listener;
    public interface Listener{
        void paletteShow();
        void paletteHide();
        void paletteColorChange(int color);
        void paletteAlphaChange(int alpha);
    }
}
