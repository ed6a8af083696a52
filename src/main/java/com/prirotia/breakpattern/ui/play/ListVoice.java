/*
 * Contract for a list item playing voice audio: supplies its data and receives playback state
 * changes.
 */
package com.prirotia.breakpattern.ui.play;

public interface ListVoice {
    Object getVoiceData();

    void onVoicePreparing();

    void onVoicePause();

    void onVoicePlaying();

    void updateProgress(long progress);

    void onVoiceError(String errInfo);

    void onVoiceStop();

    void onVoiceViewResume(int catchTag);
}
