/*
 * Checks the rules that stop or shape a post before any upload: sensitive words, the title length
 * limit, too short a recording, the long article's title and picture, a session ended on the
 * server, and leaving with unsaved text. Most tests end with startedService() returning null,
 * which proves no upload service was ever started.
 */
package com.prirotia.breakpattern.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.post.activity.PostActivity2;
import com.prirotia.breakpattern.ui.post.activity.PostLongActivity;
import com.prirotia.breakpattern.widget.xrichtext.BkRickTextEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostRulesTest extends Posting {

    /**
     * Opens the plain text editor for topic "2".
     */
    private Activity text() throws Exception {
        return launch(() -> PostActivity2.startByTextType(from(), "2"));
    }

    /**
     * Takes the next started service's intent from the shadow application; null means nothing was
     * started.
     */
    private static Object startedService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void sensitiveWordStopsThePost() throws Exception {
        Activity post = text();
        ((EditText) post.findViewById(R.id.et_post_input)).append("这里有禁发词");
        AppHost.tap(post, "tv_top_right");
        settle(post);
        assertEquals("内容含有敏感词：禁发词", ShadowToast.getTextOfLatestToast());
        // The confirmation dialog's button label must be absent, so the check stops the post
        // before any confirmation is offered.
        assertFalse(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确认发布"));
        assertNull(startedService());
    }

    @Test
    public void titleIsCutToFifteenCharacters() throws Exception {
        EditText title = text().findViewById(R.id.et_title);
        // Eighteen characters go in, and only the first fifteen are kept.
        title.setText("一二三四五六七八九十一二三四五六七八");
        // The idle runs work queued on the main looper, such as showing the toast.
        idle(100);
        assertEquals("一二三四五六七八九十一二三四五", title.getText().toString());
        assertEquals("最多不超过15个字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceShorterThanOneSecondIsNotTaken() throws Exception {
        Activity post = launch(() -> PostActivity2.startByVoiceType(from(), "2"));
        Dialog recorder = ShadowDialog.getLatestDialog();
        recorder.findViewById(R.id.iv_record_btn).performClick();
        // Records for 400 ms, under the one-second minimum.
        idle(400);
        recorder.findViewById(R.id.tv_complete).performClick();
        settle(post);
        assertFalse(recorder.isShowing());
        // The recorder closes, but the publish button stays disabled because no voice was kept.
        assertFalse(post.findViewById(R.id.tv_top_right).isEnabled());
    }

    @Test
    public void longArticleNeedsTitleAndPicture() throws Exception {
        Activity post = launch(() -> PostLongActivity.start(from(), "2"));
        ((BkRickTextEditor) post.findViewById(R.id.mRichTextEditor)).getFirstEdit().append("只有文字");
        // With text alone the publish button is disabled, yet tapping it still reports the first
        // missing field.
        assertFalse(post.findViewById(R.id.tv_top_right).isEnabled());
        AppHost.tap(post, "tv_top_right");
        idle(100);
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.et_title)).setText("标题");
        assertTrue(post.findViewById(R.id.tv_top_right).isEnabled());
        AppHost.tap(post, "tv_top_right");
        idle(100);
        // Once the title is filled in, the next missing item, the picture, is reported.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertNull(startedService());
    }

    @Test
    public void uploadFailsAtTheCredentialsWhenTheSessionHasEnded() throws Exception {
        Activity post = text();
        ((EditText) post.findViewById(R.id.et_post_input)).append("会话过期了");
        // The user's article count is read first so that the failed post can be shown to have
        // created nothing.
        int before = call(server, "user/info/2", null).getJSONObject("data").getInt("articleNum");
        // Logs out on the server only, so the app still sends its old token when it publishes.
        call(server, "user/logout", new FormBody.Builder().build());
        publish(post);
        // The upload ends with state 1 and error code -1.
        assertTrue(events.last(), events.last().startsWith("1/-1/"));
        assertEquals(before, call(server, "user/info/2", null).getJSONObject("data").getInt("articleNum"));
    }

    @Test
    public void leavingWithTextAsksToKeepIt() throws Exception {
        Activity post = text();
        ((EditText) post.findViewById(R.id.et_post_input)).append("草稿");
        // Back with typed text must ask to keep it instead of finishing.
        post.onBackPressed();
        assertFalse(post.isFinishing());
        assertEquals("[是否保留当前内容?, 退出, 保留]", AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        // The left button, the exit choice, finishes the editor without starting any upload.
        tapDialog("tv_left_btn");
        assertTrue(post.isFinishing());
        assertNull(startedService());
    }
}
