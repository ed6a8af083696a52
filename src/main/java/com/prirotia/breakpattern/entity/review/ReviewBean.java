package com.prirotia.breakpattern.entity.review;

/**
 * 消息回复的评论
 */
public class ReviewBean {
}
