/*
 * Runs an app update check. After Builder sets it up, checkNewApp sends a GET or POST through the
 * HttpManager. The callback's parseJson turns the reply into an UpdateAppBean, which isNewVersion
 * filters. A new version gets the builder's display settings, is kept in updateApp and is passed
 * to hasNewApp. showDialogFragment works from that stored bean, so it does nothing before a check
 * has found a new version.
 */
package com.prirotia.breakpattern.update;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.prirotia.module_lib.utils.APPUtil;

import java.util.Map;

/**
 * 版本更新：请求版本接口，有比当前版本号更高的版本时交给回调，由回调决定是否弹出更新对话框
 */
public class UpdateAppManager {
    /**
     * Used both to read the installed version code and to host the dialog.
     */
    private Activity activity;
    private HttpManager httpManager;
    private String updateUrl;
    private boolean post;
    private Map<String, String> params;
    private boolean hideDialog;
    private boolean showIgnoreVersion;
    private String targetPath;
    private UpdateAppBean updateApp;

    /**
     * 网络请求，结果回调在主线程
     */
    public interface HttpManager {
        void asyncGet(String url, Map<String, String> params, Callback callback);

        void asyncPost(String url, Map<String, String> params, Callback callback);

        interface Callback {
            void onResponse(String result);

            void onError(String error);
        }
    }

    /**
     * Call order: onBefore, then the request, then onAfter before either hasNewApp or noNewApp. A
     * network error is reported as noNewApp.
     */
    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback result = new HttpManager.Callback() {
            @Override
            public void onResponse(String json) {
                callback.onAfter();
                // parseJson may return null; isNewVersion treats that as no new version.
                UpdateAppBean bean = callback.parseJson(json);
                if (isNewVersion(bean)) {
                    bean.setHideDialog(hideDialog);
                    bean.setShowIgnoreVersion(showIgnoreVersion);
                    bean.setTargetPath(targetPath);
                    updateApp = bean;
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp();
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp();
            }
        };
        if (post) {
            httpManager.asyncPost(updateUrl, params, result);
        } else {
            httpManager.asyncGet(updateUrl, params, result);
        }
    }

    /**
     * 版本号高于当前版本；显示“忽略此版本”时，已忽略的非强制版本不算新版本
     */
    private boolean isNewVersion(UpdateAppBean bean) {
        // Example: installed version 12, server version 13, showIgnoreVersion on, ignored version
        // "13". With forceUpdate 0 the result is false; with forceUpdate 1 it is true.
        if (bean == null || bean.getVersionCode() <= APPUtil.getVersionCode(activity)) {
            return false;
        }
        return !showIgnoreVersion || bean.isConstraint() || !AppUpdateUtils.isIgnoreVersion(activity, bean.getVersionCode() + "");
    }

    /**
     * 弹出更新对话框，hasIgnore为true时对话框提供“忽略此版本”
     */
    public void showDialogFragment(boolean hasIgnore) {
        // Skips when there is no bean, the host is not a FragmentActivity, the host is finishing,
        // or UpdateDialogFragment3's static isShow flag is set.
        if (updateApp == null || !(activity instanceof FragmentActivity) || activity.isFinishing() || UpdateDialogFragment3.isShow) {
            return;
        }
        // Overwrites the value copied at check time on the stored bean, so later calls see the new
        // value.
        updateApp.setShowIgnoreVersion(hasIgnore);
        Bundle args = new Bundle();
        args.putSerializable("update_dialog_values", updateApp);
        UpdateDialogFragment3 dialog = new UpdateDialogFragment3();
        dialog.setArguments(args);
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "update_dialog");
    }

    public static class Builder {
        /**
         * Each setter changes this one manager, and build returns that same instance. Setters
         * called after build still change the returned manager.
         */
        private final UpdateAppManager manager = new UpdateAppManager();

        public Builder setActivity(Activity activity) {
            manager.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            manager.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            manager.updateUrl = updateUrl;
            return this;
        }

        public Builder setPost(boolean post) {
            manager.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            manager.params = params;
            return this;
        }

        public Builder hideDialogOnDownloading(boolean hideDialog) {
            manager.hideDialog = hideDialog;
            return this;
        }

        public Builder showIgnoreVersion(boolean showIgnoreVersion) {
            manager.showIgnoreVersion = showIgnoreVersion;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            manager.targetPath = targetPath;
            return this;
        }

        public UpdateAppManager build() {
            return manager;
        }
    }
}
