/*
 * One failed-request record of url, data and time. All three are fixed at construction, since the
 * class offers no setters or getters.
 */
package com.prirotia.breakpattern.entity;

/**
 * 提交到错误收集接口的一条失败记录
 */
public class ErrorBean {

    private String url;
    private String data;
    private String time;

    public ErrorBean(String url, String data, String time) {
        this.url = url;
        this.data = data;
        this.time = time;
    }
}
