/*
 * Shows a paged list of topics for one category id: pull-to-refresh and the adapter's load-more
 * both call the presenter's requestTopic with the shared page counter, and showTopic merges each
 * reply into adapterData, the list the adapter renders. Following or unfollowing goes from
 * concernTopic to the presenter, whose answer comes back in concernTopicResult and is broadcast as
 * a ConcernEvent. This fragment also subscribes to that event and updates the matching row, so the
 * follow state and count stay in step with any screen that posts it. Whether a pull may start at
 * all is decided by the host through the Listener.
 */
package com.prirotia.breakpattern.ui.home.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.ui.home.presenter.FoundTopicContract;
import com.prirotia.breakpattern.ui.home.presenter.FoundTopicPresenter;
import com.prirotia.breakpattern.ui.home.view.HomeLoadMoreView;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.ui.topic.adapter.TopicListAdapter;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.refresh.bk.PtrBkFrameLayout;
import com.prirotia.refresh.orgin.CoordinatorRefreshHandler;
import com.prirotia.refresh.orgin.PtrFrameLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现的话题页面fragment
 */
public class FoundTopicFragment extends BkBaseFragment<FoundTopicContract.FoundTopicPresenter> implements FoundTopicContract.FoundTopicView, TopicListAdapter.Listener {

    @BindView(R.id.mRefreshView)
    PtrBkFrameLayout mRefreshView;
    @BindView(R.id.rc_topic)
    RecyclerView rcTopic;

    /**
     * page is the next page to request, starting at 1, and is stepped back in showTopic when a
     * later page fails or comes back empty; cid is the category sent with every request.
     */
    int page = 1, cid;
    TopicListAdapter topicListAdapter;
    List<TopicBean> adapterData = new ArrayList<>();
    /**
     * Set by the host; while it is null, pull-to-refresh never starts.
     */
    private Listener listener;

