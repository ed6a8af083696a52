/*
 * Home-screen audio player view. It inflates home_music_player, binds its child views and
 * registers itself as the PlayerCallback of the AudioPlayerManager returned by getNotOnly.
 * setMusicModel or updateMusicModel fills in the user, the description and the data source and
 * sets totalTime; updateMusicModel also starts playback. The manager's callbacks then swap the
 * play/pause icon, show or restore the loading indicator, and move the 0–100 seek bar and the time
 * labels, while user drags on the bar seek by a percentage of totalTime. Attach, detach and
 * visibility changes go to the HomeMusicListener as show or hide events, and the model is kept in
 * saved instance state.
 */
package com.prirotia.breakpattern.ui.play.music.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.prirotia.player.voice.connector.PlayerCallback;
import com.prirotia.player.voice.manager.AudioPlayerManager;
import com.renrafen.selector.tools.DoubleUtils;

/**
 * 描述：首页
 */
public class HomeMusicPlayer extends FrameLayout implements PlayerCallback {

    @BindView(R.id.user_head)
    BkHeadView userHead;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.musicSeekBar)
    SeekBar musicSeekBar;
    @BindView(R.id.tv_play_time)
    TextView tvPlayTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_play_btn)
    ImageView ivPlayBtn;
    @BindView(R.id.v_loading)
    View vLoading;

    /**
     * Current audio resource; it stays null until a model is set or restored, so each use checks
     * it first.
     */
    HomeMusicModel musicModel;

    AudioPlayerManager audioPlayerManager;
    VaryControl varyControl;

    /**
     * 记录当前播放进度
     */
    long progress;
    /**
     * Track length used to map between seek-bar percent and player position; updateData sets it
     * from the media's playTime, and onGetMaxDuration replaces it once the manager reports a
     * duration.
     */
    long  totalTime;

    HomeMusicListener musicListener;

    public HomeMusicPlayer(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomeMusicPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeMusicPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflation must come before ButterKnife.bind, and binding must come before VaryControl is
     * built, because VaryControl needs vLoading and the listeners below need the bound views.
     */
    private void initView(Context context) {
        audioPlayerManager = AudioPlayerManager.getNotOnly();
        LayoutInflater.from(context).inflate(R.layout.home_music_player , this);
        ButterKnife.bind(this);
        varyControl = new VaryControl(vLoading, ConvertUtils.dip2px(20));
        // A fixed maximum of 100 makes the bar a percentage: onProgress writes
        // position*100/totalTime, and the drag handler seeks to totalTime*progress/100.
        musicSeekBar.setMax(100);
        userName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores a quick repeated tap so the user page is not opened twice, and only a
                // user with a positive id is opened.
                if(DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                if(musicModel != null && musicModel.getUser() != null && musicModel.getUser().getId() > 0) {
                    UserHomeActivity.start(context, musicModel.getUser().getId());
                }
            }
        });

        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(musicListener != null) {
                    musicListener.onClosePlayer(HomeMusicPlayer.this);
                }
            }
        });

        musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; the setProgress calls from onProgress arrive with
                // fromUser false, so they do not feed back into a seek.
                if (fromUser && audioPlayerManager != null) {
                    // In manager states 4 or 5 a drag only seeks; in any other state start() is
                    // called first. Example: totalTime 180000 and progress 25 give seekTo(45000),
                    // with the product worked out as a long before the int cast.
                    if(audioPlayerManager.getState() == 4
                            || audioPlayerManager.getState() == 5) {
                        audioPlayerManager.seekTo((int) (totalTime * progress /100));
                    } else {
                        audioPlayerManager.start();
                        audioPlayerManager.seekTo((int) (totalTime * progress /100));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ivPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(audioPlayerManager != null) {
                    audioPlayerManager.start();
                }
            }
        });
        // From here on the manager's playback events reach the PlayerCallback methods below.
        audioPlayerManager.setCallback(this);

        // A tap on the player itself passes this player and the current model, which may still be
        // null, to the listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(musicListener != null) {
                    musicListener.onClickPlayer(HomeMusicPlayer.this, musicModel);
                }
            }
        });

    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state and the model in one Bundle; onRestoreInstanceState unpacks
        // the same two keys, so the keys must change together.
        Bundle saveState = new Bundle();
        saveState.putParcelable("super_data", super.onSaveInstanceState());
        saveState.putParcelable("music_data", musicModel);
        return saveState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable saveState) {
        // Assumes the state is the Bundle built by onSaveInstanceState; the model field is set
        // before the superclass gets its own state back.
        Parcelable p = ((Bundle) saveState).getParcelable("super_data");
        musicModel = ((Bundle) saveState).getParcelable("music_data");
        super.onRestoreInstanceState(p);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching reports a show only while the view is visible, whereas detaching always
        // reports a hide.
        if(musicListener != null && getVisibility() == View.VISIBLE) {
            musicListener.onShowToWindow(HomeMusicPlayer.this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(musicListener != null) {
            musicListener.onHideToWindow(HomeMusicPlayer.this);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor changes visibility; only this view's own
        // changes are passed on.
        if (changedView == this) {
            if(musicListener != null) {
                if(visibility == VISIBLE) {
                    musicListener.onShowToWindow(HomeMusicPlayer.this);
                }else {
                    musicListener.onHideToWindow(HomeMusicPlayer.this);
                }
            }
        }
    }

    /**
     * 是否为相同的音频
     * @param musicModel
     * @return
     */
    public boolean sameResources(HomeMusicModel musicModel) {
        // With no current model nothing matches; otherwise HomeMusicModel.equals decides.
        if(this.musicModel == null) {
            return false;
        }
        return this.musicModel.equals(musicModel);
    }

    public long getCurrProgress() {
        return progress;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Refreshes the views and the data source but does not start playback, unlike
     * updateMusicModel.
     */
    public void setMusicModel(HomeMusicModel musicModel) {
        this.musicModel = musicModel;
        updateData();
    }

    /**
     * 更新播放音频的资源
     * @param musicModel
     */
    public void updateMusicModel(HomeMusicModel musicModel) {
        // The comparison happens before the field is overwritten. A matching resource resumes
        // through startPlayer, and a different one that has media starts its full URL through
        // start(url, false, true).
        boolean same = false;
        if(this.musicModel != null) {
            if(this.musicModel.equals(musicModel)) {
                same = true;
            }
        }
        this.musicModel = musicModel;
        updateData();
        if(audioPlayerManager != null) {
            if (same) {
                startPlayer();
            } else if(musicModel.getMedia() != null){
                audioPlayerManager.start(musicModel.getMedia().getFullUrl() , false ,true);
            }
        }
    }

    private void updateData() {
        if(musicModel != null) {
            if(musicModel.getUser() != null) {
                userName.setText(musicModel.getUser().getNickName());
                userHead.setUser(musicModel.getUser());
            }
            tvInfo.setText(musicModel.getDescribe());
            // The description is set and then run through the emoticon filter on the same
            // TextView, so getDescribe must not return null here.
            SimpleCommonUtils.spannableEmoticonFilter(tvInfo,musicModel.getDescribe().toString());
            if(musicModel.getMedia() != null) {
                audioPlayerManager.setDataSource(musicModel.getMedia().getFullUrl());
                // Play times under 1000 are multiplied by 1000: for example, 215 becomes 215000,
                // while 1500 stays 1500.
                int totalTime = musicModel.getMedia().getPlayTime();
                if(totalTime < 1000) {
                    totalTime *= 1000;
                }
                this.totalTime = totalTime;
            }
        }
    }

    public void startPlayer() {
        // Does nothing without a model or while the manager is in state 4; an exception from
        // start() is printed and otherwise ignored.
        if (audioPlayerManager != null && musicModel != null && audioPlayerManager.getState() != 4) {
            try {
                audioPlayerManager.start();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void pausePlayer() {
        if(audioPlayerManager != null) {
            audioPlayerManager.pause();
        }
    }

    /**
     * Pauses the manager, exactly as pausePlayer does.
     */
    public void stopPlayer() {
        if(audioPlayerManager != null) {
            audioPlayerManager.pause();
        }
    }

    public HomeMusicListener getMusicListener() {
        return musicListener;
    }

    public void setMusicListener(HomeMusicListener musicListener) {
        this.musicListener = musicListener;
    }

    /**
     *  准备播放
     */
    @Override
    public void onPreparing(Object params, AudioPlayerManager audioPlayerManager) {
        // Shows the light loading style on vLoading until a playing, pause, finish, stop or error
        // callback restores it.
        if (varyControl != null) {
            varyControl.lightLoading(R.color.white);
        }
    }

    /**
     * 开始播放
     * @param params
     * @param audioPlayerManager
     */
    @Override
    public void onPlaying(Object params, AudioPlayerManager audioPlayerManager) {
        if (varyControl != null) {
            varyControl.restore();
        }
        if(ivPlayBtn != null) {
            ivPlayBtn.setImageResource(R.mipmap.icon_home_music_player_pause);
        }
    }

    /**
     * 播放器暂停
     * @param params
     * @param audioPlayerManager
     */
    @Override
    public void onPause(Object params, AudioPlayerManager audioPlayerManager) {
        if (varyControl != null) {
            varyControl.restore();
        }
        if(ivPlayBtn != null) {
            ivPlayBtn.setImageResource(R.mipmap.icon_home_music_player_play);
        }
    }

    @Override
    public void onFinished(Object params, AudioPlayerManager audioPlayerManager) {
        if (varyControl != null) {
            varyControl.restore();
        }
        //播放完成后播放时间显示为音频的最大时长
        if(tvTotalTime != null) {
            tvPlayTime.setText(DateUtils.long2SM(totalTime));
        }
        if(musicSeekBar != null) {
            // Fills the bar completely, so a finished track shows 100 percent whatever the last
            // reported position was.
            musicSeekBar.setProgress(100);
        }
        if(ivPlayBtn != null) {
            ivPlayBtn.setImageResource(R.mipmap.icon_home_music_player_play);
        }
    }

    /**
     * 停止
     * @param params
     * @param audioPlayerManager
     */
    @Override
    public void onStop(Object params, AudioPlayerManager audioPlayerManager) {
        if (varyControl != null) {
            varyControl.restore();
        }
        if(ivPlayBtn != null) {
            ivPlayBtn.setImageResource(R.mipmap.icon_home_music_player_play);
        }
    }

    /**
     * 播放出现错误
     * @param params
     * @param audioPlayerManager
     * @param e
     */
    @Override
    public void onError(Object params, AudioPlayerManager audioPlayerManager, Exception e) {
        if (varyControl != null) {
            varyControl.restore();
        }
        if(ivPlayBtn != null) {
            ivPlayBtn.setImageResource(R.mipmap.icon_home_music_player_play);
        }
    }

    @Override
    public void onProgress(long progress, Object params, AudioPlayerManager audioPlayerManager) {
        // Stored for getCurrProgress. Example: progress 45000 with totalTime 180000 sets the bar
        // to 45000*100/180000 = 25 and the played-time label to long2SM(45000).
        this.progress = progress;
        if(musicSeekBar != null) {
            musicSeekBar.setProgress((int) (progress * 100 / totalTime));
        }
        if(tvTotalTime != null) {
            tvPlayTime.setText(DateUtils.long2SM(progress));
        }
    }

    @Override
    public void onBufferingUpdate(int percent, AudioPlayerManager audioPlayerManager) {
        if(musicSeekBar != null) {
            // The buffering percent goes straight onto the secondary progress because the bar's
            // maximum is 100.
            musicSeekBar.setSecondaryProgress(percent);
        }
    }

    @Override
    public void onSeeking(Object params, AudioPlayerManager audioPlayerManager) {

    }

    @Override
    public void onGetMaxDuration(long maxDuration) {
        // Replaces the totalTime worked out in updateData, so later seeks and percentages use the
        // manager's duration.
        this.totalTime = maxDuration;
        if(tvTotalTime != null) {
            tvTotalTime.setText(DateUtils.long2SM(maxDuration));
        }
    }


}
