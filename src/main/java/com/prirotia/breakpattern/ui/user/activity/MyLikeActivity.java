/*
 * Lists the articles the user has liked, one page at a time, and keeps each row up to date with
 * like and comment changes made on other screens. Paging uses index as the page number and pageNum
 * as the page size. initView requests page 1, the adapter's load-more callback requests the next
 * page, and showMyLikes adds the results and decides whether more pages remain. Likes are shown at
 * once: onLikeArticle flips the article and asks the presenter, and likeArticleResult undoes the
 * flip if the request failed.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.ArticleListBean;
import com.prirotia.breakpattern.entity.event.CommentAddEvent;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.model.share.ExpandModel;
import com.prirotia.breakpattern.ui.adapter.ArticleListAdapter;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.user.presenter.MyLikeContract;
import com.prirotia.breakpattern.ui.user.presenter.MyLikePresenter;
import com.prirotia.breakpattern.utils.ListAudioManager;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.window.ShareExpandWindow2;
import com.prirotia.breakpattern.window.listener.SimpleShareExpandListener;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.renrafen.selector.tools.DoubleUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyLikeActivity extends BkBaseActivity<MyLikeContract.MyLikePresenter>
        implements MyLikeContract.MyLikeView, ArticleListAdapter.Listener {

    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Switches mRecyclerView between a loading state and its content. initView shows loading, and
     * showMyLikes restores the content.
     */
    VaryControl varyControl;
    ArticleListAdapter adapter;
    /**
     * The adapter was given this same list, so changes made here appear once the adapter is
     * notified.
     */
    ArrayList<ArticleBean> list = new ArrayList<>();
    /**
     * The page number starts at 1. pageNum is the fixed page size sent with every request.
     */
    private int index = 1;
    private int pageNum = 10;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyLikeActivity.class));
    }


    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, commonToolbar, toolbarInfo, null, mRecyclerView, true);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    @Override
    protected MyLikeContract.MyLikePresenter getPresenter() {
        return new MyLikePresenter(this, this);
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so the two subscriber methods below get
        // events only between those two calls.
        EventBus.getDefault().register(this);
        varyControl = new VaryControl(mRecyclerView);
        tvTopCenter.setText("赞过的帖子");
        adapter = new ArticleListAdapter(list, false, false, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // index moves forward before the request. showMyLikes moves it back if the page
                // fails, so the next attempt asks for the same page.
                index++;
                mPresenter.getMyLikes(index, pageNum);

            }
        }, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArticleBean bean = list.get(position);
                // Opens the article's detail page, passing its id as a string and its type.
                BaseArticleActivity.startDetailsActivity(mContext, bean.getId() + "",
                        bean.getType(), 0);
            }
        });
        // The adapter shows this view when list is empty, for example after page 1 comes back with
        // no items.
        adapter.setEmptyView(new BaseEmptyView(this, R.mipmap.empty_not_like));
        mRecyclerView.setAdapter(adapter);
        varyControl.showLoading();
        // Reset so the first request is always for page 1.
        index = 1;
        mPresenter.getMyLikes(index, pageNum);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Audio is resumed, paused and released per context, so only playback started from this
        // screen is affected.
        ListAudioManager.getInstance().onVoiceResumeByContext(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ListAudioManager.getInstance().onVoicePauseByContext(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Release happens in finish rather than onDestroy, so audio from this screen stops as soon
        // as it starts closing.
        ListAudioManager.releaseByContext(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_article;
    }

    @Override
    public void showMyLikes(ArticleListBean bean, boolean result, String message) {
        if (result) {
            varyControl.restore();
            // result is the first-page flag (isRefresh), so page 1 clears the list before this
            // response's items are added.
            list.clear();
        }
        if (bean != null) {
            for (ArticleBean item : bean.getData()) {
                // Each item is marked as liked, because this list holds only liked articles.
                item.setLike(true);
                list.add(item);
            }
            // More pages remain only while fewer items are loaded than recordCount and the last
            // page was not empty. With recordCount 25 and pageNum 10, page 3 brings the list to 25
            // items, so loadMoreEnd stops further requests. The empty-page check also ends paging
            // if recordCount is higher than the number of items actually returned.
            if (list.size() < bean.getRecordCount() && bean.getData().size() != 0) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(false);
            }
        } else {
            // A null page counts as a failure: index moves back and the adapter shows its
            // load-more failure state.
            index--;
            adapter.loadMoreFail();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void likeArticleResult(boolean result, boolean isLike, int position, String message,
                                  LottieAnimationView likeImage, TextView likeNumView) {
        // Only failures need handling, because onLikeArticle already applied the change. isLike is
        // the requested state, so a failed like is undone by unliking and lowering the count by
        // one, and a failed unlike by the reverse. The animation progress is set to match.
        if (!result) {
            if (isLike) {
                list.get(position).setLike(false);
                list.get(position).setLikeNum(list.get(position).getLikeNum() - 1);
                likeImage.setProgress(0);
            } else {
                list.get(position).setLike(true);
                list.get(position).setLikeNum(list.get(position).getLikeNum() + 1);
                likeImage.setProgress(1);
            }
            likeNumView.setText(list.get(position).getLikeNumString());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConcernEvent event) {
        Debuger.printfLog("ConcernEvent", event.toString());
        // LIKE_ARTICLE events carry the changed article. The matching row copies its like flag and
        // count, and only that row is redrawn. Rows are matched with ArticleBean.equals, and the
        // loop stops at the first match.
        if (event.getKey().equals("LIKE_ARTICLE")) {
            ArticleBean article = (ArticleBean) event.getData();
            int listSize = list.size();
            for (int i = 0; i < listSize; i++) {
                ArticleBean bean = list.get(i);
                if (bean.equals(article)) {
                    bean.setLike(article.isLike());
                    bean.setLikeNum(article.getLikeNum());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentAddEvent event) {
        Debuger.printfLog("ConcernEvent", event.toString());
        // Only comments on articles are handled. The matching row takes the new comment count and
        // is redrawn.
        if (event.isArticle()) {
            ArticleBean article = event.getDataBean();
            int listSize = list.size();
            for (int i = 0; i < listSize; i++) {
                ArticleBean bean = list.get(i);
                if (bean.equals(article)) {
                    bean.setCommentNum(article.getCommentNum());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onShareArticle(ArticleListAdapter adapter, View view, TextView shareNumView, ArticleBean bean, int position) {

        ShareExpandWindow2 window = new ShareExpandWindow2(mContext, bean, ExpandModel.getNoDeleteModes());
        window.setListener(new SimpleShareExpandListener() {
            @Override
            public void onShareSuccess(Object obj) {
                // Adds the header count because adapter positions include header rows, while
                // position counts data items only. The "share" payload is passed to
                // notifyItemChanged so the row can be rebound with that payload.
                int articlePos = position + MyLikeActivity.this.adapter.getHeaderLayoutCount();
                MyLikeActivity.this.adapter.notifyItemChanged(articlePos, "share");
            }
        }).show();

    }

    @Override
    public void goUser(View v, ArticleBean bean, int position) {

        UserHomeActivity.start(this, bean.getUser().getId());

    }

    @Override
    public void onLikeArticle(ArticleListAdapter adapter, LottieAnimationView likeImage,
                              TextView likeNumView, ArticleBean bean, int position) {
        // Drops rapid repeat taps, so one tap sends one request.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        // The like state and count change before the request is sent, and likeArticleResult
        // reverts them on failure. Unliking jumps the animation to frame 0; liking plays it.
        if (bean.isLike()) {
            bean.setLike(false);
            bean.setLikeNum(bean.getLikeNum() - 1);
            likeImage.setFrame(0);
            mPresenter.likeArticle(bean.getId() + "", false, position,
                    likeImage, likeNumView);
        } else {
            bean.setLike(true);
            bean.setLikeNum(bean.getLikeNum() + 1);
            likeImage.playAnimation();
            mPresenter.likeArticle(bean.getId() + "", true, position,
                    likeImage, likeNumView);
        }
        // The new count is shown at once, without waiting for the server.
        likeNumView.setText(list.get(position).getLikeNumString());
    }

    @Override
    public void onDeleteArticle(int position, ArticleBean bean) {
    }
}
