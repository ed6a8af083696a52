/*
 * Implements every PostToolListener callback with an empty body, so a caller can subclass it and
 * override only the callbacks it needs.
 */
package com.prirotia.breakpattern.widget.post.listener;

import android.widget.EditText;

import com.prirotia.player.voice.bean.VoiceBean;

public class SimplePostToolListener implements PostToolListener {
    @Override
    public void onAddTitle() {
    }

    @Override
    public void onAddTopic() {

    }

    @Override
    public void goMedia(int item) {

    }

    @Override
    public void goRecordVoice() {

    }

    @Override
    public void updateVoice(VoiceBean voiceBean) {

    }

    @Override
    public EditText getLastFocusEdit() {
        // Returns null unless overridden, so callers must handle a missing EditText.
        return null;
    }

    @Override
    public void lockContentViewHeight() {

    }

    @Override
    public void unlockContentViewHeight() {

    }
}
