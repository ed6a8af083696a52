/*
 * Runs a bottom-anchored dialog that records an MP3 voice clip, plays it back, deletes it, and
 * hands the finished clip to a Listener. Recorder and player callbacks feed a single updateState
 * switch, which moves the controls between states 1 to 7. The field state holds the current state,
 * and recordState remembers the last recording-side state so the UI can return to it after
 * playback. The clip metadata lives in voiceInfo, and its file is named by currVoiceName. Both are
 * saved into the instance bundle and read back in onCreate, so a restored dialog keeps writing to
 * the same file.
 */
package com.prirotia.breakpattern.window;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.RecordAnimationView;
import com.prirotia.module_lib.utils.ActivityCollector;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.player.voice.bean.VoiceBean;
import com.prirotia.player.voice.connector.EmptyCallback;
import com.prirotia.player.voice.manager.AudioPlayerManager;
import com.renrafen.selector.permissions.RxPermissions;
import com.czt.mp3recorder.Mp3Recorder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * Button clicks arrive through onViewClicked, which the generated binding wires up. Every branch
 * there reads state to decide whether to pause, resume, start or stop the recorder or the player.
 */
public class RecordWindow2 extends Dialog {


    //初始状态
    private final int INITIALIZED_STATE = 1;
    //录音状态
    private final int RECORDING_STATE = 2;
    /**
     * RECORDING_PAUSED, RECORDING_RESUME and RECORDING_STOPPED are also stored into recordState by
     * updateState. PLAYING_START and PLAYING_PAUSE never are.
     */
    private final int RECORDING_PAUSED = 3;
    private final int RECORDING_RESUME = 4;
    private final int RECORDING_STOPPED = 5;
    //播放状态
    private final int PLAYING_START = 6;
    private final int PLAYING_PAUSE = 7;

    /**
     * Holds the last recording-side state that updateState applied. The playback finish callback
     * passes it back to updateState. For example, if a paused recording (3) is played, state
     * becomes 6, and on finish updateState(3) restores the paused controls.
     */
    private int recordState;

