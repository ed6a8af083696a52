package com.prirotia.breakpattern.ui.article.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

/**
 * 在后台线程中依次处理收到的Intent的服务
 */
public class DownloadService extends Service {
    /**
     * Both fields are written once in onCreate. volatile makes the references visible to any
     * thread that reads them later.
     */
    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;
    private String mName;

    public DownloadService() {
        this("DownloadService");
    }

    public DownloadService(String name) {
        super();
        mName = name;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        context.startService(intent);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Each service instance has its own HandlerThread, so intents are handled one at a time,
        // in arrival order, off the main thread.
        HandlerThread thread = new HandlerThread("PostService[" + mName + "]");
        thread.start();//线程start生成了looper

        // getLooper blocks until the started thread has made its Looper, so the handler never gets
        // a null looper.
        mServiceLooper = thread.getLooper();//拿到looper
        mServiceHandler = new ServiceHandler(mServiceLooper);//构建handler并绑定looper
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // For each start request, send a message to start a job and deliver the
        // start ID so we know which request we're stopping when we finish the job
        Message msg = mServiceHandler.obtainMessage();
        // startId goes along with the intent, so onHandleIntent knows which start request it is
        // handling.
        msg.arg1 = startId;//类似携带参数的
        msg.obj = intent;//类似携带参数的
        mServiceHandler.sendMessage(msg);

        // 被系统杀掉后会重新创建Service并重新传送Intent
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting ends the HandlerThread, and any messages still queued are dropped without being
        // handled.
        mServiceLooper.quit();
        Log.e("PostService", "onDestroy");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only; binding returns null.
        return null;
    }

    /**
     * You should implement it to do your job
     */
    protected void onHandleIntent(@Nullable Intent intent, int startId) {
    }

    // Handler that receives messages from the thread;
    // 也是一个worker线程,执行任务在这里
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        //worker线程中执行,执行任务
        @Override
        public void handleMessage(Message msg) {
            // Runs on the HandlerThread. The intent may be null, as onStartCommand declares.
            onHandleIntent((Intent) msg.obj, msg.arg1);
            stopSelf(msg.arg1);
        }
    }
}
