/*
 * Event carrying an int flag, which is 1 from getRefreshEvent and 2 from getPauseMusicEvent; the
 * private constructor leaves these factories as the only way to create it.
 */
package com.prirotia.breakpattern.event;

public class HomeRecommendRefresh {

    public int flag = 0;

    private HomeRecommendRefresh(int flag) {
        this.flag = flag;
    }

    //刷新推荐页数据
    public static HomeRecommendRefresh getRefreshEvent(){
        return new HomeRecommendRefresh(1);
    }
    //暂停播放音乐
    public static HomeRecommendRefresh getPauseMusicEvent(){
        return new HomeRecommendRefresh(2);
    }


}
