/*
 * Test screen for image loading. Tapping tvShow reads the URL typed into etImageUrl and loads it
 * through GlideApp into ivShow. The three views are bound by ButterKnife.bind in onCreate after
 * super.onCreate.
 */
package com.prirotia.breakpattern.ui.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.glide.GlideApp;

public class TestActivity extends BkBaseActivity {


    @BindView(R.id.et_image_url)
    EditText etImageUrl;
    @BindView(R.id.tv_show)
    TextView tvShow;
    @BindView(R.id.iv_show)
    ImageView ivShow;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TestActivity.class));
    }


    @Override
    protected void initListener() {
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {

        // The URL is read when the click happens, not in initView, so text edited later is picked
        // up on the next tap. Empty text is passed to load as "".
        tvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new request for ivShow. Glide clears any earlier request on
                // the same target before starting it, so rapid taps show only the last URL.
                GlideApp.with(mContext)
                        .load(etImageUrl.getText().toString())
                        .thumbnail(0.1f)
                        .thumbnail(0.2f)
                        .thumbnail(0.3f)
                        .thumbnail(0.4f)
                        .thumbnail(0.5f)
                        .thumbnail(0.6f)
                        .thumbnail(0.7f)
                        .thumbnail(0.8f)
                        .thumbnail(0.9f)
                        .centerCrop(5)
                        .into(ivShow);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds etImageUrl, tvShow and ivShow from activity_test, and these fields stay null until
        // this call returns.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayout() {
        // This layout must contain views with ids et_image_url, tv_show and iv_show of matching
        // types for the binding to succeed.
        return R.layout.activity_test;
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }
}
