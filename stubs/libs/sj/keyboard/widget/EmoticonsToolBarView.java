// Replacement for the emoticons keyboard's EmoticonsToolBarView: a strip of tab icons, one per emoticon set; tapping one reports it.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sj.keyboard.data.PageSetEntity;
import sj.keyboard.utils.imageloader.ImageLoader;

public class EmoticonsToolBarView extends HorizontalScrollView {
    private final LinearLayout mItems;
    private OnToolBarItemClickListener mListener;

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItems = new LinearLayout(context);
        addView(mItems);
    }

    public void addToolItemView(final PageSetEntity pageSetEntity) {
        ImageView iv = new ImageView(getContext());
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        iv.setPadding(size / 4, size / 4, size / 4, size / 4);
        iv.setTag(pageSetEntity);
        try {
            ImageLoader.getInstance(getContext()).displayImage(pageSetEntity.getIconUri(), iv);
        } catch (Exception ignored) {
        }
        iv.setOnClickListener(v -> {
            if (mListener != null) mListener.onToolBarItemClick(pageSetEntity);
        });
        mItems.addView(iv, new LinearLayout.LayoutParams(size, size));
    }

    public void setToolBtnSelect(String uuid) {
        for (int i = 0; i < mItems.getChildCount(); i++) {
            View v = mItems.getChildAt(i);
            boolean selected = uuid != null && uuid.equals(((PageSetEntity) v.getTag()).getUuid());
            v.setBackgroundColor(selected ? 0xffe8e8e8 : 0);
            if (selected) smoothScrollTo(v.getLeft(), 0);
        }
    }

    public void setOnToolBarItemClickListener(OnToolBarItemClickListener listener) {
        mListener = listener;
    }

    public interface OnToolBarItemClickListener {
        void onToolBarItemClick(PageSetEntity pageSetEntity);
    }
}
