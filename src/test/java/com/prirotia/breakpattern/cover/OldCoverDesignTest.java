/*
 * Tests the older cover-design screen opened with type 1 on a design reset with article type 1.
 * The tests cover adding one of the user's stickers and saving, which starts PostActivity2, a
 * toast when the cover picture cannot be loaded, and an earlier picture's late load not replacing
 * the newer one. open(cutPath) passes a LocalMedia as the coverInfo extra, and picture() writes
 * solid-colour PNG files to serve as those paths. Each test assigns server through
 * CoverHost.backend, so stop() can always stop it.
 */
package com.prirotia.breakpattern.cover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.post.activity.CoverDesignActivity;
import com.prirotia.breakpattern.ui.post.activity.PostActivity2;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.widget.post.DesignCarrierView;
import com.prirotia.breakpattern.widget.post.DesignCoverView;
import com.prirotia.breakpattern.widget.sticker.StickerView2;
import com.renrafen.selector.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OldCoverDesignTest {
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void addsOneOfTheUsersStickersThenSavesTheCover() throws Exception {
        server = CoverHost.backend(1);
        CoverHost.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoverDesignActivity.class).putExtra("type", 1)
                .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        CoverDesignActivity a = CoverHost.open(intent, CoverDesignActivity.class);
        // The design the screen built from the cover data holds 8 position entities.
        assertEquals(8, DesignHelper.getInstance().positionEntities.size());
        AppHost.tap(a, "rb_stickers");
        CoverHost.settle(a);
        ViewGroup content = (ViewGroup) CoverHost.view(a, "fl_type_content");
        // The sticker tab's content is the first child of fl_type_content, and its list is found
        // inside it.
        RecyclerView stickers = CoverHost.list(content.getChildAt(0));
        assertEquals(1 + 6 + 2, stickers.getAdapter().getItemCount());
        // Passing null as the id taps the whole item at position 7, not a child view. Exactly one
        // sticker lands in the sticker view's bank.
        CoverHost.tapItem(stickers, 7, null);
        assertEquals(1, ((StickerView2) CoverHost.view(a, "mStickerView")).getBank().size());

        AppHost.tap(a, "tv_top_right");
        // Saving starts PostActivity2, which started() reports without launching it.
        assertEquals(PostActivity2.class.getName(), CoverHost.started(a).getComponent().getClassName());
    }

    /**
     * The same file is both the media's path and its cut path, so the screen loads whichever path
     * it reads.
     */
    private CoverDesignActivity open(String cutPath) throws Exception {
        server = CoverHost.backend(1);
        CoverHost.signIn("13800000001");
        LocalMedia media = new LocalMedia(cutPath);
        media.setCutPath(cutPath);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoverDesignActivity.class).putExtra("type", 1)
                .putExtra("coverInfo", media).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return CoverHost.open(intent, CoverDesignActivity.class);
    }

    /**
     * Writes a 60×60 ARGB PNG filled with one colour at quality 100 to a temp file that is deleted
     * at JVM exit. Because every pixel is the same colour, picture(Color.RED) gives red at any
     * scale, which keeps the centre-pixel check below independent of how the cover is sized.
     */
    private static String picture(int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = File.createTempFile("cover", ".png");
        f.deleteOnExit();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f.getPath();
    }

    @Test
    public void aCoverPictureThatCannotBeLoadedSaysSo() throws Exception {
        // The file in the cache directory is never written, so the load of the cover picture
        // fails.
        CoverDesignActivity a = open(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg").getPath());
        CoverHost.settle(a);
        // Idling the main looper runs the posted failure handling, so the toast exists before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("图片加载失败请尝试更换一张图片", ShadowToast.getTextOfLatestToast());
    }

    /** The picture picked before the last one finishes loading late: the cover still shows the last one. */
    @Test
    public void aLateLoadOfAnEarlierPictureDoesNotReplaceTheCurrentOne() throws Exception {
        String red = picture(Color.RED);
        CoverDesignActivity a = open(red);
        DesignCoverView cover = (DesignCoverView) CoverHost.view(a, "mDesignCoverView");
        DesignCarrierView carrier = (DesignCarrierView) CoverHost.view(a, "mDesignCarrierView");
        // Blue is picked after red, and the carrier is drawn once so that blue's load is under way
        // before red is picked again.
        cover.setDesignImage(picture(Color.BLUE));
        carrier.draw(new Canvas(Bitmap.createBitmap(carrier.getWidth(), carrier.getHeight(), Bitmap.Config.ARGB_8888)));
        // This real-time sleep gives the blue load time to progress off the main thread.
        Thread.sleep(2000);
        // Red becomes the latest pick, while blue's result may still arrive after it.
        cover.setDesignImage(red);
        shadowOf(Looper.getMainLooper()).idle();
        CoverHost.settle(a);
        // Settling twice delivers both loads' results before the carrier's bitmap is read.
        CoverHost.settle(a);
        Bitmap shown = carrier.getTargetBitmapCopy();
        // If blue's late result had replaced the current picture, the centre pixel would be blue,
        // not red.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
