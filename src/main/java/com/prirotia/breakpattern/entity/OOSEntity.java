/*
 * Response wrapper holding temporary object-storage credentials: endpoint, bucket name, access key
 * id and secret, security token and expiration. Each value is read through a getter only. The
 * expiration stays a raw string and is not parsed here.
 */
package com.prirotia.breakpattern.entity;

import com.prirotia.breakpattern.base.BaseEntity;

/**
 * 对象存储的临时凭证
 */
public class OOSEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String endpoint;
        private String bucketName;
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String expiration;

        public String getEndpoint() {
            return endpoint;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getExpiration() {
            return expiration;
        }

    }
}
