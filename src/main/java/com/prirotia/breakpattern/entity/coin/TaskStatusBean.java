/*
 * One novice or daily task with its claim code, name, reward amount in reword, and finish and
 * received flags.
 */
package com.prirotia.breakpattern.entity.coin;

/**
 * 新手/日常任务：code 为领取奖励时提交的任务码，taskType 0 日常 1 等级
 */
public class TaskStatusBean {

    private String code;
    private String name;
    private int reword;
    private boolean finish;
    private boolean hasReceived;
    private int taskType;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getReword() {
        return reword;
    }

    public boolean isFinish() {
        return finish;
    }

    public boolean isHasReceived() {
        return hasReceived;
    }

    /**
     * hasReceived and taskType are the only fields with setters, so a task can be marked as
     * claimed, or given a type, locally after it is read.
     */
    public void setHasReceived(boolean hasReceived) {
        this.hasReceived = hasReceived;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

}
