/*
 * Response wrapper for a video upload. Its nested DataBean carries the video id, the upload
 * address and the upload authorization as strings, each read through a getter.
 */
package com.prirotia.breakpattern.entity;

import com.prirotia.breakpattern.base.BaseEntity;

/**
 * 视频上传的凭证与地址
 */
public class VodStsEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String videoId;
        private String uploadAddress;
        private String uploadAuth;

        public String getVideoId() {
            return videoId;
        }

        public String getUploadAddress() {
            return uploadAddress;
        }

        public String getUploadAuth() {
            return uploadAuth;
        }

    }
}
