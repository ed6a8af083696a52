/*
 * Sends real asynchronous GET and POST requests through OkHttpUtil's shared instance to a backend
 * that each test starts fresh from a JSON data file. Each test then checks the parsed answer, the
 * stored token and the login events. The call helper starts a request and runs the Robolectric
 * main looper until a callback fills its result slot, so the steps of a test run strictly one
 * after another. setUp registers the test on the default EventBus so that onLogin collects every
 * LoginEvent. tearDown unregisters the test and stops the server.
 */
package com.prirotia.breakpattern.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirotia.breakpattern.entity.user.UserEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.bean.event.LoginEvent;
import com.prirotia.module_lib.common.contans.UrlConstant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * Real requests through the app's network layer to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilTest {

    private BackendServer server;
    /**
     * LoginEvents received during one test; JUnit creates a new instance for each test method, so
     * the list starts empty.
     */
    private final List<LoginEvent> loginEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend(new File("stubs/server/data/example.json"));
        // Registered before any request, so an event posted from a callback is not missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is process-wide, so unregistering stops it from delivering events to
        // this finished instance during later tests.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        loginEvents.add(event);
    }

    /** Runs the main looper until the callback has run; returns [success?, info]. */
    private static Object[] call(String method, HttpInfo info) throws InterruptedException {
        // Slot 0 stays null until a callback runs, and the loop below stops on that; slot 1 holds
        // the HttpInfo the callback received.
        final Object[] result = new Object[2];
        OkHttpCallback callback = new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo httpInfo) {
                result[0] = true;
                result[1] = httpInfo;
            }

            @Override
            public void onFailure(HttpInfo httpInfo) {
                result[0] = false;
                result[1] = httpInfo;
            }
        };
        // Any method string other than POST falls through to GET.
        if ("POST".equals(method)) {
            OkHttpUtil.getDefault().doPostAsync(info, callback);
        } else {
            OkHttpUtil.getDefault().doGetAsync(info, callback);
        }
        // Waits at most 200 rounds of 20 ms sleep plus 20 ms of looper time, about 4 s, and stops
        // as soon as slot 0 is set; idleFor runs the tasks queued on the main looper.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Fails with a clear message instead of returning an empty result when neither callback
        // ran in time.
        assertNotNull("no callback", result[0]);
        return result;
    }

    @Test
    public void signInAnswersTheUserAndItsTokenOpensTheUsersOwnInfo() throws Exception {
        Object[] r = call("POST", HttpInfo.Builder().setUrl(UrlConstant.URL_TO_LOGIN)
                .addParam("phone", "13800000001").addParam("password", "123456").build());
        // r[0] only shows that the exchange completed; isSuccess on the parsed body holds the
        // server's verdict.
        assertTrue((Boolean) r[0]);
        UserEntity signedIn = ((HttpInfo) r[1]).getRetDetail(UserEntity.class);
        assertTrue(signedIn.isSuccess());
        // The msg of a successful sign-in carries the token; the user-info request that follows
        // must send it, or the ids would not match.
        UserUtils.saveToken(signedIn.getMsg());

        r = call("GET", HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_GET_USER_INFO).build());
        UserEntity own = ((HttpInfo) r[1]).getRetDetail(UserEntity.class);
        assertTrue(own.isSuccess());
        assertEquals(signedIn.getData().getId(), own.getData().getId());
        // A valid token must not cause a LoginEvent.
        assertTrue(loginEvents.isEmpty());
    }

    @Test
    public void aWrongPasswordIsTheServersErrorAnswer() throws Exception {
        Object[] r = call("POST", HttpInfo.Builder().setUrl(UrlConstant.URL_TO_LOGIN)
                .addParam("phone", "13800000001").addParam("password", "wrong").build());
        // A refused password still arrives through onSuccess, because the HTTP exchange worked;
        // the refusal is in the body, with isSuccess false and the error text in msg.
        assertTrue((Boolean) r[0]);
        UserEntity answer = ((HttpInfo) r[1]).getRetDetail(UserEntity.class);
        assertFalse(answer.isSuccess());
        assertEquals("密码错误", answer.getMsg());
    }

    @Test
    public void aRequestWithAnExpiredTokenSignsTheUserOut() throws Exception {
        UserUtils.saveToken("expired");
        Object[] r = call("GET", HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_GET_USER_INFO).build());
        // After CODE_TOKEN_LOSE the stored token must read as the empty string and exactly one
        // LoginEvent must have been posted.
        assertEquals(UrlConstant.CODE_TOKEN_LOSE, ((HttpInfo) r[1]).getRetCode());
        assertEquals("", UserUtils.getToken());
        assertEquals(1, loginEvents.size());
    }

    @Test
    public void anUnreachableServerIsANetworkFailure() throws Exception {
        // Stopping the server before the request makes the connection fail, so onFailure runs with
        // NET_FAILURE as the network code.
        server.stop();
        Object[] r = call("GET", HttpInfo.Builder().setUrl(UrlConstant.URL_TO_CHECK_NEW_VERSION).build());
        assertFalse((Boolean) r[0]);
        assertEquals(HttpInfo.NET_FAILURE, ((HttpInfo) r[1]).getNetCode());
    }
}
