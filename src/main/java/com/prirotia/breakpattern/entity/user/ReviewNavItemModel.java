/*
 * Describes one choice in a review filter group: a display name, a value, a tag naming the request
 * parameter it sets, and a selected flag. The tag constants match the parameter names that
 * ReviewModel sends. The constructor that built the item decides whether the value lives in flag
 * (Integer) or flag1 (Boolean), and isInt records which one.
 */
package com.prirotia.breakpattern.entity.user;

//筛选状态Model
public class ReviewNavItemModel {

    //标识 排序
    public static final String ORDER_TAG = "desc";
    //标识 文章来源
    public static final String FROM_TAG = "isRobot";
    //标识 文章状态
    public static final String STATE_TAG = "state";
    //标识 文章类型
    public static final String ARTICLE_TYPE_TAG = "type";
    //标识 是否置顶
    public static final String TOP_TAG = "isTop";
    //标识 是否推荐
    public static final String RECOMMEND_TAG = "toIndex";
    //标识 开始时间
    public static final String CREATE_START_TAG = "createTimeStart";
    //标识 格子大小
    public static final String GRID_TAG = "gridId";
    //标识 审核人
    public static final String ADMIN_TAG = "auditAdminId";
    /**
     * Integer-valued item. The nav data uses a null flag for the "all" choice.
     */
    public ReviewNavItemModel(Integer flag, String name, String tag) {
        this.name = name;
        this.flag = flag;
        this.tag = tag;
        isInt = true;
    }

    /**
     * Boolean-valued item, so isInt keeps its false default.
     */
    public ReviewNavItemModel(String name, Boolean flag1, String tag) {
        this.name = name;
        this.flag1 = flag1;
        this.tag = tag;
    }

    private Integer flag;
    private String name;
    private Boolean flag1;
    private boolean isInt = false;
    /**
     * Selection state, false until setSelect is called.
     */
    private boolean select = false;
    private String tag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public Boolean getFlag1() {
        return flag1;
    }

    public void setFlag1(Boolean flag1) {
        this.flag1 = flag1;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isInt() {
        return isInt;
    }

    public void setInt(boolean anInt) {
        isInt = anInt;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
