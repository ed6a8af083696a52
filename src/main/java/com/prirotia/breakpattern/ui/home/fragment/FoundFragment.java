/*
 * Shows a scrolling list of topics under an ad banner header, loads the topics from the presenter
 * page by page, and keeps each topic's follow state current. initView builds the adapter, adds the
 * banner header through initHead, attaches a decoration that draws one section title over the
 * topic rows, and then asks for page 1. Load-more requests raise the shared page counter, and
 * showTopic either replaces or appends to adapterData, lowering the counter again when a page is
 * empty or fails. Follow taps go through concernTopic to the presenter, concernTopicResult posts a
 * ConcernEvent, and onEventMainThread applies such events to the matching row; it is registered on
 * EventBus from initView until onDestroyView.
 */
package com.prirotia.breakpattern.ui.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.breakpattern.common.itemdecoration.PowerGroupListener;
import com.prirotia.breakpattern.common.itemdecoration.SectionDecoration;
import com.prirotia.breakpattern.entity.ADBean;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.entity.push.ActionBean;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.ui.home.presenter.FoundContract;
import com.prirotia.breakpattern.ui.home.presenter.FoundPresenter;
import com.prirotia.breakpattern.ui.home.view.HomeLoadMoreView;
import com.prirotia.breakpattern.ui.search.activity.SearchActivity;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.ui.topic.adapter.TopicListAdapter;
import com.prirotia.breakpattern.utils.BkActionUtils;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.breakpattern.widget.banner.Banner;
import com.prirotia.breakpattern.widget.banner.ImageLoader;
import com.prirotia.breakpattern.widget.banner.OnBannerListener;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.GsonUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view through showAD, showTopic and concernTopicResult, and as the
 * adapter's listener for follow taps through concernTopic.
 */
