package com.prirotia.breakpattern.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.post.activity.PostMoodActivity;
import com.prirotia.breakpattern.ui.post.activity.RecordMp3Activity;
import com.prirotia.module_lib.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoodAndRecordTest {

    @Test
    public void moodTextCountsDownAndIsCappedAt200() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Activity mood = Posting.launch(() -> PostMoodActivity.start(from));
        EditText content = mood.findViewById(R.id.et_content);
        TextView hint = mood.findViewById(R.id.tv_hint_num);
        content.setText(new String(new char[190]).replace('\0', '晴'));
        System.out.println("SCREEN mood " + hint.getText());
        content.append(new String(new char[15]).replace('\0', '雨'));
        System.out.println("SCREEN mood2 " + content.length() + " " + hint.getText());
        AppHost.tap(mood, "tv_top_right");
        System.out.println("SCREEN toast " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recorderPausesResumesAndKeepsTheRecording() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Activity rec = Posting.launch(() -> RecordMp3Activity.start(from));
        AppHost.tap(rec, "iv_record");
        Posting.idle(1200);
        AppHost.tap(rec, "iv_record");
        Posting.idle(300);
        AppHost.tap(rec, "iv_record");
        Posting.idle(1200);
        AppHost.tap(rec, "iv_record");
        Posting.idle(300);
        File[] files = new File(FileUtils.getBkVoicePath(rec)).listFiles();
        System.out.println("SCREEN rec " + files.length + " " + (files.length > 0 ? files[0].length() : 0) + AppHost.texts(rec.getWindow().getDecorView()));
        AppHost.tap(rec, "tv_top_right");
        System.out.println("SCREEN rec2 " + rec.isFinishing() + " " + ShadowToast.getTextOfLatestToast());
    }
}
