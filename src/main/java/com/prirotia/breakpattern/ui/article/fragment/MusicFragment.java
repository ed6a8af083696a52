/*
 * Shows one audio attachment as a rotating cover with a play button, seek bar and time labels, and
 * drives playback through the AudioPlayerManager returned by getNotOnly. initVariables reads the
 * attachment, cover URL, autoplay flag and start offset from the arguments or saved state.
 * initView then builds the animator, wires the listeners, registers this fragment as the player
 * callback and calls updateMusic, which sets the data source and either starts playback or only
 * prepares it. The player reports back through the PlayerCallback methods, which swap the play
 * icon, start or pause the rotation and scale progress against totalTime, set only by
 * onGetMaxDuration.
 */
package com.prirotia.breakpattern.ui.article.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.breakpattern.widget.CircleImageView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.prirotia.player.voice.connector.PlayerCallback;
import com.prirotia.player.voice.manager.AudioPlayerManager;

public class MusicFragment extends BkBaseFragment implements PlayerCallback {
    @BindView(R.id.iv_music_bg)
    ImageView ivMusicBg;
    @BindView(R.id.iv_cover)
    CircleImageView ivCover;
    @BindView(R.id.iv_center)
    CircleImageView ivCenter;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.musicSeekBar)
    SeekBar musicSeekBar;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.tv_musicTotal)
    TextView tvMusicTotal;


    /**
     * Assigned in initView, so it is null before that runs; the listeners check for null for this
     * reason.
     */
    AudioPlayerManager audioPlayerManager;
    AttachmentsBean attachmentsBean;
    String coverUrl;
    /**
     * Track length as reported by onGetMaxDuration; stays 0 until the player calls it, and is the
     * base for converting between seek-bar percent and player position.
     */
    long totalTime;
    /**
     * Defaults to true, so playback starts on creation unless newInstance passed false.
     */
    boolean play = true;


    /**
     * Spins ivCover once every 15 s while playing; the callbacks pause and resume it so the cover
     * keeps its angle between plays.
     */
    ObjectAnimator animator;
    VaryControl varyControl;

    public MusicFragment() {
        // Required empty public constructor
    }

    /**
     * The four values travel in the arguments bundle so they survive fragment re-creation; seekto
     * is a start position handed to the player on the first onPlaying.
     */
    public static MusicFragment newInstance(AttachmentsBean attachmentsBeans, String coverUrl, boolean play, long seekto) {

        Bundle args = new Bundle();
        args.putParcelable("attachmentsBean", attachmentsBeans);
        args.putString("coverUrl", coverUrl);
        args.putBoolean("play", play);
        args.putLong("seekto", seekto);
        MusicFragment fragment = new MusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pending start offset; 0 means none, and onPlaying clears it after one use.
     */
    long seekto;

    /**
     * Only the attachment and cover URL are saved, so after a restore play keeps its default true
     * and seekto stays 0.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelable("attachmentsBean", attachmentsBean);
        outState.putString("coverUrl", coverUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_details_music;
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // Saved state wins over the arguments; only the arguments branch reads play and seekto.
        if (savedInstanceState != null) {
            attachmentsBean = savedInstanceState.getParcelable("attachmentsBean");
            coverUrl = savedInstanceState.getString("coverUrl");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                attachmentsBean = bundle.getParcelable("attachmentsBean");
                coverUrl = bundle.getString("coverUrl");
                play = bundle.getBoolean("play", true);
                seekto = bundle.getLong("seekto", 0);
            }
        }
    }

    @Override
    protected void initView() {
        // Rotation runs 0 to 360 degrees and restarts with a linear interpolator, which gives
        // constant spin with no jump at the wrap.
        animator = ObjectAnimator.ofFloat(ivCover, "rotation", 0, 360);
        animator.setDuration(15000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        audioPlayerManager = AudioPlayerManager.getNotOnly();

        varyControl = new VaryControl(ivPlay, ConvertUtils.dip2px(20));

        // The bar works in percent, 0 to 100, not in player time.
        musicSeekBar.setMax(100);

        musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out the setProgress calls made by onProgress and onFinished,
                // which would otherwise seek the player back to where it already is.
                if (fromUser && audioPlayerManager != null) {
                    // in player states 4 and 5 seeking needs no start first
                    if (audioPlayerManager.getState() == 4 || audioPlayerManager.getState() == 5) {
                        // Percent maps to player position: with totalTime 200000 and progress 25,
                        // this seeks to 25 * 200000 / 100 = 50000. The multiplication is done in
                        // long before the cast, so it does not overflow int.
                        audioPlayerManager.seekTo((int) (progress * totalTime / 100));
                    } else {
                        audioPlayerManager.start();
                        audioPlayerManager.seekTo((int) (progress * totalTime / 100));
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

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioPlayerManager != null) {
                    audioPlayerManager.start();
                }
            }
        });

        // Registered before updateMusic so that callbacks fired by setDataSource, prepareAsync or
        // start already reach this fragment.
        audioPlayerManager.setCallback(this);
        updateMusic(attachmentsBean, coverUrl, play, seekto);

    }

    /**
     * Callable again after creation to switch tracks; it reloads the cover and resets the data
     * source. The cover falls back to the default drawable both for an empty URL and for a Glide
     * load error. With a null attachment only the cover changes.
     */
    public void updateMusic(AttachmentsBean attachmentsBean, String coverUrl, boolean play, long seek0) {
        this.attachmentsBean = attachmentsBean;
        this.coverUrl = coverUrl;
        if (TextUtils.isEmpty(coverUrl)) {
            ivCover.setImageResource(R.drawable.default_cover_voice);
        } else {
            GlideApp.with(this).load(coverUrl).error(R.drawable.default_cover_voice).into(ivCover);
        }
        if (attachmentsBean != null) {
            audioPlayerManager.setDataSource(attachmentsBean.getFullUrl());
            if (play) {
                startPlayer();
            } else {
                // Without autoplay the player is only prepared, so it can report its duration
                // while the label shows a zero position.
                audioPlayerManager.prepareAsync();
                tvCurrent.setText("0:00");
            }
        }
    }

    public void startPlayer() {
        // Starts only when a track is set and the player state is not 4.
        if (audioPlayerManager != null && attachmentsBean != null && audioPlayerManager.getState() != 4) {
            audioPlayerManager.start();
        }
    }

    @Override
    public void onPreparing(Object dataSource, AudioPlayerManager audioPlayerManager) {
        if (varyControl != null) {
            varyControl.lightLoading(R.color.white);
        }
    }

    @Override
    public void onPlaying(Object dataSource, AudioPlayerManager audioPlayerManager) {
        if (varyControl != null) {
            varyControl.restore();
        }
        // The play icon shows while audio runs; every other end state below sets the pause icon.
        if (ivPlay != null)
            ivPlay.setImageResource(R.mipmap.icon_music_play);
        if (ivCover != null && animator != null) {
            // Resume keeps the cover's current angle; start is used only when the animator has
            // never run.
            if (animator.isPaused()) {
                animator.resume();
            } else if (!animator.isRunning()) {
                animator.start();
            }
        }
        // The start offset is applied once, after playback begins, then cleared so a later pause
        // and resume does not jump back to it.
        if (seekto != 0) {
            this.audioPlayerManager.seekTo((int) seekto);
            seekto = 0;
        }
    }

    @Override
    public void onPause(Object dataSource, AudioPlayerManager audioPlayerManager) {
        if (varyControl != null) {
            varyControl.restore();
        }
        if (ivPlay != null)
            ivPlay.setImageResource(R.mipmap.icon_music_pause);

        if (ivCover != null && animator != null) {
            animator.pause();
        }
    }


    @Override
    public void onFinished(Object dataSource, AudioPlayerManager audioPlayerManager) {
        if (varyControl != null) {
            varyControl.restore();
        }
        if (tvCurrent != null) {
            // On completion the label and bar are forced to the full length and 100 percent, as
            // the last onProgress may have come before the end.
            tvCurrent.setText(DateUtils.long2SM(totalTime));
        }
        if (musicSeekBar != null) {
            musicSeekBar.setProgress(100);
        }
        if (ivPlay != null)
            ivPlay.setImageResource(R.mipmap.icon_music_pause);
        if (ivCover != null && animator != null) {
            animator.pause();
        }
    }

    @Override
    public void onStop(Object dataSource, AudioPlayerManager audioPlayerManager) {
        if (varyControl != null) {
            varyControl.restore();
        }
        if (ivPlay != null)
            ivPlay.setImageResource(R.mipmap.icon_music_pause);
        if (ivCover != null && animator != null) {
            animator.pause();
        }
    }


    @Override
    public void onError(Object dataSource, AudioPlayerManager audioPlayerManager, Exception e) {
        if (varyControl != null) {
            varyControl.restore();
        }
        if (ivPlay != null)
            ivPlay.setImageResource(R.mipmap.icon_music_pause);
        if (ivCover != null && animator != null) {
            animator.pause();
        }
    }


    @Override
    public void onSeeking(Object dataSource, AudioPlayerManager audioPlayerManager) {

    }


    @Override
    public void onProgress(long progress, Object dataSource, AudioPlayerManager audioPlayerManager) {
        if (musicSeekBar != null) {
            // Inverse of the seek mapping: position 50000 of totalTime 200000 gives 50000 * 100 /
            // 200000 = 25 percent.
            musicSeekBar.setProgress((int) (progress * 100 / totalTime));
        }
        if (tvCurrent != null) {
            tvCurrent.setText(DateUtils.long2SM(progress));
        }
    }

    @Override
    public void onBufferingUpdate(int percent, AudioPlayerManager audioPlayerManager) {
        if (musicSeekBar != null) {
            // The buffered percent uses the same 0 to 100 scale as the bar's max, so it is passed
            // through unchanged.
            musicSeekBar.setSecondaryProgress(percent);
        }
    }

    @Override
    public void onGetMaxDuration(long maxDuration) {
        totalTime = maxDuration;
        if (tvMusicTotal != null) {
            tvMusicTotal.setText(DateUtils.long2SM(totalTime));
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onDestroy() {
        // Releases the shared player when the fragment is destroyed; releaseMusic does the same
        // for callers that need to stop sooner.
        if (audioPlayerManager != null) {
            audioPlayerManager.release();
        }
        super.onDestroy();
    }

    public void releaseMusic(){
        if (audioPlayerManager != null) {
            audioPlayerManager.release();
        }
    }
}
