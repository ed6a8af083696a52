/*
 * Shows a screen of topic types as scrollable tabs over a ViewPager of FoundTopicFragment pages,
 * with a header action that opens CreateTopicActivity. One list, typeBeans, backs both sides: the
 * pager adapter is built on it and the navigator adapter reads it for its count and titles.
 * initView wires everything while that list is still empty and then asks the presenter for the
 * types. The presenter answers through requestTypeResult, which refills the list and notifies both
 * adapters. Each FoundTopicFragment that gets attached is handed this activity as its listener,
 * and checkCanDoRefresh lets a refresh start from any position.
 */
package com.prirotia.breakpattern.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.topic.TopicTypeBean;
import com.prirotia.breakpattern.ui.home.adapter.FoundTopicPageAdapter;
import com.prirotia.breakpattern.ui.home.fragment.FoundTopicFragment;
import com.prirotia.breakpattern.ui.home.presenter.TopicSquareContract;
import com.prirotia.breakpattern.ui.home.presenter.TopicSquarePresenter;
import com.prirotia.breakpattern.ui.topic.activity.CreateTopicActivity;
import com.prirotia.breakpattern.utils.ViewPagerHelper;
import com.prirotia.breakpattern.widget.system.ViewPager;
import com.prirotia.magicindicator.MagicIndicator;
import com.prirotia.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.prirotia.magicindicator.buildins.commonnavigator.indicators.ImagePagerIndicator;
import com.prirotia.magicindicator.buildins.commonnavigator.titles.ColorSizePagerTitleView;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.refresh.orgin.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @ 功能描述：话题广场
 */
public class TopicSquareActivity extends BkBaseActivity<TopicSquareContract.TopicSquarePresenter> implements TopicSquareContract.TopicSquareView, FoundTopicFragment.Listener {
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_left)
    TextView tvTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.found_indicator)
    MagicIndicator foundIndicator;
    @BindView(R.id.v_top_line)
    View vTopLine;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * Kept as a field, not just a local in initView, so requestTypeResult can tell it the tab
     * count changed.
     */
    private CommonNavigatorAdapter navigatorAdapter;
    private FoundTopicPageAdapter<FoundTopicFragment> viewPagerAdapter;
    /**
     * Never reassigned, only cleared and refilled. The tab callbacks read this field directly, so
     * they see the refreshed types without needing a new adapter.
     */
    private ArrayList<TopicTypeBean> typeBeans = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, TopicSquareActivity.class));
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected TopicSquareContract.TopicSquarePresenter getPresenter() {
        return new TopicSquarePresenter(this, this);
    }

    @Override
    protected void initView() {
        tvTopCenter.setText("话题广场");
        tvTitleName.setText("话题广场");
        tvRight.setText("+创建新话题");

        // Keeps one page on each side of the current one alive in the pager.
        mViewPager.setOffscreenPageLimit(1);
        // The list is empty here, so the pager starts with no pages until requestTypeResult fills
        // it.
        viewPagerAdapter = new FoundTopicPageAdapter<>(getSupportFragmentManager(), typeBeans);
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.setCurrentItem(0);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return typeBeans.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorSizePagerTitleView titleView = new ColorSizePagerTitleView(mContext, 10, 7, 10, 7);
                // index comes from the navigator and is below getCount, which is typeBeans.size(),
                // so this lookup stays within the list.
                titleView.setText(typeBeans.get(index).getNameByHomeTitle());
                titleView.setCompoundDrawablePadding(ConvertUtils.dip2px(3));
                titleView.setNormalColor(getResources().getColor(R.color.text_black_2));
                titleView.setSelectedColor(getResources().getColor(R.color.text_blue_1));
                // Tapping a tab only moves the pager. The indicator then follows through the
                // binding made by ViewPagerHelper.bind below.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
        commonNavigator.setAdapter(navigatorAdapter);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setSkimOver(true);
        commonNavigator.setRightPadding(ConvertUtils.dip2px(15));
        foundIndicator.setNavigator(commonNavigator);
        // Marks the first tab as selected to match setCurrentItem(0) on the pager.
        foundIndicator.onPageSelected(0);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(ConvertUtils.dip2px(8));

        // Links the two widgets so that page changes in the pager drive the indicator's selection
        // and scrolling.
        ViewPagerHelper.bind(foundIndicator, mViewPager);

        // Runs last, after both adapters and the binding exist, because requestTypeResult notifies
        // both adapters and would fail on a null one.
        mPresenter.getTopicType();
    }

    @Override
    protected void initListener() {
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateTopicActivity.start(mContext, "", 100);
            }
        });

        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_topic_square;
    }

    @Override
    public void requestTypeResult(boolean isSuccess, List<TopicTypeBean> data, String msg) {
        // On failure the list, tabs and pages stay as they were, and msg is not shown.
        if (isSuccess) {
            typeBeans.clear();
            typeBeans.addAll(data);
            // Both adapters are notified together so the number of tabs and the number of pages
            // stay equal. If only one were updated, a tab index could point at a page that does
            // not exist.
            navigatorAdapter.notifyDataSetChanged();
            viewPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Registering here, and not when creating fragments, also covers FoundTopicFragment
        // instances that the fragment manager recreates by itself.
        if (fragment instanceof FoundTopicFragment) {
            FoundTopicFragment topicFragment = (FoundTopicFragment) fragment;
            topicFragment.setListener(this);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return true;
    }
}
