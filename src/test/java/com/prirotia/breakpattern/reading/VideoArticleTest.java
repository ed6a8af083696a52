/*
 * Opens article 3 as type 2 and checks three things. The full-screen player loads its danmaku
 * without showing them. A download cut off by a stopped server reports failure and restores its
 * button. A push opens a still-uploading video in the details screen. Each test signs in against
 * its own backend. The last test replaces server with a backend that also loads home data, and
 * tearDown stops whichever instance the field then holds.
 */
package com.prirotia.breakpattern.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.article.activity.DetailsActivity;
import com.prirotia.breakpattern.ui.play.dmk.model.StyleModel;
import com.prirotia.breakpattern.ui.play.dmk.model.StyleModelUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoArticleTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Reading.backend();
        Reading.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void fullScreenVideoLoadsTheDanmakuOfItsLengthAtTheirTimesButKeepsThemHidden() throws Exception {
        Activity a = Reading.open(3, 2, 0);
        AppHost.tap(a, "fullscreen");
        Reading.frame();
        // last picks the final mDmkView in tree order, which after the fullscreen tap is the
        // full-screen player's one.
        DanmakuView view = (DanmakuView) Reading.last(a.getWindow().getDecorView(), "mDmkView");
        // Reads the view's private items list through reflection. Each entry's tag must be a
        // StyleModel, or the cast below throws.
        Field f = DanmakuView.class.getDeclaredField("items");
        f.setAccessible(true);
        List<String> shown = new ArrayList<>();
        for (BaseDanmaku d : (List<BaseDanmaku>) f.get(view)) {
            StyleModel style = (StyleModel) d.tag;
            // Formats each entry as text@time, its ARGB colour in hex and its style name. Voice
            // entries also get their voice URL with the server's base stripped, leaving a path
            // such as file/voice/1.mp3.
            shown.add(d.text + "@" + d.getTime() + " " + Integer.toHexString(d.textColor) + " " + style.name
                    + (style.voiceBean == null ? "" : " " + style.voiceBean.url.replace(server.baseUrl(), "")));
        }
        // Expects three entries at 3000, 9000 and 12000 in list order. White prints as ffffffff
        // and Color.RED as ffff0000.
        assertEquals("[前方高能@3000 ffffffff " + StyleModelUtil.NAME_EFFECT_1
                + ", 音频@9000 ffffffff voice_1 file/voice/1.mp3, 好看@12000 " + Integer.toHexString(Color.RED) + " "
                + StyleModelUtil.NAME_RECOKET_1 + "]", shown.toString());
        // The entries are loaded, yet the danmaku view stays GONE.
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void downloadCutOffTellsItFailedAndPutsTheButtonBackInPlaceOfItsProgress() throws Exception {
        Activity a = Reading.open(3, 2, 0);
        View root = a.getWindow().getDecorView();
        // The download count is read before the attempt so it can be compared unchanged after the
        // failure.
        String count = ((TextView) Reading.view(root, "tv_download_num")).getText().toString();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stopping the backend after the article has loaded makes the download request fail.
        server.stop();
        AppHost.tap(a, "iv_download");
        Reading.settle(a);
        // The toast text doubles as the failure message, so an unexpected toast shows up in the
        // report.
        assertTrue(Reading.toast(), Reading.toast().startsWith("下载失败："));
        assertEquals(View.GONE, Reading.view(root, "mCircleProgressBar").getVisibility());
        assertEquals(View.VISIBLE, Reading.view(root, "iv_download").getVisibility());
        assertEquals(count, ((TextView) Reading.view(root, "tv_download_num")).getText().toString());
    }

    @Test
    public void aVideoStillUploadingOpensFromAPushInTheDetailsScreenWithItsText() throws Exception {
        server.stop();
        // Same data files plus home.json. Sign-in then runs again against this new server.
        server = AppHost.startBackend(new File("stubs/server/data/example.json"), new File("src/test/resources/data/reading.json"),
                new File("src/test/resources/data/home.json"));
        Reading.signIn(server, "13800000001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the screen the way a push does, for article 11 as type 2 with comment id 0.
        BaseArticleActivity.startByPush(from, "11", 2, 0);
        Activity a = Reading.settle(AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        assertTrue(a instanceof DetailsActivity);
        assertTrue(Reading.screen(a), Reading.screen(a).contains("视频还在上传"));
    }
}
