/*
 * Hosts a topic screen made of an ad banner, a scrollable row of topic-type titles, and a pager
 * holding the FoundTopicFragment pages, all driven by the shared typeBeans list. initVariables
 * fills that list from cached JSON. initView hands the list to the pager adapter and the title
 * navigator and then asks the presenter for ads and fresh types. requestTypeResult refills the
 * list in place and notifies both adapters. The app bar offset recorded in initListener decides,
 * through checkCanDoRefresh, whether a pull-to-refresh may start.
 */
package com.prirotia.breakpattern.ui.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.breakpattern.entity.ADBean;
import com.prirotia.breakpattern.entity.push.ActionBean;
import com.prirotia.breakpattern.entity.topic.TopicTypeBean;
import com.prirotia.breakpattern.ui.home.adapter.FoundTopicPageAdapter;
import com.prirotia.breakpattern.ui.home.presenter.FoundContract2;
import com.prirotia.breakpattern.ui.home.presenter.FoundPresenter2;
import com.prirotia.breakpattern.ui.search.activity.SearchActivity;
import com.prirotia.breakpattern.ui.topic.activity.CreateTopicActivity;
import com.prirotia.breakpattern.utils.BkActionUtils;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.utils.ViewPagerHelper;
import com.prirotia.breakpattern.widget.banner.Banner;
import com.prirotia.breakpattern.widget.banner.ImageLoader;
import com.prirotia.breakpattern.widget.banner.OnBannerListener;
import com.prirotia.breakpattern.widget.system.ViewPager;
import com.prirotia.magicindicator.MagicIndicator;
import com.prirotia.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.prirotia.magicindicator.buildins.commonnavigator.indicators.ImagePagerIndicator;
import com.prirotia.magicindicator.buildins.commonnavigator.titles.ColorSizePagerTitleView;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.refresh.orgin.PtrFrameLayout;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Each child FoundTopicFragment gets this fragment as its listener in onAttachFragment.
 */
public class FoundFragment2 extends BkBaseFragment<FoundContract2.FoundPresenter> implements FoundContract2.FoundView, FoundTopicFragment.Listener {
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.v_title_line)
    View vTitleLine;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.mBanner)
    Banner mBanner;
    @BindView(R.id.fl_banner)
    FrameLayout flBanner;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.v_top_line)
    View vTopLine;
    @BindView(R.id.tv_create_topic)
    TextView tvCreateTopic;
    @BindView(R.id.found_indicator)
    MagicIndicator foundIndicator;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.layout_content)
    CoordinatorLayout layoutContent;

    /**
     * Single list read by the navigator adapter and passed to the pager adapter; it is cleared and
     * refilled rather than reassigned, so both keep the same instance.
     */
    private ArrayList<TopicTypeBean> typeBeans = new ArrayList<>();
    private CommonNavigatorAdapter navigatorAdapter;
    private FoundTopicPageAdapter<FoundTopicFragment> viewPagerAdapter;
    /**
     * Last offset reported by the app bar: 0 when it is fully expanded, and negative as it
     * collapses.
     */
    private int appbarOffset = 0;


    @Override
    protected void initVariables(Bundle bundle) {
        // The cached types let the tabs show before the network answer reaches requestTypeResult.
        List list = GsonUtils.json2List(UserUtils.getTopicTypeNetJson(), TopicTypeBean.class);
        typeBeans.clear();
        typeBeans.addAll(list);
    }

    @Override
    protected void initView() {

        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        viewPagerAdapter = new FoundTopicPageAdapter<>(getChildFragmentManager(), typeBeans);
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.setCurrentItem(0);

        final CommonNavigator navigator = new CommonNavigator(mContext);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count is read live from typeBeans, so a notifyDataSetChanged after the list
                // is refilled changes the number of tabs.
                return typeBeans.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorSizePagerTitleView titleView = new ColorSizePagerTitleView(mContext, 10, 7, 10, 7);
                titleView.setText(typeBeans.get(index).getNameByHomeTitle());
                titleView.setCompoundDrawablePadding(ConvertUtils.dip2px(3));
                titleView.setNormalColor(getResources().getColor(R.color.text_black_2));
                titleView.setSelectedColor(getResources().getColor(R.color.text_blue_1));

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title turns the pager to that page; index is final, so each
                        // listener keeps its own tab.
                        mViewPager.setCurrentItem(index);
                    }
                });

                return titleView;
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
        navigator.setAdapter(navigatorAdapter);
        navigator.setAdjustMode(false);
        navigator.setSkimOver(true);
        navigator.setRightPadding(ConvertUtils.dip2px(15));
        foundIndicator.setNavigator(navigator);
        // Marks the first title as selected to match setCurrentItem(0) above.
        foundIndicator.onPageSelected(0);
        LinearLayout titleContainer = navigator.getTitleContainer();
        // Dividers are drawn only between titles, inset by 8 dp.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(ConvertUtils.dip2px(8));

        // Both requests are sent only after the pager and navigator adapters exist, since their
        // results update those adapters.
        ViewPagerHelper.bind(foundIndicator, mViewPager);
        mPresenter.requestAD();
        mPresenter.getTopicType();
    }

    @Override
    protected void initListener() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.start(mContext);
            }
        });

        tvCreateTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens topic creation with request code 100; onActivityResult below only passes
                // the result on to super.
                CreateTopicActivity.start(FoundFragment2.this, "", 100);
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Stored for checkCanDoRefresh.
                appbarOffset = i;
            }
        });
    }

    @Override
    protected FoundContract2.FoundPresenter getPresenter() {
        return new FoundPresenter2(getActivity(), this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_found2;
    }


    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Runs for each child that is attached, including pages the pager creates later, so every
        // FoundTopicFragment gets this listener.
        if (childFragment instanceof FoundTopicFragment) {
            ((FoundTopicFragment) childFragment).setListener(this);
        }
    }

    /***************************显示广告栏****************************/
    @Override
    public void showAD(boolean success, final List<ADBean> adBeanList, String msg) {

        // Skips the update when the activity is gone or finishing by the time the ads arrive.
        if (null == getActivity() || getActivity().isFinishing())
            return;

        // A failed, null or empty ad list hides the whole banner frame instead of showing an empty
        // banner.
        if (success && adBeanList != null && adBeanList.size() != 0) {
            mBanner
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
                            // adBeanList is final and captured here, so a clicked position indexes
                            // the list from this call.
                            ActionBean bean = GsonUtils.json2bean(adBeanList.get(position).getDirection(), ActionBean.class);
                            BkActionUtils.dealAction(getActivity(), bean);
                        }
                    })
                    .start();
        } else {
            flBanner.setVisibility(View.GONE);
        }
    }

    /***************************请求话题类型结果****************************/
    @Override
    public void requestTypeResult(boolean success, List<TopicTypeBean> typeBeans, String msg) {
        // On failure the cached types loaded in initVariables stay in place.
        if (!success)
            return;
        this.typeBeans.clear();
        this.typeBeans.addAll(typeBeans);

        // Both adapters are notified so that the titles and the pages are rebuilt from the
        // refilled list.
        navigatorAdapter.notifyDataSetChanged();
        viewPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull may start only when the app bar is fully expanded: an offset of 0 gives true, and
        // an offset of -120 after a partial collapse gives false.
        return appbarOffset >= 0;
    }
}
