/*
 * Shows a paged article list fetched through the presenter's getCollectArticles, with
 * pull-to-refresh and load-more. The presenter reports back through showArticle,
 * cancelCollectResult and likeArticleResult; each of these edits the one list that the adapter
 * also holds and then notifies the adapter. A like tap changes the bean and the view at once and
 * is rolled back only if the request fails. Removal goes through a confirmation dialog first.
 * EventBus events keep the like state and the comment count in step with changes made on other
 * screens.
 */
package com.prirotia.breakpattern.ui.user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.ArticleListBean;
import com.prirotia.breakpattern.entity.event.CommentAddEvent;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.model.share.ExpandModel;
import com.prirotia.breakpattern.ui.adapter.ArticleListAdapter;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.ui.user.presenter.CollectArticleContract;
import com.prirotia.breakpattern.ui.user.presenter.CollectArticlePresenter;
import com.prirotia.breakpattern.utils.SoundPlayUtils;
import com.prirotia.breakpattern.window.BkHintWindow;
import com.prirotia.breakpattern.window.ShareExpandWindow2;
import com.prirotia.breakpattern.window.listener.SimpleShareExpandListener;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.prirotia.refresh.bk.PtrBkFrameLayout;
import com.prirotia.refresh.orgin.PtrFrameLayout;
import com.prirotia.refresh.orgin.RefreshHandler;
import com.renrafen.selector.tools.DoubleUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章列表（收藏）
 */
