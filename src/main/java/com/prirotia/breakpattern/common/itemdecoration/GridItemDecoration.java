package com.prirotia.breakpattern.common.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.module_lib.utils.ConvertUtils;

/**
 * Gives every item the horizontal offset on its left and right and the vertical offset on its top
 * and bottom, so neighbouring items sit twice the offset apart.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int x, y;

    public GridItemDecoration() {
    }

    public GridItemDecoration(int x, int y) {
        // x is converted from dp to px and halved, e.g. 10 dp at density 3 gives 15 px per side.
        this.x = (int) (ConvertUtils.dip2px(x) / 2.0f);
        this.y = (int) (ConvertUtils.dip2px(y) / 2.0f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = x;
        outRect.right = x;
        outRect.top = y;
        outRect.bottom = y;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
