// Stand-in for the ffmpeg library's FFmpegCallBack2: progress and result of an ffmpeg command.
package com.yyl.ffmpeg;

public abstract class FFmpegCallBack2 {
    public void onStart() {
    }

    public void onProgress(int progress, int pts) {
    }

    public void onCallBackLog(String logMsg) {
    }

    public void onSuccess() {
    }

    public void onFailure(int returnCode) {
    }
}
