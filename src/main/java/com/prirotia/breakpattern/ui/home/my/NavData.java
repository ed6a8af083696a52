/*
 * Holds one entry of a navigation list, pairing an integer id with a label, an image resource and
 * a new-message flag. getNavDatas builds the fixed list of entries. The flag starts false and
 * changes only through setHasNewMsg.
 */
package com.prirotia.breakpattern.ui.home.my;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.utils.UserUtils;

import java.util.ArrayList;

public class NavData {

    private int id;
    private String name;
    private int resourcesId;

    private boolean hasNewMsg = false;

    public NavData(int id, String name, int resourcesId) {
        this.id = id;
        this.name = name;
        this.resourcesId = resourcesId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResourcesId() {
        return resourcesId;
    }

    public void setResourcesId(int resourcesId) {
        this.resourcesId = resourcesId;
    }

    public boolean isHasNewMsg() {
        return hasNewMsg;
    }

    public void setHasNewMsg(boolean hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
    }

    /**
     * Builds a new list and new entries on each call, so callers may change them without affecting
     * later calls. The ids do not follow list order: the first entry has id 8 at position 0, and
     * id 0 sits at position 1. Code reacting to a tap should therefore switch on getId rather than
     * on the position.
     */
    public static ArrayList<NavData> getNavDatas() {
        ArrayList<NavData> datas = new ArrayList<>();
        datas.add(new NavData(8, "零钱袋", R.mipmap.icon_nav_pocket));
        datas.add(new NavData(0, "帖子", R.drawable.icon_nav_article));
        datas.add(new NavData(1, "粉丝", R.drawable.icon_nav_fans));
        datas.add(new NavData(2, "我的关注", R.drawable.icon_nav_concern));
        datas.add(new NavData(3, "我赞过的", R.drawable.icon_nav_like));
        datas.add(new NavData(4, "我的收藏", R.drawable.icon_nav_collect));
        datas.add(new NavData(5, "我的评论", R.drawable.icon_nav_comment));
        datas.add(new NavData(6, "最近浏览", R.drawable.icon_nav_see));
        datas.add(new NavData(7, "设置", R.drawable.icon_nav_settings));
        // Only in debug mode is an extra entry with id 100 appended last, and it reuses the
        // settings icon.
        if (UserUtils.getDebugModel()) {
            datas.add(new NavData(100, "审贴", R.drawable.icon_nav_settings));
        }
        return datas;
    }
}