    /**
     * Stores cid in the arguments rather than only in a field, so it is still there when the
     * system recreates the fragment; initVariables reads it back.
     */
    public static FoundTopicFragment newInstance(int cid) {
        Bundle bundle = new Bundle();
        bundle.putInt("cid", cid);
        FoundTopicFragment fragment = new FoundTopicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        //接受传入的参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key falls back to category 0.
            cid = bundle.getInt("cid", 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_found_topic;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView, so registration happens once per created
        // view.
        EventBus.getDefault().register(this);
        mRefreshView.setLastUpdateTimeHeaderRelateObject(this);
        mRefreshView.setPtrHandler(new CoordinatorRefreshHandler() {
            @Override
            public boolean checkParentCanCanDoRefresh(PtrFrameLayout frame, View head, View content) {
                // The host decides whether the pull gesture may begin; this fragment has no rule
                // of its own.
                if (listener != null) {
                    return listener.checkCanDoRefresh(frame, head, content);
                }
                return false;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                //这里请求接口
                page = 1;
                // A refresh always restarts from page 1, and showTopic clears the old rows when
                // the page 1 reply arrives.
                mPresenter.requestTopic(page, cid);
            }
        });
        topicListAdapter = new TopicListAdapter(adapterData, this);
        topicListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TopicDetailsActivity2.start(mContext, adapterData.get(position).getId());
            }
        });
        //加载更多
        topicListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter moves forward before the request; if that page fails or is empty,
                // showTopic steps it back so the next load-more asks for the same page again.
                page++;
                mPresenter.requestTopic(page, cid);
            }
        }, rcTopic);
        topicListAdapter.setHeaderAndEmpty(true);
        topicListAdapter.setLoadMoreView(new HomeLoadMoreView());
        rcTopic.setAdapter(topicListAdapter);
        rcTopic.setLayoutManager(new LinearLayoutManager(mContext));
        page = 1;
        // Initial load of the first page, before any pull gesture.
        mPresenter.requestTopic(page, cid);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected FoundTopicContract.FoundTopicPresenter getPresenter() {
        return new FoundTopicPresenter(getActivity(), this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showTopic(boolean isSuccess, List<TopicBean> list, int page, String msg) {
        // The page argument says which request this reply answers and decides replace or append,
        // while this.page is the shared counter for the next request.
        if (isSuccess) {
            // Page 1 replaces the whole list and ends the pull animation; later pages append.
            if (page == 1) {
                mRefreshView.refreshComplete();
                adapterData.clear();
                adapterData.addAll(list);
            } else {
                adapterData.addAll(list);
            }
            topicListAdapter.notifyDataSetChanged();
            // With no new items the adapter is told loading has ended; the flag passed to
            // loadMoreEnd is true when fewer than five topics are listed in total, e.g. 3 listed
            // gives true and 12 gives false.
            if (list == null || list.size() == 0) {
                // Undo the load-more increment, e.g. counter 3 returning nothing goes back to 2.
                if (this.page > 1) {
                    this.page--;
                }
                //没有更多的数据了
                topicListAdapter.loadMoreEnd(adapterData.size() < 5);
            } else {
                topicListAdapter.loadMoreComplete();
            }
        } else {
            // On failure the counter is also stepped back so a retry re-requests the failed page;
            // the pull animation is stopped only when the failed reply was for page 1.
            if (this.page > 1) {
                this.page--;
            }
            if (page == 1) {
                mRefreshView.refreshComplete();
            }
            topicListAdapter.loadMoreFail();
            ToastUtils.showShortToastSafe(msg);
        }
    }

    @Override
    public void concernTopicResult(AttentionView attentionView, boolean isSuccess, int state, TopicBean topic, String msg) {
        // Re-enables the button disabled in concernTopic, whether or not the call succeeded.
        attentionView.setEnabled(true);
        if (!isSuccess) {
            ToastUtils.showShortToastSafe(msg);
            return;
        }
        // state 1 means the topic is now followed; any other value means unfollowed.
        if (state == 1) {
            //是否关注
            topic.setConcern(true);
        } else {
            topic.setConcern(false);
        }
        // The posted event also reaches this fragment's own subscriber below, which adjusts the
        // row's follower count.
        EventBus.getDefault().post(ConcernEvent.getTopicEvent(state, topic, -1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConcernEvent event) {
        Debuger.printfLog("ConcernEvent", event.toString());
        int len;
        // Only topic events are handled, and only the first row whose TopicBean equals the event
        // data is changed, its count going up by one on follow and down by one otherwise.
        if (event.getKey().equals("TOPIC")) {
            if (event.getState() == 1) {
                len = adapterData.size();
                for (int i = 0; i < len; i++) {
                    if (adapterData.get(i).equals(event.getData())) {
                        adapterData.get(i).setConcern(true);
                        adapterData.get(i).setConcernNum(adapterData.get(i).getConcernNum() + 1);
                        // The adapter position adds the header count to the data index, and the
                        // concern payload lets that row rebind partially.
                        topicListAdapter.notifyItemChanged(i + topicListAdapter.getHeaderLayoutCount(), "concern");
                        return;
                    }
                }
            } else {
                len = adapterData.size();
                for (int i = 0; i < len; i++) {
                    if (adapterData.get(i).equals(event.getData())) {
                        adapterData.get(i).setConcern(false);
                        adapterData.get(i).setConcernNum(adapterData.get(i).getConcernNum() - 1);
                        topicListAdapter.notifyItemChanged(i + topicListAdapter.getHeaderLayoutCount(), "concern");
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void concernTopic(AttentionView attentionView, int concernType, TopicBean topic) {
        // Unfollowing asks for confirmation first; the view is disabled only once the user
        // confirms, and concernTopicResult enables it again.
        if (topic.isConcern()) {
            //取消关注
            new BkAlertDialog(mContext)
                    .setHintText(R.string.alert_cancel_follow_hint)
                    .setLeftString(R.string.alert_cancel_follow_left)
                    .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog alertDialog) {
                            attentionView.setEnabled(false);
                            // State 0 requests an unfollow.
                            mPresenter.concernTopic(0, attentionView, topic);
                            alertDialog.dismiss();
                        }
                    })
                    .setRightString(R.string.alert_cancel_follow_right)
                    .show();
        } else {
            //关注
            attentionView.setEnabled(false);
            // In this branch isConcern() was false, so the state sent is 1, a follow request.
            mPresenter.concernTopic(topic.isConcern() ? 0 : 1, attentionView, topic);
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to decide whether the pull-to-refresh gesture may start.
     */
    public interface Listener {
        boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);
    }
}
