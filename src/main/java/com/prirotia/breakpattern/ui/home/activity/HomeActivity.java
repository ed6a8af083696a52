/*
 * Runs the app's home screen, which has two feed pages (a recommend feed and an attention feed) in
 * a ViewPager with a title indicator, a left drawer showing the user header and navigation
 * entries, and a write button that leads into the post flow. Presenter callbacks (updateUser,
 * updateMsgInfo, addTimeResult, logout) refresh the drawer and badges, and EventBus events drive
 * upload progress, login changes and page switches. A single Handler schedules the repeating
 * online-time report, the delayed rating prompt, and a flag that refreshes the feed after a long
 * stay in the background. fragmentList must hold the RecommendFragment at index 0, because many
 * methods cast that slot directly.
 */
package com.prirotia.breakpattern.ui.home.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkPermissionBaseActivity;
import com.prirotia.breakpattern.base.adapter.BaseFragmentPageAdapter;
import com.prirotia.breakpattern.entity.MessageStatusEntity;
import com.prirotia.breakpattern.entity.article.ArticleCoverBean;
import com.prirotia.breakpattern.entity.event.PostServiceEvent;
import com.prirotia.breakpattern.entity.event.UserEvent;
import com.prirotia.breakpattern.entity.home.ArticlesEntity;
import com.prirotia.breakpattern.entity.topic.TopicTypeBean;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.transition.ShareElemReturnRevealTransition;
import com.prirotia.breakpattern.ui.coin.activity.BindPhoneActivity;
import com.prirotia.breakpattern.ui.coin.activity.KCoinActivity;
import com.prirotia.breakpattern.ui.home.adapter.NavAdapter;
import com.prirotia.breakpattern.ui.home.fragment.AttentionFragment;
import com.prirotia.breakpattern.ui.home.fragment.RecommendFragment;
import com.prirotia.breakpattern.ui.home.my.NavData;
import com.prirotia.breakpattern.ui.home.presenter.HomeActivityContract;
import com.prirotia.breakpattern.ui.home.presenter.HomeActivityPresenter;
import com.prirotia.breakpattern.ui.login.activity.LoginActivity;
import com.prirotia.breakpattern.ui.message.activity.MessageMainActivity;
import com.prirotia.breakpattern.ui.post.activity.PostActivity2;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.ui.search.activity.SearchActivity;
import com.prirotia.breakpattern.ui.setting.activity.SettingsActivity;
import com.prirotia.breakpattern.ui.user.activity.FansActivity;
import com.prirotia.breakpattern.ui.user.activity.MyArticleActivity;
import com.prirotia.breakpattern.ui.user.activity.MyCollectActivity;
import com.prirotia.breakpattern.ui.user.activity.MyCommentActivity;
import com.prirotia.breakpattern.ui.user.activity.MyConcernActivity;
import com.prirotia.breakpattern.ui.user.activity.MyLevelActivity;
import com.prirotia.breakpattern.ui.user.activity.MyLikeActivity;
import com.prirotia.breakpattern.ui.user.activity.MyRecordActivity;
import com.prirotia.breakpattern.ui.user.activity.ReviewActivity;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.ui.utils.StartUtils;
import com.prirotia.breakpattern.update.UpdateDialogFragment3;
import com.prirotia.breakpattern.update.UpdateUtils;
import com.prirotia.breakpattern.utils.CacheUtil;
import com.prirotia.breakpattern.utils.SettingUtils;
import com.prirotia.breakpattern.utils.SoundPlayUtils;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.homecover.TransitionCallback;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.breakpattern.window.GradeWindow;
import com.prirotia.breakpattern.window.HomeTypeWindow;
import com.prirotia.breakpattern.window.PostTypeDialog;
import com.prirotia.magicindicator.MagicIndicator;
import com.prirotia.magicindicator.ViewPagerHelper;
import com.prirotia.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.prirotia.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.prirotia.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.prirotia.magicindicator.buildins.commonnavigator.titles.ChangePagerTitleView;
import com.prirotia.magicindicator.buildins.commonnavigator.titles.HintPagerTitleView;
import com.prirotia.module_lib.base.persenter.SimplePermissionListener;
import com.prirotia.module_lib.bean.event.LoginEvent;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.common.progress.ProgressWheel;
import com.prirotia.module_lib.db.VideoCatchDb;
import com.prirotia.module_lib.utils.APPUtil;
import com.prirotia.module_lib.utils.ActivityCollector;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.prirotia.player.video.utils.OrientationUtils;
import com.prirotia.refresh.bk.BkHomeHeader;
import com.renrafen.selector.PictureSelector;
import com.renrafen.selector.SelectorCallback;
import com.renrafen.selector.config.PictureMimeType;
import com.renrafen.selector.entity.LocalMedia;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeActivity extends BkPermissionBaseActivity<HomeActivityPresenter> implements HomeActivityContract.HomeView, View.OnClickListener, BkHomeHeader.PositionListener, TransitionCallback {

    /**
     * Launches the home screen with the given "flag" extra and no intent flags. In this class the
     * extra is read only in onNewIntent, so it matters only when an existing instance receives the
     * intent.
     */
    public static void start(Activity mContext, String m) {
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.putExtra("flag", m);
        mContext.startActivity(intent);
    }

    /**
     * REORDER_TO_FRONT moves an existing HomeActivity to the top without finishing the activities
     * that were above it. That instance then gets the flag through onNewIntent.
     */
    public static void startForNotCleanTop(Activity mContext, String m) {
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("flag", m);
        mContext.startActivity(intent);
    }

    /**
     * CLEAR_TOP finishes every activity above an existing HomeActivity. The extra is added only
     * for a non-empty flag, so a null or "" argument makes onNewIntent read null and clear
     * flagString.
     */
    public static void startForCleanTop(Activity mContext, String m) {
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(m))
            intent.putExtra("flag", m);
        mContext.startActivity(intent);
    }

    /**
     * Supplies the drawer-aware status bar colouring in onStatusBarColor, so the two stay in step.
     */
    @Override
    protected int getStatusColor() {
        return Color.parseColor("#D21B1B");
    }

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    /**
     * Last message status from the presenter. It is null while logged out or before the first
     * reply arrives.
     */
    MessageStatusEntity.DataBean msgStatuBean;
    /**
     * Uses the DrawerLayout variant of the status bar helper so the colour also covers the drawer
     * side, rather than tinting only the content.
     */
    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setColorNoTranslucentForDrawerLayout(this, drawerLayout, getStatusColor(), false);
    }

    @BindView(R.id.home_indicator)
    MagicIndicator homeIndicator;
    /**
     * Tag handed to the picture selector for video picks. It comes back as the callback's flag
     * argument.
     */
    private final String SELECT_VIDEO_KEY = "HomeActivity";
    @BindView(R.id.home_viewpager)
    ViewPager homeViewpager;
    @BindView(R.id.home_content)
    LinearLayout homeContent;
    /**
     * Slot order is fixed: index 0 is the RecommendFragment and index 1 the AttentionFragment.
     * Title views, the back-to-top tap and every upload and refresh call depend on it.
     */
    ArrayList<Fragment> fragmentList;
    /**
     * Filled in initView before the indicator is built. getTitleView reads index 0 and index 1
     * from this list.
     */
    private List<String> mTitles = new ArrayList<>();
    /**
     * Holds the flag from the last onNewIntent. posted compares it with FLAG_POST and then resets
     * it to "", so it takes effect at most once.
     */
    private String flagString;
    /**
     * Becomes true as soon as the drawer slides or opens, and false only on full close. While
     * true, content touches go to the drawer and the rating prompt is put off.
     */
    private boolean isDrawer = false;
    @BindView(R.id.iv_home_search)
    ImageView ivHomeSearch;
    @BindView(R.id.iv_home_write)
    ImageView ivHomeWrite;
    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.rc_nav)
    RecyclerView rcNav;
    @BindView(R.id.nav_view)
    RelativeLayout navView;
    NavAdapter navAdapter;
    private OrientationUtils orientationUtils;
    /**
     * True from upload start until its success or failure event arrives. The GO_GRADE check reads
     * it to put off the rating prompt.
     */
    private boolean upload = false;
    /**
     * Registers under the "HOME_ACTIVITY" key. onDestroy removes the same key, and a double back
     * press uses the collector's list to finish other screens.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this, "HOME_ACTIVITY");
    }

    /**
     * A "post_article" flag starts the post flow before flagString is replaced. posted therefore
     * still sees the previous flag, which decides whether it goes straight to the design editor.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String flagTemp = intent.getStringExtra("flag");
            String topicId = intent.getStringExtra("topicId");
            if ("post_article".equals(flagTemp)) {
                posted(topicId);
            }
            flagString = flagTemp;
        }
    }

    /**
     * Index of the selected page. It is kept through instance state, updated by the page listener,
     * and compared with IPAGER_POSITION to tell a re-tap on the recommend title from a switch to
     * it.
     */
    private int currCount = 0;

    @Override
    protected HomeActivityPresenter getPresenter() {
        return new HomeActivityPresenter(this, this);
    }

    /**
     * Builds the two fragments in their fixed order and restores the saved page index. The window
     * transition feature is requested here because Android accepts requestFeature only before the
     * content view is set.
     */
    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        fragmentList = new ArrayList<>();
        RecommendFragment recommendFragment = RecommendFragment.newInstance(TopicTypeBean.getRecommendBean());
        fragmentList.add(recommendFragment);
        fragmentList.add(AttentionFragment.newInstance());
        if (savedInstanceState != null) {
            currCount = savedInstanceState.getInt("currCount");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setAllowEnterTransitionOverlap(true);
            getWindow().setAllowReturnTransitionOverlap(true);
        }
    }

    /**
     * Saves currCount before the superclass saves fragment state, so initVariables can restore the
     * page after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("currCount", currCount);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_home;
    }

    /**
     * Each return to the screen refreshes user and message data. When logged out it resets through
     * updateUser(null), which clears stored user data and redraws the nav list, so initNav must
     * already have run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(mContext, "Index_In");
        if (UserUtils.isLogin()) {
            mPresenter.getUserInfo();
            mPresenter.getMsgInfo();
        } else {
            updateUser(null);
            updateMsgInfo(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onEvent(mContext, "Index_Go");
    }

    /**
     * Order matters here. Titles are filled before the indicator asks for its count. initVp gives
     * the pager its adapter before initTitleMagicIndicator binds the indicator to it. The EventBus
     * registration is paired with the unregister in onDestroy.
     */
    @Override
    protected void initView() {
        SoundPlayUtils.init();
        CacheUtil.deleteBkFileCache(getApplicationContext());
        mTitles.clear();
        mTitles.add(getString(R.string.home_recommend));
        mTitles.add(getString(R.string.home_attention));
        EventBus.getDefault().register(this);

        initVp();
        initTitleMagicIndicator();
        initNav();
        // The update check runs 2 s after storage permission is granted. It is posted on a view,
        // so it runs on the main thread; if the permission is denied, no check runs.
        requestRuntimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new SimplePermissionListener() {
            @Override
            public void onGranted() {
                super.onGranted();
                ivUser.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UpdateUtils.update(mContext, true);
                    }
                }, 2000);
            }
        });
        // A tap on the top bar scrolls the recommend feed to its top, even while the attention
        // page is showing.
        layoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RecommendFragment) fragmentList.get(0)).smoothScrollToTop();
            }
        });

        mPresenter.getTopicType();
        if (UserUtils.isLogin()) {
            // The first online-time report goes out 3 s after start. Later intervals come from
            // addTimeResult.
            addOnlineTime(3 * 1000);
        }
        // Schedules the rating check for 30 × 60 × 1000 = 1,800,000 ms after the view is built.
        // Any pending check is dropped first, so only one is ever queued.
        if (handler != null) {
            handler.removeMessages(GO_GRADE);
            handler.sendEmptyMessageDelayed(GO_GRADE, GO_GRADE_DELAY);
        }
    }

    /**
     * The four what-codes below identify this class's Handler messages. GO_GRADE_DELAY is the
     * first rating delay in milliseconds.
     */
    private final int ADD_TIME = 10011;
    private final int GO_GRADE = 10021;
    private final int STOP_TO_REFRESH = 10031;
    private final int START_TO_REFRESH = 10032;
    private final int GO_GRADE_DELAY = 30 * 60 * 1000;

    /**
     * Drops any pending ADD_TIME before queuing a new one. At most one report is ever scheduled,
     * and each call restarts the wait.
     */
    public void addOnlineTime(long delay) {
        if (handler != null) {
            handler.removeMessages(ADD_TIME);
            handler.sendEmptyMessageDelayed(ADD_TIME, delay);
        }
    }

    /**
     * Handles the presenter's reply to an online-time report. addLong schedules the next report in
     * 2 × 60 × 1000 = 120,000 ms; otherwise shortTime schedules it in 15,000 ms. If both are false
     * nothing is queued, and the chain stops until a login restarts it.
     */
    @Override
    public void addTimeResult(boolean addLong, boolean shortTime, String error) {
        if (handler == null) return;
        if (addLong) {
            addOnlineTime(2 * 60 * 1000);
        } else if (shortTime) {
            addOnlineTime(15 * 1000);
        }
    }

    /**
     * Built in the field initializer, so it binds to the looper of the thread that creates the
     * activity, and every case runs there. onDestroy removes every message queued on it.
     */
    private Handler handler = new android.os.Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_TIME:
                    mPresenter.addOnlineTime();
                    break;
                case GO_GRADE:
                    // 更新弹窗、抽屉或上传进行中时延后评分提示
                    if (UpdateDialogFragment3.isShow || isDrawer || upload) {
                        handler.removeMessages(GO_GRADE);
                        handler.sendEmptyMessageDelayed(GO_GRADE, 15 * 1000);
                    } else if (SettingUtils.getGradeIgonre() < APPUtil.getVersionCode(mContext)) {
                        new GradeWindow(mContext).show();
                    }
                    break;
                // Fires one hour after a background stop. It only sets the flag, and the refresh
                // itself happens in the next onStart.
                case STOP_TO_REFRESH:
                    startRefresh = true;
                    break;
                case START_TO_REFRESH:
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also call its own handleMessage, which this
            // anonymous handler does not override.
            return false;
        }
    });

    /**
     * Draws the drawer header first, then binds the nav list. Clicks branch on the item's id
     * rather than its position, so reordering NavData entries keeps the actions right. Most
     * entries start their screen only when UserUtils.isLogin(mContext) passes; ids 4, 6 and 7 open
     * without that check.
     */
    public void initNav() {
        updateByUser();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcNav.setLayoutManager(linearLayoutManager);
        navDatas = NavData.getNavDatas();
        navAdapter = new NavAdapter(navDatas);
        navAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int id = navDatas.get(position).getId();
                switch (id) {
                    case 0:
                        if (UserUtils.isLogin(mContext)) {
                            MyArticleActivity.start(mContext);
                        }
                        break;
                    case 1:
                        if (UserUtils.isLogin(mContext)) {
                            FansActivity.start(mContext, UserUtils.getUserId(), 0);
                        }
                        break;
                    case 2:
                        if (UserUtils.isLogin(mContext)) {
                            MyConcernActivity.start(mContext, UserUtils.getUserId(), false);
                        }
                        break;
                    case 3:
                        if (UserUtils.isLogin(mContext)) {
                            MyLikeActivity.start(mContext);
                        }
                        break;
                    case 4:
                        MyCollectActivity.start(mContext);
                        break;
                    case 5:
                        if (UserUtils.isLogin(mContext)) {
                            MyCommentActivity.start(mContext);
                        }
                        break;
                    case 6:
                        MyRecordActivity.start(mContext);
                        break;
                    case 100:
                        if (UserUtils.isLogin(mContext)) {
                            ReviewActivity.start(mContext);
                        }
                        break;
                    case 7:
                        SettingsActivity.start(mContext);
                        break;
                    case 8:
                        if (UserUtils.isLogin(mContext)) {
                            KCoinActivity.start(mContext);
                        }
                        break;
                }
                // The drawer closes 500 ms after every tap, including taps whose login check
                // failed or whose id matched no case.
                drawerLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.closeDrawer(Gravity.START);
                    }
                }, 500);
            }
        });

        rcNav.setAdapter(navAdapter);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
        // Loading waits until the nav view is attached. The lifecycle check is needed because
        // Glide rejects a request tied to a destroyed activity. A failed or empty background URL
        // falls back to default_nav.
        navView.post(new Runnable() {
            @Override
            public void run() {
                if (mContext == null || mContext.isDestroyed() || mContext.isFinishing()) return;
                GlideApp.with(mContext)
                        .asBitmap()
                        .load(UserUtils.getHomePageBg())
                        .centerCrop()
                        .error(R.mipmap.default_nav)
                        .into(iv_nav_bg);
            }
        });
        //防止点击穿透
        navView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @BindView(R.id.iv_nav_bg)
    ImageView iv_nav_bg;
    ArrayList<NavData> navDatas;

    /**
     * With two pages, an offscreen limit of 1 keeps both fragments alive. The restored page is set
     * before the listener is added, and currCount already holds that value.
     */
    private void initVp() {
        homeViewpager.setOffscreenPageLimit(1);
        BaseFragmentPageAdapter pagerAdapter = new BaseFragmentPageAdapter(getSupportFragmentManager(), fragmentList);
        homeViewpager.setAdapter(pagerAdapter);
        homeViewpager.setCurrentItem(currCount);
        homeViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currCount = position;
            }
        });
    }

    /**
     * Wires the top buttons and makes the content slide with the drawer. On every layout pass and
     * every slide step, homeContent is placed right of navView's edge at full display width. For
     * example, a drawer open 300 px with a 1080 px display places the content from 300 to 1380.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initListener() {
        ivHomeWrite.setOnClickListener(this);
        ivUser.setOnClickListener(this);
        drawerLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                homeContent.layout(navView.getRight(), 0, navView.getRight() + display.getWidth(), navView.getBottom());
            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                isDrawer = true;
                int aver = Build.VERSION.SDK_INT;
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                homeContent.layout(navView.getRight(), 0, navView.getRight() + display.getWidth(), navView.getBottom());
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                //抽屉完全打开时
                if (UserUtils.isLogin()) {
                    mPresenter.getUserInfo();
                    mPresenter.getMsgInfo();
                } else {
                    updateByUser();
                }
                isDrawer = true;
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                isDrawer = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // While the drawer is showing, touches on the content are handed to navView and its result
        // is returned. Otherwise false lets the content handle them.
        homeContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isDrawer) {
                    return navView.dispatchTouchEvent(event);
                }
                return false;
            }
        });
        ivHomeSearch.setOnClickListener(this);
    }

    /**
     * Does the same repositioning as the layout listeners, except that the height comes from the
     * display rather than from navView's bottom.
     */
    public void updateContentView() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        homeContent.layout(navView.getRight(), 0, navView.getRight() + display.getWidth(), display.getHeight());
    }

    private CommonNavigator commonNavigator;

    /**
     * 初始化标题
     */
    private void initTitleMagicIndicator() {
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                if (index == 0) {
                    return getRecommendIPager();
                } else {
                    return getAttenIPager();
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.transparency));
                indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                indicator.setYOffset(ConvertUtils.dip2px(8));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        commonNavigator.setAdjustMode(false);
        homeIndicator.setNavigator(commonNavigator);
        homeIndicator.onPageSelected(currCount);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(ConvertUtils.dip2px(8));
        ViewPagerHelper.bind(homeIndicator, homeViewpager);
    }

    private HintPagerTitleView attenView;

    /**
     * Created once and cached, so the navigator, the topic window anchor and getRecommendView
     * share one view. Tapping it while already on page 0 opens the topic chooser; from any other
     * page it only switches to page 0.
     */
    public IPagerTitleView getRecommendIPager() {
        if (recommendView == null) {
            recommendView = new ChangePagerTitleView(mContext, 10, 7, 10, 7);
            recommendView.setText(mTitles.get(0));
            recommendView.setCompoundDrawablePadding(ConvertUtils.dip2px(3));
            recommendView.setNormalColor(getResources().getColor(R.color.white));
            recommendView.setSelectedColor(getResources().getColor(R.color.text_yellow_1));
            recommendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currCount == IPAGER_POSITION) {
                        MobclickAgent.onEvent(mContext, "Index_Click");
                        changeTopicType();
                    } else {
                        homeViewpager.setCurrentItem(IPAGER_POSITION);
                    }
                }
            });
            recommendView.setTitleTextSize((15));
        }
        return recommendView;
    }

    /**
     * Cached like the recommend title. Its hint mark is switched from updateMsgInfo whenever the
     * attention feed has new articles.
     */
    public IPagerTitleView getAttenIPager() {
        if (attenView == null) {
            attenView = new HintPagerTitleView(mContext, 10, 7, 10, 7);
            attenView.setTitleText(mTitles.get(1));
            attenView.setNormalColor(getResources().getColor(R.color.white));
            attenView.setSelectedColor(getResources().getColor(R.color.text_yellow_1));
            attenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    homeViewpager.setCurrentItem(1);
                }
            });
            attenView.setTitleTextSize((16));
        }
        return attenView;
    }

    /**
     * Handles the avatar, search and write buttons. Write starts the post flow with no topic, and
     * only after the login check passes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user:
                MobclickAgent.onEvent(mContext, "Index_Click");
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.iv_home_search:
                //点击搜索
                MobclickAgent.onEvent(mContext, "Index_Click");
                SearchActivity.start(this);
                break;
            case R.id.iv_home_write:
                MobclickAgent.onEvent(mContext, "Index_Click");
                MobclickAgent.onEvent(mContext, "Index_AddArticle");
                if (UserUtils.isLogin(this)) {
                    posted(null);
                }
                break;
            default:

                break;
        }
    }

    private PostTypeDialog postTypeDialog;
    private ChangePagerTitleView recommendView;
    private final int IPAGER_POSITION = 0;
    private HomeTypeWindow homeTypeWindow;

    /**
     * The topic window is built once, anchored to the top line, and bound to the recommend title.
     * Picking a topic hands it to the recommend fragment, renames the title and dismisses the
     * window. Before each show, the window is synced to the fragment's current topic if the
     * fragment has one.
     */
    public void changeTopicType() {
        if (homeTypeWindow == null) {
            homeTypeWindow = new HomeTypeWindow(this, vTopLine, recommendView);
            homeTypeWindow.setListener(new HomeTypeWindow.Listener() {
                @Override
                public void onItemClick(HomeTypeWindow window, TopicTypeBean topicTypeBean) {
                    ((RecommendFragment) fragmentList.get(0)).setTopicTypeBean(topicTypeBean);
                    getRecommendView().setText(topicTypeBean.getNameByHomeTitle());
                    window.dismiss();
                }
            });
        }
        RecommendFragment recommendFragment = (RecommendFragment) fragmentList.get(0);
        if (recommendFragment.getTopicTypeBean() != null) {
            homeTypeWindow.setTopicTypeBean(recommendFragment.getTopicTypeBean());
        }
        homeTypeWindow.show();
    }

    /**
     * Builds the recommend title on demand, so renaming it works even before the navigator has
     * asked for it.
     */
    private TextView getRecommendView() {
        if (recommendView == null) {
            getRecommendIPager();
        }
        return recommendView;
    }

    /**
     * Request code 10000 is the one posted passes to BindPhoneActivity. After a successful bind
     * that returns the "post_article" flag, the post flow starts again with the returned topic id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            String topicId = data.getStringExtra("topicId");
            String flag = data.getStringExtra("flag");
            if ("post_article".equals(flag)) {
                posted(topicId);
            }
        }
    }

    /**
     * Three gates run in order: login, a bound phone number (otherwise a dialog offers binding
     * with request code 10000), and then the one-shot FLAG_POST shortcut. For example, with
     * flagString FLAG_POST and oldTopicId "a", topicId "a" opens the design editor and returns,
     * while "b" clears the flag and falls through to the type dialog, leaving oldTopicId "b".
     */
    public void posted(String topicId) {
        if (!UserUtils.isLogin(this)) {
            return;
        }
        if (TextUtils.isEmpty(UserUtils.getUserPhone())) {
            new BkAlertDialog(this)
                    .setHintText("此路不通  绑定手机号再回来试试叭")
                    .setLeftString("稍后再来")
                    .setRightString("去绑定")
                    .setRightClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog dialog) {
                            dialog.dismiss();
                            BindPhoneActivity.start(mContext, topicId, "post_article", 10000);
                        }
                    }).show();
            return;
        }
        if (FLAG_POST.equals(flagString)) {
            if (oldTopicId == null || oldTopicId.equals(topicId)) {
                StartUtils.startByDesign(this);
                flagString = "";
                return;
            }
            flagString = "";
        }
        oldTopicId = topicId;
        if (postTypeDialog == null) {
            postTypeDialog = new PostTypeDialog(this, ivHomeWrite);
            // The third argument is the type code read on click: 1 image, 2 video, 3 voice, 0
            // text. The branch follows that code, not the row position.
            postTypeDialog
                    .addData(R.mipmap.post_type_image, "图片", 1)
                    .addData(R.mipmap.post_type_video, "视频", 2)
                    .addData(R.mipmap.post_type_voice, "语音", 3)
                    .addData(R.mipmap.post_type_text, "心情", 0)
                    .setListener(new PostTypeDialog.Listener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            postTypeDialog.dismiss();
                            // The recommend fragment's preview is closed before leaving the
                            // screen, but only after checking that slot 0 holds that fragment.
                            if (fragmentList != null && fragmentList.size() != 0
                                    && fragmentList.get(0) instanceof RecommendFragment) {
                                ((RecommendFragment) fragmentList.get(0)).closePreView();
                            }
                            final PostTypeDialog.TypeData typeData = (PostTypeDialog.TypeData) adapter.getData().get(position);
                            if (typeData.type == 0) {
                                PostActivity2.startByTextType(mContext, topicId);
                            } else if (typeData.type == 3) {
                                PostActivity2.startByVoiceType(mContext, topicId);
                            } else {
                                // Text and voice posts open directly. Image and video posts first
                                // need storage and camera permission.
                                requestRuntimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new SimplePermissionListener() {
                                    @Override
                                    public void onGranted() {
                                        if (typeData.type == 1) {
                                            // The image picker allows up to 9 items with camera,
                                            // GIFs and compression enabled. If the user only backs
                                            // out (justBack), the composer still opens, with an
                                            // empty image list.
                                            PictureSelector.create(HomeActivity.this)
                                                    .openGallery(PictureMimeType.ofImage())
                                                    .maxSelectNum(9)
                                                    .selectionMode(2)
                                                    .previewImage(true)
                                                    .isCamera(true)
                                                    .enableCrop(false)
                                                    .compress(true)
                                                    .glideOverride(160, 160)
                                                    .isGif(true)
                                                    .cropCompressQuality(90)
                                                    .minimumCompressSize(100)
                                                    .needBack(false)
                                                    .callback("", new SelectorCallback() {
                                                        @Override
                                                        public void result(String flag, ArrayList<LocalMedia> result, boolean justBack) {
                                                            if (justBack) {
                                                                PostActivity2.startByImageType(mContext, new ArrayList<LocalMedia>(), topicId);
                                                            } else {
                                                                PostActivity2.startByImageType(mContext, result, topicId);
                                                            }
                                                        }
                                                    });
                                        } else if (typeData.type == 2) {
                                            // Video picks start the composer with the first
                                            // selected item. Backing out starts it with a null
                                            // video instead.
                                            PictureSelector.create(HomeActivity.this)
                                                    .openGallery(PictureMimeType.ofVideo())
                                                    .selectionMode(1)
                                                    .previewVideo(true)
                                                    .isCamera(true)
                                                    .enableCrop(false)
                                                    .compress(false)
                                                    .glideOverride(160, 160)
                                                    .needBack(false)
                                                    .callback(SELECT_VIDEO_KEY, new SelectorCallback() {
                                                        @Override
                                                        public void result(String flag, ArrayList<LocalMedia> result, boolean justBack) {
                                                            if (justBack) {
                                                                PostActivity2.startByVideoType(HomeActivity.this, null, topicId);
                                                            } else {
                                                                PostActivity2.startByVideoType(HomeActivity.this, result.get(0), topicId);
                                                            }
                                                        }
                                                    });
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedPermission) {
                                        // A refusal of any of the requested permissions shows the
                                        // base class's missing-permission dialog, and no picker
                                        // opens.
                                        showMissingPermissionDialog(null);
                                    }
                                });
                            }
                        }
                    });
        }
        postTypeDialog.show();
    }

    /**
     * Time of the back press that last showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime; // 退出Time
    private String oldTopicId;

    /**
     * Back closes, in order, the post type dialog, then the drawer, then exits only on a second
     * press within 2000 ms. For example, presses at 10,000 and 11,500 ms (gap 1,500) finish every
     * other collected activity and then this one. Presses at 10,000 and 12,500 ms show the toast
     * again and reset the timer.
     */
    @Override
    public void onBackPressed() {
        if (postTypeDialog != null && postTypeDialog.isShowing()) {
            postTypeDialog.dismiss();
        } else if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtils.showShortToastSafe("再按一次退出出格");
                mExitTime = System.currentTimeMillis();
            } else {
                //使用自定义collector统一管理activity
                List<Activity> activityList = ActivityCollector.getActivityList();
                if (activityList != null) {
                    for (Activity activity : activityList) {
                        if (!(activity instanceof HomeActivity)) {
                            activity.finish();
                        }
                    }
                }
                super.onBackPressed();
            }
        }
    }

    /**
     * Unregisters from EventBus and the collector, then clears every queued Handler message, so no
     * online-time report, rating prompt or refresh flag fires after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityCollector.removeActivity("HOME_ACTIVITY");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Marks an upload as running, builds the write button's loading overlay once at 20 dp, starts
     * its light loading state, and passes the placeholder article to the recommend feed.
     */
    public void initUploadView(ArticlesEntity articlesEntity) {
        upload = true;
        if (ivHomeWrite != null) {
            if (uploadVary == null) {
                uploadVary = new VaryControl(ivHomeWrite, ConvertUtils.dip2px(20));
            }
            uploadVary.lightLoading();
        }
        ((RecommendFragment) fragmentList.get(0)).findProgress(articlesEntity);
    }

    VaryControl uploadVary;

    /**
     * Progress values go straight to the recommend fragment. The upload flag is set again so the
     * rating check stays put off.
     */
    private void setUploadProgress(int progress) {
        upload = true;
        ((RecommendFragment) fragmentList.get(0)).updateProgress(progress);
    }

    /**
     * Both "save_success" and "go_recommend" bring the user back to the recommend page. currCount
     * is set at once, without waiting for the page listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
        if ("save_success".equals(message)) {
            currCount = 0;
            homeViewpager.setCurrentItem(0);
        } else if ("go_recommend".equals(message)) {
            currCount = 0;
            homeViewpager.setCurrentItem(0);
        }
    }

    /**
     * state 0 starts an upload, state 1 reports progress, and any other state ends it. An
     * errorCode of 0 at the end means success and any other value means failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void postResult(PostServiceEvent postServiceEvent) {
        if (postServiceEvent == null) return;
        if (postServiceEvent.state == 0) {
            //上传开始
            ArticlesEntity articlesEntity = new ArticlesEntity();
            // The placeholder article takes its shape id and cover from DesignHelper's current
            // design. A cover entry, with both URLs set to the local path, is added only when that
            // path is non-empty; otherwise the cover list stays empty.
            DesignHelper designHelper = DesignHelper.getInstance();
            articlesEntity.setShapeID(designHelper.getCurrLatticeId());
            List<ArticleCoverBean> articleCoverBeanList = new ArrayList<>();
            if (!TextUtils.isEmpty(designHelper.getCoverPath())) {
                ArticleCoverBean articleCoverBean = new ArticleCoverBean();
                articleCoverBean.setFullUrl(designHelper.getCoverPath());
                articleCoverBean.setUrl(designHelper.getCoverPath());
                articleCoverBeanList.add(articleCoverBean);
            }
            articlesEntity.setArticleCover(articleCoverBeanList);
            articlesEntity.setMyself(true);
            articlesEntity.setProgress(0);
            initUploadView(articlesEntity);
        } else if (postServiceEvent.state == 1) {
            //上传中
            setUploadProgress(postServiceEvent.progress);
        } else {
            //完成
            if (postServiceEvent.errorCode == 0) {
                // Picks the success analytics event by post type: 2 for video, 3 for audio, and
                // any other type counts as a picture post.
                if (postServiceEvent.type == 2) {
                    MobclickAgent.onEvent(mContext, "CreateArticle_Video_Ok");
                } else if (postServiceEvent.type == 3) {
                    MobclickAgent.onEvent(mContext, "CreateArticle_Audio_Ok");
                } else {
                    MobclickAgent.onEvent(mContext, "CreateArticle_Pic_Ok");
                }
                // The bar is pushed to 100 before the upload flag is cleared and the button
                // restored. Each of these runs before startSuccessAnim.
                setUploadProgress(100);
                upload = false;
                postProgress.setVisibility(View.GONE);
                ivPostAnim.setVisibility(View.GONE);
                ivHomeWrite.setVisibility(View.VISIBLE);
                ivPostAnim.clearAnimation();
                // For a type 2 article, the local video file path is stored under the article id
                // as a string with type 2.
                if (postServiceEvent.articleBean != null && postServiceEvent.articleBean.getType() == 2) {
                    VideoCatchDb.getInstance(mContext).insertData(postServiceEvent.articleBean.getArticleId() + "", 2, postServiceEvent.videoFilePath);
                }
                // startSuccessAnim returns at once for a null article, which leaves the loading
                // overlay in place. DesignHelper is cleared after that call either way.
                startSuccessAnim(postServiceEvent.articleBean);
                DesignHelper.clearHelper();
            } else {
                // On failure the button overlay is restored, and a long toast and an error log
                // show the state, the error code and the service message. The fragment then marks
                // its placeholder failed and the upload flag is cleared.
                uploadVary.restore();
                ivPostAnim.clearAnimation();
                StringBuilder builder = new StringBuilder();

                builder.append("上传状态:")
                        .append(postServiceEvent.state)
                        .append("错误码:")
                        .append(postServiceEvent.errorCode)
                        .append("\n")
                        .append(postServiceEvent.message);
                ToastUtils.showLongToastSafe(builder.toString());
                Log.e("上传结果", builder.toString());
                postProgress.setVisibility(View.GONE);
                ivPostAnim.setVisibility(View.GONE);
                ivHomeWrite.setVisibility(View.VISIBLE);
                ((RecommendFragment) fragmentList.get(0)).updateProgressFail();
                upload = false;
            }
        }
    }

    /**
     * Hands the finished article to the recommend feed and restores the write button from its
     * loading state. It does nothing when the article is null.
     */
    public void startSuccessAnim(ArticlesEntity articlesEntity) {
        if (articlesEntity == null) return;
        ((RecommendFragment) fragmentList.get(0)).updateProgressSuccess(articlesEntity);
        uploadVary.restore();
    }

    /**
     * Any login change redraws the header and asks for fresh user and message data. loginType 0
     * restarts online reporting in 3 s. Other values, such as the -1 that logout posts, cancel the
     * pending report and close the feed's music player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        updateByUser();
        mPresenter.getUserInfo();
        mPresenter.getMsgInfo();
        if (event.loginType == 0) {
            addOnlineTime(3 * 1000);
        } else {
            if (handler != null) {
                handler.removeMessages(ADD_TIME);
            }
            ((RecommendFragment) fragmentList.get(0)).closeMusicPlayer();
        }
    }

    /**
     * A user-data change only asks the presenter to fetch user info and message status again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        mPresenter.getUserInfo();
        mPresenter.getMsgInfo();
    }

    /**
     * Set by STOP_TO_REFRESH and read once in the next onStart.
     */
    private boolean startRefresh = false;

    /**
     * If the hour-long background timer has fired, the recommend feed refreshes; otherwise the
     * pending timer is cancelled. The flag is reset in both cases, so one return triggers at most
     * one refresh.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (startRefresh) {
            ((RecommendFragment) fragmentList.get(0)).onClickFroRefresh();
        } else {
            handler.removeMessages(STOP_TO_REFRESH);
        }
        startRefresh = false;
    }

    /**
     * Only when the app's process is no longer in the foreground does the feed's music pause and
     * the refresh timer start, at 60 × 60 × 1000 = 3,600,000 ms. Moving to another screen of this
     * app while it stays foreground starts neither.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isRunningForeground()) {
            ((RecommendFragment) fragmentList.get(0)).pauseMusicPlayer();
            handler.sendEmptyMessageDelayed(STOP_TO_REFRESH, 60 * 60 * 1000);
        }
    }

    /**
     * Scans running processes for one with IMPORTANCE_FOREGROUND whose name equals this app's
     * process name. It returns false when the ActivityManager is unavailable or no entry matches.
     */
    public boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo running : runningAppProcessInfoList) {
            if (running.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (running.processName.equals(getApplicationInfo().processName)) return true;
            }
        }
        return false;
    }

    /**
     * On success, stored user data is cleared and LoginEvent(-1) is posted. This class's own
     * subscriber then stops online reporting. On failure only the error text is shown.
     */
    @Override
    public void logout(boolean isSuccess, String error) {
        if (isSuccess) {
            UserUtils.cleanUser();
            EventBus.getDefault().post(new LoginEvent(-1));
        } else {
            ToastUtils.showShortToastSafe(error);
        }
    }

    UserInfoBean myInfo;

    /**
     * The stored user must be saved or cleared before updateByUser runs, because the header reads
     * UserUtils, not myInfo. Non-null data also tags crash reports with the id and nickname joined
     * by "@".
     */
    @Override
    public void updateUser(UserInfoBean myInfo) {
        this.myInfo = myInfo;
        if (myInfo == null) {
            UserUtils.cleanUser();
            ivUser.setImageResource(R.mipmap.as_home_left);
            navAdapter.notifyDataSetChanged();
        } else {
            UserUtils.saveUser(this.myInfo);
            CrashReport.setUserId(myInfo.getId() + "@" + myInfo.getNickName());
        }
        updateByUser();
    }

    /**
     * With no status, the drawer message icon resets and nav item 1's badge is cleared. Otherwise
     * the drawer icon follows hasNavMessage and the avatar icon follows hasMessage. Nav items 0
     * and 2 (by list position) follow the task state and the unread fans state, and the attention
     * title's hint follows new articles from followed users.
     */
    @Override
    public void updateMsgInfo(MessageStatusEntity.DataBean messageStatusBean) {
        msgStatuBean = messageStatusBean;
        if (msgStatuBean == null) {
            ivNavMsg.setImageResource(R.mipmap.icon_nav_msg);
            navDatas.get(1).setHasNewMsg(false);
        } else {
            if (messageStatusBean.hasNavMessage()) {
                ivNavMsg.setImageResource(R.mipmap.icon_nav_msg_new);
            } else {
                ivNavMsg.setImageResource(R.mipmap.icon_nav_msg);
            }
            if (messageStatusBean.hasMessage()) {
                ivUser.setImageResource(R.mipmap.as_home_left_sel);
            } else {
                ivUser.setImageResource(R.mipmap.as_home_left);
            }
            if (navDatas != null) {
                navDatas.get(0).setHasNewMsg(messageStatusBean.getKbTaskState().hasMessage());
                navDatas.get(2).setHasNewMsg(!messageStatusBean.isFansReadState());
                navAdapter.notifyDataSetChanged();
            }
            if (attenView != null) {
                attenView.setShowHint(messageStatusBean.isHasNewArticleByConcern());
            }
        }
    }

    /**
     * Reports how far the refresh header is pulled. Any positive value hides the three top
     * buttons, and zero or less shows them again.
     */
    @Override
    public void onPositionProgress(float progress) {
        if (progress > 0) {
            ivUser.setVisibility(View.INVISIBLE);
            ivHomeSearch.setVisibility(View.INVISIBLE);
            ivHomeWrite.setVisibility(View.INVISIBLE);
        } else {
            ivUser.setVisibility(View.VISIBLE);
            ivHomeSearch.setVisibility(View.VISIBLE);
            ivHomeWrite.setVisibility(View.VISIBLE);
        }
    }

    @BindView(R.id.tv_nav_name)
    TextView tvNavName;
    @BindView(R.id.tv_nav_level)
    TextView tvNavLevel;
    @BindView(R.id.iv_nav_msg)
    ImageView ivNavMsg;
    @BindView(R.id.post_progress)
    ProgressWheel postProgress;
    @BindView(R.id.iv_post_anim)
    ImageView ivPostAnim;
    @BindView(R.id.iv_nav_bk_head)
    BkHeadView ivNavBkHead;
    @BindView(R.id.v_top_line)
    View vTopLine;
    @BindView(R.id.layout_top)
    RelativeLayout layoutTop;

    /**
     * Fills the drawer header from UserUtils. When logged in, the name's paint flags are reset to
     * 0, which drops the underline. When logged out, the name is underlined, the level is hidden,
     * the avatar gets user id 0 and a white border, and the background shows the default image.
     */
    public void updateByUser() {
        if (UserUtils.isLogin()) {
            ivNavBkHead.setDecorationUrl(UserUtils.getDecoration());
            ivNavBkHead.setHeadUrl(UserUtils.getUserHead());
            ivNavBkHead.setBorderColor(UserUtils.getSexColor());
            ivNavBkHead.setUserId(UserUtils.getUserId());
            GlideApp.with(iv_nav_bg).asBitmap().load(UserUtils.getHomePageBg()).error(R.mipmap.default_nav).centerCrop().into(iv_nav_bg);
            tvNavName.getPaint().setFlags(0);
            tvNavName.setText(UserUtils.getNickName());
            tvNavLevel.setText("Lv" + UserUtils.getUserLevel());
            tvNavLevel.setVisibility(View.VISIBLE);
        } else {
            ivNavBkHead.setHeadUrl(R.mipmap.default_head);
            ivNavBkHead.setDecorationUrl("");
            ivNavBkHead.setUserId(0);
            ivNavBkHead.setBorderColor(getResources().getColor(R.color.white));
            GlideApp.with(iv_nav_bg).asBitmap().load(R.mipmap.default_nav).centerCrop().into(iv_nav_bg);
            tvNavName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvNavName.setText("未登录");
            tvNavLevel.setText("");
            tvNavLevel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Has the public void (View) signature that a layout's android:onClick attribute needs. It
     * opens the user's own home page and closes the drawer 500 ms later, but only after the login
     * check passes.
     */
    public void goUserInfo(View view) {
        if (UserUtils.isLogin(this)) {
            UserHomeActivity.start(this, UserUtils.getUserId());
            drawerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.closeDrawer(Gravity.START);
                }
            }, 500);
        }
    }

    /**
     * Same pattern as goUserInfo: opens the level screen after the login check and closes the
     * drawer 500 ms later.
     */
    public void goLevel(View view) {
        if (UserUtils.isLogin(this)) {
            MyLevelActivity.start(this);
            drawerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.closeDrawer(Gravity.START);
                }
            }, 500);
        }
    }

    /**
     * Gated on myInfo rather than the login check, so before the first user-info reply it opens
     * the login screen and leaves the drawer open. Otherwise it passes the loaded user info to the
     * message screen.
     */
    public void goMessageCenter(View view) {
        if (myInfo == null) {
            LoginActivity.start(this, true);
            return;
        }
        MessageMainActivity.start(this, myInfo);

        drawerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawer(Gravity.START);
            }
        }, 500);
    }

    /**
     * Compared with flagString in posted to take the one-shot path to the design editor.
     */
    private final String FLAG_POST = "FLAG_POST";

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return super.shouldShowRequestPermissionRationale(permission);

    }

    /**
     * The superclass handles its own permission flow first. For request code 11111, an empty
     * result or a refused first permission on Android 8.0 and later shows a toast and opens the
     * unknown-app-sources settings screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11111) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 针对8.0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ToastUtils.showShortToastSafe("请先在安装未知应用设置中准许出格安装");
                    startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES));
                }
            }
        }
    }

    @Override
    public void onTransitionStart(View animView) {
    }

    /**
     * Wraps a single ShareElemReturnRevealTransition for the given view in a 300 ms TransitionSet.
     * The transition framework classes used here need API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private TransitionSet buildShareElemReturnSet(View animView) {
        TransitionSet set = new TransitionSet();
        set.addTransition(new ShareElemReturnRevealTransition(animView));
        set.setDuration(300);
        return set;
    }

    AnimatorSet foldAnimatorSet;
}
