/*
 * Generic event for toggling follow, like and share actions on different kinds of target. The key
 * constant names the kind of target, state holds STATE_CONCERN or STATE_CANCEL, and t holds the
 * target object. The static factories fix the key, and getShareArticleEvent also fixes the state.
 * The factories build raw ConcernEvent instances, so the payload type is not checked when the
 * event is created.
 */
package com.prirotia.breakpattern.entity.event;

public class ConcernEvent<T> {

    public static final String KEY_LIKE_COMMENT = "LIKE_COMMENT";
    public static final String KEY_LIKE_ARTICLE = "LIKE_ARTICLE";
    public static final String KEY_CONCERN_ARTICLE = "KEY_CONCERN_ARTICLE";
    public static final String KEY_SHARE_ARTICLE = "KEY_SHARE_ARTICLE";
    public static final String KEY_TOPIC = "TOPIC";
    public static final String KEY_USER = "USER";
    /**
     * The only two state values the class defines, used by getShareArticleEvent and offered to
     * callers of the other factories.
     */
    public static final int STATE_CONCERN = 1;
    public static final int STATE_CANCEL = 0;
    private String key;
    /**
     * 0:取消 1:关注
     **/
    private int state;
    private T t;
    /**
     * Stays 0 when the three-argument constructor is used, so a position of 0 can mean either the
     * first item or that no position was given.
     */
    private int position;

    public ConcernEvent(String key, int state, T t) {
        this.key = key;
        this.state = state;
        this.t = t;
    }

    public ConcernEvent(String key, int state, T t, int position) {
        this.key = key;
        this.state = state;
        this.t = t;
        this.position = position;
    }

    /**
     * Only the topic event and the four-argument user event carry a list position; the other
     * factories use the constructor without one.
     */
    public static <A> ConcernEvent getTopicEvent(int state, A data, int position) {
        return new ConcernEvent(KEY_TOPIC, state, data, position);
    }

    public static <Q> ConcernEvent getUserEvent(int state, Q data, int position) {
        return new ConcernEvent(KEY_USER, state, data, position);
    }

    public static <Q> ConcernEvent getUserEvent(int state, Q data) {
        return new ConcernEvent(KEY_USER, state, data);
    }

    public static <Q> ConcernEvent getLikeArticleEvent(int state, Q data) {
        return new ConcernEvent(KEY_LIKE_ARTICLE, state, data);
    }

    /**
     * Takes no state argument, because a share is always reported with STATE_CONCERN (1).
     */
    public static <Q> ConcernEvent getShareArticleEvent(Q data) {
        return new ConcernEvent(KEY_SHARE_ARTICLE, STATE_CONCERN, data);
    }

    public static <Q> ConcernEvent getLikeCommentEvent(int state, Q data) {
        return new ConcernEvent(KEY_LIKE_COMMENT, state, data);
    }

    public static <Q> ConcernEvent getConcernArticleEvent(int state, Q data) {
        return new ConcernEvent(KEY_CONCERN_ARTICLE, state, data);
    }

    public String getKey() {
        return key;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns the payload typed as T; for events built by the raw factories, the cast to T happens
     * only at the caller.
     */
    public T getData() {
        return t;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "ConcernEvent{" +
                "key='" + key + '\'' +
                ", state=" + state +
                ", t=" + t.toString() +
                ", position=" + position +
                '}';
    }
}
