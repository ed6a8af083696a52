/*
 * Wraps the status code and message of a server reply; isSuccess compares the code with the shared
 * success constant.
 */
package com.prirotia.breakpattern.base;

import com.prirotia.module_lib.common.contans.UrlConstant;

/**
 * 服务器返回的外层结构：{"code":0,"msg":"...","data":...}，code 为 0 表示成功；data 由子类声明。
 */
public class BaseEntity {

    /**
     * Starts at -1, which differs from the success code, so isSuccess is false until a code is
     * set.
     */
    private int code = -1;
    private String msg;

    public boolean isSuccess() {
        return code == UrlConstant.CODE_REQUEST_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
