/*
 * Hosts the home screen's category tabs: mTitles, a list of TopicTypeBean loaded from locally
 * stored JSON, drives both the pager adapter and the title navigator, so every change to it is
 * followed by notifying both adapters. Recommend and attention entries are added at the front when
 * missing; the attention entry (id -1) becomes an AttentionFragment and every other entry a
 * RecommendFragment. After the views are set up, the server's category list is fetched, merged
 * into mTitles through getDifferent and saved back. Ads fetched at start are cached and served to
 * each RecommendFragment child through AdListener, while EventBus messages switch tabs, refresh
 * the current page or pause its music.
 */
package com.prirotia.breakpattern.ui.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.breakpattern.entity.ADBean;
import com.prirotia.breakpattern.entity.MessageStatusEntity;
import com.prirotia.breakpattern.entity.topic.TopicDiffBean;
import com.prirotia.breakpattern.entity.topic.TopicTypeBean;
import com.prirotia.breakpattern.event.HomeRecommendRefresh;
import com.prirotia.breakpattern.event.HomeRefreshHintEvent;
import com.prirotia.breakpattern.ui.home.adapter.HomePagerAdapter;
import com.prirotia.breakpattern.ui.home.listener.AdListener;
import com.prirotia.breakpattern.ui.home.presenter.HomeContract;
import com.prirotia.breakpattern.ui.home.presenter.HomePresenter;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.utils.ViewPagerHelper;
import com.prirotia.breakpattern.widget.system.ViewPager;
import com.prirotia.breakpattern.window.HomeTypeEditWindow;
import com.prirotia.magicindicator.MagicIndicator;
import com.prirotia.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.prirotia.magicindicator.buildins.commonnavigator.indicators.ImagePagerIndicator;
import com.prirotia.magicindicator.buildins.commonnavigator.titles.ColorSizePagerTitleView;
import com.prirotia.module_lib.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页ViewPager fragment
 */
public class HomeFragment extends BkBaseFragment<HomeContract.HomePresenter> implements HomeContract.HomeView, AdListener {

    @BindView(R.id.home_indicator)
    MagicIndicator homeIndicator;
    @BindView(R.id.v_top_line)
    View vTopLine;
    @BindView(R.id.home_viewpager)
    ViewPager homeViewpager;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    /**
     * One shared, mutable tab list: the pager adapter, the navigator adapter and the edit window
     * are all given this same list object.
     */
    private ArrayList<TopicTypeBean> mTitles = new ArrayList<>();
    /**
     * Index of the selected page, updated by the page change listener and checked in
     * updateMsgInfo.
     */
    private int currCount = 0;

    private boolean resume = false;
    private CommonNavigator commonNavigator;
    private HomePagerAdapter<HomeBaseFragment> viewPagerAdapter;
    private CommonNavigatorAdapter navigatorAdapter;

