/*
 * Shows a home-tab feed of articles from followed authors, with a header row of the user's
 * followed topics, and covers it with a login overlay when no user is signed in. Requests go out
 * through the presenter (requestData, requestMyTopic, likeArticle, getMsgInfo), and its answers
 * come back through showData, showMyTopic, likeArticleResult and updateMsgInfo. Those callbacks
 * change the shared datas and topicDatas lists that back the two adapters. The pager field holds
 * the last article page asked for: refresh and login set it to 1, load-more raises it, and a
 * failed or empty later page steps it back. EventBus events re-check login and start a refresh,
 * and registration lasts from onCreateView to onDestroyView.
 */
package com.prirotia.breakpattern.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.MessageStatusEntity;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.ArticlePageEntity;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.event.HomeAttRefreshEvent;
import com.prirotia.breakpattern.event.HomeRefreshHintEvent;
import com.prirotia.breakpattern.model.share.ExpandModel;
import com.prirotia.breakpattern.ui.adapter.ArticleListAdapter;
import com.prirotia.breakpattern.ui.adapter.SimpleArticleListListener;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.home.activity.TopicSquareActivity;
import com.prirotia.breakpattern.ui.home.adapter.AttentionTopicAdapter;
import com.prirotia.breakpattern.ui.home.presenter.AttentionContract;
import com.prirotia.breakpattern.ui.home.presenter.AttentionPresenter;
import com.prirotia.breakpattern.ui.home.view.HomeLoadMoreView;
import com.prirotia.breakpattern.ui.login.activity.LoginActivity;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.utils.ListVideoManager;
import com.prirotia.breakpattern.utils.SoundPlayUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.window.ShareExpandWindow2;
import com.prirotia.breakpattern.window.listener.SimpleShareExpandListener;
import com.prirotia.module_lib.bean.event.LoginEvent;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.weight.empty.OnclickEmptyView2;
import com.prirotia.refresh.bk.BkHomeFrameLayout;
import com.prirotia.refresh.bk.BkHomeHeader;
import com.prirotia.refresh.orgin.PtrFrameLayout;
import com.prirotia.refresh.orgin.RefreshHandler;
import com.renrafen.selector.tools.DoubleUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionFragment extends HomeBaseFragment<AttentionContract.AttentionPresenter>
        implements AttentionContract.AttentionView {
    @BindView(R.id.rc_view)
    RecyclerView rcView;
    @BindView(R.id.refresh_view)
    BkHomeFrameLayout refreshView;
    @BindView(R.id.rl_no_login)
    RelativeLayout rlNoLogin;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_click)
    TextView tvClick;

    ArticleListAdapter adapter;
    AttentionTopicAdapter topicAdapter;
    /**
     * Backs adapter. Positions from adapter callbacks are used as direct indices into this list,
     * and the header count is added only where an adapter position is needed.
     */
    List<ArticleBean> datas = new ArrayList<>();
    List<TopicBean> topicDatas = new ArrayList<>();
    TextView tvAttentionNum;
    TextView tvTopicRight;
    RecyclerView rcMyTopic;
    /**
     * Last article page requested. A value of 1 also makes onResume and setUserVisibleHint reload
     * the first page.
     */
    private int pager = 1;
    /**
     * True until the next showData call. While true, a page 1 result always ends the refresh
     * normally and never plays the refresh sound; silent reloads set it again first.
     */
    boolean isInit = true;
    /**
     * Set only in onResume, so setUserVisibleHint sends no requests before the fragment has
     * resumed once.
     */
    boolean resume = false;

    public static AttentionFragment newInstance() {
        Bundle args = new Bundle();
        AttentionFragment fragment = new AttentionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected AttentionContract.AttentionPresenter getPresenter() {
        // The presenter gets this fragment as its view, so its results come back into the
        // AttentionView methods below.
        return new AttentionPresenter(getActivity(), this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in onCreateView, so each view lifetime holds one
        // registration.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here so the handlers, which touch refreshView and the presenter, only run
        // while a view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // A login change either reloads page 1 or shows the login overlay.
        updateLoginState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeAttRefreshEvent event) {
        // The event can arrive when the view bindings are null, so the refresh is skipped then.
        if (refreshView != null) {
            refreshView.autoRefresh();
        }
    }

    @Override
    protected void initView() {
        isInit = true;
        LinearLayoutManager mManger = new LinearLayoutManager(getActivity());
        rcView.setLayoutManager(mManger);
        refreshView.setPtrHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull resets paging, reloads the topic header too, and posts false to clear the
                // new-content hint, since the user is now refreshing.
                pager = 1;
                mPresenter.requestData(pager, false);
                mPresenter.requestMyTopic(1);
                EventBus.getDefault().post(new HomeRefreshHintEvent(false));
            }
        });
        // Header positions are forwarded only when the host activity implements the listener.
        if (getActivity() instanceof BkHomeHeader.PositionListener) {
            BkHomeHeader.PositionListener activity = (BkHomeHeader.PositionListener) getActivity();
            refreshView.setPositionListener(activity);
        }
        refreshView.setHintText("还没有更新内容，去推荐看看吧");
        adapter = new ArticleListAdapter(datas, new SimpleArticleListListener() {
            @Override
            public void onLikeArticle(ArticleListAdapter adapter, LottieAnimationView view, TextView tvCount, ArticleBean data, int position) {
                // Rapid repeat taps are dropped, so a like and an unlike cannot be sent almost at
                // once.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                // Optimistic toggle: the state, count and animation change at once and the request
                // follows, and likeArticleResult reverts on failure. Example: a liked item with 5
                // likes becomes unliked with 4 and frame 0; if the request fails it goes back to
                // liked with 5 and progress 1.
                if (data.isLike()) {
                    data.setLike(false);
                    data.setLikeNum(data.getLikeNum().intValue() - 1);
                    view.setFrame(0);
                    mPresenter.likeArticle(data.getId() + "", false, position, view, tvCount);
                } else {
                    data.setLike(true);
                    data.setLikeNum(data.getLikeNum().intValue() + 1);
                    view.playAnimation();
                    mPresenter.likeArticle(data.getId() + "", true, position, view, tvCount);
                }
                // Reads the count back from datas by position, which relies on data being the item
                // at that index.
                tvCount.setText(datas.get(position).getLikeNumString());
            }

            @Override
            public void onShareArticle(ArticleListAdapter adapter, View view, TextView tvCount, ArticleBean data, int position) {
                new ShareExpandWindow2(getActivity(), data, ExpandModel.getNoDeleteModes()).setListener(new SimpleShareExpandListener() {
                    @Override
                    public void onShareSuccess(Object o) {
                        // The header count turns the data index into an adapter position, so item
                        // 0 under one header is position 1. The "share" payload asks the adapter
                        // for a partial rebind.
                        AttentionFragment.this.adapter.notifyItemChanged(position + AttentionFragment.this.adapter.getHeaderLayoutCount(), "share");
                    }
                }).show();
            }

            @Override
            public void goUser(View view, ArticleBean data, int position) {
                UserHomeActivity.start(getActivity(), data.getUser().getId());
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request; showData steps it back if that page fails or comes
                // back empty.
                pager++;
                mPresenter.requestData(pager, false);
            }
        }, rcView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // i is used as an index into datas, without a header offset.
                ArticleBean data = datas.get(i);
                BaseArticleActivity.startDetailsActivity(getActivity(), data.getId() + "", data.getType(), 0);
            }
        });
        adapter.setLoadMoreView(new HomeLoadMoreView());
        // Must follow the adapter's creation, because the header is added to adapter.
        initHead();
        rcView.setAdapter(adapter);
        // Runs last, because when a user is logged in it starts requests whose results need the
        // adapter in place.
        updateLoginState();
    }

    private void initHead() {
        // Inflated without a parent because the adapter attaches it as a header view.
        View header = getLayoutInflater().inflate(R.layout.head_home_attention_topic, null);
        tvAttentionNum = header.findViewById(R.id.tv_attention_num);
        tvTopicRight = header.findViewById(R.id.tv_topic_right);
        rcMyTopic = header.findViewById(R.id.rc_my_topic);
        tvTopicRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicSquareActivity.start(mContext);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcMyTopic.setLayoutManager(manager);
        topicAdapter = new AttentionTopicAdapter(topicDatas);
        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                TopicBean data = topicDatas.get(i);
                TopicDetailsActivity2.start(mContext, data.getId());
                // Opens the topic, then sets its article count to 0 locally and redraws only that
                // cell.
                data.setArticleNum(0);
                topicAdapter.notifyItemChanged(i);
            }
        });
        rcMyTopic.setAdapter(topicAdapter);
        // Blank until showMyTopic fills in the count.
        tvAttentionNum.setText("");
        adapter.addHeaderView(header);
    }

    private void updateLoginState() {
        // Logged in: hide the overlay, reset paging and load page 1 with the flag true, which a
        // pull-to-refresh passes as false.
        if (UserUtils.isLogin()) {
            rlNoLogin.setVisibility(View.GONE);
            pager = 1;
            mPresenter.requestData(pager, true);
            mPresenter.requestMyTopic(1);
        } else {
            rlNoLogin.setVisibility(View.VISIBLE);
            // Returning true makes the overlay consume every touch, so the list underneath cannot
            // be scrolled or tapped.
            rlNoLogin.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            tvClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.start(getActivity());
                }
            });
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initVariables(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attention;
    }

    /**
     * Tells whether a new first page differs from the list shown. It returns true when the current
     * list is empty, when the new list is longer, or when any item at the same index is not equal,
     * and false for a null or empty new list. Example: the current list is [A,B,C]; the new list
     * [A,B] gives false, while [A,B,C,D] gives true by size.
     */
    private boolean update(ArrayList<ArticleBean> data) {
        if (data != null && data.size() != 0) {
            if (datas == null || datas.size() == 0) {
                return true;
            }
            // After this check the new list is no longer than datas, so datas.get(i) stays in
            // range.
            if (data.size() > datas.size()) {
                return true;
            }
            boolean update = false;
            for (int i = 0, c = data.size(); i < c; i++) {
                if (!datas.get(i).equals(data.get(i))) {
                    update = true;
                    break;
                }
            }
            return update;
        }
        return false;
    }

    @Override
    public void showData(boolean requestSuccess, boolean isLogin, ArticlePageEntity data,
                         int pager, String message) {
        if (requestSuccess && data.getData() != null) {
            if (pager == 1) {
                // Changed content or a first load ends the refresh normally; an unchanged pull
                // instead shows the refresh view's hint, passing 1500L.
                if (update(data.getData().getData()) || isInit) {
                    refreshView.refreshComplete();
                } else {
                    refreshView.showHintView(1500L);
                }
                // Page 1 replaces the whole list rather than appending.
                datas.clear();
                datas.addAll(data.getData().getData());
                // The sound plays only for a refresh that is not a first load and arrives with the
                // flag false, as a pull-to-refresh sends.
                if (!isInit && !isLogin) {
                    SoundPlayUtils.playRefresh();
                }
                adapter.setEmptyView(new OnclickEmptyView2(getActivity(), R.mipmap.empty_no_attention, "快去逛逛", "好无聊啊 人都没有⊙﹏⊙", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts a plain string event for any subscriber that handles it.
                        EventBus.getDefault().post("go_recommend");
                    }
                }));
                adapter.notifyDataSetChanged();
            } else {
                if (data.getData().getData() != null && data.getData().getData().size() != 0) {
                    datas.addAll(data.getData().getData());
                    // Insert start example: 10 items plus 10 new ones under one header gives 20 -
                    // 10 + 1 = 11, with a count of 10.
                    adapter.notifyItemRangeInserted(datas.size() - data.getData().getData().size() + adapter.getHeaderLayoutCount(), data.getData().getData().size());
                    adapter.loadMoreComplete();
                } else {
                    // An empty later page steps pager back, so the next load-more asks for the
                    // same page again, and ends load-more.
                    this.pager--;
                    adapter.loadMoreEnd();
                }
            }
        } else {
            // The pager argument is the page that failed, so the field goes back to the page
            // before it; a failed page 1 leaves it at 1.
            if (pager > 1) {
                this.pager = pager - 1;
            }
            // adapter is null only before initView has run, so a toast shows the message instead.
            if (adapter != null) {
                adapter.loadMoreFail();
            } else {
                ToastUtils.showShortToastSafe(message);
            }
        }
        // Any response, success or failure, clears the first-load state.
        isInit = false;
    }

    @Override
    public void likeArticleResult(boolean requestSuccess, boolean like, int position, String message, LottieAnimationView ivLike, TextView tvLike) {
        // Only a failure needs work: like is the state that was requested, so the opposite is
        // restored along with the count and the animation progress.
        if (!requestSuccess) {
            if (like) {
                datas.get(position).setLike(false);
                datas.get(position).setLikeNum(datas.get(position).getLikeNum().intValue() - 1);
                ivLike.setProgress(0);
            } else {
                datas.get(position).setLike(true);
                datas.get(position).setLikeNum(datas.get(position).getLikeNum().intValue() + 1);
                ivLike.setProgress(1);
            }
            tvLike.setText(datas.get(position).getLikeNumString());
        }
    }

    @Override
    public void showMyTopic(boolean requestSuccess, int pager, ArrayList<TopicBean> data, String message) {
        // The count is shown even on failure, as (0) when data is null.
        tvAttentionNum.setText("(" + (data == null ? "0" : data.size()) + ")");
        if (requestSuccess) {
            //成功加载
            topicDatas.clear();
            topicDatas.addAll(data);
            // A new empty view is made on each success and opens the topic square when tapped.
            View emptyView = new BaseEmptyView(mContext, R.mipmap.empty_no_topic_h);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicSquareActivity.start(mContext);
                }
            });
            topicAdapter.setEmptyView(emptyView);
            topicAdapter.notifyDataSetChanged();
        } else {
            //加载更多失败
            topicDatas.clear();
            topicAdapter.loadMoreFail();
            topicAdapter.notifyDataSetChanged();
            // A failure retries with the next pager value up to 3, so one round makes at most
            // three attempts: 1, 2, 3. After that the empty view restarts from 1 when tapped.
            if (pager < 3) {
                mPresenter.requestMyTopic(pager + 1);
            } else {
                View footerView = new BaseEmptyView(mContext, R.mipmap.empty_no_topic_h);
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.requestMyTopic(1);
                    }
                });
                topicAdapter.setEmptyView(footerView);
            }
        }
        if (data == null || data.size() == 0) {
            // Null or empty data ends the topic adapter's load-more, passing true.
            topicAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void pauseMusicPlayer() {

    }

    @Override
    public void updateMsgInfo(MessageStatusEntity.DataBean data) {
        if (data != null) {
            if (rcView != null) {
                // Posts true only when the data reports new articles from followed authors; null
                // data or any other answer posts false. Nothing is posted while rcView is unbound.
                if (data.isHasNewArticleByConcern()) {
                    EventBus.getDefault().post(new HomeRefreshHintEvent(true));
                } else {
                    EventBus.getDefault().post(new HomeRefreshHintEvent(false));
                }
            }
        } else {
            if (rcView != null) {
                EventBus.getDefault().post(new HomeRefreshHintEvent(false));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ListVideoManager.getInstance().onVideoResumeByContext(getActivity());
        resume = true;
        // When still on page 1, the list is reloaded quietly; deeper pages are kept as they are.
        if (pager == 1) {
            isInit = true;
            mPresenter.requestData(pager, true);
            mPresenter.requestMyTopic(1);
        }
        mPresenter.requestMyTopic(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        ListVideoManager.getInstance().onVideoPauseByContext(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, but only after a first resume and while logged in, unread info is
        // fetched and page 1 is reloaded if paging has not advanced.
        if (resume && isVisibleToUser && UserUtils.isLogin()) {
            mPresenter.getMsgInfo();
            if (pager == 1) {
                isInit = true;
                mPresenter.requestData(pager, true);
                mPresenter.requestMyTopic(1);
            }
        }
    }

    @Override
    public void autoRefresh() {
        if (refreshView != null) {
            // Scrolls to the top first so the pull-down header can be shown.
            rcView.scrollToPosition(0);
            refreshView.autoRefresh();
        }
    }

}
