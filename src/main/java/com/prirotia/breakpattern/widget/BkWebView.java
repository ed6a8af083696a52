/*
 * WebView that offers to save an image when the user long-presses it. Choosing the single "保存图片"
 * item downloads an http or https url on a LoadDataThread, showing a loading dialog. Any other url
 * is Base64-decoded to a file on the calling thread. The download thread reports back with
 * messages 200 or 201 to a Handler on the constructing thread, which closes the dialog and, on
 * success, plays a sound and shows a toast. Both paths ask the media scanner to index the new
 * file. getActivity caches the host activity in a WeakReference.
 */
package com.prirotia.breakpattern.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.utils.Base64Convert;
import com.prirotia.breakpattern.utils.SoundPlayUtils;
import com.prirotia.breakpattern.window.HintWindow;
import com.prirotia.breakpattern.window.model.HintModel;
import com.prirotia.module_lib.utils.ActivityCollector;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.window.LoadDialog;

import java.io.File;
import java.lang.ref.WeakReference;

public class BkWebView extends WebView {

    public BkWebView(Context context) {
        super(context);
        initView();
    }

    public BkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BkWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView(){
        SoundPlayUtils.init();
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only image hits are handled, and returning true consumes the long press. Any
                // other hit returns false so default handling runs.
                WebView.HitTestResult result = getHitTestResult();
                if (null == result) {
                    return false;
                }
                int type = result.getType();
                switch (type) {
                    case WebView.HitTestResult.IMAGE_TYPE:
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        // 获取图片地址
                        String imgUrl = result.getExtra();
                        hintSaveImage(imgUrl);

                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * 弹窗提示保存图片
     */
    public void hintSaveImage(String url) {
        // The returned activity is discarded; the call only fills the cached weak reference.
        getActivity();
        saveImageByContext(url);
    }

    /**
     * 弹窗提示保存图片
     */
    public void saveImageByContext(String url) {
        HintWindow hintWindow = new HintWindow(getContext());
        hintWindow.addHint(new HintModel() {
            @Override
            public String getHintName() {
                return "保存图片";
            }
        }).setListener(new HintWindow.Listener() {
            @Override
            public void onItemClick(HintWindow hintWindow, View mView, int position, HintModel hintModel) {
                // Position 0 is the only item added.
                if (position == 0) {
                    //保存图片
                    if (null != url && (url.startsWith("http://") || url.startsWith("https://"))) {
                        showLoading();
                        new LoadDataThread(url).start();
                        // Dismissed straight away; the outcome arrives later through handler.
                        hintWindow.dismiss();
                        return;
                    }
                    // Name is the current time in milliseconds followed by the url's suffix, or
                    // ".png" when getSuffix supplies its default.
                    String fileName = System.currentTimeMillis() + FileUtils.getSuffix(url, ".png");
                    String savePath = FileUtils.getBkImageSavePath(getActivity()) + fileName;
                    try {
                        // A url that is not a web address is handed to the Base64 decoder. Any
                        // exception from it only produces the failure toast.
                        Base64Convert.decoderBase64File(url, savePath);
                        Activity activity = getActivity();
                        // The scan broadcast is skipped without an activity, but the success toast
                        // still shows.
                        if (null != activity) {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = null;
                            uri = Uri.fromFile(new File(FileUtils.getBkImageSavePath(getContext()), fileName));

                            intent.setData(uri);
                            activity.sendBroadcast(intent);
                        }
                        ToastUtils.showShortToastSafe("保存成功");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ToastUtils.showShortToastSafe("保存失败");
                    }

                    hintWindow.dismiss();
                }
            }
        }).show();
    }
    /**
     * Inner class, so each instance is tied to a BkWebView and uses its handler. Started here and
     * by PermissionObserver.
     */
    public class LoadDataThread extends Thread {
        private String url;

        public LoadDataThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            try {
                loadingImage(url);
            }catch (Exception e){
                e.printStackTrace();
                // 201 only closes the loading dialog; the failure toast is shown here on the
                // worker thread.
                handler.sendEmptyMessage(201);
                ToastUtils.showShortToastSafe("保存失败",Gravity.CENTER);
            }
        }
    }
    public void loadingImage(String url){
        try{
            String fileName = System.currentTimeMillis() + FileUtils.getSuffix(url, ".png");
            download(url,fileName);
        }catch (Exception e){
            handler.sendEmptyMessage(201);
            ToastUtils.showShortToastSafe("保存失败",Gravity.CENTER);
            e.printStackTrace();
        }

    }
    /**
     * Runs on LoadDataThread and blocks until the download call returns. The activity comes from
     * the context only when it is directly an Activity, without getActivity's wrapper unwrapping.
     */
    public void download(String url,String fileName){
        HttpInfo info = HttpInfo.Builder().addDownloadFile(url, FileUtils.getBkImageSavePath(getActivity()), fileName, null)
                .build();
        OkHttpUtil.getDefault(this).doDownloadFileSync(info);

        Activity activity = null;
        if (getContext() instanceof Activity){
            activity = (Activity)getContext();
        }else if(ActivityCollector.getTopActivity()!=null){
            activity = ActivityCollector.getTopActivity();
        }
        if (activity!=null){
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = null;
            uri = Uri.fromFile(new File(FileUtils.getBkImageSavePath(getActivity()),fileName));

            intent.setData(uri);
            activity.sendBroadcast(intent);
        }
        // handler belongs to the constructing thread's looper, so the 200 message is handled
        // there, not on this worker. obj holds the saved file path.
        Message message = handler.obtainMessage();
        message.what = 200;
        message.obj = FileUtils.getBkImageSavePath(getActivity())+fileName;
        handler.sendMessage(message);
    }
    /**
     * Holds the host activity without keeping it from being garbage collected.
     */
    private WeakReference<Activity> activityWeak;
    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public Activity getActivity() {
        // Looked up again when never set or collected: first by unwrapping the context, else the
        // top activity from ActivityCollector. Returns null if neither yields one.
        if (null == activityWeak || null == activityWeak.get()) {
            Activity activity = findActivity(getContext());
            if (null != activity) {
                activityWeak = new WeakReference<>(activity);
            } else if (ActivityCollector.getTopActivity()!=null) {
                activityWeak = new WeakReference<>(ActivityCollector.getTopActivity());
            }
        }
        if (null != activityWeak) {
            return activityWeak.get();
        }
        return null;
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 200 marks a finished download: close dialog, play the download sound, show the
                // success toast. 201 only closes the dialog.
                case 200:
                    closeLoading();
                    SoundPlayUtils.playDownload();
                    ToastUtils.showShortToastSafe("保存成功");
                    break;
                case 201:
                    closeLoading();
                    break;
            }
        }
    };

    /**
     * 获取Activity
     *
     * @param context 上下文
     * @return 找到Activity
     */
    @Nullable
    public static Activity findActivity(Context context) {
        // Unwraps recursively: a ContextThemeWrapper around an activity returns the activity, and
        // an application context ends at a non-wrapper base and returns null.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
    //    加载框
    LoadDialog loadDialog;
    public void showLoading() {
        // Created on first use and reused afterwards. closeLoading does nothing if it was never
        // created.
        if (null == loadDialog) {
            loadDialog = new LoadDialog(getContext());
        }
        loadDialog.show();
    }
    public void closeLoading() {
        if (null != loadDialog) {
            loadDialog.dismiss();
        }
    }
}
