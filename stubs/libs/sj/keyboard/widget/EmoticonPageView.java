// Replacement for the emoticons keyboard's EmoticonPageView: one emoticon page, a grid of cells.
package sj.keyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.GridView;

public class EmoticonPageView extends FrameLayout {
    private final GridView mGridView;

    public EmoticonPageView(Context context) {
        super(context);
        mGridView = new GridView(context);
        mGridView.setGravity(Gravity.CENTER);
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridView.setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        addView(mGridView, new LayoutParams(-1, -1));
    }

    public GridView getEmoticonsGridView() {
        return mGridView;
    }

    public void setNumColumns(int row) {
        mGridView.setNumColumns(row);
    }
}
