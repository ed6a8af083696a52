/*
 * One lattice template entry with an id and a status. Status 1 means usable, and any other value
 * means locked.
 */
package com.prirotia.breakpattern.entity;

/**
 * 用户的格子模板：status 为 1 时可用，否则锁定
 */
public class HttpLatticeBean {

    private int id;
    private int status;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

}
