/*
 * Full-screen video playback screen that chooses its source in a fixed order: a LocalMedia from
 * the intent first, then a data Uri resolved to a file path, then a path string restored from
 * saved state. The two static starters differ only in the flag they send, and the preview flag
 * makes the finish button visible. initVariables must run before initView, because initView reads
 * videoInfo, uri and url. Lifecycle callbacks forward resume, pause and release to whichever
 * player is showing. isPlay and isPause together decide whether a rotation is passed on to the
 * player.
 */
package com.prirotia.breakpattern.ui.play;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.base.activity.BaseActivity;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.UriToPathUtil;
import com.prirotia.player.video.StandardVideoPlayer;
import com.prirotia.player.video.TryPlayer;
import com.prirotia.player.video.base.VideoPlayer;
import com.prirotia.player.video.listener.LockClickListener;
import com.prirotia.player.video.listener.SampleListener;
import com.prirotia.player.video.utils.OrientationUtils;
import com.renrafen.selector.entity.LocalMedia;

/**
 * 试玩 播放
 */
public class TryPlayActivity extends BaseActivity {
    public static final int SELECT_TYR_FLAG = 10000;//预览选择的视频播放
    public static final int NORMAL_TYR_FLAG = 10001;//普通的播放
    LocalMedia videoInfo;
    TextView tvFinish;
    View mBack;
    TryPlayer mPlayer;
    int flag;//预览标签,区分普通播放和预览
    private boolean isPlay;
    private boolean isPause;
    OrientationUtils orientationUtils;
    String key;
    Uri uri;
    String url;

    /**
     * Starts the screen in preview mode so the finish button shows; the "path", "flag" and "key"
     * extras are the keys initVariables reads back.
     */
    public static void selectorStartTryPlayActivity(Activity activity, LocalMedia mediaFile, String key) {
        Intent intent = new Intent(activity, TryPlayActivity.class);
        intent.putExtra("path", mediaFile);
        intent.putExtra("flag", SELECT_TYR_FLAG);
        intent.putExtra("key", key);
        activity.startActivity(intent);
    }

