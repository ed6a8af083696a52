/*
 * Records an MP3 voice note in a dialog anchored to the bottom of the screen, lets the user pause,
 * resume, delete and play it back, and hands the result to the hosting context. Recorder and
 * player callbacks all go through updateState, which stores the current state and redraws the
 * buttons, so the integer state field drives what the record, delete, play and complete clicks do.
 * The output file and its VoiceBean are created before recording and survive recreation through
 * the saved instance state. Permission for audio and storage is requested when the recorder is set
 * up, and a denial offers a shortcut to the app's system settings page.
 */
package com.prirotia.breakpattern.window;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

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
import com.renrafen.selector.tools.DoubleUtils;
import com.czt.mp3recorder.Mp3Recorder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * Hosts create it through newInstance and may implement Listener to receive the finished or
 * cleared recording.
 */
public class RecordWindow extends DialogFragment {

    @BindView(R.id.iv_record_btn)
    ImageView ivRecordBtn;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_hint_stop)
    TextView tvHintStop;
    @BindView(R.id.v_animation)
    RecordAnimationView vAnimation;
    @BindView(R.id.tv_play_hint)
    TextView tvPlayHint;

    /**
     * Set in onAttach and used by initMp3Recorder to build the first output file, which works
     * because the fragment lifecycle runs onAttach before onCreate.
     */
    private Context mContext;

    /**
     * Released in onDestroyView; updateState checks tvTime before touching any bound widget.
     */
    Unbinder unbinder;

    private final int INITIALIZED_STATE = 1;//初始状态
    private final int RECORDING_STATE = 2;//录音状态
    private final int RECORDING_PAUSED = 3;//录音暂停状态
    private final int RECORDING_RESUME = 4;//录音恢复状态
    private final int RECORDING_STOPPED = 5;//录音停止状态
    private final int PLAYING_START = 6;//播放状态
    private final int PLAYING_PAUSE = 7;//播放暂停状态
    /**
     * Rewritten by every updateState call, including the two playback states, and read by click
     * handling, onDismiss, hideDialog and onDestroyView to decide what to pause or stop.
     */
    private int state = INITIALIZED_STATE;//录音当前状态
    /**
     * Within updateState, only the five recording cases assign this, so while playback runs it
     * still holds the last recording state, and onFinished restores the UI to it.
     */
    private int recordState;//录音前状态
    /**
     * Empty until initFile runs; initFile uses the previous value to delete the old file before
     * naming a new one.
     */
    private String currVoiceName = "";
    private RxPermissions rxPermissions;
    private Mp3Recorder mp3Recorder;
    /**
     * Carries the name, absolute path and duration in milliseconds of the current recording;
     * onRecording keeps the time updated.
     */
    private VoiceBean voiceInfo;

    private Listener listener;
    private AudioPlayerManager playerManager;

    public RecordWindow() {

    }

    /**
     * The arguments Bundle is empty; all restorable data goes through onSaveInstanceState instead.
     */
    public static RecordWindow newInstance() {
        Bundle args = new Bundle();
        RecordWindow fragment = new RecordWindow();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The listener stays null when the host does not implement it, and every call site checks
        // for that.
        if (mContext instanceof Listener)
            listener = (Listener) mContext;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The keys written here must match those read back in onCreate; without them a recreated
        // dialog would start a new file and lose the current recording's path and state.
        outState.putParcelable("voiceInfo", voiceInfo);
        outState.putString("currVoiceName", currVoiceName);
        outState.putInt("recordState", recordState);
        outState.putInt("state", state);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission helper needs an Activity; if this check fails, requestPermission tries
        // again with the top activity.
        if (getContext() instanceof Activity)
            rxPermissions = new RxPermissions((Activity) getContext());
        if (savedInstanceState != null) {
            voiceInfo = savedInstanceState.getParcelable("voiceInfo");
            currVoiceName = savedInstanceState.getString("currVoiceName");
            recordState = savedInstanceState.getInt("recordState");
            // Falls back to the initial state when the key is absent.
            state = savedInstanceState.getInt("state", INITIALIZED_STATE);
        }
        // Runs after restoring so that a restored voiceInfo keeps its file path instead of a new
        // one being generated.
        initMp3Recorder();
        playerManager = AudioPlayerManager.getNotOnly();
        // Player events are turned into state changes; tvTime is checked before text updates
        // because the views may already be unbound when these arrive.
        playerManager.setCallback(new EmptyCallback() {
            @Override
            public void onPlaying(Object flag, AudioPlayerManager manager) {
                super.onPlaying(flag, manager);
                updateState(PLAYING_START);
            }

            @Override
            public void onError(Object flag, AudioPlayerManager manager, Exception e) {
                super.onError(flag, manager, e);
                ToastUtils.showShortToastSafe("播放错误");
            }

            @Override
            public void onProgress(long progress, Object flag, AudioPlayerManager manager) {
                super.onProgress(progress, flag, manager);
                // Shows the remaining seconds, truncated: with time 10000 ms and progress 3500 ms,
                // 6500 / 1000 gives "6s".
                if (tvTime != null)
                    tvTime.setText(((int) ((voiceInfo.time - progress) / 1000)) + "s");
            }

            @Override
            public void onPause(Object flag, AudioPlayerManager manager) {
                super.onPause(flag, manager);
                updateState(PLAYING_PAUSE);
            }

            @Override
            public void onFinished(Object flag, AudioPlayerManager manager) {
                super.onFinished(flag, manager);
                // Returns the buttons to whatever recording state came before playback, for
                // example RECORDING_PAUSED, rather than to a fixed state, then resets the label to
                // the full length.
                updateState(recordState);
                if (tvTime != null)
                    tvTime.setText(((int) (voiceInfo.time / 1000)) + "s");
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A stray tap outside the dialog cannot close it in the middle of recording.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closing while recording only pauses the recorder; onDestroyView is where an active or
        // paused recording is stopped.
        if (state == RECORDING_STATE || state == RECORDING_RESUME) {
            mp3Recorder.pause();
        } else if (state == PLAYING_START) {
            playerManager.pause();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.window_record, null);
        // Binding happens before updateState so the widgets reflect a state restored in onCreate.
        unbinder = ButterKnife.bind(this, layout);
        updateState(state);
        return layout;
    }


    public void initMp3Recorder() {
        // Passing true means a granted permission triggers nothing more here; recording starts
        // only from a click.
        requestPermission(true);
        if (mp3Recorder == null)
            mp3Recorder = new Mp3Recorder();
        // A restored VoiceBean reuses its path; otherwise initFile creates a fresh one.
        if (voiceInfo == null)
            initFile(mContext);
        else
            mp3Recorder.setOutputFile(voiceInfo.url);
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
            public void onStop(int state) {
                updateState(RECORDING_STOPPED);
            }

            @Override
            public void onReset() {
                updateState(INITIALIZED_STATE);
            }

            @Override
            public void onRecording(double timeMs, double amplitude) {
                // The callback reports a double in milliseconds, truncated to whole milliseconds
                // for the bean and to whole seconds for the label, so 2750.0 shows "2s".
                voiceInfo.time = (long) timeMs;
                if (tvTime != null)
                    tvTime.setText((int) (timeMs / 1000) + "s");
            }

            @Override
            public void onMaxDurationReached() {
                ToastUtils.showShortToastSafe("录制完成");
            }
        });
    }

    public void initFile(@NonNull Context context) {
        // Any earlier file under currVoiceName is removed first, so a reset leaves no orphaned
        // recording behind.
        if (!TextUtils.isEmpty(currVoiceName)) {
            File file = new File(FileUtils.getBkVoicePath(context), currVoiceName);
            if (file.exists())
                file.delete();
        }
        voiceInfo = new VoiceBean();
        // A name is "bk" plus the current epoch millis plus ".mp3", so millis 123456 gives
        // bk123456.mp3, placed in the directory from FileUtils.getBkVoicePath.
        currVoiceName = "bk" + System.currentTimeMillis() + ".mp3";
        voiceInfo.name = currVoiceName;
        File file = new File(FileUtils.getBkVoicePath(context), currVoiceName);
        voiceInfo.url = file.getAbsolutePath();
        // The recorder writes to this path from the next start call on.
        mp3Recorder.setOutputFile(voiceInfo.url);
    }


    /**
     * The state is stored before the early return so clicks still see the right state when no view
     * exists; onCreateView calls this again to redraw.
     */
    private void updateState(int state) {
        this.state = state;
        if (tvTime == null)
            return;
        // Delete is enabled only in RECORDING_PAUSED, and play in that state plus the two playback
        // states; in the playback cases the record button loses its image and is disabled, and
        // recordState is left alone.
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
            case RECORDING_STOPPED:
                vAnimation.stopAnimation();
                ivRecordBtn.setEnabled(true);
                ivRecordBtn.setImageResource(R.drawable.shape_oval_fill_blue);
                // Unlike the paused case, stopping resets the timer label to 0s.
                tvTime.setText("0s");
                tvHintStop.setText("点击录音");
                ivDelete.setImageResource(R.mipmap.icon_record_delete_un);
                ivDelete.setEnabled(false);
                ivPlay.setImageResource(R.mipmap.icon_record_play_un);
                ivPlay.setEnabled(false);
                tvPlayHint.setText("");
                recordState = RECORDING_STOPPED;
                break;
            case PLAYING_START:
                vAnimation.pauseAnimation();
                ivRecordBtn.setImageDrawable(null);
                ivRecordBtn.setEnabled(false);
                ivDelete.setImageResource(R.mipmap.icon_record_delete_un);
                ivDelete.setEnabled(false);
                ivPlay.setImageResource(R.mipmap.icon_record_play_pause);
                ivPlay.setEnabled(true);
                tvPlayHint.setText("播放中");
                break;
            case PLAYING_PAUSE:
                vAnimation.pauseAnimation();
                ivRecordBtn.setImageDrawable(null);
                ivRecordBtn.setEnabled(false);
                ivDelete.setImageResource(R.mipmap.icon_record_delete_un);
                ivDelete.setEnabled(false);
                ivPlay.setImageResource(R.mipmap.icon_record_play);
                ivPlay.setEnabled(true);
                break;
        }

    }


    @SuppressLint("CheckResult")
    public void requestPermission(boolean create) {
        // Falls back to ActivityCollector's top activity when the fragment's context is not an
        // Activity; if neither exists, no request is made and nothing is shown.
        if (rxPermissions == null) {
            if (getContext() instanceof Activity)
                rxPermissions = new RxPermissions((Activity) getContext());
            else if (ActivityCollector.getTopActivity() != null) {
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
                            // On grant, the recorder starts only when create is false; on denial,
                            // a dialog links to this app's details page in system settings.
                            if (aBoolean) {
                                if (!create && mp3Recorder != null)
                                    mp3Recorder.start();
                            } else {
                                if (getContext() != null)
                                    new BkAlertDialog(getContext()).setHintText(R.string.b_notifyMsg).setRightString(R.string.b_setting).setRightClickListener(new BkAlertDialog.BtnClickListener() {
                                        @Override
                                        public void onClickBtn(BkAlertDialog dialog) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                                            getContext().startActivity(intent);
                                        }
                                    }).setLeftString(R.string.b_cancel).show();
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
        // Window setup runs here, once the dialog exists, to pin the dialog to the bottom of the
        // screen at full width and content height.
        Window window = this.getDialog().getWindow();
        if (window != null) {
            // 透明背景
            window.setBackgroundDrawable(new ColorDrawable(0));
            // 底部进出动画
            window.setWindowAnimations(R.style.dialog_bottom_to_bottom_anim);

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            // setLayout applies the same width and height again directly on the window.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound first, so any updateState triggered by the stop finds tvTime null and
        // only stores the state.
        unbinder.unbind();
        // Every recording state, paused included, stops the recorder when the view is torn down.
        if (mp3Recorder != null && (state == RECORDING_PAUSED || state == RECORDING_STATE || state == RECORDING_RESUME)) {
            mp3Recorder.stop(1);
        }
    }

    /**
     * Hides without dismissing, so the fragment, recorder and file stay alive for showDialog to
     * bring back; active recording or playback is paused as in onDismiss.
     */
    public void hideDialog() {
        getDialog().hide();
        if (state == RECORDING_STATE || state == RECORDING_RESUME) {
            mp3Recorder.pause();
        } else if (state == PLAYING_START) {
            playerManager.pause();
        }
    }

    public void showDialog() {
        getDialog().show();
    }

    @OnClick({R.id.iv_close, R.id.iv_play, R.id.iv_record_btn, R.id.iv_delete, R.id.tv_complete})
    public void onViewClicked(View view) {
        // Rapid repeated taps are dropped before any state is read.
        if (DoubleUtils.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_record_btn:
                if (mp3Recorder == null)
                    initMp3Recorder();
                // The record button cycles start, pause, resume, pause; in the playback states no
                // branch matches.
                if (state == RECORDING_RESUME || state == RECORDING_STATE) {
                    mp3Recorder.pause();
                } else if (state == RECORDING_PAUSED) {
                    mp3Recorder.resume();
                } else if (state == RECORDING_STOPPED || state == INITIALIZED_STATE) {
                    mp3Recorder.start();
                }
                break;
            case R.id.iv_delete:
                // Recording must stop before initFile deletes and replaces the file it is writing
                // to.
                if (mp3Recorder != null && (state == RECORDING_PAUSED || state == RECORDING_STATE || state == RECORDING_RESUME)) {
                    mp3Recorder.stop(1);
                }
                initFile(getActivity());
                if (listener != null)
                    listener.updateVoice(null);
                break;
            case R.id.iv_play:
                // Within a playback session start() is called without a path; otherwise playback
                // is started from voiceInfo.url.
                if (state == PLAYING_START || state == PLAYING_PAUSE) {
                    playerManager.start();
                } else
                    playerManager.start(voiceInfo.url, false, true);
                break;
            case R.id.tv_complete:
                // A running recording is paused, not stopped, before the bean is handed over;
                // onDestroyView later stops it.
                if (mp3Recorder != null && (state == RECORDING_STATE || state == RECORDING_RESUME)) {
                    mp3Recorder.pause();
                }
                if (listener != null)
                    listener.updateVoice(voiceInfo);
                dismiss();
                break;
        }

    }

    /**
     * Receives the recording's VoiceBean from the complete button and null from delete.
     */
    public interface Listener {
        void updateVoice(VoiceBean voice);
    }

}
