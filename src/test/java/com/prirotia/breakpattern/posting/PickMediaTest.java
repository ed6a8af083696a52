/*
 * Drives the selector library without an app screen in front: a single picture picked and cropped
 * into a callback, and SelectMediaActivity built from the settings last given to SelectorHelper.
 * Results are not routed by Robolectric, so the crop screen's result is handed back to the opener
 * by hand.
 */
package com.prirotia.breakpattern.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.host.Gallery;
import com.prirotia.breakpattern.host.PathOffset;
import com.renrafen.selector.PictureSelector;
import com.renrafen.selector.R;
import com.renrafen.selector.SelectMediaActivity;
import com.renrafen.selector.SelectorHelper;
import com.renrafen.selector.config.PictureMimeType;
import com.renrafen.selector.crop.CropActivity;
import com.renrafen.selector.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PickMediaTest extends Posting {

    /**
     * PathOffset is shadowed only for this test.
     */
    @Test
    @Config(shadows = PathOffset.class)
    public void pickedPictureIsCroppedToTheFrameAndHandedBack() throws Exception {
        Gallery.install();
        Gallery.picture("face.png", 600, 400);
        Activity from = from();
        List<LocalMedia> got = new ArrayList<>();
        // One picture, cropped to a rectangle, delivered under the key "head" to the callback,
        // which collects it in got.
        PictureSelector.create(from).openGallery(PictureMimeType.ofImage()).selectionMode(1).enableCrop(true).isRect(true)
                .callback("head", (key, result, cancelled) -> got.addAll(result));
        idle(300);
        // Picks the first gallery item.
        pickFromGallery(0, null);
        // The pick opens the crop screen, which settle returns.
        Activity crop = settle(from);
        assertTrue(crop instanceof CropActivity);
        render(crop);
        AppHost.tap(crop, "tv_ok");
        // Delivers the crop screen's result to the opener, which passes it on to the callback.
        shadowOf(from).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle(200);
        assertEquals(1, got.size());
        // w360dp at xhdpi is 360 × 2 = 720 px wide, and two thirds of that is 480.
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Reads only the dimensions of the cropped file, without decoding its pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(got.get(0).getCutPath(), o);
        // the default frame: a square two thirds of the screen wide (720 px)
        assertEquals(480, o.outWidth);
        assertEquals(480, o.outHeight);
    }

    @Test
    public void selectMediaScreenFollowsTheSelectorSettings() throws Exception {
        // These settings stay in force for the next SelectMediaActivity started; back gives the
        // toolbar its navigation icon and title.
        SelectorHelper.create().back(true, "相册").compress(true);
        Activity from = from();
        // The R here is the selector library's.
        Activity a = launch(() -> from.startActivity(new Intent(from, SelectMediaActivity.class)));
        Toolbar bar = a.findViewById(R.id.toolbar);
        assertEquals("相册", bar.getTitle().toString());
        assertTrue(bar.getNavigationIcon() != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottomLayout).getVisibility());
        // Turning compression off hides the bottom layout on the next start.
        SelectorHelper.create().compress(false);
        Activity b = launch(() -> from.startActivity(new Intent(from, SelectMediaActivity.class)));
        assertEquals(View.GONE, b.findViewById(R.id.bottomLayout).getVisibility());
    }
}
