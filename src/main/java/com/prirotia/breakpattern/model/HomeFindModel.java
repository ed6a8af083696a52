/*
 * Mutable holder filled field by field through setters. position starts at -1 and location starts
 * as a fresh two-element array until one of them is set.
 */
package com.prirotia.breakpattern.model;

import com.prirotia.breakpattern.entity.home.HomeNorm;

/**
 * 首页列表中查找同一帖子的结果：位置、是否在当前可见范围、屏幕位置和尺寸
 */
public class HomeFindModel {
    private int position = -1;
    private boolean inCurr;
    /**
     * setLocation stores the given array itself and getLocation hands out the stored array, so
     * writes through either reference change this model.
     */
    private int[] location = new int[2];
    private int width;
    private int height;
    private HomeNorm articleBean;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isInCurr() {
        return inCurr;
    }

    public void setInCurr(boolean inCurr) {
        this.inCurr = inCurr;
    }

    public int[] getLocation() {
        return location;
    }

    public void setLocation(int[] location) {
        this.location = location;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public HomeNorm getArticleBean() {
        return articleBean;
    }

    public void setArticleBean(HomeNorm articleBean) {
        this.articleBean = articleBean;
    }
}
