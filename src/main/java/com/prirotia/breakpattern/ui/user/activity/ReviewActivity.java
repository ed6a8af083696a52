/*
 * Runs an article review screen: articles are shown one per page in a ViewPager, and the reviewer
 * marks each one recommended or not, passed or failed, or skips it, while a right-hand drawer
 * holds the filters. initView builds the drawer groups, attaches the pager adapter to
 * articleBeans, and asks the presenter for page 1 and for the admin user list. The presenter
 * answers through showHttpData, which replaces or appends articles, and through showAdminUser,
 * which inserts users into the filter groups and retries on failure. The fields index and request
 * drive paging: scrolling near the end loads the next page only while no request is pending.
 * Pressing OK in the drawer copies each group's choice into reviewModel and reloads from page 1.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.user.AdminUserEntity;
import com.prirotia.breakpattern.entity.user.ReviewModel;
import com.prirotia.breakpattern.entity.user.ReviewNavItemModel;
import com.prirotia.breakpattern.entity.user.ReviewNavModel;
import com.prirotia.breakpattern.ui.user.adapter.ReviewAdapter;
import com.prirotia.breakpattern.ui.user.adapter.ReviewNavAdapter;
import com.prirotia.breakpattern.ui.user.presenter.ReviewContract;
import com.prirotia.breakpattern.ui.user.presenter.ReviewPresenter;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*
 * 文章审核
 */
