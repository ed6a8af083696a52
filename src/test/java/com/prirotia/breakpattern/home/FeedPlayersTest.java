/*
 * Robolectric tests of the recommended feed's video and voice players, run against a backend
 * started from three data files. ShadowMediaPlayer is given media info for the four served files,
 * so the players can prepare and play them without real media. The cell helper finds an article's
 * cell through the adapter's data, taps its cover and lets the screen settle. Assertions read the
 * cell's inline player, the bottom player on the page that holds the feed, the drawable resources
 * of the play buttons, and the intents of started activities. Both player kinds are released
 * before the server is stopped after each test.
 */
package com.prirotia.breakpattern.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.home.ArticlesEntity;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.article.activity.VideoArticleActivity;
import com.prirotia.breakpattern.ui.article.activity.VoiceArticleActivity;
import com.prirotia.breakpattern.ui.home.adapter.RecommendAdapter;
import com.prirotia.breakpattern.utils.ListAudioManager;
import com.prirotia.player.video.VideoManager;
import com.prirotia.player.video.base.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import backend.BackendServer;

/** The players of the recommended feed: a tapped video previews in its cell, a tapped voice plays in the bottom player; one at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedPlayersTest {

    /**
     * Each of these is set again before every test.
     */
    private BackendServer server;
    private Activity home;
    private View page;
    private RecyclerView feed;

    @Before
    public void setUp() throws Exception {
        // Choreographer is paused before the home screen launches, so the pause is in effect from
        // its first frame.
        ShadowChoreographer.setPaused(true);
        server = AppHost.startBackend(new File("stubs/server/data/example.json"), new File("src/test/resources/data/no_ad.json"),
                new File("src/test/resources/data/home.json"));
        for (String f : new String[]{"video/1.mp4", "video/2.mp4", "voice/1.mp3", "voice/2.mp3"}) {
            // Each data source is the server's base URL plus file/ and the path, with a duration
            // of 60000ms and a preparation delay of 300ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "file/" + f), new ShadowMediaPlayer.MediaInfo(60000, 300));
        }
        home = Home.launch();
        // The feed is the list of the home pager's current page, which is the recommended feed
        // after launch.
        feed = Home.page(home.findViewById(R.id.home_viewpager), R.id.rc_view);
        // The feed's grandparent is the page view that also holds the bottom music player used by
        // the voice tests.
        page = (View) feed.getParent().getParent();
    }

    @After
    public void tearDown() {
        // Both kinds of player are released before the server is stopped.
        VideoView.releaseAllVideos();
        ListAudioManager.release();
        server.stop();
    }

    /** The feed cell of this article, its cover tapped when tap is true. */
    private View cell(int articleId, boolean tap) throws Exception {
        // The adapter's data can hold other items besides articles, so the loop skips anything
        // that is not an ArticlesEntity with the wanted id; an id that is absent runs off the end
        // of the list.
        RecommendAdapter adapter = (RecommendAdapter) feed.getAdapter();
        int i = 0;
        while (!(adapter.getData().get(i) instanceof ArticlesEntity) || ((ArticlesEntity) adapter.getData().get(i)).getArticleId() != articleId) {
            i++;
        }
        // The data index is shifted by the header count to give the adapter position; a cell that
        // is not laid out has no view holder, and this line then throws.
        View cell = feed.findViewHolderForAdapterPosition(i + adapter.getHeaderLayoutCount()).itemView;
        if (tap) {
            cell.findViewById(R.id.cover).performClick();
            AppHost.settle(home, 1500, 20000);
        }
        return cell;
    }

    private static int icon(View parent, int id) {
        // The resource id that the button's drawable was created from, used to tell the play icon
        // from the pause icon.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aTappedVideoPreviewsAndPlaysInItsCellAndAnotherTappedVideoTakesOver() throws Exception {
        // Article 8 is a video: its cover is hidden and the inline player plays, showing the pause
        // icon.
        View first = cell(8, true);
        View player = first.findViewById(R.id.m_video_player);
        assertTrue(player.isShown());
        assertEquals(View.GONE, first.findViewById(R.id.cover).getVisibility());
        // This first player is kept so that it can be checked after another video takes over.
        MediaPlayer playing = VideoManager.instance().getMediaPlayer();
        assertTrue(playing.isPlaying());
        assertEquals(R.drawable.video_pause_normal, icon(player, R.id.start));

        View second = cell(3, true);
        assertTrue(second.findViewById(R.id.m_video_player).isShown());
        assertTrue(VideoManager.instance().getMediaPlayer().isPlaying());
        // The first player reached END, so it was released when the second video started.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        // Cell 8 loses its player view and shows its cover again.
        assertNull(cell(8, false).findViewById(R.id.m_video_player));
        assertTrue(cell(8, false).findViewById(R.id.cover).isShown());
    }

    @Test
    public void aTappedVoicePlaysInTheBottomPlayerAnotherReplacesItAndASecondTapOpensIt() throws Exception {
        View player = page.findViewById(R.id.homeMusicPlayer);
        cell(9, true);
        assertTrue(player.isShown());
        assertEquals("阿北", ((TextView) player.findViewById(R.id.user_name)).getText().toString());
        // The total time comes from the 60000ms duration given in setUp: one minute, shown as
        // 01:00.
        assertEquals("01:00", ((TextView) player.findViewById(R.id.tv_total_time)).getText().toString());
        assertEquals(R.mipmap.icon_home_music_player_pause, icon(player, R.id.iv_play_btn));

        cell(4, true);
        // Progress under 50 means the bar started over for the new voice.
        assertEquals(0, ((android.widget.SeekBar) player.findViewById(R.id.musicSeekBar)).getProgress() / 50);
        assertEquals(R.mipmap.icon_home_music_player_pause, icon(player, R.id.iv_play_btn));

        // Tapping the cover of the voice that is already playing opens its article, with the id
        // passed as the string extra "4", instead of playing it again.
        cell(4, false).findViewById(R.id.cover).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoiceArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", opened.getStringExtra("id"));

        // Starting a video hides the bottom player and puts its button back to the play icon, so
        // only one player runs.
        cell(8, true);
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(R.mipmap.icon_home_music_player_play, icon(player, R.id.iv_play_btn));
    }

    @Test
    public void aTappedVoiceWithoutTopicsShowsItsTextInTheBottomPlayer() throws Exception {
        View player = page.findViewById(R.id.homeMusicPlayer);
        cell(9, true);
        assertEquals("画画时的背景音", ((TextView) player.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void aVideoWithoutAttachmentsPreviewsItsTextAndDraggedPastTheFooterOpensTheArticle() throws Exception {
        // Article 11 previews its text inside a pull-to-detail view instead of a video player.
        View srl = cell(11, true).findViewById(R.id.mRefreshView);
        TextView hint = srl.findViewById(R.id.tv_refresh_text);
        assertTrue(srl.isShown());
        assertEquals("滑动查看详情", hint.getText().toString());
        int[] at = new int[2];
        srl.getLocationInWindow(at);
        // The touch starts 20px inside the view's right edge, at its vertical middle, in window
        // coordinates.
        float x = at[0] + srl.getWidth() - 20, y = at[1] + srl.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        // Thirty moves of 15px drag the finger 450px to the left; by the end the hint has changed
        // to its release text.
        for (int i = 1; i <= 30; i++) {
            touch(down, MotionEvent.ACTION_MOVE, x - i * 15, y);
        }
        assertEquals("释放查看详情", hint.getText().toString());
        // The finger lifts where the last move ended, 30 × 15 = 450px left of the start, and the
        // video article opens with id "11".
        touch(down, MotionEvent.ACTION_UP, x - 450, y);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("11", opened.getStringExtra("id"));
    }

    /** A finger's event at this window point, sent to the window as the screen sends it. */
    private void touch(long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        // Sending the event to the decor view routes it down the hierarchy to whichever view is
        // under that point.
        home.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }
}
