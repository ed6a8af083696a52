/*
 * Holds a reward type and an Ext string containing JSON. getExtBean parses that JSON into ExtBean,
 * with Num and Msg, the first time it is called and caches the result.
 */
package com.prirotia.breakpattern.entity.coin;

import com.prirotia.breakpattern.utils.GsonUtils;

public class RewardBean {
    private int Type;
    private String Ext;

    private ExtBean extBean;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getExt() {
        return Ext;
    }

    public void setExt(String ext) {
        Ext = ext;
    }

    public ExtBean getExtBean() {
        // Parsing runs only while no cached value exists, so setExt after a successful parse does
        // not refresh ExtBean. If parsing yields null, an empty ExtBean is returned and parsing is
        // tried again on the next call.
        if (extBean == null){
            extBean = GsonUtils.json2bean(Ext,ExtBean.class);
        }
        return extBean == null ? new ExtBean() : extBean;
    }

    public static class ExtBean{
        private String Num;
        private String Msg;

        public String getNum() {
            return Num;
        }

        public void setNum(String num) {
            Num = num;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String msg) {
            Msg = msg;
        }
    }
}
