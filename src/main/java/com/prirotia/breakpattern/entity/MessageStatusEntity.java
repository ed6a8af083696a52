/*
 * Response wrapper carrying unread counts for likes, comments, notifications and letters, plus
 * flags for fans, followed posts and tasks. hasNavMessage sums the four counts. hasMessage
 * combines that sum with the fans flag and the nested task state. KbTaskStateBean reports pending
 * task rewards, and its getActivityTaskHasNew returns an empty list in place of null so callers
 * can test isEmpty directly.
 */
package com.prirotia.breakpattern.entity;

import com.prirotia.breakpattern.base.BaseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * 未读消息与任务状态
 */
public class MessageStatusEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int zanNotReadCount;
        private int commentNotReadCount;
        private int systemMsgNotReadCount;
        private int letterNotReadCount;
        private boolean fansReadState;
        private boolean hasNewArticleByConcern;
        private KbTaskStateBean kbTaskState;

        public boolean isFansReadState() {
            return fansReadState;
        }

        public boolean isHasNewArticleByConcern() {
            return hasNewArticleByConcern;
        }

        public KbTaskStateBean getKbTaskState() {
            return kbTaskState;
        }

        /** 消息页（赞、评论、通知、私信）有未读 */
        public boolean hasNavMessage() {
            // Example: counts 0, 2, 0, 0 sum to 2, which gives true; all zeros give false.
            return zanNotReadCount + commentNotReadCount + systemMsgNotReadCount + letterNotReadCount > 0;
        }

        /** 任何一处有新消息 */
        public boolean hasMessage() {
            // A false fansReadState counts as a new message, and a null kbTaskState adds nothing.
            // hasNewArticleByConcern is not part of this check.
            return hasNavMessage() || !fansReadState || (kbTaskState != null && kbTaskState.hasMessage());
        }

        public static class KbTaskStateBean {

            private boolean noviceTaskHasNew;
            private boolean dailyTaskHasNew;
            private boolean upTaskHasNew;
            private List<Integer> activityTaskHasNew;

            public boolean isNoviceTaskHasNew() {
                return noviceTaskHasNew;
            }

            public boolean isDailyTaskHasNew() {
                return dailyTaskHasNew;
            }

            public boolean isUpTaskHasNew() {
                return upTaskHasNew;
            }

            public List<Integer> getActivityTaskHasNew() {
                // When the field is null, a new empty list is returned on each call, so adding to
                // it does not change the stored field.
                return activityTaskHasNew == null ? new ArrayList<Integer>() : activityTaskHasNew;
            }

            /** 有未领取的任务奖励 */
            public boolean hasMessage() {
                // Example: all three flags false and an activity list of [3] gives true, because
                // the list is not empty.
                return noviceTaskHasNew || dailyTaskHasNew || upTaskHasNew || !getActivityTaskHasNew().isEmpty();
            }
        }
    }
}
