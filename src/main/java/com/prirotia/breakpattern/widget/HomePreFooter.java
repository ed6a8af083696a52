/*
 * Footer for a SmoothRefreshLayout that shows an arrow and a hint text but never runs a real load,
 * because it tells the layout to complete as soon as loading begins. While the content is dragged,
 * onRefreshPositionChanged compares the current offset with the load-more threshold. At or beyond
 * it the arrow turns to 180° with the release text, and below it the arrow returns to 0° with the
 * drag text. onRefreshComplete puts the view back in its drag state. The hint strings can be
 * replaced through setters, but the new text only appears on the next position change or
 * completion.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

public class HomePreFooter extends FrameLayout implements IRefreshView {
    ImageView iv_arrow;
    TextView tv_refresh_text;
    View infoLayout;
    View rootLayout;
    /**
     * Shown once the drag has reached the load-more offset.
     */
    private String releaseString = "释放查看详情";
    /**
     * Shown initially, below the threshold and after completion.
     */
    private String dragString = "滑动查看详情";
    //是否有正在完成动画
    private boolean animing = false;

    public HomePreFooter(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomePreFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomePreFooter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 加载布局文件
     */
    private void initView(Context context) {
        // Inflates into this view as parent. The ids looked up below must exist in that layout, or
        // these fields stay null and later calls on them would throw.
        LayoutInflater.from(context).inflate(R.layout.view_home_pre_footer, this);
        iv_arrow = findViewById(R.id.iv_arrow);
        tv_refresh_text = findViewById(R.id.tv_refresh_text);
        rootLayout = findViewById(R.id.rootLayout);
        infoLayout = findViewById(R.id.info_layout);
        iv_arrow.setRotation(0);
        tv_refresh_text.setText(dragString);
        // A half turn about the image's own centre, run linearly over 500 ms after a 10 ms start
        // offset.
        animationPull = new RotateAnimation(0f, 180f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();
        animationPull.setInterpolator(interpolator);
        animationPull.setDuration(500);
        // 设置重复次数---0次
        animationPull.setRepeatCount(0);
        // true:图片停在动画结束位置
        animationPull.setFillAfter(true);
        animationPull.setStartOffset(10);

        animationPull.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Writing the final angle into the rotation property before clearing the animation
                // keeps the arrow at 180° once the fill-after transform is removed.
                iv_arrow.setRotation(180);
                animing = false;
                iv_arrow.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationRoll = new RotateAnimation(180f, 0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator1 = new LinearInterpolator();
        animationRoll.setInterpolator(interpolator1);
        animationRoll.setDuration(500);
        // 设置重复次数---0次
        animationRoll.setRepeatCount(0);
        // true:图片停在动画结束位置
        animationRoll.setFillAfter(true);
        animationRoll.setStartOffset(10);
        animationRoll.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_arrow.setRotation(180);
                animing = false;
                iv_arrow.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private Animation animationPull;
    private Animation animationRoll;

    @Override
    public void onReset(SmoothRefreshLayout layout) {
        mNoMoreDataChangedView = false;
    }


    @Override
    public void onRefreshPrepare(SmoothRefreshLayout layout) {
        mNoMoreDataChangedView = false;
    }

    private boolean mNoMoreDataChangedView = false;

    @Override
    public void onRefreshBegin(SmoothRefreshLayout layout, IIndicator indicator) {
        // Completes at once, so the layout never waits on a load and the footer acts only as a
        // pull-to-reveal gesture.
        layout.refreshComplete();
    }


    @Override
    public void onRefreshComplete(SmoothRefreshLayout layout, boolean isSuccessful) {
        iv_arrow.setRotation(0);
        tv_refresh_text.setText(dragString);
    }

    @Override
    public void onPureScrollPositionChanged(SmoothRefreshLayout layout, byte status, IIndicator indicator) {

    }

    @Override
    public void onRefreshPositionChanged(SmoothRefreshLayout layout, byte status, IIndicator indicator) {
        // Both values come from the library's indicator as drag offsets. For example, with a
        // threshold of 120, a position of 130 turns the arrow to 180 and shows the release text,
        // while 119 turns it back to 0 with the drag text.
        int offsetToLoadMore = indicator.getOffsetToLoadMore();
        int currentPos = indicator.getCurrentPos();
        indicator.getLastPos();
        if (currentPos >= offsetToLoadMore) {
            iv_arrow.setRotation(180);
            tv_refresh_text.setText(releaseString);
        } else {
            iv_arrow.setRotation(0);
            tv_refresh_text.setText(dragString);
        }
    }

    @Override
    public int getType() {
        // Registering as a footer makes the layout drive this view with load-more callbacks.
        return TYPE_FOOTER;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public int getCustomHeight() {
        return 0;
    }

    @Override
    public void onFingerUp(SmoothRefreshLayout layout, IIndicator indicator) {
    }

    public String getReleaseString() {
        return releaseString;
    }

    public void setReleaseString(String releaseString) {
        // Not applied right away; it shows on the next position update at or past the threshold.
        this.releaseString = releaseString;
    }

    public void setTextSize(int unit, float size) {
        tv_refresh_text.setTextSize(unit, size);
    }

    public String getDragString() {
        return dragString;
    }

    public void setDragString(String dragString) {
        // Shown only on the next position update below the threshold, or on completion.
        this.dragString = dragString;
    }

    public void setTextColor(@ColorInt int text) {
        tv_refresh_text.setTextColor(text);
    }

    public void setFooterColor(@ColorInt int root, @ColorInt int info) {
        // The two colours go to separate views: the outer root layout and the inner info layout.
        rootLayout.setBackgroundColor(root);
        infoLayout.setBackgroundColor(info);
    }
}
