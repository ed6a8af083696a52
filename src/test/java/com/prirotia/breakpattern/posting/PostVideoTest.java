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
import com.prirotia.module_lib.utils.FileUtils;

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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostVideoTest {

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
    public void videoPickedInTheEditorIsUploadedAndPosted() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "walk.mp4");
        byte[] bytes = new byte[300 * 1024];
        new java.util.Random(7).nextBytes(bytes);
        Files.write(video.toPath(), bytes);
        Posting.Gallery.install();
        Posting.Gallery.video(video, 720, 1280, 15000);
        // no video decoder on this host: the frame the app cached for this video earlier
        Files.copy(Posting.picture("frame.png", 72, 128).toPath(), new File(FileUtils.getBkThumbPath(RuntimeEnvironment.getApplication()), "walk.mp4").toPath());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Activity post = Posting.launch(() -> PostActivity2.startByVideoType(from, null, "2"));
        System.out.println("SCREEN post " + AppHost.texts(post.getWindow().getDecorView()));
        AppHost.tap(post, "iv_add");
        post = Posting.settle(post);
        Dialog picker = ShadowDialog.getLatestDialog();
        System.out.println("SCREEN picker " + AppHost.texts(picker.getWindow().getDecorView()));
        Posting.first(picker.getWindow().getDecorView(), RecyclerView.class).getChildAt(1).performClick();
        post = Posting.settle(post);
        ((EditText) post.findViewById(R.id.et_post_input)).append("傍晚散步");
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