public class FoundFragment extends BkBaseFragment<FoundContract.FoundPresenter> implements FoundContract.FoundView, TopicListAdapter.Listener {
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.v_title_line)
    View vTitleLine;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    TopicListAdapter topicListAdapter;
    /**
     * Backing list handed to TopicListAdapter; it is changed in place rather than replaced, and
     * each change is followed by a notify call on the adapter.
     */
    List<TopicBean> adapterData = new ArrayList<>();

    /**
     * Latest ad list; the banner click handler reads this field at click time, so a clicked
     * position indexes whichever list showAD stored last.
     */
    List<ADBean> adBeanList;
    Banner banner;

    /**
     * Last page requested. It starts at 1, goes up before each load-more request, and goes back
     * down when that page comes back empty or fails, so the next scroll retries the same page
     * number.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_found2;
    }

    @Override
    protected FoundContract.FoundPresenter getPresenter() {
        return new FoundPresenter(mContext, this);
    }



    @Override
    protected void initVariables(Bundle bundle) {

    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroyView; EventBus throws if the same
        // subscriber registers twice, so these two calls must stay paired for each view lifecycle.
        EventBus.getDefault().register(this);


        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.start(mContext);
            }
        });



        topicListAdapter = new TopicListAdapter(adapterData, this);
        topicListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's position is the data index with the header already excluded, so
                // it indexes adapterData directly.
                int id = adapterData.get(position).getId();
                TopicDetailsActivity2.start(mContext, id);
            }
        });

        topicListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before asking; showTopic lowers it again if the request
                // yields nothing, so a failing page 3 returns the counter to 2.
                page++;
                mPresenter.requestTopic(page);
            }
        }, mRecyclerView);

        // Lets the banner header stay visible together with the empty view when there are no
        // topics.
        topicListAdapter.setHeaderAndEmpty(true);
        // Must come after the adapter is created, because initHead adds its header to
        // topicListAdapter.
        initHead();

        topicListAdapter.setLoadMoreView(new HomeLoadMoreView());
        mRecyclerView.setAdapter(topicListAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(initDecoration());

        // Reset before the first request so that a rebuilt view starts again at page 1, and
        // showTopic then clears the old rows.
        this.page = 1;
        mPresenter.requestTopic(page);
    }

    private void initHead() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.head_home_found, null);
        banner = headView.findViewById(R.id.mBanner);
        topicListAdapter.addHeaderView(headView);
        // Banner content arrives later in showAD, so the banner field must already be set when
        // that callback runs.
        mPresenter.requestAD();

    }


    private RecyclerView.ItemDecoration initDecoration(){
        // The group title band is 45 dp, converted to pixels for the decoration.
        SectionDecoration decoration = SectionDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                // Adapter position 0 holds the banner header added in initHead, so it gets no
                // group name; every later position shares the one name.
                if(position == 0){
                    return null;
                }

                return "话题广场";
            }

            @Override
            public View getGroupView(int position) {
                if(position == 0){
                    return null;
                }

                // A fresh title view is inflated on each call, and its text is set to the same
                // string that getGroupName returns.
                View headView = getLayoutInflater().inflate(R.layout.head_found_topic_title, null, false);
                TextView tvTitleName = headView.findViewById(R.id.tv_title_name);
                tvTitleName.setText("话题广场");

                return headView;
            }
        }).setGroupHeight(ConvertUtils.dip2px(45)).build();
        return decoration;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }




    @Override
    protected void initListener() {

    }

    /*************************
     * 显示广告
     ****************************/
    @Override
    public void showAD(boolean success, List<ADBean> adBeanList, String msg) {

        // The ad result can arrive after the host activity is gone or finishing, and in that case
        // the banner is left untouched.
        if (null == getActivity() || getActivity().isFinishing())
            return;

        // The list is stored before the success check, so the click handler always sees the list
        // from the latest call.
        this.adBeanList = adBeanList;
        if (success) {
            // Images rotate every 3000 ms. Each item is an ADBean, and the loader casts the path
            // object back to one to load its URL.
            banner
                    .setImages(adBeanList)
                    .setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            ADBean bean = (ADBean) path;
                            GlideApp.with(imageView).load(bean.getUrl()).centerCrop(5).into(imageView);
                        }
                    })
                    .setDelayTime(3000)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            if (getActivity() == null || getActivity().isFinishing())
                                return;
                            // The ad's direction string is parsed as JSON into an ActionBean,
                            // which BkActionUtils then acts on for the host activity.
                            ActionBean bean = GsonUtils.json2bean(FoundFragment.this.adBeanList.get(position).getDirection(), ActionBean.class);
                            BkActionUtils.dealAction(getActivity(), bean);
                        }
                    })
                    .start();
        } else {
            ToastUtils.showShortToastSafe(msg);
        }
    }

    /*************************
     * 顯示話題
     ****************************/
    @Override
    public void showTopic(boolean success, List<TopicBean> topicBeanList, int requestPage, String msg) {

        if (success) {
            // Page 1 replaces the rows, for example after the reset in initView; later pages
            // append to them.
            if (requestPage == 1) {
                adapterData.clear();
                adapterData.addAll(topicBeanList);
            } else {
                adapterData.addAll(topicBeanList);
            }
            topicListAdapter.notifyDataSetChanged();

            // An empty page marks the end of the list, so the counter goes back to the last page
            // that had data.
            if (topicBeanList == null || topicBeanList.size() == 0) {
                if (this.page > 1)
                    this.page--;
                // The flag tells loadMoreEnd to hide the end footer when fewer than 5 rows exist.
                // With 3 rows it passes true and the footer is gone; with 12 rows it passes false
                // and the no-more footer shows.
                topicListAdapter.loadMoreEnd(adapterData.size() >= 5 ? false : true);
            } else {
                topicListAdapter.loadMoreComplete();
            }
        } else {
            // On failure the counter is rolled back as well, and loadMoreFail leaves the footer in
            // a state from which the same page can be requested again.
            if (this.page > 1)
                this.page--;
            topicListAdapter.loadMoreFail();
            ToastUtils.showShortToastSafe(msg);
        }


    }

    /*************************
     * 处理关注话题结果
     ****************************/
    @Override
    public void concernTopicResult(AttentionView attentionView, boolean success, int requestCode, TopicBean topicBean, String msg) {
        // Re-enables the button that concernTopic disabled, whether or not the request succeeded.
        attentionView.setEnabled(true);
        if (!success) {
            ToastUtils.showShortToastSafe(msg);
            return;
        }
        // requestCode 1 is the follow request sent by concernTopic, and 0 is the unfollow request.
        if (requestCode == 1) {
            topicBean.setConcern(true);
        } else {
            topicBean.setConcern(false);
        }
        // No row or count is changed here; the list changes only when onEventMainThread handles
        // the posted ConcernEvent.
        EventBus.getDefault().post(ConcernEvent.getTopicEvent(requestCode, topicBean, -1));
    }

    /****************************意图关注话题******************************/
    @Override
    public void concernTopic(AttentionView attentionView, int type, TopicBean topicBean) {
        // Unfollowing asks for confirmation first. The dialog's left button sends type 0 and
        // disables the button until concernTopicResult runs.
        if (topicBean.isConcern()) {
            new BkAlertDialog(mContext)
                    .setHintText(R.string.alert_cancel_follow_hint)
                    .setLeftString(R.string.alert_cancel_follow_left)
                    .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog dialog) {
                            attentionView.setEnabled(false);
                            mPresenter.concernTopic(0, attentionView, topicBean);
                            dialog.dismiss();
                        }
                    })
                    .setRightString(R.string.alert_cancel_follow_right)
                    .show();
        } else {
            attentionView.setEnabled(false);
            // isConcern is false in this branch, so the type sent is always 1, which is the follow
            // request.
            mPresenter.concernTopic(topicBean.isConcern() ? 0 : 1, attentionView, topicBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConcernEvent event) {
        Debuger.printfLog("ConcernEvent", event.toString());
        // 主页刷新关注状态
        if (event.getKey().equals("TOPIC")) {
            if (event.getState() == 1) {
                int size = adapterData.size();
                for (int i = 0; i < size; i++) {
                    TopicBean eventTopicBean = adapterData.get(i);
                    // Matching uses TopicBean.equals, and only the first match is updated before
                    // the method returns.
                    if (eventTopicBean.equals(event.getData())) {
                        eventTopicBean.setConcern(true);
                        eventTopicBean.setConcernNum(eventTopicBean.getConcernNum() + 1);

                        // Adapter positions include the header, so the data index is shifted: with
                        // one header, index 2 is position 3. The "concern" payload lets the row
                        // rebind only that part.
                        topicListAdapter.notifyItemChanged(i + topicListAdapter.getHeaderLayoutCount(), "concern");
                        return;
                    }
                }
            } else {
                int size = adapterData.size();
                for (int i = 0; i < size; i++) {
                    TopicBean eventTopicBean = adapterData.get(i);
                    if (eventTopicBean.equals(event.getData())) {
                        eventTopicBean.setConcern(false);
                        eventTopicBean.setConcernNum(eventTopicBean.getConcernNum() - 1);

                        // Same header shift as above, so the unfollowed row at index i refreshes
                        // at adapter position i plus the header count.
                        topicListAdapter.notifyItemChanged(i + topicListAdapter.getHeaderLayoutCount(), "concern");
                        return;
                    }
                }
            }
        }
    }
}
