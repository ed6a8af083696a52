/*
 * Shows one attachment full screen: a video player for type 2, or an image for any other type.
 * Images load in two passes. A Glide preload with no caching only reads the intrinsic size, and
 * that size picks the view: PhotoView for ordinary images and GIFs, or, for tall ones, a
 * synchronous download into a file cache on a background thread shown in
 * SubsamplingScaleImageView. The download thread reports back through the main-thread Handler with
 * what 200 (show the long image) or 201 (show the error image). Taps and the share window's
 * download go to the host activity when it implements OnCallBackActivity. Video playback starts on
 * first visibility and follows later visibility, lifecycle and fullscreen changes.
 */
package com.prirotia.breakpattern.common.browse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.common.browse.callback.OnCallBackActivity;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.window.ShareImageWindow;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.common.glide.signature.ArtworkKey;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.StringUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.player.video.StandardVideoPlayer;
import com.prirotia.player.video.TryPlayer;
import com.prirotia.player.video.base.VideoPlayer;
import com.prirotia.player.video.listener.LockClickListener;
import com.prirotia.player.video.listener.SampleListener;
import com.prirotia.player.video.utils.OrientationUtils;
import com.renrafen.selector.photoview.OnViewTapListener;
import com.renrafen.selector.photoview.PhotoView;
import com.renrafen.selector.widget.longimage.ImageSource;
import com.renrafen.selector.widget.longimage.ImageViewState;
import com.renrafen.selector.widget.longimage.SubsamplingScaleImageView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import okio.ByteString;

/**
 * 图片浏览
 */
public class PictureBrowserFragment extends Fragment {

    /**
     * Read in onCreate from saved state or arguments. getType() 2 selects the video layout and 1
     * enables long-press sharing; loadingImage also writes setSaveUrl on it for the Handler to
     * read.
     */
    AttachmentsBean attachmentsBean;

    /**
     * 长图浏览
     */
    SubsamplingScaleImageView longImg;
    /**
     * 普通图片浏览
     */
    PhotoView preview_image;

    /**
     * loading
     */
    LottieAnimationView loadView;

    /**
     * The view now showing the content: mPlayer for video, or preview_image or longImg once the
     * size check has chosen. Null until then; getCurrLoadView hands it out for shared-element
     * transitions.
     */
    private View currLoadView;
    /**
     * Toggled by onResume and onPause; with isPlay it gates onConfigurationChanged.
     */
    private boolean isPause;
    /**
     * Set true in onPrepared and not cleared in this class, so rotation is forwarded only after
     * playback has first been prepared.
     */
    private boolean isPlay;

    View mBack;
    View rootLayout;
    /**
     * 全屏前显示
     */
    TextView tvFinish;
    /**
     * The inline player. After startWindowFullscreen a separate full-window player exists, so
     * playback calls go through getCurPlay.
     */
    TryPlayer mPlayer;

    float scale;
    /**
     * Set only by initVideo; it guards the player release in onDestroyView and all playback in the
     * visibility callbacks.
     */
    private boolean isVideo = false;

    //区分自动播放情况
    private boolean isFirstVisible = true;

    private boolean autoPlay = false;


