/*
 * Opens screens for notification clicks that arrive as an intent. onMessage parses the intent's
 * "body" extra into a UMessage and posts it to a Handler. The Handler starts the home screen,
 * routes the message through BkNotificationClickHandle.launchApp, and finishes the activity. If
 * the body is not valid JSON, the activity finishes without routing.
 */
package com.prirotia.breakpattern.push;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.ui.home.activity.HomeActivity2;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushActivity extends UmengNotifyClickActivity {

    BkNotificationClickHandle bkNotificationClickHandle;

    /**
     * The Handler is created with the activity, so it handles messages on the looper of the thread
     * that built the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UMessage uMessage = (UMessage) msg.obj;
            Log.e("MipushActivity",uMessage.msg_id + "\n" + uMessage.title + "\n" + uMessage.extra + "\n" + uMessage.after_open + "\n" + uMessage.custom);
            //先跳转首页
            HomeActivity2.start(MipushActivity.this,"");
            // Home is started first, then the target screen, so the target screen is launched
            // after home.
            bkNotificationClickHandle.launchApp(MipushActivity.this,uMessage);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
        // Created here and used by the Handler when it routes a message.
        bkNotificationClickHandle = new BkNotificationClickHandle();
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        //可以通过getExtra方法获取消息内容
        String body = intent.getStringExtra("body");
        Log.e("MipushActivity","body：" + body);
        UMessage msg = null;
        try {
            // If the body is not valid JSON, the catch below closes the activity without opening
            // any screen.
            JSONObject jsonObject = new JSONObject(body);
            msg = new UMessage(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }
        Log.e("MipushActivity",msg.msg_id + "\n" + msg.title + "\n" + msg.extra + "\n" + msg.after_open + "\n" + msg.custom);

        // Routing is done through the Handler's queue instead of directly inside onMessage.
        Message obtain = Message.obtain();
        obtain.obj = msg;
        obtain.what = 1;
        handler.sendMessage(obtain);


    }





    /**
     * 添加消息打开的键值对
     */
    private void addMessageToIntent(Intent intent, UMessage uMessage) {
        // Copies each extra whose key is not null into the intent; a null intent, message or extra
        // map leaves everything unchanged.
        if (intent == null || uMessage == null || uMessage.extra == null) {
            return;
        }
        for (Map.Entry<String, String> entry : uMessage.extra.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null) {
                intent.putExtra(key, value);
            }
        }
    }
}