    /**
     * Ads from the last successful requestAD reply; empty until then.
     */
    private ArrayList<ADBean> adDatas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        initTitle();
    }

    /**
     * 分类初始化
     */
    public void initTitle() {
        // Rebuilds mTitles from stored JSON; if nothing usable is stored, the two defaults are
        // added and saved. Then recommend is inserted at 0 and attention at 1 when equals finds
        // them absent, e.g. stored [A, B] becomes [recommend, attention, A, B].
        mTitles.clear();
        String types = UserUtils.getTopicTypeJson();
        if (!TextUtils.isEmpty(types)) {
            List<TopicTypeBean> list = GsonUtils.json2List(types, TopicTypeBean.class);
            if (list != null) {
                mTitles.clear();
                mTitles.addAll(list);
            }
        }
        if (mTitles.size() == 0) {
            addDataIfNoData();
        }
        TopicTypeBean recommend = TopicTypeBean.getRecommendBean();
        if (!mTitles.contains(recommend)) {
            mTitles.add(0, recommend);
        }
        TopicTypeBean atten = TopicTypeBean.getAttenBean();
        if (!mTitles.contains(atten)) {
            // Index 1 is used even when recommend already sat at some other position.
            mTitles.add(1, atten);
        }
    }


    /**
     * Adds both defaults and saves them, so later starts read them back from storage.
     */
    private void addDataIfNoData() {
        mTitles.add(TopicTypeBean.getRecommendBean());
        mTitles.add(TopicTypeBean.getAttenBean());
        UserUtils.saveTopicTypeJson(mTitles);
    }


    public HomeBaseFragment getFragmentByType(TopicTypeBean topicType) {
        // Id -1 marks the attention category; every other id gets a RecommendFragment for that
        // type.
        if (topicType.getId() == -1) {
            //关注
            return AttentionFragment.newInstance();
        } else {
            //推荐
            return RecommendFragment.newInstance(topicType);
        }
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // Ads are requested first; showAD fills adDatas when the reply arrives.
        mPresenter.requestAD();
        homeViewpager.setOffscreenPageLimit(1);
        viewPagerAdapter = new HomePagerAdapter<>(getChildFragmentManager(), mTitles);
        homeViewpager.setAdapter(viewPagerAdapter);
        // currCount is 0 on first creation but keeps the last selected index if the view is
        // rebuilt while this fragment instance lives.
        homeViewpager.setCurrentItem(currCount);
        homeViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currCount = position;
                // Selecting the first page posts a false hint event, the counterpart of the true
                // event posted in updateMsgInfo.
                if (position == 0) {
                    //首页如果获取到通知标记为false，表示已经读取到过
                    EventBus.getDefault().post(new HomeRefreshHintEvent(false));
                }
            }

        });
        commonNavigator = new CommonNavigator(mContext);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorSizePagerTitleView pagerTitleView = new ColorSizePagerTitleView(mContext, 10, 7, 10, 7);
                pagerTitleView.setText(mTitles.get(index).getNameByHomeTitle());
                pagerTitleView.setCompoundDrawablePadding(ConvertUtils.dip2px(3));
                pagerTitleView.setNormalColor(getResources().getColor(R.color.text_black_2));
                pagerTitleView.setSelectedColor(getResources().getColor(R.color.text_blue_1));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title only switches the pager page.
                        homeViewpager.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                ImagePagerIndicator indicator = new ImagePagerIndicator(context);
                indicator.setImageId(R.mipmap.icon_home_indicator);
                indicator.setMode(2);
                indicator.setLineHeight(ConvertUtils.dip2px(4));
                indicator.setLineWidth(ConvertUtils.dip2px(10));
                return indicator;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setSkimOver(true);
        commonNavigator.setRightPadding(ConvertUtils.dip2px(15));
        homeIndicator.setNavigator(commonNavigator);
        // Marks the starting page in the indicator, since setCurrentItem ran before the navigator
        // was attached.
        homeIndicator.onPageSelected(currCount);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(ConvertUtils.dip2px(8));
        ViewPagerHelper.bind(homeIndicator, homeViewpager);
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The window receives mTitles itself; after an edit both adapters are refreshed
                // from mTitles, while the list the window hands back is the one that gets saved.
                HomeTypeEditWindow.newInstance(mTitles, new HomeTypeEditWindow.Listener() {
                    @Override
                    public void onAdjustComplete(ArrayList<TopicTypeBean> list) {
                        navigatorAdapter.notifyDataSetChanged();
                        viewPagerAdapter.notifyDataSetChanged();
                        UserUtils.saveTopicTypeJson(list);
                    }

                    @Override
                    public void onClickTopic(HomeTypeEditWindow window, int index) {
                        //点击类型回到首页
                        homeViewpager.setCurrentItem(index);
                        window.dismiss();
                        // Refreshes whichever page the adapter reports as current after the
                        // switch.
                        viewPagerAdapter.getCurrItem().autoRefresh();
                    }
                }).show(getChildFragmentManager(), "edit_type");
            }
        });
        // Server categories are requested last, after both adapters exist, because
        // requestTypeResult notifies them.
        mPresenter.getTopicType();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Message status is checked again on every resume; the reply comes back in updateMsgInfo.
        mPresenter.getMsgInfo();
        resume = true;
    }

    @Override
    protected HomeContract.HomePresenter getPresenter() {
        return new HomePresenter(mContext, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {
        // Both messages return to the first tab.
        if ("save_success".equals(str)) {
            currCount = 0;
            homeViewpager.setCurrentItem(currCount);
        } else if ("go_recommend".equals(str)) {
            currCount = 0;
            homeViewpager.setCurrentItem(currCount);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeRecommendRefresh event) {
        // flag 1 refreshes and flag 2 pauses music on the current page; any exception is caught
        // and printed so it does not leave the event handler.
        try {
            if (event.flag == 1) {
                if (homeViewpager != null) {
                    viewPagerAdapter.getCurrItem().autoRefresh();
                }
            } else if (event.flag == 2) {
                viewPagerAdapter.getCurrItem().pauseMusicPlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAD(boolean isSuccess, List<ADBean> list, String msg) {
        // Only a successful reply replaces the cached ads; after a failure the previous ones stay.
        if (isSuccess) {
            adDatas.clear();
            adDatas.addAll(list);
        }
    }

    @Override
    public void updateMsgInfo(MessageStatusEntity.DataBean data) {
        if (data == null) {
            return;
        }
        // The hint is posted only while the page at index 1 is selected and the server reports new
        // articles from followed content.
        if (homeViewpager != null && data.isHasNewArticleByConcern() && currCount == 1) {
            EventBus.getDefault().post(new HomeRefreshHintEvent(true));
        }
    }

    @Override
    public void requestTypeResult(boolean isSuccess, List<TopicTypeBean> list, String msg) {
        if (isSuccess) {
            // Keeps the local order: entries missing from the server are dropped except the
            // attention entry (id -1), entries new on the server are appended at the end, then the
            // result is saved and both adapters are refreshed.
            TopicDiffBean diffBean = getDifferent(list, mTitles);
            if (!diffBean.change()) {
                //如果没更改，则不执行保存操作
                return;
            }
            //如果本地分类有的，而网络分类没有的分类就从本地删除
            if (diffBean.getLocalData().size() != 0) {
                for (TopicTypeBean tp : diffBean.getLocalData()) {
                    if (tp.getId() != -1) {
                        //所有不在网络分类里面的 都删除 除了关注
                        mTitles.remove(tp);
                    }
                }
            }
            //如果网络分类有的，本地还没有的，就从网络上面添加到尾部
            int len = diffBean.getNetData().size();
            if (len != 0) {
                // New entries are appended from the last to the first of getNetData, whose order
                // comes from HashMap iteration in getDifferent.
                for (int i = len - 1; i >= 0; i--) {
                    mTitles.add(diffBean.getNetData().get(i));
                }
            }
            //如果有更新，则保存到本地
            UserUtils.saveTopicTypeJson(mTitles);
            navigatorAdapter.notifyDataSetChanged();
            viewPagerAdapter.notifyDataSetChanged();
        }
    }

    private TopicDiffBean getDifferent(List<TopicTypeBean> netList, List<TopicTypeBean> localList) {
        // Counts each category by equals and hashCode: local entries start at 1 with flag local, a
        // server entry equal to one of them raises it to 2, and a server-only entry is stored at 1
        // with flag net. Entries left at 1 are the differences, e.g. local [R, A, X] and server
        // [X, Y] give R1, A1, X2, Y1, so local-only [R, A] and server-only [Y].
        Map<TopicTypeBean, Integer> map = new HashMap<>(netList.size() + localList.size());
        for (TopicTypeBean t : localList) {
            // The flag is written onto the mTitles entries themselves.
            t.setFlag("local");
            //把本地分类的统方到Map集合中
            map.put(t, 1);
        }
        for (TopicTypeBean t : netList) {
            // A server entry listed twice but absent locally reaches 2 on its second pass and is
            // then reported as neither added nor removed.
            Integer v = map.get(t);
            if (v != null) {
                //如果分类已经存在，就加一
                map.put(t, v + 1);
            } else {
                //没有就为1未匹配
                t.setFlag("net");
                map.put(t, 1);
            }
        }
        TopicDiffBean bean = new TopicDiffBean();
        //分类 1未匹配 2匹配成功
        //遍历所有没匹配成功的分类
        for (Map.Entry<TopicTypeBean, Integer> entry : map.entrySet()) {
            if (entry.getValue() == 1) {
                //如果未匹配上。获取分类数据
                TopicTypeBean t = entry.getKey();
                if ("local".equals(t.getFlag())) {
                    //如果分类来源是本地，则是要被删除的数据
                    bean.addLocalData(t);
                } else {
                    //如果分类来源是网络，则是要被添加的数据
                    bean.addNetData(t);
                }
            }
        }
        return bean;
    }

    public int getCurrCount() {
        return currCount;
    }

    public boolean currIsAttention() {
        // True when the pager adapter's current page is the attention page.
        return viewPagerAdapter.getCurrItem() instanceof AttentionFragment;
    }

    @Override
    public int getAdCount() {
        // 0 until the first successful ad reply.
        return adDatas == null ? 0 : adDatas.size();
    }

    @Override
    public ADBean getAdByPosition(int position) {
        if (adDatas != null) {
            return adDatas.get(position);
        }
        return null;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Each RecommendFragment child reads ads from this fragment; an AttentionFragment child is
        // not given the listener.
        if (childFragment instanceof RecommendFragment) {
            ((RecommendFragment) childFragment).setAdListener(this);
        }
    }
}
