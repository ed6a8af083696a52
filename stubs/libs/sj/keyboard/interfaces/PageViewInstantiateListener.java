// Replacement for the emoticons keyboard's PageViewInstantiateListener: builds the view of one pager page.
package sj.keyboard.interfaces;

import android.view.View;
import android.view.ViewGroup;

import sj.keyboard.data.PageEntity;

public interface PageViewInstantiateListener<T extends PageEntity> {
    View instantiateItem(ViewGroup container, int position, T pageEntity);
}
