/*
 * Request body for posting a comment or a barrage message, with an optional list of attachments.
 * The type is fixed at construction. Every other field is set through setters only, since the
 * class has no getters.
 */
package com.prirotia.breakpattern.entity.request;

import java.util.List;

/**
 * 发表评论/弹幕的请求体：type 1 评论 2 弹幕；referID 为帖子 id，replyID 为回复的评论 id
 */
public class CommentModel {

    private int type;
    private String content;
    /**
     * Boxed so that it can stay null when never set, unlike the int fields such as replyID and
     * barrageTime, which default to 0.
     */
    private Integer referID;
    private int replyID;
    private int barrageTime;
    private String color;
    private String effect;
    private List<AttachmentsBean> attachments;

    public CommentModel(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReferID(Integer referID) {
        this.referID = referID;
    }

    public void setReplyID(int replyID) {
        this.replyID = replyID;
    }

    public void setBarrageTime(int barrageTime) {
        this.barrageTime = barrageTime;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public void setAttachments(List<AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    /**
     * 评论附件：type 1 图片 2 视频 3 语音
     */
    public static class AttachmentsBean {

        /**
         * Each attachment is filled by setters alone, and url, describe, videoID and playTime keep
         * their null or 0 defaults unless set.
         */
        private String url;
        private String describe;
        private int type;
        private String videoID;
        private long playTime;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVideoID(String videoID) {
            this.videoID = videoID;
        }

        public void setPlayTime(long playTime) {
            this.playTime = playTime;
        }

    }
}
