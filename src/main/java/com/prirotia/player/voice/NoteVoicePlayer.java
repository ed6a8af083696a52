/*
 * A voice note player view. It inflates a layout, which the NoteVoicePlayer_layout attribute can
 * replace, finds the play button, time label and VoicePrintView, and drives the AudioPlayerManager
 * returned by AudioPlayerManager.get(). setUp must run before playback, because it stores the
 * VoiceBean that later callbacks read and registers this view as the manager's callback. Clicks on
 * the play button choose pause, resume or start from the manager's current state. The
 * PlayerCallback methods then update the button icon, the remaining-time label and the waveform
 * view.
 */
package com.prirotia.player.voice;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.player.R;
import com.prirotia.player.voice.bean.VoiceBean;
import com.prirotia.player.voice.connector.PlayerCallback;
import com.prirotia.player.voice.manager.AudioPlayerManager;
import com.prirotia.player.voice.view.VoicePrintView;

/**
 * 语音播放器
 */
public class NoteVoicePlayer extends FrameLayout implements PlayerCallback, View.OnClickListener {
    private final String LOG_TAG = "NoteVoicePlayer";
    ImageView ivVoicePlay;
    TextView tvVoiceTime;
    VoicePrintView voiceRender;
    AudioPlayerManager manager;
    VoiceBean bean;

    public NoteVoicePlayer(@NonNull Context context) {
        this(context, null);
    }

    public NoteVoicePlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteVoicePlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The default layout is used when no attributes are given or the attribute is unset.
        // Whatever layout is chosen must contain the three view ids looked up below, or the
        // click-listener call fails.
        int layoutResId = R.layout.voice_layout_note;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NoteVoicePlayer);
            layoutResId = typedArray.getResourceId(R.styleable.NoteVoicePlayer_layout, R.layout.voice_layout_note);
            typedArray.recycle();
        }
        LayoutInflater.from(getContext()).inflate(layoutResId, this);


        voiceRender = findViewById(R.id.voice_render);
        ivVoicePlay = findViewById(R.id.voice_en_play);
        tvVoiceTime = findViewById(R.id.voice_time);

        ivVoicePlay.setOnClickListener(this);
        manager = AudioPlayerManager.get();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Stores the bean, points the manager at its url and starts async preparation. The label uses
     * integer division, so a time of 5600 ms shows 5″ until onGetMaxDuration or onFinished rounds
     * it to 6″.
     */
    public void setUp(VoiceBean bean) {
        this.bean = bean;
        manager.setDataSource(bean.url);
        manager.setCallback(this);
        manager.prepareAsync();

        tvVoiceTime.setText((bean.time / 1000) + "″");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.voice_en_play) {
            // State 4 pauses, state 5 resumes, states 0, 6, 7 and 9 start, and state 8 restarts
            // with an error toast. Any other state ignores the click.
            switch (manager.getState()) {
                case 4:
                    manager.pause();
                    break;
                case 5:
                    manager.resume();
                    break;
                case 0:
                case 6:
                case 7:
                case 9:
                    manager.start();
                    break;
                case 8:
                    // 异常状态，重新开始播放并提示
                    manager.start();
                    ToastUtils.showShortToastSafe(R.string.play_error_again);
                    break;
            }
        }
    }

    public void release() {
        if (voiceRender != null) voiceRender.release();
        if (manager != null) manager.release();
    }

    public void onVoicePause() {
        if (manager != null) manager.pause();
    }


    public int getState() {
        if (manager != null) {
            return manager.getState();
        }
        // Reports 0 when no manager is held.
        return 0;
    }

    public void onVoiceResume() {
        if (manager != null) manager.resume();
    }

    @Override
    public void onPreparing(Object from, AudioPlayerManager player) {
        Debuger.printfLog(LOG_TAG, "player  onPreparing");
        ivVoicePlay.setImageResource(R.drawable.video_error_normal);
        voiceRender.start();
    }

    @Override
    public void onPlaying(Object from, AudioPlayerManager player) {
        Debuger.printfLog(LOG_TAG, "player  onPlaying");
        voiceRender.onStart();
        ivVoicePlay.setImageResource(R.drawable.video_pause_normal);
    }

    @Override
    public void onPause(Object from, AudioPlayerManager player) {
        Debuger.printfLog(LOG_TAG, "player  onPause");
        // Marks the pause so that the next onProgress call is skipped once, leaving the waveform
        // and label where they stopped.
        pauseFlag = true;
        ivVoicePlay.setImageResource(R.drawable.video_play_normal);
    }

    @Override
    public void onFinished(Object from, AudioPlayerManager player) {
        Debuger.printfLog(LOG_TAG, "player  onFinished");
        ivVoicePlay.setImageResource(R.drawable.video_play_normal);
        // Resets the waveform and restores the full duration, rounded to whole seconds, so the
        // label reads as it did before playback.
        voiceRender.setCurrDuration(0L);
        tvVoiceTime.setText(Math.round(bean.time / 1000.0) + "″");
    }

    @Override
    public void onStop(Object from, AudioPlayerManager player) {
        Debuger.printfLog(LOG_TAG, "player  onStop");
        ivVoicePlay.setImageResource(R.drawable.video_play_normal);
    }

    @Override
    public void onError(Object from, AudioPlayerManager player, Exception error) {
        Debuger.printfLog(LOG_TAG, "player  onError");
        ToastUtils.showShortToastSafe("播放错误" + (error == null ? "" : error.getMessage()));
        ivVoicePlay.setImageResource(R.drawable.video_error_normal);
    }

    /**
     * Set by onPause and cleared by the next onProgress. Because it is public, outside code can
     * also suppress one progress update.
     */
    public boolean pauseFlag = false;

    @Override
    public void onProgress(long progress, Object from, AudioPlayerManager player) {
        Debuger.printfLog(LOG_TAG, "player  onProgress" + progress);
        // Consumes the pause mark, so exactly one progress update after a pause is dropped.
        if (pauseFlag) {
            pauseFlag = false;
            return;
        }
        voiceRender.setCurrDuration(progress);
        // Shows the remaining seconds, rounded. With time 5600 and progress 2000, 3600 / 1000.0
        // rounds to 4″.
        tvVoiceTime.setText(Math.round((bean.time - progress) / 1000.0) + "″");
    }

    @Override
    public void onSeeking(Object from, AudioPlayerManager player) {
        Debuger.printfLog(LOG_TAG, "player  onSeeking");
    }

    @Override
    public void onBufferingUpdate(int progress, AudioPlayerManager player) {
        Debuger.printfLog(LOG_TAG, "player  onBufferingUpdate");
    }

    @Override
    public void onGetMaxDuration(long duration) {
        Debuger.printfLog(LOG_TAG, "player  onBufferingUpdate");
        // Overwrites the bean's time with the duration the player reports, so later remaining-time
        // labels count down from the real length. This changes the bean that was passed to setUp.
        bean.time = duration;
        tvVoiceTime.setText(Math.round(bean.time / 1000.0) + "″");
        voiceRender.setMaxDuration(duration);
    }
}
