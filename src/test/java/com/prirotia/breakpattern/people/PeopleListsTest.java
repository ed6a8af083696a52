/*
 * Checks the fans and follows list screens: a user's fans, the people another user follows, and
 * the signed-in user's own follows of people and topics. Each test starts the backend and signs in
 * by itself. following reads the isConcern flag from the server, as the signed-in account sees it,
 * so every follow change is confirmed on the server and not only on the screen. Unfollowing asks
 * for confirmation, so those tests tap the dialog's left button before settling.
 */
package com.prirotia.breakpattern.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.user.activity.FansActivity;
import com.prirotia.breakpattern.ui.user.activity.MyConcernActivity;
import com.prirotia.breakpattern.ui.user.activity.TheyConcernActivity;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendServer;

/** Fans, someone's follows and the signed-in user's follows (people and topics). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PeopleListsTest {

    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    private static List<String> texts(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }

    /**
     * True when the signed-in account follows userId, according to the user's info on the server.
     */
    private static boolean following(int userId) throws Exception {
        return People.get("user/info/" + userId).getAsJsonObject("data").get("isConcern").getAsBoolean();
    }

    @Test
    public void fansOfAPageOpenFromItAndAFanIsFollowedBack() throws Exception {
        server = People.start();
        People.signIn("13800000011");
        Activity home = People.open(c -> UserHomeActivity.start(c, 11));
        // On the user's own page, the fans count opens FansActivity.
        AppHost.tap(home, "tv_fans_num");
        Activity a = People.settle(home);
        assertTrue(a instanceof FansActivity);
        assertTrue(texts(a).contains("我的粉丝"));
        assertTrue(texts(a).contains("不露面"));
        People.row(a.getWindow().getDecorView(), "不露面").findViewById(R.id.attention_view).performClick();
        People.settle(a);
        assertTrue(following(12));
        // The exact stats line expected on the row once the fan has been followed back; tabs
        // separate its two counts.
        assertTrue(texts(a).contains("1篇帖子\t\t1人关注"));
    }

    @Test
    public void someonesFollowsListTheirPeopleAndUnfollowIsConfirmed() throws Exception {
        server = People.start();
        People.signIn("13800000011");
        Activity a = People.open(c -> TheyConcernActivity.start(c, 2));
        assertTrue(texts(a).contains(a.getString(R.string.they_follow)));
        assertTrue(texts(a).contains("阿北"));
        assertTrue(texts(a).contains("路人丙"));
        People.row(a.getWindow().getDecorView(), "阿北").findViewById(R.id.attention_view).performClick();
        // The left button's text comes from the same resource the app uses, so a change of wording
        // follows along.
        People.tapText(People.dialog(), a.getString(R.string.alert_cancel_follow_left));
        People.settle(a);
        assertFalse(following(1));
    }

    @Test
    public void myFollowsShowPeopleWithSuggestionsAndTopics() throws Exception {
        server = People.start();
        People.signIn("13800000011");
        Activity a = People.open(c -> MyConcernActivity.start(c, 11, true));
        List<String> texts = texts(a);
        assertTrue(texts.contains("阿北"));
        assertTrue(texts.contains("小满"));
        assertTrue(texts.contains("可能感兴趣的人"));
        assertTrue(texts.contains("路人丙"));
        // Suggestions and follows are separate RecyclerViews, so the row is searched only inside
        // recommendRcView.
        People.row(a.findViewById(R.id.recommendRcView), "路人丙").findViewById(R.id.attention_view).performClick();
        People.settle(a);
        assertTrue(following(3));
        assertFalse(People.shows(a.findViewById(R.id.recommendRcView), "路人丙"));
        // After the follow, the person leaves the suggestions and appears in the follows list.
        assertTrue(People.shows(a.findViewById(R.id.concernRcView), "路人丙"));
        // With false the same screen shows followed topics, whose follow control has the id
        // attentionView rather than attention_view.
        a = People.open(c -> MyConcernActivity.start(c, 11, false));
        People.row(a.getWindow().getDecorView(), "每日一画").findViewById(R.id.attentionView).performClick();
        People.tapText(People.dialog(), a.getString(R.string.alert_cancel_follow_left));
        People.settle(a);
        // No followed topics are left on the server.
        assertEquals(0, People.get("user/concern/topic/me/list?index=1&num=10").getAsJsonObject("data").get("recordCount").getAsInt());
    }

    @Test
    public void aFollowThatDoesNotReachTheServerLeavesTheSuggestionWhereItWas() throws Exception {
        server = People.start();
        People.signIn("13800000011");
        Activity a = People.open(c -> MyConcernActivity.start(c, 11, true));
        // The screen has already loaded, so only the follow request meets the stopped server.
        server.stop();
        People.row(a.findViewById(R.id.recommendRcView), "路人丙").findViewById(R.id.attention_view).performClick();
        People.settle(a);
        // A failed follow must leave the suggestion where it was.
        assertTrue(People.shows(a.findViewById(R.id.recommendRcView), "路人丙"));
    }
}
