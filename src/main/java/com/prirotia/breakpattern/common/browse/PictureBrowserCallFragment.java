/*
 * Shows one attachment on a browser page. A type-2 attachment plays in an embedded video player;
 * any other type is treated as an image, shown either in a zoomable photo view or, when tall, as a
 * cached file in a subsampling long-image view. onCreate restores the attachment, and
 * onViewCreated picks the branch. For images, a Glide preload measures the drawable and then
 * either reloads it into preview_image or starts a worker thread whose download result reaches
 * handler as message 200 or 201. Video playback starts from initVideo or from the visibility-hint
 * callbacks, which share isFirstVisible, while taps and a bottom drag call back into the host
 * activity.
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
import com.prirotia.breakpattern.common.browse.callback.OnCallMoreBackActivity;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.widget.HomePreFooter;
import com.prirotia.breakpattern.window.ShareImageWindow;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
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
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout;
import me.dkzwm.widget.srl.SmoothRefreshLayout;
import okio.ByteString;

public class PictureBrowserCallFragment extends Fragment {
    /**
     * The attachment on show, read in onCreate from saved state or arguments. onViewCreated uses
     * it without a null check, so it must be set before the view is built.
     */
    AttachmentsBean attachmentsBean;

    HorizontalSmoothRefreshLayout mRefreshView;

    PhotoView preview_image;
    SubsamplingScaleImageView longImg;
    LottieAnimationView loadView;
    View rootLayout;
    TryPlayer mPlayer;

    /**
     * The view that holds the content: mPlayer for videos, and longImg or preview_image for images
     * once the Glide probe decides. It is null until then and is handed out by getCurrLoadView for
     * transitions.
     */
    private View currLoadView;

    /**
     * Host callbacks, set only when the attached context implements the interface; every use
     * checks for null.
     */
    private OnCallBackActivity onBackPressed;
    private OnCallMoreBackActivity onCallMoreBackActivity;

    OrientationUtils orientationUtils;
    /**
     * isPlay turns true once the player reports it is prepared, and isPause follows
     * onResume/onPause; together they decide whether configuration changes reach the player.
     */
    private boolean isPlay;
    private boolean isPause;
    float scale;
    /**
     * Set to true only by initVideo; it gates the release in onDestroyView and all playback in the
     * visibility callbacks.
     */
    private boolean isVideo = false;
    /**
     * Cleared by whichever of initVideo or setUserVisibleHint first handles the initial visible
     * state, and never set back, so the first-visible start runs at most once.
     */
    private boolean isFirstVisible = true;

    View mBack;
    TextView tvFinish;

    private boolean autoPlay = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCallBackActivity) {
            onBackPressed = (OnCallBackActivity) context;
        }
        if (context instanceof OnCallMoreBackActivity) {
            onCallMoreBackActivity = (OnCallMoreBackActivity) context;
        }
    }

    /**
     * The attachment is stored under "attachmentsBean"; with no "autoPlay" key, onCreate reads
     * false by default.
     */
    public static PictureBrowserCallFragment newInstance(AttachmentsBean attachmentsBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("attachmentsBean", attachmentsBean);
        PictureBrowserCallFragment fragment = new PictureBrowserCallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The bundle keys must match the ones read back in onCreate.
     */
    public static PictureBrowserCallFragment newInstance(AttachmentsBean attachmentsBean, boolean autoPlay) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("attachmentsBean", attachmentsBean);
        bundle.putBoolean("autoPlay", autoPlay);
        PictureBrowserCallFragment fragment = new PictureBrowserCallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            attachmentsBean = savedInstanceState.getParcelable("attachmentsBean");
            autoPlay = savedInstanceState.getBoolean("autoPlay");
            return;
        }
        Bundle bundle = getArguments();
        if (bundle == null)
            return;
        attachmentsBean = bundle.getParcelable("attachmentsBean");
        autoPlay = bundle.getBoolean("autoPlay", false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_picture_call_browser, container, false);
    }

    @Override
    public void onDestroyView() {
        // Frees the tiles decoded by the long-image view before its view is torn down.
        if (longImg != null) {
            longImg.recycle();
        }
        // Release runs for every video page, whether or not the player has prepared yet.
        if (isVideo) {
            getCurPlay().release();
        }
        // orientationUtils exists only on video pages, so image pages skip this.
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
        mRefreshView = view.findViewById(R.id.mRefreshView);
        rootLayout = view.findViewById(R.id.rootLayout);

        // The footer appears when the horizontal layout is dragged past its end; its labels read
        // as drag and release prompts for the details page.
        final HomePreFooter footerView = new HomePreFooter(getContext());
        footerView.setDragString("滑动查看图文详情");
        footerView.setReleaseString("释放查看图文详情");
        // Black footer background with white text, to match the page.
        final int color = getResources().getColor(R.color.black);
        footerView.setFooterColor(color, color);
        Debuger.printfError("滑动查看图文详情");
        footerView.setTextColor(getResources().getColor(R.color.white));
        mRefreshView.setFooterView(footerView);

        // Refresh does nothing; only load-more is wired, and it forwards to the host when one is
        // attached.
        mRefreshView.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {

            }

            @Override
            public void onLoadingMore() {
                if (onCallMoreBackActivity != null)
                    onCallMoreBackActivity.onMoreCallBack();
            }
        });


        // Any type other than 2 takes the image branch below. On this path nothing loads through
        // Glide, so the loading animation is stopped and hidden.
        if (attachmentsBean.getType() == 2) {   //视频
            mPlayer.setVisibility(View.VISIBLE);
            preview_image.setVisibility(View.GONE);
            longImg.setVisibility(View.GONE);
            initVideo();
            loadView.pauseAnimation();
            loadView.setVisibility(View.GONE);
            currLoadView = mPlayer;
        } else {//图片

            // The spinner runs until a Glide callback or a handler message hides it.
            mPlayer.setVisibility(View.GONE);
            loadView.playAnimation();
            loadView.setVisibility(View.VISIBLE);

            //点击图片退出
            preview_image.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {//点击图片回退
                    if (onBackPressed != null) {
                        onBackPressed.onActivityBackPressed();
                    }
                }
            });

            // Tapping the long image, the photo view or the root layout all ask the host to go
            // back.
            longImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBackPressed != null) {
                        onBackPressed.onActivityBackPressed();
                    }
                }
            });

            // Only a type-1 attachment opens the share window. A download gets a file name made of
            // the current milliseconds plus the suffix FileUtils.getSuffix gives for the path,
            // with ".png" as its fallback argument. Returning false leaves the long press
            // unconsumed.
            preview_image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (attachmentsBean != null && attachmentsBean.getType() == 1 && getActivity() != null) {
                        new ShareImageWindow(getActivity(), attachmentsBean.getImageUrl(), new ShareImageWindow.Listener() {
                            @Override
                            public void onDownLoadImage(ShareImageWindow shareImageWindow, String path) {
                                if (onBackPressed != null) {
                                    String imageName = System.currentTimeMillis() + FileUtils.getSuffix(path, ".png");
                                    onBackPressed.downLoadByCall(attachmentsBean, path, imageName);
                                }
                                shareImageWindow.dismiss();
                            }
                        }).show();
                    }
                    return false;
                }
            });
            // Same share-and-download flow as the photo view's long press, for the long-image
            // view.
            longImg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (attachmentsBean != null && attachmentsBean.getType() == 1 && getActivity() != null) {
                        new ShareImageWindow(getActivity(), attachmentsBean.getImageUrl(), new ShareImageWindow.Listener() {
                            @Override
                            public void onDownLoadImage(ShareImageWindow shareImageWindow, String path) {
                                if (onBackPressed != null) {
                                    String imageName = System.currentTimeMillis() + FileUtils.getSuffix(path, ".png");
                                    onBackPressed.downLoadByCall(attachmentsBean, path, imageName);
                                }
                                shareImageWindow.dismiss();
                            }
                        }).show();
                    }
                    return false;
                }
            });
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBackPressed != null) {
                        onBackPressed.onActivityBackPressed();
                    }
                }
            });

            // A measuring request: preload() decodes with no view target, just so onResourceReady
            // can read the intrinsic size. DiskCacheStrategy.ALL keeps the data on disk for the
            // second request of the same URL.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            GlideApp.with(this)
                    .load(attachmentsBean.getFullUrl())
                    .disallowHardwareConfig()
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure only the spinner is hidden. Returning false leaves
                            // Glide's default failure handling in place.
                            loadView.pauseAnimation();
                            loadView.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            // Returning true marks the resource as handled, so nothing more
                            // happens once the host is gone or finishing.
                            if (getActivity() == null || getActivity().isFinishing())
                                return true;

                            // 高度达到宽度的3倍，或非动图且高宽比不小于屏幕比例时，按长图显示
                            final boolean finalIsLong = !((resource.getIntrinsicHeight() < resource.getIntrinsicWidth() * 3) && (StringUtils.isMotionPicture(attachmentsBean.getFullUrl()) || !(((float) resource.getIntrinsicHeight() / (float) resource.getIntrinsicWidth()) >= ConvertUtils.getScreenLevel(getActivity()))));

                            // The view changes are posted through loadView's message queue, so
                            // they run on its UI thread.
                            loadView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalIsLong) {
                                        // The long path downloads the file on a worker thread, and
                                        // handler swaps the views later. currLoadView points at
                                        // longImg straight away, before the download finishes.
                                        displayLargeLongPic(resource.getIntrinsicHeight() / resource.getIntrinsicWidth());
                                        currLoadView = longImg;
                                    } else {
                                        preview_image.setVisibility(View.VISIBLE);
                                        currLoadView = preview_image;
                                        longImg.setVisibility(View.GONE);
                                        // Reloads into preview_image at the probe's intrinsic size
                                        // with centerInside; both callbacks then hide the spinner.
                                        GlideApp.with(preview_image)
                                                .load(attachmentsBean.getFullUrl())
                                                .disallowHardwareConfig()
                                                .override(resource.getIntrinsicWidth(), resource.getIntrinsicHeight())
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        loadView.pauseAnimation();
                                                        loadView.setVisibility(View.GONE);
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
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
                            return false;
                        }
                    })
                    .preload();
        }
    }

    /**
     * Marks the page as a video and configures mPlayer. It wires rotation, full screen, lock and
     * back controls, and may start playback at once if the page is already visible.
     */
    private void initVideo() {
        isVideo = true;
        tvFinish = mPlayer.getTvFinish();
        mBack = mPlayer.getBackButton();

        tvFinish.setVisibility(View.INVISIBLE);
        mBack.setVisibility(View.VISIBLE);

        mPlayer.setUp(attachmentsBean.getPlayUrl(), attachmentsBean.getFullUrl(), "");
        //设置旋转
        orientationUtils = new OrientationUtils(getActivity(), mPlayer);
        // Rotation stays off until onPrepared turns it on.
        orientationUtils.setEnable(false);
        mPlayer.setIsTouchWiget(true);
        mPlayer.setRotateViewAuto(false);

        mPlayer.setLockLand(false);
        mPlayer.setShowFullAnimation(false);
        //是否需要全屏锁定屏幕功能
        mPlayer.setNeedLockFull(true);
        mPlayer.setNeedShowWifiTip(true);
        // Once playback is prepared, rotation is enabled and isPlay is set; leaving full screen
        // returns the orientation to portrait.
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
        // Rotates first, then opens a full-window player; from then on getCurPlay returns that
        // player.
        mPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                mPlayer.startWindowFullscreen(getActivity(), true, true);
            }
        });
        // While the screen is locked, orientation tracking is off.
        mPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        });
        // The back button finishes the activity through any shared-element return transition,
        // without going through the host callback.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    ActivityCompat.finishAfterTransition(getActivity());
                }
            }
        });

        // If no visibility hint has consumed the first-visible step yet, playback starts as soon
        // as the view is created while the page is visible, and that consumes the step. An empty
        // play URL means the video is still under review, so only a toast is shown.
        if ((isFirstVisible) && isVideo && getUserVisibleHint()) {
            isFirstVisible = false;

            if (TextUtils.isEmpty(attachmentsBean.getPlayUrl())) {
                ToastUtils.showShortToastSafe("该视频正在审核");
                return;
            }

            getCurPlay().startPlayLogic();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (isPlay && !isPause) {
            mPlayer.onConfigurationChanged(getActivity(), newConfig, orientationUtils);
        }
    }


    /**
     * Returns the full-window player when one exists, otherwise the embedded one, so resume,
     * pause, start and release act on the player on screen.
     */
    private VideoPlayer getCurPlay() {
        if (mPlayer.getFullWindowPlayer() != null) {
            return mPlayer.getFullWindowPlayer();
        }
        return mPlayer;
    }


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
     * Restores portrait first, then returns the negation of StandardVideoPlayer.backFromWindowFull
     * for the host to use.
     */
    public boolean onBackPressed() {

        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        return !StandardVideoPlayer.backFromWindowFull(getActivity());
    }

    /**
     * Enables quick-scale, zoom and pan, with a 100 ms double-tap zoom, a maximum scale of 10,
     * minimum scale type 2 and double-tap zoom dpi 2. It then loads the file path with an initial
     * state of scale 0, centre (0,0) and orientation 0.
     */
    private void displayLongPic(File file, SubsamplingScaleImageView longImage) {
        longImage.setQuickScaleEnabled(true);
        longImage.setZoomEnabled(true);
        longImage.setPanEnabled(true);
        longImage.setDoubleTapZoomDuration(100);
        longImage.setMaxScale(10.0f);
        longImage.setMinimumScaleType(2);
        longImage.setDoubleTapZoomDpi(2);
        longImage.setImage(ImageSource.uri(file.getAbsolutePath()),
                new ImageViewState(0, new PointF(0, 0), 0));
    }

    /**
     * Same settings as the file variant, but the source is an in-memory bitmap given through
     * ImageSource.cachedBitmap.
     */
    private void displayLongPic(Bitmap bitmap, SubsamplingScaleImageView longImage) {
        longImage.setQuickScaleEnabled(true);
        longImage.setZoomEnabled(true);
        longImage.setPanEnabled(true);
        longImage.setDoubleTapZoomDuration(100);
        longImage.setMaxScale(10.0f);
        longImage.setMinimumScaleType(2);
        longImage.setDoubleTapZoomDpi(2);
        longImage.setImage(ImageSource.cachedBitmap(bitmap),
                new ImageViewState(0, new PointF(0, 0), 0));
    }

    /**
     * Starts a new thread on each call, because loadingImage downloads synchronously; the result
     * comes back through handler.
     */
    public void displayLargeLongPic(int mratio) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadingImage();
            }
        }).start();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelable("attachmentsBean", attachmentsBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isFirstVisible) {
            isFirstVisible = !onFragmentFirstVisible();
            if (!isFirstVisible && isVisibleToUser) {
                return;
            }
        }

        // Before onViewCreated the views are null, so visibility changes are ignored.
        if (preview_image == null) {
            return;
        }

        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
        } else {
            onFragmentVisibleChange(false);
        }
    }

    /**
     * Returns false only while the view is not yet built, so a later hint retries. For videos it
     * starts playback, or shows a toast when the play URL is empty, whatever the hint's value;
     * image pages just return true.
     */
    protected boolean onFragmentFirstVisible() {

        if (preview_image == null)
            return false;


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
     * Visible: start playback, or show the toast when there is no play URL. Hidden: pause, but
     * only when there is a play URL.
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
            if (isVideo && mPlayer != null && !TextUtils.isEmpty(attachmentsBean.getPlayUrl())) {
                getCurPlay().onVideoPause();
            }
        }
    }


    // 200：长图已下载，显示长图；201：下载失败，显示错误图
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    loadView.pauseAnimation();
                    loadView.setVisibility(View.GONE);
                    preview_image.setVisibility(View.GONE);
                    longImg.setVisibility(View.VISIBLE);
                    displayLongPic(new File(attachmentsBean.getSaveUrl()), longImg);
                    break;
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
     * Runs on the worker thread started by displayLargeLongPic. It looks for a cached file named
     * from the URL hash, downloads the file synchronously if it is missing, records saveUrl and
     * sends 200. Any exception, a failed download included, sends 201 instead.
     */
    public void loadingImage() {
        try {
            String imageUrl = attachmentsBean.getFullUrl();

            String fileName = "";
            if (imageUrl.contains("/")) {
                // The name keeps a leading slash and is the MD5 of the whole URL, so URLs that end
                // in the same file name get different files. The save URL below can be the cache
                // path plus fileName with no separator.
                fileName = "/" + ByteString.encodeUtf8(imageUrl).md5().hex();
            }

            // A file already in the cache directory skips the network entirely.
            File file = new File(FileUtils.getBkImageCachePath(getContext()), fileName);

            //保存到指定目录
            if (!file.exists()) {
                HttpInfo info = HttpInfo.Builder()
                        .addDownloadFile(attachmentsBean.getFullUrl(), FileUtils.getBkImageCachePath(getContext()), fileName, null)
                        .build();
                // Blocks this worker thread until the download ends.
                OkHttpUtil.getDefault(this).doDownloadFileSync(info);
                // The download reports a failure in info rather than throwing.
                if (!info.isSuccessful()) {
                    throw new IllegalStateException(info.getRetDetail());
                }
            }

            // 通知主线程显示长图
            Message msg = handler.obtainMessage();
            msg.what = 200;
            // saveUrl must be set before the message is sent, because handler's case 200 reads it
            // to open the file.
            attachmentsBean.setSaveUrl(FileUtils.getBkImageCachePath(getContext()) + fileName);
            handler.sendMessage(msg);
        } catch (Exception e) {
            handler.sendEmptyMessage(201);
            e.printStackTrace();
        }
    }

    /**
     * On API 21 and above, the content view is tagged with the image URL as its transition name
     * before it is returned. It returns null until a content view has been chosen.
     */
    public View getCurrLoadView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (currLoadView != null && attachmentsBean != null)
                currLoadView.setTransitionName(attachmentsBean.getImageUrl());
        }
        return currLoadView;
    }

    /**
     * Uses the image URL, the same name getCurrLoadView sets; with no attachment it falls back to
     * a string resource.
     */
    public String getTransitionName() {
        if (attachmentsBean != null)
            return attachmentsBean.getImageUrl();

        return getResources().getString(R.string.browser_transition);
    }
}
