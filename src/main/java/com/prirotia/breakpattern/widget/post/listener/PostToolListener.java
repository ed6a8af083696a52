/*
 * Callbacks a post tool bar uses to ask its host for title, topic, media and voice actions, to get
 * the last focused EditText, and to freeze or release the content view's height.
 */
package com.prirotia.breakpattern.widget.post.listener;

import android.widget.EditText;

import com.prirotia.player.voice.bean.VoiceBean;

public interface PostToolListener {
    /**
     * 添加标题
     */
    void onAddTitle();

    /**
     * 添加话题
     */
    void onAddTopic();

    /**
     * 跳转 到选择媒体
     */
    void goMedia(int item);

    /**
     * 跳转到录音
     */
    void goRecordVoice();

    /**
     * 更新语音
     */
    void updateVoice(VoiceBean voiceBean);

    /**
     * 获取当前最后一个EditTextView
     */
    EditText getLastFocusEdit();

    /**
     * 锁定内容高度
     */
    void lockContentViewHeight();

    /**
     * 解锁 内容高度
     */
    void unlockContentViewHeight();
}
