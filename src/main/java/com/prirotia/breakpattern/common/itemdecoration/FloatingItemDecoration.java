/*
 * Draws section headers and dividers for a RecyclerView. keys maps adapter positions to titles:
 * getItemOffsets leaves a gap of mTitleHeight above each keyed item and a gap of dividerHeight
 * above every other item. drawVertical then paints a title bar or the divider drawable into that
 * gap. onDrawOver paints the current section's title as a bar pinned to the top of the list, and
 * slides it upward as the next section's header arrives. The list must use a LinearLayoutManager,
 * and setmTitleHeight must be called or title bars have zero height.
 */
package com.prirotia.breakpattern.common.itemdecoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class FloatingItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "FloatingItemDecoration";
    private static final int[] ATTRS = new int[] {android.R.attr.listDivider};

    private Drawable mDivider;
    private Paint mTextPaint;
    private Paint mBackgroundPaint;
    private Context mContext;
    /**
     * Copied in by setKeys; with no keys every item gets only a divider and the pinned header is
     * skipped.
     */
    private Map<Integer, String> keys = new HashMap<>();
    private int dividerHeight;
    private int dividerWidth;
    private float mTextBaselineOffset;
    private float mTextHeight;
    private boolean showFloatingHeaderOnScrolling = true;
    private int mTitleHeight;

    public FloatingItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        // Gap sizes come from the drawable's intrinsic size, so a drawable without one yields -1.
        dividerHeight = mDivider.getIntrinsicHeight();
        dividerWidth = mDivider.getIntrinsicWidth();
        init(context);
    }

    public FloatingItemDecoration(Context context, @DrawableRes int drawable) {
        mDivider = ContextCompat.getDrawable(context, drawable);
        dividerHeight = mDivider.getIntrinsicHeight();
        dividerWidth = mDivider.getIntrinsicWidth();
        init(context);
    }

    public FloatingItemDecoration(Context context, @ColorInt int color, @Dimension float margin, @Dimension float size) {
        mDivider = new ColorDrawable(color);
        // Margin and size are dp values converted to pixels for the current display.
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, context.getResources().getDisplayMetrics());
        dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics());
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        mTextPaint.setColor(Color.WHITE);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Text height spans the font's full top-to-bottom extent; the bottom metric is kept to
        // lift the baseline above the descent.
        mTextHeight = metrics.bottom - metrics.top;
        mTextBaselineOffset = metrics.bottom;

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(Color.MAGENTA);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawVertical(c, parent);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (!showFloatingHeaderOnScrolling) return;
        // The cast means any other layout manager fails here; -1 is returned when no item is
        // visible.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == -1) return;
        String currentTitle = getTitle(firstVisibleItemPosition);
        boolean restore = false;
        // An empty title, or a position with no key at or before it, draws nothing.
        if (TextUtils.isEmpty(currentTitle)) return;
        // Push the floating header up when the next section's title is about to take its place
        if (getTitle(firstVisibleItemPosition + 1) != null && !currentTitle.equals(getTitle(firstVisibleItemPosition + 1))) {
            RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(firstVisibleItemPosition);
            View itemView = holder == null ? null : holder.itemView;
            // Only when the first visible item's bottom has moved above the header's height is the
            // header pushed up, e.g. mTitleHeight 40, top -20, height 50 gives bottom 30 and a
            // shift of -10.
            if (itemView != null && itemView.getTop() + itemView.getMeasuredHeight() < mTitleHeight) {
                c.save();
                c.translate(0, itemView.getTop() + itemView.getMeasuredHeight() - mTitleHeight);
                restore = true;
            }
        }
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getWidth()-parent.getPaddingRight(), mTitleHeight+parent.getPaddingTop(), mBackgroundPaint);
        // Text starts 10dp from the left. The baseline is the bar's bottom minus half the spare
        // height minus the descent, e.g. bar 40 and text 20 put it 10 plus the descent above the
        // bottom.
        c.drawText(currentTitle, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics()), mTitleHeight+parent.getPaddingTop() - (mTitleHeight - mTextHeight) / 2 - mTextBaselineOffset, mTextPaint);
        if (restore) c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        if (keys.containsKey(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, dividerHeight, 0, 0);
        }
    }

    /**
     * Walks back from position to the nearest keyed position, so every item belongs to the most
     * recent section above it.
     */
    private String getTitle(int position) {
        for (int i = position; i >= 0; i--) {
            if (keys.containsKey(i)) {
                return keys.get(i);
            }
        }
        return null;
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            if(!keys.containsKey(params.getViewLayoutPosition())) {
                final int top = child.getTop() - params.topMargin;
                // The divider fills the gap reserved by getItemOffsets directly above the child,
                // from top - dividerHeight down to top.
                final int bottom = top - dividerHeight;
                mDivider.setBounds(left, bottom, right, bottom + dividerHeight);
                mDivider.draw(c);
            } else {
                int top = child.getTop() - params.topMargin;
                int bottom = top - mTitleHeight;
                // Resets top to the child's own top, so the bar covers the mTitleHeight gap just
                // above the item.
                top = bottom + mTitleHeight;
                c.drawRect(left, bottom, right, top, mBackgroundPaint);
                float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
                float v = top - (mTitleHeight - mTextHeight) / 2 - mTextBaselineOffset;
                c.drawText(keys.get(params.getViewLayoutPosition()), x, v, mTextPaint);
            }
        }
    }

    public void setShowFloatingHeaderOnScrolling(boolean showFloatingHeaderOnScrolling) {
        this.showFloatingHeaderOnScrolling = showFloatingHeaderOnScrolling;
    }

    public void setKeys(Map<Integer, String> keys) {
        this.keys.clear();
        // Entries are copied, so later edits to the caller's map have no effect until setKeys is
        // called again.
        this.keys.putAll(keys);
    }

    public void setmTitleHeight(int mTitleHeight) {
        this.mTitleHeight = mTitleHeight;
    }

    public void setTitleTextColor(@ColorInt int color) {
        mTextPaint.setColor(color);
    }

    public void setTitleBackgroundColor(@ColorInt int color) {
        mBackgroundPaint.setColor(color);
    }
}
