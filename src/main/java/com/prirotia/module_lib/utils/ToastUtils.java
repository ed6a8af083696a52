/*
 * Shows toasts from any thread by posting to a Handler on the main looper. The static toast field
 * is only touched inside those posted runnables, so it is read and replaced on the main thread.
 * Each new toast cancels the previous one, so rapid calls show only the latest message.
 */
package com.prirotia.module_lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.prirotia.module_lib.base.application.BaseApplicationLike;

/**
 * 线程安全的 Toast：任何线程调用都切到主线程显示，新的提示替换旧的
 */
public class ToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void showShortToastSafe(String text) {
        // -1 means the toast keeps its default position.
        show(text, Toast.LENGTH_SHORT, -1);
    }

    public static void showShortToastSafe(int resId) {
        show(BaseApplicationLike.getAppContext().getString(resId), Toast.LENGTH_SHORT, -1);
    }

    /**
     * @param gravity Toast 的显示位置，如 Gravity.CENTER
     */
    public static void showShortToastSafe(String text, int gravity) {
        show(text, Toast.LENGTH_SHORT, gravity);
    }

    public static void showLongToastSafe(String text) {
        show(text, Toast.LENGTH_LONG, -1);
    }

    private static void show(final String text, final int duration, final int gravity) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Drops the message when the application context is not available yet.
                if (BaseApplicationLike.getAppContext() == null) return;
                if (toast != null) toast.cancel();
                toast = Toast.makeText(BaseApplicationLike.getAppContext(), text, duration);
                if (gravity != -1) toast.setGravity(gravity, 0, 0);
                toast.show();
            }
        });
    }
}
