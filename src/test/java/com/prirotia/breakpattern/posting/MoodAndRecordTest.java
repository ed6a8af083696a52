/*
 * Checks the mood editor's countdown and length cap and the voice recorder's pause and resume,
 * using launch, from and idle from Posting. The recorder tests tap the record button to start,
 * pause and resume, then read the recordings folder and the result the screen sets.
 */
package com.prirotia.breakpattern.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.post.activity.PostMoodActivity;
import com.prirotia.breakpattern.ui.post.activity.RecordMp3Activity;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.player.voice.bean.VoiceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoodAndRecordTest extends Posting {

    @Test
    public void moodTextCountsDownAndIsCappedAt200() throws Exception {
        Activity mood = launch(() -> PostMoodActivity.start(from()));
        EditText content = mood.findViewById(R.id.et_content);
        TextView hint = mood.findViewById(R.id.tv_hint_num);
        // new char[190] is 190 NUL characters, each replaced with '晴'.
        content.setText(new String(new char[190]).replace('\0', '晴'));
        // 200 − 190 = 10 characters left.
        assertEquals("还可以输入10字", hint.getText().toString());
        // Fifteen more would make 205; the length of 200 shows the extra five were cut.
        content.append("一二三四五六七八九十一二三四五");
        assertEquals(200, content.length());
        AppHost.tap(mood, "tv_top_right");
        idle(100);
        assertEquals("心情后续待做哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordingGoesOnAfterAPauseIntoTheSameFile() throws Exception {
        Activity rec = launch(() -> RecordMp3Activity.start(from()));
        // Taps start, pause, resume, pause: 1200 ms after taps 0 and 2, 300 ms after taps 1 and 3.
        for (int i = 0; i < 4; i++) {
            AppHost.tap(rec, "iv_record");
            idle(i % 2 == 0 ? 1200 : 300);
        }
        File[] files = new File(FileUtils.getBkVoicePath(rec)).listFiles();
        // Resuming adds to the file the pause left instead of starting a second one.
        assertEquals(1, files.length);
        // 16 kHz mono 16-bit: more than the first 1.2 s before the pause
        assertTrue(String.valueOf(files[0].length()), files[0].length() > 44 + 32000 * 2);
        AppHost.tap(rec, "tv_top_right");
        // Done closes the recorder.
        assertTrue(rec.isFinishing());
    }

    @Test
    public void doneHandsTheRecordingBack() throws Exception {
        Activity rec = launch(() -> RecordMp3Activity.start(from()));
        AppHost.tap(rec, "iv_record");
        idle(1200);
        AppHost.tap(rec, "iv_record");
        idle(300);
        AppHost.tap(rec, "tv_top_right");
        assertEquals(Activity.RESULT_OK, shadowOf(rec).getResultCode());
        VoiceBean voice = shadowOf(rec).getResultIntent().getParcelableExtra("voiceInfo");
        // The result's url is the path of the one recorded file.
        assertEquals(new File(FileUtils.getBkVoicePath(rec)).listFiles()[0].getAbsolutePath(), voice.url);
    }
}