public class ArticleListFragment extends BkBaseFragment<CollectArticleContract.CollectArticlePresenter>
        implements CollectArticleContract.CollectArticleView, ArticleListAdapter.Listener {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshView)
    PtrBkFrameLayout mRefreshView;

    /**
     * 文章列表请求类型
     */
    private int type;

    /**
     * Wraps the refresh layout so a loading state can be shown before the first result;
     * showArticle restores the content on success.
     */
    VaryControl varyControl;

    ArticleListAdapter adapter;

    /**
     * Page counter, starting at 1 and sent with every request; pageNum is the page size.
     */
    int index = 1;
    int pageNum = 10;
    /**
     * The same instance is handed to the adapter, so item clicks, like handling and event sync all
     * index it directly and then notify the adapter.
     */
    ArrayList<ArticleBean> list = new ArrayList<>();

    /**
     * Stays true until the first successful result, so that first load skips the refresh sound
     * that later successful results play.
     */
    boolean init = true;

    /**
     * Stores the route under "type", which initVariables reads back as the request type.
     */
    public static ArticleListFragment newInstance(int route) {
        Bundle args = new Bundle();
        args.putInt("type", route);
        ArticleListFragment fragment = new ArticleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected CollectArticleContract.CollectArticlePresenter getPresenter() {
        return new CollectArticlePresenter(getActivity(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_collect;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        // Without arguments, type keeps its default of 0.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events arrive for the
        // fragment's whole lifetime and not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        varyControl = new VaryControl(mRefreshView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRefreshView.setLastUpdateTimeHeaderRelateObject(this);
        mRefreshView.setPtrHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull resets paging to page 1 before asking again.
                index = 1;
                mPresenter.getCollectArticles(type, index, pageNum);
            }
        });

        adapter = new ArticleListAdapter(list, false, true, this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; showArticle steps it back when no data
                // comes, so the next load-more asks for the same page again.
                index++;
                mPresenter.getCollectArticles(type, index, pageNum);
            }
        }, mRecyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArticleBean bean = list.get(position);
                BaseArticleActivity.startDetailsActivity(mContext, bean.getId() + "", bean.getType(), 0);
            }
        });

        mRecyclerView.setAdapter(adapter);

        // The first load shows the loading state and always starts from page 1.
        varyControl.showLoading();
        index = 1;
        mPresenter.getCollectArticles(type, index, pageNum);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onShareArticle(ArticleListAdapter articleListAdapter, View v, TextView t, ArticleBean bean, int position) {
        ShareExpandWindow2 window = new ShareExpandWindow2(getActivity(), bean, ExpandModel.getNoDeleteModes());
        window.setListener(new SimpleShareExpandListener() {
            @Override
            public void onShareSuccess(Object o) {
                // Header rows are added back to get the adapter position, and the "share" payload
                // lets the adapter refresh that part of the row only.
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount(), "share");
            }
        }).show();
    }

    @Override
    public void onLikeArticle(ArticleListAdapter articleListAdapter, LottieAnimationView lottieView, TextView textView, ArticleBean bean, int position) {
        // A second tap that comes too soon is ignored, so one burst of taps cannot send two
        // opposite like requests.
        if (DoubleUtils.isFastDoubleClick()) return;
        // Bean state and view are changed before the request; the presenter carries the position
        // and views through to likeArticleResult so a failure can undo them, e.g. 5 likes becomes
        // 6 and goes back to 5 if the call fails.
        if (bean.isLike()) {
            bean.setLike(false);
            bean.setLikeNum(bean.getLikeNum() - 1);
            lottieView.setFrame(0);
            mPresenter.likeArticle(bean.getId() + "", false, position, lottieView, textView);
        } else {
            bean.setLike(true);
            bean.setLikeNum(bean.getLikeNum() + 1);
            lottieView.playAnimation();
            mPresenter.likeArticle(bean.getId() + "", true, position, lottieView, textView);
        }
        textView.setText(list.get(position).getLikeNumString());
    }

    @Override
    public void goUser(View view, ArticleBean item, int position) {
        UserHomeActivity.start(getActivity(), item.getUser().getId());
    }


    /**
     * 取消收藏
     */
    @Override
    public void onDeleteArticle(int position, ArticleBean item) {
        // The item is not removed here; OK only sends the request, and the row goes away in
        // cancelCollectResult once the result succeeds.
        BkHintWindow.newInstance("确认取消收藏吗", "确定").setListener(new BkHintWindow.Listener() {
            @Override
            public void onOkClick(BkHintWindow window) {
                mPresenter.cancelCollect(position, item.getId());
                window.dismiss();
            }

            @Override
            public void onOtherClick(BkHintWindow window) {

            }
        }).show(getChildFragmentManager(), "hint");
    }


    /**
     * 刷新列表
     */
    @Override
    public void showArticle(ArticleListBean data, boolean success, String msg) {
        // On success the loading state is cleared, the refresh spinner stops, the list is emptied
        // and the empty view is set before the new page is appended.
        if (success) {
            varyControl.restore();
            mRefreshView.refreshComplete();
            list.clear();
            adapter.setEmptyView(new BaseEmptyView(getActivity(), R.mipmap.empty_no_collect));
            if(init){
                init = false;
            }else{
                SoundPlayUtils.playRefresh();
            }
        }
        if (data != null) {
            list.addAll(data.getData());
            // Load-more stops once the list holds the reported record count or a page comes back
            // empty, e.g. with 23 records, pages of 10, 10 and 3 reach 23 and end it.
            if (list.size() >= data.getRecordCount() || data.getData().size() == 0) {
                adapter.loadMoreEnd(false);
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            // Null data counts as a failed page: the counter steps back, but never below 1, and
            // the footer shows the failure.
            if (index > 1) {
                index--;
            }
            adapter.loadMoreFail();
        }
        // Every path ends with a full refresh, since the list may have been cleared, appended to
        // or left as it was.
        adapter.notifyDataSetChanged();
    }

    /**
     * 取消收藏
     */
    @Override
    public void cancelCollectResult(boolean success, String message, int position) {
        if (success) {
            // On failure the list is left as it is and only the message is shown.
            list.remove(position);
            adapter.notifyItemRemoved(position);
        } else {
            ToastUtils.showShortToastSafe(message);
        }
    }

    /**
     * 点赞/取消点赞
     */
    @Override
    public void likeArticleResult(boolean success, boolean like, int position, String msg, LottieAnimationView lottieView, TextView textView) {
        // Success needs no work because the change was already applied; a failure reverses it,
        // e.g. a failed like sets like to false, lowers the count by one and sets the animation
        // back to frame 0.
        if (!success) {
            if (like) {
                list.get(position).setLike(false);
                list.get(position).setLikeNum(list.get(position).getLikeNum() - 1);
                lottieView.setProgress(0);
            } else {
                list.get(position).setLike(true);
                list.get(position).setLikeNum(list.get(position).getLikeNum() + 1);
                lottieView.setProgress(1);
            }
            textView.setText(list.get(position).getLikeNumString());
        }
    }


    /**
     * 同步文章点赞状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConcernEvent event) {
        // Only the "LIKE_ARTICLE" key is handled; the matching item takes its like state and count
        // from the event's bean, and only the first match is updated.
        Debuger.printfLog("ConcernEvent", event.toString());
        if (event.getKey().equals("LIKE_ARTICLE")) {
            ArticleBean collect = (ArticleBean) event.getData();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ArticleBean dynamicBean = list.get(i);
                if (dynamicBean.equals(collect)) {
                    dynamicBean.setLike(collect.isLike());
                    dynamicBean.setLikeNum(collect.getLikeNum());
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentAddEvent event) {
        // Only article events are handled; the first list item equal to the event's bean takes its
        // comment count, and only that row is redrawn.
        Debuger.printfLog("ConcernEvent", event.toString());
        if (event.isArticle()) {
            ArticleBean article = event.getDataBean();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ArticleBean bean = list.get(i);
                if (bean.equals(article)) {
                    bean.setCommentNum(article.getCommentNum());
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }
}
