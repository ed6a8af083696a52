/*
 * Shows a full-screen guide of five swipeable images with a circle indicator and, on the last page
 * only, an enter button that opens HomeActivity2 with "post_article" and closes this screen.
 * initView fills datas with one prebuilt ImageView per page; that list then drives the pager
 * adapter's page count and views, the indicator's circle count and the last-page test in
 * onPageSelected. Circle taps move the pager, and the pager is bound back to the indicator so page
 * changes move the selected circle.
 */
package com.prirotia.breakpattern.ui.start;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.ui.home.activity.HomeActivity2;
import com.prirotia.magicindicator.MagicIndicator;
import com.prirotia.magicindicator.ViewPagerHelper;
import com.prirotia.magicindicator.buildins.circlenavigator.BkCircleNavigator;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BkBaseActivity {

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.v_root)
    RelativeLayout vRoot;
    @BindView(R.id.iv_go_in)
    ImageView ivGoIn;
    private boolean isScrolled;


    @Override
    protected int getLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before the content view is set, which Android enforces
        // with an exception, so this relies on initVariables being called ahead of setting the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);                 //去掉信息栏
    }

    /**
     * Order in this list is page order; each view is a single object that the adapter adds to and
     * removes from the pager.
     */
    List<ImageView> datas = new ArrayList<>();

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    /**
     * Overridden with an empty body, so the base class's onStatusBarColor does not run for this
     * screen.
     */
    @Override
    protected void onStatusBarColor() {

    }

    @Override
    protected void initView() {
        dealCopy = false;
        setSwipeBackEnable(false);

        ImageView imageView1 = new ImageView(this);
        // CENTER_CROP scales each image to fill the page while keeping its aspect ratio, cropping
        // whatever overflows.
        imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView1.setLayoutParams(new ViewPager.LayoutParams());
        imageView1.setImageResource(R.mipmap.welcome_1);
        datas.add(imageView1);
        ImageView imageView2 = new ImageView(this);
        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView2.setLayoutParams(new ViewPager.LayoutParams());
        imageView2.setImageResource(R.mipmap.welcome_2);
        datas.add(imageView2);
        ImageView imageView3 = new ImageView(this);
        imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView3.setLayoutParams(new ViewPager.LayoutParams());
        imageView3.setImageResource(R.mipmap.welcome_3);
        datas.add(imageView3);
        ImageView imageView4 = new ImageView(this);
        imageView4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView4.setLayoutParams(new ViewPager.LayoutParams());
        imageView4.setImageResource(R.mipmap.welcome_4);
        datas.add(imageView4);
        ImageView imageView6 = new ImageView(this);
        imageView6.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView6.setLayoutParams(new ViewPager.LayoutParams());
        imageView6.setImageResource(R.mipmap.welcome_5);
        datas.add(imageView6);


        // datas is filled first because initMagicIndicator2 reads its size once to set the circle
        // count.
        MyPagerAdapter adapter = new MyPagerAdapter();
        mViewPager.setAdapter(adapter);
        initMagicIndicator2();


    }

    /**
     * Builds the same kind of indicator as initMagicIndicator2 but with BkCircleNavigator, a
     * #b0cefc normal circle color and 15 dp spacing instead of 8 dp.
     */
    private void initMagicIndicator() {
        final MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        BkCircleNavigator bkCircleNavigator = new BkCircleNavigator(this);
        bkCircleNavigator.setCircleCount(datas.size());
        bkCircleNavigator.setRadius(ConvertUtils.dip2px(3.7f));
        bkCircleNavigator.setNormalCircleColor(Color.parseColor("#b0cefc"));
        bkCircleNavigator.setSelectedCircleColor(Color.parseColor("#6da6fc"));
        bkCircleNavigator.setCircleSpacing(ConvertUtils.dip2px(15));

        bkCircleNavigator.setFollowTouch(false);

        bkCircleNavigator.setCircleClickListener(new BkCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                mViewPager.setCurrentItem(index);
            }
        });

        magicIndicator.setNavigator(bkCircleNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    private void initMagicIndicator2() {
        // initView uses this setup, with BkCircleNavigator2; its circle-click listener type is the
        // one declared in BkCircleNavigator.
        final MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        BkCircleNavigator2 bkCircleNavigator = new BkCircleNavigator2(this);
        bkCircleNavigator.setCircleCount(datas.size());
        // Radius and spacing are given in dp and converted to pixels by ConvertUtils.dip2px.
        bkCircleNavigator.setRadius(ConvertUtils.dip2px(3.7f));
        bkCircleNavigator.setNormalCircleColor(Color.parseColor("#cdcdc9"));
        bkCircleNavigator.setSelectedCircleColor(Color.parseColor("#6da6fc"));
        bkCircleNavigator.setCircleSpacing(ConvertUtils.dip2px(8));

        bkCircleNavigator.setFollowTouch(false);

        // A tapped circle's index is used directly as the page index, which works because both
        // counts come from datas and start at 0.
        bkCircleNavigator.setCircleClickListener(new BkCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                mViewPager.setCurrentItem(index);
            }
        });

        magicIndicator.setNavigator(bkCircleNavigator);
        // Ties the indicator to mViewPager so the selected circle follows page changes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // 只在最后一页显示进入按钮
                if (position == datas.size() - 1) {
                    // With five pages only position 4 shows the button. onPageSelected does not
                    // fire for the page shown first, so on page 0 the button keeps whatever
                    // visibility the layout gives it.
                    ivGoIn.setVisibility(View.VISIBLE);
                } else {
                    ivGoIn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        ivGoIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() removes the guide so pressing back from home does not return to it.
                HomeActivity2.startForCleanTop(mContext, "post_article");
                finish();
            }
        });
    }

    /**
     * Serves the prebuilt views in datas directly: instantiateItem adds the view for a position
     * and returns it as the page key, destroyItem removes that same view, and isViewFromObject
     * compares by identity because key and view are one object.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // position runs from 0 to getCount() - 1, so it indexes datas.
            View view = datas.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(datas.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }


}
