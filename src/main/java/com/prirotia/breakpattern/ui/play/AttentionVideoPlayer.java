/*
 * Plays video in a list item with the title, back and full-screen controls hidden. After layout it
 * sizes itself to 16:9, and portrait clips become square. setVideo picks the stream, loads the
 * thumbnail with Glide and restores the saved position for the clip. It then shows either the
 * normal start button or a text prompt, chosen from the network state and the play-mode setting.
 * Pausing saves the position and completion resets it to zero in the app-wide play record, keyed
 * by the play tag. Detaching from the window resets the player.
 */
package com.prirotia.breakpattern.ui.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.article.VideoPlayBean;
import com.prirotia.breakpattern.utils.ListVideoManager;
import com.prirotia.breakpattern.utils.SettingUtils;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.NetworkUtils;
import com.prirotia.player.video.utils.CommonUtil;
import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class AttentionVideoPlayer extends BkVideoPlayer {

    /**
     * Text prompt that replaces the start button when there is no network or mobile data is in
     * use; tapping it starts playback anyway.
     */
    protected TextView tvStart;
    protected View vClick;


    /**
     * When set and its onClickPlayer returns true, a tap on the player is consumed before the
     * default UI toggle runs.
     */
    private Listener listener;

    public interface OnSizeChangeListener {
        void onSizeChange(int width, int height, String fw);
    }

    /**
     * Height chosen by setVideo: the width for portrait clips, otherwise the current height.
     */
    protected int playHeight;
    private OnSizeChangeListener onSizeChangeListener;
    /**
     * 16:9 height computed from the width after the first layout pass.
     */
    protected int commonHeight;

    protected AttachmentsBean item;

    /**
     * Size of the first play entry, shown formatted on the prompt when on mobile data; 0 selects
     * the generic data-traffic text instead.
     */
    protected long size = 0;

    public AttentionVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public AttentionVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttentionVideoPlayer(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        tvStart = findViewById(R.id.tv_start);

        vClick = findViewById(R.id.v_click);

        getTitleTextView().setVisibility(View.GONE);
        getBackButton().setVisibility(View.GONE);
        getFullscreenButton().setVisibility(View.GONE);

        tvStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the app-wide flag recording that the user accepted playing without Wi-Fi,
                // then swaps the prompt for the start button before starting.
                BkApplication.playOnNoWifi = true;
                tvStart.setVisibility(GONE);
                getStartButton().setVisibility(VISIBLE);
                startPlayLogic();
            }
        });
        this.setSeekRatio(1.3f);
        // Posted so the width is known after layout; e.g. a width of 1080 gives 1080 * 9 / 16 =
        // 607 with integer division.
        post(new Runnable() {
            @Override
            public void run() {
                commonHeight = getWidth() * 9 / 16;
                getLayoutParams().height = commonHeight;
                setLayoutParams(getLayoutParams());
            }
        });

        setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                super.onClickStartIcon(url, objects);
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onVideoReset();
    }


    /**
     * Low- and full-definition entries from the current item's play list; cleared on every
     * setVideo so entries from a previous item never carry over.
     */
    VideoPlayBean playUrlsLD;
    VideoPlayBean playUrlsFD;

    public void setVideo(AttachmentsBean item) {
        this.item = item;
        String videoUrl = "";
        playUrlsLD = null;
        playUrlsFD = null;
        // The first entry supplies attachmentUrl, size and the play tag, even when a different
        // definition ends up being played.
        if (item.getPlayUrls() != null && item.getPlayUrls().size() != 0) {
            attachmentUrl = item.getPlayUrls().get(0).getPlayUrl();
            size = item.getPlayUrls().get(0).getSize();
            videoUrl = attachmentUrl;
            setPlayTag(videoUrl);

            for (VideoPlayBean videoPlayBean : item.getPlayUrls()) {
                if ("LD".equals(videoPlayBean.getDefinition())) {
                    playUrlsLD = videoPlayBean;
                } else if ("FD".equals(videoPlayBean.getDefinition())) {
                    playUrlsFD = videoPlayBean;
                }
            }
        }
        // Preference is LD, then FD, then the first entry. Example: entries [other definition, FD]
        // play the FD URL while the tag and attachmentUrl stay with the first entry.
        if (playUrlsLD != null) {
            videoUrl = playUrlsLD.getPlayUrl();
        } else if (playUrlsFD != null) {
            videoUrl = playUrlsFD.getPlayUrl();
        }

        ImageView thumb = new ImageView(getContext());
        thumb.setScaleType(ImageView.ScaleType.CENTER);
        Glide.with(this)
                .asBitmap()
                .load(item.getFullUrl())
                .into(thumb);

        setThumbImageView(thumb);
        setUp(videoUrl, false, "");

        // 竖屏视频按 1:1 显示
        if (item.getPlayUrls() != null && item.getPlayUrls().size() != 0 &&
                item.getPlayUrls().get(0).getWidth() < item.getPlayUrls().get(0).getHeight()) {
            // Posted so getWidth() is valid; the height becomes the width and the size listener,
            // if set, receives (width, width, "1:1").
            post(new Runnable() {
                @Override
                public void run() {
                    playHeight = getWidth();
                    getLayoutParams().height = playHeight;
                    setLayoutParams(getLayoutParams());
                    if (onSizeChangeListener != null) {
                        onSizeChangeListener.onSizeChange(playHeight, playHeight, "1:1");
                    }
                }
            });
        } else {
            playHeight = getHeight();
        }

        // Resumes from the position onVideoPause stored for this play tag, or from zero after
        // onAutoCompletion cleared it.
        setSeekOnStart(BkApplication.getBasePlayRecord().getRecordByUrl(getPlayTag()));

        // 无网络或非WiFi时显示提示，替代开始按钮
        if (!NetworkUtils.isAvailable(mContext)) {
            tvStart.setVisibility(View.VISIBLE);
            getStartButton().setVisibility(View.GONE);
            tvStart.setText("当前无网络");
        } else if (!CommonUtil.isWifiConnected(getActivityContext()) && SettingUtils.getPlayMode() != 0) {
            if (size != 0) {
                tvStart.setVisibility(View.VISIBLE);
                getStartButton().setVisibility(View.GONE);
                tvStart.setText(ConvertUtils.convertFileSize(size));
            } else {
                tvStart.setVisibility(View.VISIBLE);
                getStartButton().setVisibility(View.GONE);
                tvStart.setText("当前为数据流量环境");
            }
        } else {
            tvStart.setVisibility(View.GONE);
            getStartButton().setVisibility(View.VISIBLE);
        }
        // Also hides mStartButton through the base class's visibility helper whenever the prompt
        // is showing.
        if (tvStart.getVisibility() == View.VISIBLE) {
            setViewShowState(mStartButton, View.INVISIBLE);
        }
    }


    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void onVideoPause() {
        // Stores the current position under the play tag so the next setVideo for the same clip
        // seeks back to it.
        BkApplication.getBasePlayRecord().addRecord(getPlayTag(), getCurrentPositionWhenPlaying());
        super.onVideoPause();
    }

    @Override
    public void onVideoResume() {
        super.onVideoResume();
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Zero clears the saved position so a finished clip starts from the beginning next time.
        BkApplication.getBasePlayRecord().addRecord(getPlayTag(), 0L);
    }

    @Override
    protected void startButtonLogic() {
        super.startButtonLogic();
    }

    @Override
    public void onVideoReset() {
        super.onVideoReset();
    }


    @Override
    protected void showWifiDialog() {
        // Starts playback directly instead of the base player's Wi-Fi confirmation; the no-Wi-Fi
        // case is handled by the prompt set up in setVideo.
        startPlayLogic();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();

        // Once prepared, the player is handed to the shared ListVideoManager together with its
        // context.
        ListVideoManager.getInstance().updatePlayer(getContext(), this);
    }

    public OnSizeChangeListener getOnSizeChangeListener() {
        return onSizeChangeListener;
    }

    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        this.onSizeChangeListener = onSizeChangeListener;
    }

    @Override
    protected void onClickUiToggle() {
        if (listener != null && listener.onClickPlayer(this)) {
            return;
        }
        super.onClickUiToggle();
    }


    @Override
    public int getLayoutId() {
        return R.layout.video_layout_home_list;
    }

    public interface Listener {
        boolean onClickPlayer(AttentionVideoPlayer player);
    }
}
