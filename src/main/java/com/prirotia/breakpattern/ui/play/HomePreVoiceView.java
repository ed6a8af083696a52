/*
 * Shows a tappable voice-clip preview whose playback is driven by the shared ListAudioManager,
 * keyed by the clip URL. setUp stores the VoiceBean, shows its length in seconds and registers the
 * view with the manager, and detaching undoes that registration. The manager calls the ListVoice
 * methods back to switch the microphone icon, count down the remaining seconds, and start or clear
 * a pulsing fade on the background layout. Tapping the microphone or the view, or calling play,
 * asks the manager to play the URL, or shows an error toast when no bean is set.
 */
package com.prirotia.breakpattern.ui.play;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.utils.ListAudioManager;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.prirotia.player.voice.bean.VoiceBean;

public class HomePreVoiceView extends FrameLayout implements ListVoice {

    public interface Listener {
        void onAttachedToWindow();
    }
    private Context context;
    ImageView iv_microphone;
    TextView tv_voice_time;
    ImageView home_pre_voice_bg_;
    ImageView home_pre_voice_bg;
    /**
     * Notified each time the view is attached to a window.
     */
    protected Listener listener;
    /**
     * Current clip; its time is divided by 1000 for the seconds label and its url is the key used
     * with the manager.
     */
    VoiceBean bean;
    VaryControl control;
    View bg_layout;

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_home_pre_voice_player, this);
        iv_microphone = findViewById(R.id.iv_microphone);
        tv_voice_time = findViewById(R.id.tv_voice_time);
        home_pre_voice_bg_ = findViewById(R.id.home_pre_voice_bg_);
        home_pre_voice_bg = findViewById(R.id.home_pre_voice_bg);
        bg_layout = findViewById(R.id.bg_layout);
        control = new VaryControl(iv_microphone, ConvertUtils.dip2px(12));

        // Fades between full and half opacity over 500 ms, reversing on each repeat without end,
        // which produces a pulse.
        Animation alpha = new AlphaAnimation(1, 0.5f);
        alpha.setRepeatCount(AlphaAnimation.INFINITE);

        alpha.setRepeatMode(Animation.REVERSE);
        alpha.setStartOffset(10);
        alpha.setDuration(500);


        // Built once and reused; it only starts when bg_layout has no running animation, and the
        // stop, pause and error callbacks clear it.
        animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(alpha);

        iv_microphone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    ListAudioManager.getInstance().playVoice(context, HomePreVoiceView.this, bean.url);
                } else {
                    ToastUtils.showShortToastSafe("音频资源错误");
                }
            }
        });

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    ListAudioManager.getInstance().playVoice(context, HomePreVoiceView.this, bean.url);
                } else {
                    ToastUtils.showShortToastSafe("音频资源错误");
                }
            }
        });
    }

    AnimationSet animationSet;

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    public HomePreVoiceView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomePreVoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomePreVoiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setUp(VoiceBean bean) {
        this.bean = bean;
        if (bean.time != 0) {
            // Integer division truncates, so 12500 shows as "12s"; a time of 0 leaves the label
            // unchanged.
            tv_voice_time.setText(bean.time / 1000 + "s");
        }
        if (!TextUtils.isEmpty(bean.url)) {
            // Registers this view with the manager under the clip URL; initViewByTag is added only
            // when the length is unknown (0).
            ListAudioManager.getInstance().updateViewByTag(this, bean.url);
            if (bean.time == 0) {
                ListAudioManager.getInstance().initViewByTag(this, bean.url, bean.time == 0);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bean != null && !TextUtils.isEmpty(bean.url)) {
            // Undoes the URL registration made in setUp, provided a bean with a non-empty URL is
            // set.
            ListAudioManager.getInstance().deleteViewByTag(this, bean.url);
        }
    }

    @Override
    public void onVoiceStop() {
        if (control != null) {
            control.restore();
            iv_microphone.setImageResource(R.mipmap.home_pre_voice_microphone);
            // Resets the label to the full clip length after a stop.
            tv_voice_time.setText(bean.time / 1000 + "s");
        }
        if (bg_layout != null) {
            bg_layout.clearAnimation();
        }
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
            iv_microphone.setImageResource(R.mipmap.home_pre_voice_microphone_playing);
        }
        if (bg_layout != null) {
            // Starting only when none is running keeps repeated playing callbacks from restarting
            // the pulse.
            if (bg_layout.getAnimation() == null) {
                bg_layout.startAnimation(animationSet);
            }
        }
    }

    @Override
    public void onVoicePause() {
        if (control != null) {
            control.restore();
            iv_microphone.setImageResource(R.mipmap.home_pre_voice_microphone);
        }
        if (bg_layout != null) {
            bg_layout.clearAnimation();
        }
    }

    @Override
    public void onVoiceError(String info) {
        ToastUtils.showShortToastSafe(info);
        if (control != null) {
            control.restore();
            iv_microphone.setImageResource(R.mipmap.home_pre_voice_microphone);
        }
        if (bg_layout != null) {
            bg_layout.clearAnimation();
        }
    }

    @Override
    public void updateProgress(long progress) {
        // Shows the remaining time rounded to whole seconds: time 12500 with progress 3000 gives
        // round(9.5) = 10, so "10s".
        tv_voice_time.setText(Math.round((bean.time - progress)/1000.0) + "s");
    }

    @Override
    public Object getVoiceData() {
        // Exposes the clip URL, or null when no bean is set.
        return bean != null ? bean.url : null;
    }

    @Override
    public void onVoiceViewResume(int mCurrentState) {
        if (mCurrentState == 4) {
            if (control != null) {
                control.restore();
                iv_microphone.setImageResource(R.mipmap.home_pre_voice_microphone_playing);
                if (bg_layout != null) {
                    bg_layout.clearAnimation();
                }
            }
        }
    }

    public void play(){
        if (bean != null) {
            ListAudioManager.getInstance().playVoice(context, HomePreVoiceView.this, bean.url);
        } else {
            ToastUtils.showShortToastSafe("音频资源错误");
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
