/*
 * Builds the fixed set of filter groups for the review screen. Each group is a title, a tag naming
 * its request parameter, and a list of ReviewNavItemModel choices. getNavData assembles eleven
 * groups in a set order from private factory methods, and insertUserModel can later add a reviewer
 * group built from admin users at position 7. The four time groups carry no tag and no choices,
 * and selectModel and dateModel are left for callers to fill with the chosen item or date.
 */
package com.prirotia.breakpattern.entity.user;

import java.util.ArrayList;
import java.util.List;

public class ReviewNavModel {
    /**
     * Parameter name this group filters on, matching a ReviewNavItemModel tag constant. It is null
     * for the time groups.
     */
    private String tag;
    private String myselfName;
    private List<ReviewNavItemModel> datas;
    private String dateModel;
    /**
     * Choice currently picked in this group, null until a caller sets it.
     */
    private ReviewNavItemModel selectModel;

    public String getMyselfName() {
        return myselfName;
    }

    public void setMyselfName(String myselfName) {
        this.myselfName = myselfName;
    }

    public ReviewNavItemModel getSelectModel() {
        return selectModel;
    }

    public void setSelectModel(ReviewNavItemModel selectModel) {
        this.selectModel = selectModel;
    }

    public List<ReviewNavItemModel> getDatas() {
        // Lazily creates an empty list, so callers never get null and may add to the returned list
        // directly.
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        return datas;
    }

    public void setDatas(List<ReviewNavItemModel> datas) {
        this.datas = datas;
    }

    public String getDateModel() {
        return dateModel;
    }

