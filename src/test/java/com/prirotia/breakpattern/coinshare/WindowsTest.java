/*
 * Tests the dialog windows opened from the coin purse and the withdrawal screen. setUp starts the
 * backend, signs in and opens the purse into the field a. A test replaces that field when it moves
 * on to another screen. window finds a DialogFragment by tag and returns its view. One test pages
 * through the doubt cards. The other swaps in a share API subclass that reports a successful
 * login, then follows a withdrawal from the number window through the confirm window to the server
 * record and the success window.
 */
package com.prirotia.breakpattern.coinshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.coin.activity.KCoinActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** The windows the coin purse and the withdrawal screen open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WindowsTest {

    private BackendServer server;
    /**
     * Holds the screen in front; confirmingTheQqAppliesTheWithdrawal reassigns it once settle has
     * moved to the withdrawal screen, and window always searches whatever it holds at the time.
     */
    private Activity a;

    @Before
    public void setUp() throws Exception {
        server = CoinShare.backend();
        CoinShare.signIn("13800000001");
        a = CoinShare.open(CoinShare.intent(KCoinActivity.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View window(String tag) {
        // findFragmentByTag returns null when no fragment has the tag, so a missing window fails
        // here with a NullPointerException, and a fragment of another kind fails with a
        // ClassCastException.
        return ((DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void doubtCardsStepFromTheFirstToTheLast() throws Exception {
        AppHost.tap(a, "iv_top_right");
        CoinShare.settle(a);
        View w = window("doubt");
        TextView indicator = CoinShare.view(w, "tvIndicator");
        // The indicator reads position/count and starts at 1/6.
        assertEquals("1/6", indicator.getText().toString());
        // Five taps step from card 2 to card 6, with a settle after each tap so the change shows
        // before the text is read.
        for (int i = 2; i <= 6; i++) {
            CoinShare.view(w, "ivSlid").performClick();
            CoinShare.settle(a);
            assertEquals(i + "/6", indicator.getText().toString());
        }
        // On the last card the slide arrow is hidden, so no further step is offered.
        assertEquals(View.GONE, CoinShare.view(w, "ivSlid").getVisibility());
    }

    /** A QQ that is installed and authorises the user (the stand-in answers "unavailable"). */
    static final class QQ extends UMShareAPI {
        /**
         * The override calls onStart and then onComplete at once on the calling thread, passing a
         * name and an empty icon address as the user data.
         */
        @Override
        public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
            Map<String, String> data = new HashMap<>();
            data.put("name", "小北");
            data.put("iconurl", "");
            listener.onStart(platform);
            listener.onComplete(platform, 2, data);
        }
    }

    @Test
    public void confirmingTheQqAppliesTheWithdrawal() throws Exception {
        AppHost.tap(a, "tv_to_withdraw");
        a = CoinShare.settle(a);
        // mShareAPI is a private field of the withdrawal screen, replaced by reflection before the
        // amount is tapped so the platform login goes through the QQ subclass above.
        java.lang.reflect.Field api = a.getClass().getDeclaredField("mShareAPI");
        api.setAccessible(true);
        api.set(a, new QQ());
        // The second amount starts the login and, once it completes, opens the window for entering
        // the number.
        AppHost.tap(a, "tv_withdraw_num_2");
        CoinShare.settle(a);
        View fill = window("qq_num");
        ((EditText) CoinShare.view(fill, "et_qq")).setText("10086");
        CoinShare.view(fill, "tv_ok").performClick();
        CoinShare.settle(a);
        View affirm = window("affirm");
        // The confirm window must show the name from the login and the number typed in.
        assertTrue(AppHost.texts(affirm).containsAll(java.util.Arrays.asList("小北", "QQ：10086")));
        CoinShare.view(affirm, "tv_ok").performClick();
        CoinShare.settle(a);
        // The server's first withdrawal record (page 1, 10 per page) must hold the typed number as
        // its code, the login name, an amount of 10 and the pending status.
        JSONObject draw = new JSONObject(CoinShare.call("GET", "user/kb/draw", "index=1&num=10")).getJSONArray("data").getJSONObject(0);
        assertEquals("10086|小北|10|审核中", draw.getString("code") + "|" + draw.getJSONObject("ext").getString("name") + "|"
                + draw.getInt("amount") + "|" + draw.getString("statusString"));
        assertTrue(window("apply_success").isShown());
        // The balance falls from 1174.5 to 174.5, 1000 coins for the amount of 10, and 174.5 coins
        // show as about 1.74 yuan.
        assertTrue(CoinShare.text(a), CoinShare.text(a).contains("174.5|") && CoinShare.text(a).contains("约合1.74元"));
    }
}
