/*
 * Supplies the load-more row's layout and the ids of its loading, failed and finished views to the
 * adapter library's LoadMoreView, which switches between them.
 */
package com.prirotia.breakpattern.ui.home.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.prirotia.breakpattern.R;

/**
 * 首页列表的加载更多条目
 */
public class HomeLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        // The three ids returned below must exist in this layout.
        return R.layout.view_home_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.l_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.tv_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.tv_load_more_end;
    }
}
