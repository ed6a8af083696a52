/*
 * Hosts a three-tab search screen (topics, users, articles) with a search-history list shown above
 * the tabs. The search view calls search(), which stores non-empty keys in SearchDb and pushes the
 * key to every tab fragment; each fragment reports its result count back through update*Search,
 * which redraws the tab titles with the count appended. The history group is visible only while
 * the floating-keyboard monitor reports the keyboard as shown and the current key is empty. The
 * keyboard monitor is created in initView and released in finish.
 */
package com.prirotia.breakpattern.ui.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.base.adapter.BaseFragmentPageAdapter;
import com.prirotia.breakpattern.ui.search.adapter.HistoryTopicAdapter;
import com.prirotia.breakpattern.ui.search.adapter.empty.EmptyHistoryView;
import com.prirotia.breakpattern.ui.search.fragment.BaseSearchFragment;
import com.prirotia.breakpattern.ui.search.fragment.FragmentSearchArticle;
import com.prirotia.breakpattern.ui.search.fragment.FragmentSearchTopic;
import com.prirotia.breakpattern.ui.search.fragment.FragmentSearchUser;
import com.prirotia.breakpattern.utils.CustomVerticalCenterSpan;
import com.prirotia.breakpattern.widget.BkSearchView;
import com.prirotia.breakpattern.widget.FloatKeyboardMonitor;
import com.prirotia.breakpattern.window.BkAlertDialog;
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
import com.prirotia.module_lib.db.SearchDb;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.StatusBarUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own search view, for all three result fragments and for the
 * keyboard monitor, so every callback that changes screen state arrives here.
 */
