/*
 * Topic search page with two layouts. The idle layout shows hot topics, and the result layout
 * shows a paged list of topics matching the search key. The presenter fetches both lists and
 * answers through showHotTopic and showTopicResult. mPage carries the page number between
 * searchByKey, the load-more listener and the error callback. Follow and unfollow go from
 * concernTopic to the presenter, then to concernTopicResult, which posts a ConcernEvent.
 * onEventMainThread then adjusts the follow count in whichever list the current state shows. The
 * host is told result counts through Listener.
 */
package com.prirotia.breakpattern.ui.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.entity.search.HotTopicEntity;
import com.prirotia.breakpattern.entity.search.ResultTopicEntity;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.ui.search.adapter.ResultTopicAdapter;
import com.prirotia.breakpattern.ui.search.presenter.TopicContract;
import com.prirotia.breakpattern.ui.search.presenter.TopicFragmentPresenter;
import com.prirotia.breakpattern.ui.topic.activity.CreateTopicActivity;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.module_lib.db.SearchDb;
import com.prirotia.module_lib.utils.Debuger;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 话题搜索
 */
public class FragmentSearchTopic extends BaseSearchFragment<TopicContract.TopicPresenter> implements TopicContract.TopicView, ResultTopicAdapter.Listener {
    /**
     * Request code for topic creation. When it comes back with RESULT_OK, onActivityResult runs
     * the search again from page 1.
     */
    public final int CODE_CREATE_TOPIC = 100;
    @BindView(R.id.tv_hot_search)
    TextView tvHotSearch;
    @BindView(R.id.mRecyclerHot)
    RecyclerView mRecyclerHot;
    @BindView(R.id.mRecyclerHistory)
    RecyclerView mRecyclerHistory;
    @BindView(R.id.mSearchLayout)
    LinearLayout mSearchLayout;
    @BindView(R.id.mResultView)
    RecyclerView mResultView;
    ResultTopicAdapter hotTopicAdapter;
    ResultTopicAdapter resultTopicAdapter;
    /**
     * The adapters display these same lists, which are changed in place. Each change must be
     * followed by a notify call on the matching adapter.
     */
    ArrayList<TopicBean> hotList = new ArrayList<>();
    List<TopicBean> resultList = new ArrayList<>();

    /**
     * _IDLE shows the hot layout and _RESULT shows the result list. searchState is saved in
     * onSaveInstanceState and restored in initVariables.
     */
    private final int _IDLE = 0;
    private final int _RESULT = 1;
    public int searchState = _IDLE;
    /**
     * Result page number, starting at 1. Load-more increments it, each new search resets it to 1,
     * and a failed load-more steps it back.
     */
    private int mPage = 1;

    /**
     * Taken from the attaching Context when that Context implements Listener, or set through
     * setListener. It may be null, so every use checks for null.
     */
    Listener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    //创建页面，并传递参数
    public static FragmentSearchTopic newInstance() {

        Bundle args = new Bundle();

        FragmentSearchTopic fragment = new FragmentSearchTopic();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_topic;
    }

