/*
 * Tests the coin detail screen: the totals at the top, the order and colour of the history, and
 * the paging of the history list. The first test claims a daily login reward through the backend
 * before opening the screen, so both the total and today's income include it. The second test
 * rebuilds the backend from a larger data set and stops it mid-scroll so that a page load fails.
 * It then restarts the backend and retries through the list's failure row until every page has
 * loaded.
 */
package com.prirotia.breakpattern.coinshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.coin.activity.KCoinActivity;
import com.prirotia.breakpattern.ui.coin.activity.KbDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KbDetailTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = CoinShare.backend();
        CoinShare.signIn("13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsIncomeTotalsAndHistoryNewestFirst() throws Exception {
        // Claiming the daily login reward first is what makes today's income 10 and puts a +10
        // entry into the history.
        CoinShare.call("GET", "user/kb/task/daily/receive", "code=d_login");
        Activity a = CoinShare.open(CoinShare.intent(KCoinActivity.class));
        AppHost.tap(a, "tv_kb_detail");
        a = CoinShare.settle(a);
        assertEquals("1310", CoinShare.<TextView>view(a, "tv_total_num").getText().toString());
        assertEquals("10", CoinShare.<TextView>view(a, "tv_today_num").getText().toString());
        String text = CoinShare.text(a);
        // Comparing indexOf positions checks the order: the login entry must appear before the
        // penalty entry, so the list runs newest first.
        assertTrue(text, text.indexOf("每日登录") < text.indexOf("违规扣除") && text.contains("+10卡比") && text.contains("-25.5卡比"));
        TextView penalty = CoinShare.find(a.getWindow().getDecorView(), "违规扣除");
        // The deduction row must be drawn in the error_red_hint1 colour resource.
        assertEquals(a.getResources().getColor(R.color.error_red_hint1), penalty.getCurrentTextColor());
    }

    @Test
    public void aHistoryPageThatFailedToLoadComesOnRetry() throws Exception {
        // The backend for this test is built from these three data files, which give the third
        // user enough records for three pages.
        File[] data = {new File("stubs/server/data/example.json"), new File("src/test/resources/data/coinshare.json"),
                new File("src/test/resources/data/kbhistory.json")};
        // The backend from setUp is stopped so that the one built from the files can replace it;
        // tearDown stops whichever instance the field holds last.
        server.stop();
        // 路人丙 has 25 records: pages of 10, 10 and 5
        server = AppHost.startBackend(data);
        // This test uses a different user on a new backend, so it signs in again.
        CoinShare.signIn("13800000003");
        Activity a = CoinShare.open(CoinShare.intent(KbDetailActivity.class));
        RecyclerView list = CoinShare.view(a, "mRecyclerView");
        // the connection drops while the next page is asked for
        server.stop();
        // Scrolling to the last item asks for the next page while the server is down, so that load
        // fails and the list shows its retry row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        CoinShare.settle(a);
        // The user signs in again against the restarted backend before the retry row is pressed.
        server = AppHost.startBackend(data);
        CoinShare.signIn("13800000003");
        CoinShare.row(a, "加载失败，请点我重试").performClick();
        // The first page held 10 and the retry brings the list to 20. The first settle and scroll
        // then ask for the last 5, and the later rounds only show that nothing more arrives.
        for (int i = 0; i < 3; i++) {
            CoinShare.settle(a);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        CoinShare.settle(a);
        // A count of 25 means each page arrived exactly once: a page loaded twice would push the
        // count past 25, and a page left out would stop it at 20 or fewer.
        assertEquals(25, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }
}
