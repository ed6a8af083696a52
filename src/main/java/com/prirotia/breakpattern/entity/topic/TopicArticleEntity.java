package com.prirotia.breakpattern.entity.topic;

import com.prirotia.breakpattern.entity.search.ResultArticleEntity;

/** 话题下的文章列表：与搜索结果的文章列表同一结构 */
public class TopicArticleEntity extends ResultArticleEntity {
}
