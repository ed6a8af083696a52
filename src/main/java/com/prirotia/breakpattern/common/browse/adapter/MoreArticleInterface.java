/*
 * Data for the trailing more cell: a topic cover image and a count that MoreArticleAdapter shows
 * after a plus sign.
 */
package com.prirotia.breakpattern.common.browse.adapter;

/**
 * 同系列文章列表末尾“更多”格子的数据
 */
public interface MoreArticleInterface {
    String getTopicCover();

    int getLastCont();
}