    /**
     * Host callback, set only when the attached context implements OnCallBackActivity. It stays
     * null otherwise, so every use is null-checked; besides closing, it also performs downloads.
     */
    private OnCallBackActivity onBackPressed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCallBackActivity) {
            onBackPressed = (OnCallBackActivity) context;
        }
    }

    /**
     * Without this flag onCreate reads autoPlay through getBoolean's default, false.
     */
    public static PictureBrowserFragment newInstance(AttachmentsBean bean) {

        Bundle args = new Bundle();
        args.putParcelable("attachmentsBean", bean);
        PictureBrowserFragment fragment = new PictureBrowserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PictureBrowserFragment newInstance(AttachmentsBean bean, boolean autoPlay) {

        Bundle args = new Bundle();
        args.putParcelable("attachmentsBean", bean);
        args.putBoolean("autoPlay", autoPlay);
        PictureBrowserFragment fragment = new PictureBrowserFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a recreated fragment keeps the bean it held
        // before, including any saveUrl set on it.
        if (savedInstanceState != null) {
            attachmentsBean = savedInstanceState.getParcelable("attachmentsBean");
            autoPlay = savedInstanceState.getBoolean("autoPlay");
        } else {
            Bundle args = getArguments();
            // With no arguments attachmentsBean stays null.
            if (args == null) return;
            attachmentsBean = args.getParcelable("attachmentsBean");
            autoPlay = args.getBoolean("autoPlay", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_picture_browser, container, false);
    }

    @Override
    public void onDestroyView() {
        // The player is released for every video page, whether or not onPrepared has fired.
        if (longImg != null)
            longImg.recycle();
        // getCurPlay releases the full-window player instead when one exists.
        if (isVideo)
            getCurPlay().release();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preview_image = view.findViewById(R.id.preview_image);
        longImg = view.findViewById(R.id.longImg);
        loadView = view.findViewById(R.id.mLoadingView);
        mPlayer = view.findViewById(R.id.mPlayer);
        rootLayout = view.findViewById(R.id.rootLayout);
        // Type 2 hides both image views and stops the loading animation at once; other types keep
        // the animation running until a Glide listener or the Handler hides it.
        if (attachmentsBean.getType() == 2) {
            mPlayer.setVisibility(View.VISIBLE);
            preview_image.setVisibility(View.GONE);
            longImg.setVisibility(View.GONE);
            initVideo();
            loadView.pauseAnimation();
            loadView.setVisibility(View.GONE);
            // For video the player itself is the view returned for transitions.
            currLoadView = mPlayer;
        } else {
            mPlayer.setVisibility(View.GONE);
            loadView.playAnimation();
            loadView.setVisibility(View.VISIBLE);

            // A single tap on the photo, the long image or the empty root area asks the host to
            // close.
            preview_image.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (onBackPressed != null)
                        onBackPressed.onActivityBackPressed();
                }
            });

            // Only type 1 opens the share window. Returning false leaves the long click
            // unconsumed.
            preview_image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    if (attachmentsBean != null && attachmentsBean.getType() == 1) {
                        new ShareImageWindow(getActivity(), attachmentsBean.getImageUrl(), new ShareImageWindow.Listener() {
                            @Override
                            public void onDownLoadImage(ShareImageWindow window, String url) {
                                if (onBackPressed != null) {
                                    // File name is the current time in milliseconds followed by
                                    // what FileUtils.getSuffix returns for the URL, with ".png"
                                    // passed as its second argument.
                                    String name = System.currentTimeMillis() + FileUtils.getSuffix(url, ".png");
                                    onBackPressed.downLoadByCall(attachmentsBean, url, name);
                                }
                                window.dismiss();
                            }
                        }).show();
                    }

                    return false;
                }
            });

            // Same close-on-tap handling as the photo view, for the long-image view.
            longImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBackPressed != null)
                        onBackPressed.onActivityBackPressed();
                }
            });

            // Same long-press share behaviour as the photo view, for the long-image view.
            longImg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    if (attachmentsBean != null && attachmentsBean.getType() == 1) {
                        new ShareImageWindow(getActivity(), attachmentsBean.getImageUrl(), new ShareImageWindow.Listener() {
                            @Override
                            public void onDownLoadImage(ShareImageWindow window, String url) {
                                if (onBackPressed != null) {
                                    String name = System.currentTimeMillis() + FileUtils.getSuffix(url, ".png");
                                    onBackPressed.downLoadByCall(attachmentsBean, url, name);
                                }
                                window.dismiss();
                            }
                        }).show();
                    }

                    return false;
                }
            });

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBackPressed != null)
                        onBackPressed.onActivityBackPressed();
                }
            });

            // This request only measures the image. preload() draws nothing, disk and memory
            // caching are off, and hardware bitmaps are disallowed, so onResourceReady gets a
            // fresh Drawable whose intrinsic size decides the view.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            GlideApp.with(this)
                    .load(attachmentsBean.getFullUrl())
                    .disallowHardwareConfig()
                    .skipMemoryCache(true)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure only the loader is hidden; the error image is shown only
                            // by the Handler's 201 case.
                            loadView.pauseAnimation();
                            loadView.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // If the activity is gone or finishing, returning true marks the
                            // result handled and no view is switched.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                //此处通过图片高宽的比例判断是否为长图显示
                                boolean isLong = !(resource.getIntrinsicHeight() < (resource.getIntrinsicWidth() * 3)
                                        && (StringUtils.isMotionPicture(attachmentsBean.getFullUrl()) || !((float) resource.getIntrinsicHeight() / resource.getIntrinsicWidth() >= ConvertUtils.getScreenLevel(getActivity()))));
                                // isLong is true when height >= 3 × width; otherwise it is true
                                // only for a URL that StringUtils.isMotionPicture rejects and
                                // whose height/width reaches getScreenLevel. Example: 1000×3000
                                // fails 3000 < 3000, so it is long outright. Example: 1000×2500
                                // passes that test; it is long only if the URL is not a motion
                                // picture and 2.5 ≥ the screen level.
                                final boolean finalIsLong = isLong;
                                final boolean isGif = resource instanceof GifDrawable;

                                // Posting to the loading view runs the view switch on the UI
                                // thread after this callback has returned.
                                loadView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (finalIsLong) {
                                            // Integer division, e.g. 1000 wide by 3500 high gives
                                            // 3.
                                            int level = resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                                            displayLargeLongPic(level);
                                            currLoadView = longImg;
                                        } else {
                                            preview_image.setVisibility(View.VISIBLE);
                                            currLoadView = preview_image;
                                            longImg.setVisibility(View.GONE);
                                            // GIFs are reloaded with asGif so they animate, with
                                            // all disk caching; still images use default caching
                                            // and centerInside. Both carry an ArtworkKey signature
                                            // built from the URL, and MyRequestListener hides the
                                            // loader when either finishes.
                                            if (isGif) {
                                                GlideApp.with(preview_image)
                                                        .asGif()
                                                        .load(attachmentsBean.getFullUrl())
                                                        .signature(new ArtworkKey(attachmentsBean.getFullUrl()))
                                                        .listener(new MyRequestListener())
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                        .into(preview_image);
                                            } else {
                                                GlideApp.with(preview_image)
                                                        .load(attachmentsBean.getFullUrl())
                                                        .signature(new ArtworkKey(attachmentsBean.getFullUrl()))
                                                        .listener(new MyRequestListener())
                                                        .centerInside()
                                                        .into(preview_image);
                                            }
                                        }
                                    }
                                });
                            } else {
                                return true;
                            }
                            // Returning false lets Glide pass the resource on to the preload
                            // target, which shows nothing.
                            return false;
                        }
                    }).preload();
        }
    }


    /**
     * 全屏切换
     */
    OrientationUtils orientationUtils;

    /**
     * Called from onViewCreated only for type-2 attachments, before the visibility callbacks can
     * play anything.
     */
    private void initVideo() {
        isVideo = true;
        tvFinish = mPlayer.getTvFinish();
        mBack = mPlayer.getBackButton();
        tvFinish.setVisibility(View.INVISIBLE);
        mBack.setVisibility(View.VISIBLE);
        // Hands the player the play URL and the full URL; an empty play URL is treated elsewhere
        // as not playable.
        mPlayer.setUp(attachmentsBean.getPlayUrl(), attachmentsBean.getFullUrl(), "");
        // Rotation stays disabled here and is turned on in onPrepared, so the screen cannot rotate
        // before playback begins.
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
        // onPrepared enables rotation and sets isPlay; leaving fullscreen returns the orientation
        // to portrait.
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
        // Rotates first, then opens the full-window player; from then on getCurPlay returns that
        // player.
        mPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                mPlayer.startWindowFullscreen(getActivity(), true, true);
            }
        });
        //锁屏翻转
        mPlayer.setLockClickListener(new LockClickListener() {
            // While the screen is locked, orientation tracking is off, so a device rotation does
            // not leave or enter fullscreen.
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        });
        // The back button finishes the host activity, running its exit transition when one is set.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    ActivityCompat.finishAfterTransition(getActivity());
            }
        });
        //首次显示时自动播放
        if (isFirstVisible && isVideo && getUserVisibleHint()) {
            // Clearing the flag here stops setUserVisibleHint from starting playback a second time
            // through onFragmentFirstVisible.
            isFirstVisible = false;
            // An empty play URL shows a toast instead of playing; the same check appears in each
            // path that starts playback.
            if (TextUtils.isEmpty(attachmentsBean.getPlayUrl())) {
                ToastUtils.showShortToastSafe("该视频正在审核");
            } else {
                getCurPlay().startPlayLogic();
            }
        }
    }

    /**
     * Rotation is passed to the player only while playing and not paused, so rotating before
     * onPrepared or in the background changes nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause)
            mPlayer.onConfigurationChanged(getActivity(), newConfig, orientationUtils);
    }

    /**
     * 查找当前播放了
     *
     * @return
     */
    private VideoPlayer getCurPlay() {
        // A full-window player, when present, takes precedence over the inline one.
        if (mPlayer.getFullWindowPlayer() != null) {
            return mPlayer.getFullWindowPlayer();
        }
        return mPlayer;
    }

    /**
     * Called for image pages too; mPlayer comes from the layout for every type.
     */
    @Override
    public void onResume() {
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
     * First returns to portrait. It returns false when backFromWindowFull reports it left
     * fullscreen, so the back press was used up; true tells the caller it may close.
     */
    public boolean onBackPressed() {
        if (orientationUtils != null)
            orientationUtils.backToProtVideo();
        if (StandardVideoPlayer.backFromWindowFull(getActivity())) {
            return false;
        }
        return true;
    }

    /**
     * 加载本地长图
     *
     * @param url
     * @param imageView
     */
    private void displayLongPic(File url, final SubsamplingScaleImageView imageView) {

        // Enables pinch, quick-scale and pan, a 100 ms double-tap zoom, at most 10× scale and
        // minimum scale type 2. The initial state has scale 0, center (0,0) and orientation 0.
        imageView.setQuickScaleEnabled(true);
        imageView.setZoomEnabled(true);
        imageView.setPanEnabled(true);
        imageView.setDoubleTapZoomDuration(100);
        imageView.setMaxScale(10.0F);
        imageView.setMinimumScaleType(2);
        imageView.setDoubleTapZoomDpi(2);
        imageView.setImage(ImageSource.uri(url.getAbsolutePath()), new ImageViewState(0, new PointF(0, 0), 0));
    }

    /**
     * Same settings as the File overload, but the image comes from an in-memory bitmap.
     */
    private void displayLongPic(Bitmap bitmap, final SubsamplingScaleImageView imageView) {

        imageView.setQuickScaleEnabled(true);
        imageView.setZoomEnabled(true);
        imageView.setPanEnabled(true);
        imageView.setDoubleTapZoomDuration(100);
        imageView.setMaxScale(10.0F);
        imageView.setMinimumScaleType(2);
        imageView.setDoubleTapZoomDpi(2);
        imageView.setImage(ImageSource.cachedBitmap(bitmap), new ImageViewState(0, new PointF(0, 0), 0));
    }


    /**
     * 保存屏转前图片显示信息
     * @param outState
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the bean is written; onCreate restores autoPlay from here as false.
        outState.putParcelable("attachmentsBean", attachmentsBean);
        super.onSaveInstanceState(outState);
    }


    /**
     * The view pager calls this, possibly before the views exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onFragmentFirstVisible returns false until the views exist, so the flag stays set and a
        // later call tries again. Once it succeeds while visible, returning here stops
        // onFragmentVisibleChange from starting playback a second time.
        if (isFirstVisible) {
            isFirstVisible = !onFragmentFirstVisible();
            if (!isFirstVisible && isVisibleToUser) return;
        }
        // Before the views exist no play or pause is attempted.
        if (preview_image == null) return;
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
        } else {
            onFragmentVisibleChange(false);
        }
    }

    /**
     * 首次可见时自动播放视频
     * @return
     */
    protected boolean onFragmentFirstVisible() {
        // Returns true whenever the views exist, for images as well, so the first-visible step
        // runs only once.
        if (preview_image == null) return false;
        if (isVideo) {
            if (TextUtils.isEmpty(attachmentsBean.getPlayUrl())) {
                ToastUtils.showShortToastSafe("该视频正在审核");
            } else {
                getCurPlay().startPlayLogic();
            }
        }
        return true;
    }

    /**
     * Becoming visible restarts playback through startPlayLogic every time; becoming hidden pauses
     * only when a play URL exists.
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            if (isVideo && mPlayer != null) {
                if (TextUtils.isEmpty(attachmentsBean.getPlayUrl())) {
                    ToastUtils.showShortToastSafe("该视频正在审核");
                } else {
                    getCurPlay().startPlayLogic();
                }
            }
        } else {
            if (isVideo && mPlayer != null) {
                if (!TextUtils.isEmpty(attachmentsBean.getPlayUrl()))
                    getCurPlay().onVideoPause();
            }
        }
    }

    /**
     * 主线程
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Runs on the looper of the thread that built the fragment, so loadingImage can post
        // results from its worker thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Download done: hide the loader and the photo view, then show the cached file at
                // saveUrl in the long-image view.
                case 200:
                    loadView.pauseAnimation();
                    loadView.setVisibility(View.GONE);
                    preview_image.setVisibility(View.GONE);
                    longImg.setVisibility(View.VISIBLE);
                    displayLongPic(new File(attachmentsBean.getSaveUrl()), longImg);
                    break;
                // Download failed: show the error image in the photo view and a "load failed"
                // toast.
                case 201:
                    loadView.pauseAnimation();
                    loadView.setVisibility(View.GONE);
                    preview_image.setVisibility(View.VISIBLE);
                    longImg.setVisibility(View.GONE);
                    preview_image.setImageResource(R.mipmap.default_glide_error);
                    ToastUtils.showShortToastSafe("加载失败");
                    break;

            }
        }
    };

    /**
     * 加载大图
     *
     * @param measuredWidth 未使用
     */
    public void displayLargeLongPic(int measuredWidth) {

        // loadingImage downloads synchronously, so it runs on a new thread for each call and
        // reports back only through the Handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadingImage();
            }
        }).start();
    }

    /**
     * Raw RequestListener shared by the GIF and still loads. Either outcome hides the loader;
     * returning false lets Glide still put the resource or error on the target.
     */
    private class MyRequestListener implements RequestListener {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            loadView.pauseAnimation();
            loadView.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            loadView.pauseAnimation();
            loadView.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * 子线程
     */
    public void loadingImage() {
        // Runs on a worker thread. Every outcome ends in exactly one Handler message, 200 or 201.
        try {
            String name = "";
            // name keeps a leading slash and is the MD5 of the whole URL, so URLs that end in the
            // same file name get different files. With no slash, name stays empty and f denotes
            // the cache directory itself.
            if (attachmentsBean.getFullUrl().contains("/")) {
                name = "/" + ByteString.encodeUtf8(attachmentsBean.getFullUrl()).md5().hex();
            }
            File f = new File(FileUtils.getBkImageCachePath(getContext()), name);
            // A file already in the cache for the same URL is reused without downloading.
            if (!f.exists()) {

                HttpInfo info = HttpInfo.Builder().addDownloadFile(attachmentsBean.getFullUrl(), FileUtils.getBkImageCachePath(getContext()), name, null).build();
                // Synchronous download on this thread. Any exception goes to the catch and sends
                // 201; the download reports a failure in info rather than throwing, so that
                // throws here.
                OkHttpUtil.getDefault(this).doDownloadFileSync(info);
                if (!info.isSuccessful()) {
                    throw new IllegalStateException(info.getRetDetail());
                }

            }
            // saveUrl is set before sending because case 200 reads it. Cache path plus name is the
            // same path as f, since name starts with "/".
            Message msg = handler.obtainMessage();
            msg.what = 200;
            attachmentsBean.setSaveUrl(FileUtils.getBkImageCachePath(getContext()) + name);
            handler.sendMessage(msg);
        } catch (Exception e) {
            // Any exception, including a failed download, becomes message 201.
            handler.sendEmptyMessage(201);
            e.printStackTrace();
        }
    }

    /**
     * 返回当前正在展示的图片或视频
     */
    public View getCurrLoadView() {
        // setTransitionName exists only from API 21. Using the image URL as the name matches
        // getTransitionName.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (currLoadView != null && attachmentsBean != null)
                currLoadView.setTransitionName(attachmentsBean.getImageUrl());
        }
        return currLoadView;
    }


    /**
     * 获取到动画名称
     */
    public String getTransitionName() {
        // With no bean, the fixed browser_transition string is the name.
        if (attachmentsBean != null)
            return attachmentsBean.getImageUrl();
        return getResources().getString(R.string.browser_transition);
    }
}
