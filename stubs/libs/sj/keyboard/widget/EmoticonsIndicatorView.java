// Replacement for the emoticons keyboard's EmoticonsIndicatorView: a row of dots marking the page shown within the current tab.
package sj.keyboard.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import sj.keyboard.data.PageSetEntity;

public class EmoticonsIndicatorView extends LinearLayout {

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void playTo(int position, PageSetEntity pageSetEntity) {
        removeAllViews();
        int count = pageSetEntity == null ? 0 : pageSetEntity.getPageCount();
        setVisibility(count > 1 ? VISIBLE : INVISIBLE);
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xff888888 : 0xffdddddd);
            View v = new View(getContext());
            v.setBackground(dot);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(v, lp);
        }
    }

    public void playBy(int startPosition, int nextPosition, PageSetEntity pageSetEntity) {
        playTo(nextPosition, pageSetEntity);
    }
}
