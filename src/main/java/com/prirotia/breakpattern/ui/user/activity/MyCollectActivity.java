/*
 * Shows three tabs of article lists in a ViewPager, with a title indicator above it, and has no
 * presenter of its own. initVariables fills a title list and a matching fragment list by index,
 * building the fragments with arguments 1, 2 and 3. initView then builds the pager from
 * fragmentList and the indicator from mTitles, so both lists must already be filled by then.
 * Tapping a title selects its page, and ViewPagerHelper keeps the indicator and pager in step.
 * Voice playback is paused, resumed and released through ListAudioManager alongside the activity
 * lifecycle.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.ui.user.fragment.ArticleListFragment;
import com.prirotia.breakpattern.utils.ListAudioManager;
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

public class MyCollectActivity extends BkBaseActivity {


    @BindView(R.id.common_toolbar)
    RelativeLayout  commonToolbar;
    @BindView(R.id.iv_top_left)
    ImageView       ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView        tvTopCenter;
    @BindView(R.id.mIndicator)
    MagicIndicator  mIndicator;
    @BindView(R.id.mViewpager)
    ViewPager       mViewpager;
    @BindView(R.id.toolbar_info)
    RelativeLayout  toolbarInfo;

    /**
     * Tab titles: index i labels fragmentList entry i, so both lists must keep the same length and
     * order.
     */
    private List<String> mTitles = new ArrayList<>();
    ArrayList<Fragment> fragmentList;


    public static void start(Context context) {
        Intent intent = new Intent(context, MyCollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, commonToolbar,toolbarInfo,null,null,true);
    }


    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        // Cleared first, so a repeat call does not add the titles twice.
        mTitles.clear();
        mTitles.add("视频");
        mTitles.add("图文");
        mTitles.add("语音");
        fragmentList = new ArrayList<>();
        fragmentList.add(ArticleListFragment.newInstance(1));
        fragmentList.add(ArticleListFragment.newInstance(2));
        fragmentList.add(ArticleListFragment.newInstance(3));
    }


    @Override
    protected void initView() {
        SoundPlayUtils.init();
        tvTopCenter.setText("我的收藏");
        initVp();
        initTitleMagicIndicator();
    }


    private void initVp() {
        // With three pages, a limit of 2 keeps all of them alive from any page, so switching tabs
        // does not rebuild a list.
        mViewpager.setOffscreenPageLimit(2);
        MyAdapter fragmentAdapter = new MyAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(fragmentAdapter);
        mViewpager.setCurrentItem(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        ListAudioManager.getInstance().onVoiceResumeByContext(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ListAudioManager.getInstance().onVoicePauseByContext(this);
    }

    @Override
    public void finish() {
        super.finish();
        ListAudioManager.releaseByContext(this);
    }

    private void initTitleMagicIndicator() {

        UnderlineNavigator navigator = new UnderlineNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context,7,7,7,7);
                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_black_2));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.label_blue));

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the position handed to getTitleView, so each title selects its
                        // own page.
                        mViewpager.setCurrentItem(index);
                    }
                });
                // dip2px returns pixels, so the size is set in px units, which comes to 15dp on
                // any screen density.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.dip2px(15));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.label_blue));
                indicator.setMode(1);
                indicator.setLineHeight(ConvertUtils.px2autoH(4));
                return indicator;
            }
        });
        navigator.setAdjustMode(true);
        navigator.setUnderlineHeight(ConvertUtils.px2autoH(4));

        mIndicator.setNavigator(navigator);
        LinearLayout titleContainer = navigator.getTitleContainer();
        // Dividers are drawn only between titles, not at the ends, with 8dp of padding.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(ConvertUtils.dip2px(8));
        // Keeps the indicator following the pager's scrolling and page selection.
        ViewPagerHelper.bind(mIndicator, mViewpager);
    }

    @Override
    protected void initListener() {

        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_collect;
    }


    /**
     * Null, because this screen sends no requests of its own.
     */
    @Override
    protected APresenter getPresenter() {
        return null;
    }


    /**
     * The empty body skips the super call, so nothing is written to the bundle, fragment state
     * included.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Hands out the pre-built fragments from fragmentList rather than creating them in getItem, so
     * the pager gets the same instances each time it asks.
     */
    class MyAdapter extends FragmentStatePagerAdapter {


        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }


        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

}
