package com.prirotia.breakpattern.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.post.activity.PostLongActivity;
import com.prirotia.breakpattern.widget.xrichtext.BkRickTextEditor;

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
public class PostLongTest {

    private BackendServer server;
    private Posting.Events events;

    @Before
    public void setUp() throws Exception {
        server = Posting.backend();
        Posting.signIn(server, "13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        events = new Posting.Events();
    }

    @After
    public void tearDown() {
        events.close();
        server.stop();
    }

    @Test
    public void longArticleWithTitleTextAndPictureIsPosted() throws Exception {
        Posting.Gallery.install(Posting.picture("lake.png", 320, 240));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Activity post = Posting.launch(() -> PostLongActivity.start(from, "2"));
        System.out.println("SCREEN long " + AppHost.texts(post.getWindow().getDecorView()));
        ((EditText) post.findViewById(R.id.et_title)).setText("湖边一日");
        BkRickTextEditor editor = post.findViewById(R.id.mRichTextEditor);
        editor.getFirstEdit().append("早上去了湖边。");
        editor.getFirstEdit().requestFocus();
        AppHost.tap(post, "tool_img");
        post = Posting.settle(post);
        Dialog picker = ShadowDialog.getLatestDialog();
        Posting.first(picker.getWindow().getDecorView(), RecyclerView.class).getChildAt(1).performClick();
        Posting.find(picker.getWindow().getDecorView(), "完成(1/9)").performClick();
        post = Posting.settle(post);
        System.out.println("SCREEN long2 " + editor.getImagePaths() + AppHost.texts(post.getWindow().getDecorView()));
        AppHost.tap(post, "tv_top_right");
        Posting.idle(1000);
        Posting.runUpload(events);
        System.out.println("EVENTS " + events.log.subList(Math.max(0, events.log.size() - 4), events.log.size()));
        assertTrue(events.last(), events.last().startsWith("7/0/"));
        JSONObject a = Posting.myNewest(server);
        System.out.println("MY " + a);
    }
}
