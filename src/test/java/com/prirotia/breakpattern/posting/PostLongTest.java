/*
 * Exercises the long-article editor in Robolectric against the test backend. Each test opens
 * PostLongActivity for topic "2" and fills the title and the rich text editor, adding pictures
 * from the installed gallery or topics either from the picker or directly. It then either posts
 * and reads the newest article back from the server, or checks the editor's own text and topic
 * ids. Posting here taps tv_top_right, idles, and runs the started upload service through
 * runUpload, with no confirmation-dialog tap as in publish().
 */
package com.prirotia.breakpattern.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.host.Gallery;
import com.prirotia.breakpattern.ui.post.activity.PostLongActivity;
import com.prirotia.breakpattern.widget.xrichtext.BkRickTextEditor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostLongTest extends Posting {

    @Test
    public void longArticleWithTitleTextAndPictureIsPosted() throws Exception {
        // The gallery must hold a picture before the picker opens, because pickFromGallery(0, …)
        // taps the first item after the camera cell.
        Gallery.install();
        Gallery.picture("lake.png", 320, 240);
        // launch runs the starter, then starts and settles whichever activity it asked for.
        Activity post = launch(() -> PostLongActivity.start(from(), "2"));
        ((EditText) post.findViewById(R.id.et_title)).setText("湖边一日");
        BkRickTextEditor editor = post.findViewById(R.id.mRichTextEditor);
        editor.getFirstEdit().append("早上去了湖边。");
        AppHost.tap(post, "tool_img");
        settle(post);
        // Taps the only picture, then the done button, whose label shows one picked out of nine.
        pickFromGallery(0, "完成(1/9)");
        settle(post);
        // The picture must be in the editor before posting; otherwise the post is stopped with a
        // "select a picture" toast (see PostRulesTest).
        assertEquals(1, editor.getImagePaths().size());
        AppHost.tap(post, "tv_top_right");
        // The idle lets the tap's work queued on the main looper run, so that the upload service
        // has been started before runUpload looks for it.
        idle(1000);
        runUpload(events);
        // Events.last() holds the first ending event as "state/errorCode/message"; state 7 with
        // code 0 is the saved post.
        assertEquals("7/0/发帖成功", events.last());
        JSONObject a = myNewest(server);
        // Type 4 is what the server stores for a long article, against 0 for text, 2 for video and
        // 3 for voice in the other tests.
        assertEquals(4, a.getInt("type"));
        assertEquals("湖边一日", a.getString("title"));
        String key = a.getJSONArray("attachments").getJSONObject(0).getString("url").replaceFirst(".*/file/", "");
        assertTrue(a.getString("describe"), a.getString("describe").contains("早上去了湖边。") && a.getString("describe").contains(key));
        // fileSize returns -1 when the server has nothing at the URL, so a positive size proves
        // the picture's bytes were uploaded.
        assertTrue(fileSize(a.getJSONArray("attachments").getJSONObject(0).getString("url")) > 0);
    }

    @Test
    public void aTopicPutBeforeTextWithATopicAndAnEmoticonIsPostedInItsPlace() throws Exception {
        Gallery.install();
        Gallery.picture("lake.png", 320, 240);
        Activity post = launch(() -> PostLongActivity.start(from(), "2"));
        ((EditText) post.findViewById(R.id.et_title)).setText("湖边一日");
        BkRickTextEditor editor = post.findViewById(R.id.mRichTextEditor);
        EditText first = editor.getFirstEdit();
        first.append("早上去了湖边[开怀大笑]");
        // The cursor is put at the start so that the picked topic goes in before the topic the
        // editor opened with.
        first.setSelection(0);
        AppHost.tap(post, "tool_topic");
        Activity pick = settle(post);
        tapItem(pick.getWindow().getDecorView(), "今天吃什么");
        // Hands the picker's result code and intent back to the editor, as onActivityResult would
        // receive them.
        shadowOf(post).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        String typed = first.getText().toString();
        // The cursor moves to the end so the picture goes in after all the text.
        first.setSelection(typed.length());
        AppHost.tap(post, "tool_img");
        settle(post);
        pickFromGallery(0, "完成(1/9)");
        settle(post);
        AppHost.tap(post, "tv_top_right");
        idle(1000);
        runUpload(events);
        assertEquals("7/0/发帖成功", events.last());
        String describe = myNewest(server).getString("describe");
        // The picked topic must come before the opening topic, which shows it was placed at the
        // cursor.
        assertTrue(typed, typed.indexOf("#今天吃什么#") < typed.indexOf("#城市漫步#"));
        // Removing every tag with "<[^>]*>" from the stored body must leave the typed text without
        // the emoticon token, e.g. "早上去了湖边[开怀大笑]" becomes "早上去了湖边".
        assertEquals(describe, typed.replace("[开怀大笑]", ""), describe.replaceAll("<[^>]*>", ""));
    }

    @Test
    public void backspaceAfterATopicPutBeforeTheFirstOneSelectsItAndThenDeletesItWhole() throws Exception {
        Activity post = launch(() -> PostLongActivity.start(from(), "2"));
        BkRickTextEditor editor = post.findViewById(R.id.mRichTextEditor);
        EditText edit = editor.getFirstEdit();
        edit.append("早上去了湖边。");
        String before = edit.getText().toString();
        TopicBean paper = new TopicBean();
        paper.setId(70);
        paper.setTitle("折纸");
        edit.setSelection(0);
        editor.addTopicBean(paper);
        // Puts the cursor just after the inserted topic and its trailing space.
        edit.setSelection(paper.getShowNameAndSpace().length());
        backspace(edit);
        backspace(edit);
        // The first backspace only selects the topic and the second removes it whole, leaving a
        // single space before the original text.
        assertEquals(" " + before, edit.getText().toString());
        assertFalse(editor.getTopicIds().contains(70));
    }

    /**
     * Sends a down and an up of KEYCODE_DEL as key events, so the editor's key handling sees a
     * real backspace rather than a text edit.
     */
    private static void backspace(EditText edit) {
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
