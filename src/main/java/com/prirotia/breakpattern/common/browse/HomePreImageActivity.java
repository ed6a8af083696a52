/*
 * A full-screen image browser for an article's attachments, opened with a shared-element
 * transition from a tapped view. start passes the index and the article through the intent;
 * initVariables reads them and copies the attachments, and initView builds a pager whose last page
 * uses a different fragment type and keeps the indicator text in step with the selected page.
 * Saving goes through downLoadByCall, which asks for storage permissions and then starts
 * LoadDataThread to download off the main thread; the handler turns its 200 or 201 message into UI
 * feedback. On return, finishAfterTransition hands the starting index and the current index back
 * as the result.
 */
package com.prirotia.breakpattern.common.browse;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.common.browse.callback.OnCallBackActivity;
import com.prirotia.breakpattern.common.browse.callback.OnCallMoreBackActivity;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.home.ArticlesEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.utils.SoundPlayUtils;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.GlideCacheUtil;
import com.prirotia.module_lib.utils.StatusBarUtil;
import com.prirotia.module_lib.utils.ToastUtils;
import com.renrafen.selector.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomePreImageActivity extends BkBaseActivity implements OnCallBackActivity, OnCallMoreBackActivity {
    @BindView(R.id.rl_root)
    ConstraintLayout rlRoot;
    @BindView(R.id.mViewPager)
    PhotoViewPager2 mViewPager;
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;
    /**
     * Index of the page shown; read from the intent, updated on each page selection and returned
     * as "position".
     */
    private int currCount;
    MyPagerAdapter photoAdapter;
    ArticlesEntity articlesEntity;
    /**
     * Copy of the article's attachments; its size drives the pager count and the indicator.
     */
    private ArrayList<AttachmentsBean> models;
    /**
     * Set when a save starts; the handler ignores every message while this is null, and onDestroy
     * clears it.
     */
    private LoadDataThread loadDataThread;
    /**
     * The index the browser opened at; it never changes and is returned as "original".
     */
    int original;
    int size = 0;
    private RxPermissions rxPermissions;

    /**
     * On Lollipop and later the shared view animates into this screen under the browser_transition
     * name; older versions start without an animation.
     */
    public static void start(Activity activity, View shared, int currCount, ArticlesEntity articlesEntity) {
        Intent intent = new Intent(activity, HomePreImageActivity.class);
        intent.putExtra("currCount", currCount);
        intent.putExtra("articlesEntity", articlesEntity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions
                    .makeSceneTransitionAnimation(activity, Pair.create(shared, activity.getResources().getString(R.string.browser_transition)));
            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_home_pre_image;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        //窗口动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // requestFeature only works before the content view is set, so this has to run early
            // in setup.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setAllowEnterTransitionOverlap(true);
            getWindow().setAllowReturnTransitionOverlap(true);
            // The background stays transparent while the shared image animates, so the previous
            // screen shows through, and turns black once the transition ends.
            setEnterSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
                    if (rlRoot != null)
                        rlRoot.setBackgroundResource(R.color.transparency);
                }

                @Override
                public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    if (rlRoot != null)
                        rlRoot.setBackgroundResource(R.color.black);

                    super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                }

                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public void onMapSharedElements(List<String> names,
                                                Map<String, View> sharedElements) {
                    super.onMapSharedElements(names, sharedElements);
                }
            });
        }
        Intent intent = getIntent();
        // When the extra is missing, currCount keeps its current value, which is 0 at this point.
        currCount = intent.getIntExtra("currCount", currCount);
        original = currCount;
        articlesEntity = intent.getParcelableExtra("articlesEntity");
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        models = new ArrayList<>();
        // A missing article extra throws NullPointerException here.
        models.addAll(articlesEntity.getArticleAttachment());
        size = models.size();
    }

    @Override
    protected void initListener() {
    }


    @Override
    protected void onStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.common_statusbar_bg), 0);
        }
    }

    @Override
    protected void initView() {
        rxPermissions = new RxPermissions(this);
        // On Oreo and later the black background is set at once instead of waiting for
        // onSharedElementEnd.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            rlRoot.setBackgroundResource(R.color.black);
        }
        photoAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(photoAdapter);
        // The adapter has to be set before setCurrentItem for the pager to open on the tapped
        // image.
        mViewPager.setCurrentItem(currCount);
        // The indicator is 1-based: index 2 of 5 attachments shows 3 and 5.
        tvIndicator.setText(getString(R.string.viewpager_indicator, (currCount + 1), size));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currCount = position;
                tvIndicator.setText(getString(R.string.viewpager_indicator, (currCount + 1), size));
            }
        });
        mViewPager.setTotalSize(size);
    }

    @Override
    public void onActivityBackPressed() {
        onBackPressed();
    }

    /**
     * Runs loadingImage away from the main thread because download blocks on the network; an
     * escaping exception sends 201 so the loading dialog closes.
     */
    public class LoadDataThread extends Thread {
        private AttachmentsBean model;

        public LoadDataThread(AttachmentsBean model) {
            this.model = model;
        }

        @Override
        public void run() {
            try {
                loadingImage(model);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(201);
                ToastUtils.showShortToastSafe("保存失败", Gravity.CENTER);
            }
        }
    }

    /**
     * Blocks until the file is written to the image save folder, asks the media scanner to index
     * it, records the saved path on the model and posts 200 carrying the model to the handler.
     */
    public void download(AttachmentsBean model, String url, String saveName) {
        HttpInfo info = HttpInfo.Builder()
                .addDownloadFile(url, FileUtils.getBkImageSavePath(mContext),
                        saveName, null)
                .build();
        OkHttpUtil.getDefault(this).doDownloadFileSync(info);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile((new File(FileUtils.getBkImageSavePath(mContext), saveName)));
        intent.setData(uri);
        sendBroadcast(intent);
        Message message = handler.obtainMessage();
        message.what = 200;
        model.setSaveUrl(FileUtils.getBkImageSavePath(mContext) + saveName);
        message.obj = model;


        handler.sendMessage(message);
    }

    /**
     * Created during construction on the main thread, so its messages are handled there; returning
     * early when loadDataThread is null keeps results from touching a destroyed activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (loadDataThread == null) {
                return;
            }
            switch (msg.what) {
                // Closes the dialog opened in downLoadByCall, plays the download sound and
                // confirms the save.
                case 200:
                    closeLoading();
                    SoundPlayUtils.playDownload();
                    ToastUtils.showShortToastSafe("保存成功");
                    break;
                // Failure only closes the dialog, because the worker has already shown the failure
                // toast.
                case 201:
                    closeLoading();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * setResult must come before the super call, which finishes the activity, or the caller would
     * not receive the two indexes.
     */
    @Override
    public void finishAfterTransition() {
        Intent intent = new Intent();
        intent.putExtra("original", original);
        intent.putExtra("position", currCount);
        setResult(RESULT_OK, intent);
        super.finishAfterTransition();

    }

    @Override
    public void onMoreCallBack() {
        // Opens the article's detail screen, passing the id as a string.
        BaseArticleActivity.startDetailsActivity(this, "" + articlesEntity.getArticleId(), articlesEntity.getType(), 0);
    }

    /**
     * Asks for storage read and write permissions on every call; when they are granted, an
     * attachment already marked as downloaded only shows a toast, otherwise a loading dialog opens
     * and a new worker thread saves the image.
     */
    @Override
    public void downLoadByCall(final AttachmentsBean model, final String url, final String saveName) {
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean isGranted) {
                if (isGranted) {
                    if (model.isDownload()) {
                        ToastUtils.showShortToastSafe("图片已保存", Gravity.CENTER);
                        return;
                    }
                    showLoading();
                    // Each save assigns a new thread to this field, which is what enables the
                    // handler's feedback.
                    loadDataThread = new LoadDataThread(model);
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


    /**
     * Every page but the last is a PictureBrowserFragment and the last is a
     * PictureBrowserCallFragment; with 4 attachments, positions 0 to 2 get the first type and
     * position 3 the second, and with one attachment position 0 is the last.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        PictureBrowserFragment currentFragment;

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Fragment getItem(int viewpagerPosition) {
            if (viewpagerPosition < models.size() - 1) {
                return PictureBrowserFragment.newInstance(models.get(viewpagerPosition));
            } else {
                return PictureBrowserCallFragment.newInstance(models.get(viewpagerPosition));
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Tracks the visible page only when it is a PictureBrowserFragment; any other fragment
            // type clears currentFragment.
            if (object instanceof PictureBrowserFragment) {
                currentFragment = (PictureBrowserFragment) object;
            } else {
                currentFragment = null;
            }
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * Attachments of type 2 are not downloaded; the others are saved from their full URL under the
     * current time in milliseconds, followed by the suffix FileUtils.getSuffix gives for that URL
     * with ".png" as its second argument.
     */
    public void loadingImage(AttachmentsBean model) {
        try {
            //直接下载原图
            if (model.getType() != 2) {
                download(model, model.getFullUrl(), System.currentTimeMillis() + FileUtils.getSuffix(model.getFullUrl(), ".png"));
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(201);
            ToastUtils.showShortToastSafe("保存失败", Gravity.CENTER);
            e.printStackTrace();
        }
    }

    /**
     * Clears Glide's memory cache and drops queued handler messages; a download still running is
     * not stopped, but its later message is ignored once loadDataThread is null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlideCacheUtil.getInstance().clearImageMemoryCache(this);
        if (loadDataThread != null) {
            handler.removeCallbacksAndMessages(null);
            loadDataThread = null;
        }
    }

}
