package com.prirotia.breakpattern.event;

/**
 * 首页关注刷新事件
 */
public class HomeAttRefreshEvent {

}
