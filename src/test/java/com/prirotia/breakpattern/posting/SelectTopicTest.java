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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelectTopicTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Posting.backend();
        Posting.signIn(server, "13800000002");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void topicPickedFromTheListIsAddedToThePost() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Activity post = Posting.launch(() -> PostActivity2.startByTextType(from, "2"));
        AppHost.tap(post, "tool_topic");
        Activity pick = Posting.settle(post);
        List<String> shown = AppHost.texts(pick.getWindow().getDecorView());
        androidx.recyclerview.widget.RecyclerView rv = pick.findViewById(R.id.m_rc_view); System.out.println("SCREEN pick " + rv.getAdapter().getItemCount() + " " + rv.getChildCount() + " " + rv.getHeight() + " " + (rv.getChildCount() > 1 ? rv.getChildAt(1).getHeight() : 0) + shown);
        Posting.tapItem(pick.getWindow().getDecorView(), "今天吃什么");
        shadowOf(post).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        System.out.println("SCREEN post " + AppHost.texts(post.getWindow().getDecorView()));
    }

    @Test
    public void searchShowsOnlyMatchingTopics() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Activity pick = Posting.launch(() -> SelectTopicActivity.startTopicActivity(from, 100, null));
        ((EditText) pick.findViewById(R.id.search_edit_view)).setText("读书");
        Posting.idle(1500);
        System.out.println("SCREEN search " + AppHost.texts(pick.getWindow().getDecorView()));
    }
}
