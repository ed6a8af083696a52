/*
 * Plain holder for one cover layout: an id plus lists of rectangles, int parameter arrays and
 * CoverModel paths. Each setter stores the list reference as given, and each getter returns it.
 */
package com.prirotia.breakpattern.widget.homecover;

import android.graphics.Rect;

import com.prirotia.breakpattern.model.cover.CoverModel;

import java.util.List;

/**
 * 一种首页封面拼格（cid）的各格子：位置矩形、尺寸参数与形状路径，三个列表下标一一对应
 */
public class HomeCoverPositionModel {
    private int id;
    private List<Rect> rects;
    private List<int[]> paramsList;
    private List<CoverModel> paths;

    public void setId(int id) {
        this.id = id;
    }

    public List<Rect> getRects() {
        return rects;
    }

    public void setRects(List<Rect> rects) {
        this.rects = rects;
    }

    public List<int[]> getParamsList() {
        return paramsList;
    }

    public void setParamsList(List<int[]> paramsList) {
        this.paramsList = paramsList;
    }

    public List<CoverModel> getPaths() {
        return paths;
    }

    public void setPaths(List<CoverModel> paths) {
        this.paths = paths;
    }
}
