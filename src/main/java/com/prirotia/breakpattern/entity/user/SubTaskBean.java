/*
 * Holds one subtask of a level task, with its reward-received flag and a progress counter. The
 * reward flag is the only field with a setter, so it is the piece callers change locally.
 */
package com.prirotia.breakpattern.entity.user;

/**
 * 等级任务中的子任务
 */
public class SubTaskBean {

    private int id;
    private String title;
    private String describe;
    private String icon;
    private String go;
    private boolean hasReceiveReward;
    private ProgressBean progress;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getIcon() {
        return icon;
    }

    public String getGo() {
        return go;
    }

    public boolean isHasReceiveReward() {
        return hasReceiveReward;
    }

    public void setHasReceiveReward(boolean hasReceiveReward) {
        this.hasReceiveReward = hasReceiveReward;
    }

    public ProgressBean getProgress() {
        return progress;
    }

    public static class ProgressBean {

        private int current;
        private int total;

        /**
         * A subtask counts as complete once current reaches or passes total. So 3 of 3 and 4 of 3
         * both count, and a total of 0 is complete from the start.
         */
        public boolean isComplete() {
            return current >= total;
        }
    }
}
