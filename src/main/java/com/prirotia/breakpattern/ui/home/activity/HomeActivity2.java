/*
 * Hosts the main screen: a five-tab bottom bar whose tabs are fragments, plus the flow for
 * creating a post. initView builds the tabs, registers for EventBus events and arms one Handler
 * that drives three timed jobs: a repeating online-time report to the presenter, a delayed rating
 * prompt, and a one-hour flag that makes the feed refresh when the screen comes back. The middle
 * tab has no title and acts as a button: selecting it switches back to the previous tab and opens
 * the post-type chooser in posted. Flags carried by launch intents are read in onNewIntent and
 * kept in flagString, which posted consumes later.
 */
package com.prirotia.breakpattern.ui.home.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkPermissionBaseActivity;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.event.HomePreEvent;
import com.prirotia.breakpattern.event.HomeRecommendRefresh;
import com.prirotia.breakpattern.event.HomeRefreshHintEvent;
import com.prirotia.breakpattern.model.home.TabInfo;
import com.prirotia.breakpattern.ui.coin.activity.BindPhoneActivity;
import com.prirotia.breakpattern.ui.home.fragment.FoundFragment2;
import com.prirotia.breakpattern.ui.home.fragment.HomeFragment;
import com.prirotia.breakpattern.ui.home.fragment.MessageFragment;
import com.prirotia.breakpattern.ui.home.fragment.MyFragment;
import com.prirotia.breakpattern.ui.home.fragment.TestFragment;
import com.prirotia.breakpattern.ui.home.presenter.HomeActivityContract2;
import com.prirotia.breakpattern.ui.home.presenter.HomeActivityPresenter2;
import com.prirotia.breakpattern.ui.post.activity.PostActivity2;
import com.prirotia.breakpattern.ui.post.activity.PostLongActivity;
import com.prirotia.breakpattern.ui.utils.StartUtils;
import com.prirotia.breakpattern.update.UpdateDialogFragment3;
import com.prirotia.breakpattern.update.UpdateUtils;
import com.prirotia.breakpattern.utils.CacheUtil;
import com.prirotia.breakpattern.utils.SettingUtils;
import com.prirotia.breakpattern.utils.SoundPlayUtils;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.FragmentTabHost;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.breakpattern.window.GradeWindow;
import com.prirotia.breakpattern.window.PostTypeWindow;
import com.prirotia.module_lib.base.persenter.SimplePermissionListener;
import com.prirotia.module_lib.bean.event.LoginEvent;
import com.prirotia.module_lib.utils.APPUtil;
import com.prirotia.module_lib.utils.ActivityCollector;
import com.prirotia.module_lib.utils.ToastUtils;
import com.renrafen.selector.PictureSelector;
import com.renrafen.selector.SelectorCallback;
import com.renrafen.selector.config.PictureMimeType;
import com.renrafen.selector.entity.LocalMedia;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主版本首页
 */
