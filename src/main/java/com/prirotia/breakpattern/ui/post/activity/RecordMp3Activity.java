/*
 * Lets the user record an mp3 from the microphone, pause and resume it, play it back, delete it
 * and hand it back to the caller as an activity result. Button clicks only ask the Mp3Recorder to
 * act; the recorder's callbacks then call updateState, which stores the new state, releases any
 * playback and swaps the delete, record and audition icons. A record click never starts the
 * recorder directly: it goes through requestPermission, which starts recording only once audio and
 * storage permissions are granted. voiceInfo collects the file name, path and elapsed time while
 * recording and is what the done button returns.
 */
package com.prirotia.breakpattern.ui.post.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkPermissionBaseActivity;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.SimplePermissionListener;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.player.voice.bean.VoiceBean;
import com.prirotia.player.voice.connector.PlayerCallback;
import com.prirotia.player.voice.manager.AudioPlayerManager;
import com.prirotia.player.voice.view.recoerd.Mp3RecordView;
import com.czt.mp3recorder.Mp3Recorder;

import java.io.File;
import java.util.List;

/**
 * 用户通过麦克风录制mp3格式的音频
 */
public class RecordMp3Activity extends BkPermissionBaseActivity implements PlayerCallback, View.OnClickListener {

    @BindView(R.id.rl_root)
    RelativeLayout rl_root;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.mp3RecordView)
    Mp3RecordView mp3RecordView;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_audition)
    ImageView ivAudition;
    /**
     * Created in initMp3Recorder during initView; the click handlers and onStop assume it exists.
     */
    private Mp3Recorder mp3Recorder;
    /**
     * Shared player obtained lazily by audition; stays null until the first playback.
     */
    private AudioPlayerManager playerManager;

    //状态
    private final int INITIALIZED_STATE = 0x01, RECORDING_STATE = 0x02,
            PAUSED_STATE = 0x03, STOPPED_STATE = 0x04;
    /**
     * Recording state: INITIALIZED until the recorder reports a start, then RECORDING and PAUSED
     * alternate, STOPPED comes from the recorder's onStop callback, and delete returns PAUSED or
     * STOPPED to INITIALIZED. It is assigned only in updateState.
     */
    private int state = INITIALIZED_STATE;
    private VoiceBean voiceInfo; //播放器播放的音频数据

    /**
     * Empty until the first record click, which sets it to bk<millis>.mp3 under the app's voice
     * directory.
     */
    private String currVoiceName = "";   // 音频名称
    /**
     * Filled only by audition, with the absolute path it plays.
     */
    private String currVoicePath = "";  //音频文件路径

    public static void start(Context context) {
        context.startActivity(new Intent(context, RecordMp3Activity.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_record_mp3;
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onStatusBarColor() {
        super.onStatusBarColor();
        setTranslucentStatus(rl_root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mp3RecordView.onResume();
    }

    @Override
    protected void initView() {
        voiceInfo = new VoiceBean();
        tvTopRight.setText("完成");
        tvTopRight.setTextColor(getResources().getColor(R.color.white_text));
        initMp3Recorder();
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivAudition.setOnClickListener(this);
    }

    /**
     * 初始化MP3录音器
     */
    public void initMp3Recorder() {
        // create is true here, so this only asks for the permissions up front; granting does not
        // start recording.
        requestPermission(true);
        mp3Recorder = new Mp3Recorder();
        mp3Recorder.setCallback(new Mp3Recorder.Callback() {
            @Override
            public void onStart() {
                updateState(RECORDING_STATE);
                if (mp3RecordView != null) {
                    mp3RecordView.start();
                }
            }

            @Override
            public void onPause() {
                updateState(PAUSED_STATE);
                if (mp3RecordView != null) {
                    mp3RecordView.stop();
                }
            }

            @Override
            public void onResume() {
                updateState(RECORDING_STATE);
                if (mp3RecordView != null) {
                    mp3RecordView.start();
                }
            }

            @Override
            public void onStop(int stopCode) {
                // onDestroy stops the recorder while the activity is finishing; returning early
                // keeps this callback from touching views then.
                if (isFinishing()) {
                    return;
                }
                updateState(STOPPED_STATE);
                if (mp3RecordView != null) {
                    mp3RecordView.stop();
                }
            }

            @Override
            public void onReset() {
                if (isFinishing()) {
                    return;
                }
                updateState(INITIALIZED_STATE);
                if (mp3RecordView != null) {
                    mp3RecordView.stop();
                }
            }

            @Override
            public void onRecording(double time, double volume) {
                // Fractional time is truncated, e.g. 12.7 becomes 12; this is the duration the
                // done button returns.
                voiceInfo.time = (long) time;
                if (mp3RecordView != null) {
                    mp3RecordView.updateRecodeData((int) time, (int) volume);
                }
            }

            @Override
            public void onMaxDurationReached() {
                ToastUtils.showShortToastSafe("录制完成");
            }

        });
    }

    /**
     * 录音状态发生改变
     */
    public void updateState(int state) {
        // Once the activity is finishing, state and icons are left as they are.
        if (isFinishing()) {
            return;
        }
        this.state = state;
        // Any audition playback is released on every state change, so starting, pausing or
        // deleting ends playback.
        if (playerManager != null) {
            playerManager.release();
        }
        // Delete and audition show their _dis icons while nothing is recorded or recording is
        // live, and their _nor icons once paused or stopped; INITIALIZED and STOPPED also zero the
        // waveform.
        switch (state) {
            case INITIALIZED_STATE:
                mp3RecordView.updateRecodeData(0L, 0);
                ivDelete.setImageResource(R.drawable.as_voicepage_delete_dis);
                ivRecord.setImageResource(R.drawable.as_voicepage_record_nor);
                ivAudition.setImageResource(R.drawable.as_voicepage_playback_dis);
                break;
            case RECORDING_STATE:
                ivDelete.setImageResource(R.drawable.as_voicepage_delete_dis);
                ivRecord.setImageResource(R.drawable.as_voicepage_playback_pes);
                ivAudition.setImageResource(R.drawable.as_voicepage_playback_dis);
                break;
            case PAUSED_STATE:
                mp3RecordView.setVolume(0);
                ivDelete.setImageResource(R.drawable.as_voicepage_delete_nor);
                ivRecord.setImageResource(R.drawable.as_voicepage_record_pes);
                ivAudition.setImageResource(R.drawable.as_voicepage_playback_nor);
                break;
            case STOPPED_STATE:
                mp3RecordView.updateRecodeData(0L, 0);
                ivDelete.setImageResource(R.drawable.as_voicepage_delete_nor);
                ivRecord.setImageResource(R.drawable.as_voicepage_record_dis);
                ivAudition.setImageResource(R.drawable.as_voicepage_playback_nor);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                finish();
                break;
            case R.id.tv_top_right:
                File mp3File = new File(FileUtils.getBkVoicePath(mContext), currVoiceName);
                // voiceInfo.url is set on the first record click and cleared on delete, so this
                // rejects finishing before anything was recorded or after the file was removed.
                if (!mp3File.exists() || TextUtils.isEmpty(voiceInfo.url)) {
                    ToastUtils.showShortToastSafe("当前没有录制音频，或录制的音频文件已被删除");
                    return;
                }
                if (state == RECORDING_STATE) {
                    ToastUtils.showShortToastSafe("当前正在录音,请等待录制完成或者手动停止录音");
                    return;
                }
                // 4: 播放中
                if (playerManager != null && playerManager.getState() == 4) {
                    // Playback is paused before leaving when the player reports state 4, the
                    // playing state per the comment above.
                    playerManager.pause();
                }
                // 录制的音频交给调用方
                setResult(RESULT_OK, new Intent().putExtra("voiceInfo", voiceInfo));
                finish();
                break;
            case R.id.iv_record:
                // 结束录音或开始录音
                dealStateOnclick();
                break;
            case R.id.iv_audition:
                audition();
                break;
            case R.id.iv_delete:
                remastered();
                break;
            default:
                break;
        }
    }

    /**
     * 录音试听
     */
    public void audition() {
        // Playback is offered only in PAUSED or STOPPED, when the recorder is not writing to the
        // file.
        if (state == RECORDING_STATE || state == INITIALIZED_STATE) {
            return;
        }
        File mp3File = new File(FileUtils.getBkVoicePath(mContext), currVoiceName);
        if (!mp3File.exists()) {
            ToastUtils.showShortToastSafe("当前没有录制音频，或录制的音频文件已被删除");
            return;
        }
        currVoicePath = mp3File.getAbsolutePath();
        // Created and given this activity as callback on first use only; later calls reuse the
        // same player.
        if (playerManager == null) {
            playerManager = AudioPlayerManager.get();
            playerManager.setCallback(this);
        }
        playerManager.setDataSource(currVoicePath);
        playerManager.start();
    }

    /**
     * 重新录制
     */
    public void remastered() {
        // Delete is refused before anything was recorded and while recording is live, so the user
        // must pause first.
        if (state == INITIALIZED_STATE) {
            ToastUtils.showShortToastSafe("您还未录制任何声音");
            return;
        }
        if (state == RECORDING_STATE) {
            ToastUtils.showShortToastSafe("请先暂停录制再删除");
            return;
        }
        if (mp3Recorder != null) {
            // The recorder is reset before its output file is deleted.
            mp3Recorder.reset();
        }
        File mp3File = new File(FileUtils.getBkVoicePath(mContext), currVoiceName);
        // url is cleared only when the file existed, and that url is what the done button checks.
        if (mp3File.exists()) {
            mp3File.delete();
            voiceInfo.url = null;
        }
        // State is set directly here rather than waiting on a recorder callback.
        updateState(INITIALIZED_STATE);
    }

    /**
     * 录制开始
     * 1.初始化时候开始录制
     * 2.录制中，点击按钮暂停录制，暂停中绘制呈现音浪图样状态
     * 3.音波呈现时，如果点击恢复
     */
    public void dealStateOnclick() {
        if (state == INITIALIZED_STATE) {
            //  初始化状态
            currVoiceName = "bk" + System.currentTimeMillis() + ".mp3";
            // A new file name is made per take from the current millisecond time, and its name and
            // absolute path are stored in voiceInfo for the result.
            voiceInfo.name = currVoiceName;
            File mp3File = new File(FileUtils.getBkVoicePath(mContext), currVoiceName);
            voiceInfo.url = mp3File.getAbsolutePath();
            mp3Recorder.setOutputFile(voiceInfo.url);
            // Max duration is 60 in the recorder's own unit; reaching it fires
            // onMaxDurationReached.
            mp3Recorder.setMaxDuration(60);
            // Recording starts only in the permission grant callback; state stays INITIALIZED
            // until the recorder's onStart fires.
            requestPermission(false);
        } else if (state == RECORDING_STATE) {
            //  录制中 点击后暂停
            mp3Recorder.pause();
        } else if (state == PAUSED_STATE) {
            //  暂停状态 点击后恢复录制
            requestPermission(false);
        } else if (state == STOPPED_STATE) {
            //  停止录制
            ToastUtils.showShortToastSafe("当前音频已录制完成,如需重新录制请先删除");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The recorder is paused whenever the screen stops being visible, along with any playback.
        mp3Recorder.pause();
        if (playerManager != null) {
            playerManager.pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerManager != null) {
            playerManager.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mp3RecordView != null) {
            mp3RecordView.release();
        }
        if (mp3Recorder != null) {
            // The recorder is stopped and reset after super.onDestroy; its onStop and onReset
            // callbacks check isFinishing and leave the views alone.
            mp3Recorder.stop(1);
            mp3Recorder.reset();
        }
        if (playerManager != null) {
            playerManager.release();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }


    /**
     * 申请权限并录制音频
     */
    public void requestPermission(final boolean create) {
        requestRuntimePermission(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new SimplePermissionListener() {
            @Override
            public void onGranted() {
                super.onGranted();
                // With create true only the permission check happens; with false, a grant starts
                // the recorder, and the same call resumes a paused take.
                if (!create) {
                    mp3Recorder.start();
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                super.onDenied(deniedPermissions);
                // A denial leaves the state unchanged and shows the missing-permission dialog.
                showMissingPermissionDialog();
            }
        });
    }

    /**
     * The player callbacks below keep the audition icon in step with playback: error icon while
     * preparing, pause icon while playing, play icon after pause, finish or stop, and the error
     * icon plus a toast on failure.
     */
    @Override
    public void onPreparing(Object videoId, AudioPlayerManager playerManager) {
        ivAudition.setImageResource(R.drawable.video_error_normal);
    }

    @Override
    public void onSeeking(Object videoId, AudioPlayerManager playerManager) {

    }

    @Override
    public void onGetMaxDuration(long maxDuration) {

    }

    @Override
    public void onPlaying(Object videoId, AudioPlayerManager playerManager) {
        ivAudition.setImageResource(R.drawable.video_pause_normal);
    }

    @Override
    public void onProgress(long progress, Object videoId, AudioPlayerManager playerManager) {
    }

    @Override
    public void onBufferingUpdate(int percent, AudioPlayerManager playerManager) {
    }

    @Override
    public void onPause(Object videoId, AudioPlayerManager playerManager) {
        ivAudition.setImageResource(R.drawable.video_play_normal);
    }

    @Override
    public void onFinished(Object videoId, AudioPlayerManager playerManager) {
        ivAudition.setImageResource(R.drawable.video_play_normal);
    }

    @Override
    public void onStop(Object videoId, AudioPlayerManager playerManager) {
        ivAudition.setImageResource(R.drawable.video_play_normal);
    }

    @Override
    public void onError(Object videoId, AudioPlayerManager playerManager, Exception e) {
        ToastUtils.showShortToastSafe("播放错误" + (e == null ? "" : e.getMessage()));
        ivAudition.setImageResource(R.drawable.video_error_normal);
    }
}
