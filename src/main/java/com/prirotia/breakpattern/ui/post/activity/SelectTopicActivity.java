/*
 * Lets the user pick a topic and hands it back to the caller through setResult under the "topic"
 * extra. Browsing loads in two steps. requestMoreUsedTopic fills topicList with a "most used"
 * header and its items. Its callback then requests page 1 of all topics, which adds a "hot" header
 * and paged items. While browsing, adapterData mirrors topicList. A search replaces adapterData
 * with keyword pages and turns the header decoration off. Clearing the key restores the saved
 * topicList. Follow and unfollow go through the presenter, and the ConcernEvent posted afterwards
 * also comes back to this activity to update the counts.
 */
package com.prirotia.breakpattern.ui.post.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.common.itemdecoration.itemhead.ItemHeaderDecoration;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.entity.topic.TopicPageBean;
import com.prirotia.breakpattern.ui.post.adapter.SelectTopicAdapter;
import com.prirotia.breakpattern.ui.post.presenter.TopicActivityContract;
import com.prirotia.breakpattern.ui.post.presenter.TopicActivityPresenter;
import com.prirotia.breakpattern.ui.topic.activity.CreateTopicActivity;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.breakpattern.widget.BkSearchView;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.StatusBarUtil;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  选择话题
 */
public class SelectTopicActivity extends BkBaseActivity<TopicActivityPresenter> implements TopicActivityContract.TopicView, BkSearchView.Listener, SelectTopicAdapter.Listener {

    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.searchView)
    BkSearchView searchView;
    @BindView(R.id.m_rc_view)
    RecyclerView mRcView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * The adapter and ItemHeaderDecoration share the adapterData list. Its contents are cleared
     * and refilled in place and the list is never reassigned, so both always see the current rows.
     */
    SelectTopicAdapter adapter;
    List<TopicBean> adapterData;

    /**
     * Holds the browse list, headers included, so a cleared search can be undone without fetching
     * again.
     */
    List<TopicBean> topicList = new ArrayList<>();

    List<TopicBean> searchData = new ArrayList<>();

    ItemHeaderDecoration decoration;

    VaryControl varyControl;

    /**
     * Page number for the browse list. It starts at 1, grows on each load-more and steps back when
     * a load-more fails; searchIndex does the same for search pages.
     */
    private int index = 1;
    private int searchIndex = 1;

    /**
     * Decides which paging call load-more makes. It is set only once a search result arrives and
     * cleared when the key is emptied.
     */
    boolean dataIsSearch = false;

    /**
     * The last key typed. It is also passed to CreateTopicActivity so a new topic can start from
     * the search text.
     */
    String searchKey;


    /**
     * The caller receives the chosen topic in its onActivityResult under the given requestCode.
     */
    public static void startTopicActivity(Activity activity, int requestCode, ArrayList<TopicBean> data){
        Intent intent = new Intent(activity,SelectTopicActivity.class);
        intent.putExtra("topics",data);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Returns without doing anything when the fragment is not attached to an activity, and the
     * result goes to the fragment rather than to its activity.
     */
    public static void start(Fragment fragment, int requestCode, ArrayList<TopicBean> topics) {
        if (fragment.getActivity()==null){
            return;
        }
        Intent intent = new Intent(fragment.getActivity(),SelectTopicActivity.class);
        intent.putExtra("topics",topics);
        fragment.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setColor(this, Color.WHITE, 1,true);

    }

    @Override
    protected TopicActivityPresenter getPresenter() {
        return new TopicActivityPresenter(this,this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_select_topic;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        if (adapterData == null) {
            adapterData = new ArrayList<>();
        }
    }

    @Override
    protected void initView() {

        // Paired with the unregister in onDestroy, so ConcernEvents reach this screen while it
        // exists.
        EventBus.getDefault().register(this);
        // 初始化状态布局
        varyControl = new VaryControl(mRcView);
        // 搜索框提示文字
        searchView.setSearchHintText("出格世界 搜你想搜");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRcView.setLayoutManager(layoutManager);

        // 添加 分组头部装饰
        decoration = new ItemHeaderDecoration(this, adapterData);
        mRcView.addItemDecoration(decoration);

        adapter = new SelectTopicAdapter(adapterData,getResources(),this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TopicBean bean = adapterData.get(position);
                // 标题项不可选
                if (bean.getItemType() == 0) {
                    return;
                }
                // Choosing a row returns that bean and closes the picker at once.
                Intent intent = new Intent();
                intent.putExtra("topic", bean);
                setResult(Activity.RESULT_OK, intent);
                finish();


            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more continues whichever list is on screen: keyword pages in search mode,
                // otherwise the browse pages.
                if (dataIsSearch){
                    searchIndex++;
                    mPresenter.getTopicByKeyWord(searchKey,searchIndex);
                }else {
                    index++;
                    mPresenter.requestTopicByPage(index);
                }

            }
        },mRcView);

        // Shown while adapterData is empty, and it offers topic creation.
        adapter.setEmptyView(getResultEmptyView());

        mRcView.setAdapter(adapter);

        // The loading state stays up until showAllTopic calls restore.
        varyControl.showLoading();
        mPresenter.requestMoreUsedTopic();
    }

    public View getResultEmptyView(){
        View view = LayoutInflater.from(this).inflate(R.layout.empty_search_topic,null);
        ImageView ivCreateTopic = view.findViewById(R.id.iv_create_topic);
        ivCreateTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is the one onActivityResult checks for a newly created topic.
                CreateTopicActivity.start(mContext,searchKey,100);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A newly created topic is treated as the selection and returned straight away. A null
        // data intent leaves the picker open.
        if (requestCode==100 && resultCode == RESULT_OK){
            if (data!=null){
                TopicBean topicBean = data.getParcelableExtra("newTopic");
                Intent intent = new Intent();
                intent.putExtra("topic", topicBean);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without an explicit result also reports RESULT_CANCELED under
                // Android's default, so both buttons cancel.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        searchView.setListener(this);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * The first four items are tagged "most used" and the rest "hot". For example, six items give
     * header, 4, header, 2, which is eight rows. Three items give header, 3, then an empty hot
     * header.
     */
    @Override
    public void showTopic(List<TopicBean> data) {
        adapterData.clear();

        // 最常使用
        adapterData.add(TopicBean.getTitleTopicBean("最常使用"));
        for (int i = 0; i < 4 && i < data.size(); i++) {
            TopicBean bean = data.get(i);
            bean.setTag("最常使用");
            adapterData.add(bean);
        }
        // 热门推荐
        adapterData.add(TopicBean.getTitleTopicBean("热门推荐"));
        for (int i = 4; i < data.size(); i++) {
            TopicBean bean = data.get(i);
            bean.setTag("热门推荐");
            adapterData.add(bean);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void showUsedTopic(boolean success, List<TopicBean> data, String content) {
        // Clears keyword highlighting when returning to the browse list.
        adapter.setKeyWord("");
        topicList.clear();
        if (success){
            if (data != null && data.size() != 0) {
                // 最常使用
                topicList.add(TopicBean.getTitleTopicBean("最常使用"));
                // Registers position 0, the first header, with the decoration.
                decoration.addIgnore(0);
                for (int i = 0; i < data.size(); i++) {
                    TopicBean bean = data.get(i);
                    bean.setTag("最常使用");
                    topicList.add(bean);
                }
            }
        }else {
            ToastUtils.showShortToastSafe(content);
            // The retry button reruns the same used-topic request behind a loading state.
            varyControl.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    varyControl.showLoading();
                    mPresenter.requestMoreUsedTopic();
                }
            });
        }
        // Page 1 is requested whether or not the used-topic call succeeded, so the hot list still
        // loads after an error.
        index = 1;
        mPresenter.requestTopicByPage(index);
    }

    @Override
    public void showAllTopic(boolean success,boolean isRefresh, TopicPageBean data, String content) {
        if (success){
            if (isRefresh){
                // 热门推荐
                decoration.addIgnore(topicList.size());
                topicList.add(TopicBean.getTitleTopicBean("热门推荐"));
                adapterData.clear();
                adapterData.addAll(topicList);
            }

            // Each item goes into both lists, which keeps adapterData equal to topicList while
            // browsing.
            for (int i = 0; i < data.getData().size(); i++) {
                TopicBean bean = data.getData().get(i);
                bean.setTag("热门推荐");
                topicList.add(bean);
                adapterData.add(bean);
            }

            // Paging stops when topicList minus two rows equals the server's record count, or when
            // a page comes back empty. Otherwise the adapter is told more may follow.
            if (topicList.size()-2 == data.getRecordCount() || data.getData().size()==0){
                adapter.loadMoreEnd(false);
            }else {
                adapter.loadMoreComplete();
            }
        }else {
            // Only a failed load-more rolls the page back. A failed first page keeps index at 1.
            if (!isRefresh) {
                index--;
            }
            adapter.loadMoreFail();
            ToastUtils.showShortToastSafe(content);
        }
        adapter.notifyDataSetChanged();
        // Replaces the loading or error layout with the list after every page result.
        varyControl.restore();

    }

    @Override
    public void showTopicBySearch(boolean success, boolean isRefresh, TopicPageBean data, String content) {
        if (success){
            if (isRefresh){
                // The first search page switches into search mode, highlights the key and stops
                // the header decoration from drawing. It then clears the browse rows from the
                // shared list.
                dataIsSearch = true;
                adapter.setKeyWord(searchKey);
                decoration.setNeedIgnore(false);
                decoration.setDrawOver(false);
                adapterData.clear();
            }

            adapterData.addAll(data.getData());
            // Paging stops once the rows shown equal recordCount. With 25 records in pages of 10,
            // the third page brings the size to 25 and loadMoreEnd is called.
            if (adapterData.size()==data.getRecordCount() || data.getData().size()==0) {
                adapter.loadMoreEnd(false);
            }else {
                adapter.loadMoreComplete();
            }
            adapter.notifyDataSetChanged();
        }else {
            if (!isRefresh) {
                // Undoes the increment made by the failed load-more.
                searchIndex--;
            }
            adapter.loadMoreFail();
            ToastUtils.showShortToastSafe(content);

        }
    }

    @Override
    public void showError(int code, String errorMsg) {
        ToastUtils.showShortToastSafe(errorMsg);
    }

    @Override
    public void concernTopicResult(AttentionView attentionView,boolean success, int state, TopicBean topicBean, String error) {
        // Re-enables the button that concernTopic disabled before calling the presenter.
        attentionView.setEnabled(true);
        if (!success) {
            ToastUtils.showShortToastSafe(error);
            return;
        }
        // A state of 1 marks the topic followed, and any other value marks it unfollowed.
        if (state==1){
            topicBean.setConcern(true);
        }else {
            topicBean.setConcern(false);
        }
        // This activity is subscribed too, so onEventMainThread receives this post and updates the
        // row's count.
        EventBus.getDefault().post(ConcernEvent.getTopicEvent(state,topicBean,-1));
    }

    @Override
    public void search(String key) {
        this.searchKey = key;
        // 搜索词清空时恢复话题列表
        if (TextUtils.isEmpty(searchKey) && dataIsSearch) {
            adapterData.clear();
            adapter.setKeyWord("");
            adapterData.addAll(topicList);
            dataIsSearch = false;

            decoration.setNeedIgnore(true);
            decoration.setDrawOver(true);
            adapter.notifyDataSetChanged();
        }else if (!TextUtils.isEmpty(searchKey)) {
            // Each new key restarts at page 1. The screen switches into search mode only when
            // showTopicBySearch gets a successful first page.
            searchIndex = 1;
            mPresenter.getTopicByKeyWord(key,searchIndex);
        }

    }

    @Override
    public void concernTopic(AttentionView attentionView, int i, TopicBean item) {
        // Unfollowing asks for confirmation first, while following is sent immediately. In both
        // cases the button stays disabled until concernTopicResult.
        if (item.isConcern()) {
            BkAlertDialog.createConcernDialog(this, new BkAlertDialog.BtnClickListener() {
                @Override
                public void onClickBtn(BkAlertDialog bkAlertDialog) {
                    bkAlertDialog.dismiss();
                    attentionView.setEnabled(false);
                    // 0 here and 1 below choose unfollow and follow in the presenter call.
                    mPresenter.attentionTopic(0,attentionView,item);
                }
            }).show();
        }else {
            attentionView.setEnabled(false);
            mPresenter.attentionTopic(1,attentionView,item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConcernEvent event) {
        Debuger.printfLog("ConcernEvent",event.toString());
        // Only "TOPIC" events are handled. Every row equal to the event's topic is updated, and
        // its count moves by one per event in the event's direction.
        if (event.getKey().equals("TOPIC")) {
            TopicBean temp = (TopicBean) event.getData();
            for (int i = 0; i < adapterData.size(); i++) {
                TopicBean bean = adapterData.get(i);
                if (bean.equals(temp)) {
                    if (bean.equals(temp)) {
                        if (temp.isConcern()) {
                            bean.setConcern(true);
                            bean.setConcernNum(bean.getConcernNum()+1);
                        }else {
                            bean.setConcern(false);
                            bean.setConcernNum(bean.getConcernNum()-1);
                        }
                        // The "concern" payload asks for a partial rebind of that row instead of a
                        // full redraw.
                        adapter.notifyItemChanged(i,"concern");
                    }
                }
            }
        }
    }

}
