/*
 * Draws divider lines under RecyclerView rows and a sticky title header over the top of the list.
 * onDraw walks the visible children and compares each row's tag with the next row's tag: a group
 * end gets a thick full-width bar, and any other row gets a thin inset line. Rows whose layout
 * positions are in the ignore array are skipped while needIgnore is true. onDrawOver inflates
 * item_title for the first visible row and draws it at the list's padded top. When that row ends
 * its group and is scrolling out, the canvas is shifted up so the header appears pushed off. Both
 * passes index mDatas by layout position, so the list must match the adapter's rows.
 */
package com.prirotia.breakpattern.common.itemdecoration.itemhead;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;

import java.util.Arrays;
import java.util.List;

public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Layout positions whose divider onDraw skips; null means none are skipped, duplicates are
     * harmless, and the sticky header ignores it.
     */
    private int[] ignoreArray;

    // 是否过滤iggnore数组宿云的其他标题
    private boolean needIgnore = true;

    //数据
    private List<? extends ItemHeadPact> mDatas;

    //title的高度
    private int mTitleHeight;

    //背景画笔
    Paint mPaint;

    private LayoutInflater mInflater;

    /**
     * When false, onDrawOver falls back to the default and no sticky header is drawn.
     */
    private boolean isDrawOver = true;

    public ItemHeaderDecoration(Context mContext, List<? extends ItemHeadPact> mDatas) {
        this.mDatas = mDatas;
        // 30dp in pixels; it is the header height only when item_title's height is a fixed value,
        // and it is always the push-up threshold in onDrawOver.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mContext.getResources().getDisplayMetrics());
        Paint mTextPaint = new Paint();
        int mTitleFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, mContext.getResources().getDisplayMetrics());            //将sp转换为px
        mTextPaint.setTextSize(mTitleFontSize);
        mTextPaint.setAntiAlias(true);
        mInflater = LayoutInflater.from(mContext);
        mPaint = new Paint();
        // This one paint draws both the inset lines and the group-end bars.
        mPaint.setColor(mContext.getResources().getColor(R.color.line_gray));
    }

    /**
     * Only swaps the list read by both passes; nothing here asks the RecyclerView to redraw.
     */
    public ItemHeaderDecoration setData(List<ItemHeadPact> mDatas) {
        this.mDatas = mDatas;
        return this;
    }

    /**
     * True only while needIgnore is set and i appears in ignoreArray, found by a linear scan.
     */
    private boolean ignore(int i) {
        if (!needIgnore) {
            return false;
        }
        if (ignoreArray != null) {
            for (int isIgnore : ignoreArray) {
                if (isIgnore == i) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // 获得RecyclerView设置的padding值,将线的范围缩小
        int paddingLeft = parent.getPaddingLeft();
        // This is the right edge's x coordinate, not a padding width, and it is used directly as
        // the rectangle's right side.
        int paddingRight = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // 获取当前View
            View mView = parent.getChildAt(i);
            // The layout position matches the row's place in mDatas as drawn, which is what the
            // tag comparison below indexes.
            int position = ((RecyclerView.LayoutParams) mView.getLayoutParams()).getViewLayoutPosition();
            if (ignore(position)) {
                continue;
            }
            // 获取当前View的LayoutParams（这个LayoutParams包含了其内margin等信息）
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mView.getLayoutParams();

            // 当前View的（y轴）top是当前分割线的top（y轴view的底部
            int top = mView.getBottom() + layoutParams.bottomMargin;
            // 当前View的（y轴）bottom是当前分割线的bottom
            int bottom = top + ConvertUtils.dip2px(2);

            // 对避免在没有 adapter 之前
            if (position > -1) {
                // Only positions before the last one are checked for a group end. The last always
                // gets the inset line.
                if (position < mDatas.size() - 1) {
                    // With tags A, A, B: position 0 matches its neighbour and gets the inset line,
                    // while position 1 differs and gets the bar. A null tag on the current row
                    // falls through to the inset line. A null tag on the next row makes equals
                    // false, so the current row gets the bar.
                    if (mDatas.get(position).getTag() != null && !mDatas.get(position).getTag().equals(mDatas.get(position + 1).getTag())) {
                        // The bar spans the full padded width and is 2dp + 6dp = 8dp tall;
                        // continue skips the inset line.
                        c.drawRect(paddingLeft, top, paddingRight, bottom + ConvertUtils.dip2px(6), mPaint);
                        continue;
                    }
                }
                // Regular rows get a 2dp line inset 15dp from each side.
                int inset = ConvertUtils.dip2px(15);
                c.drawRect(paddingLeft + inset, top, paddingRight - inset, bottom, mPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no data there is no title to fetch, so only the default drawing runs.
        if (!isDrawOver || mDatas == null || mDatas.size() == 0) {
            super.onDrawOver(c, parent, state);
            return;
        }
        //获得recyclerView的线性布局管理器
        LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) parent.getLayoutManager());
        //获取屏幕上第一个可见的Item的position
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        // NO_POSITION means no row is laid out yet, so there is nothing to label; any other layout
        // manager than LinearLayoutManager already failed the cast above.
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            super.onDrawOver(c, parent, state);
            return;
        }

        //根据positron获得屏幕可见的Item的view
        View view = parent.findViewHolderForLayoutPosition(firstVisibleItemPosition).itemView;

        // Records whether save() was called, so that restore() runs only as its pair.
        boolean isSaved = false;

        // The empty branch keeps the header fixed when the next row shares the group or no next
        // row exists. Otherwise, say height 48 and top -30 with a 30px title: the row's bottom is
        // 18, so the canvas moves by 18 - 30 = -12. The header's bottom then tracks the row's
        // bottom as the group scrolls away.
        if (firstVisibleItemPosition + 1 >= mDatas.size()
                || TextUtils.equals(mDatas.get(firstVisibleItemPosition).getTag(), mDatas.get(firstVisibleItemPosition + 1).getTag())) {

        } else {
            //Item的底部高于标题高度
            //由于此时粘性头部一直存在,而Item往上偏移了,所以导致Header与Item重叠
            if (view.getHeight() + view.getTop() < mTitleHeight) {
                //保存当前的画布信息
                c.save();
                //绘制的时候平移画布
                c.translate(0, view.getHeight() + view.getTop() - mTitleHeight);
                isSaved = true;
            }
        }
        // The title comes from the first visible row, so each row's header text should be its
        // group's name.
        drawHeader(parent, firstVisibleItemPosition, c);
        if (isSaved) {
            //画布恢复到之前设定的状态
            c.restore();
        }
    }

    /**
     * Builds a fresh detached header view on every frame, fills in the title for pos, measures and
     * lays it out against the RecyclerView's padded size, and paints it onto the canvas without
     * adding it to the view tree.
     */
    private void drawHeader(RecyclerView recyclerView, int pos, Canvas c) {
        View viewGoup = mInflater.inflate(R.layout.item_title, recyclerView, false);
        TextView textView = viewGoup.findViewById(R.id.tv_title);
        textView.setText(mDatas.get(pos).getHeadTitle());
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewGoup.getLayoutParams();
        // Inflating with the RecyclerView as root but not attaching normally yields params from
        // the root; the fallback is full width with wrapped height.
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewGoup.setLayoutParams(layoutParams);
        }
        viewGoup.setLayoutParams(layoutParams);
        //7.对该View进行measure
        int widthSpec;
        // MATCH_PARENT gets the exact inner width, WRAP_CONTENT is capped by it, and a fixed width
        // is used as given.
        if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight(), View.MeasureSpec.EXACTLY);
        } else if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight(), View.MeasureSpec.AT_MOST);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.EXACTLY);
        }
        int heightSpec;

        // Unlike the width, a fixed height is replaced by mTitleHeight, while MATCH_PARENT and
        // WRAP_CONTENT are bounded by the list's inner height.
        if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom(), View.MeasureSpec.EXACTLY);
        } else if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom(), View.MeasureSpec.AT_MOST);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(mTitleHeight, View.MeasureSpec.EXACTLY);
        }
        // measure must come first, because layout below reads getMeasuredWidth and
        // getMeasuredHeight.
        viewGoup.measure(widthSpec, heightSpec);
        //8.对该View进行layout
        viewGoup.layout(
                recyclerView.getPaddingLeft(),
                recyclerView.getPaddingTop(),
                recyclerView.getPaddingLeft() + viewGoup.getMeasuredWidth(),
                recyclerView.getPaddingTop() + viewGoup.getMeasuredHeight()
        );
        // The draw lands wherever the canvas is currently translated, which is how the push-up
        // offset takes effect.
        viewGoup.draw(c);
    }

    public int[] getIgnoreArray() {
        return ignoreArray;
    }

    /**
     * Replaces the whole array with the varargs array; a call with no arguments stores an empty
     * array.
     */
    public void setIgnore(int... ignoreArray) {
        this.ignoreArray = ignoreArray;
        Debuger.printfLog("ignoreArray", Arrays.toString(this.ignoreArray));
    }

    /**
     * Copies into an array one slot longer and appends, without checking for duplicates.
     */
    public void addIgnore(int ignore) {
        if (ignoreArray != null) {
            int[] ints = new int[ignoreArray.length + 1];
            for (int i = 0; i < ignoreArray.length; i++) {
                ints[i] = ignoreArray[i];
            }
            ints[ignoreArray.length] = ignore;
            this.ignoreArray = ints;
        } else {
            this.ignoreArray = new int[]{ignore};
        }
    }

    public boolean isNeedIgnore() {
        return needIgnore;
    }

    /**
     * Turning this off keeps the stored positions but stops ignore() from applying them.
     */
    public void setNeedIgnore(boolean needIgnore) {
        this.needIgnore = needIgnore;
    }

    public boolean isDrawOver() {
        return isDrawOver;
    }

    public void setDrawOver(boolean drawOver) {
        isDrawOver = drawOver;
    }
}
