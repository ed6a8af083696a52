/*
 * Shows a swipeable full-screen viewer over a list of picture or video attachments, and can save
 * the current item to local storage. The static start overloads pack the list, the start index and
 * optional article data into the Intent. onCreate reads those extras, sets up the optional
 * shared-element transition, and builds a FragmentPagerAdapter: one PictureBrowserFragment per
 * attachment, plus one trailing ImageTypeFragment when articleCount is non-zero. Saving asks for
 * storage permission, then runs on a LoadDataThread (a video first resolves its file address over
 * HTTP). The thread reports back through the main-thread handler with message 200 or 201, which
 * closes the loading dialog.
 */
package com.prirotia.breakpattern.common.browse;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.common.browse.callback.OnCallBackActivity;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.article.HttpVideoEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.https.okhttp.callback.ProgressCallback;
import com.prirotia.breakpattern.utils.SoundPlayUtils;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.ActivityCollector;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.GlideCacheUtil;
import com.prirotia.module_lib.utils.StatusBarUtil;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.window.LoadDialog;
import com.renrafen.selector.permissions.RxPermissions;
import com.renrafen.selector.tools.DoubleUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图片浏览器，并添加了推荐组件
 */
public class PictureBrowserActivity extends AppCompatActivity implements OnCallBackActivity {

    /**
     * Background switches to transparent when the shared element starts entering and to black when
     * it finishes; without animation, or on API 26 and up, it is set to black at once in onCreate.
     */
    RelativeLayout rlRoot;
    PhotoViewPager mViewPager;
    TextView tvIndicator;
    ImageView ivBack;
    ImageView ivDownload;
    /**
     * Number of attachments only, excluding any recommendation page; used as the denominator of
     * the page indicator.
     */
    int size = 0;

    private ArrayList<AttachmentsBean> models;

    /**
     * Index of the page on screen; starts from the "currCount" extra, is updated in onPageSelected
     * and is returned to the caller as "position" in finishAfterTransition.
     */
    private int currCount;

    boolean isBack = false;

    MyPagerAdapter photoAdapter;

    /***
     * 文章的count 文章的topicId 文章的articleId 文章的TopicCover
     */
    private int articleCount;
    private int topicId;
    private String articleId;
    private String topicCover;
    /**
     * True when articleCount is non-zero; the adapter then adds one extra page after the
     * attachments.
     */
    private boolean reco = false;

    private RxPermissions rxPermissions;

    LoadDialog loadDialog;
    /**
     * Holds the latest save worker; each save request replaces it with a new thread.
     */
    private LoadDataThread loadDataThread;
    /*** 列表过来的原position */
    int original;
    /*** 列表中过来的postion */
    int rcPosition;

    private boolean anim = true;//图片浏览器是有动画，还是没动画（false=无动画）
    /**
     * False when the only item is of type 2; onPageSelected then keeps the indicator hidden on
     * every page.
     */
    private boolean showDown = true;

