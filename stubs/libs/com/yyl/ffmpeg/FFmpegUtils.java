// Stand-in for the ffmpeg library's FFmpegUtils (a native engine): reports the CPU unsupported, so the app takes its own path without ffmpeg; a command run anyway fails.
package com.yyl.ffmpeg;

import android.content.Context;

public class FFmpegUtils {
    private static final FFmpegUtils INSTANCE = new FFmpegUtils();

    public static boolean hasCompatibleCPU(Context context) {
        return false;
    }

    public static boolean isSport() {
        return false;
    }

    public static FFmpegUtils getInstance() {
        return INSTANCE;
    }

    public void isShowLogcat(boolean show) {
    }

    public void setDebugMode(boolean debug) {
    }

    public boolean isRun() {
        return false;
    }

    public void exitffmpeg() {
    }

    public void execffmpeg(String cmd, FFmpegCallBack2 callBack) {
        callBack.onFailure(-1);
    }

    public void execffmpeg(String[] cmd, FFmpegCallBack2 callBack) {
        callBack.onFailure(-1);
    }
}
