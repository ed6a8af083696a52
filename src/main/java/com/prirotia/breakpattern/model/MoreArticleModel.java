/*
 * Mutable holder for a cover string, an int named lastCont and a topic id, implementing
 * MoreArticleInterface; all three are set in the constructor and can be changed through setters.
 */
package com.prirotia.breakpattern.model;

import com.prirotia.breakpattern.common.browse.adapter.MoreArticleInterface;

public class MoreArticleModel implements MoreArticleInterface {
    private String topicCover;
    private int lastCont;
    private int topicId;

    /**
     * No value is checked, so a null cover is stored as given.
     */
    public MoreArticleModel(String topicCover, int lastCont, int topicId) {
        this.topicCover = topicCover;
        this.lastCont = lastCont;
        this.topicId = topicId;
    }

    public String getTopicCover() {
        return topicCover;
    }

    public void setTopicCover(String topicCover) {
        this.topicCover = topicCover;
    }

    public int getLastCont() {
        return lastCont;
    }

    public void setLastCont(int lastCont) {
        this.lastCont = lastCont;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
