/*
 * Checks the administrator's review screen for articles: passing and un-recommending, paging, the
 * permission check, filtering, and editing text or a cover. review starts the backend, signs in
 * and opens the screen; article reads one article's audit record from the server, so each action
 * is confirmed there. filter works the expandable list in the filter drawer one group at a time.
 * The cover tests reach ReviewCoverActivity either from the review page or by starting it directly
 * with an ArticleBean built in the test.
 */
package com.prirotia.breakpattern.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.user.activity.ReviewActivity;
import com.prirotia.breakpattern.ui.user.activity.ReviewCoverActivity;
import com.prirotia.breakpattern.ui.user.fragment.ReviewFragment2;
import com.prirotia.breakpattern.utils.GsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Article review by an administrator: pass / recommend, filters, editing a robot's post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReviewTest {

    /**
     * Assigned in review or in the test itself and stopped after each test.
     */
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The tests pass 13800000013 for the administrator and 13800000011 for an account without
     * review rights.
     */
    private Activity review(String phone) throws Exception {
        server = People.start();
        People.signIn(phone);
        return People.open(ReviewActivity::start);
    }

    /**
     * The id must name a TextView on the screen; otherwise the cast or the call fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JsonObject article(int id) throws Exception {
        // Filters the audit list by articleId and takes element 0 of data, so the article must
        // exist there.
        return People.get("article/audit/list?index=1&num=10&articleId=" + id).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** Opens the filter drawer, picks an option in each named group and applies the filter. */
    private static void filter(Activity a, String... groupAndOption) throws Exception {
        // groupAndOption alternates group label and option label, so its length must be even, or
        // index i + 1 runs past the end.
        AppHost.tap(a, "tv_top_right");
        People.settle(a);
        ExpandableListView nav = a.findViewById(R.id.rc_nav);
        for (int i = 0; i < groupAndOption.length; i += 2) {
            View group = People.find(nav, groupAndOption[i]);
            // The flat position of the group header is converted to a packed position to get the
            // group's index.
            int flat = nav.getPositionForView(group);
            // Clicking an expanded group would collapse it and hide its options, so only a
            // collapsed group is clicked.
            if (!nav.isGroupExpanded(ExpandableListView.getPackedPositionGroup(nav.getExpandableListPosition(flat)))) {
                nav.performItemClick(group, flat, 0);
                People.settle(a);
            }
            // The option is looked up after expanding, once its view exists.
            View option = People.find(nav, groupAndOption[i + 1]);
            nav.performItemClick(option, nav.getPositionForView(option), 0);
            People.settle(a);
        }
        // The filter is applied once, after all groups are picked.
        AppHost.tap(a, "tv_ok");
        People.settle(a);
    }

    @Test
    public void newestPostIsPassedAndNotRecommendedThenTheNextShows() throws Exception {
        Activity a = review("13800000013");
        // The newest article, ID 102, opens first and is flagged as a user post.
        assertEquals("ID:102", text(a, R.id.tv_top_center));
        assertEquals("用户帖", text(a, R.id.tv_user_flag));
        AppHost.tap(a, "tv_pass");
        People.settle(a);
        assertEquals("已通过", text(a, R.id.tv_pass));
        // The pass must reach the server: the record's state is checked for the value 5.
        assertEquals(5, article(102).get("state").getAsInt());
        AppHost.tap(a, "tv_un_recommend");
        People.settle(a);
        // Un-recommending stores toIndex false and moves the pager on to article 101.
        assertEquals(false, article(102).get("toIndex").getAsBoolean());
        assertEquals("ID:101", text(a, R.id.tv_top_center));
    }

    @Test
    public void nearingTheEndLoadsTheNextPage() throws Exception {
        Activity a = review("13800000013");
        ViewPager pager = a.findViewById(R.id.mViewPager);
        // The first load fills 10 pages; moving to page 6 must load more, which brings the count
        // to 12.
        assertEquals(10, pager.getAdapter().getCount());
        pager.setCurrentItem(6);
        People.settle(a);
        assertEquals(12, pager.getAdapter().getCount());
        assertEquals("ID:6", text(a, R.id.tv_top_center));
    }

    @Test
    public void reviewNeedsAnAdministrator() throws Exception {
        Activity a = review("13800000011");
        // A non-administrator gets the permission toast, and the recommend button keeps its
        // default label.
        assertEquals("没有审核权限", People.toast());
        assertEquals("推荐", text(a, R.id.tv_recommend));
    }

    @Test
    public void filterByStateAndEditARobotsText() throws Exception {
        Activity a = review("13800000013");
        // The state filter alone brings up 102; resetting the state and choosing the robot source
        // brings up article 8.
        filter(a, "帖子状态", "第三方待检测");
        assertEquals("ID:102", text(a, R.id.tv_top_center));
        filter(a, "帖子状态", "全部", "来源", "机器人");
        assertEquals("ID:8", text(a, R.id.tv_top_center));
        View page = a.findViewById(R.id.mViewPager);
        // The description is edited in place on the current page and saved, then compared with the
        // server record.
        People.tapText(page, "修改内容");
        ((EditText) People.find(page, "做饭记录")).setText("做饭记录：红烧肉");
        People.tapText(page, "保存修改");
        People.settle(a);
        assertEquals("修改成功", People.toast());
        assertEquals("做饭记录：红烧肉", article(8).get("describe").getAsString());
    }

    @Test
    public void coverIsRedoneFromTheReviewPage() throws Exception {
        FragmentActivity a = (FragmentActivity) review("13800000013");
        String before = article(102).getAsJsonArray("covers").get(0).getAsJsonObject().get("url").getAsString();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Only the fragment with a visible user hint, the current page, gets its cover tapped.
            if (f instanceof ReviewFragment2 && f.getUserVisibleHint()) {
                f.getView().findViewById(R.id.iv_cover).performClick();
            }
        }
        Activity cover = People.settle(a);
        assertTrue(cover instanceof ReviewCoverActivity);
        AppHost.tap(cover, "tv_save");
        People.settle(cover);
        assertEquals("修改成功", People.toast());
        assertTrue(cover.isFinishing());
        String after = article(102).getAsJsonArray("covers").get(0).getAsJsonObject().get("url").getAsString();
        // The cover URL must change, and the new file must be served with at least one byte, so
        // the upload reached the server.
        assertTrue(!after.equals(before) && People.fetch(after).length > 0);
    }

    /** A cover laid out 1x3 (the turned 3x1) opens in that shape, so saving it keeps the article's shape. */
    @Test
    public void aOneByThreeCoverKeepsItsShapeWhenSaved() throws Exception {
        server = People.start();
        People.signIn("13800000013");
        // Built in the test with shapeID 4 and one cover on grid 4, the one-by-three shape named
        // in the doc comment; fullUrl points at this server's file path.
        ArticleBean article = GsonUtils.json2bean("{\"id\":102,\"type\":0,\"shapeID\":4,\"covers\":[{\"url\":\"cover/1.png\",\"fullUrl\":\""
                + server.baseUrl() + "file/cover/1.png\",\"gridID\":4}]}", ArticleBean.class);
        // Started directly with the bean as the articleBean extra, without going through the
        // review page.
        Activity cover = People.settle(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ReviewCoverActivity.class)
                .putExtra("articleBean", article)));
        AppHost.tap(cover, "tv_save");
        People.settle(cover);
        assertEquals("修改成功", People.toast());
        assertEquals(4, article(102).get("shapeID").getAsInt());
    }
}
