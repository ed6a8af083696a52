/*
 * A FrameLayout that records a voice clip to an MP3 file while the record button is held, then
 * switches to a playback panel where the clip can be committed, retaken or cancelled. Each press
 * asks for audio and storage permission. Once permission is granted, startRecording waits one
 * second before starting the Mp3Recorder. Releasing after more than a second with permission stops
 * the recorder through finishRecording and goPlay; any other release goes back through goRecord.
 * Recorder callbacks feed updateState, which sets the hint, wave animation and cancel button.
 * Listener receives clip data and commit, retake and cancel events, while AudioListener receives
 * recording and playback events.
 */
package com.prirotia.breakpattern.window.input.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.WaveView;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.player.voice.bean.VoiceBean;
import com.renrafen.selector.permissions.RxPermissions;
import com.czt.mp3recorder.Mp3Recorder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class VoiceInputView2 extends FrameLayout implements View.OnClickListener {
    private final int INITIALIZED_STATE = 1;// 初始阶段
    private final int RECORDING_STATE = 2;  // 录音阶段
    private final int PAUSED_STATE = 3;     // 暂停录音
    private final int STOPPED_STATE = 4;    // 停止录音

    /**
     * Holds the last recorder state reported by the callbacks; goRecord reads it to stop the
     * recorder only while a recording is running.
     */
    private int state = INITIALIZED_STATE;
    WaveView mProgress;
    PlayVoiceView mPlayVoiceView;
    ImageView iv_retake;
    TextView tv_voice_cancel;
    ImageView iv_record;
    TextView tv_hint;
    LinearLayout ll_play_voice;
    private Mp3Recorder mp3Recorder;
    /**
     * Name of the current target file, rebuilt with a new timestamp by every initFile call.
     */
    private String currVoiceName = "";
    private VoiceBean voiceInfo;
    private String currVoicePath = "";
    private RxPermissions rxPermissions;
    /**
     * Result of the latest permission request; on release it decides whether the hold counts as a
     * finished recording.
     */
    private boolean hasPermission = false;
    /**
     * Press time in milliseconds, used for the one-second hold test on release and as a token that
     * startRecording compares to tell presses apart.
     */
    private long downTime = 0;
    private boolean up = false;
    /**
     * Defaults to true. In that mode the cancel button always discards and retake does not notify
     * the listener; setCancel(false) turns on commit mode.
     */
    private boolean isCancel = true;
    /**
     * True from goPlay until goRecord, meaning a finished clip sits in voiceInfo; it picks commit
     * or cancel and stops setVisibility from replacing the target file.
     */
    private boolean hasData = false;
    private Listener listener;
    private AudioListener audioListener;

    public VoiceInputView2(Context context) {
        this(context, null);
    }

    public VoiceInputView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceInputView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        // The cast requires the view to be inflated with an Activity context; any other Context
        // type throws ClassCastException here.
        rxPermissions = new RxPermissions((Activity) getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.view_input_voice2, this);
        mProgress = findViewById(R.id.mProgress);
        ll_play_voice = findViewById(R.id.ll_play_voice);
        mPlayVoiceView = findViewById(R.id.mPlayVoiceView);
        iv_retake = findViewById(R.id.iv_retake);
        tv_voice_cancel = findViewById(R.id.tv_voice_cancel);
        iv_record = findViewById(R.id.iv_record);
        tv_hint = findViewById(R.id.tv_hint);
        // The button is made twice this size in each direction, and the wave starts 5 pixels
        // inside the button edge, growing to 125dp over 6000 ms.
        int px56 = ConvertUtils.dip2px(48);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(px56 * 2, px56 * 2);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_record.setLayoutParams(lp);
        mProgress.setInitialRadius(px56 - 5);
        mProgress.setMaxRadius(ConvertUtils.dip2px(125));
        mProgress.setDuration(6000);
        mProgress.setStyle(Paint.Style.FILL_AND_STROKE, ConvertUtils.dip2px(2));
        mProgress.setColor(getResources().getColor(R.color.label_blue));
        mProgress.setInterpolator(new LinearOutSlowInInterpolator());

        mProgress.setOnClickListener(this);
        iv_retake.setOnClickListener(this);
        tv_voice_cancel.setOnClickListener(this);
        // Playback state changes are passed to audioListener only when one has been set.
        mPlayVoiceView.setStateListener(new PlayVoiceView.PlayStateListener() {
            @Override
            public void onPlaying() {
                if (audioListener != null) {
                    audioListener.onPlaying();
                }
            }

            @Override
            public void noPlay() {
                if (audioListener != null) {
                    audioListener.noPlay();
                }
            }
        });
        // Called after the views are looked up, because the recorder callbacks and goPlay use
        // tv_hint, mProgress and the other views.
        initMp3Recorder();
        iv_record.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press only asks for permission, and recording starts from the grant callback;
                // the release alone decides between finishing and discarding.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        up = false;
                        requestPermission(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        up = true;
                        // Example: a 1500 ms hold with permission calls finishRecording. A 600 ms
                        // hold calls goRecord(true), and because up is now true the pending start
                        // in startRecording never runs.
                        if ((System.currentTimeMillis() - downTime > 1000) && hasPermission) {
                            finishRecording();
                        } else {
                            goRecord(true);
                        }
                        break;
                }
                // Consuming every event keeps the gesture with this listener, so ACTION_UP and
                // ACTION_CANCEL reach it.
                return true;
            }
        });
    }

    public void startRecording() {
        final long pressTime = downTime;
        // This one-second delay matches the 1000 ms threshold checked on release, so a hold short
        // enough to be discarded never starts the recorder.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // This skips the start when the finger was lifted during the delay, or when it
                // belongs to an earlier press.
                if (!up && pressTime == downTime) {
                    if (audioListener != null) {
                        audioListener.onRecordStart();
                    }
                    mp3Recorder.start();
                }
            }
        }, 1000);
    }

    /**
     * Listeners are notified first, and then goPlay stops the recorder and shows the playback
     * panel.
     */
    public void finishRecording() {
        if (audioListener != null) {
            audioListener.onRecordFinish();
        }
        goPlay();
    }

    public void initMp3Recorder() {
        // Passing true only records the permission result, or shows the settings dialog; it does
        // not start recording.
        requestPermission(true);
        mp3Recorder = new Mp3Recorder();
        initFile();
        // The callbacks map each recorder lifecycle event to a state, so the UI follows the
        // recorder rather than the touch events.
        mp3Recorder.setCallback(new Mp3Recorder.Callback() {
            @Override
            public void onStart() {
                updateState(RECORDING_STATE);
            }

            @Override
            public void onPause() {
                updateState(PAUSED_STATE);
            }

            @Override
            public void onResume() {
                updateState(RECORDING_STATE);
            }

            @Override
            public void onStop(int reason) {
                updateState(STOPPED_STATE);
            }

            @Override
            public void onReset() {
                updateState(INITIALIZED_STATE);
            }

            @Override
            public void onRecording(double millisUntilFinished, double currVolume) {
                // The reported value is stored as the clip time and divided by 60000, which is 60
                // seconds in milliseconds. For example, 30000 gives progress 0.5, and anything
                // past 60000 is clamped to 1.
                voiceInfo.time = (long) millisUntilFinished;
                float progress = (float) (millisUntilFinished / 60000);
                progress = progress > 1f ? 1f : progress;
                mProgress.updateProgress(progress);
            }

            @Override
            public void onMaxDurationReached() {
                // Reaching the limit is handled like a normal finish: the user is told, and the
                // clip moves to playback.
                ToastUtils.showShortToastSafe("录制完成");
                goPlay();
            }
        });
    }

    public void initFile() {
        // A new VoiceBean is made each time, so a bean handed to the listener earlier is not
        // overwritten by the next recording.
        voiceInfo = new VoiceBean();
        currVoiceName = "bk" + System.currentTimeMillis() + ".mp3";
        voiceInfo.name = currVoiceName;
        File file = new File(FileUtils.getBkVoicePath(getContext()), currVoiceName);
        voiceInfo.url = file.getAbsolutePath();
        mp3Recorder.setOutputFile(voiceInfo.url);
        // Reaching this limit triggers onMaxDurationReached.
        mp3Recorder.setMaxDuration(60);
    }

    private void updateState(int state) {
        this.state = state;
        switch (state) {
            case RECORDING_STATE:
                // While recording, the hint and cancel button are hidden and the wave animates;
                // the other states show the cancel button again.
                tv_hint.setVisibility(INVISIBLE);
                mProgress.start();
                tv_voice_cancel.setVisibility(INVISIBLE);
                break;
            case STOPPED_STATE:
                tv_hint.setVisibility(VISIBLE);
                mProgress.stopAndInit();
                tv_voice_cancel.setVisibility(VISIBLE);
                break;
            case PAUSED_STATE:
                mProgress.paused();
                tv_voice_cancel.setVisibility(VISIBLE);
                break;
            case INITIALIZED_STATE:
                tv_voice_cancel.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * isCreate is true for the check at setup and false for a press, where a grant goes on to
     * startRecording.
     */
    public void requestPermission(boolean isCreate) {
        rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        hasPermission = aBoolean;
                        if (aBoolean) {
                            if (!isCreate) {
                                startRecording();
                            }
                        } else {
                            // On denial, a dialog that cannot be dismissed by back or outside taps
                            // offers to open this app's details page in system settings.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle(R.string.b_notifyTitle)
                                    .setMessage(R.string.b_notifyMsg)
                                    .setNegativeButton(R.string.b_cancel, new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                        }
                                    })
                                    .setPositiveButton(R.string.b_setting, new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.parse("package:" + getContext().getPackageName());
                                            intent.setData(uri);
                                            getContext().startActivity(intent);
                                        }
                                    });
                            builder.setCancelable(false)
                                    .show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // In commit mode with a clip, the cancel button commits voiceInfo.copy(). In every other
        // case it resets to recording and reports a cancel.
        switch (v.getId()) {
            case R.id.tv_voice_cancel://保存语音并回调
                if (!isCancel) {
                    if (!hasData) {
                        goRecord(true);
                        if (listener != null) {
                            listener.cancel();
                        }
                    } else {
                        if (listener != null) {
                            listener.commit(voiceInfo == null ? null : voiceInfo.copy());
                        }
                    }
                } else {
                    goRecord(true);
                    if (listener != null) {
                        listener.cancel();
                    }
                }
                break;
            case R.id.iv_retake://重录
                // Retake always discards the clip and prepares a new file, but it calls
                // listener.retake only in commit mode.
                goRecord(true);
                if (!isCancel) {
                    if (listener != null) {
                        listener.retake();
                    }
                }
                break;
            case R.id.mProgress:
                break;
        }
    }

    /**
     * Stops the recorder, swaps to the playback panel loaded with voiceInfo, marks the clip as
     * present and reports it. In commit mode the button label changes to confirm.
     */
    public void goPlay() {
        if (mp3Recorder != null) {
            mp3Recorder.stop(1);
        }
        mProgress.setVisibility(INVISIBLE);
        ll_play_voice.setVisibility(VISIBLE);
        mPlayVoiceView.setUp(voiceInfo);
        hasData = true;
        if (listener != null) {
            listener.updateData(voiceInfo);
        }
        if (!isCancel) {
            tv_voice_cancel.setText("确定");
        }
    }

    /**
     * Stops the recorder only if it is running, stops any playback and prepares a new target file.
     * notifyData decides whether the listener is told that the data is now null.
     */
    public void goRecord(boolean notifyData) {
        if (mp3Recorder != null && state == RECORDING_STATE) {
            mp3Recorder.stop(1);
        }
        if (mPlayVoiceView != null) {
            mPlayVoiceView.stopPlay();
        }
        initFile();
        mProgress.setVisibility(VISIBLE);
        ll_play_voice.setVisibility(INVISIBLE);
        hasData = false;

        // The label goes back to cancel in both modes, undoing the change goPlay makes in commit
        // mode.
        tv_voice_cancel.setText("取消");
        if (notifyData) {
            if (listener != null) {
                listener.updateData(null);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each time the view is shown without a recorded clip, a new target file is prepared; a
        // clip waiting to be committed keeps its voiceInfo. This relies on mp3Recorder having been
        // created in initMp3Recorder().
        if (visibility == VISIBLE && !hasData) {
            initFile();
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setAudioListener(AudioListener listener) {
        this.audioListener = listener;
    }

    public void setTimeTextColor(@ColorInt int color) {
    }

    /**
     * Same as a retake without the retake callback: the clip is dropped and
     * listener.updateData(null) is sent.
     */
    public void reset() {
        goRecord(true);
    }

    /**
     * Pass false to enable commit mode; call it before a clip is finished so that goPlay sets the
     * confirm label.
     */
    public void setCancel(boolean cancel) {
        this.isCancel = cancel;
    }

    /**
     * updateData receives the live voiceInfo after a clip finishes, or null after a reset. commit
     * receives voiceInfo.copy().
     */
    public interface Listener {
        void commit(VoiceBean voiceInfo);

        void updateData(VoiceBean voiceInfo);//更新编辑数据

        void retake();//重录

        void cancel();
    }

    /**
     * onRecordStart fires just before the recorder starts after the one-second delay, and
     * onRecordFinish fires on a long enough release.
     */
    public interface AudioListener {
        void onRecordStart();//开始录制

        void onRecordFinish();//停止录制

        void onPlaying();//正在播放

        void noPlay();//未在播放
    }
}
