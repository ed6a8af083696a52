/*
 * Publishes a plain text post through publish() and reads the server's newest article back,
 * checking its type, text, topic and uploaded cover.
 */
package com.prirotia.breakpattern.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.ui.post.activity.PostActivity2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostTextTest extends Posting {

    @Test
    public void textPostIsSavedWithItsTopicAndUploadedCover() throws Exception {
        Activity post = launch(() -> PostActivity2.startByTextType(from(), "2"));
        ((EditText) post.findViewById(R.id.et_post_input)).append("今天去公园散步");
        publish(post);
        assertEquals("7/0/发帖成功", events.last());
        JSONObject a = myNewest(server);
        assertEquals(0, a.getInt("type"));
        // The stored text starts with the topic the editor opened with, followed by a space and
        // the typed text.
        assertEquals("#城市漫步# 今天去公园散步", a.getString("describe"));
        assertEquals(2, a.getJSONArray("topics").getJSONObject(0).getInt("id"));
        // A positive size shows the cover file was uploaded and is served.
        assertTrue(fileSize(a.getJSONArray("covers").getJSONObject(0).getString("url")) > 0);
    }
}
