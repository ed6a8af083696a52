/*
 * Starts an update check. It builds parameters from the app's channel and version code and
 * configures an UpdateAppManager with the check URL, those parameters, the ignore-version flag and
 * external storage as the download target. It then calls checkNewApp. The callback parses the
 * server JSON into an UpdateAppBean and shows the dialog fragment when a newer version exists.
 */
package com.prirotia.breakpattern.update;

import android.app.Activity;
import android.os.Environment;

import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.APPUtil;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.GsonUtils;
import com.prirotia.module_lib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateUtils {

    public static void update(Activity act, boolean isShowIgnoreVersion) {
        // The external storage root becomes the download target path.
        String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
        Map<String, String> params = new HashMap<>();
        params.put("channel", APPUtil.getChannelName(act));
        Debuger.printfError("channel", APPUtil.getChannelName(act));
        // The version code is sent as a string, so 12 becomes "12".
        params.put("code", APPUtil.getVersionCode(act) + "");
        Debuger.printfError("code", APPUtil.getVersionCode(act) + "");
        UpdateAppManager manager = new UpdateAppManager.Builder()
                .setActivity(act)
                //当前Activity
                .setHttpManager(
                        new OkGoUpdateHttpUtil()
                )
                // 实现httpManager接口的对象
                .setUpdateUrl(UrlConstant.URL_TO_CHECK_NEW_VERSION)
                .setPost(false)
                .setParams(params)
                .hideDialogOnDownloading(true)
                .showIgnoreVersion(isShowIgnoreVersion)
                .setTargetPath(sd)
                .build();
        manager.checkNewApp(new UpdateCallback(isShowIgnoreVersion) {
            /**
             * 解析json,自定义协议
             *
             * @param json 服务器返回的json
             * @return UpdateAppBean
             */
            @Override
            protected UpdateAppBean parseJson(String json) {
                Debuger.printfError("版本更新", json);
                // Starts from an empty bean, so a parse failure or a response without data returns
                // an empty bean rather than null.
                UpdateAppBean updateApp = new UpdateAppBean();
                try {
                    //自定义的解析
                    UpdateAppEntity bean = GsonUtils.json2bean(json, UpdateAppEntity.class);
                    if (null != bean && null != bean.getData()) {
                        updateApp = bean.getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return updateApp;
            }

            /**
             * 有新版本
             *
             * @param updateApp        新版本信息
             * @param updateAppManager app更新管理器
             */
            @Override
            protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                // Passes hasIgnore to showDialogFragment.
                updateAppManager.showDialogFragment(hasIgnore);
            }

            /**
             * 网络请求之前
             */
            @Override
            public void onBefore() {
            }

            /**
             * 网路请求之后
             */
            @Override
            public void onAfter() {
            }


            //没有新版本
            @Override
            public void noNewApp() {
                // The "already up to date" toast appears only when hasIgnore is false.
                if (!hasIgnore) {
                    ToastUtils.showShortToastSafe("当前是最新版本");
                }
            }
        });
    }
}
