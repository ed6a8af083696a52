/*
 * Holds one group of level tasks read from a response: display text, an icon, a link and the list
 * of SubTaskBean items shown under it. Every field is read-only from outside.
 */
package com.prirotia.breakpattern.entity.user;

import java.util.List;

/**
 * 等级任务分组
 */
public class TaskBean {

    private String title;
    private String describe;
    private String icon;
    private String linkUrl;
    private List<SubTaskBean> subTask;

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getIcon() {
        return icon;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<SubTaskBean> getSubTask() {
        return subTask;
    }

}
