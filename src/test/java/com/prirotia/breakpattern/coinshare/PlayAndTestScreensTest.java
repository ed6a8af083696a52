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
        server = CS.backend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void previewOfAPickedVideoOffersFinishButPlainPlayDoesNot() throws Exception {
        TryPlayActivity.startTryPlayActivity(CS.host(), new LocalMedia("/sdcard/DCIM/a.mp4"), "k");
        Activity plain = CS.open(CS.next());
        assertEquals(View.GONE, ((TryPlayer) CS.view(plain, "mPlayer")).getTvFinish().getVisibility());
        TryPlayActivity.selectorStartTryPlayActivity(CS.host(), new LocalMedia("/sdcard/DCIM/a.mp4"), "k");
        Activity picked = CS.open(CS.next());
        View finish = ((TryPlayer) CS.view(picked, "mPlayer")).getTvFinish();
        assertEquals(View.VISIBLE, finish.getVisibility());
        finish.performClick();
        assertTrue(picked.isFinishing());
    }

    @Test
    public void watermarkTestScreenDrawsOnAFixedSizeImage() throws Exception {
        Activity a = CS.open(CS.intent(TestActivity.class));
        Bitmap b = ((BitmapDrawable) ((ImageView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(720, b.getWidth());
        assertEquals(1080, b.getHeight());
    }

    @Test
    public void imageTestScreenLoadsTheTypedAddress() throws Exception {
        Activity a = CS.open(CS.intent(com.prirotia.breakpattern.ui.home.activity.TestActivity.class));
        ImageView show = CS.view(a, "iv_show");
        CS.<EditText>view(a, "et_image_url").setText(UserUtils.getPrefix() + "file/cover/1.png");
        AppHost.tap(a, "tv_show");
        CS.settle(a);
        Bitmap shown = ((BitmapDrawable) show.getDrawable()).getBitmap();
        assertEquals(0xFFFAC83C, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
