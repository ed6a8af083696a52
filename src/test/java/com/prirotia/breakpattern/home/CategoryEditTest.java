/*
 * Robolectric tests that start a backend from the example stub before each test, launch the home
 * screen, and open the channel window through the view named iv_edit, whose dialog's decor view
 * every check then reads. The tests compare the window's texts, the pager's current page, and the
 * feed indicator's titles. The drag helper replays a long press followed by ten moves and a lift
 * on the grid, idling the main looper between the steps so that the grid's pickup and drop can
 * run. The home field is replaced when a test relaunches the screen.
 */
package com.prirotia.breakpattern.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.widget.system.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import backend.BackendServer;

/**
 * The feed's channel window (the edit button beside the category titles): a tapped channel opens its page; in edit
 * mode a dragged channel changes the feed's tab order, which is kept for the next start; 推荐 and 关注 stay in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CategoryEditTest {
    /**
     * A new backend is started before each test and stopped after it, so each test starts from the
     * example stub's data.
     */
    private BackendServer server;
    /**
     * This field is reassigned when a test finishes the activity and launches it again, so later
     * lookups go to the screen that is showing.
     */
    private Activity home;

    @Before
    public void openHome() throws Exception {
        // The backend is started before the launch, so it is already running while the launched
        // screen settles.
        server = AppHost.startBackend(new File("stubs/server/data/example.json"));
        home = Home.launch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTappedChannelOpensItsPage() throws Exception {
        View window = open();
        // The window's texts in order: the heading, the edit button, then the channels in the
        // feed's tab order.
        assertEquals("我的频道|编辑|推荐|关注|绘画|生活|摄影", Home.screen(window));
        Home.find(window, "摄影").performClick();
        AppHost.settle(home, 1000, 10000);
        // 摄影 is the fifth channel (推荐 0, 关注 1, 绘画 2, 生活 3, 摄影 4), so the pager moves to page 4 and
        // the window closes.
        assertEquals(4, ((ViewPager) home.findViewById(R.id.home_viewpager)).getCurrentItem());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDraggedChannelReordersTheTabsForGoodButTheFixedOnesStay() throws Exception {
        View window = open();
        // Entering edit mode turns the 编辑 button into 完成, as the next assertions show.
        Home.find(window, "编辑").performClick();
        RecyclerView grid = window.findViewById(R.id.mRecyclerView);
        // Dragging a fixed channel onto another one, and dropping a channel onto a fixed one, both
        // leave the order as it was.
        drag(grid, "推荐", "绘画");
        drag(grid, "摄影", "关注");
        assertEquals("我的频道|完成|推荐|关注|绘画|生活|摄影", Home.screen(window));
        // 生活 dropped onto 绘画 swaps the two, giving 推荐, 关注, 生活, 绘画, 摄影.
        drag(grid, "生活", "绘画");
        assertEquals("我的频道|完成|推荐|关注|生活|绘画|摄影", Home.screen(window));
        Home.find(window, "完成").performClick();
        AppHost.settle(home, 1000, 10000);
        // After 完成, the feed's indicator titles follow the new order.
        assertEquals("[推荐, 关注, 生活, 绘画, 摄影]", Home.titles(home.findViewById(R.id.home_indicator)).toString());

        // A fresh launch shows the same order, so the order is kept beyond the activity.
        home.finish();
        home = Home.launch();
        assertEquals("[推荐, 关注, 生活, 绘画, 摄影]", Home.titles(home.findViewById(R.id.home_indicator)).toString());
    }

    /**
     * The channel window is read from the latest dialog, so no other dialog may open between the
     * tap and this lookup.
     */
    private View open() throws Exception {
        AppHost.tap(home, "iv_edit");
        AppHost.settle(home, 1000, 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** A finger held on one channel until the grid picks it up, then moved onto another one and lifted. */
    private static void drag(RecyclerView grid, String from, String to) {
        View a = row(grid, from);
        View b = row(grid, to);
        // The gesture starts at the middle of the source row, in the grid's own coordinates,
        // because row() returns a direct child of the grid.
        float x = a.getLeft() + a.getWidth() / 2f;
        float y = a.getTop() + a.getHeight() / 2f;
        // a little past the other channel's middle, as a finger pushes it aside (not past the grid's top: it would scroll)
        float dx = (b.getLeft() + b.getWidth() / 2f - x) * 1.2f / 10;
        // Ten steps of dx and dy add up to the whole offset; only dx is scaled by 1.2, so the
        // finger ends exactly on the target's vertical middle, and, for a target 200px to the
        // right, at 240px.
        float dy = (b.getTop() + b.getHeight() / 2f - y) / 10;
        // The down time is shared by every event so that the grid treats them as one gesture.
        long down = SystemClock.uptimeMillis();
        send(grid, down, MotionEvent.ACTION_DOWN, x, y);
        // Holding the press for 700ms lets the grid's long press pick up the channel before the
        // first move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Ten moves 50ms apart let the grid follow the finger step by step instead of seeing one
        // jump.
        for (int i = 1; i <= 10; i++) {
            send(grid, down, MotionEvent.ACTION_MOVE, x + dx * i, y + dy * i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        send(grid, down, MotionEvent.ACTION_UP, x + dx * 10, y + dy * 10);
        // The looper idles 500ms so that the drop finishes before the next drag or assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void send(View v, long down, int action, float x, float y) {
        // The event time is the current clock and the down time is the gesture's start, with no
        // meta state.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Climbs from the shown text view up to the grid's direct child, the item view whose bounds
     * the drag uses; it fails with a NullPointerException when no shown view has the text.
     */
    private static View row(RecyclerView grid, String text) {
        View v = Home.find(grid, text);
        while (v.getParent() != grid) {
            v = (View) v.getParent();
        }
        return v;
    }
}
