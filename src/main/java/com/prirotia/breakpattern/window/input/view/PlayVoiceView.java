/*
 * Shows one voice clip as a play button, an animated GIF that runs while playing, and a seconds
 * counter. Two callback paths drive the same visuals: PlayerCallback events from the
 * AudioPlayerManager wired in setUp, and ListVoice events from ListAudioManager, which tracks this
 * view by clip URL while attached and is asked to play it on a tap when no ClickListener is set.
 * Playing states swap the button to the pause icon and start the GIF. Pause, stop, finish and
 * error states swap it back to the play icon, and stop, finish and manager errors also reset the
 * counter to the full length. An optional PlayStateListener is told onPlaying or noPlay alongside
 * most of these changes.
 */
package com.prirotia.breakpattern.window.input.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.ui.play.ListVoice;
import com.prirotia.breakpattern.utils.ListAudioManager;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.prirotia.player.voice.bean.VoiceBean;
import com.prirotia.player.voice.connector.PlayerCallback;
import com.prirotia.player.voice.manager.AudioPlayerManager;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PlayVoiceView extends FrameLayout implements PlayerCallback, ListVoice {
    private final String TAG = "PlayVoiceView";
    ImageView iv_play;
    GifImageView iv_voice;
    TextView tv_time;
    GifDrawable playGif;
    /**
     * Clip being shown; time holds its length in milliseconds and is filled in by onGetMaxDuration
     * when it starts at 0.
     */
    VoiceBean bean;
    PlayStateListener stateListener;
    VaryControl control;
    AudioPlayerManager manager;
    public PlayVoiceView(@NonNull Context context) {
        this(context, null);

    }

    public PlayVoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayVoiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Points the manager at the clip and registers this view as its callback; a zero length
     * triggers an async prepare so the real length arrives through onGetMaxDuration. The counter
     * here uses integer division, so 5900 ms shows 5s, while onGetMaxDuration rounds the same
     * value to 6s. The view is then registered with ListAudioManager under the URL so list
     * playback can update it.
     */
    public void setUp(VoiceBean bean) {
        this.bean = bean;
        manager.setDataSource(bean.url);
        manager.setCallback(this);
        if(bean.time == 0) {
            manager.prepareAsync();
        }
        tv_time.setText(bean.time / 1000 + "s");
        if(bean != null && !TextUtils.isEmpty(bean.url)){
            ListAudioManager.getInstance().updateViewByTag(this,bean.url);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration with ListAudioManager under the clip URL follows the window lifecycle:
        // added on attach, removed on detach, and skipped when no bean or URL is set.
        if (bean != null && !TextUtils.isEmpty(bean.url)) {
            ListAudioManager.getInstance().updateViewByTag(this, bean.url);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bean != null && !TextUtils.isEmpty(bean.url)) {
            ListAudioManager.getInstance().deleteViewByTag(this, bean.url);
        }
    }

    /**
     * Starts the manager directly, without going through ListAudioManager.
     */
    public void startPlaying() {
        manager.start();
    }

    public void initView(Context context) {
        try {
            // Loading can throw IOException; playGif then stays null, which is why every later GIF
            // call is null-checked.
            playGif = new GifDrawable(getResources(), R.drawable.gif_voice_2);//直接加载动画
        } catch (IOException e) {
            e.printStackTrace();
        }

        LayoutInflater.from(getContext()).inflate(R.layout.view_play_voice, this);
        iv_play = findViewById(R.id.iv_play);
        iv_voice = findViewById(R.id.iv_voice);
        iv_voice.setImageDrawable(playGif);
        if (null != playGif ) {
            // Stopped right away so the animation runs only once playback reports playing.
            playGif.stop();
        }
        tv_time = findViewById(R.id.tv_time);
        control = new VaryControl(iv_play, ConvertUtils.dip2px(12));
        manager = AudioPlayerManager.getNotOnly();
        // A ClickListener set by the owner replaces the default action of asking ListAudioManager
        // to play this clip by URL.
        iv_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onClick(PlayVoiceView.this);
                }else {
                    ListAudioManager.getInstance().playVoice(context, PlayVoiceView.this, bean.url);
                }

            }
        });
    }

    @Override
    public void onPreparing(Object o, AudioPlayerManager audioPlayerManager) {
        Debuger.printfLog(TAG, "onPreparing");
        if(null!=control){
            control.lightLoading();
        }
    }

    @Override
    public void onPlaying(Object o, AudioPlayerManager audioPlayerManager) {
        Debuger.printfLog(TAG, "onPlaying==" + o);
        if(null!=control){
            control.restore();
            iv_play.setImageResource(R.mipmap.icon_pause_voice);
        }
        if(null!=playGif){
            playGif.start();
        }
        if(null!=stateListener){

            stateListener.onPlaying();
        }
    }

    @Override
    public void onPause(Object o, AudioPlayerManager audioPlayerManager) {
        Debuger.printfLog(TAG, "onPause");
        if(null!=control){
            control.restore();
            iv_play.setImageResource(R.mipmap.icon_play_voice);
        }
        if(null!=playGif){
            playGif.pause();
        }
        if(null!=stateListener){

            stateListener.noPlay();
        }

    }

    @Override
    public void onFinished(Object o, AudioPlayerManager audioPlayerManager) {
        Debuger.printfLog(TAG, "onFinished");
        if(null!=control){
            control.restore();
            iv_play.setImageResource(R.mipmap.icon_play_voice);
            tv_time.setText(bean.time / 1000 + "s");
        }

        if(null!=playGif){
            playGif.stop();
        }
        if(null!=stateListener){
            stateListener.noPlay();
        }
    }

    @Override
    public Object getVoiceData() {
        if (bean != null){
            return  bean.url;
        }
        return null;
    }

    @Override
    public void onVoiceError(String errorMsg) {
        ToastUtils.showShortToastSafe(errorMsg);
        if(null!=control){
            control.restore();
            iv_play.setImageResource(R.mipmap.icon_play_voice);
        }
    }

    @Override
    public void onVoicePreparing() {
        if(null!=control){
            control.lightLoading();
        }
    }

    @Override
    public void onVoicePlaying() {
        if(null!=control){
            control.restore();
            iv_play.setImageResource(R.mipmap.icon_pause_voice);
        }
        if(null!=playGif){
            playGif.start();
        }
        if(null!=stateListener){
            stateListener.onPlaying();
        }
    }

    @Override
    public void onVoiceViewResume(int currentState) {
        if (currentState== 4){
            if(null!=control){
                control.restore();
                iv_play.setImageResource(R.mipmap.icon_pause_voice);
            }
            if(null!=playGif){
                playGif.start();
            }
        }
    }

    @Override
    public void updateProgress(long progress) {
        tv_time.setText(Math.round((bean.time - progress) / 1000.0) + "s");

    }

    @Override
    public void onVoiceStop() {
        if(null!=control){
            control.restore();
            iv_play.setImageResource(R.mipmap.icon_play_voice);
            tv_time.setText(bean.time / 1000 + "s");
        }

        if(null!=playGif){
            playGif.stop();
        }
        if (null != stateListener) {
            stateListener.noPlay();
        }

    }

    @Override
    public void onVoicePause() {
        if (null != control) {
            control.restore();
            iv_play.setImageResource(R.mipmap.icon_play_voice);
        }

        if (null != playGif) {
            playGif.pause();
        }
        if (null != stateListener) {
            stateListener.noPlay();
        }
    }
    public void stopPlay(){
        // Stopping goes through ListAudioManager by URL; nothing happens before setUp has set a
        // bean.
        if(null!=bean) {
            ListAudioManager.getInstance().stopVoiceByTag(bean.url);
        }
    }

    @Override
    public void onStop(Object o, AudioPlayerManager audioPlayerManager) {
        Debuger.printfLog(TAG, "onStop");
        if(null!=control){
            control.restore();
            iv_play.setImageResource(R.mipmap.icon_play_voice);
            tv_time.setText(bean.time / 1000 + "s");
        }
        if(null!=playGif){
            playGif.stop();
        }
        if(null!=stateListener){
            stateListener.noPlay();
        }
    }

    @Override
    public void onError(Object o, AudioPlayerManager audioPlayerManager, Exception e) {
        Debuger.printfLog(TAG, "onError==" + (null == e ? "" : e.getMessage()));
        if(null!=control){
            control.restore();
            iv_play.setImageResource(R.mipmap.icon_play_voice);
            tv_time.setText(bean.time / 1000 + "s");
        }

        if(null!=playGif){
            playGif.stop();
        }
        if(null!=stateListener){

            stateListener.noPlay();
        }
        ToastUtils.showShortToastSafe("播放错误" + (null == e ? "" : e.getMessage()));
    }

    @Override
    public void onProgress(long p, Object o, AudioPlayerManager audioPlayerManager) {
        Debuger.printfLog(TAG, "onProgress" + Math.round((bean.time - p) / 1000.0));
        tv_time.setText(Math.round((bean.time - p) / 1000.0) + "s");
    }

    @Override
    public void onSeeking(Object o, AudioPlayerManager audioPlayerManager) {
        Debuger.printfLog(TAG, "onSeeking");
    }

    @Override
    public void onBufferingUpdate(int percent, AudioPlayerManager audioPlayerManager) {
        Debuger.printfLog(TAG, "onBufferingUpdate");
    }

    /**
     * 获取到最大播放时长
     *
     * @param playMaxDuration
     */
    @Override
    public void onGetMaxDuration(long playMaxDuration) {
        // Stores the reported length back into the bean, so later counter resets and progress
        // updates use it; the display here rounds, e.g. 5900 ms shows 6s.
        Debuger.printfLog(TAG, "onGetMaxDuration==" + playMaxDuration);
        bean.time = playMaxDuration;
        tv_time.setText(Math.round(bean.time / 1000.0) + "s");
    }

    public void setStateListener(PlayStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * onPlaying accompanies both playing callbacks; noPlay accompanies pause, stop, finish and
     * manager errors, but not onVoiceError or onVoiceViewResume.
     */
    public interface PlayStateListener {
        void onPlaying();

        void noPlay();
    }

    /**
     * When set, receives play-button taps instead of the default ListAudioManager playback.
     */
    public interface ClickListener {
        void onClick(PlayVoiceView view);
    }

    private ClickListener clickListener;

    public ClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
