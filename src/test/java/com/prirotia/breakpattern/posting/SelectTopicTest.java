/*
 * Tests the topic picker: when opened from the text editor, its list has the user's most used
 * topics and then the trending ones, and a picked topic is returned and written into the post.
 * When opened directly, its search narrows the list to matching topics.
 */
package com.prirotia.breakpattern.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.post.activity.PostActivity2;
import com.prirotia.breakpattern.ui.post.activity.SelectTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelectTopicTest extends Posting {

    @Test
    public void topicPickedFromTheListIsAddedToThePost() throws Exception {
        Activity post = launch(() -> PostActivity2.startByTextType(from(), "2"));
        AppHost.tap(post, "tool_topic");
        Activity pick = settle(post);
        // The topic tool button opens SelectTopicActivity on top of the editor, and settle returns
        // it.
        assertTrue(pick instanceof SelectTopicActivity);
        List<String> shown = AppHost.texts(pick.getWindow().getDecorView());
        // the topics this user posted in come first, then all topics by heat
        assertEquals(shown.toString(), "城市漫步", shown.get(shown.indexOf("最常使用") + 1));
        assertTrue(shown.toString(), shown.indexOf("热门推荐") < shown.indexOf("今天吃什么"));
        tapItem(pick.getWindow().getDecorView(), "今天吃什么");
        // Tapping a topic sets the result and finishes the picker.
        assertTrue(pick.isFinishing());
        // The result is passed back to the editor by hand, as onActivityResult would receive it.
        shadowOf(post).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // The picked topic is added after the opening topic, each topic being followed by a space.
        assertEquals("#城市漫步#  #今天吃什么# ", ((EditText) post.findViewById(R.id.et_post_input)).getText().toString());
    }

    @Test
    public void searchShowsOnlyMatchingTopics() throws Exception {
        Activity pick = launch(() -> SelectTopicActivity.startTopicActivity(from(), 100, null));
        ((EditText) pick.findViewById(R.id.search_edit_view)).setText("读书");
        // The idle lets the search's server request finish and the list update.
        idle(1000);
        List<String> shown = AppHost.texts(pick.getWindow().getDecorView());
        // During a search, non-matching topics and the most-used section heading are gone.
        assertTrue(shown.toString(), shown.contains("读书笔记") && !shown.contains("城市漫步") && !shown.contains("最常使用"));
    }
}
