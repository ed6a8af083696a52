/*
 * Tests the template screen reached as a user gets there: CoverDesignActivity2's template tab,
 * then "more". It checks the tab titles, with the recently-used tab before the categories, the
 * recent grid with and without sign-in, the empty-category message, a direct open with a position
 * extra, and parcelling the saved state. CoverHost.shownGrid waits until the pager's current page
 * is attached and laid out, so the grids checked are the ones actually on screen. Every test sets
 * server before anything else, for stop().
 */
package com.prirotia.breakpattern.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.post.cover.CoverDesignActivity2;
import com.prirotia.breakpattern.ui.post.cover.TemplateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TemplateTest {
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** As the user gets there: the design screen's template tab, then "more". */
    private TemplateActivity open(String phone) throws Exception {
        server = CoverHost.backend(0);
        // A null phone skips sign-in, which the test with no session relies on.
        if (phone != null) {
            CoverHost.signIn(phone);
        }
        CoverDesignActivity2 a = CoverHost.open(CoverDesignActivity2.class);
        AppHost.tap(a, "rb_template");
        CoverHost.settle(a);
        AppHost.tap(a, "l_more");
        // AppHost.settle returns the activity in front after the tap, here the template screen.
        return (TemplateActivity) AppHost.settle(a, 1000, 20000);
    }

    @Test
    public void showsTheTemplatesTheUserUsedThenEachCategory() throws Exception {
        TemplateActivity t = open("13800000004");
        List<String> titles = AppHost.texts(CoverHost.view(t, "mMagicIndicator"));
        // The recently-used tab comes first, followed by the two categories from the cover data.
        assertEquals("[最近使用, 节日, 简约]", titles.toString());
        RecyclerView used = CoverHost.shownGrid(t);
        assertEquals(View.VISIBLE, used.getVisibility());
        // Account 13800000004 has used exactly one template.
        assertEquals(1, used.getAdapter().getItemCount());

        CoverHost.tapText(t, "简约");
        // The grid's parent is the page itself, where the empty-category message is looked up.
        View page = (View) CoverHost.shownGrid(t).getParent();
        // A category without templates hides its grid and shows the no-template text instead.
        assertEquals(View.GONE, page.findViewById(R.id.mRecyclerView).getVisibility());
        assertTrue(AppHost.texts(page).contains("该类型下暂无模版"));
    }

    @Test
    public void withoutSignInNothingIsRecentlyUsed() throws Exception {
        TemplateActivity t = open(null);
        View page = (View) CoverHost.shownGrid(t).getParent();
        // Without a session, the recently-used page shows its empty text.
        assertTrue(AppHost.texts(page).contains("还没有使用过任何模板"));
    }

    /** Opened before any template list is kept: the tabs and the asked category come with the reply. */
    @Test
    public void withNoListKeptTheTabsAndTheAskedCategoryComeWithTheReply() throws Exception {
        server = CoverHost.backend(0);
        CoverHost.signIn("13800000004");
        // Opening the screen directly means no template list was kept from the design screen, so
        // the tabs must be built from the server's reply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class).putExtra("position", 1);
        TemplateActivity t = CoverHost.open(intent, TemplateActivity.class);
        assertEquals("[最近使用, 节日, 简约]", AppHost.texts(CoverHost.view(t, "mMagicIndicator")).toString());
        // The position extra 1 ends on page 2, the last tab.
        assertEquals(2, ((ViewPager) CoverHost.view(t, "mViewPager")).getCurrentItem());
    }

    /** Leaving the screen: its saved state, with the templates and their elements in the pages' arguments, goes into a Parcel. */
    @Test
    public void theScreenStateWithTemplateElementsGoesIntoAParcel() throws Exception {
        TemplateActivity t = open("13800000004");
        CoverHost.tapText(t, "节日");
        Bundle state = new Bundle();
        // The bundle is filled exactly as when the screen is left, including the page fragments'
        // arguments that carry the templates and their elements.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(t, state);
        Parcel parcel = Parcel.obtain();
        // writeToParcel throws if any value in the state cannot be parcelled, so reaching the size
        // check means everything was written.
        state.writeToParcel(parcel, 0);
        assertTrue(parcel.dataSize() > 0);
        parcel.recycle();
    }
}
