/*
 * Shows one LocalMedia inside the preview pager, either as a playable video or as an image. Media
 * of type 2 go to a TryPlayer configured by initVideo. For other media, a bitmap of the compressed
 * path is preloaded only to measure it, and its shape picks one of two views: the zooming
 * PhotoView, which loads the full path, or the SubsamplingScaleImageView, which gets a resized
 * compressed bitmap through displayLargeLongPic. Lifecycle and pager visibility callbacks pause,
 * resume and start playback through getCurPlay, which prefers the fullscreen player when one
 * exists. isPlay and isPause gate rotation handling, and orientationUtils stays disabled until
 * playback is prepared.
 */
package com.prirotia.breakpattern.common.browse;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.StringUtils;
import com.prirotia.player.video.StandardVideoPlayer;
import com.prirotia.player.video.TryPlayer;
import com.prirotia.player.video.base.VideoPlayer;
import com.prirotia.player.video.listener.LockClickListener;
import com.prirotia.player.video.listener.SampleListener;
import com.prirotia.player.video.utils.OrientationUtils;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.photoview.OnViewTapListener;
import com.renrafen.selector.photoview.PhotoView;
import com.renrafen.selector.widget.longimage.ImageSource;
import com.renrafen.selector.widget.longimage.ImageViewState;
import com.renrafen.selector.widget.longimage.SubsamplingScaleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class SelectedPreviewFragment extends Fragment {

    PhotoView preview_image;
    SubsamplingScaleImageView longImg;
    LottieAnimationView loadView;
    TryPlayer mPlayer;
    float scale;
    LocalMedia localMedia;
    OrientationUtils orientationUtils;
    /**
     * Set once the player reports onPrepared; together with isPause it gates
     * onConfigurationChanged.
     */
    private boolean isPlay;
    /**
     * The host activity when it implements Listener; taps on either image view are forwarded to
     * it.
     */
    private Listener listener;
    TextView tvFinish;
    View mBack;
    // 当前内容是否为视频
    private boolean isVideo = false;
    /**
     * True between onPause and the next onResume.
     */
    private boolean isPause;
    /**
     * Fragment当前状态是否可见
     */
    private boolean isFragmentVisible;
    /**
     * 是否是第一次可见
     */
    private boolean isFirstVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taps are forwarded only when the host implements Listener; otherwise listener stays null
        // and taps do nothing.
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    /**
     * create
     */
    public static SelectedPreviewFragment newInstance(LocalMedia media) {
        Bundle args = new Bundle();
        // The media is stored in the fragment arguments so it survives recreation by the fragment
        // manager.
        args.putParcelable("localMedia", media);
        SelectedPreviewFragment fragment = new SelectedPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every new instance starts as not yet shown, so the first-visible hook can fire once.
        isFirstVisible = true;
        // Saved state takes precedence over the arguments; with neither, the method returns early
        // and localMedia stays unset.
        if (savedInstanceState != null) {
            localMedia = savedInstanceState.getParcelable("localMedia");
        } else {
            Bundle arguments = getArguments();
            if (arguments == null) {
                return;
            }
            localMedia = arguments.getParcelable("localMedia");
        }
    }

    /**
     * create view
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_browser, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Frees the long image view's resources when the page's view goes away.
        if (longImg != null) {
            longImg.recycle();
        }
        // The player is released for every video page, whether or not onPrepared has fired. If it
        // is in fullscreen, the fullscreen instance is released.
        if (isVideo) {
            getCurPlay().release();
        }
        // Only video pages create orientationUtils, so image pages skip this step.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        super.onDestroyView();
    }

    /**
     * callback
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preview_image = view.findViewById(R.id.preview_image);
        longImg = (SubsamplingScaleImageView) view.findViewById(R.id.longImg);
        loadView = (LottieAnimationView) view.findViewById(R.id.mLoadingView);
        mPlayer = (TryPlayer) view.findViewById(R.id.mPlayer);
        // 类型2为视频
        if (localMedia.getImageType() == 2) {
            mPlayer.setVisibility(View.VISIBLE);
            preview_image.setVisibility(View.GONE);
            longImg.setVisibility(View.GONE);
            // initVideo sets isVideo, and onDestroyView and onFragmentVisibleChange use that flag
            // to decide whether to start or release the player.
            initVideo();
            // Video pages show no loading spinner.
            loadView.pauseAnimation();
            loadView.setVisibility(View.GONE);
        } else {
            mPlayer.setVisibility(View.GONE);
            // The spinner runs until one of the image loads below either succeeds or fails.
            loadView.playAnimation();
            loadView.setVisibility(View.VISIBLE);
            preview_image.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (listener != null) {
                        listener.onItemClick();
                    }
                }
            });
            longImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick();
                    }
                }
            });
            // The measuring load is capped at 480 by 800, so the shape test below works on this
            // bounded bitmap, not on the file's full size.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(480, 800);
            // preload() fetches the bitmap without putting it into any view; only the listener
            // uses the result, to choose the display path.
            Glide.with(this)
                    .asBitmap()
                    .load(localMedia.getCompressPath())
                    .apply(options)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // On failure, only the spinner is stopped and neither image view is
                            // shown.
                            loadView.pauseAnimation();
                            loadView.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning true marks the result as handled, so nothing more happens
                            // for a page whose activity is gone or finishing.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return true;
                            }
                            // Worked example: 1000 wide by 2500 high passes (2500 < 3000) and goes
                            // to the screen-ratio test with 2.5, while 1000 by 3200 fails and is
                            // treated as long at once.
                            boolean eqLongImg = resource.getHeight() < (resource.getWidth() * 3);
                            boolean isLongImg;
                            // 高度达到宽度三倍即为长图，否则按屏幕比例判断（动图除外）
                            if (eqLongImg) {
                                isLongImg = !StringUtils.isMotionPicture(localMedia.getCompressPath()) && (float) resource.getHeight() / resource.getWidth() >= ConvertUtils.getScreenLevel(getActivity());
                            } else {
                                isLongImg = true;
                            }
                            final boolean finalIsLong = isLongImg;
                            // The view switch is posted to the spinner view so it runs on the main
                            // thread after the listener returns.
                            loadView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalIsLong) {
                                        loadView.pauseAnimation();
                                        loadView.setVisibility(View.GONE);
                                        preview_image.setVisibility(View.GONE);
                                        longImg.setVisibility(View.VISIBLE);
                                        // An integer quotient is passed, so a bitmap 400 wide by
                                        // 3000 high gives 7, not 7.5.
                                        displayLargeLongPic(resource.getHeight() / resource.getWidth());
                                    } else {
                                        preview_image.setVisibility(View.VISIBLE);
                                        longImg.setVisibility(View.GONE);
                                        // Regular images load the original path, not the
                                        // compressed one, into the zoomable PhotoView, scaled to
                                        // fit inside it.
                                        GlideApp.with(preview_image)
                                                .load(localMedia.getPath())
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        loadView.pauseAnimation();
                                                        loadView.setVisibility(View.GONE);
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        // Both callbacks return false, so Glide still
                                                        // applies the loaded image or the error to
                                                        // preview_image.
                                                        loadView.pauseAnimation();
                                                        loadView.setVisibility(View.GONE);
                                                        return false;
                                                    }
                                                })
                                                .cacheAll()
                                                .centerInside()
                                                .into(preview_image);
                                    }
                                }
                            });
                            // Returning false lets the preload finish normally after the display
                            // path has been chosen.
                            return false;
                        }
                    })
                    .preload();
        }
    }

    /**
     * Configures the inline player for this page's video and wires up fullscreen and rotation.
     * orientationUtils is created disabled, so rotation has no effect before playback. The
     * onPrepared callback enables it, and the lock button disables it while the screen is locked.
     */
    private void initVideo() {
        isVideo = true;
        tvFinish = mPlayer.getTvFinish();
        mBack = mPlayer.getBackButton();
        // Hides the player's own finish label and back button on this page.
        tvFinish.setVisibility(View.INVISIBLE);
        mBack.setVisibility(View.INVISIBLE);
        mPlayer.setUp(localMedia.getPath(), localMedia.getPath(), FileUtils.getFileNameByPath(localMedia.getPath()));
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(getActivity(), mPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        mPlayer.setIsTouchWiget(true);
        //关闭自动旋转
        mPlayer.setRotateViewAuto(false);
        mPlayer.setLockLand(false);
        mPlayer.setShowFullAnimation(false);
        //需要锁屏
        mPlayer.setNeedLockFull(true);
        mPlayer.setNeedShowWifiTip(true);
        // onPrepared enables rotation and sets isPlay; onQuitFullscreen hands orientation back to
        // orientationUtils when it exists.
        mPlayer.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //开始播放了才能旋转和全屏
                orientationUtils.setEnable(true);
                isPlay = true;
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }
        });
        mPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                mPlayer.startWindowFullscreen(getActivity(), true, true);
            }
        });
        // While the lock is on, orientationUtils is disabled, so device rotation does not change
        // the player.
        mPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            // Rotation reaches the player only while a prepared video is not paused, so image
            // pages and paused videos ignore it.
            mPlayer.onConfigurationChanged(getActivity(), newConfig, orientationUtils);
        }
    }

    /**
     * Returns the fullscreen player when one is open and the inline one otherwise, so pause,
     * resume, start and release reach whichever player is on screen.
     */
    private VideoPlayer getCurPlay() {
        if (mPlayer.getFullWindowPlayer() != null) {
            return mPlayer.getFullWindowPlayer();
        }
        return mPlayer;
    }

    @Override
    public void onResume() {
        // Resume and pause reach a player on every page type, because image pages keep the hidden
        // player from the same layout.
        getCurPlay().onVideoResume();
        super.onResume();
        isPause = false;
    }

    @Override
    public void onPause() {
        getCurPlay().onVideoPause();
        super.onPause();
        isPause = true;
    }

    /**
     * Restores orientation on video pages first, then returns the inverse of
     * StandardVideoPlayer.backFromWindowFull for the host's back handling.
     */
    public boolean onBackPressed() {
        if (orientationUtils != null)
            orientationUtils.backToProtVideo();
        return !StandardVideoPlayer.backFromWindowFull(getActivity());
    }

    /**
     * 加载长图
     */
    private void displayLongPic(Bitmap resource, SubsamplingScaleImageView view) {
        // 设置快速缩放有效
        view.setQuickScaleEnabled(true);
        // 设置可以缩放
        view.setZoomEnabled(true);
        // 设置是否可以平移图片
        view.setPanEnabled(true);
        // 设置双击缩放图片的时间，单位毫秒
        view.setDoubleTapZoomDuration(100);
        // 设置图片的最大缩放值
        view.setMaxScale(10.0f);
        // 设置最小缩放类型
        view.setMinimumScaleType(2);
        // 设置双击缩放的dpi
        view.setDoubleTapZoomDpi(2);
        // 加载图片
        view.setImage(ImageSource.cachedBitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
    }

    /**
     * 加载长图尺寸
     */
    public void displayLargeLongPic(int ratio) {
        int width;
        int height;
        // Taller ratios get a smaller decode target: ratio 16 loads at most 120 by 200, ratio 10
        // at 240 by 400, and ratio 7 or less at 480 by 800. Exactly 14 and exactly 7 fall to the
        // next larger size.
        if (ratio > 14) {
            width = 120;
            height = 200;
        } else if (ratio > 7) {
            width = 240;
            height = 400;
        } else {
            width = 480;
            height = 800;
        }
        // Loads the compressed path again at that size and hands the bitmap to displayLongPic,
        // which turns on pan and zoom and sets the start state with center point (0,0).
        GlideApp.with(longImg)
                .asBitmap()
                .load(localMedia.getCompressPath())
                .cacheAll()
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        displayLongPic(resource, longImg);
                    }
                });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stored so that onCreate can read the media back after recreation.
        outState.putParcelable("localMedia", localMedia);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before onViewCreated has set preview_image are dropped, so no
        // visibility hook runs for them.
        if (preview_image == null) {
            return;
        }
        // The first-visible hook fires once, and before the first visible change.
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible();
            isFirstVisible = false;
        }
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        // A hidden hint reports a change only if the page was visible, so repeated hidden hints do
        // nothing.
        if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    /**
     * 当前Fragment可见状态变化时调用
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Becoming visible starts playback only on video pages, while becoming hidden pauses
        // whatever getCurPlay returns on any page.
        if (isVisible) {
            if (isVideo && mPlayer != null) {
                getCurPlay().startPlayLogic();
            }
        } else {
            getCurPlay().onVideoPause();
        }
    }

    /**
     * 第一次可见的时候调用
     */
    protected void onFragmentFirstVisible() {
    }

    /**
     * Implemented by a host that wants taps on the image views; onItemClick takes no arguments.
     */
    public interface Listener {
        void onItemClick();
    }
}