    /**
     * Same extras as the preview starter, but with the normal flag, so the finish button stays
     * hidden.
     */
    public static void startTryPlayActivity(Activity activity, LocalMedia mediaFile, String key) {
        Intent intent = new Intent(activity, TryPlayActivity.class);
        intent.putExtra("path", mediaFile);
        intent.putExtra("flag", NORMAL_TYR_FLAG);
        intent.putExtra("key", key);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        // requestWindowFeature throws once content has been set, so this relies on getLayout being
        // called before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_try_player;
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected void onStatusBarColor() {
        // mPlayer is only assigned in initView, so the translucent status bar is applied against
        // whatever mPlayer holds at this call.
        setTranslucentStatus(mPlayer);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        // A fresh launch reads the intent; a recreated activity reads the bundle written by
        // onSaveInstanceState under the same keys.
        if (savedInstanceState == null) {
            videoInfo = getIntent().getParcelableExtra("path");
            flag = getIntent().getIntExtra("flag", NORMAL_TYR_FLAG);
            key = getIntent().getStringExtra("key");

            // Only read on a fresh launch; after recreation uri stays null and initView falls
            // through to the restored url instead.
            uri = getIntent().getData();

        } else {
            videoInfo = savedInstanceState.getParcelable("path");
            flag = savedInstanceState.getInt("flag", NORMAL_TYR_FLAG);
            key = savedInstanceState.getString("key");
            // url is only non-null here if an earlier instance resolved it from a Uri, which lets
            // the same file replay without the Uri.
            url = savedInstanceState.getString("url");


        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("path", videoInfo);
        outState.putInt("flag", flag);
        outState.putString("key", key);
        // Saving the resolved url rather than the Uri is what the url-only branch of initView
        // depends on.
        outState.putString("url", url);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        mPlayer = findViewById(R.id.mPlayer);
        tvFinish = mPlayer.getTvFinish();
        mBack = mPlayer.getBackButton();
        // The sources are checked in priority order; if none is present the player is configured
        // but never given a source.
        if (videoInfo != null) { //接收到Video信息
            mPlayer.setUp(videoInfo.getPath(), videoInfo.getName());
            if (flag == SELECT_TYR_FLAG) { //预览选择的视频时显示完成按钮
                tvFinish.setVisibility(View.VISIBLE);
            }
        } else if (uri != null) {
            // If the direct resolution yields an empty path, getPathByUri rebuilds one under the
            // cache directory from the Uri's own path.
            url = UriToPathUtil.getRealFilePath(this, uri);
            if (TextUtils.isEmpty(url)) {
                url = getPathByUri(uri);
            }
            // The title shown is the file name taken from the resolved path.
            mPlayer.setUp(url, FileUtils.getFileNameByPath(url));

        } else if (!TextUtils.isEmpty(url)) {
            mPlayer.setUp(url, FileUtils.getFileNameByPath(url));
        }

        //设置旋转
        orientationUtils = new OrientationUtils(this, mPlayer);
        // Rotation stays off until onPrepared turns it on, so the screen cannot go landscape
        // before playback starts.
        orientationUtils.setEnable(false);
        //是否可以滑动界面改变进度，声音等
        mPlayer.setIsTouchWiget(true);
        //关闭自动旋转
        mPlayer.setRotateViewAuto(false);
        mPlayer.setLockLand(false);
        mPlayer.setShowFullAnimation(false);
        //设置全屏需要手动控制锁屏旋转
        mPlayer.setNeedLockFull(true);
        mPlayer.setNeedShowWifiTip(true);
        //设置播放过程中的回调
        mPlayer.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //开始播放了才能旋转和全屏
                orientationUtils.setEnable(true);
                // Gates rotation handling in onConfigurationChanged.
                isPlay = true;
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                // Quitting full screen also returns the orientation helper to portrait, keeping it
                // in step with the player.
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }
        });
        // Full screen is entered by hand: first the orientation is switched, then the player opens
        // its full-window copy, hiding both the action bar and the status bar.
        mPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏，必须实现了点击按钮逻辑
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                mPlayer.startWindowFullscreen(TryPlayActivity.this, true, true);
            }
        });
        // While the screen is locked, orientation handling is switched off so the device turning
        // does not change the layout.
        mPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns the full-window player while full screen is showing, otherwise the inline one, so
     * lifecycle calls reach the visible player.
     */
    private VideoPlayer getCurPlay() {
        if (mPlayer.getFullWindowPlayer() != null) {
            return mPlayer.getFullWindowPlayer();
        }
        return mPlayer;
    }


    @Override
    protected void onResume() {
        getCurPlay().onVideoResume();

        super.onResume();

        // isPause is cleared only after the player resumes; onConfigurationChanged ignores
        // rotations while it is true.
        isPause = false;
    }

    @Override
    protected void onPause() {
        getCurPlay().onVideoPause();
        super.onPause();

        isPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Release happens whether or not onPrepared has fired.
        if (mPlayer != null) {
            // getCurPlay is used so that a full-window player still open at destruction is the one
            // released.
            getCurPlay().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            // Reached only after playback has been prepared and while the screen is not paused.
            mPlayer.onConfigurationChanged(this, newConfig, orientationUtils);
        }
    }

    @Override
    public void onBackPressed() {
        // Orientation is reset to portrait first; backFromWindowFull then returns true if it
        // closed a full-window player, consuming the back press, otherwise the activity finishes
        // normally.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        if (StandardVideoPlayer.backFromWindowFull(this)) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * For example, a path "/files/a/b.mp4" splits into 4 pieces, indexOf finds the slash at 6, and
     * the result is the cache directory plus "/a/b.mp4"; a path "/b.mp4" splits into only 2 pieces
     * and is returned unchanged, and a null path returns null.
     */
    public String getPathByUri(Uri uri) {
        String fileName;
        fileName = uri.getPath();
        if (fileName != null && fileName.split("/").length > 2) {//去掉第一段路径，拼接到缓存目录下
            int index = fileName.indexOf("/", 1);
            fileName = FileUtils.getBkCachePathExist(getApplicationContext()) + fileName.substring(index);
        }
        return fileName;
    }
}