public class ReviewActivity extends BkBaseActivity<ReviewContract.ReviewPresenter> implements ReviewContract.ReviewView {
    /**
     * Shows a blank label for robot-authored posts and a user-post marker otherwise; set in
     * updateStateView.
     */
    @BindView(R.id.tv_user_flag)
    TextView tvUserFlag;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    /**
     * The four action buttons also act as state indicators: updateStateView restyles them to show
     * the current article's recommend and pass state.
     */
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.tv_un_recommend)
    TextView tvUnRecommend;
    @BindView(R.id.tv_pass)
    TextView tvPass;
    @BindView(R.id.tv_un_pass)
    TextView tvUnPass;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    /**
     * Built in initView over articleBeans; showHttpData changes that list and then calls
     * notifyDataSetChanged.
     */
    ReviewAdapter reviewAdapter;
    ReviewNavAdapter navAdapter;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.rc_nav)
    ExpandableListView rcNav;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.iv_top_search)
    ImageView ivTopSearch;
    @BindView(R.id.tv_no_deal)
    TextView tvNoDeal;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * Holds the filter values chosen in the drawer; getRequestModel(index) turns them into the
     * request for one page.
     */
    ReviewModel reviewModel;
    /**
     * Article on the visible page, or null when the list came back empty, in which case
     * onViewClicked ignores every action button.
     */
    ArticleBean currArticle;

    /**
     * Page number of the last page requested, starting at 1; it is decremented when a request
     * fails or a later page is empty, so the next load asks for the same page again. Example: page
     * 3 fails, index goes back to 2, and the next prefetch asks for 3 again.
     */
    int index = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, ReviewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getStatusColor() {
        return getResources().getColor(R.color.line_color);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_review;
    }

    @Override
    protected ReviewContract.ReviewPresenter getPresenter() {
        return new ReviewPresenter(this, this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        // initView reads reviewModel when it requests the first page, so reviewModel has to exist
        // by then.
        reviewModel = new ReviewModel();
    }

    /**
     * Shared by the pager adapter, the page listener and the action handlers; position in the
     * pager equals index in this list.
     */
    List<ArticleBean> articleBeans = new ArrayList<>();

    @Override
    protected void initView() {
        // The drawer groups are built before any data arrives, so showAdminUser always has a
        // navAdapter to notify.
        initNav();
        reviewAdapter = new ReviewAdapter(getSupportFragmentManager(), articleBeans);
        mViewPager.setAdapter(reviewAdapter);
        index = 1;
        // Marking a request as pending before it is sent stops onPageSelected from firing a second
        // page load while the first one is still out.
        request = true;
        mPresenter.requestData(index, reviewModel.getRequestModel(index));
        // The result arrives in showAdminUser, which adds the admin users to the filter groups.
        mPresenter.getAdminUser();
    }

    /**
     * Fills navData with the default filter groups from ReviewNavModel and binds them to the
     * drawer list; the drawer listener reacts to nothing.
     */
    public void initNav() {
        navData.clear();
        navData.addAll(ReviewNavModel.getNavData());
        navAdapter = new ReviewNavAdapter(this, navData);
        rcNav.setAdapter(navAdapter);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        mViewPager.setOffscreenPageLimit(0);
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the filter drawer from the end edge.
                drawerLayout.openDrawer(Gravity.END);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.END);
            }
        });
        // Rebuilds the groups from defaults, which drops every selection and every picked date,
        // then re-adds admin users if they were loaded; reviewModel stays as it is until OK is
        // pressed.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navData.clear();
                navData.addAll(ReviewNavModel.getNavData());
                if (userData != null) {
                    navData = ReviewNavModel.insertUserModel(navData, userData);
                }
                navAdapter.notifyDataSetChanged();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Groups with a tag are option lists, and groups without a tag but with a name are
                // date groups; any group that matches neither is skipped.
                int count = navData.size();
                for (int i = 0; i < count; i++) {
                    ReviewNavModel navModel = navData.get(i);
                    if (navModel.getTag() != null) {
                        ReviewNavItemModel selectModel = navModel.getSelectModel();
                        // A selected item fills its field from getFlag1 for desc, isRobot, isTop
                        // and toIndex, and from getFlag for state, type, gridId and auditAdminId;
                        // no selection sets the field to null, which clears that filter. Unknown
                        // tags change nothing.
                        switch (navModel.getTag()) {
                            case "desc":
                                if (selectModel != null) {
                                    reviewModel.setDesc(selectModel.getFlag1());
                                } else {
                                    reviewModel.setDesc(null);
                                }
                                break;
                            case "isRobot":
                                if (selectModel != null) {
                                    reviewModel.setRobot(selectModel.getFlag1());
                                } else {
                                    reviewModel.setRobot(null);
                                }
                                break;
                            case "isTop":
                                if (selectModel != null) {
                                    reviewModel.setTop(selectModel.getFlag1());
                                } else {
                                    reviewModel.setTop(null);
                                }
                                break;
                            case "state":
                                if (selectModel != null) {
                                    reviewModel.setState(selectModel.getFlag());
                                } else {
                                    reviewModel.setState(null);
                                }
                                break;
                            case "toIndex":
                                if (selectModel != null) {
                                    reviewModel.setToIndex(selectModel.getFlag1());
                                } else {
                                    reviewModel.setToIndex(null);
                                }
                                break;
                            case "type":
                                if (selectModel != null) {
                                    reviewModel.setType(selectModel.getFlag());
                                } else {
                                    reviewModel.setType(null);
                                }
                                break;
                            case "gridId":
                                if (selectModel != null) {
                                    reviewModel.setGridId(selectModel.getFlag());
                                } else {
                                    reviewModel.setGridId(null);
                                }
                                break;
                            case "auditAdminId":
                                if (selectModel != null) {
                                    reviewModel.setAuditAdminId(selectModel.getFlag());
                                } else {
                                    reviewModel.setAuditAdminId(null);
                                }
                                break;
                        }
                    } else if (navModel.getMyselfName() != null) {
                        // An empty date string is turned into null, so a date group the reviewer
                        // never set clears its bound instead of sending an empty value.
                        String date = TextUtils.isEmpty(navModel.getDateModel()) ? null : navModel.getDateModel();
                        // The four group names map to the create-time start and end and the
                        // update-time start and end of reviewModel.
                        switch (navModel.getMyselfName()) {
                            case "发布开始时间":
                                reviewModel.setCreateTimeStart(date);
                                break;
                            case "发布结束时间":
                                reviewModel.setCreateTimeEnd(date);
                                break;
                            case "修改开始时间":
                                reviewModel.setUpdateTimeStart(date);
                                break;
                            case "修改结束时间":
                                reviewModel.setUpdateTimeEnd(date);
                                break;
                        }
                    }
                }
                // Filtering always restarts at page 1, and that response replaces the list instead
                // of appending to it.
                index = 1;
                mPresenter.requestData(index, reviewModel.getRequestModel(index));
                drawerLayout.closeDrawer(Gravity.END);
            }
        });
        rcNav.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                // Groups with no child items are date groups: opening one shows the time picker,
                // and the group is collapsed at once so it never stays open.
                ReviewNavModel item = navData.get(i);
                if (item.getDatas() == null || item.getDatas().size() == 0) {
                    showTimeView(item);
                    rcNav.collapseGroup(i);
                    return;
                }
                //关闭其他
                int groupCount = rcNav.getExpandableListAdapter().getGroupCount();
                for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
                    if (groupIndex != i) {
                        rcNav.collapseGroup(groupIndex);
                    }
                }
            }
        });
        rcNav.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int i, int i1, long id) {
                // Single choice within a group: tapping the selected item clears it and the
                // group's selectModel, and tapping another item selects it and clears all the
                // others.
                ReviewNavModel model = navData.get(i);
                ReviewNavItemModel itemModel = model.getDatas().get(i1);
                if (itemModel.isSelect()) {
                    itemModel.setSelect(false);
                    model.setSelectModel(null);
                } else {
                    itemModel.setSelect(true);
                    model.setSelectModel(itemModel);
                }
                for (ReviewNavItemModel item : model.getDatas()) {
                    if (!item.equals(itemModel)) {
                        item.setSelect(false);
                    }
                }
                navAdapter.notifyDataSetChanged();
                // Returning false leaves the list's default child-click handling in place.
                return false;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currArticle = articleBeans.get(position);
                updateStateView(currArticle);
                // Prefetch: the next page is requested once the reviewer reaches one of the last
                // four items, and only when no request is pending. Example: with 20 articles,
                // positions 16 to 19 satisfy 16 > 15 and trigger the load of index + 1.
                if (!request && position > articleBeans.size() - 5) {
                    index += 1;
                    request = true;
                    mPresenter.requestData(index, reviewModel.getRequestModel(index));
                }
                // A skipped article (deal state 2) goes back to unprocessed when the reviewer
                // returns to it.
                if (currArticle.getDealState() == 2) {//跳过的标记为未处理
                    currArticle.setDealState(0);
                }
                if (position > 0) {
                    int lastState = articleBeans.get(position - 1).getDealState();
                }
            }
        });
    }

    /**
     * Lets the reviewer pick month, day, hour and minute, with the current moment preselected, and
     * writes the result into the given date group as text.
     */
    public void showTimeView(ReviewNavModel model){
        DateTimePicker picker = new DateTimePicker(this, 2, 3);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.dip2px(10));
        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to match the picker's 1 to 12 month range.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final int hour24 = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        // The allowed range covers the whole year and every minute of the day.
        picker.setDateRangeStart(1, 1);
        picker.setDateRangeEnd(12, 31);
        picker.setTimeRangeStart(0, 0);
        picker.setTimeRangeEnd(23, 59);
        picker.setSelectedItem(month, day, hour24, minute);
        picker.setAnimationStyle(R.style.dialog_bottom_to_bottom_anim);
        picker.setResetWhileWheel(false);
        picker.setOnDateTimePickListener(new DateTimePicker.OnMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String month, String day, String hour, String minute) {
                // The year comes from when the picker was opened, because the picker itself offers
                // no year. Example: picking month "3", day "7", hour "9" and minute "30" gives the
                // current year followed by -3-7 9:30:00.
                model.setDateModel(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00");
                navAdapter.notifyDataSetChanged();
            }
        });
        picker.show();
    }

    /**
     * Set to true only while showHttpData runs. The request flag is true from the moment a page is
     * requested until showHttpData handles the answer.
     */
    boolean deal = false;//是否处于操作中
    boolean request = false;//是否处于请求中

    /**
     * Restyles the four action buttons from the article's state; null resets every button to its
     * default label, with no background and white text.
     */
    public void updateStateView(ArticleBean m) {
        if (m == null) {
            tvRecommend.setText("推荐");
            tvRecommend.setBackground(null);
            tvRecommend.setTextColor(getResources().getColor(R.color.white));

            tvUnRecommend.setText("不推荐");
            tvUnRecommend.setBackground(null);
            tvUnRecommend.setTextColor(getResources().getColor(R.color.white));

            tvPass.setText("通过");
            tvPass.setBackground(null);
            tvPass.setTextColor(getResources().getColor(R.color.white));

            tvUnPass.setText("不通过");
            tvUnPass.setBackground(null);
            tvUnPass.setTextColor(getResources().getColor(R.color.white));
            return;
        }
        tvTopCenter.setText("ID:" + m.getId());
        // Robot-authored articles get an empty label, and every other article gets the user-post
        // marker.
        tvUserFlag.setText(m.getUser().isRobot() ? "" : "用户帖");
        int state = m.getState();
        reviewAdapter.getCurrentItem(mViewPager.getCurrentItem());
        // toIndex has three states: true highlights recommend in green on blue2, false highlights
        // not-recommend in red on blue2, and null leaves both buttons at their defaults.
        final Boolean recommend = m.getToIndex();
        if (recommend != null) {
            if (recommend) {
                tvRecommend.setText("已推荐");
                tvRecommend.setBackgroundResource(R.color.blue2);
                tvRecommend.setTextColor(getResources().getColor(R.color.green_text));

                tvUnRecommend.setText("不推荐");
                tvUnRecommend.setBackground(null);
                tvUnRecommend.setTextColor(getResources().getColor(R.color.white));
            } else {
                tvUnRecommend.setText("已不推荐");
                tvUnRecommend.setTextColor(getResources().getColor(R.color.red_text));
                tvUnRecommend.setBackgroundResource(R.color.blue2);

                tvRecommend.setText("推荐");
                tvRecommend.setBackground(null);
                tvRecommend.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            tvRecommend.setText("推荐");
            tvRecommend.setBackground(null);
            tvRecommend.setTextColor(getResources().getColor(R.color.white));

            tvUnRecommend.setText("不推荐");
            tvUnRecommend.setBackground(null);
            tvUnRecommend.setTextColor(getResources().getColor(R.color.white));
        }
        // States 2 and 5 count as passed and 3 and 6 as failed; onViewClicked itself writes 5 for
        // pass and 6 for fail. Any other state leaves both buttons neutral.
        if (state == 2 || state == 5) {//已通过
            tvPass.setText("已通过");
            tvPass.setBackgroundResource(R.color.blue2);
            tvPass.setTextColor(getResources().getColor(R.color.green_text));

            tvUnPass.setText("不通过");
            tvUnPass.setBackground(null);
            tvUnPass.setTextColor(getResources().getColor(R.color.white));
        } else if (state == 3 || state == 6) {
            tvUnPass.setText("已不通过");
            tvUnPass.setTextColor(getResources().getColor(R.color.red_text));
            tvUnPass.setBackgroundResource(R.color.blue2);

            tvPass.setText("通过");
            tvPass.setBackground(null);
            tvPass.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvPass.setText("通过");
            tvPass.setBackground(null);
            tvPass.setTextColor(getResources().getColor(R.color.white));

            tvUnPass.setText("不通过");
            tvUnPass.setBackground(null);
            tvUnPass.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void showHttpData(boolean result, int user_ref, List<ArticleBean> data, String msg) {
        deal = true;
        if (result) {
            if (user_ref == 1) {
                articleBeans.clear();
                articleBeans.addAll(data);
                reviewAdapter.notifyDataSetChanged();
            } else {
                articleBeans.addAll(data);
                reviewAdapter.notifyDataSetChanged();
            }
            if (user_ref == 1) {
                if (articleBeans.size() == 0) {
                    ToastUtils.showShortToastSafe("暂无帖子");
                    currArticle = null;
                    updateStateView(null);
                    // For an empty first page this makes index 0.
                    index--;
                } else {
                    mViewPager.setCurrentItem(0, false);
                    currArticle = articleBeans.get(0);
                    updateStateView(currArticle);
                }
            } else {
                // Rolls back when this page brought nothing, so the same page is asked for again.
                if (data.isEmpty()) {
                    index--;
                }
            }
        } else {
            // Any failure rolls index back so the same page can be asked for again; only
            // first-page failures show the message.
            index--;
            if (user_ref == 1) {
                ToastUtils.showShortToastSafe(msg);
            }
        }
        deal = false;
        // Clearing request here is what allows onPageSelected to start the next prefetch.
        request = false;
    }

    /**
     * Only shows the message; the local changes made in onViewClicked stay whether or not the
     * update succeeded.
     */
    @Override
    public void updateResult(ArticleBean m, boolean result, String msg, Integer state, Boolean toIndex) {
        ToastUtils.showShortToastSafe(msg);
    }

    /**
     * Kept so that pressing reset can put the admin users back into the rebuilt groups.
     */
    List<AdminUserEntity.DataBean> userData;
    List<ReviewNavModel> navData = new ArrayList<>();

    @Override
    public void showAdminUser(boolean result, AdminUserEntity data) {
        // A failure schedules another request after 3000 ms on tvTopRight's handler. This repeats
        // until a request succeeds, but not once the activity is finishing.
        if (result) {
            userData = data.getData();
            navData = ReviewNavModel.insertUserModel(navData, userData);
            navAdapter.notifyDataSetChanged();
        } else {
            tvTopRight.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        mPresenter.getAdminUser();
                    }
                }
            }, 3000);
        }
    }

    /**
     * Each action first changes the local article and restyles the buttons, then sends the change
     * through the presenter, then decides whether to move on. Recommend and not-recommend also set
     * deal state 1.
     */
    @OnClick({R.id.tv_recommend, R.id.tv_un_recommend, R.id.tv_pass, R.id.tv_un_pass, R.id.tv_no_deal})
    public void onViewClicked(View view) {
        if (currArticle == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_recommend:
                currArticle.setToIndex(true);
                currArticle.setDealState(1);
                updateStateView(currArticle);
                mPresenter.setArticleState(currArticle, null, true);
                dealActionNext(true);
                break;
            case R.id.tv_un_recommend:
                currArticle.setToIndex(false);
                currArticle.setDealState(1);
                updateStateView(currArticle);
                mPresenter.setArticleState(currArticle, null, false);
                dealActionNext(true);
                break;
            case R.id.tv_pass:
                currArticle.setState(5);
                updateStateView(currArticle);
                mPresenter.setArticleState(currArticle, 5, null);
                // Pass does not advance, so the reviewer can still recommend the same article;
                // every other action moves to the next page.
                dealActionNext(false);
                break;
            case R.id.tv_un_pass:
                currArticle.setState(6);
                updateStateView(currArticle);
                mPresenter.setArticleState(currArticle, 6, null);
                dealActionNext(true);
                break;
            case R.id.tv_no_deal:
                // Skip sends nothing to the presenter; onPageSelected resets the mark to 0 if the
                // reviewer comes back.
                currArticle.setDealState(2);
                dealActionNext(true);
                break;
        }
    }

    /**
     * On the last item, shows a toast and stays put; otherwise moves forward with animation when
     * next is true. Moving fires onPageSelected, which may start a prefetch.
     */
    public void dealActionNext(boolean next) {
        if (mViewPager.getCurrentItem() + 1 == articleBeans.size()) {
            ToastUtils.showShortToastSafe("没有新的文章了，休息一下吧");
            return;
        }
        if (next) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
    }
}
