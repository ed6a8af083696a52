/*
 * Drives the home screen with synthetic touch streams and draws parts of it into bitmaps, where
 * native graphics mode gives real pixels to check. openHome starts a backend without ads, sets
 * isFirstStartUp to false and stores the current version before launching. It then caches the
 * refresh frame, its header and the feed list, which the pull tests and helpers read. Finger turns
 * a gesture into one down event, twenty timed move events per moveBy and an up event, all
 * dispatched straight to a view. Two tests add their own views to the home's content: a cover
 * layout manager fed twice, and a guide overlay with a cut-out.
 */
package com.prirotia.breakpattern.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.home.ArticlesEntity;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.magicindicator.MagicIndicator;
import com.prirotia.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.prirotia.module_lib.utils.PreferencesUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.GuideBgView;
import com.prirotia.breakpattern.widget.homecover.HomeCoverPositionModel;
import com.prirotia.breakpattern.widget.homecover.RecommendItemLayoutManager;
import com.prirotia.module_lib.utils.APPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/**
 * The home screen as a finger uses it: pulling the feed down refreshes it only past the header's threshold and only
 * from the top of the feed; swiping the pager moves the category indicator's mark and selects the page's title.
 * The backend holds more articles than one feed batch, so a reload shows the server's next ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFeedTest {

    private BackendServer server;
    private Activity home;
    private ViewGroup frame;
    private View header;
    private RecyclerView feed;

    @Before
    public void openHome() throws Exception {
        server = AppHost.startBackend(new File("stubs/server/data/example.json"), new File("src/test/resources/data/no_ad.json"),
                new File("src/test/resources/data/topicsearch.json"));
        PreferencesUtils.getInstance("setup").putBoolean(RuntimeEnvironment.getApplication(), "isFirstStartUp", false);
        UserUtils.saveLastVersion(APPUtil.getVersionCode(RuntimeEnvironment.getApplication()));
        // Settles with longer limits than Reading.settle uses, giving the launcher flow time to
        // reach the home.
        home = AppHost.settle(AppHost.start(AppHost.launcherIntent()), 3000, 60000);
        // findViewById returns the first refresh_view in the pager's tree. Its first child is
        // taken as the pull header.
        frame = home.findViewById(R.id.home_viewpager).findViewById(R.id.refresh_view);
        header = frame.getChildAt(0);
        feed = frame.findViewById(R.id.rc_view);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPullPastTheThresholdReloadsTheFeedAndTheHeaderCloses() throws Exception {
        List<Integer> before = articles();
        // Drags 5.1 header heights in 20 steps. With a 100 px header that is 510 px, past the
        // release threshold the header text reports.
        Finger finger = new Finger(frame, 300, 100).moveBy(0, 3 * header.getHeight() * 1.7f);
        assertEquals("释放立即刷新", headerText());
        // While the finger is still down, the feed is pushed lower than the header's own height.
        assertTrue(feed.getTop() > header.getHeight());
        finger.up();
        assertEquals("正在刷新...", headerText());
        AppHost.settle(home, 1000, 10000);
        // After the reload the header closes, leaving the feed at top 0 and the header's bottom at
        // or above 0.
        assertEquals(0, feed.getTop());
        assertTrue(header.getBottom() <= 0);
        // the server's rotation goes on after the last article shown (2) with the oldest one (1)
        assertEquals(before.get(before.size() - 1) - 1, (int) articles().get(0));
    }

    @Test
    public void aShortPullOrAPullOnAScrolledFeedDoesNotRefresh() throws Exception {
        List<Integer> before = articles();
        // A pull of exactly one header height stays below the threshold, so the pull hint stays
        // and the feed returns to 0.
        Finger finger = new Finger(frame, 300, 100).moveBy(0, header.getHeight());
        assertEquals("下拉刷新", headerText());
        finger.up();
        AppHost.settle(home, 1000, 10000);
        assertEquals("下拉刷新", headerText());
        assertEquals(0, feed.getTop());

        // Scrolls the feed 600 px up so its first rows leave the screen before the next pull.
        new Finger(frame, 300, 900).moveBy(0, -600).up();
        AppHost.settle(home, 1000, 10000);
        int scrolled = firstShown();
        assertTrue(scrolled > 0);
        finger = new Finger(frame, 300, 300).moveBy(0, 300);
        // the feed scrolls back instead of the header opening
        assertEquals(0, feed.getTop());
        assertTrue(firstShown() < scrolled);
        finger.up();
        AppHost.settle(home, 1000, 10000);
        // Same ids in the same order show that neither gesture reloaded the feed.
        assertEquals(before, articles());
    }

    @Test
    public void swipingThePagerMovesTheMarkAndSelectsThePagesTitle() throws Exception {
        ViewPager pager = home.findViewById(R.id.home_viewpager);
        MagicIndicator indicator = home.findViewById(R.id.home_indicator);
        LinearLayout titles = ((CommonNavigator) indicator.getChildAt(0)).getTitleContainer();
        // The mark is the first child of the title container's parent.
        View mark = ((ViewGroup) titles.getParent()).getChildAt(0);
        // Before any swipe the mark is centred on the first title, within 1 px.
        assertEquals(textCentre(titles.getChildAt(0)), markCentre(mark), 1);

        // Drags 300 px left from x 600 in 20 steps without lifting, leaving the pager between its
        // first two pages.
        Finger finger = new Finger(pager, 600, 500).moveBy(-300, 0);
        // The fraction of a page scrolled. For example, a 300 px scroll of a 720 px pager gives
        // 0.42, inside the 0.2 to 0.6 window.
        float offset = pager.getScrollX() / (float) pager.getWidth();
        assertTrue("offset " + offset, offset > 0.2f && offset < 0.6f);
        // half way the mark is as far between the two titles as the page is
        float first = textCentre(titles.getChildAt(0));
        // For example, titles centred at 50 and 150 with offset 0.4 put the mark at 90, within 1.5
        // px.
        assertEquals(first + (textCentre(titles.getChildAt(1)) - first) * offset, markCentre(mark), 1.5);
        // Another 200 px and a lift commit the swipe. Thirty drawn frames of 16 ms give the
        // settling scroll about 480 ms to finish.
        finger.moveBy(-200, 0).up();
        frames(30);

        assertEquals(1, pager.getCurrentItem());
        // The pager has settled exactly one page width along.
        assertEquals(pager.getWidth(), pager.getScrollX());
        TextView selected = (TextView) titles.getChildAt(1);
        assertEquals(textCentre(selected), markCentre(mark), 1);
        // The selected title differs by a monospace typeface, the text_blue_1 colour and a larger
        // text size than the first title.
        assertEquals(Typeface.MONOSPACE, selected.getTypeface());
        assertNotEquals(Typeface.MONOSPACE, ((TextView) titles.getChildAt(0)).getTypeface());
        assertEquals(home.getResources().getColor(R.color.text_blue_1), selected.getCurrentTextColor());
        assertTrue(selected.getTextSize() > ((TextView) titles.getChildAt(0)).getTextSize());
    }

    @Test
    public void coverItemsLaidOutAgainAfterADataChangeAreNotDoubled() throws Exception {
        // Two 100×100 cells side by side, with one rect and one size pair per item.
        HomeCoverPositionModel cells = new HomeCoverPositionModel();
        cells.setRects(Arrays.asList(new Rect(0, 0, 100, 100), new Rect(100, 0, 200, 100)));
        cells.setParamsList(Arrays.asList(new int[]{100, 100}, new int[]{100, 100}));
        RecyclerView covers = new RecyclerView(home);
        covers.setLayoutManager(new RecommendItemLayoutManager(cells));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(
                android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("一", "二"))) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(android.R.id.text1, item);
            }
        };
        covers.setAdapter(adapter);
        ((ViewGroup) home.findViewById(android.R.id.content)).addView(covers);
        AppHost.settle(home, 100, 1000);
        // Forces a second layout of the same two items. More than two children afterwards would
        // mean the views were added again.
        adapter.notifyDataSetChanged();
        AppHost.settle(home, 100, 1000);
        assertEquals(2, covers.getChildCount());
    }

    @Test
    public void aGuideOverTheHomeDarkensAllButItsCutOut() throws Exception {
        Bitmap screen = drawnWithGuide(1);
        // Outside the cut-out, pixel (20,20) is solid black. Inside it, pixel (150,150) is not.
        assertEquals(Color.BLACK, screen.getPixel(20, 20));
        assertNotEquals(Color.BLACK, screen.getPixel(150, 150));
    }

    @Test
    public void aGuideRedrawnKeepsItsDarkOverlay() throws Exception {
        // Drawing twice onto the same bitmap must still leave (20,20) black.
        assertEquals(Color.BLACK, drawnWithGuide(2).getPixel(20, 20));
    }

    /** The home's content drawn {@code times} times under a guide whose cut-out is the square 100..200. */
    private Bitmap drawnWithGuide(int times) throws Exception {
        ViewGroup content = home.findViewById(android.R.id.content);
        GuideBgView guide = new GuideBgView(home);
        content.addView(guide);
        Path cutOut = new Path();
        cutOut.addRect(100, 100, 200, 200, Path.Direction.CW);
        guide.setTransparencyPath(cutOut);
        AppHost.settle(home, 100, 1000);
        // An ARGB_8888 bitmap the size of the content. Each pass draws the whole content onto it
        // through a fresh Canvas, so later passes paint over earlier ones.
        Bitmap screen = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < times; i++) {
            content.draw(new Canvas(screen));
        }
        return screen;
    }

    private List<Integer> articles() {
        List<Integer> ids = new ArrayList<>();
        // Keeps only ArticlesEntity rows, in adapter order, and skips any other row kinds the feed
        // holds.
        for (Object o : ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData()) {
            if (o instanceof ArticlesEntity) {
                ids.add(((ArticlesEntity) o).getArticleId());
            }
        }
        return ids;
    }

    /** The adapter position of the first row on screen. */
    private int firstShown() {
        // Children whose bottom lies below the list's top edge are at least partly visible. The
        // smallest adapter position among them wins, and MAX_VALUE stays when the list has no
        // children.
        int first = Integer.MAX_VALUE;
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (feed.getChildAt(i).getBottom() > 0) {
                first = Math.min(first, feed.getChildAdapterPosition(feed.getChildAt(i)));
            }
        }
        return first;
    }

    private String headerText() {
        // Joins every text in the header with "|".
        return String.join("|", AppHost.texts(header));
    }

    /** Draws the window frame by frame as the screen would (a pager's settling scroll moves as it is drawn). */
    private void frames(int count) {
        View window = home.getWindow().getDecorView();
        // One canvas the size of the window is reused. Each frame draws the window, then moves the
        // looper 16 ms, so 30 frames span about 480 ms.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            window.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The middle, in x, of what the indicator's mark draws. */
    private static float markCentre(View mark) {
        Bitmap b = Bitmap.createBitmap(mark.getWidth(), mark.getHeight(), Bitmap.Config.ARGB_8888);
        mark.draw(new Canvas(b));
        int left = Integer.MAX_VALUE;
        int right = -1;
        // Scans every column for a pixel with non-zero alpha. left keeps the smallest such x and
        // right the largest, since x only grows.
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                if (Color.alpha(b.getPixel(x, y)) != 0) {
                    left = Math.min(left, x);
                    right = x;
                }
            }
        }
        // Midpoint of the span from left to right+1: columns 10 to 29 give (10+29+1)/2 = 20. With
        // nothing drawn it returns about 1.07e9, which fails any centre check.
        return (left + right + 1) / 2f;
    }

    /** The middle of a title's text. */
    private static float textCentre(View title) {
        // Adds half the padded content width to the title's left edge. For example, left 100,
        // width 80 and padding 10 on each side give 100 + (10+80−10)/2 = 140.
        return title.getLeft() + (title.getPaddingLeft() + title.getWidth() - title.getPaddingRight()) / 2f;
    }

    /** A finger put down on a view (in its coordinates), moved in small steps, and lifted. */
    private static final class Finger {
        private final View view;
        /**
         * down is fixed when the Finger is made and reported as the down time of every event. time
         * advances 16 ms per move step.
         */
        private final long down = SystemClock.uptimeMillis();
        private long time = down;
        private float x;
        private float y;

        Finger(View view, float x, float y) {
            this.view = view;
            this.x = x;
            this.y = y;
            // Constructing a Finger already presses, because ACTION_DOWN goes out before any move.
            send(MotionEvent.ACTION_DOWN);
        }

        Finger moveBy(float dx, float dy) {
            // Each moveBy is 20 equal steps 16 ms apart, so every segment takes 320 ms of event
            // time whatever its length. For example, moveBy(0, -600) moves 30 px per step.
            for (int i = 0; i < 20; i++) {
                x += dx / 20;
                y += dy / 20;
                time += 16;
                send(MotionEvent.ACTION_MOVE);
            }
            return this;
        }

        void up() {
            send(MotionEvent.ACTION_UP);
        }

        private void send(int action) {
            // Each event goes straight to the view's dispatchTouchEvent in the view's own
            // coordinates, with meta state 0, and is recycled once dispatched.
            MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
