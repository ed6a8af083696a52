/*
 * One sub-task of an activity, holding a title, progress, a claim flag, and a reward string that
 * may be JSON or plain text.
 */
package com.prirotia.breakpattern.entity.coin;

import com.prirotia.breakpattern.entity.user.SubTaskBean;
import com.prirotia.breakpattern.utils.GsonUtils;

/**
 * 活动中的子任务，reward 为奖励的 JSON（RewardBean）或文字
 */
public class TaskSubBean {

    private int id;
    private String title;
    private boolean hasReceiveReward;
    private SubTaskBean.ProgressBean progress;
    private String reward;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasReceiveReward() {
        return hasReceiveReward;
    }

    public void setHasReceiveReward(boolean hasReceiveReward) {
        this.hasReceiveReward = hasReceiveReward;
    }

    public SubTaskBean.ProgressBean getProgress() {
        return progress;
    }

    public String getReward() {
        return reward;
    }

    /** reward 不是 RewardBean 的 JSON 时为 null */
    public RewardBean getRewardBean() {
        // Only a string whose trimmed form starts with a brace is passed to GsonUtils.json2bean.
        // Plain text returns null instead of reaching the parser. Each call parses the string
        // again.
        if (reward == null || !reward.trim().startsWith("{")) {
            return null;
        }
        return GsonUtils.json2bean(reward, RewardBean.class);
    }
}
