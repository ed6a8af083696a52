/*
 * Places a fixed, non-scrolling set of items at the rectangles and sizes from one
 * HomeCoverPositionModel: item i goes at rect i with width and height from params entry i. Layout
 * is all or nothing. The attached views are scrapped first, so a model whose rect count differs
 * from the item count leaves the view empty and only logs an error.
 */
package com.prirotia.breakpattern.widget.homecover;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.module_lib.utils.Debuger;

import java.util.List;

public class RecommendItemLayoutManager extends RecyclerView.LayoutManager {


    /**
     * Held by reference, so later changes to the model's lists show up at the next layout.
     */
    private HomeCoverPositionModel coverPositionModel;

    /**
     * Never changes in this class, so the template rects are used exactly as given.
     */
    private int mVerticalOffset;
    private String TAG = "RecommendItemLayoutManager";

    public RecommendItemLayoutManager(HomeCoverPositionModel coverPositionModel) {
        this.coverPositionModel = coverPositionModel;
    }


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = getItemCount();
        if (itemCount <= 0 || state.isPreLayout()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);
        List<Rect> rectList = coverPositionModel.getRects();
        List<int[]> intsList = coverPositionModel.getParamsList();
        if (rectList.size() != itemCount) {
            Debuger.printfError(TAG, "HomeCoverPositionModel 的Rect数量应该跟Item数量一样！！！");
            return;
        }

        // Every item is attached on each layout pass with no visibility test, so the adapter
        // should hold only as many items as the model has slots.
        for (int i = 0; i < getItemCount(); i++) {
            View scrap = recycler.getViewForPosition(i);
            int[] ints = intsList.get(i);
            scrap.getLayoutParams().width = ints[0];
            scrap.getLayoutParams().height = ints[1];
            addView(scrap);
            Rect rect = rectList.get(i);
            measureChildWithMargins(scrap, 0, 0);
            layoutDecorated(scrap,
                    rect.left,
                    mVerticalOffset + rect.top,
                    rect.right,
                    mVerticalOffset + rect.bottom);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
    }

    /**
     * With vertical scrolling off, RecyclerView never asks this manager to scroll, so the items
     * stay at their rects.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }


}
