package com.prirotia.breakpattern.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostTextTest {

    private BackendServer server;
    private Posting.Events events;

    @Before
    public void setUp() throws Exception {
        server = Posting.backend();
        Posting.signIn(server, "13800000002");
        events = new Posting.Events();
    }

    @After
    public void tearDown() {
        events.close();
        server.stop();
    }

    @Test
    public void textPostIsUploadedAndSaved() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Activity a = Posting.launch(() -> PostActivity2.startByTextType(from, "2"));
        System.out.println("SCREEN " + AppHost.texts(a.getWindow().getDecorView()));
        EditText input = a.findViewById(R.id.et_post_input);
        input.append("今天去公园散步");
        AppHost.tap(a, "tv_top_right");
        a = Posting.settle(a);
        Posting.tapDialog("tv_right_btn");
        Posting.settle(a);
        Posting.runUpload(events);
        System.out.println("EVENTS " + events.log);
        assertTrue(events.last(), events.last().startsWith("7/0/"));
        JSONObject saved = Posting.myNewest(server);
        System.out.println("MY " + saved);
    }
}