public class SearchActivity extends BkBaseActivity implements BkSearchView.Listener, FragmentSearchTopic.Listener, FragmentSearchUser.Listener, FragmentSearchArticle.Listener, FloatKeyboardMonitor.InputChanger {

    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.searchView)
    BkSearchView searchView;
    @BindView(R.id.search_indicator)
    MagicIndicator searchIndicator;
    @BindView(R.id.search_viewpager)
    ViewPager searchViewpager;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rc_history)
    RecyclerView rcHistory;
    @BindView(R.id.tv_delete_all)
    TextView tvDeleteAll;

    @BindView(R.id.group_history)
    Group groupHistory;
    HistoryTopicAdapter historyTopicAdapter;
    /**
     * Last key passed to search(); null until the first search, and handed to a page again
     * whenever it becomes selected.
     */
    String searchKey;

    /**
     * Tab titles; index 0, 1 and 2 must stay in step with fragmentList and resultCount.
     */
    private List<String> mTitles = new ArrayList<>();

    UnderlineNavigator underlineNavigator;
    ArrayList<BaseSearchFragment> fragmentList;
    CommonNavigatorAdapter commonNavigatorAdapter;

    /**
     * Result counts per tab, indexed topic = 0, user = 1, article = 2; a zero count shows the
     * plain title.
     */
    int[] resultCount = {0, 0, 0};

    List<String> historyList = new ArrayList<>();


    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setColor(this, -1, 1, true);
    }


    /**
     * Fills the tab titles, then builds fragmentList in the order topic, user, article for a fresh
     * start.
     */
    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        mTitles.clear();
        mTitles.add(getString(R.string.search_topic));
        mTitles.add(getString(R.string.search_user));
        mTitles.add(getString(R.string.search_content));
        if (savedInstanceState == null) {
            fragmentList = new ArrayList<>();
            fragmentList.add(FragmentSearchTopic.newInstance());
            fragmentList.add(FragmentSearchUser.newInstance());
            fragmentList.add(FragmentSearchArticle.newInstance());
        } else {
            fragmentList = new ArrayList<>();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BaseSearchFragment) {
                    fragmentList.add((BaseSearchFragment) fragment);
                }
            }
        }
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_search;
    }

    /**
     * Order matters: initHistory and initVp need the bound views and fragmentList, and
     * initTitleMagicIndicator binds to the pager that initVp has already given an adapter.
     */
    @Override
    protected void initView() {
        searchView.setSearchHintText("搜你想看");
        initHistory();
        initVp();
        initTitleMagicIndicator();
        MobclickAgent.onEvent(mContext, "Search_In");
        FloatKeyboardMonitor.getInstance(this, 105, this);
    }

    /**
     * Loads all stored keys into historyList, which the adapter shares, so later edits to the list
     * plus a notify call are enough to refresh it.
     */
    public void initHistory() {
        List<String> list = SearchDb.getInstance(this).queryAllData();
        historyList.clear();
        historyList.addAll(list);
        historyTopicAdapter = new HistoryTopicAdapter(historyList);
        EmptyHistoryView emptyHistoryView = new EmptyHistoryView(this);
        historyTopicAdapter.setEmptyView(emptyHistoryView);
        historyTopicAdapter.setListener(new HistoryTopicAdapter.Listener() {
            @Override
            public void onDelete(HistoryTopicAdapter historyTopicAdapter, int position, String text) {
                SearchDb.getInstance(mContext).deleteOneData(text);
                historyList.remove(text);
                historyTopicAdapter.notifyItemRemoved(position);
            }
        });
        historyTopicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                searchView.setSearchText(historyList.get(position));
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcHistory.setLayoutManager(layoutManager);
        rcHistory.setAdapter(historyTopicAdapter);
    }

    /**
     * A limit of 3 keeps both other pages alive next to the current one, so no tab fragment is
     * torn down while switching.
     */
    private void initVp() {
        searchViewpager.setOffscreenPageLimit(3);
        BaseFragmentPageAdapter baseFragmentPageAdapter = new BaseFragmentPageAdapter<BaseSearchFragment>(getSupportFragmentManager(), fragmentList);
        searchViewpager.setAdapter(baseFragmentPageAdapter);
        searchViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Re-sends the current key to the page just selected, so it matches the key even if it
            // missed an earlier update.
            @Override
            public void onPageSelected(int position) {
                fragmentList.get(position).updateSearchKey(searchKey);
            }
        });
    }

    private void initTitleMagicIndicator() {
        underlineNavigator = new UnderlineNavigator(this);
        commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            // Called again for every tab each time commonNavigatorAdapter.notifyDataSetChanged
            // runs, which is how new counts reach the titles.
            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                final SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context, 7, 7, 7, 7);
                if (resultCount[index] == 0) {
                    simplePagerTitleView.setText(mTitles.get(index));
                } else {
                    String span = " (" + resultCount[index] + ") ";
                    SpannableString spannableString = new SpannableString(mTitles.get(index) + span);
                    int ends = mTitles.get(index).length();
                    int ends2 = spannableString.length();
                    CustomVerticalCenterSpan customVerticalCenterSpan = new CustomVerticalCenterSpan(10, mContext.getResources().getColor(R.color.label_blue));
                    spannableString.setSpan(customVerticalCenterSpan, ends, ends2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    simplePagerTitleView.setText(spannableString);
                }
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_black_3));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text_black_1));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchViewpager.setCurrentItem(index);
                    }
                });
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                return simplePagerTitleView;

            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(getResources().getColor(R.color.blue));
                linePagerIndicator.setMode(1);
                linePagerIndicator.setLineHeight(ConvertUtils.px2autoH(4.0f));
                return linePagerIndicator;
            }
        };
        underlineNavigator.setAdapter(commonNavigatorAdapter);
        // Adjust mode spreads the three titles across the indicator width; the underline height of
        // 0 hides the navigator's own underline, leaving only the line indicator.
        underlineNavigator.setAdjustMode(true);
        underlineNavigator.setUnderlineHeight(ConvertUtils.px2autoH(0.0f));
        searchIndicator.setNavigator(underlineNavigator);
        LinearLayout titleContainer = underlineNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(ConvertUtils.dip2px(7.5f));
        // Binding after setNavigator lets pager scrolls drive the indicator; the extra listener
        // below only logs a tab-change event.
        ViewPagerHelper.bind(searchIndicator, searchViewpager);
        searchViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);
                MobclickAgent.onEvent(mContext, "Search_Type");
            }
        });
    }

    @Override
    protected void initListener() {
        searchView.setListener(this);
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No dialog is shown when there is nothing to delete.
                if (historyList.isEmpty()) return;
                new BkAlertDialog(mContext).setHintText(getString(R.string.b_delete_history_hint))
                        .setLeftString("确认删除").setRightString("我再想想").setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                    @Override
                    public void onClickBtn(BkAlertDialog bkAlertDialog) {
                        SearchDb.getInstance(mContext).deleteHistoryAtAll();
                        historyList.clear();
                        historyTopicAdapter.notifyDataSetChanged();
                        bkAlertDialog.dismiss();
                    }
                }).show();
            }
        });
    }


    /**
     * Releases the keyboard monitor here, before the activity closes, so it stops calling change()
     * on this activity; getInstanceOrNull guards against it never having been created.
     */
    @Override
    public void finish() {
        MobclickAgent.onEvent(mContext, "Search_Out");
        FloatKeyboardMonitor floatKeyboardMonitor = FloatKeyboardMonitor.getInstanceOrNull();
        if (floatKeyboardMonitor != null) {
            floatKeyboardMonitor.onDestory();
        }
        super.finish();
    }

    /**
     * An empty key reloads history from the database so keys added by earlier searches appear; a
     * non-empty key hides history and saves the key.
     */
    @Override
    public void search(String text) {
        searchKey = text;
        if (TextUtils.isEmpty(searchKey)) {
            emptySearch = true;
            updateHistoryView();
            List<String> list = SearchDb.getInstance(this).queryAllData();
            historyList.clear();
            historyList.addAll(list);
            historyTopicAdapter.notifyDataSetChanged();
        } else {
            emptySearch = false;
            updateHistoryView();
            // Apostrophes are replaced by spaces only in the stored copy; the fragments still
            // receive the unmodified searchKey, so "it's" is saved as "it s" but searched as
            // "it's".
            text = text.replace("'", " ");
            SearchDb.getInstance(this).insertData(text);
        }
        // Every tab, not just the visible one, gets the new key, including null or empty.
        for (BaseSearchFragment baseSearchFragment : fragmentList) {
            baseSearchFragment.updateSearchKey(searchKey);
        }
    }

    @Override
    public void onHotItemClick(String hotKey) {
        searchView.setSearchText(hotKey);
    }


    /**
     * Returns true when the touch at ev falls outside v's on-screen bounds, using window
     * coordinates; false when v is null or not an EditText. Edges count as outside because the
     * comparisons are strict.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * Each of the three callbacks writes its own slot of resultCount and redraws all titles.
     */
    @Override
    public void updateUserSearch(int count) {
        resultCount[1] = count;
        commonNavigatorAdapter.notifyDataSetChanged();

    }

    @Override
    public void updateTopicSearch(int count) {
        resultCount[0] = count;
        commonNavigatorAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateArticleSearch(int count) {
        resultCount[2] = count;
        commonNavigatorAdapter.notifyDataSetChanged();
    }

    /**
     * Starts false and true, so history stays hidden until the monitor first reports the keyboard
     * as visible.
     */
    boolean keyboardShow = false;
    boolean emptySearch = true;

    /**
     * Only visibility is used; the keyboard height is ignored.
     */
    @Override
    public void change(boolean visible, int height) {
        keyboardShow = visible;
        updateHistoryView();
    }

    /**
     * History shows only for keyboard shown and empty search; every other combination hides it.
     */
    private void updateHistoryView() {
        if (keyboardShow) {
            if (emptySearch) {
                groupHistory.setVisibility(View.VISIBLE);
            } else {
                groupHistory.setVisibility(View.GONE);
            }
        } else {
            groupHistory.setVisibility(View.GONE);
        }
    }
}
