/*
 * Image view that adds nothing to drawing: it keeps the three standard constructors and an integer
 * resource id set through setSource.
 */
package com.prirotia.player.voice.view.recoerd;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.lang.ref.WeakReference;

public class BreatheImageView extends AppCompatImageView {
    WeakReference<Bitmap> weakReference;
    int sourceId;

    public BreatheImageView(Context context) {
        super(context);
    }

    public BreatheImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BreatheImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the id; no bitmap is loaded or shown here, and nothing in this class reads
     * sourceId.
     */
    public void setSource(int id){
        sourceId = id;
    }

    public void init(){

    }

    public void setVolume(int volume) {
    }
}
