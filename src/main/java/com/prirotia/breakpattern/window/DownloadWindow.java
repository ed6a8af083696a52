/*
 * A dialog in the dim common style that shows a circular progress layout. It keeps the video entry
 * passed at construction and looks up the progress bar once onCreate has set the content view.
 */
package com.prirotia.breakpattern.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.HttpVideoEntity;
import com.prirotia.breakpattern.widget.progressbar.CircleProgressBar;

public class DownloadWindow extends Dialog {

    HttpVideoEntity.DataBean httpVideo;
    CircleProgressBar circleProgressBar;

    public DownloadWindow(@NonNull Context context, HttpVideoEntity.DataBean httpVideo) {
        super(context, R.style.dialog_dim_common_style);
        this.httpVideo = httpVideo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_download);
        // This field is null until onCreate runs, which happens on the first show or create call.
        circleProgressBar = findViewById(R.id.mCircleProgressBar);

    }
}
