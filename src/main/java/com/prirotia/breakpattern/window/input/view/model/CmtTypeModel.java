/*
 * Immutable value made of a label, an icon resource id and a panel flag. getMoreData builds the
 * three entries with flags 1, 2 and 3, in that order.
 */
package com.prirotia.breakpattern.window.input.view.model;

import com.prirotia.breakpattern.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论输入“更多”面板中的一项，cmtType 即 CmtInputWindow.updateViewByFlag 的面板标记
 */
public class CmtTypeModel {
    private final String name;
    private final int resourcesId;
    private final int cmtType;

    public CmtTypeModel(String name, int resourcesId, int cmtType) {
        this.name = name;
        this.resourcesId = resourcesId;
        this.cmtType = cmtType;
    }

    public String getName() {
        return name;
    }

    public int getResourcesId() {
        return resourcesId;
    }

    public int getCmtType() {
        return cmtType;
    }

    /**
     * Returns a new list on each call, so a caller may add or remove items without changing what
     * later calls return.
     */
    public static List<CmtTypeModel> getMoreData() {
        List<CmtTypeModel> list = new ArrayList<>();
        list.add(new CmtTypeModel("图片", R.mipmap.icon_home_post_image, 1));
        list.add(new CmtTypeModel("视频", R.mipmap.icon_home_post_video, 2));
        list.add(new CmtTypeModel("语音", R.mipmap.icon_home_post_voice, 3));
        return list;
    }
}
