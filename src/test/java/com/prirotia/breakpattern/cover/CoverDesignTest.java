/*
 * Tests the cover designer. It covers lattice choice and locking by user level, text and server
 * stickers, frames, mirror and rotation, templates, the sticker cap, saving for share and for
 * posting, and a cover picture that fails to load. Each test calls open, which starts the backend
 * through CoverHost, signs in a user and opens the designer. The design state lives in the
 * DesignHelper singleton, so the tests read lattices, stickers, the border and the scale from it
 * rather than from views. panel and lattices reach the first child of a container and the list
 * inside it.
 */
package com.prirotia.breakpattern.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.post.LatticePositionEntity;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.post.activity.PostActivity2;
import com.prirotia.breakpattern.ui.post.cover.CoverDesignActivity2;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.ui.post.cover.TemplateActivity;
import com.prirotia.breakpattern.ui.post.widget.sticker.model.HttpSticker;
import com.prirotia.breakpattern.ui.post.widget.sticker.TextSticker;
import com.prirotia.breakpattern.ui.share.activity.ShareCardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CoverDesignTest {
    /**
     * Assigned only in open, so every test must call open, or stop at teardown would hit a null
     * field.
     */
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    private CoverDesignActivity2 open(String phone) throws Exception {
        server = CoverHost.backend(0);
        CoverHost.signIn(phone);
        // The intent carries FLAG_ACTIVITY_REORDER_TO_FRONT, and CoverHost.open returns the
        // activity typed as the designer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoverDesignActivity2.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return CoverHost.open(intent, CoverDesignActivity2.class);
    }

    private static View panel(CoverDesignActivity2 a, String id) {
        // Panels are swapped in and out of container views; a panel is the first child of the
        // given container.
        return ((ViewGroup) CoverHost.view(a, id)).getChildAt(0);
    }

    private static RecyclerView lattices(CoverDesignActivity2 a) {
        // The lattice choices are the list inside the panel held in fl_type_content.
        return CoverHost.list(panel(a, "fl_type_content"));
    }

    @Test
    public void opensOnTheLatticesTheUsersLevelAllowsAndSwitchesLattice() throws Exception {
        CoverDesignActivity2 a = open("13800000001");
        // The lattice tab is the one checked when the designer opens.
        assertEquals(R.id.rb_lattice, ((RadioGroup) CoverHost.view(a, "bottom_layout")).getCheckedRadioButtonId());
        List<LatticePositionEntity> shown = DesignHelper.getInstance().positionEntities;
        // Eight lattices are listed; the eighth, 3x3, is locked for this user and shows its lock
        // icon, while the seventh is open.
        assertEquals(8, lattices(a).getAdapter().getItemCount());
        assertEquals("3x3", shown.get(7).getShapeName());
        assertTrue(shown.get(7).isLock());
        assertEquals(View.VISIBLE, CoverHost.item(lattices(a), 7).findViewById(R.id.iv_lock).getVisibility());
        assertFalse(shown.get(6).isLock());

        // Tapping item 4 picks the lattice with id 2; the overlay is then 2 design units wide, so
        // a unit of 150 px gives 300 px, checked to within 1 px for rounding.
        CoverHost.tapItem(lattices(a), 4, null);
        assertEquals(2, DesignHelper.getInstance().getCurrLatticeId());
        float unit = DesignHelper.getInstance().getDesignUnitWidth();
        assertEquals(Math.round(2 * unit), CoverHost.view(a, "mOverlayView").getWidth(), 1);
    }

    @Test
    public void aLockedLatticeCannotBeChosen() throws Exception {
        // For this lower-level user items 5 to 7 are locked, so tapping item 6 leaves lattice id 1
        // in place.
        CoverDesignActivity2 a = open("13800000003");
        List<LatticePositionEntity> shown = DesignHelper.getInstance().positionEntities;
        assertTrue(shown.get(5).isLock() && shown.get(6).isLock() && shown.get(7).isLock());
        CoverHost.tapItem(lattices(a), 6, null);
        assertEquals(1, DesignHelper.getInstance().getCurrLatticeId());
    }

    @Test
    public void switchingLatticeAfterEditingAsksBeforeClearingTheStickers() throws Exception {
        CoverDesignActivity2 a = open("13800000001");
        // rb_add shows the add panel, and l_text adds one text sticker whose text starts as 双击编辑.
        AppHost.tap(a, "rb_add");
        CoverHost.settle(a);
        AppHost.tap(a, "l_text");
        CoverHost.settle(a);
        assertEquals(1, DesignHelper.getInstance().stickers.size());
        assertEquals("双击编辑", ((TextSticker) DesignHelper.getInstance().stickers.get(0)).getText());

        AppHost.tap(a, "rb_lattice");
        CoverHost.settle(a);
        // With a sticker on the cover, picking another lattice does not switch at once; the id
        // stays 1 until the dialog is answered.
        CoverHost.tapItem(lattices(a), 1, null);
        assertEquals(1, DesignHelper.getInstance().getCurrLatticeId());
        // Once the dialog's right button is handled through CoverHost.dialog and the looper
        // settles, the switch happens: the lattice becomes id 12 and the stickers are cleared.
        assertEquals("切换格子将会清空当前已编辑内容", CoverHost.dialog("tv_right_btn"));
        CoverHost.settle(a);
        assertEquals(12, DesignHelper.getInstance().getCurrLatticeId());
        assertTrue(DesignHelper.getInstance().stickers.isEmpty());
    }

    /** Adds a text sticker, double-taps it, types the text into the window it opens and confirms. */
    private static TextSticker confirmStickerText(CoverDesignActivity2 a, String text) throws Exception {
        AppHost.tap(a, "rb_add");
        CoverHost.settle(a);
        AppHost.tap(a, "l_text");
        CoverHost.settle(a);
        // The new sticker is the first in the list because the cover started with none.
        TextSticker sticker = (TextSticker) DesignHelper.getInstance().stickers.get(0);
        // Touch events are sent at the sticker's mapped centre so they land on the sticker inside
        // mStickerView.
        PointF c = sticker.getMappedCenterPoint();
        View stickers = CoverHost.view(a, "mStickerView");
        // Two taps sent back to back at the same point open the edit window, which is tagged
        // sticker.
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            stickers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c.x, c.y, 0));
            stickers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, c.x, c.y, 0));
        }
        CoverHost.settle(a);
        // The edit window is the dialog of the DialogFragment tagged sticker; its decor view holds
        // the text field and the confirm button.
        View window = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("sticker")).getDialog().getWindow().getDecorView();
        ((EditText) window.findViewById(R.id.tv_info)).setText(text);
        // Confirming only starts a check of the text; the new text is applied when the check
        // answers, as the next two tests show.
        window.findViewById(R.id.iv_ok).performClick();
        return sticker;
    }

    @Test
    public void stickerTextClosedBeforeItsCheckAnswersIsNotApplied() throws Exception {
        CoverDesignActivity2 a = open("13800000001");
        TextSticker sticker = confirmStickerText(a, "夏天");
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("sticker")).getDialog().findViewById(R.id.iv_close).performClick();
        // the close is through before the check answers
        a.getSupportFragmentManager().executePendingTransactions();
        CoverHost.settle(a);
        // Because the window was closed before the check answered, the sticker keeps its starting
        // text.
        assertEquals("双击编辑", sticker.getText());
    }

    @Test
    public void stickerTextCheckedAfterTheScreenWasSavedIsApplied() throws Exception {
        CoverDesignActivity2 a = open("13800000001");
        TextSticker sticker = confirmStickerText(a, "夏天");
        // Saving the instance state before the check answers must not lose the result: after
        // settle the sticker shows the new text.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(a, new Bundle());
        CoverHost.settle(a);
        assertEquals("夏天", sticker.getText());
    }

    @Test
    public void adjustMirrorsAndRotatesTheCover() throws Exception {
        CoverDesignActivity2 a = open("13800000001");
        AppHost.tap(a, "rb_adjust");
        CoverHost.settle(a);
        // The adjust options are a list held as the first child of the panel.
        RecyclerView adjust = (RecyclerView) ((ViewGroup) panel(a, "fl_type_content")).getChildAt(0);
        // Item 1 mirrors the cover by setting the x scale to -1, and item 0 rotates it by 90
        // degrees.
        CoverHost.tapItem(adjust, 1, null);
        assertEquals(-1, DesignHelper.getInstance().getxScale());
        CoverHost.tapItem(adjust, 0, null);
        assertEquals(90, DesignHelper.getInstance().getCoverAngle());
    }

    @Test
    public void templatesChosenInTheLibraryAreAppliedToTheDesign() throws Exception {
        CoverDesignActivity2 a = open("13800000001");
        AppHost.tap(a, "rb_template");
        CoverHost.settle(a);
        CoverHost.item(CoverHost.list(panel(a, "fl_type_content")), 0).performClick();
        // AppHost.settle returns the template library once it is in front.
        TemplateActivity t = (TemplateActivity) AppHost.settle(a, 1000, 20000);
        // Choosing the first template closes the library and applies lattice 1, a border picture
        // from the backend and one server sticker.
        CoverHost.tapItem(CoverHost.shownGrid(t), 0, null);
        assertTrue(t.isFinishing());
        CoverHost.settle(a);
        DesignHelper d = DesignHelper.getInstance();
        assertEquals(1, d.getCurrLatticeId());
        assertTrue(d.borderBean.getPic().endsWith("file/cover/1.png"));
        assertEquals(1, d.stickers.size());
        assertTrue(d.stickers.get(0) instanceof HttpSticker);

        // l_more opens the library again; the template chosen under the 节日 tab needs a different
        // lattice, so the library stays open until the dialog is answered.
        AppHost.tap(a, "l_more");
        t = (TemplateActivity) AppHost.settle(a, 1000, 20000);
        CoverHost.tapText(t, "节日");
        CoverHost.tapItem(CoverHost.shownGrid(t), 1, null);
        assertFalse(t.isFinishing());
        assertTrue(CoverHost.dialog("tv_right_btn").contains("将会更换格子类型"));
        CoverHost.settle(a);
        assertTrue(t.isFinishing());
        // After the confirmation, lattice 2 and the template's single text sticker replace the
        // earlier design.
        assertEquals(2, d.getCurrLatticeId());
        assertEquals(1, d.stickers.size());
        assertEquals("春天", ((TextSticker) d.stickers.get(0)).getText());
    }

    @Test
    public void framesNeedALatticeThatTakesThem() throws Exception {
        CoverDesignActivity2 a = open("13800000001");
        AppHost.tap(a, "rb_add");
        CoverHost.settle(a);
        AppHost.tap(a, "l_frame");
        CoverHost.settle(a);
        // The default lattice cannot take a frame, so a dialog says so, and afterwards the lattice
        // tab is selected so another lattice can be chosen.
        assertTrue(CoverHost.dialog("tv_right_btn").contains("当前格子不能添加边框"));
        CoverHost.settle(a);
        assertEquals(R.id.rb_lattice, ((RadioGroup) CoverHost.view(a, "bottom_layout")).getCheckedRadioButtonId());

        // Item 4 (lattice id 2) accepts frames, and the frame panel then lists two groups.
        CoverHost.tapItem(lattices(a), 4, null);
        AppHost.tap(a, "rb_add");
        CoverHost.settle(a);
        AppHost.tap(a, "l_frame");
        CoverHost.settle(a);
        RecyclerView groups = CoverHost.list(panel(a, "fl_more"));
        assertEquals(2, groups.getAdapter().getItemCount());
        // Tapping a group's background opens its child list of two borders; choosing the second
        // sets border id 12 and draws it into the overlay.
        CoverHost.tapItem(groups, 1, "iv_group_bg");
        RecyclerView borders = CoverHost.item(groups, 1).findViewById(R.id.rc_child);
        assertEquals(2, borders.getAdapter().getItemCount());
        CoverHost.tapItem(borders, 1, "iv_chile_bg");
        assertEquals(12, DesignHelper.getInstance().borderBean.getId());
        assertNotNull(((android.widget.ImageView) CoverHost.view(a, "mOverlayView")).getDrawable());
        // Once a frame is set, the lattice is locked.
        assertTrue(DesignHelper.getInstance().latticeLock());
    }

    @Test
    public void aStickerFromTheServerIsAddedToTheCover() throws Exception {
        CoverDesignActivity2 a = open("13800000001");
        AppHost.tap(a, "rb_add");
        CoverHost.settle(a);
        AppHost.tap(a, "l_paster");
        CoverHost.settle(a);
        RecyclerView groups = CoverHost.list(panel(a, "fl_more"));
        assertEquals(2, groups.getAdapter().getItemCount());
        CoverHost.tapItem(groups, 1, "iv_group_bg");
        RecyclerView stickers = CoverHost.item(groups, 1).findViewById(R.id.rc_child);
        // The first sticker of the second group is added as an HttpSticker whose image address
        // points to the backend's cover picture.
        CoverHost.tapItem(stickers, 0, null);
        assertEquals(1, DesignHelper.getInstance().stickers.size());
        assertTrue(((HttpSticker) DesignHelper.getInstance().stickers.get(0)).getImageUrl().endsWith("file/cover/1.png"));
    }

    @Test
    public void atMostTenStickersFitOnACover() throws Exception {
        CoverDesignActivity2 a = open("13800000001");
        AppHost.tap(a, "rb_add");
        CoverHost.settle(a);
        // Eleven taps try to add eleven text stickers; the cap keeps ten, and the eleventh shows
        // the cannot-add-more toast.
        for (int i = 0; i < 11; i++) {
            AppHost.tap(a, "l_text");
        }
        CoverHost.settle(a);
        assertEquals(10, DesignHelper.getInstance().stickers.size());
        assertEquals("不能添加更多", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndDoneSaveTheCover() throws Exception {
        CoverDesignActivity2 a = open("13800000001");
        // Share saves the cover and starts the share card with type 31; with no stickers on the
        // cover no sticker layer is written, so its path stays null.
        AppHost.tap(a, "iv_share");
        Intent share = CoverHost.started(a);
        assertEquals(ShareCardActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(31, share.getIntExtra("type", 0));
        DesignHelper d = DesignHelper.getInstance();
        assertTrue(new File(d.getCoverPath()).length() > 0);
        assertNull(d.getCoverStickerPath());

        AppHost.tap(a, "rb_add");
        CoverHost.settle(a);
        AppHost.tap(a, "l_text");
        CoverHost.settle(a);
        // Done saves both the cover and the sticker layer, then starts the post screen.
        AppHost.tap(a, "tv_top_right");
        assertTrue(new File(d.getCoverPath()).length() > 0);
        assertTrue(new File(d.getCoverStickerPath()).length() > 0);
        assertEquals(PostActivity2.class.getName(), CoverHost.started(a).getComponent().getClassName());
    }

    @Test
    public void aCoverPictureThatCannotBeLoadedSaysSo() throws Exception {
        CoverDesignActivity2 a = open("13800000001");
        // The cover is pointed at a file that does not exist in the cache folder.
        DesignHelper.getInstance().setCoverInfo(new File(a.getCacheDir(), "gone.jpg").getPath());
        CoverHost.settle(a);
        CoverHost.settle(a);
        // The two settles and the main looper idle let the failed load report back before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("图片加载失败请尝试更换一张图片", ShadowToast.getTextOfLatestToast());
    }
}
