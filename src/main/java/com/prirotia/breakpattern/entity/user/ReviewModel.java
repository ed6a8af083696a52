/*
 * Collects filter settings for the audit list and turns them into an HTTP request description.
 * Setters store the values. getRequestModel then asks getFilterModel for a builder holding only
 * the filters that are set, adds the audit list URL and the page index, and builds the result. The
 * builder is rebuilt from the fields on every call, so changing a filter between calls changes the
 * next request.
 */
package com.prirotia.breakpattern.entity.user;

import android.text.TextUtils;

import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.module_lib.common.contans.UrlConstant;

//提交筛选审核列表参数Model
public class ReviewModel {

    private String articleId;
    private Integer auditAdminId;
    private String createTimeEnd;
    private String createTimeStart;
    /**
     * Boxed fields such as desc use null for no filter, so false is a real filter value and is
     * sent.
     */
    private Boolean desc;
    private Integer gridId;
    private Boolean isRobot;
    private Boolean isTop;
    private String key;
    /**
     * Page size. It defaults to 10 and is sent on every request, even when set to zero.
     */
    private int num = 10;
    private Integer state;
    private Boolean toIndex;
    private Integer type;
    private String updateTimeEnd;
    private String updateTimeStart;
    /**
     * A primitive, so zero stands for unset and the userId parameter is left out.
     */
    private int userId;

    public ReviewModel() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Boolean getRobot() {
        return isRobot;
    }

    public void setRobot(Boolean robot) {
        isRobot = robot;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Boolean getToIndex() {
        return toIndex;
    }

    public void setToIndex(Boolean toIndex) {
        this.toIndex = toIndex;
    }

    public Boolean getTop() {
        return isTop;
    }

    public void setTop(Boolean top) {
        isTop = top;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getGridId() {
        return gridId;
    }

    public void setGridId(Integer gridId) {
        this.gridId = gridId;
    }

    public Integer getAuditAdminId() {
        return auditAdminId;
    }

    public void setAuditAdminId(Integer auditAdminId) {
        this.auditAdminId = auditAdminId;
    }

    public String getCreateTimeStart() {
        return createTimeStart;
    }

    public void setCreateTimeStart(String createTimeStart) {
        this.createTimeStart = createTimeStart;
    }

    public String getCreateTimeEnd() {
        return createTimeEnd;
    }

    public void setCreateTimeEnd(String createTimeEnd) {
        this.createTimeEnd = createTimeEnd;
    }

    public String getUpdateTimeStart() {
        return updateTimeStart;
    }

    public void setUpdateTimeStart(String updateTimeStart) {
        this.updateTimeStart = updateTimeStart;
    }

    public String getUpdateTimeEnd() {
        return updateTimeEnd;
    }

    public void setUpdateTimeEnd(String updateTimeEnd) {
        this.updateTimeEnd = updateTimeEnd;
    }

    public Boolean getDesc() {
        return desc;
    }

    public void setDesc(Boolean desc) {
        this.desc = desc;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Adds one parameter for each filter that is set and skips the rest, so the server sees only
     * the chosen filters. key and articleId are skipped when null or empty, userId when zero, and
     * the other fields only when null, so an empty time string is still sent. Boolean values go
     * out as "true" or "false". For example, key "abc" and state 2 with nothing else set gives
     * key=abc, state=2, num=10.
     */
    private HttpInfo.Builder getFilterModel() {
        HttpInfo.Builder builder = HttpInfo.BuilderHead();
        if (!TextUtils.isEmpty(key)) {
            builder.addParam("key", key == null ? "" : key);
        }
        if (!TextUtils.isEmpty(articleId)) {
            builder.addParam("articleId", articleId);
        }
        if (userId != 0) {
            builder.addParam("userId", "" + userId);
        }

        if (isRobot != null) {
            builder.addParam("isRobot", isRobot.toString());
        }

        if (state != null) {
            builder.addParam("state", "" + state);
        }

        if (toIndex != null) {
            builder.addParam("toIndex", toIndex.toString());
        }

        if (isTop != null) {
            builder.addParam("isTop", isTop.toString());
        }

        if (type != null) {
            builder.addParam("type", type.toString());
        }

        if (gridId != null) {
            builder.addParam("gridId", gridId.toString());
        }
        if (auditAdminId != null) {
            builder.addParam("auditAdminId", auditAdminId.toString());
        }

        if (createTimeStart != null) {
            builder.addParam("createTimeStart", createTimeStart);
        }
        if (createTimeEnd != null) {
            builder.addParam("createTimeEnd", createTimeEnd);
        }
        if (updateTimeStart != null) {
            builder.addParam("updateTimeStart", updateTimeStart);
        }
        if (updateTimeEnd != null) {
            builder.addParam("updateTimeEnd", updateTimeEnd);
        }
        if (desc != null) {
            builder.addParam("desc", desc.toString());
        }

        // Unlike every filter above, num is added unconditionally.
        builder.addParam("num", "" + num);
        return builder;
    }

    /**
     * index is the page value passed by the caller and is added after the filters. With index 3
     * and no filters set, the parameters are num=10 and index=3.
     */
    public HttpInfo getRequestModel(int index) {
        HttpInfo.Builder builder = getFilterModel();
        builder.setUrl(UrlConstant.URL_TO_AUDIT_LIST);
        builder.addParam("index", "" + index);
        return builder.build();
    }
}
