/*
 * Shows a voice recording for a post, with a cover, a play button, a seek bar, and elapsed and
 * total times. The recording comes from the arguments or saved state and is handed to an
 * AudioPlayerManager in updateVoice. The fragment registers as the player's callback and mirrors
 * each player event on its views, spinning the cover image while playing. totalTime, filled in by
 * onGetMaxDuration, converts between seek-bar percent and player time in both directions. A tap on
 * the cover, or on play when no recording exists, asks the host to record, and the edit-cover area
 * asks the host to edit the cover.
 */
package com.prirotia.breakpattern.ui.post.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkPermissionBaseFragment;
import com.prirotia.breakpattern.ui.post.listener.PostFragmentListener;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.breakpattern.widget.CircleImageView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.prirotia.player.voice.bean.VoiceBean;
import com.prirotia.player.voice.connector.PlayerCallback;
import com.prirotia.player.voice.manager.AudioPlayerManager;

/**
 * 创建音契 的布局区域
 */
public class PostVoiceFragment extends BkPermissionBaseFragment implements PlayerCallback {


	PostFragmentListener listener;

	/**
	 * Obtained in initView, so it is null before the view is built; the player callbacks and
	 * pausePlayer guard for that.
	 */
	AudioPlayerManager audioPlayerManager;
	@BindView(R.id.v_mask)
	View vMask;
	@BindView(R.id.iv_center)
	CircleImageView ivCenter;
	@BindView(R.id.iv_head)
	CircleImageView ivHead;
	@BindView(R.id.tv_current)
	TextView tvCurrent;
	@BindView(R.id.tv_musicTotal)
	TextView tvMusicTotal;
	@BindView(R.id.musicSeekBar)
	SeekBar musicSeekBar;
	@BindView(R.id.iv_play)
	ImageView ivPlay;
	@BindView(R.id.voice_layout)
	ConstraintLayout voiceLayout;
	@BindView(R.id.iv_cover)
	ImageView iv_cover;
	@BindView(R.id.tv_edit_cover)
	TextView tvEditCover;
	@BindView(R.id.l_edit_cover)
	FrameLayout l_edit_cover;
	@BindView(R.id.l_play)
	FrameLayout lPlay;
	/**
	 * Turns ivHead a full circle every 15 seconds for as long as playback runs, and pauses on
	 * every stop event.
	 */
	ObjectAnimator animator;
	VoiceBean voiceInfo;

	/**
	 * Set only by onGetMaxDuration. Until then it is zero, so any seek goes to position 0.
	 */
	long totalTime;
	/**
	 * Shows a loading state on the play button while preparing, and restores the button when
	 * playback starts, pauses, ends, stops or fails.
	 */
	VaryControl varyControl;

