/*
 * Process-wide holder for one draft post: its type, cover, images, video, voice, text and topics.
 * Callers store everything at once with saveData, or piece by piece with the setters, and read it
 * back from the single instance returned by getInstance. The fields keep the references passed in,
 * so later changes to a passed list or Editable show up here.
 */
package com.prirotia.breakpattern.ui.post;

import android.text.Editable;

import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.player.voice.bean.VoiceBean;
import com.renrafen.selector.entity.LocalMedia;

import java.util.ArrayList;

public class PostSaveTool {

    private static PostSaveTool postSaveTool;

    private int postType;
    private LocalMedia coverInfo;
    private ArrayList<LocalMedia> imageInfos;
    private LocalMedia videoInfo;
    private VoiceBean voiceInfo;
    private Editable editable;
    private ArrayList<TopicBean> topicBeanList;

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static PostSaveTool getInstance() {
        if (postSaveTool == null) {
            synchronized (PostSaveTool.class) {
                if (postSaveTool == null) {
                    postSaveTool = new PostSaveTool();
                }
            }
        }
        return postSaveTool;
    }

    /**
     * Overwrites all seven fields, nulls included, so any value not passed again is lost rather
     * than kept.
     */
    public void saveData( int postType,LocalMedia coverInfo,
                         ArrayList<LocalMedia> imageInfos,LocalMedia videoInfo,
                         VoiceBean voiceInfo ,Editable editable,ArrayList<TopicBean> topicBeanList) {
        this.postType = postType;
        this.coverInfo = coverInfo;
        this.imageInfos = imageInfos;
        this.videoInfo = videoInfo;
        this.voiceInfo = voiceInfo;
        this.editable = editable;
        this.topicBeanList = topicBeanList;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public LocalMedia getCoverInfo() {
        return coverInfo;
    }

    public void setCoverInfo(LocalMedia coverInfo) {
        this.coverInfo = coverInfo;
    }

    public ArrayList<LocalMedia> getImageInfos() {
        return imageInfos;
    }

    public void setImageInfos(ArrayList<LocalMedia> imageInfos) {
        this.imageInfos = imageInfos;
    }

    public LocalMedia getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(LocalMedia videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VoiceBean getVoiceInfo() {
        return voiceInfo;
    }

    public void setVoiceInfo(VoiceBean voiceInfo) {
        this.voiceInfo = voiceInfo;
    }

    public Editable getEditable() {
        return editable;
    }

    public void setEditable(Editable editable) {
        this.editable = editable;
    }

    public ArrayList<TopicBean> getTopicBeanList() {
        return topicBeanList;
    }

    public void setTopicBeanList(ArrayList<TopicBean> topicBeanList) {
        this.topicBeanList = topicBeanList;
    }
}
