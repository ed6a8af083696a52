/*
 * Shows two tabs in a ViewPager, followed users and followed topics, under a MagicIndicator tab
 * strip. initVariables reads userId and isUser from the intent and builds the two fragments,
 * reusing any restored from saved state. onSaveInstanceState stores them under the keys "0" and
 * "1". initView then builds the pager and the indicator and opens the tab chosen by isUser.
 * Fragment order in fragmentList must match the title order in mTitles.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.base.adapter.BaseFragmentPageAdapter;
import com.prirotia.breakpattern.ui.user.fragment.MyConcernTopicFragment;
import com.prirotia.breakpattern.ui.user.fragment.MyConcernUserFragment;
import com.prirotia.breakpattern.utils.SoundPlayUtils;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.magicindicator.MagicIndicator;
import com.prirotia.magicindicator.ViewPagerHelper;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.prirotia.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.prirotia.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.prirotia.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.prirotia.magicindicator.buildins.custom.UnderlineNavigator;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注页面
 */
public class MyConcernActivity extends BkBaseActivity {
    /**
     * isUser true opens the user tab and false the topic tab; userId is passed only to the user
     * fragment.
     */
    public static void start(Context context, int userId, boolean isUser) {
        Intent intent = new Intent(context, MyConcernActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("isUser", isUser);
        context.startActivity(intent);
    }

    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.mViewpager)
    ViewPager mViewpager;

    /**
     * Indexed in step with fragmentList: index 0 is users, 1 is topics. The indicator's tab count
     * comes from this list's size.
     */
    private List<String> mTitles = new ArrayList<>();
    ArrayList<Fragment> fragmentList;

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, commonToolbar, toolbarInfo, null, null, true);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_concern;
    }

    private int userId;
    boolean isUser;

    @Override
    protected APresenter getPresenter() {
        // No presenter, because this screen sends no requests of its own.
        return null;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        mTitles.clear();
        mTitles.add("用户");
        mTitles.add("话题");
        // Missing extras fall back to userId 0 and the user tab.
        userId = getIntent().getIntExtra("userId", 0);
        isUser = getIntent().getBooleanExtra("isUser", true);

        // A fresh start creates both fragments. After recreation the fragments saved under "0" and
        // "1" are taken back from the FragmentManager, so the restored instances are reused rather
        // than doubled. A missing key falls back to a new instance.
        if (savedInstanceState == null) {
            fragmentList = new ArrayList<>();
            fragmentList.add(MyConcernUserFragment.newInstance(userId));
            fragmentList.add(MyConcernTopicFragment.newInstance());
        } else {
            fragmentList = new ArrayList<>();
            Fragment userFragment = getSupportFragmentManager().getFragment(savedInstanceState, "0");
            if (userFragment == null)
                userFragment = MyConcernUserFragment.newInstance(userId);

            Fragment topicFragment = getSupportFragmentManager().getFragment(savedInstanceState, "1");
            if (topicFragment == null)
                topicFragment = MyConcernTopicFragment.newInstance();

            fragmentList.add(userFragment);
            fragmentList.add(topicFragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only fragments that are added are stored, because FragmentManager.putFragment throws for
        // a fragment it does not hold.
        Fragment userfragment = fragmentList.get(0);
        if (userfragment.isAdded())
            getSupportFragmentManager().putFragment(outState, "0", fragmentList.get(0));

        Fragment topicfragment = fragmentList.get(1);
        if (topicfragment.isAdded())
            getSupportFragmentManager().putFragment(outState, "1", fragmentList.get(1));
    }

    @Override
    protected void initView() {
        SoundPlayUtils.init();
        tvTopCenter.setText("我的关注");
        // The pager needs fragmentList from initVariables, and it is set up before the indicator
        // is bound to it.
        initVp();
        initTitleMagicIndicator();
        if (isUser) {
            mViewpager.setCurrentItem(0);
        } else {
            mViewpager.setCurrentItem(1);
        }
    }

    private void initVp() {
        SoundPlayUtils.init();
        // A limit of 2 keeps both pages alive while the user switches tabs.
        mViewpager.setOffscreenPageLimit(2);
        BaseFragmentPageAdapter baseFragmentPageAdapter = new BaseFragmentPageAdapter(getSupportFragmentManager(), fragmentList);
        mViewpager.setAdapter(baseFragmentPageAdapter);
    }

    private void initTitleMagicIndicator() {
        UnderlineNavigator commonNavigator = new UnderlineNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                // Each title fades from the normal color to the selected color, and tapping it
                // selects the page at the same index.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context, 7, 7, 7, 7);
                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_black_2));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.label_blue));

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewpager.setCurrentItem(index);
                    }
                });
                // 15dp is converted to pixels and applied in pixel units.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.dip2px(15.0F));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.label_blue));
                indicator.setMode(1);
                indicator.setLineHeight(ConvertUtils.px2autoH(4.0F));
                return indicator;
            }
        });
        commonNavigator.setAdjustMode(true);
        commonNavigator.setUnderlineHeight(ConvertUtils.px2autoH(4.0F));
        mIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // Puts a divider between the titles, padded by 8dp.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(ConvertUtils.dip2px(8.0F));

        // Keeps the tab strip in step with page swipes and scrolling.
        ViewPagerHelper.bind(mIndicator, mViewpager);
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
}
