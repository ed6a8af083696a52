/*
 * Event that passes a new Configuration together with the Activity that received it, so receivers
 * can react with that Activity's context.
 */
package com.prirotia.breakpattern.entity.event;

import android.app.Activity;
import android.content.res.Configuration;

/**屏幕的切换**/
public class HomeConfiguraEvent {
    public Configuration newConfig;
    public Activity activity;

    public HomeConfiguraEvent(Configuration newConfig, Activity activity) {
        this.newConfig = newConfig;
        this.activity = activity;
    }
}
