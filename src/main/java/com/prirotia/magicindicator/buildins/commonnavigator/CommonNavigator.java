/*
 * Builds its views in init, which runs when the MagicIndicator attaches it and whenever the
 * adapter reports a change. init asks the adapter for one title view per page and an optional
 * indicator, layers the indicator beneath the title container, and wraps both in a
 * HorizontalScrollView unless adjust mode is on. Pager events then keep three things in step: the
 * selected index with its onSelected/onDeselected calls, a per-title fraction in mPercents that
 * drives onEnter/onLeave, and the scroll that keeps the current title centred. With no adapter
 * set, init builds an empty row.
 */
package com.prirotia.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.prirotia.magicindicator.abs.IPagerNavigator;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A row of titles with an indicator under them. In adjust mode the titles share the width by their
 * weights; otherwise they keep their own width and the row scrolls to keep the current title centred.
 * The views are built when the navigator is attached (setNavigator) and on notifyDataSetChanged.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    /**
     * Null in adjust mode; scrollFollow checks for this to skip scrolling.
     */
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    /**
     * mAdjustMode chooses weighted titles with no scrolling; mSkimOver lets titles passed during a
     * far jump follow the scroll.
     */
    private boolean mAdjustMode, mSkimOver;
    /**
     * mScrollState holds the pager's last scroll state and decides when onPageScrolled and
     * onPageSelected may update the title looks.
     */
    private int mRightPadding, mSelected, mScrollState;
    /**
     * position + offset from the previous scroll event, compared with the next one to find the
     * scroll direction.
     */
    private float mLastSum;
    /** How far each title is selected (0..1); -1 until its look has been set. */
    private float[] mPercents = new float[0];
    /**
     * Same order as the adapter positions and as the children of mTitleContainer; each entry is
     * cast to IPagerTitleView, so every title view must implement it.
     */
    private final List<View> mTitles = new ArrayList<>();
    /**
     * Any adapter change rebuilds the whole row through init.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    private void init() {
        // removeAllViews drops the old scroll view or frame; the title container is detached from
        // its old parent separately so it can be reused.
        removeAllViews();
        Context context = getContext();
        mTitles.clear();
        // The same container is kept, so settings made through getTitleContainer() survive a rebuild.
        if (mTitleContainer == null) mTitleContainer = new LinearLayout(context);
        else if (mTitleContainer.getParent() != null) ((ViewGroup) mTitleContainer.getParent()).removeView(mTitleContainer);
        mTitleContainer.removeAllViews();
        mTitleContainer.setPadding(0, 0, mRightPadding, 0);
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) mAdapter.getTitleView(context, i);
            // The adapter may return a view that is still attached somewhere; it is detached first
            // because a view can have only one parent.
            if (title.getParent() != null) ((ViewGroup) title.getParent()).removeView(title);
            // In adjust mode a width of 0 plus a weight shares the row by weight: weights 1, 1 and
            // 2 in a 400-pixel row give 100, 100 and 200.
            mTitleContainer.addView(title, mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, mAdapter.getTitleWeight(context, i))
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            mTitles.add(title);
        }
        FrameLayout content = new FrameLayout(context);
        mIndicator = mAdapter == null ? null : mAdapter.getIndicator(context);
        if (mIndicator != null) {
            // The indicator receives the title views so it can read their positions; it is added
            // before the container, so it draws beneath the titles.
            mIndicator.onPositionDataProvide(mTitles);
            content.addView((View) mIndicator);
        }
        content.addView(mTitleContainer);
        if (mAdjustMode) {
            mScrollView = null;
            addView(content);
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches the content to at least the scroll view's width when the
            // titles are narrower.
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView);
        }
        mPercents = new float[count];
        // -1 marks every title as unset, so settle then calls onEnter with 1 for the selected
        // title and onLeave with 1 for each other title, giving each its full look.
        Arrays.fill(mPercents, -1);
        // Clamps a selection left over from a longer list: with 5 titles and mSelected 7 it
        // becomes 4; with no titles it becomes 0.
        if (mSelected >= count) mSelected = Math.max(0, count - 1);
        dispatchSelect();
        settle();
        // Places the indicator under the selected title with no offset.
        if (mIndicator != null) mIndicator.onPageScrolled(mSelected, 0, 0);
    }

    private void dispatchSelect() {
        for (int i = 0; i < mTitles.size(); i++) {
            IPagerTitleView title = (IPagerTitleView) mTitles.get(i);
            // Each title gets its own index and the total count, whether selected or not.
            if (i == mSelected) title.onSelected(i, mTitles.size());
            else title.onDeselected(i, mTitles.size());
        }
    }

    /** Shows the current title fully selected and every other title fully left. */
    private void settle() {
        for (int i = 0; i < mPercents.length; i++) setPercent(i, i == mSelected ? 1 : 0, true);
    }

    private void setPercent(int index, float percent, boolean leftToRight) {
        float old = mPercents[index];
        // Equal values return early, so repeated scroll events with the same fraction do not call
        // the title again.
        if (old == percent) return;
        mPercents[index] = percent;
        IPagerTitleView title = (IPagerTitleView) mTitles.get(index);
        // A rising value enters and a falling one leaves, with the leave amount given as 1 -
        // percent: 0.2 to 0.6 calls onEnter with 0.6, and 0.6 to 0.2 calls onLeave with 0.8. From
        // the unset -1, only exactly 1 enters.
        if (old < 0 ? percent == 1 : percent > old) title.onEnter(index, mPercents.length, percent, leftToRight);
        else title.onLeave(index, mPercents.length, 1 - percent, leftToRight);
    }

    /** Scrolls the row so that the point between two titles given by offset is centred. */
    private void scrollFollow(int position, float offset) {
        int count = mTitles.size();
        if (mScrollView == null || count == 0) return;
        // The next title is clamped to the last one, so at the end of the row both centres match
        // and the offset has no effect.
        View a = mTitles.get(Math.min(position, count - 1)), b = mTitles.get(Math.min(position + 1, count - 1));
        float ca = (a.getLeft() + a.getRight()) / 2f, cb = (b.getLeft() + b.getRight()) / 2f;
        // Example: centres 150 and 250 at offset 0.5 in a 400-wide navigator give 200 - 200 = 0.
        mScrollView.scrollTo((int) (ca + (cb - ca) * offset - getWidth() / 2f), 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Title positions are known only after layout, so an idle navigator re-centres the
        // selected title here, and the indicator is redrawn for the same reason.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) scrollFollow(mSelected, 0);
        if (mIndicator != null) ((View) mIndicator).invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator and the scroll follow every event, even those whose title updates are
        // skipped below.
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        scrollFollow(position, positionOffset);
        float sum = position + positionOffset;
        // Direction comes from the change in position + offset: 1.3 after 1.2 is left to right,
        // and 1.1 after 1.2 is not.
        boolean leftToRight = sum >= mLastSum;
        mLastSum = sum;
        // Without skim over, the titles passed on the way to a far page keep their look.
        if (!mSkimOver && mScrollState == ViewPager.SCROLL_STATE_SETTLING
                && mSelected != position && mSelected != position + 1) return;
        // Every title gets a value, so a title that drops out of the pair goes back to 0: position
        // 2 with offset 0.25 gives title 2 0.75, title 3 0.25 and all others 0.
        for (int i = 0; i < mPercents.length; i++) {
            setPercent(i, i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0, leftToRight);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag or settle only the selection calls happen here; the fractions, indicator
        // and scroll are left to the scroll events that follow.
        mSelected = position;
        dispatchSelect();
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            settle();
            if (mIndicator != null) mIndicator.onPageScrolled(position, 0, 0);
            scrollFollow(position, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Returning to idle snaps every title to its final look, correcting any fraction the last
        // scroll event left partial or skipped.
        mScrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) settle();
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Moves the observer from the old adapter to the new one, so only the current adapter can
        // trigger init; no rebuild happens here.
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    public void setAdjustMode(boolean adjustMode) {
        // Read only in init, so a change shows after the next attach or data change.
        mAdjustMode = adjustMode;
    }

    /** Whether the titles between the old and a far new page also follow the scroll. */
    public void setSkimOver(boolean skimOver) {
        mSkimOver = skimOver;
    }

    public void setRightPadding(int rightPadding) {
        // Applied as the title container's right padding in init, so it takes effect only at the
        // next rebuild.
        mRightPadding = rightPadding;
    }
}
