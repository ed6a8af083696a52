/*
 * Robolectric tests replace profile pictures end to end: a gallery pick, the crop screen, then the
 * upload. Results are checked against the avatar and background fields the test backend holds for
 * the signed-in user. Native graphics and a fixed screen size let the crop screen draw real
 * pixels. In setUp every test signs in and gets a bare caller activity; the picture tests also
 * prepare a gallery picture and grant storage and camera permissions first. The head screen is
 * opened for a given user id, and only the signed-in user's id offers the change action.
 */
package com.prirotia.breakpattern.account;

import static com.prirotia.breakpattern.account.AccountHost.PASSWORD;
import static com.prirotia.breakpattern.account.AccountHost.PHONE;
import static com.prirotia.breakpattern.account.AccountHost.settle;
import static com.prirotia.breakpattern.account.AccountHost.tap;
import static com.prirotia.breakpattern.account.AccountHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prirotia.breakpattern.ui.user.activity.UserHeadActivity;
import com.prirotia.breakpattern.ui.user.activity.UserInfoActivity;
import com.prirotia.breakpattern.utils.UserUtils;
import com.renrafen.selector.crop.CropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfilePictureTest {

    private BackendServer server;
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        server = AccountHost.backend();
        AccountHost.signIn(PHONE, PASSWORD);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AccountHost.stop(server);
    }

    /**
     * Opens the head screen with the signed-in user's current head for userId; the change action
     * appears only when userId is the signed-in user's id.
     */
    private Activity open(int userId) throws Exception {
        UserHeadActivity.start(caller, UserUtils.getUserHead(), userId);
        return settle(caller);
    }

    /** In the chooser that is open: the album, its picture, the crop screen's OK; then the upload runs. */
    private static void pickAndCrop(Activity host) throws Exception {
        // The chooser is the latest dialog. Choosing the album brings up a picture-grid dialog, so
        // the latest dialog is fetched again to find the grid, whose second child is picked.
        AccountHost.clickText(ShadowDialog.getLatestDialog(), "从相册选择");
        settle(host);
        RecyclerView grid = AccountHost.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        grid.getChildAt(1).performClick();
        Activity crop = settle(host);
        assertTrue(crop instanceof CropActivity);
        // The crop screen is drawn before OK. Its result is delivered to the host by hand, and the
        // final settle lets the upload finish.
        AccountHost.draw(crop);
        tap(crop, "tv_ok");
        assertTrue(crop.isFinishing());
        AccountHost.deliver(host, crop);
        settle(host);
    }

    private static void allowPictures() throws Exception {
        // Prepares the gallery picture and grants the storage and camera permissions before any
        // pick.
        AccountHost.galleryPicture();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void ownHeadIsReplacedWithACroppedGalleryPicture() throws Exception {
        allowPictures();
        // The backend's avatar must differ before and after, and the new one must name a non-empty
        // stored file.
        String before = AccountHost.serverUser(server).get("avatar").getAsString();
        Activity head = open(1);
        assertEquals(View.VISIBLE, view(head, "tv_change_head").getVisibility());
        tap(head, "tv_change_head");
        pickAndCrop(head);

        String after = AccountHost.serverUser(server).get("avatar").getAsString();
        assertNotEquals(before, after);
        assertTrue(AccountHost.fileSize(after) > 0);
    }

    @Test
    public void profileHeadAndBackgroundAreReplacedFromTheGallery() throws Exception {
        allowPictures();
        UserInfoActivity.start(caller);
        Activity info = settle(caller);
        JsonObject before = AccountHost.serverUser(server);
        tap(info, "iv_user_head");
        pickAndCrop(info);
        tap(info, "iv_bg");
        pickAndCrop(info);

        // The success toast is checked after both changes; avatar and backgroundUrl must each
        // differ and point to a non-empty file.
        assertEquals("更改成功", AccountHost.toast());
        JsonObject after = AccountHost.serverUser(server);
        for (String key : new String[]{"avatar", "backgroundUrl"}) {
            assertNotEquals(before.get(key), after.get(key));
            assertTrue(AccountHost.fileSize(after.get(key).getAsString()) > 0);
        }
    }

    @Test
    public void onlyTheOwnHeadOffersAChangeAndATapCloses() throws Exception {
        // User ids 2 and 0 are not the signed-in user, so neither head screen offers a change.
        Activity head = open(2);
        assertEquals(View.INVISIBLE, view(head, "tv_change_head").getVisibility());
        assertEquals(View.INVISIBLE, view(open(0), "tv_change_head").getVisibility());
        // A touch on the picture closes the head screen.
        AccountHost.touch(view(head, "iv_user_head"));
        assertTrue(head.isFinishing());
    }
}
