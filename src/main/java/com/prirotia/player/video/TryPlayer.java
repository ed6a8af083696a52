/*
 * Extends the standard video player with the video_layout_try layout and a top bar that sits below
 * the status bar. Its setUp overloads load a thumbnail bitmap with Glide, then pass to the parent
 * setUp with false as the second argument. Once the video is prepared, the fullscreen button is
 * hidden for portrait videos.
 */
package com.prirotia.player.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.player.R;
import com.bumptech.glide.Glide;

public class TryPlayer extends StandardVideoPlayer {

    LinearLayout layout_top;
    TextView tvFinish;

    public TryPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initView();
    }

    public TryPlayer(Context context) {
        super(context);
        initView();
    }

    public TryPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_try;
    }

    public void initView() {
        layout_top = findViewById(R.id.layout_top);
        tvFinish = findViewById(R.id.tv_finish);

        // The bar height is the scaled 96 plus the status bar height, and top padding equal to the
        // status bar height keeps its contents below the status bar.
        int statusBarHeight = ConvertUtils.getStatusBarHeight(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ConvertUtils.px2autoH(96) + statusBarHeight);
        layout_top.setPadding(0, statusBarHeight, 0, 0);
        layout_top.setLayoutParams(layoutParams);
    }

    public boolean setUp(String url, String cover) {
        // A null or empty url returns false before any thumbnail work or parent setUp.
        if (TextUtils.isEmpty(url))
            return false;

        ImageView imageView = new ImageView(getContext());
        // Here the video url itself is loaded as the thumbnail bitmap, unlike the three-argument
        // overload.
        Glide.with(this)
                .asBitmap()
                .load(url)
                .into(imageView);
        setThumbImageView(imageView);

        return super.setUp(url, false, cover);
    }

    public boolean setUp(String url, String thumbImageUrl, String cover) {
        if (TextUtils.isEmpty(url))
            return false;

        ImageView imageView = new ImageView(getContext());
        Glide.with(this)
                .asBitmap()
                .load(thumbImageUrl)
                .into(imageView);
        setThumbImageView(imageView);

        return super.setUp(url, false, cover);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();

        int width = VideoManager.instance().getCurrentVideoWidth();
        int height = VideoManager.instance().getCurrentVideoHeight();
        // A 720x1280 video hides the button, while 1280x720 or a square 500x500 shows it, since
        // only a height strictly greater than the width counts as portrait.
        if (height > width) {
            getFullscreenButton().setVisibility(GONE);
        } else {
            getFullscreenButton().setVisibility(VISIBLE);
        }
    }

    public TextView getTvFinish() {
        return tvFinish;
    }
}
