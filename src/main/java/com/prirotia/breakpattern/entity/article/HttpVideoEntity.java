/*
 * Response wrapper whose DataBean holds a video's download url and file name. Only the file name
 * has a setter, so it can be replaced while the url stays as received.
 */
package com.prirotia.breakpattern.entity.article;

import com.prirotia.breakpattern.base.BaseEntity;

/**
 * 视频文件信息（下载地址和文件名）
 */
public class HttpVideoEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String fileURL;
        private String fileName;

        public String getFileURL() {
            return fileURL;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

    }
}
