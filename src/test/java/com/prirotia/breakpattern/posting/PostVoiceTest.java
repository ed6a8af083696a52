/*
 * Records a voice in the voice editor's dialog, adds text, publishes it, and checks what the
 * server stores. The recorder opens with the editor, recording runs on the looper while the test
 * idles, and the done button hands the recording to the editor and enables publishing.
 */
package com.prirotia.breakpattern.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.post.activity.PostActivity2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostVoiceTest extends Posting {

    @Test
    public void recordedVoiceIsUploadedAndPosted() throws Exception {
        Activity post = launch(() -> PostActivity2.startByVoiceType(from(), "2"));
        Dialog recorder = ShadowDialog.getLatestDialog();
        assertTrue(recorder.isShowing());
        recorder.findViewById(R.id.iv_record_btn).performClick();
        // Two seconds of recording stays above the one-second minimum that PostRulesTest checks.
        idle(2000);
        // The stop label shows that recording is still running.
        assertTrue(AppHost.texts(recorder.getWindow().getDecorView()).contains("点击停止"));
        recorder.findViewById(R.id.tv_complete).performClick();
        settle(post);
        assertTrue(post.findViewById(R.id.tv_top_right).isEnabled());
        ((EditText) post.findViewById(R.id.et_post_input)).append("哼一段");
        publish(post);
        assertEquals("7/0/发帖成功", events.last());
        JSONObject a = myNewest(server);
        // Type 3 is the voice post.
        assertEquals(3, a.getInt("type"));
        JSONObject voice = a.getJSONArray("attachments").getJSONObject(0);
        assertTrue(voice.getInt("playTime") >= 1);
        // playTime counts whole seconds, and more than 16000 bytes shows that real audio was
        // uploaded and is served.
        assertTrue(fileSize(voice.getString("url")) > 16000);
    }
}
