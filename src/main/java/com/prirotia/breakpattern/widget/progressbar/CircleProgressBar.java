/*
 * Draws a circular progress gauge: a thin white ring, a thicker arc covering progress/maxProgress
 * of the circle from the top, and the percentage text centred inside. Each progress setter stores
 * the value, gives a separate pointer view a rotation animation for the same fraction, and
 * requests a redraw; the second one posts the animation and redraw so it can be called off the UI
 * thread.
 */
package com.prirotia.breakpattern.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class CircleProgressBar extends View {

	private int maxProgress = 100;
	private int progress = 95;
	private int progressStrokeWidth = 2;
	private int marxArcStorkeWidth = 16;
	RectF oval = new RectF();
	Paint paint = new Paint();

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int defaultWidth = getWidth();
		int defaultHeight = getHeight();

		// Both sides become the smaller one so the ring stays circular, e.g. 300x200 gives
		// 200x200, drawn from the top-left corner.
		defaultWidth = (defaultWidth > defaultHeight) ? defaultHeight
				: defaultWidth;
		defaultHeight = (defaultWidth <= defaultHeight) ? defaultWidth
				: defaultHeight;

		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		canvas.drawColor(Color.TRANSPARENT);

		paint.setStrokeWidth(progressStrokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		// Inset by half the thick stroke (integer 16 / 2 = 8) so the progress arc is not clipped
		// at the view edge.
		oval.left = marxArcStorkeWidth / 2; // 左上角x
		oval.top = marxArcStorkeWidth / 2; // 左上角y
		oval.right = defaultWidth - marxArcStorkeWidth / 2; // 右下角x
		oval.bottom = defaultHeight - marxArcStorkeWidth / 2; // 右下角y
		canvas.drawArc(oval, -90, 360, false, paint); // 绘制白色圆圈，即进度条背景

		paint.setColor(Color.rgb(87,135,182));
		paint.setStrokeWidth(marxArcStorkeWidth);
		// Sweep is clockwise from -90 (the top); progress 95 of 100 gives 342 degrees.
		canvas.drawArc(oval, -90, ((float) progress / maxProgress) * 360 , false,
				paint); // 绘制进度圆弧，这里是蓝色

		paint.setStrokeWidth(1);
		String tmpText = progress + "%";

		// Text size is a quarter of the side; the baseline sits half that below centre.
		int textHeight = defaultHeight / 4;
		paint.setTextSize(textHeight);
		int textWidth = (int) paint.measureText(tmpText, 0, tmpText.length());
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(tmpText, defaultWidth / 2 - textWidth / 2,
				defaultHeight / 2 + textHeight / 2, paint); // 画出进度百分比
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setProgress(int progress, View guagePointerIv) {
		this.progress = progress;
		// Same fraction of 360, truncated to int: 50 of 100 gives 180.
		guagePointerIv.setAnimation(pointRotationAnima(0,
				(int) ((360f / maxProgress) * progress)));
		invalidate();
	}

	public void setProgressNotInUiThread(int progress, View guagePointerIv) {
		this.progress = progress;
		Animation animation = pointRotationAnima(0,
				(int) ((360f / maxProgress) * progress));
		guagePointerIv.post(() -> guagePointerIv.setAnimation(animation));
		this.postInvalidate();
	}

	private Animation pointRotationAnima(float fromdegrees, float nowDegress) {
		// Pivot is the pointer's own centre; the end angle is 306 plus the progress angle, and
		// fill-after holds it there after the 1 ms run.
		RotateAnimation rotateAnima = new RotateAnimation(fromdegrees,
				(306 + nowDegress), Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnima.setDuration(1);
		rotateAnima.setRepeatCount(1);
		rotateAnima.setFillAfter(true);
		return rotateAnima;
	}
}