    /**
     * Current UI state, read by the click and dismiss handlers. Starts at INITIALIZED_STATE unless
     * a saved bundle supplies one.
     */
    private int state = INITIALIZED_STATE;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.tv_complete)
    TextView tvComplete;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.v_animation)
    RecordAnimationView vAnimation;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    @BindView(R.id.iv_play)
    ImageView ivPlay;

    @BindView(R.id.iv_record_btn)
    ImageView ivRecordBtn;

    @BindView(R.id.tv_hint_stop)
    TextView tvHintStop;

    @BindView(R.id.tv_play_hint)
    TextView tvPlayHint;

    Unbinder unbinder;
    private Mp3Recorder mp3Recorder;
    private AudioPlayerManager playerManager;

    /**
     * Metadata of the clip being recorded: name, absolute file url, and time in milliseconds. It
     * is created by initFile, so it is non-null once initMp3Recorder has run.
     */
    private VoiceBean voiceInfo;

    private RxPermissions rxPermissions;

    /**
     * File name inside the voice directory. initFile uses the previous value to delete the old
     * file before it picks a new name.
     */
    private String currVoiceName = "";

    /**
     * Set only when the constructing context implements Listener. Otherwise results are silently
     * not delivered.
     */
    private Listener listener;

    public static RecordWindow2 newInstance(Context context) {
        return new RecordWindow2(context);
    }

    public RecordWindow2(@NonNull Context context) {
        super(context);

        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @NonNull
    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        // These four keys are the ones onCreate reads back when it receives a non-null bundle.
        bundle.putParcelable("voiceInfo", voiceInfo);
        bundle.putString("currVoiceName", currVoiceName);
        bundle.putInt("recordState", recordState);
        bundle.putInt("state", state);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_record);
        // Fields bound here can be null before binding completes. For that reason updateState and
        // the progress callbacks check tvTime before touching views.
        unbinder = ButterKnife.bind(this);

        if (getContext() instanceof Activity) {
            rxPermissions = new RxPermissions((Activity) getContext());
        }

        if (savedInstanceState != null) {
            voiceInfo = savedInstanceState.getParcelable("voiceInfo");
            currVoiceName = savedInstanceState.getString("currVoiceName");
            recordState = savedInstanceState.getInt("recordState");
            // The restored state is applied to the views by the final updateState(state) call
            // below.
            state = savedInstanceState.getInt("state", INITIALIZED_STATE);
        }
        // Must run after the bundle is read, so that a restored voiceInfo makes the recorder reuse
        // the same output file instead of creating a new one.
        initMp3Recorder();
        playerManager = AudioPlayerManager.getNotOnly();
        playerManager.setCallback(new EmptyCallback() {

            @Override
            public void onPlaying(Object path, AudioPlayerManager manager) {
                super.onPlaying(path, manager);
                updateState(PLAYING_START);
            }

            @Override
            public void onError(Object path, AudioPlayerManager manager, Exception e) {
                super.onError(path, manager, e);
                ToastUtils.showShortToastSafe("播放错误");
            }

            @Override
            public void onProgress(long progress, Object path, AudioPlayerManager manager) {
                super.onProgress(progress, path, manager);
                if (tvTime != null) {
                    // Shows remaining playback seconds, truncated. For example, time 5400 and
                    // progress 2000 give 3400 / 1000 = 3, shown as "3s".
                    tvTime.setText(((int) ((voiceInfo.time - progress) / 1000)) + "s");
                }
            }

            @Override
            public void onPause(Object path, AudioPlayerManager manager) {
                super.onPause(path, manager);
                updateState(PLAYING_PAUSE);
            }

            @Override
            public void onFinished(Object path, AudioPlayerManager manager) {
                super.onFinished(path, manager);
                // Returns the controls to whatever recording state preceded playback, and resets
                // the label to the full clip length.
                updateState(recordState);
                if (tvTime != null) {
                    tvTime.setText(((int) (voiceInfo.time / 1000)) + "s");
                }
            }
        });
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing pauses an active recording or playback rather than stopping it. Other
                // states are left untouched.
                if (state == RECORDING_STATE || state == RECORDING_RESUME) {
                    mp3Recorder.pause();
                } else if (state == PLAYING_START) {
                    playerManager.pause();
                }
            }
        });
        updateState(state);
    }

    public void initMp3Recorder() {
        // Passing true means that if the permission is granted, no recording starts. Only a
        // refusal has a visible effect here: the settings prompt.
        requestPermission(true);
        if (mp3Recorder == null) {
            mp3Recorder = new Mp3Recorder();
        }
        // With no restored clip, a fresh output file is created. Otherwise recording continues
        // into the saved url.
        if (voiceInfo == null) {
            initFile();
        } else {
            mp3Recorder.setOutputFile(voiceInfo.url);
        }
        mp3Recorder.setCallback(new Mp3Recorder.Callback() {
            @Override
            public void onStart() {
                updateState(RECORDING_STATE);
            }

            @Override
            public void onPause() {
                updateState(RECORDING_PAUSED);
            }

            @Override
            public void onResume() {
                updateState(RECORDING_RESUME);
            }

            @Override
            public void onStop(int type) {
                updateState(RECORDING_STOPPED);
            }

            @Override
            public void onReset() {
                updateState(INITIALIZED_STATE);
            }

            @Override
            public void onRecording(double duration, double volume) {
                // The recorder reports duration in milliseconds. The complete button compares this
                // value against 1000 to decide whether to deliver the clip. For example, 2750 is
                // shown as "2s".
                voiceInfo.time = (long) duration;
                if (tvTime != null) {
                    tvTime.setText(((int) (duration / 1000)) + "s");
                }
            }

            @Override
            public void onMaxDurationReached() {
                ToastUtils.showShortToastSafe("录制完成");
            }
        });
    }

    public void initFile() {
        // Deletes the previously named file, if any, so each reset leaves only one clip file on
        // disk.
        if (!TextUtils.isEmpty(currVoiceName)) {
            File f = new File(FileUtils.getBkVoicePath(getContext()), currVoiceName);
            if (f.exists()) {
                f.delete();
            }
        }
        voiceInfo = new VoiceBean();
        // The new name is "bk", then the current time in milliseconds, then ".mp3". The previous
        // name is kept only in currVoiceName, so it must be deleted above before being overwritten
        // here.
        currVoiceName = "bk" + System.currentTimeMillis() + ".mp3";
        voiceInfo.name = currVoiceName;
        File f = new File(FileUtils.getBkVoicePath(getContext()), currVoiceName);
        voiceInfo.url = f.getAbsolutePath();
        // Requires mp3Recorder to be non-null. initMp3Recorder creates it before calling this
        // method.
        mp3Recorder.setOutputFile(voiceInfo.url);
    }

    private void updateState(int state) {
        // The state is recorded even when views are not bound. This keeps click, dismiss and save
        // logic consistent with recorder events.
        this.state = state;
        if (tvTime == null) {
            return;
        }
        switch (state) {
            case INITIALIZED_STATE:
                vAnimation.stopAnimation();
                tvTime.setText("0s");
                ivRecordBtn.setEnabled(true);
                ivRecordBtn.setImageResource(R.drawable.shape_oval_fill_blue);
                tvHintStop.setText("点击录音");
                ivDelete.setImageResource(R.mipmap.icon_record_delete_un);
                ivDelete.setEnabled(false);
                ivPlay.setImageResource(R.mipmap.icon_record_play_un);
                ivPlay.setEnabled(false);
                tvPlayHint.setText("");
                recordState = INITIALIZED_STATE;
                break;
            case RECORDING_STATE:
                vAnimation.startAnimation();
                ivRecordBtn.setEnabled(true);
                ivRecordBtn.setImageResource(R.mipmap.icon_record_pause);
                tvHintStop.setText("点击停止");
                ivDelete.setImageResource(R.mipmap.icon_record_delete_un);
                ivDelete.setEnabled(false);
                ivPlay.setImageResource(R.mipmap.icon_record_play_un);
                ivPlay.setEnabled(false);
                tvPlayHint.setText("");
                recordState = RECORDING_STATE;
                break;
            case RECORDING_RESUME:
                vAnimation.resumeAnimation();
                ivRecordBtn.setEnabled(true);
                ivRecordBtn.setImageResource(R.mipmap.icon_record_pause);
                tvHintStop.setText("点击停止");
                ivDelete.setImageResource(R.mipmap.icon_record_delete_un);
                ivDelete.setEnabled(false);
                ivPlay.setImageResource(R.mipmap.icon_record_play_un);
                ivPlay.setEnabled(false);
                tvPlayHint.setText("");
                recordState = RECORDING_RESUME;
                break;
            case RECORDING_PAUSED:
                vAnimation.pauseAnimation();
                ivRecordBtn.setEnabled(true);
                ivRecordBtn.setImageResource(R.drawable.shape_oval_fill_blue);
                tvHintStop.setText("点击继续");
                ivDelete.setImageResource(R.mipmap.icon_record_delete);
                ivDelete.setEnabled(true);
                ivPlay.setImageResource(R.mipmap.icon_record_play);
                ivPlay.setEnabled(true);
                tvPlayHint.setText("");
                recordState = RECORDING_PAUSED;
                break;
            case RECORDING_STOPPED:
                vAnimation.stopAnimation();
                ivRecordBtn.setEnabled(true);
                ivRecordBtn.setImageResource(R.drawable.shape_oval_fill_blue);
                tvTime.setText("0s");
                tvHintStop.setText("点击录音");
                ivDelete.setImageResource(R.mipmap.icon_record_delete_un);
                ivDelete.setEnabled(false);
                ivPlay.setImageResource(R.mipmap.icon_record_play_un);
                ivPlay.setEnabled(false);
                tvPlayHint.setText("");
                recordState = RECORDING_STOPPED;
                break;
            // The playback cases leave recordState unchanged. Recording is blocked while playing
            // by disabling the record button.
            case PLAYING_START:
                vAnimation.pauseAnimation();
                ivRecordBtn.setImageResource(R.drawable.shape_oval_fill_dd);
                ivRecordBtn.setEnabled(false);
                ivDelete.setImageResource(R.mipmap.icon_record_delete_un);
                ivDelete.setEnabled(false);
                ivPlay.setImageResource(R.mipmap.icon_record_play_pause);
                ivPlay.setEnabled(true);
                tvPlayHint.setText("播放中");
                break;
            case PLAYING_PAUSE:
                vAnimation.pauseAnimation();
                ivRecordBtn.setEnabled(true);
                ivRecordBtn.setImageResource(R.drawable.shape_oval_fill_blue);
                ivDelete.setImageResource(R.mipmap.icon_record_delete);
                ivDelete.setEnabled(true);
                ivPlay.setImageResource(R.mipmap.icon_record_play);
                ivPlay.setEnabled(true);
                tvPlayHint.setText("");
                break;
        }
    }

    public void requestPermission(boolean isCreate) {
        // Falls back to the top activity when the dialog's context is not an Activity. If neither
        // exists, no request is made and recording cannot start from here.
        if (rxPermissions == null) {
            if (getContext() instanceof Activity) {
                rxPermissions = new RxPermissions((Activity) getContext());
            } else if (ActivityCollector.getTopActivity() != null) {
                rxPermissions = new RxPermissions(ActivityCollector.getTopActivity());
            }
        }

        if (rxPermissions != null) {
            rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                // When isCreate is false (a record button press), a granted
                                // permission starts recording immediately.
                                if (!isCreate && mp3Recorder != null) {
                                    mp3Recorder.start();
                                }
                            } else {
                                if (getContext() != null) {
                                    new BkAlertDialog(getContext())
                                            .setHintText(R.string.b_notifyMsg)
                                            .setRightString(R.string.b_setting)
                                            .setRightClickListener(new BkAlertDialog.BtnClickListener() {
                                                @Override
                                                public void onClickBtn(BkAlertDialog dialog) {
                                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                    // Opens this app's system details page through a
                                                    // "package:" URI, so the user can grant the refused
                                                    // permissions.
                                                    Uri uri = Uri.parse("package:" + getContext().getPackageName());
                                                    intent.setData(uri);
                                                    getContext().startActivity(intent);
                                                }
                                            })
                                            .setLeftString(R.string.b_cancel)
                                            .show();
                                }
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
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // A transparent background, bottom gravity, match_parent width and wrap_content height
            // make the dialog a full-width bottom sheet. The window animation style is applied
            // here as well.
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            window.setBackgroundDrawable(colorDrawable);
            window.setWindowAnimations(R.style.dialog_bottom_to_bottom_anim);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.gravity = Gravity.BOTTOM;
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;//布局的长度
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//布局的高度
            window.setAttributes(windowParams);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick({R.id.iv_close, R.id.iv_delete, R.id.iv_record_btn, R.id.iv_play, R.id.tv_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_delete:
                if (mp3Recorder != null) {
                    // While recording or paused, the recorder is stopped. The explicit UI reset
                    // below happens only for the paused-playback state.
                    if (state == RECORDING_RESUME
                            || state == RECORDING_STATE
                            || state == RECORDING_PAUSED) {
                        mp3Recorder.stop(1);
                    }
                }
                if (state == PLAYING_PAUSE) {
                    playerManager.stop();
                    mp3Recorder.stop(1);
                    updateState(INITIALIZED_STATE);
                }
                // Runs for every delete, whatever the state. It removes the current file, prepares
                // a new output path, and tells the listener that no clip remains.
                initFile();
                if (listener != null) {
                    listener.updateVoice(null);
                }
                break;
            case R.id.iv_play:
                // Outside the playing states, playback starts from the clip file. Within them, the
                // no-argument start on the player manager is called instead.
                if (state != PLAYING_START && state != PLAYING_PAUSE) {
                    playerManager.start(voiceInfo.url, false, true);
                } else {
                    playerManager.start();
                }
                break;
            case R.id.iv_record_btn:
                if (mp3Recorder == null) {
                    initMp3Recorder();
                }
                // The record button cycles through the states. Active recording pauses, a paused
                // recording resumes, and the idle, stopped and paused-playback states ask for
                // permission, which then starts recording.
                if (state == RECORDING_RESUME || state == RECORDING_STATE) {
                    mp3Recorder.pause();
                } else if (state == RECORDING_PAUSED) {
                    mp3Recorder.resume();
                } else if (state == RECORDING_STOPPED || state == INITIALIZED_STATE || state == PLAYING_PAUSE) {
                    requestPermission(false);
                }
                break;
            case R.id.tv_complete:
                if (mp3Recorder != null) {
                    if (state == RECORDING_RESUME
                            || state == RECORDING_STATE) {
                        mp3Recorder.pause();
                    }
                }
                if (listener != null) {
                    // Clips shorter than one second are reported as null. For example, a time of
                    // 800 sends null and a time of 1200 sends voiceInfo.
                    if (voiceInfo != null && voiceInfo.time >= 1000) {
                        listener.updateVoice(voiceInfo);
                    } else {
                        listener.updateVoice(null);
                    }
                }
                dismiss();
                break;
        }
    }

    /**
     * The host receives either the finished clip or null when the clip is deleted or too short.
     */
    public interface Listener {
        public void updateVoice(VoiceBean voiceInfo);
    }
}
