/*
 * Covers the video preview screen and two test screens. The preview can be started two ways; the
 * test opens each one and checks that only the picker route shows the finish control, which closes
 * the screen. The watermark test screen must show a bitmap of a fixed size. The image test screen
 * must load the address typed into it. Native graphics mode is on so bitmaps hold real pixels that
 * can be measured and read.
 */
package com.prirotia.breakpattern.coinshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.TestActivity;
import com.prirotia.breakpattern.ui.play.TryPlayActivity;
import com.prirotia.player.video.TryPlayer;
import com.prirotia.module_lib.utils.UserUtils;
import com.renrafen.selector.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayAndTestScreensTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = CoinShare.backend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void previewOfAPickedVideoOffersFinishButPlainPlayDoesNot() throws Exception {
        // The static starter only fires an intent from the host activity; next() picks that intent
        // up so open can launch the screen.
        TryPlayActivity.startTryPlayActivity(CoinShare.host(), new LocalMedia("/sdcard/DCIM/a.mp4"), "k");
        Activity plain = CoinShare.open(CoinShare.next());
        // The finish label belongs to the player view and is reached through its getter rather
        // than by id.
        assertEquals(View.GONE, ((TryPlayer) CoinShare.view(plain, "mPlayer")).getTvFinish().getVisibility());
        TryPlayActivity.selectorStartTryPlayActivity(CoinShare.host(), new LocalMedia("/sdcard/DCIM/a.mp4"), "k");
        Activity picked = CoinShare.open(CoinShare.next());
        View finish = ((TryPlayer) CoinShare.view(picked, "mPlayer")).getTvFinish();
        assertEquals(View.VISIBLE, finish.getVisibility());
        // In the picker route the finish control closes the preview, so the activity must be
        // finishing right after the click.
        finish.performClick();
        assertTrue(picked.isFinishing());
    }

    @Test
    public void watermarkTestScreenDrawsOnAFixedSizeImage() throws Exception {
        Activity a = CoinShare.open(CoinShare.intent(TestActivity.class));
        // The image is reached as the first child of the content frame rather than by id, and its
        // drawable must be a BitmapDrawable.
        Bitmap b = ((BitmapDrawable) ((ImageView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getDrawable()).getBitmap();
        // The size is read from the bitmap itself, not from the view, so it stays 720 by 1080
        // whatever size the view has on this screen.
        assertEquals(720, b.getWidth());
        assertEquals(1080, b.getHeight());
    }

    @Test
    public void imageTestScreenLoadsTheTypedAddress() throws Exception {
        Activity a = CoinShare.open(CoinShare.intent(com.prirotia.breakpattern.ui.home.activity.TestActivity.class));
        ImageView show = CoinShare.view(a, "iv_show");
        // The address is the prefix from UserUtils joined with a cover picture path; typing it and
        // tapping tv_show starts the load.
        CoinShare.<EditText>view(a, "et_image_url").setText(UserUtils.getPrefix() + "file/cover/1.png");
        AppHost.tap(a, "tv_show");
        CoinShare.settle(a);
        Bitmap shown = ((BitmapDrawable) show.getDrawable()).getBitmap();
        // Reading the centre pixel checks that the drawable holds the downloaded picture's pixels;
        // the expected value is the ARGB int that pixel must have.
        assertEquals(0xFFFAC83C, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
