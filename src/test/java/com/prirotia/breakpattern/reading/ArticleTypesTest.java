/*
 * Opens each article kind against a local backend and checks which screen shows it and what it
 * shows. setUp starts the backend and signs in, and tearDown stops the server. Reading.open takes
 * an article id and a kind, and these tests show kind 1 on the details screen, 2 on the video
 * screen, 3 on the voice screen and 4 on the long-article screen. The web helper digs the long
 * article's WebView out of the view tree so the HTML it was given can be read.
 */
package com.prirotia.breakpattern.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.article.activity.DetailsActivity;
import com.prirotia.breakpattern.ui.article.activity.LongArticleActivity;
import com.prirotia.breakpattern.ui.article.activity.VideoArticleActivity;
import com.prirotia.breakpattern.ui.article.activity.VoiceArticleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArticleTypesTest {

    /**
     * This is replaced inside the author-less test, so tearDown stops whichever server is current.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Reading.backend();
        Reading.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search that checks a view before its children, in child order, and returns the
     * first WebView it meets; it returns null when the tree has none.
     */
    private static WebView web(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = web(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void longArticleShowsTitleAuthorAndItsHtmlBody() throws Exception {
        Activity a = Reading.open(5, 4, 0);
        String s = Reading.screen(a);
        assertTrue(a instanceof LongArticleActivity);
        assertTrue(s, s.contains("一本书的读后感") && s.contains("路人丙") && s.contains("写得好"));
        // The HTML body is read from the data of the last loadDataWithBaseURL call that the
        // WebView shadow recorded.
        String html = shadowOf(web(a.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("第一段：开头。"));
    }

    @Test
    public void videoArticleShowsItsCommentsAndRefusesDanmakuWhileTheyAreOff() throws Exception {
        Activity a = Reading.open(3, 2, 0);
        String s = Reading.screen(a);
        assertTrue(a instanceof VideoArticleActivity);
        assertTrue(s, s.contains("傍晚的河边") && s.contains("小满") && s.contains("河边真美"));
        // In full screen the last iv_edit in the tree is used, since more than one may exist; with
        // danmaku off, the tap only raises a toast.
        AppHost.tap(a, "fullscreen");
        Reading.frame();
        Reading.last(a.getWindow().getDecorView(), "iv_edit").performClick();
        Reading.frame();
        assertEquals("请先开启弹幕", Reading.toast());
    }

    @Test
    public void videoArticleFromAPushOpensInTheDetailsScreenWithItsPlayer() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Started by push with the id as a string and kind 2, the video opens in DetailsActivity
        // with a top player, not in the video screen that Reading.open gives for the same id.
        BaseArticleActivity.startByPush(from, "3", 2, 0);
        Activity a = Reading.settle(AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        String s = Reading.screen(a);
        assertTrue(a instanceof DetailsActivity);
        assertTrue(s, s.contains("傍晚的河边") && s.contains("河边真美"));
        assertTrue(Reading.view(a.getWindow().getDecorView(), "top_player").isShown());
    }

    @Test
    public void voiceArticlePlaysItsRecording() throws Exception {
        // Registers media info for the voice file's URL with an 8000 ms duration and no
        // preparation delay; 8000 ms is what makes the screen read 00:08.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "file/voice/1.mp3"), new ShadowMediaPlayer.MediaInfo(8000, 0));
        Activity a = Reading.open(4, 3, 0);
        String s = Reading.screen(a);
        assertTrue(a instanceof VoiceArticleActivity);
        assertTrue(s, s.contains("哼一段小曲") && s.contains("小满") && s.contains("00:08"));
        // The comment text must be found as a row of the details_scroll list.
        Reading.row((RecyclerView) Reading.view(a.getWindow().getDecorView(), "details_scroll"), "好听");
    }

    @Test
    public void deletedVideoVoiceAndLongArticlesTellAndClose() throws Exception {
        String open = "";
        // Kinds 2 to 4 each open the missing article 99, and every one must toast that it was
        // deleted. The class name of any screen that is not finishing is appended, so the final
        // compare with an empty string also names the screens that stayed open.
        for (int type = 2; type <= 4; type++) {
            Activity a = Reading.open(99, type, 0);
            assertEquals("该帖子已被删除", Reading.toast());
            open += a.isFinishing() ? "" : a.getClass().getSimpleName();
        }
        assertEquals("", open);
    }

    /** Articles 60 (pictures) and 61 (video) whose author is gone still show their content. */
    @Test
    public void articlesWithoutAnAuthorStillShowTheirContent() throws Exception {
        // The server from setUp is stopped and replaced by one with an extra data file; the field
        // is reassigned so that tearDown stops the new one.
        server.stop();
        server = AppHost.startBackend(new File("stubs/server/data/example.json"), new File("src/test/resources/data/reading.json"),
                new File("src/test/resources/data/no_author.json"));
        Activity a = Reading.open(60, 1, 0);
        assertTrue(a instanceof DetailsActivity);
        assertTrue(Reading.screen(a), Reading.screen(a).contains("作者已注销的画"));
        a = Reading.open(61, 2, 0);
        assertTrue(a instanceof VideoArticleActivity);
        assertTrue(Reading.screen(a), Reading.screen(a).contains("作者已注销的视频"));
    }
}
