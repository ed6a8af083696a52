// Replacement for the emoticons keyboard's EmoticonsFuncView: the pager over all emoticon pages, reporting tab and page changes.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.PageSetEntity;

public class EmoticonsFuncView extends ViewPager {
    private PageSetAdapter mPageSetAdapter;
    private OnEmoticonsPageViewListener mListener;
    private PageSetEntity mCurrentSet;
    private int mCurrentIndex;

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                checkPageChange(position);
            }
        });
    }

    public void setAdapter(PageSetAdapter adapter) {
        super.setAdapter(adapter);
        mPageSetAdapter = adapter;
        mCurrentSet = null;
        if (adapter != null && adapter.getCount() > 0) checkPageChange(getCurrentItem());
    }

    public void setCurrentPageSet(PageSetEntity pageSetEntity) {
        if (mPageSetAdapter != null && mPageSetAdapter.getCount() > 0) setCurrentItem(mPageSetAdapter.getPageSetStartPosition(pageSetEntity));
    }

    private void checkPageChange(int position) {
        if (mPageSetAdapter == null) return;
        int start = 0;
        for (PageSetEntity set : mPageSetAdapter.getPageSetEntityList()) {
            if (position < start + set.getPageCount()) {
                int index = position - start;
                if (mListener != null) {
                    if (set != mCurrentSet) {
                        mListener.playTo(index, set);
                        mListener.emoticonSetChanged(set);
                    } else {
                        mListener.playBy(mCurrentIndex, index, set);
                    }
                }
                mCurrentSet = set;
                mCurrentIndex = index;
                return;
            }
            start += set.getPageCount();
        }
    }

    public void setOnIndicatorListener(OnEmoticonsPageViewListener listener) {
        mListener = listener;
    }

    public interface OnEmoticonsPageViewListener {
        void emoticonSetChanged(PageSetEntity pageSetEntity);

        void playTo(int position, PageSetEntity pageSetEntity);

        void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity);
    }
}
