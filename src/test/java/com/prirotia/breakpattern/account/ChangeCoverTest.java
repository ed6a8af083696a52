/*
 * Robolectric tests open the cover-cropping screen on an article built from inline JSON whose
 * images are served by the test backend. They check the cropped result handed back, the switch to
 * an attachment image and the toggle that hides the lists. Native graphics and a fixed 360×640dp
 * xhdpi screen give the views real sizes, so bitmaps are actually drawn and written. setUp gives
 * each test a fresh backend and a new crop screen, and tearDown stops the backend.
 */
package com.prirotia.breakpattern.account;

import static com.prirotia.breakpattern.account.AccountHost.settle;
import static com.prirotia.breakpattern.account.AccountHost.tap;
import static com.prirotia.breakpattern.account.AccountHost.text;
import static com.prirotia.breakpattern.account.AccountHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.post.LatticePositionEntity;
import com.prirotia.breakpattern.ui.post.TestTemplate;
import com.prirotia.breakpattern.ui.user.activity.ChangeCoverActivity;
import com.prirotia.breakpattern.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChangeCoverTest {

    private BackendServer server;
    private Activity change;

    @Before
    public void setUp() throws Exception {
        server = AccountHost.backend();
        // Cover and attachment URLs both sit under this prefix, so every image loads from the test
        // backend.
        String f = server.baseUrl() + "file/";
        // The article has shape 1, one cover and two image attachments; the image list in the
        // second test is expected to hold three entries.
        ArticleBean article = GsonUtils.json2bean("{\"id\":2,\"type\":1,\"shapeID\":1,\"covers\":[{\"url\":\"cover/2.png\",\"fullUrl\":\"" + f
                + "cover/2.png\"}],\"attachments\":[{\"type\":1,\"fullUrl\":\"" + f + "cover/1.png\"},{\"type\":1,\"fullUrl\":\"" + f + "cover/3.png\"}]}", ArticleBean.class);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // 100 is only the request code passed through to the crop screen.
        ChangeCoverActivity.start(caller, article, 100);
        change = settle(caller);
    }

    @After
    public void tearDown() {
        AccountHost.stop(server);
    }

    /**
     * The view that holds the image being cropped; its drawable shows which picture is loaded.
     */
    private ImageView crop() {
        return view(change, "mCropView");
    }

    @Test
    public void theArticleCoverIsCroppedInTheChosenShapeAndHandedBack() throws Exception {
        // The cover must have loaded before any interaction. The third cell of the shape grid is
        // then clicked, and the returned shape must carry the shape id of template position 5.
        assertTrue(crop().getDrawable() != null);
        ((RecyclerView) view(change, "rc_grid")).getChildAt(2).performClick();
        // The screen is drawn before OK is tapped, and the result path must then name a non-empty
        // file.
        AccountHost.draw(change);
        tap(change, "tv_ok");

        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        Intent result = shadowOf(change).getResultIntent();
        assertTrue(new File(result.getStringExtra("path")).length() > 0);
        LatticePositionEntity shape = result.getParcelableExtra("positionEntity");
        assertEquals(TestTemplate.getPositionEntityById(5).getShapeId(), shape.getShapeId());
    }

    @Test
    public void anAttachmentReplacesTheImageAndTheListsHide() throws Exception {
        RecyclerView images = view(change, "rc_image");
        assertEquals(3, images.getAdapter().getItemCount());
        Drawable cover = crop().getDrawable();
        // Clicking the third image and settling must put a different drawable object into the crop
        // view.
        images.getChildAt(2).performClick();
        settle(change);
        assertNotSame(cover, crop().getDrawable());

        // The hide toggle sets both the shape grid and the image list to GONE and flips its own
        // label; a second tap restores them and the label.
        tap(change, "tv_hide");
        assertEquals(View.GONE, view(change, "rc_grid").getVisibility());
        assertEquals(View.GONE, images.getVisibility());
        assertEquals("显示格子与图片", text(change, "tv_hide"));
        tap(change, "tv_hide");
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals("隐藏格子与图片", text(change, "tv_hide"));
    }
}
