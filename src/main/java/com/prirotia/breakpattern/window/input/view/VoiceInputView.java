/*
 * Records a voice clip to an MP3 file while the user holds a WaveProgress control, then swaps to a
 * playback panel showing the result. A touch-down asks for audio and storage permission and, once
 * granted, schedules the recorder to start after a one-second hold. Releasing after more than a
 * second finishes the clip and plays it. A shorter press discards it and prepares a fresh file.
 * Each recording target is a new VoiceBean from initFile. Listener is told about the finished clip
 * or null; AudioListener hears recording and playback events.
 */
package com.prirotia.breakpattern.window.input.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.progressbar.WaveProgress;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.player.voice.bean.VoiceBean;
import com.renrafen.selector.permissions.RxPermissions;
import com.czt.mp3recorder.Mp3Recorder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class VoiceInputView extends FrameLayout implements View.OnClickListener {

    WaveProgress mProgress;
    LinearLayout ll_play_voice;
    PlayVoiceView mPlayVoiceView;
    ImageView iv_retake;
    TextView tv_voice_cancel;
    /**
     * Recorder states set from the Mp3Recorder callbacks; goRecord only stops the recorder while
     * state is RECORDING_STATE.
     */
    private final int INITIALIZED_STATE = 1;
    private final int RECORDING_STATE = 2;
    private final int PAUSED_STATE = 3;
    private final int STOPPED_STATE = 4;
    private Mp3Recorder mp3Recorder;
    //当前状态
    private int state = INITIALIZED_STATE;
    private String currVoiceName = "";
    private String currVoicePath = "";
    /**
     * The clip being recorded or shown: initFile replaces it, onRecording updates its time, and
     * goPlay hands it to the player and the listener.
     */
    private VoiceBean voiceInfo;
    private Listener listener;
    private AudioListener audioListener;
    /**
     * Result of the last permission request that has answered; read by the touch handler on
     * release.
     */
    private boolean hasPermission = false;
    private RxPermissions rxPermissions;

    public VoiceInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public VoiceInputView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Order matters here. rxPermissions must exist before initMp3Recorder requests permission, and
     * mProgress must be found before initFile sets its range and hint. The touch listener returns
     * false, so the control's normal click handling still runs after each gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        rxPermissions = new RxPermissions(((Activity) getContext()));
        LayoutInflater.from(getContext()).inflate(R.layout.view_input_voice, this);
        mProgress = ((WaveProgress) findViewById(R.id.mProgress));
        ll_play_voice = ((LinearLayout) findViewById(R.id.ll_play_voice));
        mPlayVoiceView = ((PlayVoiceView) findViewById(R.id.mPlayVoiceView));
        iv_retake = ((ImageView) findViewById(R.id.iv_retake));
        tv_voice_cancel = ((TextView) findViewById(R.id.tv_voice_cancel));
        mProgress.setHint("按住开始录音");
        mProgress.setOnClickListener(this);
        iv_retake.setOnClickListener(this);
        tv_voice_cancel.setOnClickListener(this);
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
        initMp3Recorder();
        mProgress.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Stamps the press time that startRecording uses to tell this press from later
                    // ones, then requests permission; a grant schedules the delayed start.
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        up = false;
                        requestPermission(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        up = true;
                        // A hold of more than 1000 ms with permission stops recording and shows
                        // playback. Otherwise up being true blocks any pending start and goRecord
                        // prepares a new empty file; a 700 ms tap, for example, ends in goRecord.
                        if (System.currentTimeMillis() - downTime > 1000 && hasPermission) {
                            finishRecording();
                        } else {
                            goRecord();
                        }
                        break;
                    // A cancelled gesture stops the recorder but leaves the record panel showing.
                    case MotionEvent.ACTION_CANCEL:
                        up = true;
                        if (mp3Recorder != null) {
                            mp3Recorder.stop(1);
                        }
                        break;


                }
                return false;
            }
        });
    }

    /**
     * Shared between the touch handler and the delayed runnable in startRecording.
     */
    private long downTime = 0;
    private boolean up = false;

    /**
     * Starts the recorder one second after the permission grant, but only if the finger is still
     * down and no newer press has replaced downTime. Example: press, release at 400 ms, press
     * again at 600 ms. The first runnable sees pressTime differ from downTime and does nothing;
     * only the second can start.
     */
    public void startRecording() {
        final long pressTime = downTime;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!up && pressTime == downTime) {
                    if (audioListener != null) {
                        audioListener.onRecordStart();
                    }
                    mp3Recorder.start();
                    mProgress.setHint("松开完成录制");
                }
            }
        }, 1000);
    }

    /**
     * Tells the audio listener before goPlay stops the recorder and switches panels.
     */
    public void finishRecording() {
        if (audioListener != null) {
            audioListener.onRecordFinish();
        }
        goPlay();
    }


    /**
     * Requests permission only to record the result, since isInit true never starts recording. It
     * then builds the recorder, points it at a fresh file, and maps each recorder callback onto
     * updateState.
     */
    public void initMp3Recorder() {
        requestPermission(true);
        mp3Recorder = new Mp3Recorder();
        initFile();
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
            public void onStop(int duration) {
                updateState(STOPPED_STATE);
            }

            @Override
            public void onReset() {
                updateState(INITIALIZED_STATE);
            }

            //录音的实时时间和当前的音量百分比
            @Override
            public void onRecording(double percent, double db) {
                // The value named percent is stored as the clip time and divided by 1000 for the
                // progress, capped at the 60 maximum; 61500 gives 61.5, which is shown as 60.
                voiceInfo.time = (long) percent;
                float progress = (float) (percent / 1000d);
                if (progress > 60) {
                    progress = 60;
                }
                mProgress.setNoAnimValue(progress);
            }

            // Reaching the recorder's maximum fills the progress and switches to playback without
            // waiting for a release.
            @Override
            public void onMaxDurationReached() {
                mProgress.setNoAnimValue(60);
                ToastUtils.showShortToastSafe("录制完成");
                goPlay();
            }
        });
    }

    /**
     * Creates a new VoiceBean whose file name is "bk" plus the current milliseconds, placed in the
     * directory from FileUtils.getBkVoicePath. It sets the limit of 60 on both the recorder and
     * the progress, and zeroes the progress. Called from initMp3Recorder, goRecord and
     * setVisibility(VISIBLE).
     */
    public void initFile() {
        voiceInfo = new VoiceBean();
        currVoiceName = "bk" + System.currentTimeMillis() + ".mp3";
        voiceInfo.name = currVoiceName;
        File file = new File(FileUtils.getBkVoicePath(getContext()), currVoiceName);
        voiceInfo.url = file.getAbsolutePath();
        mp3Recorder.setOutputFile(voiceInfo.url);
        mp3Recorder.setMaxDuration(60);
        mProgress.setMaxValue(60);
        mProgress.setValue(0);
        mProgress.setHint("按住开始录制");
    }


    /**
     * Stores the state that goRecord checks.
     */
    private void updateState(int state) {
        this.state = state;
        switch (state) {
            case INITIALIZED_STATE:
                break;
            case RECORDING_STATE:
                break;
            case PAUSED_STATE:
                break;
            case STOPPED_STATE:
                break;
        }
    }

    /**
     * Requests audio recording and storage write permission. A grant with isInit false starts the
     * delayed recording. A refusal shows a dialog that cannot be dismissed by back or outside
     * touch: its cancel button changes the hint, and its settings button opens this app's system
     * details page.
     */
    public void requestPermission(boolean isInit) {
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        hasPermission = aBoolean;
                        if (aBoolean) {
                            if (!isInit) {
                                startRecording();
                            }
                        } else {
                            AlertDialog.Builder mDialog = new AlertDialog.Builder(getContext());
                            mDialog.setTitle(R.string.b_notifyTitle);
                            mDialog.setMessage(R.string.b_notifyMsg);
                            mDialog.setNegativeButton(
                                    R.string.b_cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mProgress.setHint("录音或读写权限被禁止");
                                        }
                                    });
                            mDialog.setPositiveButton(
                                    R.string.b_setting,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent =
                                                    new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                                            getContext().startActivity(intent);
                                        }
                                    });
                            mDialog.setCancelable(false);
                            mDialog.show();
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

    /**
     * Retake and cancel both discard the current clip through goRecord; cancel also tells the
     * listener.
     */
    @Override
    public void onClick(View V) {
        switch (V.getId()) {
            case R.id.iv_retake:
                goRecord();
                break;
            case R.id.tv_voice_cancel:
                goRecord();
                if (listener != null) {
                    listener.cancel();
                }
                break;
        }
    }

    /**
     * Stops the recorder, hides the record control, loads voiceInfo into the playback panel and
     * reports that clip to the listener. voiceInfo is not replaced here.
     */
    public void goPlay() {
        if (mp3Recorder != null) {
            mp3Recorder.stop(1);
        }
        mProgress.setVisibility(GONE);
        ll_play_voice.setVisibility(VISIBLE);
        mPlayVoiceView.setUp(voiceInfo);
        if (listener != null) {
            listener.updateData(voiceInfo);
        }
    }

    /**
     * Returns to the record panel: stops a recording in progress and any playback, starts a new
     * file, and reports null to the listener.
     */
    public void goRecord() {
        if (mp3Recorder != null && state == RECORDING_STATE) {
            mp3Recorder.stop(1);
        }
        if (mPlayVoiceView != null) {
            mPlayVoiceView.stopPlay();
        }
        initFile();
        mProgress.setVisibility(VISIBLE);
        ll_play_voice.setVisibility(GONE);
        if (listener != null) {
            listener.updateData(null);
        }
    }


    /**
     * Each time the view is made visible, initFile starts a new VoiceBean and zeroes the progress;
     * panel visibility is left as it is.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            initFile();
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setAudioListener(AudioListener audioListener) {
        this.audioListener = audioListener;
    }

    /**
     * Forwards to the progress control's value text color.
     */
    public void setTimeTextColor(@ColorInt int color) {
        mProgress.setValueColor(color);
    }


    /**
     * updateData gets the finished clip from goPlay, or null from goRecord when the clip is
     * discarded.
     */
    public interface Listener {
        void cancel();

        void updateData(VoiceBean voiceInfo);
    }

    /**
     * onRecordStart fires when the delayed start begins and onRecordFinish on a long release;
     * onPlaying and noPlay relay PlayVoiceView's state.
     */
    public interface AudioListener {
        void onRecordStart();

        void onRecordFinish();

        void onPlaying();

        void noPlay();
    }

    /**
     * Same as a retake: stops recording and playback and prepares a new file.
     */
    public void reset() {
        goRecord();
    }
}
