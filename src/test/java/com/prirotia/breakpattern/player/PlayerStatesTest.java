/*
 * Drives the video and voice players through the article screens and the user home lists under
 * Robolectric, against a stub backend. ShadowMediaPlayer is given each media file the screens
 * load, every one LENGTH long with a 300 ms preparation delay. The tests read play state from
 * VideoManager's MediaPlayer and button state from the resource id of the drawable each button
 * shows. Time moves only through run, which advances the main looper's clock, and files meant to
 * fail are registered with addException. tearDown releases both player singletons before stopping
 * the server, so no test inherits a player.
 */
package com.prirotia.breakpattern.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.article.activity.VideoArticleActivity;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.utils.ListAudioManager;
import com.prirotia.player.video.VideoManager;
import com.prirotia.player.video.base.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import backend.BackendServer;

/** The states of the video and voice players as the article screens and the lists drive them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp-xhdpi")
public class PlayerStatesTest {

    /** Every track lasts a minute, far longer than a screen takes to open. */
    private static final int LENGTH = 60000;

    /**
     * A fresh server for each test; its baseUrl also builds the media keys in source.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Frames wait for the looper; otherwise a spinning cover (an endless animator) winds the clock on to the end of a track.
        ShadowChoreographer.setPaused(true);
        // Started with the shared example data and the player data file.
        server = AppHost.startBackend(new File("stubs/server/data/example.json"), new File("src/test/resources/data/player.json"));
        // Three videos and three voices, each registered under the URL the players will load.
        for (String f : new String[]{"video/1.mp4", "video/3.mp4", "video/4.mp4", "voice/1.mp3", "voice/3.mp3", "voice/4.mp3"}) {
            // MediaInfo takes the duration and the preparation delay: a 60000 ms track that takes
            // 300 ms to prepare, which each run(1000) covers.
            ShadowMediaPlayer.addMediaInfo(source(f), new ShadowMediaPlayer.MediaInfo(LENGTH, 300));
        }
    }

    @After
    public void tearDown() {
        // The players are singletons that outlive a test, as they outlive a screen.
        VideoView.releaseAllVideos();
        ListAudioManager.release();
        server.stop();
    }

    private DataSource source(String file) {
        // ShadowMediaPlayer matches sources by exact string, so the key must be the same base URL
        // plus "file/" route the screens use.
        return DataSource.toDataSource(server.baseUrl() + "file/" + file);
    }

    private static Activity open(Consumer<Context> starter) throws Exception {
        starter.accept(Robolectric.buildActivity(Activity.class).setup().get());
        // Called with null rather than the opener; the activity returned is the screen the starter
        // opened, as the tests read their players from it.
        return AppHost.settle(null, 1500, 20000);
    }

    private static void run(long ms) {
        // With frames paused, this is the only thing that moves time; run(LENGTH) plays a whole
        // track through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int icon(View parent, int id) {
        // Compares icons by the resource id the drawable was created from rather than by image
        // content.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Walks depth first, parent before children, adding every view with the id to out and
     * returning it.
     */
    private static List<View> all(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), id, out);
        }
        return out;
    }

    /** The players of a list, once its page has come from the server. */
    private static List<View> rows(Activity a, int id) throws Exception {
        // Up to 20 settles until the list holds two players, since the tests use rows 0 and 1;
        // with fewer it returns what it found and get(1) fails.
        for (int i = 0; i < 20 && all(a.getWindow().getDecorView(), id, new ArrayList<>()).size() < 2; i++) {
            AppHost.settle(a, 500, 5000);
        }
        return all(a.getWindow().getDecorView(), id, new ArrayList<>());
    }

    private static View text(View v, String text) {
        // Matches only a shown TextView with exactly this text; the first match in parent-first
        // order stops the search, and null means none.
        View found = v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()) ? v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = text(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    private static boolean playing() {
        MediaPlayer mp = VideoManager.instance().getMediaPlayer();
        // No MediaPlayer before any video is prepared, which counts as not playing.
        return mp != null && mp.isPlaying();
    }

    @Test
    public void videoArticlePlaysPausesResumesAndReplaysAfterTheEnd() throws Exception {
        // Article "3" opened with type 2 is the video article, whose video starts on opening.
        Activity a = open(c -> BaseArticleActivity.startDetailsActivity(c, "3", 2, 0));
        View player = a.findViewById(R.id.top_player);
        assertTrue(playing());
        assertEquals(R.drawable.video_pause_normal, icon(player, R.id.start));
        player.findViewById(R.id.start).performClick();
        assertFalse(playing());
        assertEquals(R.drawable.video_play_normal, icon(player, R.id.start));
        player.findViewById(R.id.start).performClick();
        assertTrue(playing());
        // One whole track from the resumed position reaches the end page.
        run(LENGTH);
        // the end page offers the other three videos
        assertEquals(3, ((ViewPager) player.findViewById(R.id.mViewPager)).getAdapter().getCount());
        // Replay first shows the loading view; the 300 ms preparation is covered by run(1000).
        text(player, "重播").performClick();
        assertTrue(player.findViewById(R.id.loading).isShown());
        run(1000);
        assertTrue(playing());
    }

    @Test
    public void videoThatCannotLoadShowsTheErrorAndTheStartButtonRetries() throws Exception {
        // setDataSource for this URL now throws, so the article's video fails on opening.
        ShadowMediaPlayer.addException(source("video/1.mp4"), new IOException("no such file"));
        Activity a = open(c -> BaseArticleActivity.startDetailsActivity(c, "3", 2, 0));
        View player = a.findViewById(R.id.top_player);
        assertTrue(player.findViewById(R.id.start).isShown());
        assertEquals(R.drawable.video_error_normal, icon(player, R.id.start));
        // Resetting clears the exception and every registered file, so video/1.mp4 is registered
        // again before the retry.
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.addMediaInfo(source("video/1.mp4"), new ShadowMediaPlayer.MediaInfo(LENGTH, 300));
        player.findViewById(R.id.start).performClick();
        run(1000);
        assertTrue(playing());
    }

    @Test
    public void startingTheSecondVideoOfAListStopsAndReleasesTheFirst() throws Exception {
        // The user home of user 2 lists videos and voices from the stub server.
        Activity a = open(c -> UserHomeActivity.start(c, 2));
        List<View> videos = rows(a, R.id.video_player);
        videos.get(0).findViewById(R.id.start).performClick();
        run(1000);
        MediaPlayer first = VideoManager.instance().getMediaPlayer();
        assertTrue(first.isPlaying());
        videos.get(1).findViewById(R.id.start).performClick();
        run(1000);
        // END is the shadow's state after release, so the first player was released, not just
        // paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(playing());
        // The first row goes back to its play icon and thumbnail.
        assertEquals(R.drawable.video_play_normal, icon(videos.get(0), R.id.start));
        assertTrue(videos.get(0).findViewById(R.id.thumb).isShown());
        assertEquals(R.drawable.video_pause_normal, icon(videos.get(1), R.id.start));
    }

    @Test
    public void voiceArticlePlaysPausesResumesAndFillsTheBarAtTheEnd() throws Exception {
        // Article "4" opened with type 3 is the voice article; in these screens icon_music_play
        // shows while a track plays and icon_music_pause while it is stopped, as the list test's
        // rows bear out.
        Activity a = open(c -> BaseArticleActivity.startDetailsActivity(c, "4", 3, 0));
        assertEquals(R.mipmap.icon_music_play, icon(a.getWindow().getDecorView(), R.id.iv_play));
        a.findViewById(R.id.iv_play).performClick();
        assertEquals(R.mipmap.icon_music_pause, icon(a.getWindow().getDecorView(), R.id.iv_play));
        a.findViewById(R.id.iv_play).performClick();
        assertEquals(R.mipmap.icon_music_play, icon(a.getWindow().getDecorView(), R.id.iv_play));
        // One whole track from the resumed position plays to the end.
        run(LENGTH);
        // At the end the bar is full and the pause icon returns.
        assertEquals(100, ((SeekBar) a.findViewById(R.id.musicSeekBar)).getProgress());
        // 60000 ms shown as minutes and seconds is "01:00".
        assertEquals("01:00", ((TextView) a.findViewById(R.id.tv_musicTotal)).getText().toString());
        assertEquals(R.mipmap.icon_music_pause, icon(a.getWindow().getDecorView(), R.id.iv_play));
    }

    @Test
    public void startingTheSecondVoiceOfAListStopsTheFirstAndOneThatCannotLoadSaysSo() throws Exception {
        Activity a = open(c -> UserHomeActivity.start(c, 2));
        List<View> voices = rows(a, R.id.music_player);
        voices.get(0).findViewById(R.id.iv_play).performClick();
        run(1000);
        // Row 0 shows the play icon because it is playing.
        assertEquals(R.mipmap.icon_music_play, icon(voices.get(0), R.id.iv_play));
        voices.get(1).findViewById(R.id.iv_play).performClick();
        run(1000);
        // Starting row 1 stops row 0.
        assertEquals(R.mipmap.icon_music_pause, icon(voices.get(0), R.id.iv_play));
        assertEquals(R.mipmap.icon_music_play, icon(voices.get(1), R.id.iv_play));
        // Only loading this file from now on fails; the first row's voice is the one that uses it,
        // as its tap below shows.
        ShadowMediaPlayer.addException(source("voice/4.mp3"), new IOException("no such file"));
        voices.get(0).findViewById(R.id.iv_play).performClick();
        run(1000);
        // The IOException's message is shown as a toast.
        assertEquals("no such file", ShadowToast.getTextOfLatestToast());
        // The failing row still stops row 1, which was playing.
        assertEquals(R.mipmap.icon_music_pause, icon(voices.get(1), R.id.iv_play));
    }

    /** Opens the video article as the feed does and runs the looper in small steps until its video plays. */
    private static ActivityController<VideoArticleActivity> video(String id) throws Exception {
        // Started from a bare activity as the feed would; type 2 marks a video article.
        BaseArticleActivity.startDetailsActivity(Robolectric.buildActivity(Activity.class).setup().get(), id, 2, 0);
        // Built from the captured Intent through setup, so the screen is created, started and
        // resumed and its controller can drive the lifecycle later.
        ActivityController<VideoArticleActivity> screen = Robolectric.buildActivity(VideoArticleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Up to 500 rounds of 10 ms on the looper and 10 ms of real time, and it returns even if
        // the video never played.
        for (int i = 0; i < 500 && !playing(); i++) {
            run(10);
            Thread.sleep(10);
        }
        return screen;
    }

    @Test
    public void leavingTheVideoScreenPausesItAndAVideoLeftPausedGoesOnFromThereNextTime() throws Exception {
        ActivityController<VideoArticleActivity> screen = video("3");
        View player = screen.get().findViewById(R.id.top_player);
        // Two seconds of play so the position is past the start.
        run(2000);
        screen.pause();
        assertFalse(playing());
        screen.resume();
        assertTrue(playing());
        // The start button pauses here, and left is the position at that moment.
        player.findViewById(R.id.start).performClick();
        int left = VideoManager.instance().getMediaPlayer().getCurrentPosition();
        player.findViewById(R.id.back).performClick();
        // The whole screen is torn down, but the video player singleton outlives it.
        screen.pause().stop().destroy();
        video("3");
        // Reopened, the same video carries on from left or later instead of from zero.
        assertTrue(VideoManager.instance().getMediaPlayer().getCurrentPosition() >= left);
    }
}
