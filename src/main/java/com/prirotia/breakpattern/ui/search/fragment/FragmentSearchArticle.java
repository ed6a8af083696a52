/*
 * Article search page with two modes. An empty key shows a hot-article grid loaded once, with a
 * change button that reloads it. A non-empty key shows a paged result list. Both modes request
 * through the presenter, and showArticles routes each response by its key: empty keys fill the hot
 * list, and other keys fill the results. Pages go up through load-more and go back down when a
 * page fails. Like toggles go to the presenter, and the outcome comes back as a ConcernEvent on
 * the EventBus that patches the matching result row. The host activity, when it implements
 * Listener, receives result counts.
 */
package com.prirotia.breakpattern.ui.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.common.divider.DividerItemDecoration;
import com.prirotia.breakpattern.common.itemdecoration.GridItemDecoration;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.entity.search.ResultArticleEntity;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.search.adapter.HotArticleAdapter;
import com.prirotia.breakpattern.ui.search.presenter.ArticleContract;
import com.prirotia.breakpattern.ui.search.presenter.ArticlePresenter;
import com.prirotia.breakpattern.ui.topic.adapter.ArticleListAdapter;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentSearchArticle extends BaseSearchFragment<ArticleContract.ArticlePresenter> implements ArticleContract.ArticleView, ArticleListAdapter.Listener {

    @BindView(R.id.hot_layout)
    LinearLayout hotLayout;
    @BindView(R.id.iv_change)
    ImageView ivChange;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.rc_hot_article)
    RecyclerView rcHotArticle;
    @BindView(R.id.rc_article)
    RecyclerView rcArticle;
    ArticleListAdapter adapter;
    HotArticleAdapter hotArticleAdapter;

    /**
     * Switches the result list between loading, normal and empty states.
     */
    VaryControl varyControl;
    ArrayList<ArticleBean> articles = new ArrayList<>();
    ArrayList<ArticleBean> hotArticles = new ArrayList<>();
    /**
     * One-based page of the current result search; it is reset to 1 on each new search or hot
     * reload.
     */
    int mPage = 1;
    Listener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The count callback is optional; a host that does not implement Listener gets no counts.
        if (context instanceof Listener){
            this.listener = (Listener) context;
        }
    }

    public static FragmentSearchArticle newInstance() {
        Bundle args = new Bundle();
        FragmentSearchArticle fragment = new FragmentSearchArticle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariables(Bundle bundle) {}

    @Override
    protected ArticleContract.ArticlePresenter getPresenter() {
        return new ArticlePresenter(getActivity(), this);
    }

    @Override
    protected void initView() {
        varyControl = new VaryControl(rcArticle);
        hotArticleAdapter = new HotArticleAdapter(hotArticles);
        rcHotArticle.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Three-column grid with item spacing for the hot articles.
        rcHotArticle.addItemDecoration(new GridItemDecoration(15,20));
        rcHotArticle.setAdapter(hotArticleAdapter);

        adapter = new ArticleListAdapter(articles, getActivity(), this);
        rcArticle.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcArticle.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        rcArticle.setAdapter(adapter);
    }

    /**
     * Set while the first hot request is in flight, so that repeated empty-key searches do not
     * send duplicate requests.
     */
    boolean requesting_hot = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime so like events arrive even while the page
        // is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BaseArticleActivity.startDetailsActivity(mContext, articles.get(position).getId() + "",
                        articles.get(position).getItemType(), 0);
            }
        });

        hotArticleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes hotArticles directly.
                BaseArticleActivity.startDetailsActivity(mContext, hotArticles.get(position).getId() + "",
                        hotArticles.get(position).getItemType(), 0);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_article;
    }

    @Override
    protected void searchByKey(String key) {
        mPage = 1;
        // An empty key resets the reported count to 0 and shows the hot section. The hot request
        // goes out only when no hot articles are loaded yet and none is in flight.
        if (TextUtils.isEmpty(key)){
            if (listener!=null){
                listener.updateArticleSearch(0);
            }
            //请求热点
            hotLayout.setVisibility(View.VISIBLE);
            rcArticle.setVisibility(View.GONE);
            searchKey = "";
            if (requesting_hot)return;
            if (hotArticles.size() == 0){
                requesting_hot = true;
                // The hot request shows its loading state on the change icon, not on the result
                // list.
                mPresenter.getArticleByKey(new VaryControl(ivChange,ConvertUtils.dip2px(15)),searchKey,mPage,true);
            }
        }else {
            hotLayout.setVisibility(View.GONE);
            rcArticle.setVisibility(View.VISIBLE);
            searchKey = key;
            if (adapter != null) {
                adapter.updateKeyword(key);
            }
            // A new keyword always reloads page 1 with refresh set, replacing the previous
            // results.
            varyControl.showLoading();
            mPresenter.getArticleByKey(varyControl,searchKey,mPage,true);
        }
    }

    @Override
    public void showArticles(boolean refresh, boolean isSuccess, String key, ResultArticleEntity.DataBean data, String msg) {
        // An empty key means this response is for the hot grid, so the in-flight flag is cleared.
        // A refresh response replaces the hot list, and on failure the list is left empty.
        if (TextUtils.isEmpty(key)){
            requesting_hot = false;
            if (refresh){
                varyControl.restore();
                hotArticles.clear();
            }
            if (isSuccess){
                hotArticles.addAll(data.getData());
            }
            hotArticleAdapter.notifyDataSetChanged();
        }else {
            if (refresh){
                // The load-more listener is installed again on each refresh response. Each request
                // moves to the next page with refresh false, so its response is appended.
                adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        mPage++;
                        mPresenter.getArticleByKey(varyControl,searchKey,mPage,false);
                    }
                },rcArticle);
                varyControl.restore();
                articles.clear();
                adapter.setEmptyView(new BaseEmptyView(getActivity(), R.mipmap.empty_no_search));
                // The host gets the total record count on success and 0 on failure.
                if (isSuccess){
                    if (listener!=null){
                        listener.updateArticleSearch(data.getRecordCount());
                    }
                }else{
                    if (listener!=null){
                        listener.updateArticleSearch(0);
                    }
                }
            }
            if (isSuccess){
                articles.addAll(data.getData());
                // Appended rows are notified by range: with 20 rows loaded and a page of 10 added,
                // the range starts at 30 - 10 + headers, which is 20 plus the header count, and
                // covers 10 items.
                if (!refresh) adapter.notifyItemRangeInserted(articles.size() - data.getData().size() + adapter.getHeaderLayoutCount(), data.getData().size());
                if (refresh){
                    adapter.notifyDataSetChanged();
                }else if (data.getRecordCount() == articles.size() || data.getData().isEmpty()){
                    adapter.loadMoreEnd(true);
                }else {
                    adapter.loadMoreComplete();
                }
            }else {
                if (refresh){
                    adapter.notifyDataSetChanged();
                }else {
                    // The page number is restored after a failed append, so the next load-more
                    // asks for the same page again.
                    mPage--;
                }
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void likeResult(boolean isSuccess, int position, String msg, ArticleBean articlesBean) {
        if (isSuccess){
            EventBus.getDefault().post(ConcernEvent.getLikeArticleEvent(position,articlesBean));
        }else{
            ToastUtils.showShortToastSafe(msg);
        }
    }

    @Override
    public void onLike(BaseQuickAdapter adapter, View view, int position, ArticleBean articlesBean) {
        // Action code 2 is sent for an article that is already liked and 1 otherwise.
        if (articlesBean.isLike()){
            mPresenter.likeArticle(new VaryControl(view),articlesBean,2);
        }else{
            mPresenter.likeArticle(new VaryControl(view),articlesBean,1);
        }
    }

    @OnClick({R.id.iv_change, R.id.tv_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_change:
            case R.id.tv_change:
                // Clears the key and reloads hot page 1 with refresh, so the response replaces the
                // hot grid.
                searchKey = "";
                mPage = 1;
                mPresenter.getArticleByKey(new VaryControl(ivChange,ConvertUtils.dip2px(15)),searchKey,mPage,true);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConcernEvent event) {
        Debuger.printfLog("ConcernEvent", event.toString());
        // Only result-list rows are patched: the matching row's like count goes up by one for
        // state 1 and down by one for any other state. The "like" payload allows a partial rebind.
        // The loop stops at the first row with the same id.
        if (event.getKey().equals("LIKE_ARTICLE")) {
            ArticleBean articlesBean = (ArticleBean) event.getData();
            int articleCount = articles.size();
            for (int i = 0; i < articleCount; i++) {
                ArticleBean temp = articles.get(i);
                if (temp.getId().equals(articlesBean.getId())) {
                    if (event.getState() == 1) {
                        temp.setLikeNum(temp.getLikeNum() + 1);
                        temp.setLike(true);
                    } else {
                        temp.setLikeNum(temp.getLikeNum() - 1);
                        temp.setLike(false);
                    }
                    adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount(), "like");
                    return;
                }
            }
        }

    }

    /**
     * Implemented by the host activity to show how many articles the current search matched.
     */
    public interface Listener{
        void updateArticleSearch(int count);
    }
}
