package com.prirotia.breakpattern.ui.play.music.home;

/**
 * 描述：首页的音频播放器
 */
public interface HomeMusicListener {
    /**
     * 点击播放器
     * @param musicPlayer
     * @param musicModel
     */
    void onClickPlayer(HomeMusicPlayer musicPlayer , HomeMusicModel musicModel);
    /**
     * 关闭播放器
     */
    void onClosePlayer(HomeMusicPlayer homeMusicPlayer);

    /**
     * 播放器移动到浮窗
     * @param musicPlayer
     */
    void onHideToWindow(HomeMusicPlayer musicPlayer);

    /**
     * 浮窗隐藏
     * @param musicPlayer
     */
    void onShowToWindow(HomeMusicPlayer musicPlayer);

}
