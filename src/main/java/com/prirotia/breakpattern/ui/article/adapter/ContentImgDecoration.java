/*
 * Gives every RecyclerView item the same inset on opposite sides, half the given horizontal and
 * vertical spacing.
 */
package com.prirotia.breakpattern.ui.article.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ContentImgDecoration extends RecyclerView.ItemDecoration {
    private int x;
    private int y;
    public ContentImgDecoration(int x, int y) {
        // Two neighbours together leave the full gap; x=20 puts 10 on each side.
        this.x = x / 2;
        this.y = y / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.left = x;
        outRect.right = x;
        outRect.top = y;
        outRect.bottom = y;
    }
}
