/*
 * Drives two windows of the posting screens through Robolectric. The first test goes from the home
 * tab bar through the post-type dialog, the gallery pick and the cover screen to the video frame
 * cutter, with a video file and a matching thumbnail placed on disk first. The second builds the
 * voice input view on its own and checks which recorded clip its cancel button hands to the
 * listener. Both use helpers of the Posting base class to settle, idle, find and tap.
 */
package com.prirotia.breakpattern.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.host.Gallery;
import com.prirotia.breakpattern.ui.home.activity.HomeActivity2;
import com.prirotia.breakpattern.ui.post.cover.CoverDesignActivity2;
import com.prirotia.breakpattern.window.VideoCutImageWindow;
import com.prirotia.breakpattern.window.input.view.VoiceInputView2;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.player.voice.bean.VoiceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The windows the posting screens open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WindowsTest extends Posting {

    @Test
    public void aFrameOfTheVideoAsCoverNeedsADeviceThatCanCutIt() throws Exception {
        Gallery.install();
        // The video entry is declared as 720 by 1280 with a length of 15000, but its file holds
        // only 64 KB of zero bytes.
        Files.write(Gallery.video("walk.mp4", 720, 1280, 15000).toPath(), new byte[64 * 1024]);
        // A picture is copied into the thumbnail folder under the video's own file name, so a
        // thumbnail exists at the path named after walk.mp4.
        Files.copy(picture("frame.png", 72, 128).toPath(),
                new File(FileUtils.getBkThumbPath(RuntimeEnvironment.getApplication()), "walk.mp4").toPath());
        Activity home = settle(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity2.class)));
        ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        idle(300);
        DialogFragment types = (DialogFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("post");
        tapItem(types.getDialog().getWindow().getDecorView(), "视频");
        idle(300);
        pickFromGallery(0, null);
        Activity post = settle(home);
        AppHost.tap(post, "l_edit_cover");
        Activity cover = settle(post);
        assertTrue(cover instanceof CoverDesignActivity2);
        // render runs before the image's size is read, so the tap below lands at its real centre
        // rather than at 0,0 of an unmeasured view.
        render(cover);
        View image = cover.findViewById(R.id.mDesignImageView);
        long t = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point make a tap, which opens a dialog
        // whose item is then found by its text.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, image.getWidth() / 2f, image.getHeight() / 2f, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, image.getWidth() / 2f, image.getHeight() / 2f, 0));
        idle(300);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "封面截取").performClick();
        idle(300);
        Dialog cut = ShadowDialog.getLatestDialog();
        // The cutter window still opens and shows, while the toast reports that this device can't
        // cut a cover from the video; its top-left button must then close it.
        assertTrue(cut instanceof VideoCutImageWindow && cut.isShowing());
        assertEquals("该机型暂不支持从视频中截取封面", ShadowToast.getTextOfLatestToast());
        cut.findViewById(R.id.iv_top_left).performClick();
        assertTrue(!cut.isShowing());
    }

    @Test
    public void aClipKeptWhileTheVoicePanelWasHiddenIsTheOneConfirmed() throws Exception {
        Activity a = from();
        VoiceInputView2 voice = new VoiceInputView2(a);
        a.setContentView(voice);
        // Cancel is turned off before recording. The listener keeps the last clip given to
        // updateData and adds every clip given to commit.
        voice.setCancel(false);
        VoiceBean[] recorded = new VoiceBean[1];
        List<VoiceBean> committed = new ArrayList<>();
        voice.setListener(new VoiceInputView2.Listener() {
            public void commit(VoiceBean v) { committed.add(v); }
            public void updateData(VoiceBean v) { recorded[0] = v; }
            public void retake() { }
            public void cancel() { }
        });
        View record = voice.findViewById(R.id.iv_record);
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The record button is held for 1500 ms of idled looper time so that a clip of some length
        // is made.
        idle(1500);
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // Hiding and then showing the view between recording and confirming is the case under
        // test: the clip kept before that must still be the one committed.
        voice.setVisibility(View.GONE);
        voice.setVisibility(View.VISIBLE);
        voice.findViewById(R.id.tv_voice_cancel).performClick();
        // The committed url must equal the last one reported through updateData, and the file at
        // that path must be longer than 44 bytes.
        assertEquals(recorded[0].url, committed.get(0).url);
        assertTrue(new File(committed.get(0).url).length() > 44);
    }
}
