/*
 * Tinker ApplicationLike delegate that keeps the Application in static fields and sets up app-wide
 * services. onBaseContextAttached runs first and installs MultiDex and Tinker through Beta.
 * onCreate then starts Bugly with the channel name, sets Beta options, replaces the StrictMode VM
 * policy, initializes the MP3 recorder and records whether the device is an emulator. Other code
 * reads these through the static getters.
 */
package com.prirotia.module_lib.base.application;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.prirotia.module_lib.R;
import com.prirotia.module_lib.utils.APPUtil;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.EmulatorUtils;
import com.czt.mp3recorder.Mp3RecorderUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

public class BaseApplicationLike extends DefaultApplicationLike {

    protected static boolean isDebug = false;
    protected static Application application;
    protected static boolean isEmulator = false;

    public BaseApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime,
                           Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
        // Stored in the constructor so getAppContext already works in onCreate, where the channel
        // lookup needs it.
        BaseApplicationLike.application = application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BuglyStrategy strategy = new BuglyStrategy();
        strategy.setAppChannel(APPUtil.getChannelName(getAppContext()));


        // isDebug stays false unless a subclass changes it before this call.
        Bugly.init(getApplication(), "BUGLY_APP_ID", isDebug, strategy);
        // Delays the upgrade check by 2 * 1000 = 2000 ms.
        Beta.initDelay = 2*1000;
        Beta.largeIconId = R.drawable.ic_launcher_round;
        Beta.smallIconId = R.drawable.ic_launcher_round;


        // 设置空的 VmPolicy
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // The policy is built from a fresh builder, so applying it replaces any VM policy set
        // earlier.
        StrictMode.setVmPolicy(builder.build());
        if(Build.VERSION.SDK_INT >= 18) {
            builder.detectFileUriExposure();
        }
        //Mp3録音
        Mp3RecorderUtil.init(application, true);


        //判断当前是不是模拟器
        isEmulator = EmulatorUtils.getSingleInstance().readSysProperty(application, null);
        // Logs the emulator result through Debuger's error output.
        Debuger.printfError("是否是模拟器", isEmulator+"");
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(base);
        Beta.installTinker(this);
        // Beta does not prompt the user to restart after a patch.
        Beta.canNotifyUserRestart = false;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    public static Application getAppContext() {
        return application;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static boolean isEmulator() {
        return isEmulator;
    }
}
