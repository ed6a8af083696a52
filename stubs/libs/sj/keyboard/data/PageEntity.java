// Replacement for the emoticons keyboard's PageEntity: one pager page, its view built by its listener and kept.
package sj.keyboard.data;

import android.view.View;
import android.view.ViewGroup;

import sj.keyboard.interfaces.PageViewInstantiateListener;

public class PageEntity<T extends PageEntity> implements PageViewInstantiateListener<T> {
    protected View mRootView;
    protected PageViewInstantiateListener mPageViewInstantiateListener;

    public View getRootView() {
        return mRootView;
    }

    public void setRootView(View rootView) {
        mRootView = rootView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View instantiateItem(ViewGroup container, int position, T pageEntity) {
        return mPageViewInstantiateListener != null ? mPageViewInstantiateListener.instantiateItem(container, position, this) : mRootView;
    }
}
