/*
 * Shows a user's profile: a collapsing header with avatar, counts, labels and background, above a
 * paged list of that user's posts. initVariables takes the user id from a deep-link query or from
 * intent extras. initView sets up the views and asks the presenter for the user info. A successful
 * updateUser stores userBean and requests page 1 of posts, and dealUserPostResult fills
 * articleList for the adapter. Presenter callbacks update the header in place for follow, block,
 * report and mood changes, and roll back optimistic likes on failure. EventBus is registered in
 * initView and unregistered in onDestroy, and any UserEvent triggers a fresh user-info load.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NavUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.ArticleListBean;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.entity.event.UserEvent;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.model.share.ExpandModel;
import com.prirotia.breakpattern.simple.AppBarStateChangeListener;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.message.activity.SessionActivity;
import com.prirotia.breakpattern.ui.user.adapter.HomeLabelAdapter;
import com.prirotia.breakpattern.ui.user.adapter.UserHomeArticleAdapter2;
import com.prirotia.breakpattern.ui.user.presenter.UserHomeContract;
import com.prirotia.breakpattern.ui.user.presenter.UserHomePresenter;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.breakpattern.window.ReportWindow;
import com.prirotia.breakpattern.window.ShareExpandWindow2;
import com.prirotia.breakpattern.window.UpdateNameWindow;
import com.prirotia.breakpattern.window.UpdateUserWindow;
import com.prirotia.breakpattern.window.listener.SimpleShareExpandListener;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.StringUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.renrafen.selector.tools.DoubleUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view, as the click handler for the header controls, and as the like
 * handler for list rows.
 */
