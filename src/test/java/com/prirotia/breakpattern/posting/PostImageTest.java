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

import java.util.ArrayList;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostImageTest {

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
    public void picturePickedInTheEditorIsUploadedAndPosted() throws Exception {
        Posting.Gallery.install(Posting.picture("sky.png", 300, 200));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Activity post = Posting.launch(() -> PostActivity2.startByImageType(from, new ArrayList<>(), "2"));
        RecyclerView grid = post.findViewById(R.id.m_rc_view);
        grid.getChildAt(0).findViewById(R.id.iv_image).performClick();
        post = Posting.settle(post);
        Dialog picker = ShadowDialog.getLatestDialog();
        System.out.println("SCREEN picker " + AppHost.texts(picker.getWindow().getDecorView()));
        RecyclerView cells = Posting.first(picker.getWindow().getDecorView(), RecyclerView.class);
        cells.getChildAt(1).performClick();
        Posting.find(picker.getWindow().getDecorView(), "完成(1/9)").performClick();
        post = Posting.settle(post);
        System.out.println("SCREEN post " + grid.getAdapter().getItemCount() + AppHost.texts(post.getWindow().getDecorView()));
        ((EditText) post.findViewById(R.id.et_post_input)).append("新拍的天空");
        AppHost.tap(post, "tv_top_right");
        post = Posting.settle(post);
        Posting.tapDialog("tv_right_btn");
        Posting.runUpload(events);
        System.out.println("EVENTS " + events.log);
        assertTrue(events.last(), events.last().startsWith("7/0/"));
        JSONObject a = Posting.myNewest(server);
        System.out.println("MY " + a);
    }
}
