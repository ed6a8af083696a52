/*
 * Exercises the picture browser, long-picture loading, video download and sharing, and the
 * download service. setUp starts a backend with extra browse data, signs in, grants storage
 * permissions and installs the gallery; tearDown stops the server. Screen tests start from article
 * 2's first picture through browser(). Long-picture tests add a browser fragment to a bare
 * FragmentActivity through loadLongPicture. The service tests drive DownloadService directly
 * through Robolectric's service controller.
 */
package com.prirotia.breakpattern.reading;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prirotia.breakpattern.common.browse.PictureBrowserActivity;
import com.prirotia.breakpattern.common.browse.PictureBrowserFragment;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.host.Gallery;
import com.prirotia.breakpattern.ui.article.service.DownloadService;
import com.prirotia.breakpattern.window.ShareImageWindow;
import com.prirotia.breakpattern.window.ShareVideoWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseAndDownloadTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // with four more pictures in 每日一画, so that the topic of article 2 holds six
        server = AppHost.startBackend(new File("stubs/server/data/example.json"), new File("src/test/resources/data/reading.json"),
                new File("src/test/resources/data/browse.json"));
        Reading.signIn(server, "13800000002");
        // Both storage permissions are granted before any test saves a picture or a video.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery.install();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tappedImageOpensTheBrowserWhichSavesItOnLongPress() throws Exception {
        Activity browser = browser();
        assertTrue(browser instanceof PictureBrowserActivity);
        // The 1/2 counter shows the browser opened on the first of article 2's two pictures.
        assertTrue(Reading.screen(browser), Reading.screen(browser).contains("1/2"));
        // A long press on the preview opens the share window. Its save item must end in the
        // success toast once the browser settles.
        Reading.view(browser.getWindow().getDecorView(), "preview_image").performLongClick();
        Dialog share = Reading.dialog();
        assertTrue(share instanceof ShareImageWindow);
        Reading.tapText(share, "保存");
        Reading.settle(browser);
        assertEquals("保存成功", Reading.toast());
    }

    @Test
    public void thePageAfterTheLastPictureShowsMoreOfTheTopicAndRecommendations() throws Exception {
        Activity browser = browser();
        ((ViewPager) Reading.view(browser.getWindow().getDecorView(), "mViewPager")).setCurrentItem(2);
        Reading.settle(browser);
        // five more of 每日一画, most liked first, and a tile for the one left
        RecyclerView more = (RecyclerView) Reading.view(browser.getWindow().getDecorView(), "articleRcv");
        // Five articles plus the tile give 6 items: the tile is an adapter item like the articles.
        assertEquals(6, more.getAdapter().getItemCount());
        assertTrue(Reading.screen(browser), Reading.screen(browser).contains("+1"));
        RecyclerView liked = (RecyclerView) Reading.view(browser.getWindow().getDecorView(), "likeRcv");
        // Four recommendations, and the first row must carry the expected title.
        assertEquals(4, liked.getAdapter().getItemCount());
        assertEquals("晨光里的猫", ((TextView) Reading.view(liked.getChildAt(0), "tv_title")).getText().toString());
    }

    /** Article 2's first picture tapped: the picture browser. */
    private static Activity browser() throws Exception {
        // Opens article 2 on the details screen and taps the picture in the pager's first child.
        // The activity returned by settle is taken as the browser that tap started.
        Activity a = Reading.open(2, 1, 0);
        ViewPager pager = (ViewPager) Reading.view(a.getWindow().getDecorView(), "image_viewpager");
        Reading.view(pager.getChildAt(0), "iv_image").performClick();
        return Reading.settle(a);
    }

    /** A browser page for the long picture at this path of the server, added to host, loading it. */
    private AttachmentsBean loadLongPicture(FragmentActivity host, String path) {
        // The fragment is given only type 1 and a full URL on the server. The caller then reads
        // the save path back from the same bean after loading.
        AttachmentsBean bean = new AttachmentsBean();
        bean.setType(1);
        bean.setFullUrl(server.baseUrl() + path);
        PictureBrowserFragment page = PictureBrowserFragment.newInstance(bean);
        // commitNow adds the page synchronously, so its view exists before loadingImage starts the
        // load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.loadingImage();
        return bean;
    }

    /** Two long pictures whose addresses end in the same file name: each is downloaded and shown. */
    @Test
    public void longPicturesEndingInTheSameFileNameAreEachDownloaded() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both keys end in 1.png, so the local file name alone can't tell the two pictures apart.
        for (String key : new String[]{"avatar/1.png", "cover/1.png"}) {
            AttachmentsBean bean = loadLongPicture(host, "file/" + key);
            // Fetches the same URL straight from the server and compares its bytes with the saved
            // file. If the second load reused the file saved for the first, the second comparison
            // would see the avatar's bytes.
            byte[] served = new OkHttpClient().newCall(new Request.Builder().url(bean.getFullUrl()).build()).execute().body().bytes();
            assertArrayEquals(key, served, Files.readAllBytes(new File(bean.getSaveUrl()).toPath()));
        }
    }

    /** A long picture the server does not have: the page says that it failed to load. */
    @Test
    public void longPictureThatFailsToDownloadSaysSo() throws Exception {
        loadLongPicture(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "file/cover/none.png");
        // Idling the main looper lets posted main-thread work run before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("加载失败", Reading.toast());
    }

    @Test
    public void videoDownloadSavesTheFileAndOffersToShareIt() throws Exception {
        Activity a = Reading.open(3, 2, 0);
        AppHost.tap(a, "iv_download");
        Reading.settle(a);
        assertTrue(Reading.toast(), Reading.toast().startsWith("下载成功"));
        // The toast carries the save path between a fixed prefix and suffix. The regex strips
        // both, leaving the path, and that file's length must equal the size the server serves for
        // the video.
        File saved = new File(Reading.toast().replaceAll("^下载成功，保存在|目录下$", ""));
        assertEquals(Reading.bytes(server.baseUrl() + "file/video/1.mp4"), saved.length());
        Dialog share = Reading.dialog();
        assertTrue(share instanceof ShareVideoWindow);
        // The share item must start an ACTION_SEND intent for the messaging app's package, with
        // its stream given as a content URI rather than a file path.
        Reading.tapItem(share.getWindow().getDecorView(), "微信好友");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("content", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void downloadServiceIsCreatedAsAndroidDoesAndHandlesItsStart() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadService.start(host);
        // start only records the service intent here. The service is then built from that intent
        // and onStartCommand is called by hand, which must ask for the intent to be redelivered.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        assertEquals(android.app.Service.START_REDELIVER_INTENT, service.onStartCommand(intent, 0, 1));
        service.onDestroy();
    }

    @Test
    public void downloadServiceStopsOnceItHasHandledItsStart() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
        // startCommand uses start id 1. The loop polls up to 100 times at 20 ms, about 2 s, for
        // stopSelf, which must be given that same id.
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, shadowOf(service).getStopSelfId());
        service.onDestroy();
    }
}