public class UserHomeActivity extends BkBaseActivity<UserHomeContract.UserHomePresenter> implements UserHomeContract.UserHomeView, View.OnClickListener, UserHomeArticleAdapter2.Listener {
    @BindView(R.id.iv_home_bg)
    ImageView ivHomeBg;
    @BindView(R.id.iv_user_head)
    BkHeadView ivUserHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_user_level)
    TextView tvUserLevel;
    @BindView(R.id.tv_attention_num)
    TextView tvAttentionNum;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.tv_user_mood)
    TextView tvUserMood;
    @BindView(R.id.iv_attention)
    ImageView ivAttention;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_edit_info)
    TextView tvEditInfo;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.iv_operate2)
    ImageView ivOperate2;

    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.rl_head)
    ConstraintLayout rlHead;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.label_rcv)
    RecyclerView labelRcv;
    @BindView(R.id.loading_operate1)
    View loadingOperate1;

    private UserHomeArticleAdapter2 articleAdapter;
    /**
     * Backing list handed to articleAdapter by reference, so the adapter sees in-place changes
     * made after notifyDataSetChanged.
     */
    private ArrayList<ArticleBean> articleList = new ArrayList();
    /**
     * Current post page, starting at 1. It is incremented before a load-more request and
     * decremented on failure, so the next load-more asks for the same page again.
     */
    private int index = 1;
    /**
     * Page size sent with every getUserPost request.
     */
    private int pageNum = 10;
    /**
     * Profile being shown. It stays 0 when a deep link has no parsable id or the extra is absent.
     */
    private int userId;
    /**
     * Caller-supplied list index, defaulting to -1 from extras and staying 0 on the deep-link
     * path. It is passed unchanged into every ConcernEvent.
     */
    int position;
    /**
     * Null until the first successful updateUser, which is why several click branches check it
     * first.
     */
    UserInfoBean userBean;
    /**
     * Retry counter shared by the user-info and post requests, reset to 0 on success. Starting
     * from 0, four failures trigger automatic retries and the fifth falls through to the error or
     * fail branch.
     */
    int errorCount = 0;
    /**
     * Report reasons, fetched lazily on the first report and then reused.
     */
    private List<String> reports = new ArrayList<>();

    /**
     * Without a position the extra is absent, so initVariables reads -1.
     */
    public static void start(Context mContext, int userId) {
        Intent intent = new Intent(mContext, UserHomeActivity.class);
        intent.putExtra("userId", userId);
        mContext.startActivity(intent);
    }

    public static void start(Context mContext, int userId, int position) {
        Intent intent = new Intent(mContext, UserHomeActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }

    @Override
    protected int getStatusColor() {
        return getResources().getColor(R.color.black_statusbar_bg);
    }

    @Override
    protected UserHomeContract.UserHomePresenter getPresenter() {
        return new UserHomePresenter(this, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_user_home;
    }

    @Override
    protected void onStatusBarColor() {
    }

    /**
     * Swaps the header area rlHead between loading, error and normal content.
     */
    VaryControl varyControl;
    /**
     * Kept so that updateMoodResult can dismiss the window after a successful save.
     */
    UpdateUserWindow updateUserWindow;
    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                String string = uri.getQueryParameter("id");
                if (string != null) {
                    try {
                        userId = Integer.parseInt(string);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        } else {
            userId = getIntent().getIntExtra("userId", 0);
            position=getIntent().getIntExtra("position",-1);
        }
    }

    @Override
    public void onBackPressed() {
        // For deep-link launches it either builds a synthetic parent back stack or navigates up
        // within the task, then still runs the default back handling. Other launches use the
        // default back handling only.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {

            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                // This activity is NOT part of this app's task, so create a new task
                // when navigating up, with a synthesized back stack.
                TaskStackBuilder.create(this)
                        // Add all of this activity's parents to the back stack
                        .addNextIntentWithParentStack(upIntent)
                        // Navigate up to the closest parent
                        .startActivities();
            } else {
                // This activity is part of this app's task, so simply
                // navigate up to the logical parent activity.
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NavUtils.navigateUpTo(this, upIntent);
            }

            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initView() {
        Debuger.printfError("当前用户",""+userId);
        // Paired with unregister in onDestroy so the subscriber does not outlive the activity.
        EventBus.getDefault().register(this);
        // Loading and error states cover only the header layout, not the post list.
        varyControl=new VaryControl(rlHead);

        setSupportActionBar(toolBar);
        // Deferred until the toolbar is laid out so its CollapsingToolbarLayout params exist. It
        // pushes the toolbar below the status bar by adding a top margin equal to the status bar
        // height. The null check covers a view that is already unbound when the runnable runs.
        toolBar.post(new Runnable() {
            @Override
            public void run() {
                if (toolBar==null)return;
                CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolBar.getLayoutParams();
                layoutParams.topMargin= ConvertUtils.getStatusBarHeight(mContext);
                toolBar.setLayoutParams(layoutParams);
            }
        });
        // Also deferred: clones rlHead's constraints and sets the avatar's top margin to the
        // status bar height plus 50dp, so the avatar clears the toolbar.
        ivUserHead.post(new Runnable() {
            @Override
            public void run() {
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(rlHead);
                constraintSet.setMargin(R.id.iv_user_head, ConstraintSet.TOP, ConvertUtils.getStatusBarHeight(mContext)+ConvertUtils.dip2px(50));
                constraintSet.applyTo(rlHead);
            }
        });
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        // The back icon starts white to match the expanded header; later it is retinted by
        // updateTitleWhite and updateTitleBlack.
        Drawable backIcon = DrawableCompat.wrap(getResources().getDrawable(R.mipmap.icon_blue_back));
        DrawableCompat.setTintList(backIcon, ColorStateList.valueOf(getResources().getColor(R.color.white)));
        toolBar.setNavigationIcon(backIcon);
        // Logs an analytics event and calls finish directly, which bypasses the deep-link handling
        // in onBackPressed.
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext,"UserCenter_Click");
                finish();
            }
        });

        tvUserName.setCompoundDrawablePadding(ConvertUtils.dip2px(10));

        articleAdapter = new UserHomeArticleAdapter2(articleList,this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Requests the next page; dealUserPostResult rolls index back if that page fails.
        articleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                index++;
                mPresenter.getUserPost(userId, index, pageNum);
            }
        }, mRecyclerView);
        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position is used directly as an index into articleList. The article
                // id is sent as a string together with its type and a trailing 0.
                ArticleBean articleBean = articleList.get(position);
                BaseArticleActivity.startDetailsActivity(mContext, articleBean.getId()+"", articleBean.getType(), 0);
            }
        });
        mRecyclerView.setAdapter(articleAdapter);


        // A visitor gets the follow and message buttons and no edit button; on their own profile
        // the user sees only the edit button.
        if (userId != UserUtils.getUserId()) {
            tvEditInfo.setVisibility(View.GONE);
            ivOperate2.setVisibility(View.VISIBLE);
            ivAttention.setVisibility(View.VISIBLE);
            ivOperate2.setImageResource(R.mipmap.src_btn_msg);
        } else {
            tvEditInfo.setVisibility(View.VISIBLE);
            ivAttention.setVisibility(View.GONE);
            ivOperate2.setVisibility(View.GONE);
        }
        // Horizontal label strip; its adapter is attached in updateUser once labels are known.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        labelRcv.setLayoutManager(manager);
        // Starts the load chain, which continues in updateUser.
        varyControl.showLoading();
        mPresenter.getUserInfo(userId+"");
    }

    @Override
    protected void initListener() {
        // Expanded state clears the title and uses white icons. Collapsed state shows the nickname
        // with dark icons and, from API 23, a light status bar.
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                Debuger.printfLog("STATE", state.name());
                if (state == State.EXPANDED) {
                    tvTitle.setText("");
                    updateTitleWhite();
                    //展开状态
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    if (userBean != null) {
                        tvTitle.setText(userBean.getNickName());
                    }
                    updateTitleBlack();

                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from Android M (API 23), so
                    // older devices keep the plain fullscreen flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }
            }

            @Override
            public void onScrolling(AppBarLayout appBarLayout, int verticalOffset) {
                super.onScrolling(appBarLayout, verticalOffset);
                int scrollRange = appBarLayout.getTotalScrollRange();
                // Switches icon colour at half the scroll range. With a range of 600, an offset of
                // -301 gives 301 > 300 and black icons, while -300 stays white.
                if (Math.abs(verticalOffset) > scrollRange / 2) {
                    updateTitleBlack();

                } else {
                    updateTitleWhite();
                }
            }
        });
        // Sets where BkHeadView draws its flag relative to the avatar: 10dp on x, none on y.
        ivUserHead.setFlagXOffset(ConvertUtils.dip2px(10));
        ivUserHead.setFlagYOffset(0);
        tvEditInfo.setOnClickListener(this);
        ivAttention.setOnClickListener(this);
        ivOperate2.setOnClickListener(this);
        tvAttentionNum.setOnClickListener(this);
        tvFansNum.setOnClickListener(this);
        ivUserHead.setOnClickListener(this);
        ivTopRight.setOnClickListener(this);
        tvUserLevel.setOnClickListener(this);
    }

    /**
     * Rebuilds the back and right toolbar icons tinted text_black_1 and sizes the right icon's
     * bounds from the back icon's intrinsic size. It runs on every scroll callback past the
     * midpoint.
     */
    public void updateTitleBlack() {
        Drawable backIcon1 = DrawableCompat.wrap(getResources().getDrawable(R.mipmap.icon_blue_back));
        DrawableCompat.setTintList(backIcon1, ColorStateList.valueOf(getResources().getColor(R.color.text_black_1)));
        toolBar.setNavigationIcon(backIcon1);
        Drawable rightIcon2 = DrawableCompat.wrap(getResources().getDrawable(R.mipmap.as_detailpage_icon_right));
        DrawableCompat.setTintList(rightIcon2, ColorStateList.valueOf(getResources().getColor(R.color.text_black_1)));
        rightIcon2.setBounds(0, 0, backIcon1.getIntrinsicWidth(), backIcon1.getIntrinsicHeight());
        ivTopRight.setImageDrawable(rightIcon2);
        tvTitle.setTextColor(getResources().getColor(R.color.text_black_1));
    }

    /**
     * Same as updateTitleBlack but tinted white; used when expanded or scrolled less than halfway.
     */
    public void updateTitleWhite() {
        Drawable backIcon = DrawableCompat.wrap(getResources().getDrawable(R.mipmap.icon_blue_back));
        DrawableCompat.setTintList(backIcon, ColorStateList.valueOf(getResources().getColor(R.color.white)));
        toolBar.setNavigationIcon(backIcon);
        Drawable rightIcon = DrawableCompat.wrap(getResources().getDrawable(R.mipmap.as_detailpage_icon_right));
        DrawableCompat.setTintList(rightIcon, ColorStateList.valueOf(getResources().getColor(R.color.white)));
        rightIcon.setBounds(0, 0, backIcon.getIntrinsicWidth(), backIcon.getIntrinsicHeight());
        ivTopRight.setImageDrawable(rightIcon);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
    }


    @Override
    public void updateUser(boolean isSuccess, UserInfoBean userBean, String message) {
        if (isSuccess) {
            errorCount=0;
            index = 1;
            mPresenter.getUserPost(userId, index, pageNum);
            varyControl.restore();


            // Stored before binding so that collapse titles, click handlers and later callbacks
            // see the latest data.
            this.userBean = userBean;

            ivUserHead.setHeadUrl(userBean.getAvatar());
            ivUserHead.setDecorationUrl(userBean.getAvatarDecoration());
            ivUserHead.setTitle(userBean.getTitle());

            ivSex.setImageResource(userBean.getGender().getSexImageId());

            // Hides the label strip for null or empty labels; otherwise it attaches a fresh
            // adapter on each refresh.
            if (this.userBean.getLabel() == null || this.userBean.getLabel().size() == 0) {
                labelRcv.setVisibility(View.GONE);
            } else {
                labelRcv.setVisibility(View.VISIBLE);
                HomeLabelAdapter adapter = new HomeLabelAdapter(this.userBean.getLabel());
                labelRcv.setAdapter(adapter);
            }
            // The background is reloaded only for a non-empty URL. The current drawable serves as
            // placeholder so a refresh does not flash blank, and default_user_home is shown on
            // error.
            if (!TextUtils.isEmpty(userBean.getBackgroundUrl())) {
                GlideApp.with(ivHomeBg)
                        .asBitmap()
                        .load(userBean.getBackgroundUrl())
                        .dontAnimate()
                        .placeholder(ivHomeBg.getDrawable())
                        .error(R.mipmap.default_user_home)
                        .centerCrop()
                        .into(ivHomeBg);
            }

            if (userBean.getGender() != null) {
                ivUserHead.setBorderColor(userBean.getGender().getSexColor());
            }
            tvUserName.setText(userBean.getNickName());
            // Each count shows its label on the first line and the number on the second, separated
            // by a newline.
            tvAttentionNum.setText("关注\n" + userBean.getConcernNum());
            tvFansNum.setText("粉丝\n" + userBean.getFansNum());
            tvLikeNum.setText("获赞\n" + userBean.getZanNum());
            tvUserLevel.setText("Lv" + userBean.getLevel());
            // A visitor sees the follow state and plain mood text. The owner gets an edit icon
            // after the mood and a click listener on it, so the mood window can only be opened on
            // one's own profile.
            if (userId != UserUtils.getUserId()) {
                if (userBean.isConcern()) {
                    ivAttention.setImageResource(R.mipmap.btn_user_attentioned);
                } else {
                    ivAttention.setImageResource(R.mipmap.btn_user_attention);
                }
                tvUserMood.setText(userBean.getMoodNoEmpty());
                tvEditInfo.setVisibility(View.GONE);
            } else {
                StringUtils.addDrawableInEnd(tvUserMood,this,getResources().getDrawable(R.mipmap.icon_user_home_edit_mood),userBean.getMoodNoEmpty());
                tvUserMood.setOnClickListener(this);
                tvEditInfo.setVisibility(View.VISIBLE);
            }

        } else {
            // Retries silently while errorCount is below 4, keeping the loading state visible.
            if (errorCount<4) {
                errorCount++;
                mPresenter.getUserInfo(userId + "");
            } else {
                // After the retries run out, the error view's button retries once more. errorCount
                // stays at 4, so a further failure shows the error again at once.
                varyControl.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext,"UserCenter_Click");
                        mPresenter.getUserInfo(userId + "");
                    }
                });
            }

        }
    }

    @Override
    public void dealUserPostResult(boolean isSuccess, ArticleListBean data, String message) {
        if (isSuccess) {
            if (data != null)
                articleList.clear();
            if(userBean.isShowDynamic()) {
                articleAdapter.setEmptyView(new BaseEmptyView(this, R.mipmap.empty_no_works_home, ConvertUtils.dip2px(60)));
            }else{
                articleAdapter.setEmptyView(new BaseEmptyView(this, R.mipmap.empty_home_not_show, ConvertUtils.dip2px(60)));
            }
        }
        if (data != null) {
            errorCount=0;
            articleList.addAll(data.getData());
            // Ends paging once the list holds recordCount items or a page comes back empty. With
            // recordCount 25, 25 items end it, while 20 items only complete the current load.
            if(articleList.size()>=data.getRecordCount()||data.getData().size()==0) {
                articleAdapter.loadMoreEnd(false);
            }else {
                articleAdapter.loadMoreComplete();
            }
        } else if (isSuccess) {
            if (errorCount<4) {
                errorCount++;
                mPresenter.getUserPost(userId, index, pageNum);
            }else{
                index--;
                articleAdapter.loadMoreFail();
            }
        } else {
            // A failed request rolls back index so the adapter's retry asks for the same page.
            index--;
            articleAdapter.loadMoreFail();
        }
        articleAdapter.notifyDataSetChanged();
    }

    @Override
    public void ccAuthorResult(boolean isSuccess, int type, String message) {
        if (isSuccess) {
            if (type == 1) {
                userBean.setConcern(true);
                userBean.setFansNum(userBean.getFansNum() + 1);
                tvFansNum.setText("粉丝\n" + userBean.getFansNum());
                ivAttention.setImageResource(R.mipmap.btn_user_attentioned);

                EventBus.getDefault().post(ConcernEvent.getUserEvent(1,userBean,position));
            } else {
                userBean.setConcern(false);
                userBean.setFansNum(userBean.getFansNum() - 1);
                tvFansNum.setText("粉丝\n" + userBean.getFansNum());
                ivAttention.setImageResource(R.mipmap.btn_user_attention);

                EventBus.getDefault().post(ConcernEvent.getUserEvent(0,userBean,position));
            }
        } else {
            ToastUtils.showShortToastSafe(message);
        }
    }

    @Override
    public void blackUserResult(boolean isSuccess, boolean isBlack, String message) {
        if (isSuccess) {
            if (isBlack) {
                userBean.setHasBlockUser(true);
                ToastUtils.showShortToastSafe("屏蔽成功");
            } else {
                userBean.setHasBlockUser(false);
                ToastUtils.showShortToastSafe("取消屏蔽成功");
            }
        } else {
            ToastUtils.showShortToastSafe(message);
        }


    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(mContext,"UserCenter_Click");
        switch (v.getId()) {
            case R.id.iv_attention:
                if (userBean == null) {
                    return;
                }
                // Unfollowing needs confirmation through the dialog's left button and sends type
                // 2; following sends type 1 at once. Both show progress over loadingOperate1 at
                // 20dp.
                if (userBean.isConcern()) {
                    BkAlertDialog bkAlertDialog = new BkAlertDialog(this);
                    bkAlertDialog
                            .setHintText(R.string.alert_cancel_follow_hint)
                            .setLeftString(R.string.alert_cancel_follow_left)
                            .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                                @Override
                                public void onClickBtn(BkAlertDialog alertDialog) {
                                    mPresenter.concernAuthor(new VaryControl(loadingOperate1, ConvertUtils.dip2px(20)), userBean, 2);
                                    alertDialog.dismiss();
                                }
                            })
                            .setRightString(R.string.alert_cancel_follow_right)
                            .show();
                } else {
                    mPresenter.concernAuthor(new VaryControl(loadingOperate1, ConvertUtils.dip2px(20)), userBean, 1);
                }
                break;
            case R.id.iv_operate2:
                // Opening a chat needs a logged-in user and loaded profile data; otherwise the
                // click does nothing.
                if (UserUtils.isLogin(mContext) && userBean != null) {
                    SessionActivity.start(this, userBean.getId());
                }
                break;

            case R.id.iv_top_right:
                if (userBean == null) {
                    ToastUtils.showShortToastSafe("正在加载用户信息或者加载失败");
                    return;
                }
                List<ExpandModel> mExpandModels;
                // The owner's menu comes from getNoDeleteModes; another user's menu adds a block
                // entry to the common modes.
                if (userBean.getId() == UserUtils.getUserId()) {
                    mExpandModels = ExpandModel.getNoDeleteModes();
                } else {
                    mExpandModels = ExpandModel.getCommonModes(false);
                    mExpandModels.add(ExpandModel.getBlockModel());
                }
                new ShareExpandWindow2(this, userBean, mExpandModels)
                        .setListener(new SimpleShareExpandListener<UserBean>() {
                            @Override
                            public void onReport(ShareExpandWindow2 window) {
                                // The first report fetches reasons and opens the window in
                                // getReportResult; later reports reuse the cached list.
                                if (reports == null || reports.size() == 0) {
                                    mPresenter.requestReportType();
                                } else {
                                    reportUser();
                                }
                            }

                            @Override
                            public void onBlock(ShareExpandWindow2 window, UserBean data) {
                                // Sends the opposite of the current block state for the userId
                                // field, not the id in data.
                                mPresenter.blackUser(!userBean.isHasBlockUser(), userId);
                            }


                            @Override
                            public void onShareSuccess(UserBean userBean) {
                            }
                        }).show();
                break;
            case R.id.tv_attention_num:
                TheyConcernActivity.start(this, userId);
                break;
            case R.id.tv_fans_num:
                FansActivity.start(this, userId, 0);
                break;

            case R.id.iv_user_head:
                if (userBean!=null) {
                    UserHeadActivity.start(this, userBean.getAvatar(), userId);
                }
                break;
            case R.id.tv_edit_info:
                if (userBean==null){
                    return;
                }
                if (userBean.getId() == UserUtils.getUserId()) {
                    UserInfoActivity.start(this);
                }
                break;
            case R.id.tv_user_mood:
                // Only reachable on the owner's profile, after updateUser has set userBean. Empty
                // input is ignored, so the window stays open.
                updateUserWindow = UpdateNameWindow.getUpdateMoodWindow(this, userBean.getMood(), new UpdateUserWindow.Listener() {
                    @Override
                    public void updateUser(UpdateUserWindow window, int type, String content) {
                        if (!TextUtils.isEmpty(content)) {
                            mPresenter.updateUserMood(content);
                        }
                    }
                });
                updateUserWindow.show();
                break;
            case R.id.tv_user_level:
                // The level page opens only on the user's own profile.
                if (userBean!=null&&userBean.getId() == UserUtils.getUserId()) {
                    MyLevelActivity.start(this);
                }
                break;
        }
    }


    @Override
    public void getReportResult(boolean isSuccess, List<String> report, String message) {
        if (isSuccess) {
            reports = report;
            reportUser();
        } else {
            ToastUtils.showShortToastSafe(message);
        }
    }

    /**
     * Submitting sends the chosen reasons with the shown user's id and closes the window.
     */
    public void reportUser() {
        new ReportWindow(this, reports)
                .setListener(new ReportWindow.Listener() {
                    @Override
                    public void report(ReportWindow window, List<String> report) {
                        mPresenter.reportUser(report, userBean.getId() + "");
                        window.dismiss();
                    }
                }).show();
    }

    @Override
    public void reportResult(boolean isSuccess, String message) {
        ToastUtils.showShortToastSafe(message);
    }

    @Override
    public void updateMoodResult(boolean isSuccess, String mood, Object data) {
        if (isSuccess) {
            if (updateUserWindow!=null) {
                updateUserWindow.dismiss();
            }
            userBean.setMood(mood);
            UserUtils.saveUserMood(mood);
            StringUtils.addDrawableInEnd(tvUserMood,this,getResources().getDrawable(R.mipmap.icon_user_home_edit_mood),mood);
            EventBus.getDefault().post(UserEvent.getUpdateEvent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent userEvent) {
        mPresenter.getUserInfo(userId+"");
    }

    @Override
    public void onClickLike(UserHomeArticleAdapter2 adapter,LottieAnimationView animationView,TextView likeNumView, ArticleBean data, int position) {
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        if (data.isLike()) {
            data.setLike(false);
            data.setLikeNum(data.getLikeNum()-1);
            animationView.setProgress(0);
            mPresenter.likeArticle(data.getId()+"", false,position,animationView,likeNumView);
        } else {
            data.setLike(true);
            data.setLikeNum(data.getLikeNum()+1);
            animationView.playAnimation();
            mPresenter.likeArticle(data.getId()+"", true,position,animationView,likeNumView);
        }
        likeNumView.setText(articleList.get(position).getLikeNumString());
    }

    @Override
    public void likeArticleResult(boolean isSuccess,boolean isLike,int articlePosition, String message,LottieAnimationView animationView,TextView likeNumView) {
        if (!isSuccess) {
            if(isLike){
                articleList.get(articlePosition).setLike(false);
                articleList.get(articlePosition).setLikeNum(articleList.get(articlePosition).getLikeNum()-1);
                animationView.cancelAnimation();
                animationView.setProgress(0);
            }else{
                articleList.get(articlePosition).setLike(true);
                articleList.get(articlePosition).setLikeNum(articleList.get(articlePosition).getLikeNum()+1);
                animationView.setProgress(1);
            }
            likeNumView.setText(articleList.get(articlePosition).getLikeNumString());
        }
    }
}
