// Replacement for the emoticons keyboard's PageSetAdapter: a pager adapter showing every page of every emoticon tab in a row.
package sj.keyboard.adpater;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import sj.keyboard.data.PageEntity;
import sj.keyboard.data.PageSetEntity;

public class PageSetAdapter extends PagerAdapter {
    private final ArrayList<PageSetEntity> mPageSetEntityList = new ArrayList<>();

    public ArrayList<PageSetEntity> getPageSetEntityList() {
        return mPageSetEntityList;
    }

    public void add(PageSetEntity pageSetEntity) {
        if (pageSetEntity != null) mPageSetEntityList.add(pageSetEntity);
    }

    /** Pager position of the first page of the given tab. */
    public int getPageSetStartPosition(PageSetEntity pageSetEntity) {
        int start = 0;
        for (PageSetEntity e : mPageSetEntityList) {
            if (e == pageSetEntity) return start;
            start += e.getPageCount();
        }
        return 0;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (PageSetEntity e : mPageSetEntityList) count += e.getPageCount();
        return count;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int p = position;
        for (PageSetEntity e : mPageSetEntityList) {
            if (p < e.getPageCount()) {
                PageEntity page = (PageEntity) e.getPageEntityList().get(p);
                View view = page.instantiateItem(container, position, page);
                if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                container.addView(view);
                return view;
            }
            p -= e.getPageCount();
        }
        throw new IndexOutOfBoundsException("page " + position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
