/*
 * Every change to mCurrentPos, the one vertical offset shared by touch handling, release logic and
 * a ValueAnimator, goes through moveTo. moveTo shifts the header and content, reports the position
 * to each PtrUIHandler and advances the status. dispatchTouchEvent takes over a vertical drag only
 * when allowed, and hands the gesture back to the children at the top.
 */
package com.prirotia.refresh.orgin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh layout: a header above the top edge and one content view. Pulling the content
 * down (when the handler allows it) moves both; released past 1.2 header heights it starts the
 * refresh and stays open on the header until refreshComplete(), otherwise it slides back.
 * Status: INIT (at rest) -> PREPARE (pulled) -> LOADING -> COMPLETE -> INIT (back at the top).
 * The header is set by the subclass; the first other child is the content.
 */
public class PtrFrameLayout extends ViewGroup {
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;
    /**
     * Downward finger moves are divided by this, so a 170 px drag moves the content 100 px; upward
     * moves are not damped.
     */
    private static final float RESISTANCE = 1.7f;

    private View mHeaderView, mContent;
    private RefreshHandler mPtrHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private byte mStatus = PTR_STATUS_INIT;
    private int mCurrentPos, mHeaderHeight;
    private final int mTouchSlop;
    private float mDownX, mDownY, mLastY;
    /**
     * mPendingOpen marks a refresh that began before the header was measured; onLayout opens it
     * once the height is known.
     */
    private boolean mDragging, mHorizontal, mPendingOpen;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected void setHeaderView(View header) {
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (header instanceof PtrUIHandler) mUIHandlers.add((PtrUIHandler) header);
    }

    public void setPtrHandler(RefreshHandler handler) {
        mPtrHandler = handler;
    }

    /** How far the content must be pulled for a release to start the refresh. */
    public int getOffsetToRefresh() {
        // For example, a 100 px header must be pulled at least 120 px.
        return (int) (mHeaderHeight * 1.2f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() && mContent == null; i++) {
            if (getChildAt(i) != mHeaderView) mContent = getChildAt(i);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Adding mCurrentPos keeps an open header and the shifted content in place when layout
        // runs again.
        int left = getPaddingLeft(), top = getPaddingTop() + mCurrentPos;
        if (mHeaderView != null) {
            mHeaderHeight = mHeaderView.getMeasuredHeight();
            mHeaderView.layout(left, top - mHeaderHeight, left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mContent != null) mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        if (mPendingOpen && mHeaderHeight > 0) {
            mPendingOpen = false;
            animateTo(mHeaderHeight);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null || mHeaderView == null) return super.dispatchTouchEvent(e);
        float x = e.getX(), y = e.getY(), dy = y - mLastY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastY = y;
                mDragging = mHorizontal = false;
                if (mAnimator != null) mAnimator.cancel();
                super.dispatchTouchEvent(e);
                // Returns true even if no child wants the down, so the later moves still arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                mLastY = y;
                if (mHorizontal) break;
                if (!mDragging) {
                    float ax = Math.abs(x - mDownX), ay = Math.abs(y - mDownY);
                    // A mostly horizontal move past the slop leaves the whole gesture to the
                    // children.
                    if (ax > mTouchSlop && ax > ay) {
                        mHorizontal = true;
                        break;
                    }
                    // At rest, a pull starts only for a downward move past the slop that the
                    // handler allows; once offset, any move past the slop drags.
                    if (ay < mTouchSlop || mCurrentPos == 0 && (dy <= 0 || mPtrHandler == null
                            || !mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView))) break;
                    mDragging = true;
                    // Sends the children a cancel so they do not also act on the drag.
                    sendToChildren(e, MotionEvent.ACTION_CANCEL);
                }
                // For example, dy 17 adds 10 px and dy -17 removes 17 px; moveTo stops at 0.
                moveTo(mCurrentPos + Math.round(dy > 0 ? dy / RESISTANCE : dy));
                if (mCurrentPos == 0 && dy < 0) {
                    // Pushed back to the top: the content takes the gesture again.
                    mDragging = false;
                    sendToChildren(e, MotionEvent.ACTION_DOWN);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any up or cancel while offset, even a tap on an open header, settles the
                // position through onRelease.
                if (mCurrentPos > 0) onRelease();
                if (mDragging) {
                    mDragging = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void sendToChildren(MotionEvent e, int action) {
        MotionEvent copy = MotionEvent.obtain(e);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    private void onRelease() {
        // Only a pull from rest that reaches the threshold refreshes; during loading the header
        // returns to its full height, and otherwise the content goes back to 0.
        if (mStatus == PTR_STATUS_PREPARE && mCurrentPos >= getOffsetToRefresh()) startRefresh();
        else animateTo(mStatus == PTR_STATUS_LOADING ? mHeaderHeight : 0);
    }

    private void startRefresh() {
        setStatus(PTR_STATUS_LOADING);
        if (mHeaderHeight > 0) animateTo(mHeaderHeight);
        else mPendingOpen = true;
        // The handler is told after LOADING is set, so a refreshComplete made inside
        // onRefreshBegin ends the refresh at once.
        if (mPtrHandler != null) mPtrHandler.onRefreshBegin(this);
    }

    /** Opens the header and starts the refresh as if pulled; does nothing unless at rest. */
    public void autoRefresh() {
        if (mStatus != PTR_STATUS_INIT) return;
        setStatus(PTR_STATUS_PREPARE);
        startRefresh();
    }

    /** Ends the refresh and slides the content back to the top. */
    public void refreshComplete() {
        // Cleared first so that a refresh ending before the header was measured does not open it
        // afterwards.
        mPendingOpen = false;
        if (mStatus != PTR_STATUS_LOADING) return;
        setStatus(PTR_STATUS_COMPLETE);
        if (mAnimator != null) mAnimator.cancel();
        // At the top nothing will move, so INIT is set here; while a finger holds the header, the
        // release slides it back.
        if (mCurrentPos == 0) setStatus(PTR_STATUS_INIT);
        else if (!mDragging) animateTo(0);
    }

    private void setStatus(byte status) {
        mStatus = status;
        for (PtrUIHandler handler : mUIHandlers) handler.onUIStatusChange(this, status);
    }

    private void animateTo(int pos) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(mCurrentPos, pos).setDuration(300);
        mAnimator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        mAnimator.start();
    }

    private void moveTo(int pos) {
        // Offsets below 0 are clamped, so the content never rises above its resting place.
        pos = Math.max(0, pos);
        if (pos == mCurrentPos) return;
        // Leaving the top from rest enters PREPARE before the handlers hear of the move.
        if (mCurrentPos == 0 && mStatus == PTR_STATUS_INIT) setStatus(PTR_STATUS_PREPARE);
        int change = pos - mCurrentPos;
        mCurrentPos = pos;
        if (mHeaderView != null) mHeaderView.offsetTopAndBottom(change);
        if (mContent != null) mContent.offsetTopAndBottom(change);
        invalidate();
        for (PtrUIHandler handler : mUIHandlers) handler.onUIPositionChange(this, mDragging, mStatus, pos, mHeaderHeight);
        // Returning to the top ends a pull or a completed refresh; LOADING stays, so a refresh
        // that is pushed up keeps running.
        if (pos == 0 && (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE)) setStatus(PTR_STATUS_INIT);
    }
}
