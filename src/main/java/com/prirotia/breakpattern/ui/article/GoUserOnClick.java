/*
 * Click listener that opens a user's home page, but only while someone is logged in; the activity
 * is held weakly so a pending listener does not keep it alive.
 */
package com.prirotia.breakpattern.ui.article;

import android.app.Activity;
import android.view.View;

import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.utils.UserUtils;

import java.lang.ref.WeakReference;

/**
 * 已登录时点击跳转到用户主页
 */
public class GoUserOnClick implements View.OnClickListener {
    private WeakReference<Activity> activity;
    private int userId;

    public GoUserOnClick(Activity activity, int userId) {
        this.activity = new WeakReference<>(activity);
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        // The activity has already been collected, so there is nothing to start from.
        if (activity.get() == null) {
            return;
        }
        if (UserUtils.isLogin(activity.get())) {
            UserHomeActivity.start(activity.get(), userId);
        }

    }
}
