/*
 * Callbacks from a PostWindow to its host for a new VoiceBean and for adding a topic.
 */
package com.prirotia.breakpattern.window.input.listener;

import com.prirotia.breakpattern.window.input.PostWindow;
import com.prirotia.player.voice.bean.VoiceBean;

public interface PostWindowListener {

    void updateVoice(VoiceBean bean);

    void onAddTopic(PostWindow window);
}