public class HomeActivity2 extends BkPermissionBaseActivity<HomeActivityContract2.HomePresenter> implements HomeActivityContract2.HomeView {

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity2.class);
        context.startActivity(intent);
    }

    public static void start(Activity context, String flag) {
        Intent intent = new Intent(context, HomeActivity2.class);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    /**
     * Clears activities stacked above an existing home screen; the flag extra is added only when
     * non-empty, so an empty value leaves the intent without any flag.
     */
    public static void startForCleanTop(Activity context, String flag) {
        Intent intent = new Intent(context, HomeActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(flag))
            intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    /**
     * Moves an existing home screen to the front without finishing the activities above it; the
     * flag extra is always attached, even when null.
     */
    public static void startForNotCleanTop(Activity context, String flag) {
        Intent intent = new Intent(context, HomeActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles the flag of an intent delivered to a running instance. flagString is assigned
        // only after the branches, so the post_article branch calls posted while flagString still
        // holds the previous intent's flag.
        if(intent != null) {
            String flag = intent.getStringExtra("flag");
            String topicId = intent.getStringExtra("topicId");
            if("post_article".equals(flag)) {
                posted(topicId);
            } else if("FLAG_POST".equals(flag)) {
                // flagString is checked later in posted()
            } else if("FLAG_FROM_POST".equals(flag)) {
                // Switches to the first tab, then broadcasts the go_recommend string for other
                // subscribers; this activity's own String handler reacts only to go_found.
                mTabHost.setCurrentTab(0);
                EventBus.getDefault().post("go_recommend");
            }

            flagString = flag;
        }
    }

    @Override
    protected void onStatusBarColor() {
        super.onStatusBarColor();
    }

    @BindView(R.id.tab_content)
    FrameLayout tabContent;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(android.R.id.tabhost)
    FragmentTabHost mTabHost;

    /**
     * Last launch flag seen by onNewIntent; posted treats FLAG_POST as a one-shot request and
     * resets it to an empty string.
     */
    private String flagString;

    /**
     * Time of the last back press that showed the exit toast, in milliseconds; zero until the
     * first press.
     */
    private long mExitTime;

    @Override
    protected HomeActivityPresenter2 getPresenter() {
        return new HomeActivityPresenter2(this, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_home_2;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // startRefresh is set only by STOP_TO_REFRESH, which fires one hour after the app left the
        // foreground. Coming back earlier cancels that pending message instead, so a refresh is
        // posted only after an absence of at least an hour.
        if(startRefresh) {
            EventBus.getDefault().post(HomeRecommendRefresh.getRefreshEvent());
        } else {
            handler.removeMessages(STOP_TO_REFRESH);
        }

        // Reset so each long absence triggers a single refresh.
        startRefresh = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs only when the whole app has left the foreground, not when another activity of this
        // app covers the home screen; 1 * 60 * 60 * 1000 is 3,600,000 ms, one hour.
        if(!isRunningForeground()) {
            EventBus.getDefault().post(HomeRecommendRefresh.getPauseMusicEvent());
            handler.sendEmptyMessageDelayed(STOP_TO_REFRESH, 1 * 60 * 60 * 1000);
        }
    }

    /**
     * Scans the running processes for one whose name equals this app's process name and whose
     * importance is foreground; returns false when the ActivityManager service is unavailable or
     * no such process is found.
     */
    public boolean isRunningForeground () {
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        if(am == null)
            return false;

        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses(); // 获得当前运行的app
        String curProcessName = getApplicationInfo().processName;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos)
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(curProcessName))
                return true;

        return false;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        // Registered under the HOME_ACTIVITY key so onDestroy can remove it and onBackPressed can
        // walk the collected activities.
        ActivityCollector.addActivity(this, "HOME_ACTIVITY");
        SoundPlayUtils.init();
        CacheUtil.deleteBkFileCache(getApplicationContext());
        // Balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);

        setSwipeBackEnable(false);
        // Tab order fixes the indexes used elsewhere: 0 is home, 1 is found (selected by
        // go_found), 2 is the untitled post button.
        List<TabInfo> list = new ArrayList<>();
        list.add(new TabInfo(HomeFragment.class, R.drawable.tab_home_selector, "首页"));
        list.add(new TabInfo(FoundFragment2.class, R.drawable.tab_found_selector, "发现"));
        list.add(new TabInfo(TestFragment.class, R.drawable.tab_add_selector, ""));
        list.add(new TabInfo(MessageFragment.class, R.drawable.tab_message_selector, "消息"));
        list.add(new TabInfo(MyFragment.class, R.drawable.tab_my_selector, "我的"));

        mTabHost.setup(this, getSupportFragmentManager(), R.id.tab_content);
        // Android自带分割线
        mTabHost.getTabWidget().setDividerDrawable(null);
        // 底部TAB背景
        mTabHost.getTabWidget().setBackgroundResource(R.mipmap.bg_home_bottom);

        for (TabInfo info : list) {
            // Each tab's tag is its title, so the post tab's tag is the empty string and the
            // listener below recognises it by that.
            TabHost.TabSpec scene = mTabHost.newTabSpec(info.getTitle())
                    .setIndicator(getTabItemView(info.getIconRes(), info.getTitle()));
            mTabHost.addTab(scene, info.getContent(), null);
        }
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                // Untitled post tab: reselect the tab stored in tag so the post tab never stays
                // selected, then open the post flow with no topic.
                if(TextUtils.isEmpty(s)) {
                    mTabHost.setCurrentTabByTag(tag);
                    posted(null);
                } else {
                    // The messages tab is refused while logged out by switching back to the last
                    // accepted tab.
                    if("消息".equals(s) && !UserUtils.isLogin(mContext)) {
                        mTabHost.setCurrentTabByTag(tag);
                    } else {
                        // Only accepted tabs are stored in tag, so it always names the tab to fall
                        // back to. The my tab gets the blue status bar, every other tab a white
                        // one.
                        tag = s;
                        if ("我的".equals(tag)) {
                            StatusBarUtil.setColor(HomeActivity2.this, getResources().getColor(R.color.blue_status), 1, false);
                        } else {
                            StatusBarUtil.setColor(HomeActivity2.this, 0xffffffff, 1, true);
                        }
                    }
                }
            }
        });

        // Starts the online-time loop after 3 seconds and loads the profile; both are skipped for
        // guests, and the LoginEvent handler starts the loop after a later login.
        if(UserUtils.isLogin()) {
            addOnlineTime(3 * 1000L);
            mPresenter.getUserInfo();
        }
        // Removing first keeps a single pending rating prompt; GO_GRADE_DELAY is 30 * 60 * 1000 =
        // 1,800,000 ms, thirty minutes.
        if (handler != null) {
            handler.removeMessages(GO_GRADE);
            handler.sendEmptyMessageDelayed(GO_GRADE, GO_GRADE_DELAY);
        }

        // The update check is scheduled only from onGranted, 2 seconds after these permissions are
        // granted.
        requestRuntimePermission(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION}, new SimplePermissionListener() {
            @Override
            public void onGranted() {
                super.onGranted();
                mTabHost.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UpdateUtils.update(mContext, true);
                    }
                }, 2000L);
            }
        });

        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String s) {

            }

            @Override
            public void onDownloadReceived(long l, long l1) {

            }

            @Override
            public void onDownloadSuccess(String s) {

            }

            @Override
            public void onDownloadFailure(String s) {

            }

            @Override
            public void onApplySuccess(String s) {

            }

            @Override
            public void onApplyFailure(String s) {

            }

            @Override
            public void onPatchRollback() {

            }
        };
    }

    /**
     * Entry point of post creation, called by the post tab with a null topic and by onNewIntent
     * with a topic id. Guests get nothing, users without a bound phone get the binding prompt, and
     * everyone else gets the post-type chooser.
     */
    public void posted(String topventId) {
        if(!UserUtils.isLogin(this))
            return;

        if(TextUtils.isEmpty(UserUtils.getUserPhone())) {
            new BkAlertDialog(this).setHintText("此路不通  绑定手机号再回来试试叭")
                    .setLeftString("稍后再来")
                    .setRightString("去绑定")
                    .setRightClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog dialog) {
                            dialog.dismiss();
                            // Passes the topic and the post_article flag on to phone binding;
                            // post_article is the flag onNewIntent answers by calling posted again
                            // with the topicId extra.
                            BindPhoneActivity.start(mContext, topventId, "post_article", 10000);
                        }
                    })
                    .show();


        } else {
            // A pending FLAG_POST is consumed here: if no topic was chosen before or the same
            // topic comes again, the design screen opens instead of the chooser. Example:
            // oldTopicId is t1 and topventId is t1, so startByDesign runs; with t2 the flag is
            // only cleared and the chooser opens.
            if ("FLAG_POST".equals(flagString)) {
                if (oldTopicId == null || oldTopicId.equals(topventId)) {
                    StartUtils.startByDesign(this);
                    flagString = "";
                    return;
                }
                flagString = "";
            }
            // Remembered so the next FLAG_POST can be compared with this topic.
            oldTopicId = topventId;
            PostTypeWindow.newInstance()
                    .setListener(new PostTypeWindow.Listener() {
                        @Override
                        public void onItemClick(PostTypeWindow window, BaseQuickAdapter adapter, View view, int position, PostTypeWindow.TypeData typeData) {
                            window.dismiss();
                            // HomePreEvent is posted before any post screen opens.
                            EventBus.getDefault().post(new HomePreEvent());

                            // Type 0 opens the long-post editor and type 3 the voice post; types 1
                            // and 2 need storage and camera access first.
                            if(typeData.type == 0) {
                                PostLongActivity.start(mContext, topventId);
                            } else if(typeData.type == 3) {
                                PostActivity2.startByVoiceType(mContext, topventId);
                            } else  {
                                requestRuntimePermission(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new SimplePermissionListener() {
                                    @Override
                                    public void onGranted() {
                                        if(typeData.type == 1) {
                                            // Images: up to 9 in multiple-selection mode 2,
                                            // compressed. A camera capture is handed on as an
                                            // empty list instead of the selector's result.
                                            PictureSelector.create(HomeActivity2.this)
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
                                                        public void result(String requestTag, ArrayList<LocalMedia> result, boolean fromCameraResult) {
                                                            if(fromCameraResult) {
                                                                PostActivity2.startByImageType(mContext, new ArrayList<>(), topventId);
                                                            } else {
                                                                PostActivity2.startByImageType(mContext, result, topventId);
                                                            }
                                                        }
                                                    });
                                        } else if(typeData.type == 2) {
                                            // Video: single-selection mode 1, uncompressed. A
                                            // camera capture passes null, otherwise the first
                                            // selected item is used, so a gallery result must hold
                                            // at least one entry.
                                            PictureSelector.create(HomeActivity2.this)
                                                    .openGallery(PictureMimeType.ofVideo())
                                                    .selectionMode(1)
                                                    .previewVideo(true)
                                                    .isCamera(true)
                                                    .enableCrop(false)
                                                    .compress(false)
                                                    .glideOverride(160, 160)
                                                    .needBack(false)
                                                    .callback("HomeActivity", new SelectorCallback() {
                                                        @Override
                                                        public void result(String requestTag, ArrayList<LocalMedia> result, boolean fromCameraResult) {
                                                            if(fromCameraResult) {
                                                                PostActivity2.startByVideoType(HomeActivity2.this, null, topventId);
                                                            } else {
                                                                PostActivity2.startByVideoType(HomeActivity2.this, result.get(0), topventId);
                                                            }
                                                        }
                                                    });
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedPermission) {
                                        // Any denied permission stops the image or video flow and
                                        // shows the missing-permission dialog.
                                        showMissingPermissionDialog(null);
                                    }
                                });
                            }

                        }
                    })
                    .show(getSupportFragmentManager(), "post");
        }
    }

    /**
     * Builds one bottom-bar cell. An empty title shows only the large icon, as the post tab does;
     * any other title shows the small icon with its text.
     */
    View getTabItemView(int iconId, String title) {
        View view = getLayoutInflater().inflate(R.layout.tab_item, null, false);
        ImageView iconImageLarge = (ImageView) view.findViewById(R.id.iv_tab_icon_large);
        ImageView iconImage = (ImageView) view.findViewById(R.id.iv_tab_icon);
        iconImage.setImageResource(iconId);
        TextView text = (TextView) view.findViewById(R.id.iv_tab_text);
        if (TextUtils.isEmpty(title)) {
            iconImageLarge.setImageResource(iconId);
            iconImageLarge.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
        } else {
            text.setText(title);
            iconImage.setImageResource(iconId);
            iconImageLarge.setVisibility(View.GONE);
            iconImage.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
        }

        // Tapping home while it is already selected refreshes the feed by calling the HomeFragment
        // handler directly, looked up by the tab's tag. Returning false leaves the touch to the
        // normal tab handling.
        if ("首页".equals(title)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mTabHost.getCurrentTab() == 0) {
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag("首页");
                            if (fragment instanceof HomeFragment) {
                                ((HomeFragment) fragment).onEventMainThread(HomeRecommendRefresh.getRefreshEvent());
                            }
                        }
                    }
                    return false;
                }
            });
        }
        return view;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDestroy() {
        // Unregisters and drops pending ADD_TIME, GO_GRADE and STOP_TO_REFRESH messages so none of
        // them runs against a destroyed screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityCollector.removeActivity("HOME_ACTIVITY");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // loginType 0 starts the online-time loop in 3 seconds; any other value cancels the
        // pending report.
        if(event.loginType == 0) {
            addOnlineTime(3 * 1000L);
        } else {
            if (handler != null) {
                handler.removeMessages(ADD_TIME);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Only go_found is handled, switching to tab 1.
        if("go_found".equals(event)) {
            mTabHost.setCurrentTab(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeRefreshHintEvent event) {
        if(mTabHost == null) {
            return;
        }
        // Tab 0's cell comes from getTabItemView, so it holds iv_tab_icon and v_hint. The hint
        // shows, with level 2 on both images, only when home is the current tab, its fragment is
        // on the attention view and the event asks for a hint; every other case resets the icon to
        // level 0 and hides the hint.
        shouldHint = event.shouldHint;
        View childTabViewAt = mTabHost.getTabWidget().getChildTabViewAt(0);
        ImageView vImage = (ImageView) childTabViewAt.findViewById(R.id.iv_tab_icon);
        ImageView vHint = (ImageView) childTabViewAt.findViewById(R.id.v_hint);
        if(mTabHost.getCurrentTab() == 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("首页");
            if(fragment instanceof HomeFragment && ((HomeFragment) fragment).currIsAttention() && event.shouldHint) {
                vImage.setImageLevel(2);
                vHint.setImageLevel(2);
                vHint.setVisibility(View.VISIBLE);
            } else {
                vImage.setImageLevel(0);
                vHint.setImageLevel(2);
                vHint.setVisibility(View.INVISIBLE);
            }
        } else {
            vImage.setImageLevel(0);
            vHint.setImageLevel(2);
            vHint.setVisibility(View.INVISIBLE);
        }

    }

    private String oldTopicId;

    /**
     * Message codes for the handler below.
     */
    private final int ADD_TIME = 10011;
    private final int GO_GRADE = 10021;
    private final int STOP_TO_REFRESH = 10031;

    /**
     * Tag of the last accepted tab; the tab listener switches back to it when the post tab or a
     * refused messages tab is chosen.
     */
    String tag = "首页";

    /**
     * One handler for the timed jobs. ADD_TIME asks the presenter to report online time, whose
     * answer arrives in addTimeResult; GO_GRADE shows the rating window; STOP_TO_REFRESH arms
     * startRefresh for onStart.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_TIME:
                    mPresenter.addOnlineTime();
                    break;
                case GO_GRADE:
                    // While the update dialog is showing, the rating prompt is postponed 15
                    // seconds at a time until it closes.
                    if(UpdateDialogFragment3.isShow) {
                        handler.removeMessages(GO_GRADE);
                        handler.sendEmptyMessageDelayed(GO_GRADE, 15*1000);
                    } else {
                        // The prompt appears only when the stored ignored version is below the
                        // current version code and the activity is still alive.
                        if(SettingUtils.getGradeIgonre() < APPUtil.getVersionCode(mContext)) {
                            if(mContext != null && !mContext.isFinishing() && !mContext.isDestroyed()) {
                                new GradeWindow(mContext).show();
                            }
                        }
                    }
                    break;
                case STOP_TO_REFRESH:
                    startRefresh = true;
                    break;
            }
            return false;
        }
    });

    /**
     * Keeps at most one pending ADD_TIME by removing before scheduling; l is the delay in
     * milliseconds.
     */
    public void addOnlineTime(long l) {
        if(handler != null) {
            handler.removeMessages(ADD_TIME);
            handler.sendEmptyMessageDelayed(ADD_TIME, l);
        }
    }

    private final int GO_GRADE_DELAY = 30 * 60 * 1000;
    private boolean shouldHint;
    private boolean startRefresh = false;

    @Override
    public void updateUser(boolean success, UserInfoBean info) {
        // A successful reply without data clears the stored user; any non-null info is saved and
        // tags crash reports as id@nickname. A failed reply with no info changes nothing.
        if(success && info == null) {
            UserUtils.cleanUser();
        } else if(info != null){
            UserUtils.saveUser(info);
            CrashReport.setUserId(info.getId() + "@" + info.getNickName());
        }
    }

    @Override
    public void addTimeResult(boolean success, boolean retry, String msg) {
        if(handler == null) {
            return;
        }
        // Reschedules the online-time loop: 2 * 60 * 1000 = 120,000 ms after success, 15 seconds
        // after a retryable failure; a failure without retry ends the loop.
        if(success) {
            addOnlineTime(2*60*1000);
        } else {
            if(retry) {
                addOnlineTime(15*1000);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit: the first shows a toast and records its time, and a
        // second one in time finishes each collected activity that is not a HomeActivity, then
        // runs the default back handling. Example: presses at 10,000 and 11,500 ms differ by
        // 1,500, so the second one exits.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtils.showShortToastSafe("再按一次退出出格");
            mExitTime = System.currentTimeMillis();
        } else {
            List<Activity> collectedActivity = ActivityCollector.getActivityList();
            if(null != collectedActivity){
                for(Activity activity: collectedActivity){
                    if(!(activity instanceof HomeActivity)){
                        activity.finish();
                    }
                }
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 11111 denied: from Android 8.0 on, a toast asks the user to allow
            // installs and the unknown-sources setting for this app is opened.
            case 11111:
                if ((grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {// 权限被拒绝
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Uri packageUri = Uri.parse("package:" + getPackageName());
                        ToastUtils.showShortToastSafe("请先在安装未知应用设置中准许出格安装");
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }
}
