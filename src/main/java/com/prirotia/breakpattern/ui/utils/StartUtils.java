/*
 * Returns from cover design to the posting screen, choosing the screen from the article type held
 * by the DesignHelper singleton.
 */
package com.prirotia.breakpattern.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.prirotia.breakpattern.ui.post.activity.PostActivity2;
import com.prirotia.breakpattern.ui.post.activity.PostLongActivity;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;

/**
 * 页面跳转
 */
public class StartUtils {

    /**
     * 封面设计结束后回到发帖页：长文回PostLongActivity，其余回PostActivity2。
     * 已有的发帖页被调到前台（onNewIntent刷新封面），草稿保留。
     */
    public static void startByDesign(Activity activity) {
        // Type 4 is handed to PostLongActivity's own entry point, and the return skips the
        // PostActivity2 path.
        if (DesignHelper.getInstance().getArticleType() == 4) {
            PostLongActivity.startByDesign(activity);
            return;
        }
        Intent intent = new Intent(activity, PostActivity2.class);
        // REORDER_TO_FRONT brings an existing PostActivity2 forward instead of creating a second
        // instance. If none exists, a new one is started.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
