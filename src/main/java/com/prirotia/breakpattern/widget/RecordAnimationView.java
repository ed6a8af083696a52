/*
 * Draws a row of rounded vertical bars whose heights ripple while an endless animator runs and sit
 * at one low height otherwise. The animator's update listener stores its 0..1 value in phase and
 * redraws, and onDraw turns phase plus each bar's index into a height. Start, pause, resume and
 * stop therefore only steer the animator, and stopping or detaching cancels it so no further
 * frames are requested.
 */
package com.prirotia.breakpattern.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.prirotia.breakpattern.R;

/**
 * 录音时跳动的声波竖条，停止时各条回到最低高度
 */
public class RecordAnimationView extends View {
    /**
     * Number of bars; the view width is split into this many equal slots.
     */
    private static final int BARS = 9;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    private float phase;

    public RecordAnimationView(Context context) {
        this(context, null);
    }

    public RecordAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.label_blue));
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    public void startAnimation() {
        animator.start();
    }

    public void pauseAnimation() {
        animator.pause();
    }

    public void resumeAnimation() {
        // A paused animator still counts as started, so it is resumed in place; one never started
        // or already cancelled is started from the beginning.
        if (animator.isStarted()) {
            animator.resume();
        } else {
            animator.start();
        }
    }

    public void stopAnimation() {
        animator.cancel();
        phase = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) BARS, h = getHeight(), cy = h / 2f;
        // Paused bars keep their frozen wave heights; only a stopped or never-started animator
        // flattens them.
        boolean moving = animator.isRunning() || animator.isPaused();
        for (int i = 0; i < BARS; i++) {
            // Level runs from 0.2 to 1 of the view height, and i/BARS offsets each bar along the
            // wave: at phase 0, bar 0 gets 0.2 while bar 4 gets 0.2 + 0.8 * |sin(4π/9)| ≈ 0.99.
            float level = moving ? 0.2f + 0.8f * (float) Math.abs(Math.sin(Math.PI * (phase * 2 + i / (float) BARS))) : 0.2f;
            // Each bar fills the middle half of its slot, with a quarter slot of margin on each
            // side, and is centred vertically around cy.
            float half = h * level / 2, left = i * slot + slot / 4;
            canvas.drawRoundRect(left, cy - half, left + slot / 2, cy + half, slot / 4, slot / 4, paint);
        }
    }
}
