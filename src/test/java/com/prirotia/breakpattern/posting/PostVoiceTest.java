package com.prirotia.breakpattern.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.post.activity.PostActivity2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostVoiceTest {

    private BackendServer server;
    private Posting.Events events;

    @Before
    public void setUp() throws Exception {
        server = Posting.backend();
        Posting.signIn(server, "13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        events = new Posting.Events();
    }

    @After
    public void tearDown() {
        events.close();
        server.stop();
    }

    @Test
    public void recordedVoiceIsUploadedAndPosted() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Activity post = Posting.launch(() -> PostActivity2.startByVoiceType(from, "2"));
        Dialog recorder = ShadowDialog.getLatestDialog();
        System.out.println("SCREEN recorder " + recorder + AppHost.texts(recorder.getWindow().getDecorView()));
        recorder.findViewById(R.id.iv_record_btn).performClick();
        Posting.idle(2000);
        System.out.println("SCREEN recording " + AppHost.texts(recorder.getWindow().getDecorView()));
        recorder.findViewById(R.id.tv_complete).performClick();
        post = Posting.settle(post);
        System.out.println("SCREEN post " + AppHost.texts(post.getWindow().getDecorView()));
        ((EditText) post.findViewById(R.id.et_post_input)).append("哼一段");
        AppHost.tap(post, "tv_top_right");
        post = Posting.settle(post);
        Posting.tapDialog("tv_right_btn");
        Posting.runUpload(events);
        System.out.println("EVENTS " + events.log.subList(Math.max(0, events.log.size() - 4), events.log.size()));
        assertTrue(events.last(), events.last().startsWith("7/0/"));
        JSONObject a = Posting.myNewest(server);
        System.out.println("MY " + a);
    }
}