    /***
     * @param context   上下文
     * @param urlList   传过来的链接
     * @param position  position
     * @param rcPosition 列表position
     */
    public static void start(Activity context, View v, ArrayList<AttachmentsBean> urlList, int position, int rcPosition) {
        // No articleCount is passed, so it reads as 0 and no recommendation page is added. "anim"
        // is not set, so onCreate treats it as true.
        Intent intent = new Intent(context, PictureBrowserActivity.class);
        intent.putParcelableArrayListExtra("urlList", urlList);
        intent.putExtra("currCount", position);
        intent.putExtra("rcPosition", rcPosition);
        // On API 21 and up, the tapped view is paired with the browser_transition name for the
        // shared-element animation; older versions open without it.
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(context, Pair.create(v, context.getResources().getString(R.string.browser_transition)));
            context.startActivity(intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /***
     * @param context   上下文
     * @param urlList   传过来的链接
     * @param position  position
     */
    public static void start(Activity context, ArrayList<AttachmentsBean> urlList, int position, int articleCount, int topicId, String articleId, String topicCover) {
        // Passes anim=false, so onCreate skips the transition setup and shows a black background
        // immediately. rcPosition is absent and reads as -1.
        Intent intent = new Intent(context, PictureBrowserActivity.class);
        intent.putParcelableArrayListExtra("urlList", urlList);
        intent.putExtra("currCount", position);
        intent.putExtra("articleCount", articleCount);
        intent.putExtra("topicId", topicId);
        intent.putExtra("articleId", articleId);
        intent.putExtra("topicCover", topicCover);
        intent.putExtra("anim", false);
        context.startActivity(intent);
    }

    /***
     * @param context   上下文
     * @param urlList   传过来的链接
     * @param position  position
     */
    public static void start(Activity context, View v, ArrayList<AttachmentsBean> urlList, int position, int articleCount, int topicId, String articleId, String topicCover) {
        // Animated variant with article data but no rcPosition, which therefore reads as -1 in
        // onCreate.
        Intent intent = new Intent(context, PictureBrowserActivity.class);
        intent.putParcelableArrayListExtra("urlList", urlList);
        intent.putExtra("currCount", position);
        intent.putExtra("articleCount", articleCount);
        intent.putExtra("topicId", topicId);
        intent.putExtra("articleId", articleId);
        intent.putExtra("topicCover", topicCover);
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(context, Pair.create(v, context.getResources().getString(R.string.browser_transition)));
            context.startActivity(intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /***
     * @param context    上下文
     * @param urlList    传过来的链接
     * @param position   position
     * @param rcPosition 列表position
     */
    public static void start(Activity context, View v, ArrayList<AttachmentsBean> urlList, int position, int rcPosition, int articleCount, int topicId, String articleId, String topicCover) {
        // Carries every extra: list position, article data and the shared-element transition.
        Intent intent = new Intent(context, PictureBrowserActivity.class);
        intent.putParcelableArrayListExtra("urlList", urlList);
        intent.putExtra("currCount", position);
        intent.putExtra("rcPosition", rcPosition);
        intent.putExtra("articleCount", articleCount);
        intent.putExtra("topicId", topicId);
        intent.putExtra("articleId", articleId);
        intent.putExtra("topicCover", topicCover);
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(context, Pair.create(v, context.getResources().getString(R.string.browser_transition)));
            context.startActivity(intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /***
     * 不带推荐tab的图片浏览器，没有启动动画
     * @param context  context
     * @param urlList  图片列表
     * @param position 图片位置
     */
    public static void start(Activity context, ArrayList<AttachmentsBean> urlList, int position) {
        // articleCount is left unset, so it reads as 0; reco stays false and the pager shows only
        // the attachments.
        Intent intent = new Intent(context, PictureBrowserActivity.class);
        intent.putParcelableArrayListExtra("urlList", urlList);
        intent.putExtra("currCount", position);
        intent.putExtra("anim", false);
        context.startActivity(intent);
    }


    @Override
    public void finishAfterTransition() {
        // The result carries the start index, the final index and the list position, so the
        // opening screen can tell which item the user ended on.
        isBack = true;
        Intent ints = new Intent();
        ints.putExtra("original", original);
        ints.putExtra("position", currCount);
        ints.putExtra("rcPosition", rcPosition);
        setResult(Activity.RESULT_OK, ints);
        super.finishAfterTransition();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sound playback is initialised here so that playDownload can run when a save succeeds.
        SoundPlayUtils.init();

        anim = getIntent().getBooleanExtra("anim", true);//是否有动画，默认有
        // Only API level 26 exactly is excluded; every other version is locked to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {//8.0的手机不设置方向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        }
        // requestFeature must be called before setContentView, which is why the transition setup
        // comes ahead of the layout.
        if (anim && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //启用内容过渡动画
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            //动画窗口重叠
            getWindow().setAllowEnterTransitionOverlap(true);
            getWindow().setAllowReturnTransitionOverlap(true);
            //设置共享元素回调监听当前共享元素View发生的事件，在过渡期间会发生多次调用
            //如果需要制作复杂的共享元素动画，这个类是一定需要的
            setEnterSharedElementCallback(new SharedElementCallback() {
                //共享元素开始进入
                @Override
                public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
                    if (rlRoot != null) {
                        rlRoot.setBackgroundResource(R.color.transparency);
                    }
                }

                //共享元素结束进入
                @Override
                public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    if (rlRoot != null) {
                        rlRoot.setBackgroundResource(R.color.black);
                    }
                    super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                }

                //共享元素生成
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    super.onMapSharedElements(names, sharedElements);
                }
            });
        }
        // Registered here and removed in onDestroy, so the collector only tracks live instances.
        ActivityCollector.addActivity(PictureBrowserActivity.this);

        Intent intent = getIntent();
        // The default passed is the field's current value, 0, so a missing extra opens the first
        // page.
        currCount = intent.getIntExtra("currCount", currCount);
        articleCount = intent.getIntExtra("articleCount", articleCount);
        topicId = intent.getIntExtra("topicId", topicId);
        articleId = intent.getStringExtra("articleId");
        topicCover = intent.getStringExtra("topicCover");
        // Any non-zero count, negative included, turns the recommendation page on.
        if (articleCount == 0) {
            reco = false;
        } else {
            reco = true;
        }
        // Kept unchanged while currCount follows paging, so the result can report both the start
        // index and the end index.
        original = currCount;
        ArrayList<AttachmentsBean> urlList = intent.getParcelableArrayListExtra("urlList");
        // -1 marks that no list position was passed, as in the overloads without rcPosition.
        rcPosition = intent.getIntExtra("rcPosition", -1);

        // Like requestFeature, this must come before setContentView to take effect.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_picture_browser);
        rxPermissions = new RxPermissions(this);
        rlRoot = findViewById(R.id.rl_root);
        mViewPager = findViewById(R.id.mViewPager);
        tvIndicator = findViewById(R.id.tv_indicator);
        ivBack = findViewById(R.id.iv_back);
        ivDownload = findViewById(R.id.iv_download);
        // Applied after setContentView, once the window exists; see setTranslucentStatus for the
        // per-version branch.
        setTranslucentStatus();

        // In the other case, animated on API 21 to 25, the shared-element callback sets the
        // background instead.
        if (!anim || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//无动画或8.0及以上直接使用黑色背景
            rlRoot.setBackgroundResource(R.color.black);
        }
        models = new ArrayList<>();
        // Copies the Intent list; a missing "urlList" extra gives null here, and addAll then
        // throws.
        models.addAll(urlList);
        size = urlList.size();
        photoAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(photoAdapter);
        mViewPager.setCurrentItem(currCount);
        // A single type-2 item (video, going by loadingImage) hides the indicator. In every other
        // case the indicator shows, and the download icon stays hidden either way.
        if (size == 1 && models.get(0).getType() == 2) {
            tvIndicator.setVisibility(View.GONE);
            ivDownload.setVisibility(View.GONE);
            showDown = false;
        } else {
            tvIndicator.setVisibility(View.VISIBLE);
            ivDownload.setVisibility(View.GONE);
            showDown = true;
        }
        // Converts the zero-based index to one-based: opening at index 2 of 5 attachments passes 3
        // and 5 to the indicator format.
        tvIndicator.setText(getString(R.string.viewpager_indicator, currCount + 1, size));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currCount = position;
                // Positions at or past models.size() are the recommendation page, which hides the
                // indicator. With 3 attachments plus reco, page 3 hides it and page 2 shows 3 of
                // 3.
                if (position < models.size() && showDown) {
                    tvIndicator.setVisibility(View.VISIBLE);
                    ivDownload.setVisibility(View.GONE);
                    tvIndicator.setText(getString(R.string.viewpager_indicator, currCount + 1, size));
                } else {
                    tvIndicator.setVisibility(View.GONE);
                    ivDownload.setVisibility(View.GONE);
                }


            }
        });

        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within DoubleUtils' interval are ignored, which stops several
                // permission requests and save threads from starting at once.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                // onNext receives the grant result for both storage permissions: true starts the
                // save, false shows the refusal toast.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            // Uses the pager's current item as the index into models, so the
                            // attachment saved is the one on screen.
                            AttachmentsBean attachmentsBean = models.get(mViewPager.getCurrentItem());
                            if (attachmentsBean.isDownload()) {
                                ToastUtils.showShortToastSafe("图片已保存", Gravity.CENTER);
                                return;
                            }
                            //保存文件
                            showLoading();
                            // The save runs off the main thread, because download() blocks on
                            // doDownloadFileSync.
                            loadDataThread = new LoadDataThread(attachmentsBean);
                            loadDataThread.start();
                        } else {
                            ToastUtils.showShortToastSafe("读写权限被拒绝", Gravity.CENTER);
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
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Created during the activity's construction, so it binds to the main looper. Worker and
     * network callbacks post 200 for success or 201 for failure here, so dialog and toast work
     * happens on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //200 下载成功。通知更新
                case 200:
                    // Sent from download's onResponseSync once the file has been written and
                    // recorded.
                    closeLoading();
                    SoundPlayUtils.playDownload();
                    ToastUtils.showShortToastSafe("保存成功");
                    break;
                //201 下载失败。通知更新
                case 201:
                    // Sent from every failure path; it only closes the dialog, because the sender
                    // has already shown its own error toast.
                    closeLoading();
                    break;
            }
        }
    };


    /**
     * Tracks the fragment in front through setPrimaryItem; currentFragment is null while the
     * recommendation page is showing.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        PictureBrowserFragment currentFragment;

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // With 3 attachments and reco true the count is 4, and index 3 is the
            // ImageTypeFragment.
            if (reco) {
                return models.size() + 1;
            } else {
                return models.size();
            }
        }

        @Override
        public Fragment getItem(int position) {
            if (position < models.size()) {
                return PictureBrowserFragment.newInstance(models.get(position));
            }
            // Reached only for the single extra page that getCount adds when reco is true.
            return ImageTypeFragment.newInstance(articleCount, articleId, topicId, topicCover);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Any fragment that isn't a PictureBrowserFragment, here the recommendation page,
            // clears the reference instead of leaving a stale one.
            if (object instanceof PictureBrowserFragment) {
                currentFragment = (PictureBrowserFragment) object;
            } else {
                currentFragment = null;
            }
            super.setPrimaryItem(container, position, object);
        }

    }

    /**
     * On KitKat and up the status bar becomes translucent so content draws beneath it; older
     * versions get a solid colour through StatusBarUtil.
     */
    protected void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.common_statusbar_bg), 0);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit is set or cleared; the other window flags are kept by
        // the OR and AND-NOT masks.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onActivityBackPressed() {
        onBackPressed();
    }

    /**
     * Callback entry point that runs the same permission check and save as the download button,
     * but on the attachment it is given instead of the current page.
     */
    @Override
    public void downLoadByCall(AttachmentsBean attachmentsBean, String pathUrl, String name) {
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    if (attachmentsBean.isDownload()) {
                        ToastUtils.showShortToastSafe("图片已保存", Gravity.CENTER);
                        return;
                    }
                    //保存文件
                    showLoading();
                    loadDataThread = new LoadDataThread(attachmentsBean);
                    loadDataThread.start();
                } else {
                    ToastUtils.showShortToastSafe("读写权限被拒绝", Gravity.CENTER);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 保存图片
     */
    public void loadingImage(AttachmentsBean model) {
        // Runs on LoadDataThread. Type 2 first looks up the real video file asynchronously; any
        // other type downloads the image URL directly.
        try {
            if (model.getType() == 2) {
                //视频需要先获取真实的文件地址
                getHttpVideoInfo(model);
            } else {
                // The saved name is the current millisecond time followed by a suffix from
                // FileUtils.getSuffix, with ".png" passed as its second argument, so repeated
                // saves get distinct names.
                download(model, model.getFullUrl(), System.currentTimeMillis() + FileUtils.getSuffix(model.getFullUrl(), ".png"));
            }

        } catch (Exception e) {
            // A synchronous exception in either branch closes the dialog through 201 and shows a
            // failure toast.
            handler.sendEmptyMessage(201);
            ToastUtils.showShortToastSafe("保存失败", Gravity.CENTER);
            e.printStackTrace();
        }
    }

    //开启下载
    public void download(AttachmentsBean model, String url, String saveName) {

        // The file goes to the Bk cache directory under saveName. onResponseSync is the only
        // success path that posts 200.
        HttpInfo info = HttpInfo.Builder().addDownloadFile(url, FileUtils.getBkCachePathExist(getApplicationContext()), saveName, new ProgressCallback() {
            @Override
            public void onResponseSync(String filePath, HttpInfo info) {
                // Rebuilds the same directory and name that were given to addDownloadFile, then
                // hands the file to FileUtils.saveImage.
                File file = new File(FileUtils.getBkCachePathExist(getApplicationContext()), saveName);
                FileUtils.saveImage(getApplicationContext(), file);
                Message message = handler.obtainMessage();
                message.what = 200;
                // The local path is stored on the attachment, and the same object goes out as
                // message.obj.
                model.setSaveUrl(FileUtils.getBkCachePathExist(getApplicationContext()) + saveName);
                message.obj = model;
                handler.sendMessage(message);
            }

        }).build();
        // Blocking call. For images it runs on LoadDataThread; for videos it runs inside the HTTP
        // success callback below.
        OkHttpUtil.getDefault(PictureBrowserActivity.this).doDownloadFileSync(info);
    }


    public void getHttpVideoInfo(AttachmentsBean model) {

        // The video ID is appended after a slash to the request URL. The response carries the file
        // URL and file name used for the download.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_REQUEST_VIDEO + "/" + model.getVideoID())
                .build();

        OkHttpUtil.getDefault(PictureBrowserActivity.this).doGetAsync(info, new OkHttpCallback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                try {
                    HttpVideoEntity ret = info.getRetDetail(HttpVideoEntity.class);
                    // Only a parsed, successful response starts the download, keeping the server's
                    // file name instead of a timestamp name.
                    if (ret != null && ret.isSuccess()) {
                        download(model, ret.getData().getFileURL(), ret.getData().getFileName());
                    } else {
                        // A parsed but unsuccessful response shows a fixed message; a null parse
                        // shows the HttpInfo error text instead.
                        if (ret != null) {
                            handler.sendEmptyMessage(201);
                            ToastUtils.showShortToastSafe("获取视频信息失败", Gravity.CENTER);
                        } else {
                            handler.sendEmptyMessage(201);
                            ToastUtils.showShortToastSafe(info.getErrorMsg(), Gravity.CENTER);
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(201);
                    ToastUtils.showShortToastSafe("获取视频信息失败", Gravity.CENTER);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Network failure: the dialog closes and the library's error message is shown.
                handler.sendEmptyMessage(201);
                ToastUtils.showShortToastSafe(info.getErrorMsg(), Gravity.CENTER);
            }
        });

    }


    /**
     * 创建文件夹
     *
     * @param fileName 文件名
     * @param path     文件夹路径，为空时使用默认的 PictureSelector 目录
     * @return 文件的完整路径
     */
    public String createDir(Context context, String fileName, String path) {
        // Uses external storage when its state is MEDIA_MOUNTED, and the app cache directory
        // otherwise.
        String state = Environment.getExternalStorageState();
        File rootDir = state.equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory() : context.getCacheDir();

        File folderDir;
        // A non-empty path is used as given; otherwise the folder is "PictureSelector" under the
        // root. For example, fileName "a.png" with path "" gives root + "/PictureSelector/a.png".
        if (!TextUtils.isEmpty(path)) {
            folderDir = new File(path);
        } else {
            folderDir = new File(rootDir.getAbsolutePath() + "/PictureSelector");
        }
        if (!folderDir.exists()) {
            folderDir.mkdirs();
        }
        // The folder is created if missing before the path is returned; the file itself is not
        // created.
        String s = folderDir + "/" + fileName;
        return s;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(PictureBrowserActivity.this);
        GlideCacheUtil.getInstance().clearImageMemoryCache(PictureBrowserActivity.this);
        if (loadDataThread != null) {
            handler.removeCallbacks(loadDataThread);
            loadDataThread = null;
        }
        // Drops any pending 200 or 201 messages so they can't touch the dialog after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        // Dismisses a dialog still showing from an unfinished save, and the reference is then
        // cleared.
        closeLoading();
        loadDialog = null;
    }


    /**
     * Worker for one save request; it holds the attachment it was created with.
     */
    public class LoadDataThread extends Thread {
        private AttachmentsBean model;

        public LoadDataThread(AttachmentsBean attachmentsBean) {
            model = attachmentsBean;
        }

        @Override
        public void run() {
            try {
                // loadingImage catches its own exceptions, so this catch only sees what escapes
                // it. On that path it reports 201 and shows the same failure toast.
                loadingImage(model);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(201);
                ToastUtils.showShortToastSafe("保存失败", Gravity.CENTER);
            }
        }
    }

    public void showLoading() {
        // Created lazily on first use and reused by later saves until onDestroy clears it.
        if (loadDialog == null) {
            loadDialog = new LoadDialog(PictureBrowserActivity.this);
        }
        loadDialog.show();
    }

    public void closeLoading() {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

}
