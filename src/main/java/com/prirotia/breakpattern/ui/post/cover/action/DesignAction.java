package com.prirotia.breakpattern.ui.post.cover.action;

//设计操作
public interface DesignAction {

}