	/**
	 * 获取一个实例
	 */
	public static PostVoiceFragment newInstance(VoiceBean voiceInfo) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("voiceInfo", voiceInfo);
		PostVoiceFragment fragment = new PostVoiceFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_post_voice;
	}

	@Nullable
	@Override
	protected APresenter getPresenter() {
		return null;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the saved state is used instead of the arguments. Without arguments the
		// recording stays null.
		if (savedInstanceState == null) {
			if (getArguments() != null)
				voiceInfo = (VoiceBean) getArguments().getParcelable("voiceInfo");
		} else {
			voiceInfo = (VoiceBean) savedInstanceState.getParcelable("voiceInfo");
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// Saves the current recording, including any duration written into it by onGetMaxDuration.
		outState.putParcelable("voiceInfo", voiceInfo);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof PostFragmentListener) {
			listener = (PostFragmentListener) context;
		}
	}

	@Override
	protected void initVariables(Bundle bundle) {

	}

	@Override
	protected void initView() {
		animator = ObjectAnimator.ofFloat(ivHead, "rotation", 0, 360);
		animator.setDuration(15 * 1000);
		animator.setInterpolator(new LinearInterpolator());//不停顿
		animator.setRepeatCount(ObjectAnimator.INFINITE);//设置动画重复次数，这里-1代表无限
		animator.setRepeatMode(ObjectAnimator.RESTART);//循环模式
		// Must be set before setCallback and updateVoice below, which use it without a null check.
		audioPlayerManager = AudioPlayerManager.getNotOnly();
		varyControl = new VaryControl(ivPlay, ConvertUtils.dip2px(20));
		// Progress is a percent of totalTime. For example, progress 25 with a totalTime of 200000
		// seeks to 50000.
		musicSeekBar.setMax(100);
		musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser && audioPlayerManager != null) {
					// states 4 and 5: already playing or paused, so only seek
					if (audioPlayerManager.getState() == 4 || audioPlayerManager.getState() == 5) {
						audioPlayerManager.seekTo((int) (totalTime * progress / 100));
					} else {
						// Outside the playing and paused states, playback is started first and
						// then moved to the chosen point.
						audioPlayerManager.start();
						audioPlayerManager.seekTo((int) (totalTime * progress / 100));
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
				// A recording with a url is started. With no recording at all, the host is asked
				// to record instead, and a recording without a url does nothing.
				if (audioPlayerManager != null && voiceInfo != null && !TextUtils.isEmpty(voiceInfo.url)) {
					audioPlayerManager.start();

				} else {
					if (voiceInfo == null) {
						if (listener != null) {
							listener.goRecord();
						}
					}

				}
			}
		});
		// From here on, all player events go to the callback methods below.
		audioPlayerManager.setCallback(this);
		// Starts with the recording loaded in onCreate, if any, and no cover; the host fills them
		// later through updateVoice and updateCoverUrl.
		updateVoice(voiceInfo);
		updateCoverUrl("");
	}

	/**
	 * 更新音频显示
	 */
	public void updateVoice(VoiceBean voiceInfo) {
		// Stores the recording, redraws the cover, and points the player at the recording's url.
		// The total shown is the stored time until onGetMaxDuration replaces it. A null recording
		// only resets both labels to 0:00 and leaves the player's source as it was.
		this.voiceInfo = voiceInfo;
		if (TextUtils.isEmpty(coverUrl)) {
			ivHead.setImageResource(R.drawable.default_cover_voice);
		} else {
			GlideApp.with(this).load(coverUrl).error(R.drawable.default_cover_voice).into(ivHead);
		}
		if (voiceInfo != null) {
			audioPlayerManager.setDataSource(voiceInfo.url);
			tvCurrent.setText("0:00");
			tvMusicTotal.setText(DateUtils.long2SM(voiceInfo.time));
		} else {
			tvCurrent.setText("0:00");
			tvMusicTotal.setText("0:00");
		}
	}

	/**
	 * Empty or null means the default cover image. updateCoverUrl sets it and updateVoice reads
	 * it.
	 */
	String coverUrl;

	/**
	 * 更新封面
	 */
	public void updateCoverUrl(String path) {
		// Centre-crops the cover. updateVoice loads the same url without cropping, using the
		// default image on error.
		this.coverUrl = path;
		if (!TextUtils.isEmpty(coverUrl)) {
			GlideApp.with(this).load(coverUrl).centerCrop().into(ivHead);
		} else {
			ivHead.setImageResource(R.drawable.default_cover_voice);
		}
	}

	@Override
	protected void initListener() {
		// Tapping the cover asks the host to record even when a recording already exists.
		iv_cover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.goRecord();
				}
			}
		});
		l_edit_cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onEditCover();
				}
			}
		});

	}

	public void pausePlayer() {
		// state 4: playing
		if (audioPlayerManager != null && audioPlayerManager.getState() == 4) {
			audioPlayerManager.pause();
		}
	}

	@Override
	public void onDestroy() {
		if (audioPlayerManager != null) {
			audioPlayerManager.release();
		}
		super.onDestroy();


	}

	@Override
	public void onPreparing(Object source, AudioPlayerManager apm) {
		if (varyControl != null) {
			varyControl.lightLoading(R.color.white);
		}
	}

	@Override
	public void onPlaying(Object source, AudioPlayerManager apm) {
		if (varyControl != null) {
			varyControl.restore();
		}
		if (ivPlay != null)
			ivPlay.setImageResource(R.mipmap.icon_music_play);
		if (ivHead != null && animator != null) {
			// A paused animation resumes from its current angle; start is used only when it is not
			// running at all.
			if (animator.isPaused()) {
				animator.resume();
			} else if (!animator.isRunning())
				animator.start();
		}
	}

	@Override
	public void onSeeking(Object source, AudioPlayerManager apm) {

	}

	@Override
	public void onPause(Object source, AudioPlayerManager apm) {
		if (varyControl != null) {
			varyControl.restore();
		}
		if (ivPlay != null)
			ivPlay.setImageResource(R.mipmap.icon_music_pause);
		if (ivHead != null && animator != null) {
			animator.pause();
		}
	}

	@Override
	public void onFinished(Object source, AudioPlayerManager apm) {
		if (varyControl != null) {
			varyControl.restore();
		}
		if (tvCurrent != null) {
			// On finish, the current label shows the total and a full seek bar marks the end.
			tvCurrent.setText(DateUtils.long2SM(totalTime));
		}
		if (musicSeekBar != null) {
			musicSeekBar.setProgress(100);
		}
		if (ivPlay != null)
			ivPlay.setImageResource(R.mipmap.icon_music_pause);
		if (ivHead != null && animator != null) {
			animator.pause();
		}
	}

	@Override
	public void onStop(Object source, AudioPlayerManager apm) {
		if (varyControl != null) {
			varyControl.restore();
		}
		if (ivPlay != null)
			ivPlay.setImageResource(R.mipmap.icon_music_pause);
		if (ivHead != null && animator != null) {
			animator.pause();
		}
	}

	@Override
	public void onError(Object source, AudioPlayerManager apm, Exception e) {
		if (varyControl != null) {
			varyControl.restore();
		}
		if (ivPlay != null)
			ivPlay.setImageResource(R.mipmap.icon_music_pause);
		if (ivHead != null && animator != null) {
			animator.pause();
		}
	}

	@Override
	public void onProgress(long currentTime, Object source, AudioPlayerManager apm) {
		if (musicSeekBar != null)
			musicSeekBar.setProgress((int) (100 * currentTime / totalTime));
		if (tvCurrent != null)
			tvCurrent.setText(DateUtils.long2SM(currentTime));
	}

	@Override
	public void onBufferingUpdate(int percent, AudioPlayerManager apm) {
		if (musicSeekBar != null) {
			// The buffering percent fits the seek bar's 0 to 100 range directly as secondary
			// progress.
			musicSeekBar.setSecondaryProgress(percent);
		}
	}

	@Override
	public void onGetMaxDuration(long maxDuration) {
		// Also writes the duration into the recording, so the saved state and later updateVoice
		// calls show it.
		this.totalTime = maxDuration;
		if (voiceInfo != null) {
			voiceInfo.time = totalTime;
		}
		if (tvMusicTotal != null) {
			tvMusicTotal.setText(DateUtils.long2SM(totalTime));
		}
	}

	public void releaseMusic() {
		if (audioPlayerManager != null) {
			audioPlayerManager.release();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The views are gone after this point, so playback is released with them. The null checks
		// on views in the callbacks cover player events that arrive later.
		releaseMusic();
	}
}
