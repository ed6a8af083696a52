/*
 * Drives the app's notification-tap handling under Robolectric. Each test builds a push message
 * with a title and a custom payload, then hands it to the click handler registered on the push
 * agent, or to MipushActivity through an intent. It then checks the activity intent the
 * application started. Before each test a fresh backend is started and a user signed in, so opened
 * screens can load chat and like data from the server. The collected activities are also cleared,
 * so the handler sees no screen in front unless a test opens one.
 */
package com.prirotia.breakpattern.msgset;

import static com.prirotia.breakpattern.msgset.Msgset.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.push.BkNotificationClickHandle;
import com.prirotia.breakpattern.push.MipushActivity;
import com.prirotia.breakpattern.ui.article.activity.DetailsActivity;
import com.prirotia.breakpattern.ui.home.activity.HomeActivity2;
import com.prirotia.breakpattern.ui.login.activity.LoginActivity;
import com.prirotia.breakpattern.ui.setting.activity.PushDoubtActivity;
import com.prirotia.breakpattern.ui.message.activity.SessionActivity;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.ui.user.activity.FansActivity;
import com.prirotia.breakpattern.ui.web.JsCommonActivity;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.utils.ActivityCollector;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** A tapped notification, as the push SDK hands it to the click handler the app registered or to MipushActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushTest {
    private BackendServer server;

    /**
     * Runs before every test. Emptying ActivityCollector matters because the signed-out test
     * expects no started intent while no screen is registered.
     */
    @Before
    public void signedIn() throws Exception {
        server = backend();
        signIn(server, "13800000011");
        // screens of earlier tests in this class loader are not in front any more
        for (Activity a : ActivityCollector.getActivityList()) {
            ActivityCollector.removeActivity(a);
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Builds the JSON text the SDK delivers: a msg_id plus a body whose after_open is go_custom,
     * so the handler acts on the custom field. The same string feeds UMessage in tap and the body
     * extra of MipushActivity.
     */
    private static String body(String title, String custom) throws Exception {
        JSONObject body = new JSONObject().put("title", title).put("text", "点击查看").put("after_open", "go_custom").put("custom", custom);
        return new JSONObject().put("msg_id", "m1").put("body", body).toString();
    }

    /**
     * Checks that the agent's handler is the app's BkNotificationClickHandle and feeds it the
     * message. It then consumes and returns an intent the application started, or null when it
     * started none.
     */
    private static Intent tap(String title, String custom) throws Exception {
        UmengNotificationClickHandler registered = PushAgent.getInstance(RuntimeEnvironment.getApplication()).notificationClickHandler;
        assertTrue(registered instanceof BkNotificationClickHandle);
        registered.handleMessage(RuntimeEnvironment.getApplication(), new UMessage(new JSONObject(body(title, custom))));
        return next();
    }

    @Test
    public void aChatPushOpensTheChatWithItsSender() throws Exception {
        // A JSON custom payload with a UserID selects the chat with that user. The handler gets
        // the application context, so the intent must carry FLAG_ACTIVITY_NEW_TASK.
        Intent open = tap("新私信", "{\"UserID\":1}");
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity chat = settle(AppHost.start(open));
        String s = screen(chat);
        // The chat screen's texts begin with the sender's name and include a message the backend
        // holds for that conversation.
        assertTrue(s, s.startsWith("阿北|屏蔽") && s.contains("周末一起画画吧"));

        open = tap("新私信", "{\"UserID\":2}");
        assertEquals(SessionActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(screen(settle(AppHost.start(open))).contains("你好呀"));
    }

    @Test
    public void aChatPushWhenSignedOutAsksToSignInOnlyWithAScreenOpen() throws Exception {
        // With the stored user cleared and no collected activity, the handler starts nothing. Once
        // PushDoubtActivity is open, the same tap leads to LoginActivity.
        UserUtils.cleanUser();
        assertNull(tap("新私信", "{\"UserID\":1}"));
        Activity host = host();
        PushDoubtActivity.start(host);
        settle(host);
        assertEquals(LoginActivity.class.getName(), tap("新私信", "{\"UserID\":1}").getComponent().getClassName());
    }

    @Test
    public void likeAndFollowerPushesOpenTheirLists() throws Exception {
        // A plain number as custom is taken as an id. With a like title it lands in the zanId
        // extra; with a fans title it lands in cId, next to a userId of 11.
        Intent open = tap("新点赞", "2");
        assertEquals(2, open.getIntExtra("zanId", 0));
        String s = screen(settle(AppHost.start(open)));
        assertTrue(s, s.contains("阿北 赞了你的评论"));

        open = tap("新粉丝", "2");
        assertEquals(FansActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(11, open.getIntExtra("userId", 0));
        assertEquals(2, open.getIntExtra("cId", 0));
    }

    @Test
    public void serverPushesFollowTheirAction() throws Exception {
        // Payloads with a Type field are server actions. GoWebView copies Ext's Url and Title into
        // the web page's extras. GoView picks the screen by Ext.Name and passes its Parameters,
        // e.g. ArticleID "3" as the id extra.
        Intent open = tap("活动", "{\"Type\":\"GoWebView\",\"Ext\":{\"Url\":\"https://h5.app.example/a.html\",\"Title\":\"春季活动\"}}");
        assertEquals(JsCommonActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://h5.app.example/a.html", open.getStringExtra("url"));
        assertEquals("春季活动", open.getStringExtra("title"));

        open = tap("推荐", "{\"Type\":\"GoView\",\"Ext\":{\"Name\":\"ArticleInfo\",\"Parameters\":{\"ArticleID\":\"3\",\"ArticleType\":\"1\",\"CommentID\":\"0\"}}}");
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("id"));

        open = tap("话题", "{\"Type\":\"GoView\",\"Ext\":{\"Name\":\"TopicInfo\",\"Parameters\":{\"TopicID\":\"2\"}}}");
        assertEquals(TopicDetailsActivity2.class.getName(), open.getComponent().getClassName());

        // A NoAction payload and a custom that is not JSON both fall back to the launcher
        // activity, compared by component only.
        Intent launcher = AppHost.launcherIntent();
        assertEquals(launcher.getComponent(), tap("通知", "{\"Type\":\"NoAction\"}").getComponent());
        assertEquals(launcher.getComponent(), tap("通知", "随便看看").getComponent());
    }

    @Test
    public void aLinkPushOpensItsAddress() throws Exception {
        // GoUrl hands the address to the system as an ACTION_VIEW intent whose data is the URL.
        Intent open = tap("活动", "{\"Type\":\"GoUrl\",\"Ext\":{\"Url\":\"https://h5.app.example/a.html\"}}");
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://h5.app.example/a.html", open.getDataString());
    }

    @Test
    public void aVendorChannelTapOpensHomeThenTheTarget() throws Exception {
        // The vendor channel delivers the same body string as an extra of MipushActivity. After
        // the main looper idles, both the chat and HomeActivity2 intents are in the started queue
        // and the activity is finishing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MipushActivity.class).putExtra("body", body("新私信", "{\"UserID\":2}"));
        Activity mipush = Robolectric.buildActivity(MipushActivity.class, intent).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent chat = next();
        assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(HomeActivity2.class.getName(), next().getComponent().getClassName());
        assertTrue(mipush.isFinishing());
        // Starting the consumed chat intent shows user 2's conversation from the backend data.
        assertTrue(screen(settle(AppHost.start(chat))).contains("小满"));
    }
}
