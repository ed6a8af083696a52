/*
 * Base Activity that fixes the setup order every screen follows: subclass variables first, then
 * layout, presenter, network listener, views, status bar and listeners, ending with the push-agent
 * start call. onCreate registers the activity with ActivityCollector and the network listener with
 * NetworkStateReceiver, and onDestroy removes both and detaches the presenter. Subclasses tune the
 * status bar through getStatusColor, isLightTitle and the setTranslucentStatus helpers. Umeng
 * statistics are reported in onResume and onPause, and finish hides the soft keyboard.
 */
package com.prirotia.module_lib.base.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.prirotia.module_lib.R;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.networkstate.NetInfo;
import com.prirotia.module_lib.common.networkstate.NetworkStateListener;
import com.prirotia.module_lib.common.networkstate.NetworkStateReceiver;
import com.prirotia.module_lib.utils.APPUtil;
import com.prirotia.module_lib.utils.ActivityCollector;
import com.prirotia.module_lib.utils.StatusBarUtil;
import com.prirotia.module_lib.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 基础activity
 */

public abstract class BaseActivity<T extends APresenter> extends SwipeBackActivity {
    protected boolean isTranslucentStatus = false;
    protected boolean backIndex = false;

    protected Activity mContext;
    protected T mPresenter;



    private NetworkStateListener networkStateListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so subclass code here cannot use mContext, the content view
        // or mPresenter, which are all still unset.
        initVariables(savedInstanceState);
        super.onCreate(savedInstanceState);
        // A missing extra yields false.
        backIndex = getIntent().getBooleanExtra("backIndex", false);
        setActivityOrientation();
        ActivityCollector.addActivity(this);
        mContext = BaseActivity.this;
        //初始化视图
        setContentView(getLayout());
        //初始化presenter
        mPresenter = getPresenter();
        //初始化网络监听器
        initNetworkStateListener();
        //初始化view
        initView();
        onStatusBarColor();
        // The light-status-bar flag only exists from API 23, so older devices keep the default
        // text color; setting the visibility replaces any flags set earlier.
        if (isLightTitle()&& Build.VERSION.SDK_INT >= 23) {
            //激活状态栏文字颜色为深色androi6 新的这个状态栏颜色更改是google推荐的方法
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        //设置listener
        initListener();
        //友盟推送
        PushAgent.getInstance(this).onAppStart();
    }

    protected void onStatusBarColor() {
        // Subclasses that override getStatusColor change the color used here; overriding this
        // method skips the call entirely.
        StatusBarUtil.setColor(this, getStatusColor(), 1, true);
    }

    /**
     * 设置设备默认方向
     */
    protected void setActivityOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        android.view.WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // ORing or masking only this bit keeps every other window flag as it was.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
        isTranslucentStatus = true;
    }

    protected void setTranslucentStatus(View view) {
        // With a navigation bar the content fits system windows and the status bar is colored
        // instead, and the return skips the translucency branches.
        if (APPUtil.checkDeviceHasNavigationBar(mContext)) {
            view.setFitsSystemWindows(true);
            getStatusColor();
            StatusBarUtil.setColor(this, getStatusColor(), 0);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setFitsSystemWindows(false);
            setTranslucentStatus(true);
        } else {
            view.setFitsSystemWindows(false);
            StatusBarUtil.setColor(this, getStatusColor(), 0);
        }
    }

    protected void setTranslucentStatus(View view, boolean isLightTitle) {
        // On API 23+ only the light-status-bar flags are set and fitsSystemWindows is left
        // untouched.
        if (Build.VERSION.SDK_INT >= 23) {
            //激活状态栏文字颜色为深色androi6 新的这个状态栏颜色更改是google推荐的方法
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setFitsSystemWindows(false);
            setTranslucentStatus(true);
        } else {
            view.setFitsSystemWindows(false);
            StatusBarUtil.setColor(this, getStatusColor(), 0);
        }
    }

    /** 沉浸式的颜色，子类可以覆盖 **/
    protected int getStatusColor() {
        return getResources().getColor(R.color.common_statusbar_bg);
    }

    /**
     * 初始化网络监听器
     */
    protected void initNetworkStateListener() {
        // The listener is kept in a field so onDestroy can remove this same instance; it forwards
        // to onNetworkState so subclasses override that method rather than the listener.
        networkStateListener = new NetworkStateListener() {
            @Override
            public void onNetworkState(boolean isConnectedOrConnecting, NetInfo netInfo) {
                BaseActivity.this.onNetworkState(isConnectedOrConnecting, netInfo);
            }
        };
        NetworkStateReceiver.addNetworkStateListener(networkStateListener);
    }

    //网络状态变化，不可用时提示
    protected void onNetworkState(boolean isConnectedOrConnecting, NetInfo netInfo) {
        // Only a lost connection shows a toast; regaining the network shows nothing.
        if (!isConnectedOrConnecting)
            ToastUtils.showShortToastSafe("当前网络不可用,请检查网络状态");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭view
        if (null != mPresenter) mPresenter.detachView();
        // The null check covers subclasses that override initNetworkStateListener without
        // assigning the field.
        if (null != networkStateListener)
            NetworkStateReceiver.removeNetworkStateListener(networkStateListener);
        //管理activity回退栈
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        hintKbTwo();
    }

    protected void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so the keyboard is left alone.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Returns false for a null token, otherwise whatever hideSoftInputFromWindow reports.
     */
    protected boolean hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    /**
     * Subclasses return true to get dark status-bar text in onCreate on API 23+.
     */
    protected boolean isLightTitle() {
        return false;
    }

    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng needs onResume and onPause paired on each activity to measure sessions.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * 返回当前Activity的视图
     *
     * @return 视图
     */
    @LayoutRes
    protected abstract int getLayout();

    /**
     * 初始化presenter
     *
     * @return presenter
     */
    protected abstract T getPresenter();

    /**
     * 初始化变量，在 super.onCreate 之前调用
     */
    protected abstract void initVariables(@Nullable Bundle savedInstanceState);

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化listener
     */
    protected abstract void initListener();


}
