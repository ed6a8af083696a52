package com.prirotia.breakpattern.coinshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.coin.activity.KCoinActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KbDetailTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = CS.backend();
        CS.signIn("13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsIncomeTotalsAndHistoryNewestFirst() throws Exception {
        CS.call("GET", "user/kb/task/daily/receive", "code=d_login");
        Activity a = CS.open(CS.intent(KCoinActivity.class));
        AppHost.tap(a, "tv_kb_detail");
        a = CS.settle(a);
        assertEquals("1310", CS.<TextView>view(a, "tv_total_num").getText().toString());
        assertEquals("10", CS.<TextView>view(a, "tv_today_num").getText().toString());
        String text = CS.text(a);
        assertTrue(text, text.indexOf("每日登录") < text.indexOf("违规扣除") && text.contains("+10卡比") && text.contains("-25.5卡比"));
        TextView penalty = CS.find(a.getWindow().getDecorView(), "违规扣除");
        assertEquals(a.getResources().getColor(R.color.error_red_hint1), penalty.getCurrentTextColor());
    }
}
