/*
 * Opens the home screen, taps the add tab and reads the "post" dialog fragment, which lists four
 * post kinds in order. Choosing voice must open PostActivity2 with its recorder dialog already
 * showing its record prompt.
 */
package com.prirotia.breakpattern.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TabHost;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.home.activity.HomeActivity2;
import com.prirotia.breakpattern.ui.post.activity.PostActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostTypeWindowTest extends Posting {

    @Test
    public void addTabOffersFourKindsAndVoiceOpensTheRecorder() throws Exception {
        Activity home = settle(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity2.class)));
        // the middle (add) tab
        ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        // The idle lets the dialog fragment be added before it is looked up by its tag.
        idle(300);
        DialogFragment types = (DialogFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("post");
        assertEquals(Arrays.asList("图片", "视频", "语音", "文章"), AppHost.texts(types.getDialog().getWindow().getDecorView()));
        tapItem(types.getDialog().getWindow().getDecorView(), "语音");
        // settle(home) returns the activity that home started, here the editor.
        Activity post = settle(home);
        assertTrue(post instanceof PostActivity2);
        Dialog recorder = ShadowDialog.getLatestDialog();
        assertTrue(recorder.isShowing());
        assertTrue(AppHost.texts(recorder.getWindow().getDecorView()).contains("点击录音"));
    }
}
