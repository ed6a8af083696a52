/*
 * Video player that, when playback completes on its own, tries to start an ad slot and otherwise
 * shows the end page. The adSuccess flag, set by the listeners in this package, and the private ad
 * context decide which happens. While an ad is showing, a delayed message to the handler ends it.
 * Pending messages are dropped when the view detaches.
 */
package com.prirotia.breakpattern.ui.play.voide;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.prirotia.breakpattern.R;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContext;
import com.baidu.mobads.interfaces.IXAdManager;
import com.baidu.mobads.interfaces.IXAdProd;

/**
 * 1、包含百度广告
 * 2、视频播放完毕后播放百度广告
 */
public class ElasticAdVideoPlayer extends ElasticVideoPlayer2 {

    private RelativeLayout baiduAdHolderView;
    private IXAdManager mBaiduAdManager = null;
    private IXAdContext mBaiduAdContext = null;
    boolean adSuccess = false;
    private IXAdProd slot;

    /**
     * Ignores the message code, so any message ends the ad. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (null != mBaiduAdContext) {
                mBaiduAdContext.setContentVideoState(IXAdConstants4PDK.VideoState.COMPLETED);
                getBaiduAdHolderView().setVisibility(GONE);
                if (null != slot && slot.getSlotState() == IXAdConstants4PDK.SlotState.PLAYING) {
                    slot.stop();
                }
                showEndPage();
            }
            return false;
        }
    });


    public ElasticAdVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ElasticAdVideoPlayer(Context context) {
        super(context);
    }

    public ElasticAdVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void init(Context context) {
        super.init(context);
        baiduAdHolderView = findViewById(R.id.baiduAdHolderView);
        initBaiduAdSDK();
    }

    /**
     * 启动全屏幕
     *
     * @param actionBar 是否有actionBar，有的话需要隐藏，
     * @param statusBar 是否有状态栏，有的话需要隐藏
     */
    @Override
    public ElasticAdVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The fullscreen player is a separate instance, so its ad holder view is looked up in its
        // own layout. getBaiduAdHolderView reads it through getCurrentPlayer.
        ElasticAdVideoPlayer player = (ElasticAdVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        //绑定百度广告
        player.baiduAdHolderView = player.findViewById(R.id.baiduAdHolderView);
        return player;
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        //视频播放完毕，播放广告
        showAdVideo();
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        initBaiduAdSDK();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //移出消息
        if (handler != null) {
            // Drops the delayed end-of-ad message so it cannot hide views or show the end page
            // after the view has left the window.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void initBaiduAdSDK() {
    }


    protected void showAdVideo() {
        // If there is no context, the ad has not loaded, or the slot lookup returns null, this
        // falls through to showing the end page directly.
        if (mBaiduAdContext != null && adSuccess) {
            slot = mBaiduAdContext.getSlotById("6112809");
            if (slot != null) {
                slot.start();
                return;
            }
        }
        showEndPage();
    }

    @Override
    public ElasticAdVideoPlayer getCurrentPlayer() {
        return (ElasticAdVideoPlayer) super.getCurrentPlayer();
    }

    public RelativeLayout getBaiduAdHolderView() {
        return getCurrentPlayer().baiduAdHolderView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_elastic_ad;
    }
}
