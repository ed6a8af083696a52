/*
 * Tests the share-card screen for articles, comments, users and cover templates. Each card is
 * started from the host with a type number and data fetched from the backend, then opened from the
 * intent that start fired. The fragment helper reports which fragment fills fl_fragment, and qr
 * decodes the QR code drawn on the card with ZXing to read the link it carries. The tests check
 * the fragment chosen for each type, the text shown, the page address in the code, the share and
 * save buttons, and the layout of an image card. Native graphics are on so the code image has real
 * pixels to decode.
 */
package com.prirotia.breakpattern.coinshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.details.DetailsEntity;
import com.prirotia.breakpattern.entity.user.UserEntity;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.share.activity.ShareCardActivity;
import com.prirotia.breakpattern.ui.share.fragment.ShareUserCardFragment;
import com.prirotia.breakpattern.ui.share.fragment.article.ShareImageCardFragment;
import com.prirotia.breakpattern.ui.share.fragment.article.ShareTextCardFragment;
import com.prirotia.breakpattern.ui.share.fragment.article.ShareVideoCardFragment;
import com.prirotia.breakpattern.ui.share.fragment.article.ShareVoiceCardFragment;
import com.prirotia.breakpattern.ui.share.fragment.comment.FragmentImageMedia;
import com.prirotia.breakpattern.ui.share.fragment.comment.ShareCommentFragment;
import com.prirotia.breakpattern.ui.share.fragment.cover.FragmentShareTemplate;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.common.contans.UrlConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareCardTest {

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

    private static ArticleBean article(int id) throws Exception {
        // The article is fetched from the backend and parsed with the app's own DetailsEntity, so
        // the bean has the same shape the app works with.
        return GsonUtils.json2bean(CoinShare.call("GET", "article/info/" + id, null), DetailsEntity.class).getData();
    }

    private static Activity card(int type, ArticleBean bean) throws Exception {
        // The card is started through its public start method on the host, and the activity is
        // opened from the intent that call fired; the type number picks the kind of card.
        ShareCardActivity.start(CoinShare.host(), type, bean);
        return CoinShare.open(CoinShare.next());
    }

    private static Fragment fragment(Activity a) {
        // The container id is looked up by name at run time; whichever fragment sits in
        // fl_fragment decides the card kind.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(a.getResources().getIdentifier("fl_fragment", "id", a.getPackageName()));
    }

    private static String qr(Activity a) throws Exception {
        // The code image is read into an int array in row order, wrapped as a luminance source and
        // decoded with ZXing's QR reader. The decoder throws if it finds no code, which fails the
        // test.
        Bitmap b = ((BitmapDrawable) CoinShare.<ImageView>view(a, "iv_qr_code").getDrawable()).getBitmap();
        // The array needs one int per pixel, with a row stride equal to the width; a 200 by 200
        // image needs 40000 ints.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void imageArticleCardShowsPostAndAuthorAndCodesTheArticlePage() throws Exception {
        Activity a = card(1, article(2));
        assertTrue(fragment(a) instanceof ShareImageCardFragment);
        assertTrue(CoinShare.<TextView>view(a, "tv_info").getText().toString().contains("新画的小猫"));
        assertEquals("阿北", CoinShare.<TextView>view(a, "tv_user_name").getText().toString());
        // Article 2 has exactly one entry in the rc_more list.
        assertEquals(1, CoinShare.<RecyclerView>view(a, "rc_more").getAdapter().getItemCount());
        // The code must carry the article page under H5_PREFIX, with the signed-in user's id as
        // userId.
        assertEquals(UrlConstant.H5_PREFIX + "Article/2?userId=1", qr(a));
        // the picture, the title, the author and the code lie apart on the card
        List<Rect> placed = new ArrayList<>();
        // Each view's window rectangle is compared with every rectangle placed before it, and an
        // overlap fails with the id of the view that collides.
        for (String id : new String[]{"iv_image_img", "tv_info", "tv_user_name", "iv_qr_code"}) {
            View v = CoinShare.view(a, id);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // The rectangle is the window position plus the view's size; a view at (20, 300) that
            // is 320 by 200 gives (20, 300, 340, 500).
            Rect r = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
            for (Rect other : placed) {
                // Rect.intersects uses strict comparisons, so views that only share an edge do not
                // count as overlapping.
                assertFalse(id, Rect.intersects(r, other));
            }
            placed.add(r);
        }
    }

    @Test
    public void cardKindFollowsTheArticleType() throws Exception {
        // Types 0, 2 and 3 pick the text, video and voice cards; article 5 with type 0 shows that
        // a second article also gets the text card.
        assertTrue(fragment(card(0, article(1))) instanceof ShareTextCardFragment);
        assertTrue(fragment(card(2, article(3))) instanceof ShareVideoCardFragment);
        assertTrue(fragment(card(3, article(4))) instanceof ShareVoiceCardFragment);
        assertTrue(fragment(card(0, article(5))) instanceof ShareTextCardFragment);
    }

    @Test
    public void sharingReportsThePlatformErrorAndSavingWritesTheCard() throws Exception {
        Activity a = card(1, article(2));
        AppHost.tap(a, "tv_share_qq");
        CoinShare.settle(a);
        // The tap is followed by settle before the toast is read, and the expected toast is the
        // platform-unavailable failure.
        assertEquals("分享失败:分享平台不可用", CoinShare.toast());
        AppHost.tap(a, "tv_share_save");
        assertEquals("保存成功", CoinShare.toast());
        // Saving writes a jpg named after the article id into the app's card folder; File.length
        // returns 0 for a missing file, so a length above zero proves the file exists and has
        // content.
        assertTrue(new File(FileUtils.getBkCardSavePath(a) + "出格帖子卡片2.jpg").length() > 0);
    }

    @Test
    public void commentCardShowsTheCommentImagesAndItsArticle() throws Exception {
        ArticleBean bean = article(2);
        // Type 10 takes a comment together with its article; this uses the first comment of
        // article 2.
        ShareCardActivity.start(CoinShare.host(), 10,
                bean.getComments().getData().get(0), bean);
        Activity a = CoinShare.open(CoinShare.next());
        ShareCommentFragment f = (ShareCommentFragment) fragment(a);
        // The comment card keeps its media in a child fragment in fl_media, so the lookup uses the
        // comment fragment's own manager, not the activity's.
        Fragment media = f.getChildFragmentManager().findFragmentById(a.getResources().getIdentifier("fl_media", "id", a.getPackageName()));
        assertTrue(media instanceof FragmentImageMedia);
        // Two items in the media list means both of the comment's images are shown.
        assertEquals(2, ((RecyclerView) media.getView().findViewById(a.getResources().getIdentifier("mRecyclerView", "id", a.getPackageName()))).getAdapter().getItemCount());
        String text = CoinShare.text(a);
        assertTrue(text, text.contains("画得真好") && text.contains("小满") && text.contains("新画的小猫"));
        // For a comment, the code adds cid with the comment's id ahead of userId.
        assertEquals(UrlConstant.H5_PREFIX + "Article/2?cid=9001&userId=1", qr(a));
    }

    @Test
    public void userCardShowsProfileNumbersAndLabels() throws Exception {
        // The profile comes from the backend and is parsed with UserEntity; type 20 selects the
        // user card.
        UserEntity user = GsonUtils.json2bean(CoinShare.call("GET", "user/info/1", null), UserEntity.class);
        ShareCardActivity.start(CoinShare.host(), 20, user.getData());
        Activity a = CoinShare.open(CoinShare.next());
        assertTrue(fragment(a) instanceof ShareUserCardFragment);
        String text = CoinShare.text(a);
        assertTrue(text, text.contains("Lv5") && text.contains("粉丝数: 1") && text.contains("获赞数: 4") && text.contains("插画") && text.contains("手账"));
        // The user card's code points to the user's page rather than to an article.
        assertEquals(UrlConstant.H5_PREFIX + "User/1?userId=1", qr(a));
    }

    @Test
    public void templateCardCannotBeSavedWithoutADesign() throws Exception {
        // Type 31 opens the template card with no data passed.
        ShareCardActivity.start(CoinShare.host(), 31);
        Activity a = CoinShare.open(CoinShare.next());
        assertTrue(fragment(a) instanceof FragmentShareTemplate);
        TextView save = CoinShare.view(a, "tv_top_right");
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals("保存模版", save.getText().toString());
        // The save button is visible and labelled but disabled, because no design was passed in.
        assertFalse(save.isEnabled());
    }
}
