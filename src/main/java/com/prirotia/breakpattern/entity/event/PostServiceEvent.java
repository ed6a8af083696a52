/*
 * Mutable progress and result record for a post upload, created once per upload with a type and
 * startId and then updated in place. update sets the result code, the stage and a message, and the
 * four-argument form also attaches the saved ArticlesEntity. updateProgress moves the stage,
 * stores the percentage and rewrites the message from it.
 */
package com.prirotia.breakpattern.entity.event;

import com.prirotia.breakpattern.entity.home.ArticlesEntity;

public class PostServiceEvent {
    /**
     * Result codes for errorCode: zero for success and negative values for the two failure kinds.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR_DEAL = -1;
    public static final int ERROR_REQUEST = -2;

    public static final int PROGRESS = 1;

    /**
     * Stage codes stored in state, numbered 0 (STATE_START) through 7 (STATE_SAVE_ARTICLE).
     */
    public static final int STATE_START = 0;
    public static final int STATE_OOS_SIGN = 1;
    public static final int STATE_UPLOAD_COVER = 2;
    public static final int STATE_UPLOAD_IMAGE = 3;
    public static final int STATE_UPLOAD_VIDEO_THUMB = 4;
    public static final int STATE_UPLOAD_VIDEO_SIGN = 5;
    public static final int STATE_UPLOAD_VIDEO = 6;
    public static final int STATE_SAVE_ARTICLE = 7;
    public int startId;
    public String message;

    public String videoFilePath;

    /**
     * A new event starts as ERROR_DEAL and STATE_START, so it reads as a failure until an update
     * reports SUCCESS.
     */
    public int errorCode = ERROR_DEAL;
    public int state = STATE_START;
    public int progress;
    public ArticlesEntity articleBean;
    public int type;

    public PostServiceEvent(int type, int startId) {
        this.type = type;
        this.startId = startId;
    }

    /**
     * Leaves articleBean and progress as they were; use the four-argument form to attach the
     * result article.
     */
    public void update(int errorCode, int state, String message) {
        this.errorCode = errorCode;
        this.state = state;
        this.message = message;
    }

    public void update(int errorCode, int state, String message, ArticlesEntity articleBean) {
        this.errorCode = errorCode;
        this.state = state;
        this.message = message;
        this.articleBean = articleBean;
    }

    /**
     * Leaves errorCode untouched and overwrites message; for example, progress 40 makes the
     * message end with "40%".
     */
    public void updateProgress(int state, int progress) {
        this.progress = progress;
        this.state = state;
        message = "当前进度:" + progress + "%";
    }
}
