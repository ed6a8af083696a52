/*
 * Shows the user's followed topics in a pull-to-refresh, paged list, with a footer of recommended
 * topics that is shown while fewer than five topics are followed. The presenter fetches pages and
 * answers through showMyConcernTopic and showRecommendTopic. Follow and unfollow taps go through
 * concernTopic to the presenter, and concernTopicResult posts a ConcernEvent on the EventBus. The
 * fragment also subscribes to those events, so any follow change updates both lists, and a newly
 * followed recommendation moves into the followed list. The field index holds the last page
 * requested and is shared by refresh, load-more and failure handling.
 */
package com.prirotia.breakpattern.ui.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.entity.topic.TopicPageBean;
import com.prirotia.breakpattern.ui.search.adapter.ResultTopicAdapter;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.ui.user.presenter.MyConcernTopicContract;
import com.prirotia.breakpattern.ui.user.presenter.MyConcernTopicPresenter;
import com.prirotia.breakpattern.utils.SoundPlayUtils;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.prirotia.refresh.bk.PtrBkFrameLayout;
import com.prirotia.refresh.orgin.PtrFrameLayout;
import com.prirotia.refresh.orgin.RefreshHandler;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyConcernTopicFragment extends BkBaseFragment<MyConcernTopicContract.MyConcernTopicPresenter>
        implements MyConcernTopicContract.MyConcernTopicView, View.OnClickListener, ResultTopicAdapter.Listener {
    @BindView(R.id.concernRcView)
    RecyclerView concernRcView;
    @BindView(R.id.mRefreshView)
    PtrBkFrameLayout mRefreshView;

    ResultTopicAdapter myConcernAdapter;
    ResultTopicAdapter recommendAdapter;

    List<TopicBean> myConcernList = new ArrayList<>();
    List<TopicBean> recommendList = new ArrayList<>();
    /**
     * head is the header shown once the followed list has items, and emptyHead replaces it when a
     * refresh returns no topics.
     */
    View head, emptyHead;
    /**
     * varyControl switches the followed list between loading, error and content, varyControl2 does
     * the same for the recommendation list, and varyLoading wraps the footer's change icon and is
     * handed to the presenter with each recommendation fetch.
     */
    VaryControl varyControl, varyControl2, varyLoading;
    /**
     * The 1-based page number last requested, and pagerNum is the page size.
     */
    int index = 1;
    int pagerNum = 10;
    TextView tvChange;
    ImageView ivChange;
    RecyclerView recommendRcView;
    View llRecommend;
    /**
     * True while the head header is attached, so it is added once and not again for every page.
     */
    boolean hasAddHead = false;
    /**
     * Stays true until the first refresh result arrives, so that first result plays no refresh
     * sound.
     */
    boolean isInit = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_concern;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    public static MyConcernTopicFragment newInstance() {
        Bundle args = new Bundle();
        MyConcernTopicFragment fragment = new MyConcernTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MyConcernTopicContract.MyConcernTopicPresenter getPresenter() {
        return new MyConcernTopicPresenter(getActivity(), this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is required for onEventMainThread to receive events, and it is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        varyControl = new VaryControl(concernRcView);
        mRefreshView.setLastUpdateTimeHeaderRelateObject(this);
        mRefreshView.setPtrHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh restarts at page 1, and showMyConcernTopic clears the old items
                // only once that page arrives.
                index = 1;
                mPresenter.getMyConcernTopic(index, pagerNum);
            }
        });
        myConcernAdapter = new ResultTopicAdapter(myConcernList, getResources(), this);
        myConcernAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the request, and a failed load-more lowers it
                // again in showMyConcernTopic so the same page is requested next time.
                index++;
                mPresenter.getMyConcernTopic(index, pagerNum);
            }
        }, concernRcView);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        concernRcView.setLayoutManager(manager);
        concernRcView.setAdapter(myConcernAdapter);
        head = LayoutInflater.from(getActivity()).inflate(R.layout.head_concern, null);
        emptyHead = LayoutInflater.from(getActivity()).inflate(R.layout.head_empty, null);
        TextView textView = (TextView) emptyHead.findViewById(R.id.tv_hint);
        textView.setText("暂时还没有关注的话题");
        // initFooter adds its view to myConcernAdapter, so the adapter must already exist here.
        initFooter();
        index = 1;
        varyControl.showLoading();
        mPresenter.getMyConcernTopic(index, pagerNum);

    }

    @Override
    protected void initListener() {
        myConcernAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TopicDetailsActivity2.start(mContext, myConcernList.get(position).getId(), position);
            }
        });
    }


    @Override
    public void showMyConcernTopic(boolean ifRefresh, TopicPageBean pageBean, String msg) {
        // Old items are cleared only when a page actually came back, so a failed refresh keeps
        // what was already shown.
        if (ifRefresh) {
            varyControl.restore();
            mRefreshView.refreshComplete();
            if (pageBean != null) {
                myConcernList.clear();
            }
            if(!isInit) {
                SoundPlayUtils.playRefresh();
            }else {
                isInit=false;
            }
        }
        if (pageBean != null) {
            if (pageBean.getData() != null && pageBean.getData().size() != 0) {
                myConcernList.addAll(pageBean.getData());
                // The header goes in on the first non-empty result and replaces the empty header
                // if it was showing.
                if (!hasAddHead && myConcernList.size() != 0) {
                    myConcernAdapter.removeAllHeaderView();
                    myConcernAdapter.addHeaderView(head);
                    hasAddHead = true;
                }
                myConcernAdapter.notifyDataSetChanged();
                // Paging ends once the list holds every record the server reports; with
                // recordCount 23 and pagerNum 10, pages 1 and 2 reach 20 and call
                // loadMoreComplete, and page 3 reaches 23 and calls loadMoreEnd.
                if (myConcernList.size() == pageBean.getRecordCount()) {
                    myConcernAdapter.loadMoreEnd(false);
                } else {
                    myConcernAdapter.loadMoreComplete();
                }
            } else {
                // An empty page during load-more means there is no more data, while an empty
                // refresh swaps in the empty header.
                if (!ifRefresh) {
                    myConcernAdapter.loadMoreEnd(false);
                } else {
                    myConcernAdapter.removeAllHeaderView();
                    myConcernAdapter.addHeaderView(emptyHead);
                    // Resetting the flag lets the next non-empty result put head back in place of
                    // emptyHead.
                    hasAddHead = false;
                    myConcernAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // A null page means the request failed: load-more undoes its increment, and a failed
            // refresh that kept items sets index to the number of pages already held, for example
            // 23 items give (23 + 9) / 10 = 3.
            if (!ifRefresh) {
                index--;
            } else if (myConcernList.size() != 0) {
                index = (myConcernList.size() + pagerNum - 1) / pagerNum;
            }
            // The full error view is used only when there is nothing to show; otherwise only the
            // load-more footer reports the failure.
            if (myConcernList.size() == 0) {
                varyControl.showError(null);
            } else {
                myConcernAdapter.loadMoreFail();
            }
        }
        // With five or more followed topics the recommendation block is hidden; below that, paging
        // is ended and a fresh batch of recommendations is requested.
        if (myConcernList.size() >= 5) {
            llRecommend.setVisibility(View.GONE);
        } else {
            myConcernAdapter.loadMoreEnd(true);
            llRecommend.setVisibility(View.VISIBLE);
            mPresenter.getRecommendTopic(varyLoading);
        }
    }


    @Override
    public void showRecommendTopic(List<TopicBean> data, String str) {
        // The list is cleared before the null check, so a failed fetch leaves no recommendations
        // behind the error view.
        recommendList.clear();
        if (data != null) {
            varyControl2.restore();
            recommendList.addAll(data);
            recommendAdapter.notifyDataSetChanged();
        } else {
            varyControl2.showError(null);
        }
    }

    @Override
    public void concernTopicResult(AttentionView attentionView, boolean b, int state, TopicBean data, String msg) {
        // The button was disabled in concernTopic, and it is re-enabled here whether or not the
        // request succeeded.
        attentionView.setEnabled(true);
        if (!b) {
            return;
        }
        // 1 means follow and 0 means unfollow, matching the values concernTopic passes to
        // attentionTopic.
        if (state == 1) {
            data.setConcern(true);
        } else {
            data.setConcern(false);
        }
        //发通知 更新其他界面
        EventBus.getDefault().post(ConcernEvent.getTopicEvent(state, data, -1));
    }

    /**
     * Builds the footer that holds the recommendation list and its change controls, and adds it
     * below the followed list so both scroll inside concernRcView.
     */
    public void initFooter() {
        View foot = LayoutInflater.from(getActivity()).inflate(R.layout.foot_my_concern, null);
        tvChange = (TextView) foot.findViewById(R.id.tv_change);
        ivChange = (ImageView) foot.findViewById(R.id.iv_change);
        recommendRcView = (RecyclerView) foot.findViewById(R.id.recommendRcView);
        llRecommend = foot.findViewById(R.id.ll_recommend);
        varyControl2 = new VaryControl(recommendRcView);
        // The loading indicator on the change icon is sized at 20dp, converted to pixels.
        varyLoading = new VaryControl(ivChange,ConvertUtils.dip2px(20.0F));
        tvChange.setOnClickListener(this);
        ivChange.setOnClickListener(this);
        recommendAdapter = new ResultTopicAdapter(recommendList, getResources(), this);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recommendRcView.setLayoutManager(manager);
        // Nested scrolling is off because this list sits inside the footer of the outer
        // RecyclerView, which does the scrolling.
        recommendRcView.setNestedScrollingEnabled(false);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Debuger.printfLog("recommendAdapter", "position=" + myConcernList.size());
                TopicDetailsActivity2.start(mContext, recommendList.get(position).getId(), myConcernList.size());
            }
        });
        recommendRcView.setAdapter(recommendAdapter);
        myConcernAdapter.addFooterView(foot);
    }


    @Override
    public void concernTopic(final AttentionView attentionView, int adapterPosition, final TopicBean item) {
        // Unfollowing asks for confirmation first, while following is sent at once; the button
        // stays disabled until concernTopicResult re-enables it.
        if (item.isConcern()) {
            BkAlertDialog.createConcernDialog(getActivity(), new BkAlertDialog.BtnClickListener() {
                @Override
                public void onClickBtn(BkAlertDialog dialog) {
                    dialog.dismiss();
                    attentionView.setEnabled(false);
                    mPresenter.attentionTopic(0, attentionView, item);
                }
            }).show();
        } else {
            attentionView.setEnabled(false);
            mPresenter.attentionTopic(1, attentionView, item);
        }
    }

    @Override
    public void onClick(View view) {
        // The icon and the text both request a new batch of recommendations.
        switch (view.getId()) {
            case R.id.iv_change:
            case R.id.tv_change:
                mPresenter.getRecommendTopic(varyLoading);
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConcernEvent event) {
        Debuger.printfLog("ConcernEvent", event.toString());
        // Only events keyed "TOPIC" are handled, and topics are matched against the lists with
        // equals.
        if (event.getKey().equals("TOPIC")) {
            TopicBean findTopic = null;
            boolean isHave = false;

            // On a follow, a topic already in the followed list is marked and its count raised,
            // and only its row is redrawn; the header count is added because adapter positions
            // include headers.
            if (event.getState() == 1) {
                int size=myConcernList.size();
                for (int i = 0; i < size; i++) {
                    TopicBean post = myConcernList.get(i);
                    if (post.equals(event.getData())) {
                        post.setConcern(true);
                        post.setConcernNum(post.getConcernNum() + 1);
                        myConcernAdapter.notifyItemChanged(i + myConcernAdapter.getHeaderLayoutCount(), "concern");
                        isHave = true;
                        break;
                    }
                }
                // Otherwise, a matching recommendation is moved to the end of the followed list.
                if (!isHave) {
                    int size2=recommendList.size();
                    for (int i = 0; i < size2; i++) {
                        TopicBean topic = recommendList.get(i);
                        if (topic.equals(event.getData())) {
                            findTopic = topic;
                            break;
                        }
                    }
                    if (findTopic != null) {
                        // move the followed topic from the recommendations into the followed list
                        recommendList.remove(findTopic);
                        myConcernList.add(findTopic);
                        // A size of 1 means this is the first followed topic, so head takes the
                        // place of any empty header.
                        if (!hasAddHead && myConcernList.size() == 1) {
                            myConcernAdapter.removeAllHeaderView();
                            myConcernAdapter.addHeaderView(head);
                            hasAddHead = true;
                        }
                        recommendAdapter.notifyDataSetChanged();
                        myConcernAdapter.notifyDataSetChanged();
                        final TopicBean finalFindTopic = findTopic;
                        // This update is posted to the view's queue so it runs after the full
                        // redraw above; it marks the last row, offset by the header count.
                        concernRcView.post(new Runnable() {
                            @Override
                            public void run() {
                                finalFindTopic.setConcern(true);
                                finalFindTopic.setConcernNum(finalFindTopic.getConcernNum() + 1);
                                myConcernAdapter.notifyItemChanged(myConcernList.size() - 1 + myConcernAdapter.getHeaderLayoutCount(), "concern");
                            }
                        });

                        // When the last recommendation has been moved out, a new batch is fetched.
                        if (recommendList.size() == 0) {
                            mPresenter.getRecommendTopic(varyLoading);
                        }
                    }
                }
            } else {
                // On an unfollow, the topic stays in the followed list, marked as not followed
                // with its count lowered, and the whole list is redrawn.
                int size=myConcernList.size();
                for (int i = 0; i < size; i++) {
                    TopicBean post = myConcernList.get(i);
                    if (post.equals(event.getData())) {
                        post.setConcern(false);
                        post.setConcernNum(post.getConcernNum() - 1);
                        myConcernAdapter.notifyDataSetChanged();
                        isHave = true;
                        break;
                    }
                }
                // If the topic is not in the followed list, the matching recommendation is updated
                // instead.
                if (!isHave) {
                    int size2=recommendList.size();
                    for (int i = 0; i < size2; i++) {
                        TopicBean topic = recommendList.get(i);
                        if (topic.equals(event.getData())) {
                            topic.setConcern(false);
                            topic.setConcernNum(topic.getConcernNum() - 1);
                            recommendAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }


        }
    }
}