    public void setDateModel(String dateModel) {
        this.dateModel = dateModel;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The order fixes the indices: 0 order, 1 source, 2 recommend, 3 top, 4 state, 5 content, 6
     * grid, and 7 to 10 the create and update time groups. insertUserModel relies on this when it
     * places the reviewer group at 7, right after grid. Each call builds new objects, so
     * selections made in one list do not reach another.
     */
    public static List<ReviewNavModel> getNavData() {
        List<ReviewNavModel> reviewNavModels = new ArrayList<>();
        ReviewNavModel orderModel = getOrderModel();
        reviewNavModels.add(orderModel);
        ReviewNavModel fromModel = getFromModel();
        reviewNavModels.add(fromModel);
        ReviewNavModel recommendModel = getRecommendModel();
        reviewNavModels.add(recommendModel);
        ReviewNavModel topModel = getTopModel();
        reviewNavModels.add(topModel);
        ReviewNavModel stateModel = getStateModel();
        reviewNavModels.add(stateModel);
        ReviewNavModel contentModel = getContentModel();
        reviewNavModels.add(contentModel);
        ReviewNavModel gridModel = getGridModel();
        reviewNavModels.add(gridModel);
        ReviewNavModel createStartModel = getCreateStartModel();
        reviewNavModels.add(createStartModel);
        ReviewNavModel createEndModel = getCreateEndModel();
        reviewNavModels.add(createEndModel);
        ReviewNavModel updateStartModel = getUpdateStartModel();
        reviewNavModels.add(updateStartModel);
        ReviewNavModel updateEndModel = getUpdateEndModel();
        reviewNavModels.add(updateEndModel);
        return reviewNavModels;
    }

    //排序状态
    private static ReviewNavModel getOrderModel() {
        // Descending comes first with flag1 true and ascending second with false, matching the
        // desc parameter.
        ReviewNavModel orderModel = new ReviewNavModel();
        orderModel.setMyselfName("排序");
        orderModel.setTag(ReviewNavItemModel.ORDER_TAG);
        List<ReviewNavItemModel> orderItems = new ArrayList<>();
        ReviewNavItemModel orderItem = new ReviewNavItemModel("降序", true, ReviewNavItemModel.ORDER_TAG);
        orderItems.add(orderItem);
        orderItem = new ReviewNavItemModel("升序", false, ReviewNavItemModel.ORDER_TAG);
        orderItems.add(orderItem);
        orderModel.setDatas(orderItems);
        return orderModel;
    }

    //来源
    private static ReviewNavModel getFromModel() {
        ReviewNavModel fromModel = new ReviewNavModel();
        fromModel.setMyselfName("来源");
        fromModel.setTag(ReviewNavItemModel.FROM_TAG);
        List<ReviewNavItemModel> fromItems = new ArrayList<>();
        // Robot maps to isRobot true and user maps to false.
        ReviewNavItemModel fromItem = new ReviewNavItemModel("机器人", true, ReviewNavItemModel.FROM_TAG);
        fromItems.add(fromItem);
        fromItem = new ReviewNavItemModel("用户", false, ReviewNavItemModel.FROM_TAG);
        fromItems.add(fromItem);
        fromModel.setDatas(fromItems);
        return fromModel;
    }

    //推荐状态
    private static ReviewNavModel getRecommendModel() {
        ReviewNavModel recommendModel = new ReviewNavModel();
        recommendModel.setMyselfName("推荐到首页");
        recommendModel.setTag(ReviewNavItemModel.RECOMMEND_TAG);
        List<ReviewNavItemModel> recommendItems = new ArrayList<>();
        // The unprocessed choice has a null flag1, meaning no recommendation value at all,
        // alongside the false and true choices.
        ReviewNavItemModel recommendItem = new ReviewNavItemModel("未处理", null, ReviewNavItemModel.RECOMMEND_TAG);
        recommendItems.add(recommendItem);
        recommendItem = new ReviewNavItemModel("不推荐", false, ReviewNavItemModel.RECOMMEND_TAG);
        recommendItems.add(recommendItem);
        recommendItem = new ReviewNavItemModel("已推荐", true, ReviewNavItemModel.RECOMMEND_TAG);
        recommendItems.add(recommendItem);
        recommendModel.setDatas(recommendItems);
        return recommendModel;
    }

    //置顶状态
    private static ReviewNavModel getTopModel() {
        ReviewNavModel topModel = new ReviewNavModel();
        topModel.setMyselfName("置顶状态");
        topModel.setTag(ReviewNavItemModel.TOP_TAG);
        List<ReviewNavItemModel> topItems = new ArrayList<>();
        // Not pinned is false and pinned is true, listed in that order.
        ReviewNavItemModel topItem = new ReviewNavItemModel("未置顶", false, ReviewNavItemModel.TOP_TAG);
        topItems.add(topItem);
        topItem = new ReviewNavItemModel("已置顶", true, ReviewNavItemModel.TOP_TAG);
        topItems.add(topItem);
        topModel.setDatas(topItems);
        return topModel;
    }

    //帖子状态
    private static ReviewNavModel getStateModel() {
        ReviewNavModel stateModel = new ReviewNavModel();
        stateModel.setMyselfName("帖子状态");
        stateModel.setTag(ReviewNavItemModel.STATE_TAG);
        List<ReviewNavItemModel> stateItems = new ArrayList<>();
        // The all choice has a null Integer, and the String in the second position selects the
        // Integer constructor. The remaining states are codes 0 to 6.
        ReviewNavItemModel stateItem = new ReviewNavItemModel(null, "全部", ReviewNavItemModel.STATE_TAG);
        stateItems.add(stateItem);
        stateItem = new ReviewNavItemModel(0, "第三方待检测", ReviewNavItemModel.STATE_TAG);
        stateItems.add(stateItem);
        stateItem = new ReviewNavItemModel(1, "第三方检测中", ReviewNavItemModel.STATE_TAG);
        stateItems.add(stateItem);
        stateItem = new ReviewNavItemModel(2, "第三方检测通过", ReviewNavItemModel.STATE_TAG);
        stateItems.add(stateItem);
        stateItem = new ReviewNavItemModel(3, "第三方检测未通过", ReviewNavItemModel.STATE_TAG);
        stateItems.add(stateItem);
        stateItem = new ReviewNavItemModel(4, "第三方检测结果不确定", ReviewNavItemModel.STATE_TAG);
        stateItems.add(stateItem);
        stateItem = new ReviewNavItemModel(5, "管理员审核通过", ReviewNavItemModel.STATE_TAG);
        stateItems.add(stateItem);
        stateItem = new ReviewNavItemModel(6, "管理员审核不通过", ReviewNavItemModel.STATE_TAG);
        stateItems.add(stateItem);
        stateModel.setDatas(stateItems);
        return stateModel;
    }

    //内容
    private static ReviewNavModel getContentModel() {
        ReviewNavModel contentModel = new ReviewNavModel();
        contentModel.setMyselfName("内容");
        contentModel.setTag(ReviewNavItemModel.ARTICLE_TYPE_TAG);
        List<ReviewNavItemModel> contentItems = new ArrayList<>();
        // Article types are codes 0 to 3, after the null all choice.
        ReviewNavItemModel contentItem = new ReviewNavItemModel(null, "全部", ReviewNavItemModel.ARTICLE_TYPE_TAG);
        contentItems.add(contentItem);
        contentItem = new ReviewNavItemModel(0, "文字", ReviewNavItemModel.ARTICLE_TYPE_TAG);
        contentItems.add(contentItem);
        contentItem = new ReviewNavItemModel(1, "图片", ReviewNavItemModel.ARTICLE_TYPE_TAG);
        contentItems.add(contentItem);
        contentItem = new ReviewNavItemModel(2, "视频", ReviewNavItemModel.ARTICLE_TYPE_TAG);
        contentItems.add(contentItem);
        contentItem = new ReviewNavItemModel(3, "语音", ReviewNavItemModel.ARTICLE_TYPE_TAG);
        contentItems.add(contentItem);
        contentModel.setDatas(contentItems);
        return contentModel;
    }

    //格子大小
    private static ReviewNavModel getGridModel() {
        ReviewNavModel gridModel = new ReviewNavModel();
        gridModel.setMyselfName("格子大小");
        gridModel.setTag(ReviewNavItemModel.GRID_TAG);
        List<ReviewNavItemModel> gridItems = new ArrayList<>();
        // Grid codes are not contiguous: 1 to 6, then 11 to 13. The label gives the size shown to
        // the user.
        ReviewNavItemModel gridItem = new ReviewNavItemModel(null, "全部", ReviewNavItemModel.GRID_TAG);
        gridItems.add(gridItem);
        gridItem = new ReviewNavItemModel(1, "1x1", ReviewNavItemModel.GRID_TAG);
        gridItems.add(gridItem);
        gridItem = new ReviewNavItemModel(2, "2x2", ReviewNavItemModel.GRID_TAG);
        gridItems.add(gridItem);
        gridItem = new ReviewNavItemModel(3, "1x2", ReviewNavItemModel.GRID_TAG);
        gridItems.add(gridItem);
        gridItem = new ReviewNavItemModel(4, "1x3", ReviewNavItemModel.GRID_TAG);
        gridItems.add(gridItem);
        gridItem = new ReviewNavItemModel(5, "3x1", ReviewNavItemModel.GRID_TAG);
        gridItems.add(gridItem);
        gridItem = new ReviewNavItemModel(6, "3x2", ReviewNavItemModel.GRID_TAG);
        gridItems.add(gridItem);
        gridItem = new ReviewNavItemModel(11, "3x3", ReviewNavItemModel.GRID_TAG);
        gridItems.add(gridItem);
        gridItem = new ReviewNavItemModel(12, "2x1", ReviewNavItemModel.GRID_TAG);
        gridItems.add(gridItem);
        gridItem = new ReviewNavItemModel(13, "2x3", ReviewNavItemModel.GRID_TAG);
        gridItems.add(gridItem);
        gridModel.setDatas(gridItems);
        return gridModel;
    }

    //开始时间
    private static ReviewNavModel getCreateStartModel() {
        // Time groups get a title and an empty list but no tag, so the date has to be chosen
        // elsewhere.
        ReviewNavModel model = new ReviewNavModel();
        model.setMyselfName("发布开始时间");
        model.setDatas(new ArrayList<>());
        return model;
    }

    //结束时间
    private static ReviewNavModel getCreateEndModel() {
        ReviewNavModel model = new ReviewNavModel();
        model.setMyselfName("发布结束时间");
        model.setDatas(new ArrayList<>());
        return model;
    }

    //开始时间
    private static ReviewNavModel getUpdateStartModel() {
        // Update-time groups follow the same shape: a title, empty choices and no tag.
        ReviewNavModel model = new ReviewNavModel();
        model.setMyselfName("修改开始时间");
        model.setDatas(new ArrayList<>());
        return model;
    }

    //结束时间
    private static ReviewNavModel getUpdateEndModel() {
        ReviewNavModel model = new ReviewNavModel();
        model.setMyselfName("修改结束时间");
        model.setDatas(new ArrayList<>());
        return model;
    }

    /**
     * Builds a reviewer group. Its first choice is all, with a null id, followed by one choice for
     * each admin, with the admin's id as the Integer value and the admin name as the label. A null
     * or empty admin list still yields the group, with only the all choice. The group is inserted
     * into the passed list itself at index 7, shifting later groups right, and that same list is
     * returned. The list needs at least seven groups, or add throws IndexOutOfBoundsException.
     */
    public static List<ReviewNavModel> insertUserModel(List<ReviewNavModel> datas, List<AdminUserEntity.DataBean> list) {
        ReviewNavModel model = new ReviewNavModel();
        model.setMyselfName("审核人");
        model.setTag(ReviewNavItemModel.ADMIN_TAG);
        List<ReviewNavItemModel> contentItems = new ArrayList<>();
        ReviewNavItemModel contentItem = new ReviewNavItemModel(null, "全部", ReviewNavItemModel.ADMIN_TAG);
        contentItems.add(contentItem);
        if (list != null && list.size() != 0) {
            for (AdminUserEntity.DataBean dataBean : list) {
                contentItem = new ReviewNavItemModel(dataBean.getId(), dataBean.getAdminName(), ReviewNavItemModel.ADMIN_TAG);
                contentItems.add(contentItem);
            }
        }
        model.setDatas(contentItems);
        // On a getNavData list, index 7 puts the reviewer group between the grid group and the
        // first time group.
        datas.add(7, model);
        return datas;
    }
}
