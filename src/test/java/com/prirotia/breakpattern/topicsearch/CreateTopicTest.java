/*
 * Drives the create-topic screen against a seeded local backend, reaching it from the topic square
 * so its category list is loaded first. setUp signs in as the same user before each test and puts
 * one picture in the gallery. Each test then fills title, description, cover and category in some
 * combination and presses tv_top_right. Outcomes are checked on the activity (finishing, result
 * code and the returned TopicBean), on the latest toast, and by asking the backend directly what
 * it now holds. The server is stopped after every test.
 */
package com.prirotia.breakpattern.topicsearch;

import com.prirotia.breakpattern.host.Gallery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.host.PathOffset;
import com.prirotia.breakpattern.ui.home.activity.TopicSquareActivity;
import com.prirotia.breakpattern.ui.topic.activity.CreateTopicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PathOffset.class)
public class CreateTopicTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TopicSearch.backend();
        TopicSearch.signIn(server, "13800000002");
        Gallery.install();
        // Supplies the gallery picture that pickCover selects as the cover in the tests that set
        // one.
        Gallery.picture("cover.png", 300, 300);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the topic square (which loads the categories) the user taps "+创建新话题". */
    private static Activity openFromSquare() throws Exception {
        Activity square = TopicSearch.open(new Intent(RuntimeEnvironment.getApplication(), TopicSquareActivity.class));
        TopicSearch.view(square, "tv_right").performClick();
        // settle hands back the activity now in front, so getting a CreateTopicActivity here
        // proves tv_right started the create screen rather than leaving the square open.
        Activity create = TopicSearch.settle(square);
        assertTrue(create instanceof CreateTopicActivity);
        return create;
    }

    private static void fill(Activity a, String title, String describe) {
        ((EditText) TopicSearch.view(a, "et_title")).setText(title);
        ((EditText) TopicSearch.view(a, "et_describe")).setText(describe);
    }

    @Test
    public void aNewTopicWithCoverAndCategoryIsCreatedAndHandedBack() throws Exception {
        Activity a = openFromSquare();
        // The categories read as one pipe-joined text, so exactly these three must be listed, in
        // this order.
        assertTrue(TopicSearch.text(TopicSearch.view(a, "rc_type")).equals("绘画|摄影|生活"));
        fill(a, "夜景", "夜里的城市");
        TopicSearch.pickCover(a);
        TopicSearch.check(a, "摄影");
        TopicSearch.view(a, "tv_top_right").performClick();
        TopicSearch.settle(a);

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The created topic is handed back to the caller as a parcelable under the key newTopic.
        TopicBean topic = shadowOf(a).getResultIntent().getParcelableExtra("newTopic");
        assertEquals("夜景", topic.getTitle());
        // Reads the server's list as a separate client would, proving the topic was stored with
        // both fields and not only returned locally.
        String held = TopicSearch.call(server, "GET", "article/topic/list/sorted", "cid=2&filter=2&index=1&num=10");
        assertTrue(held, held.contains("\"title\":\"夜景\",\"describe\":\"夜里的城市\""));
        String pic = topic.getFullPicUrl();
        assertTrue(pic, pic.startsWith(server.baseUrl() + "file/"));
        // A real HTTP request to the cover URL must answer 200, so the picture was uploaded to the
        // backend's file store and not merely named.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(pic).openConnection()).getResponseCode());
    }

    @Test
    public void eachMissingPartIsAskedForInTurnAndNothingIsSent() throws Exception {
        Activity a = openFromSquare();
        TopicSearch.view(a, "tv_top_right").performClick();
        TopicSearch.settle(a);
        // Validation stops at the first missing part, in the order title, description, cover,
        // category. Each press therefore yields one toast, and the next part is asked for only
        // once the previous one is filled.
        assertEquals("请填写话题名称", ShadowToast.getTextOfLatestToast());
        fill(a, "夜景", "");
        TopicSearch.view(a, "tv_top_right").performClick();
        TopicSearch.settle(a);
        assertEquals("请填写话题描述", ShadowToast.getTextOfLatestToast());
        fill(a, "夜景", "夜里的城市");
        TopicSearch.view(a, "tv_top_right").performClick();
        TopicSearch.settle(a);
        assertEquals("请选择话题封面", ShadowToast.getTextOfLatestToast());
        TopicSearch.pickCover(a);
        TopicSearch.view(a, "tv_top_right").performClick();
        TopicSearch.settle(a);
        assertEquals("至少选择一个分类", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Nothing reached the server: a search for the title does not come back with code 0.
        assertFalse(TopicSearch.call(server, "GET", "article/search/topic", "name=" + java.net.URLEncoder.encode("夜景", "UTF-8")).contains("\"code\":0"));
    }

    @Test
    public void anExistingNameIsRefusedAndTheScreenStaysOpen() throws Exception {
        Activity a = openFromSquare();
        // 城市漫步 is already a topic in the seed data, so the name clash is the only thing that can
        // stop this otherwise complete form.
        fill(a, "城市漫步", "又一个");
        TopicSearch.pickCover(a);
        TopicSearch.check(a, "摄影");
        TopicSearch.view(a, "tv_top_right").performClick();
        TopicSearch.settle(a);
        assertEquals("话题已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
