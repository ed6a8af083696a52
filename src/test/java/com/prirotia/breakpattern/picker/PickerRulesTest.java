/*
 * Drives the app's screens into the gallery picker dialog under Robolectric, against a stub
 * backend and a gallery that each test fills with Gallery.picture or Gallery.video. Each test
 * opens a screen through its static starter with open, taps into the picker, and reads the
 * dialog's bar and grid through picker, grid and shown. The tests check the nine-item limit, which
 * kind of media is listed, single-tap cover picks, and the files that reach the screen. setUp
 * starts the backend and grants storage and camera permissions before Gallery.install, and
 * tearDown stops the server. The picker hands its result over from a worker thread, so checks made
 * after done go through until.
 */
package com.prirotia.breakpattern.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.host.Gallery;
import com.prirotia.breakpattern.ui.post.activity.PostActivity2;
import com.prirotia.breakpattern.ui.post.activity.PostLongActivity;
import com.prirotia.breakpattern.ui.topic.activity.CreateTopicActivity;
import com.prirotia.breakpattern.ui.user.activity.ChangeCoverActivity;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.widget.xrichtext.BkRickTextEditor;
import com.renrafen.selector.crop.CropActivity;
import com.renrafen.selector.crop.bean.CropBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import backend.BackendServer;

/** The gallery picker's rules as the app's screens use it: how many, which kind, and what the app does with the pick. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PickerRulesTest {

    /**
     * A fresh server for each test, started in setUp and stopped in tearDown; its baseUrl also
     * builds the cover URL in the cover test.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend(new File("stubs/server/data/example.json"));
        // Granted on the shadow application before Gallery.install and before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Gallery.install();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts a screen as its caller does (through its static start with a plain activity) and lets it load. */
    private static Activity open(Consumer<Activity> start) throws Exception {
        // A bare Activity, already set up, is the context the static starter gets; the Intent it
        // fires is not run but recorded by the shadow application.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(from);
        // getNextStartedActivity takes the Intent the starter fired, and AppHost.start turns it
        // into the screen that settle then loads.
        return settle(AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    private static Activity settle(Activity a) throws Exception {
        // Every settle in this class passes the same 800 and 15000 to AppHost.settle, and the
        // activity it returns replaces the caller's.
        return AppHost.settle(a, 800, 15000);
    }

    /** Runs the screen (the picker hands its result over from a worker thread) until the check holds */
    private static Activity until(Activity a, Predicate<Activity> check) throws Exception {
        // The check runs before any settle, so a condition that already holds costs nothing; after
        // 30 settles it gives up without failing and returns the last activity, which can be a
        // different screen (the CropActivity in the cover test).
        for (int i = 0; i < 30 && !check.test(a); i++) {
            a = settle(a);
        }
        return a;
    }

    /** The picker on screen: its bar (back, title, done) and its grid */
    private static ViewGroup picker() {
        // The latest dialog is the picker; the first child of its content frame is the picker's
        // root, whose child 0 is the bar and child 1 the grid.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Done is the bar's third child, after back (0) and title (1).
     */
    private static void done() {
        ((ViewGroup) picker().getChildAt(0)).getChildAt(2).performClick();
    }

    /** The picker's grid once its cells (camera cell first) are listed */
    private static RecyclerView grid(int cells) throws Exception {
        // Cell 0 is the camera cell, so ten pictures give 11 cells.
        RecyclerView grid = (RecyclerView) picker().getChildAt(1);
        // Up to 100 rounds, each advancing the main looper's clock 50 ms and sleeping 20 ms of
        // real time so background listing can post its cells.
        for (int i = 0; i < 100 && grid.getChildCount() < cells; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // An exact count, so a grid that lists more or fewer files than the test put in fails
        // here.
        assertEquals(cells, grid.getChildCount());
        return grid;
    }

    private static List<String> shown() {
        // The texts of the whole dialog window, bar included, which is where the "完成(n/9)" counter
        // is found.
        return AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void aPostTakesNinePicturesAtMostAndThoseKeptCountWhenAddingMore() throws Exception {
        // Ten pictures, one more than the cap, each a different width (40 to 49 px).
        for (int i = 0; i < 10; i++) {
            Gallery.picture("p" + i + ".png", 40 + i, 30);
        }
        Activity post = open(from -> PostActivity2.startByImageType(from, new ArrayList<>(), "2"));
        RecyclerView images = post.findViewById(R.id.m_rc_view);
        // The screen starts with an empty list, so its only item is the add slot.
        images.getChildAt(0).findViewById(R.id.iv_image).performClick();
        RecyclerView grid = grid(11);
        // The first nine taps are taken; the tenth is refused with the toast and the counter stays
        // at 9/9.
        for (int i = 1; i <= 10; i++) {
            grid.getChildAt(i).performClick();
        }
        assertEquals("最多选择9个", ShadowToast.getTextOfLatestToast());
        assertTrue(shown().contains("完成(9/9)"));
        done();
        // Waits for the list to leave its single add slot.
        until(post, a -> images.getAdapter().getItemCount() != 1);
        assertEquals("nine pictures and no add slot", 9, images.getAdapter().getItemCount());

        // Deleting one of nine pictures brings the add slot back: 8 pictures plus the slot keep
        // the count at 9.
        images.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        settle(post);
        assertEquals(9, images.getAdapter().getItemCount());
        // The add slot is now at position 8 and must be laid out before its view holder can be
        // found.
        images.scrollToPosition(8);
        settle(post);
        // Reopening from the add slot starts the picker with the 8 kept pictures already counted.
        images.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.iv_image).performClick();
        grid = grid(11);
        assertTrue(shown().toString(), shown().contains("完成(8/9)"));
        // Only 9/9 after two taps means cell 2 is the picture deleted before, picked again, and
        // cell 10, never kept, is refused at the cap.
        grid.getChildAt(2).performClick();
        grid.getChildAt(10).performClick();
        assertTrue(shown().contains("完成(9/9)"));
        // Clears the earlier refusal so the toast read next can only come from the camera tap.
        ShadowToast.reset();
        // Cell 0 is the camera cell.
        grid.getChildAt(0).performClick();
        assertEquals("a full selection takes no photo", "最多选择9个", ShadowToast.getTextOfLatestToast());
        // A refused camera tap leaves the picker open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void imageScreensListOnlyPicturesAndVideoScreensOnlyVideos() throws Exception {
        // Two pictures and one video of 15000 ms.
        Gallery.picture("a.png", 40, 30);
        Gallery.picture("b.png", 40, 30);
        Gallery.video("walk.mp4", 320, 240, 15000);
        Activity images = open(from -> PostActivity2.startByImageType(from, new ArrayList<>(), "2"));
        ((RecyclerView) images.findViewById(R.id.m_rc_view)).getChildAt(0).findViewById(R.id.iv_image).performClick();
        // Camera cell plus the two pictures, each showing "○" as its unselected mark; the video is
        // not listed.
        assertEquals(Arrays.asList("拍照", "○", "○"), AppHost.texts(grid(3)));
        assertTrue(shown().contains("图片"));

        // The video starter takes null where the image starter takes a list.
        Activity video = open(from -> PostActivity2.startByVideoType(from, null, "2"));
        AppHost.tap(video, "iv_add");
        // The record-video cell plus the one video, with 15000 ms shown as "0:15"; the pictures
        // are not listed.
        assertEquals(Arrays.asList("拍摄视频", "0:15"), AppHost.texts(grid(2)));
        assertTrue(shown().contains("视频"));
    }

    @Test
    public void coverScreensTakeTheOnePictureTappedWithoutConfirming() throws Exception {
        Gallery.picture("p0.png", 80, 60);
        // Kept to check that the crop screen gets the tapped file's path.
        File second = Gallery.picture("p1.png", 90, 60);
        Gallery.picture("p2.png", 100, 60);
        Activity topic = open(from -> CreateTopicActivity.start(from, "", 100));
        AppHost.tap(topic, "iv_cover");
        RecyclerView grid = grid(4);
        // Only the camera cell's text: the picture cells carry no "○" selection mark on a
        // single-pick screen.
        assertEquals(Arrays.asList("拍照"), AppHost.texts(grid));
        // Cell 2 is p1.png, the second picture, since the camera cell comes first.
        grid.getChildAt(2).performClick();
        // until returns whatever settle returns, here the CropActivity the topic screen started.
        Activity crop = until(topic, a -> a instanceof CropActivity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(second.getAbsolutePath(), ((CropBean) crop.getIntent().getParcelableExtra("cropBean")).srcPath);

        // The cover's fullUrl points at the stub server's file route, so the change-cover screen
        // loads it from there.
        String f = server.baseUrl() + "file/";
        ArticleBean article = GsonUtils.json2bean("{\"id\":2,\"type\":1,\"shapeID\":1,\"covers\":[{\"url\":\"cover/2.png\",\"fullUrl\":\""
                + f + "cover/2.png\"}],\"attachments\":[]}", ArticleBean.class);
        Activity change = open(from -> ChangeCoverActivity.start(from, article, 100));
        ImageView cover = change.findViewById(R.id.mCropView);
        // Waits for the current cover to load and keeps it, so a replacement shows up as a
        // different Drawable object.
        until(change, a -> cover.getDrawable() != null);
        Drawable before = cover.getDrawable();
        ((RecyclerView) change.findViewById(R.id.rc_image)).getChildAt(0).findViewById(R.id.mImageView).performClick();
        // Cell 3 is p2.png, the only picture 100 px wide, so the width checked below tells which
        // picture landed.
        grid(4).getChildAt(3).performClick();
        until(change, a -> cover.getDrawable() != before);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(100, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aGifGoesIntoTheArticleAsItIsWhileALargePictureIsCompressed() throws Exception {
        // Both pictures are padded with large before the editor opens.
        File still = large(Gallery.picture("still.png", 64, 48));
        File gif = large(Gallery.picture("moving.gif", 64, 48));
        Activity post = open(from -> PostLongActivity.start(from, "2"));
        AppHost.tap(post, "tool_img");
        // Camera cell plus the two pictures.
        RecyclerView grid = grid(3);
        // Cells 1 then 2 pick still.png then moving.gif, which fixes the order of the paths
        // checked below.
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).performClick();
        assertTrue(shown().contains("完成(2/9)"));
        done();
        BkRickTextEditor editor = post.findViewById(R.id.mRichTextEditor);
        // Waits for both picked files to reach the editor.
        until(post, a -> editor.getImagePaths().size() > 1);
        List<String> paths = editor.getImagePaths();
        assertEquals(2, paths.size());
        // The still picture arrives as a new .jpg, not as its own file.
        assertTrue(paths.get(0), !paths.get(0).equals(still.getAbsolutePath()) && paths.get(0).endsWith(".jpg"));
        // The GIF keeps its own path, though it is just as large.
        assertEquals(gif.getAbsolutePath(), paths.get(1));
    }

    /** Pads the file past the 100 KB under which the app leaves pictures uncompressed. */
    private static File large(File f) throws Exception {
        // Opened with append set, so the picture's data stays in front and 150 × 1024 = 153600
        // zero bytes go after it.
        try (FileOutputStream o = new FileOutputStream(f, true)) {
            o.write(new byte[150 * 1024]);
        }
        return f;
    }
}
