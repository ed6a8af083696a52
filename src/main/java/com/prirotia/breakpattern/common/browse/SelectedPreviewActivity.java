/*
 * Shows a swipeable full-screen preview of selected images and videos, with one
 * SelectedPreviewFragment for each LocalMedia, and lets the user delete the item on screen.
 * initVariables reads the list and starting index from the intent extras set by start(), or from
 * saved state after the activity is recreated. initView then builds the fragments, the pager, the
 * page indicator and the toolbar actions. models and fragments are parallel lists kept at the same
 * indexes, and currCount holds the selected page. Each deletion is posted on the default EventBus
 * as a DeleteImageEvent with the removed index, and the screen closes once nothing is left.
 */
package com.prirotia.breakpattern.common.browse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.event.DeleteImageEvent;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.utils.StatusBarUtil;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.immersive.ImmersiveManage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 预览已选的图片/视频
 */
public class SelectedPreviewActivity extends BkBaseActivity {

    @BindView(R.id.mViewPager)
    PhotoViewPager mViewPager;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;
    /**
     * Page fragments, one for each entry of models at the same index; the adapter holds this same
     * list, so removals here change what it reports.
     */
    private ArrayList<SelectedPreviewFragment> fragments;
    private ArrayList<LocalMedia> models;
    MyPagerAdapter photoAdapter;
    /**
     * Index of the page on screen, which is also the index the delete button removes.
     */
    private int currCount;

    /**
     * Opens the preview at page currCount of list.
     */
    public static void start(Context context, ArrayList<LocalMedia> list, int currCount) {
        Intent intent = new Intent(context, SelectedPreviewActivity.class);
        intent.putParcelableArrayListExtra("models", list);
        intent.putExtra("currCount", currCount);
        context.startActivity(intent);
    }

    /**
     * Opens the preview at the first page, because initVariables falls back to 0 when the
     * currCount extra is absent.
     */
    public static void start(Context context, ArrayList<LocalMedia> list) {
        Intent intent = new Intent(context, SelectedPreviewActivity.class);
        intent.putParcelableArrayListExtra("models", list);
        context.startActivity(intent);
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setColor(this, getStatusColor(), 1, false);
    }

    @Override
    protected int getStatusColor() {
        return getResources().getColor(R.color.black_statusbar_bg);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_selected_picture;
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    /**
     * Saves the list and the current page so that initVariables can restore them after recreation
     * instead of rereading the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("models", models);
        outState.putInt("currCount", currCount);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        // A fresh launch reads the extras, while a recreated activity reads what
        // onSaveInstanceState stored under the same keys.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            models = intent.getParcelableArrayListExtra("models");
            currCount = intent.getIntExtra("currCount", 0);
        } else {
            models = savedInstanceState.getParcelableArrayList("models");
            currCount = savedInstanceState.getInt("currCount", 0);
        }

    }

    @Override
    protected void initView() {
        int common_color = getResources().getColor(R.color.common_statusbar_bg);
        ImmersiveManage.immersiveAboveAPI23(this, common_color, common_color, false);
        // Builds every fragment up front in models order, so page i always shows models.get(i).
        fragments = new ArrayList<>();
        for (LocalMedia localMedia : models) {
            fragments.add(SelectedPreviewFragment.newInstance(localMedia));
        }
        photoAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(photoAdapter);
        mViewPager.setCurrentItem(currCount);
        // The indicator is one-based: with currCount 2 and five items it receives 3 and 5.
        tvIndicator.setText(getString(R.string.viewpager_indicator, currCount + 1, fragments.size()));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps currCount in step with swipes so the delete button removes the page on
                // screen.
                currCount = position;
                tvIndicator.setText(getString(R.string.viewpager_indicator, currCount + 1, fragments.size()));
            }
        });
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivTopRight.setVisibility(View.VISIBLE);
        ivTopRight.setImageResource(R.mipmap.icon_design_delete);
        ivTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the same index from both lists keeps them aligned, and the adapter sees
                // the shorter fragments list because it shares it.
                models.remove(currCount);
                fragments.remove(currCount);
                // Clears the old pages and sets a new adapter so the pager rebuilds from the
                // shorter list.
                mViewPager.removeAllViewsInLayout();
                photoAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
                mViewPager.setAdapter(photoAdapter);
                //删除图片
                EventBus.getDefault().post(new DeleteImageEvent(currCount));
                // Clamps after the last page is deleted: removing index 2 of three items leaves
                // size 2, so currCount becomes 1. Removing the only item makes it -1, and the
                // activity then finishes.
                if (currCount >= fragments.size())
                    currCount = fragments.size() - 1;
                mViewPager.setCurrentItem(currCount, false);
                tvIndicator.setText(getString(R.string.viewpager_indicator, currCount + 1, fragments.size()));
                if (models.size() == 0 || fragments.size() == 0)
                    finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    /**
     * Serves the pre-built fragments from the shared list instead of creating one for each
     * position.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<? extends Fragment> fragments = null;

        MyPagerAdapter(FragmentManager fm, ArrayList<SelectedPreviewFragment> fragments) {
            super(fm);
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as gone makes the pager drop and rebuild all pages whenever the
            // data set changes, and the delete flow relies on this.
            return POSITION_NONE;
        }
    }

}
