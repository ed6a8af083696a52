/*
 * Describes the entries of a share and action menu. Each ExpandModel pairs a display label, a
 * mipmap icon resource and an integer action id from SHAREMODE. Static factories build one entry
 * per action, and the list builders put those entries in a fixed order, sometimes ending with one
 * ownership-dependent action. Every builder call returns a new ArrayList of new instances, so a
 * caller can change its list without affecting another caller's. Whether an item is the current
 * user's own is decided by comparing a user id with UserUtils.getUserId(), or by a boolean the
 * caller supplies.
 */
package com.prirotia.breakpattern.model.share;

import androidx.annotation.IntDef;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpandModel {

    /**
     * Label shown for the entry; each factory passes a fixed Chinese string.
     */
    public String expandName;

    /**
     * Mipmap drawable resource id used as the entry's icon.
     */
    public int expandResourceId;

    /**
     * Action ids 1 to 10 are distinct, so a click handler can switch on expandId; a new action
     * needs its own constant here and in the SHAREMODE list.
     */
    public static final int SHARE_CARD_ID = 1;
    public static final int SHARE_QQ_ID = 2;
    public static final int SHARE_QZONE_ID = 3;
    public static final int SHARE_WX_ID = 4;
    public static final int SHARE_WX_FRIENDS_ID = 5;
    public static final int SHARE_WB_ID = 6;
    public static final int SHARE_COPY_URL = 7;

    //举报
    public static final int SHARE_REPORT = 8;
    //删除
    public static final int SHARE_DELETE = 9;
    //屏蔽
    public static final int SHARE_BLOCK = 10;


    @IntDef({SHARE_CARD_ID, SHARE_QQ_ID, SHARE_QZONE_ID, SHARE_WX_ID, SHARE_WX_FRIENDS_ID, SHARE_WB_ID, SHARE_COPY_URL, SHARE_REPORT, SHARE_DELETE,SHARE_BLOCK})
    public @interface SHAREMODE {

    }

    /**
     * Tells the menu's click handler which action this entry triggers.
     */
    @SHAREMODE
    public int expandId;

    public ExpandModel(String expandName, int expandResourceId, @SHAREMODE int expandId) {
        this.expandName = expandName;
        this.expandResourceId = expandResourceId;
        this.expandId = expandId;
    }


    /**
     * Each factory builds a new instance, so changing a field on one entry never affects entries
     * in other lists.
     */
    public static ExpandModel getCardModel() {
        return new ExpandModel("分享卡片", R.mipmap.icon_share_card, SHARE_CARD_ID);
    }

    public static ExpandModel getQQModel() {
        return new ExpandModel("QQ好友", R.mipmap.icon_share_qq, SHARE_QQ_ID);
    }

    public static ExpandModel getQZoneModel() {
        return new ExpandModel("QQ空间", R.mipmap.icon_share_qzone, SHARE_QZONE_ID);
    }

    public static ExpandModel getWXModel() {
        return new ExpandModel("微信好友", R.mipmap.icon_share_weixin, SHARE_WX_ID);
    }

    public static ExpandModel getWXFriendsModel() {
        return new ExpandModel("朋友圈", R.mipmap.icon_share_wx_friends, SHARE_WX_FRIENDS_ID);
    }

    public static ExpandModel getWBModel() {
        return new ExpandModel("微博", R.mipmap.icon_share_weibo, SHARE_WB_ID);
    }

    public static ExpandModel getCopyUrlModel() {
        return new ExpandModel("复制链接", R.mipmap.icon_share_copy_url, SHARE_COPY_URL);
    }

    public static ExpandModel getReportModel() {
        return new ExpandModel("举报", R.mipmap.icon_share_report, SHARE_REPORT);
    }

    public static ExpandModel getDeleteModel() {
        return new ExpandModel("删除", R.mipmap.icon_share_delete, SHARE_DELETE);
    }

    public static ExpandModel getBlockModel() {
        return new ExpandModel("屏蔽", R.mipmap.icon_share_black, SHARE_BLOCK);
    }

    /**
     * Seven entries with no report, block or delete action: card first, copy-url last, and the
     * five platform targets in between.
     */
    public static List<ExpandModel> getNoDeleteModes() {
        List<ExpandModel> modes = new ArrayList<>();
        modes.add(getCardModel());
        modes.add(getQQModel());
        modes.add(getWXModel());
        modes.add(getWXFriendsModel());
        modes.add(getQZoneModel());
        modes.add(getWBModel());
        modes.add(getCopyUrlModel());
        return modes;
    }

    /**
     * 自己显示屏蔽
     * 别人显示举报
     * @return
     */
    public static List<ExpandModel> geModesByUser(int userId){
        List<ExpandModel> modes = new ArrayList<>();
        modes.add(getCardModel());
        modes.add(getQQModel());
        modes.add(getWXModel());
        modes.add(getWXFriendsModel());
        modes.add(getQZoneModel());
        modes.add(getWBModel());
        modes.add(getCopyUrlModel());
        // A userId of 0 never counts as the owner, even if the logged-in id is also 0. For
        // example, userId 0 appends report, while userId 42 with logged-in user 42 appends block.
        if (userId!=0&&userId == UserUtils.getUserId()) {
            //自己
            modes.add(getBlockModel());
        } else {
            //别人
            modes.add(getReportModel());
        }
        return modes;
    }

    /**
     * Only the five platform targets, with no card, copy-url or moderation entry.
     */
    public static List<ExpandModel> getOnlyShareModes() {
        List<ExpandModel> modes = new ArrayList<>();
        modes.add(getQQModel());
        modes.add(getWXModel());
        modes.add(getWXFriendsModel());
        modes.add(getQZoneModel());
        modes.add(getWBModel());
        return modes;
    }
    /**
     * Four platform targets; compared with getOnlyShareModes, the getWXFriendsModel entry is left
     * out.
     */
    public static List<ExpandModel> getVideoShareModes() {
        List<ExpandModel> modes = new ArrayList<>();
        modes.add(getQQModel());
        modes.add(getWXModel());
        modes.add(getQZoneModel());
        modes.add(getWBModel());
        return modes;
    }
    /**
     * @param userId 显示删除或者举报
     * 自己显示删除
     * 别人显示举报
     * @return
     */
    public static List<ExpandModel> getCommonModes(int userId) {
        List<ExpandModel> modes = new ArrayList<>();

        modes.add(getCardModel());
        modes.add(getQQModel());
        modes.add(getWXModel());
        modes.add(getWXFriendsModel());
        modes.add(getQZoneModel());
        modes.add(getWBModel());
        modes.add(getCopyUrlModel());
        // Uses the same owner test as geModesByUser, but the owner gets delete instead of block.
        // For example, userId 0 still yields report.
        if (userId!=0&&userId == UserUtils.getUserId()) {
            //自己
            modes.add(getDeleteModel());
        } else {
            //别人
            modes.add(getReportModel());
        }
        return modes;
    }


    /**
     * Builds the same list as getCommonModes(int) when the caller has already decided ownership:
     * true appends delete, false appends report.
     */
    public static List<ExpandModel> getCommonModes(boolean isSelf) {

        List<ExpandModel> modes = new ArrayList<>();

        modes.add(getCardModel());
        modes.add(getQQModel());
        modes.add(getWXModel());
        modes.add(getWXFriendsModel());
        modes.add(getQZoneModel());
        modes.add(getWBModel());
        modes.add(getCopyUrlModel());
        if (!isSelf) {
            //别人
            modes.add(getReportModel());
        } else {
            //自己
            modes.add(getDeleteModel());
        }

        return modes;
    }

}
