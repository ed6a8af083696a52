// Replacement for SmoothRefreshLayout: a layout whose content can be dragged past its end to reveal the footer; released far enough it reports load-more to its listener.
package me.dkzwm.widget.srl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

public class SmoothRefreshLayout extends ViewGroup implements IIndicator {
    /**
     * The library's status list also has a header-refreshing state; this stub keeps only the ones
     * its footer drag uses.
     */
    public static final byte SR_STATUS_INIT = 1, SR_STATUS_PREPARE = 2, SR_STATUS_LOADING_MORE = 4, SR_STATUS_COMPLETE = 5;
    protected final boolean mHorizontal;
    private IRefreshView mFooterView;
    private OnRefreshListener mListener;
    private byte mStatus = SR_STATUS_INIT;
    private float mDownPos;
    private int mPos, mLastPos;

    public SmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHorizontal = this instanceof HorizontalSmoothRefreshLayout;
    }

    public void setFooterView(IRefreshView footer) {
        if (mFooterView != null) removeView(mFooterView.getView());
        mFooterView = footer;
        addView(footer.getView());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void refreshComplete() {
        // Only a load-more in progress is ended here; in the library refreshComplete also ends a
        // header refresh, which this stub never starts.
        if (mStatus != SR_STATUS_LOADING_MORE) return;
        mStatus = SR_STATUS_COMPLETE;
        if (mFooterView != null) mFooterView.onRefreshComplete(this, true);
        scrollBack();
    }

    private void scrollBack() {
        ValueAnimator back = ValueAnimator.ofInt(mPos, 0).setDuration(200);
        back.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        back.start();
    }

    @Override
    public int getCurrentPos() {
        return mPos;
    }

    @Override
    public int getLastPos() {
        return mLastPos;
    }

    @Override
    public int getOffsetToLoadMore() {
        View f = mFooterView == null ? null : mFooterView.getView();
        int size = f == null ? 0 : mHorizontal ? f.getMeasuredWidth() : f.getMeasuredHeight();
        return size > 0 ? size : (int) (64 * getResources().getDisplayMetrics().density);
    }

    private void moveTo(int pos) {
        mLastPos = mPos;
        mPos = pos;
        if (mHorizontal) scrollTo(pos, 0);
        else scrollTo(0, pos);
        if (mFooterView == null) return;
        if (mStatus == SR_STATUS_INIT && pos > 0) {
            mStatus = SR_STATUS_PREPARE;
            mFooterView.onRefreshPrepare(this);
        }
        mFooterView.onRefreshPositionChanged(this, mStatus, this);
        if (pos == 0 && mStatus != SR_STATUS_LOADING_MORE) {
            mStatus = SR_STATUS_INIT;
            mFooterView.onReset(this);
        }
    }

    private boolean canScrollOn(View v) {
        if (v.getVisibility() != VISIBLE) return false;
        if (mHorizontal ? v.canScrollHorizontally(1) : v.canScrollVertically(1)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (canScrollOn(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private float pos(MotionEvent ev) {
        return mHorizontal ? ev.getX() : ev.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mFooterView == null || mStatus == SR_STATUS_LOADING_MORE) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownPos = pos(ev);
            return mPos > 0;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || mDownPos - pos(ev) < 8) return false;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c != mFooterView.getView() && canScrollOn(c)) return false;
        }
        mDownPos = pos(ev) + mPos * 2;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mFooterView == null || mStatus == SR_STATUS_LOADING_MORE) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownPos = pos(ev) + mPos * 2;
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo((int) Math.max(0, (mDownPos - pos(ev)) / 2));
                if (mPos > 0 && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mFooterView.onFingerUp(this, this);
                if (mPos >= getOffsetToLoadMore() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mStatus = SR_STATUS_LOADING_MORE;
                    mFooterView.onRefreshBegin(this, this);
                    if (mListener != null) mListener.onLoadingMore();
                } else {
                    scrollBack();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (mFooterView != null && c == mFooterView.getView()) {
                int w = mHorizontal ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
                int h = mHorizontal ? MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                c.measure(w, h);
            } else {
                measureChild(c, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            boolean footer = mFooterView != null && c == mFooterView.getView();
            int x = footer && mHorizontal ? w : 0, y = footer && !mHorizontal ? h : 0;
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * This stub never calls onRefreshing because it has no header and only drags the footer, while
     * the library also pulls a header down to refresh.
     */
    public interface OnRefreshListener {
        void onRefreshing();

        void onLoadingMore();
    }
}
