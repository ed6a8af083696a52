/*
 * Callbacks from a comment input window to its host: the shown window and its height, locking and
 * unlocking the content height, and sending a comment.
 */
package com.prirotia.breakpattern.window.input.listener;

import com.prirotia.breakpattern.window.input.CmtInputWindow;
import com.prirotia.player.voice.bean.VoiceBean;
import com.renrafen.selector.entity.LocalMedia;

import java.util.ArrayList;

public interface CmtInputListener {

    void cmtInputWindowShow(CmtInputWindow inputWindow, int height);

    void lockContentViewHeight();

    void unlockContentViewHeight();

    void sendComment(String content, VoiceBean inputVoiceBean, ArrayList<LocalMedia> images, ArrayList<LocalMedia> videos);
}
