/*
 * Runs post submissions as a started service whose work happens on one background HandlerThread.
 * onCreate starts the thread and registers on EventBus. onStartCommand queues each Intent and its
 * startId as a Message, and the handler calls onHandleIntent, which reads the PostModel2 extra and
 * starts a PostRequest. The service stops itself when a PostServiceEvent arrives that meets the
 * finish test in postResult. onDestroy unregisters and quits the looper.
 */
package com.prirotia.breakpattern.ui.post.service;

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

import com.prirotia.breakpattern.entity.event.PostServiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostService extends Service {

    /**
     * Used only to name the worker thread. The no-argument constructor leaves it null.
     */
    private String mName;
    /**
     * volatile because these are written in onCreate on the main thread and then used from other
     * callbacks.
     */
    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;

    /**
     * Holds only the most recently handled model and request. Each queued intent overwrites both,
     * one at a time on the single looper.
     */
    PostModel2 postModel;

    PostRequest postRequest;

    public PostService() {
    }

    public PostService(String pName) {
        super();
        mName = pName;
    }

    /**
     * Stores the model under the "postModel" key, which onHandleIntent reads back on the worker
     * thread.
     */
    public static void start(Context context, PostModel2 postModel) {
        Intent intent = new Intent(context, PostService.class);
        intent.putExtra("postModel", postModel);
        context.startService(intent);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called on the handler thread, one message at a time. A null intent is skipped. A missing
     * model posts a failure event tagged with this startId and returns without creating a request.
     */
    protected void onHandleIntent(@Nullable Intent intent, int startId) {
        if (intent != null) {
            postModel = intent.getParcelableExtra("postModel");
            if (postModel == null) {
                PostServiceEvent event = new PostServiceEvent(0, startId);
                event.update(-1, -1, "发布帖子失败:空");
                EventBus.getDefault().post(event);
                return;
            }
            postRequest = new PostRequest(postModel, startId);
            postRequest.requestOOS(getApplicationContext());
        }
        Log.e("PostService", "onHandleIntent");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        HandlerThread thread = new HandlerThread("PostService[" + mName + "]");
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
        Log.e("PostService", "onCreate");
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // Hands the intent and startId to the worker thread. START_REDELIVER_INTENT asks the
        // system to redeliver the last intent if the process is killed before the service stops.
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
        return START_REDELIVER_INTENT;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Quitting the looper ends the HandlerThread. Messages still queued are dropped.
        mServiceLooper.quit();
        Log.e("PostService", "onDestroy");
    }

    /**
     * Delivered on the main thread. stopSelf() without a startId stops the whole service, not just
     * one request. For example, errorCode 0 with state 1 stops it, while errorCode 1 or state 0
     * keeps it running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void postResult(PostServiceEvent event) {
        if (event != null && event.errorCode <= 0 && event.state != 0) {
            stopSelf();
        }
    }

    /**
     * Unpacks what onStartCommand put into the Message: obj is the Intent and arg1 is the startId.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent((Intent) msg.obj, msg.arg1);
        }
    }
}
