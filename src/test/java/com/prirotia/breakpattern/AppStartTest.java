/*
 * Robolectric test checking three things: the application object is a Tinker-based BaseApplication
 * that delegates to BkApplication, the shared application context points at that same object, and
 * startup has installed the app's notification click handler.
 */
package com.prirotia.breakpattern;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.push.BkNotificationClickHandle;
import com.prirotia.module_lib.base.application.BaseApplication;
import com.prirotia.module_lib.base.application.BaseApplicationLike;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void tinkerCreatesBkApplicationAndRunsItsOnCreate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        // The delegate is read by reflection from the field named applicationLike declared in
        // TinkerApplication, so the test depends on that name.
        Field like = TinkerApplication.class.getDeclaredField("applicationLike");
        like.setAccessible(true);
        assertTrue(like.get(app) instanceof BkApplication);
        // assertSame checks identity: the stored context must be this very application object.
        assertSame(app, BaseApplicationLike.getAppContext());
        // the last step of BkApplication.onCreate: tapped notifications reach the app's handler
        assertTrue(PushAgent.getInstance(app).notificationClickHandler instanceof BkNotificationClickHandle);
    }
}
