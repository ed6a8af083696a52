// Stand-in for UMeng share's UMShareAPI: third-party sign-in is unavailable here, so getPlatformInfo reports an error to the listener (the app's error path).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private UMShareConfig config;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) return;
        activity.runOnUiThread(() -> {
            listener.onStart(platform);
            listener.onError(platform, 2, new IllegalStateException("登录平台不可用"));
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
