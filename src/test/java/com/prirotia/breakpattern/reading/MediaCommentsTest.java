/*
 * Posts comments with picture, voice and video attachments on article 2 through its comment
 * window, then reads the newest comment back from the backend to check what was attached. setUp
 * gives each test its own backend, signs in, grants media permissions and opens the article.
 * attach opens the chooser dialog from the comment bar and keeps it in input, which send and the
 * send-button checks read, so attach must run first, either directly or through pickPicture. send
 * taps the send button and polls the comment list until an attachment shows up. The deletion tests
 * instead watch the send button hide once the only picture is removed.
 */
package com.prirotia.breakpattern.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.prirotia.breakpattern.common.browse.SelectedPreviewActivity;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.host.Gallery;
import com.prirotia.module_lib.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * Every test runs on a 360×640 dp xhdpi screen configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MediaCommentsTest {

    private BackendServer server;
    private Activity a;
    /**
     * The dialog that attach opened last. It is null until attach runs, so send and every iv_send
     * lookup need attach first.
     */
    private Dialog input;

    @Before
    public void setUp() throws Exception {
        server = Reading.backend();
        Reading.signIn(server, "13800000002");
        // These permissions are granted before the article opens, so every chooser and the
        // recorder already hold storage, camera and audio access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Gallery.install();
        // Article 2 is the one whose comment list newestComment queries. Type 1 and comment id 0
        // go to the details screen as the feed passes them.
        a = Reading.open(2, 1, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the comment window's attachment chooser from the bar and picks a kind. */
    private View attach(String kind) throws Exception {
        Reading.view(Reading.view(a.getWindow().getDecorView(), "cmt_tool_view"), "iv_more").performClick();
        // Idles the looper 100 ms so the chooser is shown before dialog() takes the latest dialog.
        Reading.frame();
        input = Reading.dialog();
        // tapItem climbs from the label to the row that is a direct child of a RecyclerView, then
        // clicks that row.
        Reading.tapItem(input.getWindow().getDecorView(), kind);
        Reading.frame();
        // expandView is the dialog's panel for the chosen kind, where the tests find rc_image,
        // iv_record or iv_video_cover.
        return Reading.view(input.getWindow().getDecorView(), "expandView");
    }

    private JsonObject newestComment() throws Exception {
        // Asks for one comment (index 1, num 1, filter 1) and returns the first element of data.
        // An empty list makes get(0) throw.
        return Reading.get(server, "article/comment/list/2?filter=1&index=1&num=1").getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private void send() throws Exception {
        Reading.view(input.getWindow().getDecorView(), "iv_send").performClick();
        // Settles the activity up to 100 times, each settle waiting up to 20 s, until the newest
        // comment has an attachment. If none ever appears, the loop simply ends and the caller's
        // get(0) on attachments fails.
        for (int i = 0; i < 100 && !newestComment().getAsJsonArray("attachments").iterator().hasNext(); i++) {
            Reading.settle(a);
        }
    }

    /** Picks the gallery's first picture into the comment's image panel. */
    private RecyclerView pickPicture() throws Exception {
        View panel = attach("图片");
        RecyclerView images = (RecyclerView) Reading.view(panel, "rc_image");
        // Tapping the first cell's image opens the gallery picker as the latest dialog.
        Reading.view(images.getChildAt(0), "iv_image").performClick();
        Dialog picker = Reading.dialog();
        pickFirst(picker);
        // The done label carries the selection count, so after one pick it must read exactly
        // (1/3). find trims the text and compares it whole.
        Reading.tapText(picker, "完成(1/3)");
        Reading.settle(a);
        return images;
    }

    @Test
    public void imageCommentUploadsThePictureAndPostsIt() throws Exception {
        Gallery.picture("cat.png", 64, 48);
        pickPicture();
        send();
        JsonObject image = newestComment().getAsJsonArray("attachments").get(0).getAsJsonObject();
        // Type 1 marks a picture, and describe must carry the picture's 64×48 size.
        assertEquals(1, image.get("type").getAsInt());
        assertEquals("64x48", image.get("describe").getAsString());
        // A served file of at least one byte shows the upload reached the server. bytes gives 0
        // for any non-success response.
        assertTrue(Reading.bytes(image.get("url").getAsString()) > 0);
    }

    @Test
    public void pictureDeletedInThePanelLeavesTheComment() throws Exception {
        Gallery.picture("cat.png", 64, 48);
        RecyclerView images = pickPicture();
        View sendButton = Reading.view(input.getWindow().getDecorView(), "iv_send");
        assertEquals(View.VISIBLE, sendButton.getVisibility());
        Reading.view(images.getChildAt(0), "iv_delete").performClick();
        // Removing the only picture hides the send button but keeps its space (INVISIBLE, not
        // GONE).
        assertEquals(View.INVISIBLE, sendButton.getVisibility());
    }

    @Test
    public void pictureDeletedInThePreviewLeavesTheComment() throws Exception {
        Gallery.picture("cat.png", 64, 48);
        RecyclerView images = pickPicture();
        View sendButton = Reading.view(input.getWindow().getDecorView(), "iv_send");
        Reading.view(images.getChildAt(0), "iv_image").performClick();
        // settle returns the activity now in front, here the preview opened by the tap.
        Activity preview = Reading.settle(a);
        assertTrue(preview instanceof SelectedPreviewActivity);
        assertTrue(Reading.screen(preview).contains("1/1"));
        // Deleting the only picture finishes the preview and empties the panel, which hides send.
        AppHost.tap(preview, "iv_top_right");
        Reading.frame();
        assertTrue(preview.isFinishing());
        assertEquals(View.INVISIBLE, sendButton.getVisibility());
    }

    @Test
    public void pictureDeletedInThePreviewGivesWayToTheNextOne() throws Exception {
        Gallery.picture("cat.png", 64, 48);
        Gallery.picture("dog.png", 48, 64);
        Gallery.picture("bird.png", 32, 32);
        View panel = attach("图片");
        RecyclerView images = (RecyclerView) Reading.view(panel, "rc_image");
        Reading.view(images.getChildAt(0), "iv_image").performClick();
        Dialog picker = Reading.dialog();
        RecyclerView grid = first(picker.getWindow().getDecorView());
        // Waits up to 50 rounds of 50 ms for the camera cell plus the three pictures. Children 1
        // to 3 are then the pictures, skipping the camera cell at 0.
        for (int i = 0; i < 50 && grid.getChildCount() < 4; i++) {
            Thread.sleep(50);
            Reading.frame();
        }
        for (int i = 1; i <= 3; i++) {
            grid.getChildAt(i).performClick();
        }
        Reading.tapText(picker, "完成(3/3)");
        Reading.settle(a);
        Reading.view(images.getChildAt(0), "iv_image").performClick();
        Activity preview = Reading.settle(a);
        // After deleting the first of three, the counter drops from 1/3 to 1/2 and the pager stays
        // on item 0, so the next picture takes that place.
        assertTrue(Reading.screen(preview).contains("1/3"));
        AppHost.tap(preview, "iv_top_right");
        Reading.frame();
        assertTrue(Reading.screen(preview), Reading.screen(preview).contains("1/2"));
        assertEquals(0, ((ViewPager) Reading.view(preview.getWindow().getDecorView(), "mViewPager")).getCurrentItem());
    }

    @Test
    public void voiceCommentRecordsUploadsAndPostsTheRecording() throws Exception {
        View panel = attach("语音");
        View record = Reading.view(panel, "iv_record");
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Holds the button for 2.5 s of wall time. Each step sleeps 20 ms and moves the main
        // looper's clock 50 ms, so looper time runs ahead while real-time work also gets to run.
        for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Releasing at the same point ends the press. Type 3 then marks the voice attachment.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Reading.frame();
        send();
        JsonObject voice = newestComment().getAsJsonArray("attachments").get(0).getAsJsonObject();
        assertEquals(3, voice.get("type").getAsInt());
        assertTrue(Reading.bytes(voice.get("url").getAsString()) > 0);
    }

    @Test
    public void videoCommentUploadsCoverAndVideoAndPostsThem() throws Exception {
        Gallery.video("walk.mp4", 320, 240, 4000);
        // Puts a 32×24 picture into the thumbnail folder under the video's own file name as its
        // cover. Files.copy throws if that file already exists.
        Files.copy(Gallery.picture("frame.png", 32, 24).toPath(), new File(FileUtils.getBkThumbPath(a), "walk.mp4").toPath());
        View panel = attach("视频");
        Reading.view(panel, "iv_video_cover").performClick();
        pickFirst(Reading.dialog());
        Reading.settle(a);
        send();
        JsonObject video = newestComment().getAsJsonArray("attachments").get(0).getAsJsonObject();
        // Type 2 marks video, describe carries the video's 320×240 size, and a non-empty videoID
        // must come back.
        assertEquals(2, video.get("type").getAsInt());
        assertEquals("320x240", video.get("describe").getAsString());
        assertTrue(Reading.bytes(video.get("url").getAsString()) > 0);
        assertTrue(video.get("videoID").getAsString().length() > 0);
    }

    /** Taps the first item of the gallery picker (after the camera cell) once it has loaded. */
    private static void pickFirst(Dialog picker) throws Exception {
        RecyclerView grid = first(picker.getWindow().getDecorView());
        // Polls up to 50 times, 50 ms apart, until the grid holds the camera cell and at least one
        // item. If it never does, getChildAt(1) is null and the click throws.
        for (int i = 0; i < 50 && grid.getChildCount() < 2; i++) {
            Thread.sleep(50);
            Reading.frame();
        }
        grid.getChildAt(1).performClick();
    }

    private static RecyclerView first(View v) {
        // Depth-first search in child order that returns the first RecyclerView it meets, v itself
        // included, or null when the tree has none.
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = first(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
