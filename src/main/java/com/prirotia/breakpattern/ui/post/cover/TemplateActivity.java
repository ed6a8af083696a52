/*
 * Shows template categories as swipeable pages under a scrolling tab strip. Whenever the list is
 * filled, page 0 is the recently used bean and each fetched TemplateBean follows as its own page.
 * The shared data list backs both the pager adapter and the navigator adapter, so every change to
 * it is followed by notifying both. initView first seeds data from the cached JSON, builds the
 * pager and tabs, then asks the presenter for the full list and the recently used entries, which
 * come back through showTemplate and showTemplateByUse. Each page's fragment is created once and
 * kept on its bean.
 */
package com.prirotia.breakpattern.ui.post.cover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.post.TemplateBean;
import com.prirotia.breakpattern.entity.post.TemplateEntity;
import com.prirotia.breakpattern.entity.post.TemplateListEntity;
import com.prirotia.breakpattern.ui.post.fragment.TemplateFragment;
import com.prirotia.breakpattern.ui.post.presenter.TemplateContract;
import com.prirotia.breakpattern.ui.post.presenter.TemplatePresenter;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.magicindicator.MagicIndicator;
import com.prirotia.magicindicator.ViewPagerHelper;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.prirotia.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.prirotia.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.prirotia.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.prirotia.magicindicator.buildins.custom.UnderlineNavigator;
import com.prirotia.module_lib.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class TemplateActivity extends BkBaseActivity<TemplateContract.TemplatePresenter> implements TemplateContract.TemplateView {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_template)
    ImageView ivTemplate;
    @BindView(R.id.mMagicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    /**
     * Page list for both adapters; whenever it is filled, index 0 is use and template i sits at
     * index i+1.
     */
    List<TemplateBean> data = new ArrayList<>();
    /**
     * Recently used page; the same instance is put back at index 0 on every reload, so its cached
     * fragment and data survive a refresh of the full list.
     */
    TemplateBean use = new  TemplateBean();
    MyPagerAdapter adapter;
    CommonNavigatorAdapter navigatorAdapter;
    /**
     * Template index requested by the caller, read from the intent; the pager index is position+1
     * because of the use page.
     */
    int position;

    /**
     * Passes the index of the template page to open first under the "position" extra.
     */
    public static void start(Context context,int position){
        Intent intent  = new Intent(context,TemplateActivity.class);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }

    @Override
    public void showTemplate(boolean success, List<TemplateBean> data, String msg) {
        // On failure nothing changes and msg is unused.
        if (success){
            // Checked before the list is rebuilt: it is true only if initView found no usable
            // cache, which is the only case where the initial jump is still pending.
            boolean noCache = this.data.isEmpty();
            this.data.clear();
            this.data.add(use);
            this.data.addAll(data);
            adapter.notifyDataSetChanged();
            navigatorAdapter.notifyDataSetChanged();
            // Example: position 2 with 5 templates loaded gives 6 pages, 6 >= 3, so the pager
            // moves to page 3, the third template.
            if (noCache && this.data.size()>= position+1) mViewPager.setCurrentItem(position+1);
        }
    }

    @Override
    public void showTemplateByUse(boolean success, TemplateEntity data, String msg) {
        if(success){
            use.updateData(data.getData());
            adapter.notifyDataSetChanged();
            // The pager rebuilds its pages, but getItem returns the fragment already stored on
            // use, which was built with older data, so the new list is pushed into it here; if no
            // fragment exists yet, instanceof is false and getItem later creates one with the
            // updated data.
            if(use.getFragment() instanceof TemplateFragment){
                ((TemplateFragment) use.getFragment()).notifyDataSetChanged(use.getData());
            }

        }
    }

    @Override
    protected TemplateContract.TemplatePresenter getPresenter() {
        return new TemplatePresenter(this,this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        // The name becomes the first tab title, and getItem passes the hint text to that page's
        // fragment.
        use.setName("最近使用");
        use.setHintText("还没有使用过任何模板");
        // Defaults to 0, the first template, when the extra is missing.
        position = getIntent().getIntExtra("position",0);
    }

    @Override
    protected void initView() {
        // 先用缓存的模板列表填充，第一页固定为最近使用
        String templateJson = UserUtils.getTemplateJson();
        // Missing JSON, a null parse result or an unsuccessful entity leaves data empty, so the
        // pager and tabs start with no pages until showTemplate fills them.
        if (!TextUtils.isEmpty(templateJson)) {
            TemplateListEntity templateListEntity = GsonUtils.json2bean(templateJson, TemplateListEntity.class);
            if (templateListEntity != null && templateListEntity.isSuccess()) {
                data.clear();
                data.add(use);
                data.addAll(templateListEntity.getData());
            }
        }
        // Runs after the cache fill so the adapters see the cached pages from the start.
        initVp();
        initTitleMagicIndicator() ;
        // Results arrive in showTemplate and showTemplateByUse.
        mPresenter.requestTemplate();
        mPresenter.requestTemplateByUse();
        // Must run after the adapter is set. The +1 skips the recently used page. With no cache,
        // data is empty and no jump happens here; showTemplate applies position once data loads.
        if (data.size()>= position+1) mViewPager.setCurrentItem(position+1);
    }


    public void initVp(){
        // Each page fragment comes from getItem, which keeps it on the matching TemplateBean.
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);

    }

    public void  initTitleMagicIndicator() {
        UnderlineNavigator commonNavigator = new UnderlineNavigator(this);
        // Kept in navigatorAdapter so showTemplate can refresh the tab titles; tab indices match
        // pager pages because both read data.
        commonNavigator.setAdapter(navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Minimum tab width is a quarter of the screen, so about four tabs fill the strip;
                // e.g. a 1080 px screen gives 270 px.
                int w = ConvertUtils.getScreenWidth(context)/4;
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context,
                        7,7,7,7);
                simplePagerTitleView.setText(data.get(index).getName());
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_black_2));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.label_blue));
                simplePagerTitleView.setMinWidth(w);
                simplePagerTitleView.setMinimumWidth(w);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is also the pager page, since tabs and pages both come from data.
                        mViewPager.setCurrentItem(index);
                    }
                });
                // dip2px already converts 15 dp to pixels, so the unit passed must be pixels.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ConvertUtils.dip2px(15.0F));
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

        // With adjust mode off, tabs keep their own widths and the strip scrolls when they exceed
        // the screen.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setUnderlineHeight(ConvertUtils.px2autoH(4.0F));


        mMagicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(ConvertUtils.dip2px(8.0F));

        // Links the indicator to the pager so swipes move the selected tab and the underline.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

    }

    @Override
    protected void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_template;
    }

    class MyPagerAdapter extends FragmentStatePagerAdapter{

        public MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            // Created once per bean and cached on it, so getItem calls made after a refresh return
            // the same instance instead of building a new one.
            Fragment fragment = data.get(i).getFragment();
            if(fragment==null) {
                fragment = TemplateFragment.newInstance(data.get(i).getData(),data.get(i).getHintText(),i);
                data.get(i).setFragment(fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return data.size();
        }
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Marks every page as changed, so notifyDataSetChanged makes the pager rebuild all
            // pages through getItem; this lets the page count and order follow the rebuilt data
            // list.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
