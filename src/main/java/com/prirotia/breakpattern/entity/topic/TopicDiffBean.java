/*
 * Collects two lists of TopicTypeBean, one filled through addLocalData and the other through
 * addNetData. change reports whether either list received anything.
 */
package com.prirotia.breakpattern.entity.topic;

import java.util.ArrayList;
import java.util.List;

//标签变更
public class TopicDiffBean {

    List<TopicTypeBean> localData;

    List<TopicTypeBean> netData;

    public TopicDiffBean() {
        localData = new ArrayList<>();
        netData = new ArrayList<>();
    }

    public List<TopicTypeBean> getLocalData() {
        return localData;
    }

    public void addLocalData(TopicTypeBean topicTypeBean) {
        localData.add(topicTypeBean);
    }

    public List<TopicTypeBean> getNetData() {
        return netData;
    }

    public void addNetData(TopicTypeBean topicTypeBean) {
        netData.add(topicTypeBean);
    }

    // 有变化返回true
    public boolean change() {
        // Returns true as soon as either list has one entry, and false only when both are empty.
        return localData.size() != 0 || netData.size() != 0;
    }
}
