/*
 * Application delegate that runs the base setup and then installs a handler for taps on push
 * notifications. It also exposes process-wide statics: a flag for playback on non-wifi networks,
 * one shared play record, and factories that build an OSS client from temporary credentials in a
 * server reply. The statics live as long as the process, so the flag and the play record persist
 * across screens until the process ends.
 */
package com.prirotia.breakpattern.base.application;

import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.prirotia.breakpattern.base.BasePlayRecord;
import com.prirotia.breakpattern.entity.OOSEntity;
import com.prirotia.breakpattern.push.BkNotificationClickHandle;
import com.prirotia.module_lib.base.application.BaseApplicationLike;
import com.umeng.message.PushAgent;

/**
 * Tinker 启动的真正 Application 代理，由 BaseApplication 按类名创建
 */
public class BkApplication extends BaseApplicationLike {

    /**
     * 用户在非 wifi 下同意播放后，本次启动内不再提示
     */
    public static boolean playOnNoWifi = false;
    /**
     * Created once when the class loads and shared by every caller of getBasePlayRecord.
     */
    private static final BasePlayRecord basePlayRecord = new BasePlayRecord();

    public BkApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                         long applicationStartElapsedTime, long applicationStartMillisTime,
                         Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 点击推送通知时按消息内容跳转
        PushAgent.getInstance(getApplication()).setNotificationClickHandler(new BkNotificationClickHandle());
    }

    /**
     * 视频播放进度记录
     */
    public static BasePlayRecord getBasePlayRecord() {
        return basePlayRecord;
    }

    public static OSS getOOS(OOSEntity entity) {
        // Delegates to the DataBean overload with the data part of the reply.
        return getOOS(entity.getData());
    }

    /**
     * 用服务器下发的临时鉴权创建 OSS 客户端
     */
    public static OSS getOOS(OOSEntity.DataBean dataBean) {
        // Builds a new client on every call, using the endpoint and the STS key id, secret and
        // token from the bean.
        return new OSSClient(getAppContext(), dataBean.getEndpoint(), new OSSStsTokenCredentialProvider(
                dataBean.getAccessKeyId(), dataBean.getAccessKeySecret(), dataBean.getSecurityToken()));
    }
}