    @Override
    protected TopicContract.TopicPresenter getPresenter() {
        return new TopicFragmentPresenter(getActivity(),this);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the key written in onSaveInstanceState. initView later shows the layout for
            // whatever searchState holds.
            searchState = savedInstanceState.getInt("state");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("state", searchState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        // Both adapters are built before the hot request is made and before the state's layout is
        // shown.
        initHot();
        initResult();
        mPresenter.requestHot();
        updateState(searchState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receives ConcernEvent posts. It is unregistered in onDestroy so the bus drops its
        // reference to this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initResult() {
        resultTopicAdapter = new ResultTopicAdapter(resultList, getResources(), this);
        // Shown when the result list is empty. It offers to create a topic from the current key.
        resultTopicAdapter.setEmptyView(getResultEmptyView());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mResultView.setLayoutManager(mLayoutManager);
        mResultView.setAdapter(resultTopicAdapter);
    }

    public View getResultEmptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_search_topic, null);
        ImageView mCreateTopicView = view.findViewById(R.id.iv_create_topic);
        mCreateTopicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result with CODE_CREATE_TOPIC, so the results can be refreshed
                // after the topic is created.
                CreateTopicActivity.start(FragmentSearchTopic.this, searchKey, CODE_CREATE_TOPIC);
            }
        });
        return view;
    }

    public void initHot() {
        // Stays hidden until showHotTopic receives at least one hot topic.
        tvHotSearch.setVisibility(View.GONE);
        hotTopicAdapter = new ResultTopicAdapter(hotList, getResources(), this, true);
        LinearLayoutManager mHotLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerHot.setLayoutManager(mHotLayoutManager);
        mRecyclerHot.setAdapter(hotTopicAdapter);
    }

    @Override
    protected void initListener() {
        hotTopicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Click positions index the list the adapter displays, so the topic id comes
                // straight from hotList or resultList.
                TopicDetailsActivity2.start(mContext, hotList.get(position).getId());

            }
        });
        resultTopicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TopicDetailsActivity2.start(mContext, resultList.get(position).getId());
            }
        });
    }

    //更细视图样式状态
    public void updateState(int state) {
        // Only the two known states change visibility. Any other value is stored but leaves the
        // layout as it is.
        searchState = state;
        switch (searchState) {
            case _IDLE:
                mSearchLayout.setVisibility(View.VISIBLE);
                mResultView.setVisibility(View.GONE);
                if (listener != null) {
                    // The idle state has no results, so the host's topic count is reset to 0.
                    listener.updateTopicSearch(0);
                }
                break;
            case _RESULT:
                mSearchLayout.setVisibility(View.GONE);
                mResultView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void showHotTopic(HotTopicEntity entity) {
        // Clearing first makes a repeated response replace the list instead of adding to it.
        hotList.clear();
        if (hotTopicAdapter != null) {
            hotList.addAll(entity.getData());
            if(hotList.size()!= 0){
                tvHotSearch.setVisibility(View.VISIBLE);
            }
            hotTopicAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void requestHotError(int errCode, String errorMsg) {

    }

    @Override
    public void showTopicResult(ResultTopicEntity.DataBeanX resultEntity, boolean isRefresh) {
        if (isRefresh) {
            // A fresh search reinstalls the load-more listener. Each trigger advances mPage and
            // requests the next page with isRefresh false, and that answer arrives back here.
            resultTopicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    mPage++;
                    mPresenter.getTopicByKey(searchKey,mPage, false);
                }
            }, mResultView);
        }
        // Every response switches to the result layout, even one with a null entity.
        updateState(_RESULT);
        resultTopicAdapter.loadMoreComplete();
        if (resultEntity != null) {
            // A refresh replaces resultList, while later pages are appended to it.
            if (isRefresh) {
                resultList.clear();
            }
            resultList.addAll(resultEntity.getData());
            if (isRefresh){
                resultTopicAdapter.notifyDataSetChanged();
            }
            else {
                resultTopicAdapter.notifyDataSetChanged();
                // Paging ends when the loaded count reaches the total or a page comes back empty.
                // For example, with a recordCount of 25, loadMoreEnd runs once resultList holds
                // 25 items. The check runs only on appended pages.
                if (resultEntity.getData().isEmpty() || resultList.size() >= resultEntity.getRecordCount()){
                    resultTopicAdapter.loadMoreEnd(true);
                }else {
                    resultTopicAdapter.loadMoreComplete();
                }
            }

            // The host gets the server's total recordCount, not the number loaded. For example, it
            // gets 25 even while only 10 rows are shown.
            if (listener != null)
                listener.updateTopicSearch(resultEntity.getRecordCount());
        } else {
            if (listener != null)
                listener.updateTopicSearch(0);
        }
    }

    @Override
    public void requestResultError(int errCode, String errorMsg, boolean isRefresh) {
        // A failed load-more undoes the page step. For example, if page 3 fails, mPage returns to
        // 2, and the next trigger asks for page 3 again.
        if (!isRefresh && mPage > 1) {
            mPage--;
        }
        resultTopicAdapter.loadMoreComplete();
    }

    @Override
    protected void searchByKey(String searchKey) {
        mPage = 1;
        if (!TextUtils.isEmpty(searchKey)) {
            if (resultTopicAdapter !=null){
                resultTopicAdapter.updateKeyword(searchKey);
            }
            mPresenter.getTopicByKey(searchKey, mPage, true);
            // This assignment changes only the parameter, which shadows the searchKey field. Only
            // the history entry loses its single quotes; the request above used the key unchanged.
            searchKey = searchKey.replace("'"," ");
            SearchDb.getInstance(getActivity()).insertData(searchKey);
        } else {
            // An empty key returns to the hot topic layout.
            updateState(_IDLE);
        }
    }

    @Override
    public void concernTopicResult(AttentionView attentionView, boolean isSuccess, int type, TopicBean item, String errorMsg) {
        // Re-enables the view that concernTopic disabled, whether or not the request succeeded. On
        // failure the item is left unchanged.
        attentionView.setEnabled(true);
        if (!isSuccess) {
            return;
        }
        // Type 1 means follow and any other value means unfollow, matching the 1 and 0 passed by
        // concernTopic.
        if (type == 1) {
            item.setConcern(true);
        } else {
            item.setConcern(false);

        }
        //同步其他tab关注状态(0 :取消关注 1:添加关注)
        EventBus.getDefault().post(ConcernEvent.getTopicEvent(type, item,-1));
    }

    @Override
    public void concernTopic(final AttentionView attentionView, final int type, final TopicBean item) {
        // Unfollowing asks for confirmation first, while following goes straight to the presenter.
        // In both cases the view stays disabled until concernTopicResult runs.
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

    public Listener getListener() {
        return listener;
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public FragmentSearchTopic setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_CREATE_TOPIC && resultCode == Activity.RESULT_OK) {
            mPage = 1;
            mPresenter.getTopicByKey(searchKey, mPage, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConcernEvent event) {
        Debuger.printfLog("ConcernEvent", event.toString());
        String key = event.getKey();
        Object object = event.getData();
        // Only TOPIC events are handled, and their data is cast to TopicBean.
        if (!key.equals("TOPIC")) {
            return;
        }
        TopicBean topicBean = (TopicBean) object;
        // Only the list for the current state is updated, with matches found by TopicBean.equals.
        // Each match moves its count by one: a topic showing 12 followers goes to 13 on follow and
        // to 11 on unfollow.
        if (searchState == _IDLE) {
            for (int i = 0, size = hotList.size(); i < size; i++) {
                TopicBean bean = hotList.get(i);
                if (bean.equals(topicBean)) {
                    if (topicBean.isConcern()) {
                        bean.setConcern(true);
                        bean.setConcernNum(bean.getConcernNum() + 1);
                    } else {
                        bean.setConcern(false);
                        bean.setConcernNum(bean.getConcernNum() - 1);
                    }
                    // The "concern" payload is passed along to the adapter's rebind of this row.
                    hotTopicAdapter.notifyItemChanged(i, "concern");
                }
            }
        } else {
            for (int i = 0, size = resultList.size(); i < size; i++) {
                TopicBean bean = resultList.get(i);
                if (bean.equals(topicBean)) {
                    if (bean.equals(topicBean)) {
                        if (topicBean.isConcern()) {
                            bean.setConcern(true);
                            bean.setConcernNum(bean.getConcernNum() + 1);
                        } else {
                            bean.setConcern(false);
                            bean.setConcernNum(bean.getConcernNum() - 1);
                        }
                        resultTopicAdapter.notifyItemChanged(i, "concern");
                    }
                }
            }
        }
    }

    /**
     * Implemented by the host. updateTopicSearch receives the total result count, or 0 when the
     * page is idle or a search returns no entity.
     */
    public interface Listener {
        void onHotItemClick(String name);

        void updateTopicSearch(int num);
    }
}
