/*
 * A FrameLayout list item that plays one VoiceBean clip through the ListAudioManager singleton and
 * mirrors its playback in its views. setUp stores the bean and hands this view and the bean's url
 * to the manager, and attach and detach repeat or undo that handover. The manager then drives the
 * ListMusic callbacks: preparing shows a loading state through VaryControl, playing restores the
 * icon and spins the head image, and pause or stop pause the spin and notify the
 * PlayStateListener. The bean's time field is shared state: onGetMaxDuration writes it, and the
 * progress and label code reads it.
 */
package com.prirotia.breakpattern.ui.play.music.list;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.ui.play.music.ListMusic;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.breakpattern.utils.ListAudioManager;
import com.prirotia.breakpattern.widget.CircleImageView;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.ShapeImageView;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.prirotia.player.voice.bean.VoiceBean;
import com.prirotia.player.voice.manager.AudioPlayerManager;

/**
 * 列表播放器
 *
 */
public class ListMusicPlayer extends FrameLayout implements ListMusic {
    /**
     * Log tag passed to Debuger in the seek, buffering and duration callbacks.
     */
    private final String TAG = "ListMusicPlayer";

    @BindView(R.id.iv_cover)
    ShapeImageView ivCover;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.iv_mask)
    CircleImageView ivMask;
    @BindView(R.id.iv_center)
    CircleImageView ivCenter;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.l_play)
    FrameLayout lPlay;
    @BindView(R.id.musicSeekBar)
    SeekBar musicSeekBar;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.tv_musicTotal)
    TextView tvMusicTotal;


    /**
     * Turns ivHead through a full circle every 15 seconds, forever. Pause and stop pause it rather
     * than end it, so playback resumes from the current angle.
     */
    ObjectAnimator animator;

    /**
     * Clip shown by this view; it may be null, so every callback checks it. Its time is the
     * divisor for seek bar progress, and 0 means the length is not yet known.
     */
    VoiceBean bean;

    /**
     * Wraps ivPlay to switch between the loading look and the normal icon.
     */
    VaryControl control;

    /**
     * Optional; onPlaying comes only from onVoicePlaying, and noPlay comes from onVoiceStop and
     * onVoicePause.
     */
    PlayStateListener stateListener;

    //设置 播放状态接口
    public void setStateListener(PlayStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Called only when the cover image is tapped.
     */
    private ClickListener clickListener;

    /**
     * The other two constructors chain here, so initView runs exactly once per instance.
     */
    public ListMusicPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ListMusicPlayer(Context context) {
        this(context, null);
    }

    public ListMusicPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    /**
     * A null bean is stored, but the views keep whatever they showed before.
     */
    public void setUp(VoiceBean bean) {
        this.bean = bean;
        if (bean != null) {
            tvMusicTotal.setText(DateUtils.long2SM(bean.time ));

            GlideApp.with(this)
                    .asBitmap()
                    .load(TextUtils.isEmpty(bean.headUrl) ? R.mipmap.default_head : bean.headUrl)
                    .centerCrop()
                    .into(ivHead);
        }

        if (bean != null && !TextUtils.isEmpty(bean.url)) {
            // A zero time means the duration is unknown, so the prepare variant is used;
            // onGetMaxDuration should later fill in the time.
            if (bean.time == 0){
                ListAudioManager.getInstance().updateViewAndPrepare(this,bean.url);
            }else {
                ListAudioManager.getInstance().updateViewByTag(this, bean.url);
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hands the view back for its url when it is reattached, since detaching removed it.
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

    //初始化View
    public void initView(final Context context) {
        // The layout must be inflated and bound before the animator is built, because ivHead is
        // read from the bound fields.
        LayoutInflater.from(getContext()).inflate(R.layout.player_music_list , this);
        ButterKnife.bind(this);


        animator = ObjectAnimator.ofFloat(ivHead, "rotation", 0f, 360f);
        animator.setDuration(15 * 1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);

        // The 12 passed to dip2px sets the size of the loading effect on ivPlay.
        control = new VaryControl(ivPlay, ConvertUtils.dip2px(12));

        ivPlay.setOnClickListener( new OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only a null bean or null url shows the error toast; any other url goes to the
                // manager.
                if (bean != null && bean.url != null) {
                    ListAudioManager.getInstance().playVoice(context, ListMusicPlayer.this, bean.url);
                }else {
                    ToastUtils.showShortToastSafe("音频资源错误");
                }
            }
        });

        ivCover.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    clickListener.onClick(ListMusicPlayer.this);
                }
            }
        });

    }

    @Override
    public Object getVoiceData() {
        // The url is the value the manager compares against; it is null when no bean is set.
        return bean != null ? bean.url : null;
    }

    @Override
    public void onVoiceError(String msg) {
        ToastUtils.showShortToastSafe(msg);
    }

    @Override
    public void onVoicePreparing() {
        if (control != null) {
            control.lightLoading();
        }
    }

    @Override
    public void onVoicePlaying() {
        if (control != null) {
            control.restore();
            ivPlay.setImageResource(R.mipmap.icon_music_play);
        }

        // A paused animator resumes from its angle, and start runs only when it is idle, so a
        // spinning head never jumps back to 0.
        if (ivHead != null && animator != null) {
            if (animator.isPaused()) {
                animator.resume();
            } else if (!animator.isRunning()) {
                animator.start();
            }
        }
        if (stateListener != null) {
            stateListener.onPlaying();
        }
    }


    @Override
    public void onVoiceViewResume(int viewState) {
        // 4: playing state
        if (viewState == 4){
            // Same view updates as onVoicePlaying, but stateListener is not told.
            if (control != null) {
                control.restore();
                ivPlay.setImageResource(R.mipmap.icon_music_play);
            }

            if (ivHead != null && animator != null) {
                if (animator.isPaused()) {
                    animator.resume();
                } else if (!animator.isRunning()) {
                    animator.start();
                }
            }
        }

    }

    @Override
    public void onVoiceStop() {
        if (control != null) {
            control.restore();
            // The pause icon marks the idle state. The total label is reset only when control
            // exists.
            ivPlay.setImageResource(R.mipmap.icon_music_pause);

            if (bean != null){
                tvMusicTotal.setText(DateUtils.long2SM(bean.time));
            }
        }
        if (ivHead != null && animator != null) {
            animator.pause();
        }
        if (stateListener != null) {
            stateListener.noPlay();
        }
    }

    @Override
    public void onVoicePause() {
        if (control != null) {
            control.restore();
        }
        if (ivPlay != null) {
            ivPlay.setImageResource(R.mipmap.icon_music_pause);
        }
        if (ivHead != null && animator != null) {
            animator.pause();
        }


        if (stateListener != null) {
            stateListener.noPlay();
        }
    }

    /**
     * Passes bean.url even when it is null or empty.
     */
    public void stopPlay() {
        if (bean != null) {
            ListAudioManager.getInstance().stopVoiceByTag(bean.url);
        }
    }

    //更新进度条
    @Override
    public void updateProgress(long current) {
        if (bean != null && tvCurrent != null) {
            tvCurrent.setText(DateUtils.long2SM(current));
        }



        // Progress is a percent of bean.time: current 30000 with time 120000 gives 30000 * 100 /
        // 120000 = 25. A zero time is skipped to avoid dividing by zero.
        if (musicSeekBar != null && bean != null) {
            if (bean.time != 0){
                musicSeekBar.setProgress((int)(current * 100 /  bean.time));
            }
        }
    }


    @Override
    public void onSeeking(Object o, AudioPlayerManager playerManager) {
        Debuger.printfLog(TAG, "onSeeking");
    }

    @Override
    public void onBufferingUpdate(int percent, AudioPlayerManager playerManager) {
        Debuger.printfLog(TAG, "onBufferingUpdate");

        if (musicSeekBar != null) {
            // The buffer percent is used directly, on the same 0–100 scale as updateProgress.
            musicSeekBar.setSecondaryProgress(percent);
        }
    }

    @Override
    public void onFinished(Object o, AudioPlayerManager playerManager) {
        // On completion, the current label shows the full length and the bar is set to 100.
        if (tvCurrent != null && bean != null) {
            tvCurrent.setText(DateUtils.long2SM(bean.time));
        }

        if (musicSeekBar != null && bean != null) {
            musicSeekBar.setProgress(100);
        }
    }

    @Override
    public void onGetMaxDuration(long maxProgress) { //获取到 时长值 更新
        Debuger.printfLog(TAG, "onGetMaxDuration==" + maxProgress);
        // Storing the length lets updateProgress compute percentages and lets a later setUp skip
        // preparing.
        if (bean != null){
            bean.time = maxProgress;
        }
        if (tvMusicTotal != null) {
            tvMusicTotal.setText(DateUtils.long2SM(maxProgress));
        }
    }

    public interface PlayStateListener {
        //播放状态
        void onPlaying();

        //停止状态
        void noPlay();
    }

    //设置 点击事件
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ClickListener getClickListener(){
        return clickListener;
    }

    public interface ClickListener{

        void onClick(ListMusicPlayer player);
    }

}
