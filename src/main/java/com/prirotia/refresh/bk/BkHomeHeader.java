package com.prirotia.refresh.bk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirotia.refresh.orgin.PtrFrameLayout;
import com.prirotia.refresh.orgin.PtrUIHandler;

/**
 * Refresh header: a spinner while loading and a line of state text, with the last refresh time when
 * a key is set, or the hint text when showHint() is called. Reports how far it is pulled open.
 */
public class BkHomeHeader extends LinearLayout implements PtrUIHandler {
    private final ProgressBar mProgress;
    private final TextView mText;
    private PositionListener mPositionListener;
    private String mLastUpdateKey, mHintText;
    private boolean mShowingHint;

    public BkHomeHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        addView(mProgress);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setPadding(pad / 2, 0, pad / 2, 0);
        addView(mText);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("ptr_last_update", Context.MODE_PRIVATE);
    }

    @Override
    public void onUIStatusChange(PtrFrameLayout frame, byte status) {
        mProgress.setVisibility(status == PtrFrameLayout.PTR_STATUS_LOADING && !mShowingHint ? VISIBLE : GONE);
        if (status == PtrFrameLayout.PTR_STATUS_INIT) {
            mShowingHint = false;
        } else if (status == PtrFrameLayout.PTR_STATUS_LOADING) {
            mText.setText("正在刷新...");
        } else if (status == PtrFrameLayout.PTR_STATUS_COMPLETE) {
            if (mLastUpdateKey != null) prefs().edit().putLong(mLastUpdateKey, System.currentTimeMillis()).apply();
            if (!mShowingHint) mText.setText("刷新完成");
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int currentPos, int headerHeight) {
        if (mPositionListener != null && headerHeight > 0) mPositionListener.onPositionProgress((float) currentPos / headerHeight);
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE) return;
        String text = currentPos >= frame.getOffsetToRefresh() ? "释放立即刷新" : "下拉刷新";
        long last = mLastUpdateKey == null ? 0 : prefs().getLong(mLastUpdateKey, 0);
        mText.setText(last > 0 ? text + "\n上次更新 " + DateUtils.getRelativeTimeSpanString(last) : text);
    }

    /** Key under which the time of the last completed refresh is kept. */
    public void setLastUpdateTimeKey(String key) {
        mLastUpdateKey = key;
    }

    public void setPositionListener(PositionListener positionListener) {
        mPositionListener = positionListener;
    }

    public void setHintText(String hintText) {
        mHintText = hintText;
    }

    /** Replaces the state text with the hint text until the header is back at rest. */
    public void showHint() {
        mShowingHint = true;
        mProgress.setVisibility(GONE);
        mText.setText(mHintText);
    }

    public interface PositionListener {
        /** How far the header is open: 0 closed, 1 fully shown, more when pulled further. */
        void onPositionProgress(float progress);
    }
}
