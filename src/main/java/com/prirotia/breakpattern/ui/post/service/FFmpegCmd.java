/*
 * Builds ffmpeg argument arrays that stamp a PNG watermark onto a video or GIF, some of which also
 * re-encode at a capped bitrate. It also builds a single command string that dumps one frame per
 * second to JPEG files. The context-taking builders first make sure the watermark image exists
 * under the app's test path. When it is missing they copy the bundled watermark asset folder
 * there, and they return null if that copy fails. Otherwise they delegate to the path-taking
 * builders. Each filter scales the second input, the mark, and overlays it at an equal x and y
 * offset on the first.
 */
package com.prirotia.breakpattern.ui.post.service;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import com.prirotia.module_lib.base.application.BaseApplicationLike;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 功能描述：ffmpeg命令行工具类
 */
public class FFmpegCmd {


    /**
     * 压缩和水印合在一个一起
     *
     * @param inputPath  输入文件路径
     * @param outputPath 输出文件路径
     */
    public static String[] getWaterAndCompressCmd(@NonNull Context context, String inputPath, String outputPath, int currentHeight, int currentWidth) {
        // The mark is looked up by a fixed file name inside a watermark folder under the test
        // path.
        String dwBase = FileUtils.getBkTestPath(context) + "watermark/";
        String mark_path = dwBase + "video_water_mark.png";
        File file = new File(mark_path);
        int paramIndex = 0;
        // Copying happens only when the mark is absent; if it already exists paramIndex stays 0
        // and no assets are read.
        if (!file.exists()) {
            paramIndex = copyAssetsToDst(BaseApplicationLike.getAppContext(),"watermark", dwBase);
        }
        // A copy result of -1 makes this return null instead of a command, so callers must handle
        // null.
        return paramIndex == 0 ? getWaterAndCompressCmd(inputPath, mark_path, outputPath, currentHeight, currentWidth) : null;
    }

    /**
     * 添加水印
     */
    public static String[] getWaterCmd(@NonNull Context context, String inputPath, String outputPath, int currentHeight, int currentWidth) {
        String dwBase = FileUtils.getBkTestPath(context) + "watermark/";
        String mark_path = dwBase + "video_water_mark.png";
        //移除空格
        outputPath = outputPath.replaceAll(" ", "");
        File file = new File(mark_path);
        int paramIndex = 0;
        if (!file.exists()) {
            paramIndex = copyAssetsToDst(BaseApplicationLike.getAppContext(),"watermark", dwBase);
        }
        return paramIndex == 0 ? getWaterCmd(inputPath, mark_path, outputPath, currentHeight, currentWidth) : null;
    }

    /**
     * 压缩和水印合在一个一起
     *
     * @param inputPath  输入文件路径
     * @param mark_path  水印文件路径
     * @param outputPath 输出文件路径
     */
    public static String[] getWaterAndCompressCmd(String inputPath, String mark_path, String outputPath, int currentHeight, int currentWidth) {
        // 18 slots laid out as option/value pairs in order: thread count, overwrite flag, the two
        // inputs, the filter, a 1000k bitrate with a 2000k buffer and a 1500k ceiling, preset
        // superfast, and finally the output path.
        String[] commands = new String[18];
        //此为一个参数
        commands[0] = "-threads";
        commands[1] = "32";//numThreads,线程个数
        //此为一个参数
        commands[2] = "-y";
        //此为一个参数
        commands[3] = "-i";
        //此为一个参数
        commands[4] = inputPath;     //input,原视频的位置
        //此为一个参数
        commands[5] = "-i";          //加上水印
        //此为一个参数
        commands[6] = mark_path;     //水印文件位置
        //此为一个参数
        commands[7] = "-filter_complex";
        //此为一个参数
        int scaleWidth = ConvertUtils.dip2px(43);
        int scaleHeight = ConvertUtils.dip2px(15);
        int scaleMarginTop = ConvertUtils.dip2px(15);
        // Sizes come from dip2px, so they are pixels derived from the device density. The mark is
        // scaled to 43x15 dp and labelled [s], then overlaid on the first input's video at a 15 dp
        // offset on both x and y.
        commands[8] = "[1:v]scale=" + scaleWidth + ":" + scaleHeight + "[s];[0:v][s]overlay=" + scaleMarginTop + ":" + scaleMarginTop;

        //此为一个参数
        commands[9] = "-b:v";
        //此为一个参数
        commands[10] = "1000k";
        //此为一个参数
        commands[11] = "-bufsize";
        //此为一个参数
        commands[12] = "2000k";
        //此为一个参数
        commands[13] = "-maxrate";
        //此为一个参数
        commands[14] = "1500k";
        //此为一个参数
        commands[15] = "-preset";
        //此为一个参数
        commands[16] = "superfast";
        //此为一个参数
        commands[17] = outputPath;   //output
        return commands;
    }

    public static String[] getWaterCmd(String inputPath, String mark_path, String outputPath, int currentHeight, int currentWidth) {
        // 13 slots, starting with the literal program name. Encoding uses preset ultrafast tuned
        // for fast decoding, with no bitrate options.
        String[] commands = new String[13];
        //此为一个参数
        commands[0] = "ffmpeg";
        //此为一个参数
        commands[1] = "-y";
        //此为一个参数
        commands[2] = "-i";
        //此为一个参数
        commands[3] = inputPath;     //input,原视频的位置
        //此为一个参数
        commands[4] = "-i";          //加上水印
        //此为一个参数
        commands[5] = mark_path;     //水印文件位置
        //此为一个参数
        commands[6] = "-filter_complex";
        //此为一个参数
        int scaleMarginTop = ConvertUtils.dip2px(15);
        float scaleIndex;
        // The factor divides the height by 1334 when the frame is taller than wide and by 750
        // otherwise. Example: 1334 high by 750 wide gives 1.0, so the mark is 150x53 px. A
        // 720-high by 1280-wide frame gives 720/750 = 0.96, so the mark is 144x50 px.
        if (currentHeight > currentWidth) {
            scaleIndex = currentHeight / 1334f;
        } else {
            scaleIndex = currentHeight / 750f;
        }
        // The dp margin is scaled by the same factor and truncated to int, keeping the offset
        // proportional to the mark size.
        scaleMarginTop = (int) (scaleMarginTop * scaleIndex);

        String filterParam = "[1:v]scale=" + (int) (150f * scaleIndex) + ":" + (int) (53f * scaleIndex) + "[s];[0:v][s]overlay=" + scaleMarginTop + ":" + scaleMarginTop;

        commands[7] = filterParam;
        //字符串
        commands[8] = "-preset";
        //字符串
        commands[9] = "ultrafast";
        //字符串
        commands[10] = "-tune";
        //字符串
        commands[11] = "fastdecode";
        //字符串
        commands[12] = outputPath;   //output

        return commands;
    }

    public static String[] getGifWaterAndCompressCmd(String inputPath, String mark_path, String outputPath) {
        // 20 slots with the same layout as the video compress command, plus -ignore_loop 1 between
        // the two inputs, and a larger 120x68 dp mark.
        String[] commands = new String[20];
        //此为一个参数
        commands[0] = "-threads";
        commands[1] = "32";//numThreads,线程个数
        //此为一个参数
        commands[2] = "-y";
        //此为一个参数
        commands[3] = "-i";
        //此为一个参数
        commands[4] = inputPath;     //input,原视频的位置
        //此为一个参数
        commands[5] = "-ignore_loop";
        //此为一个参数
        commands[6] = "1";
        //此为一个参数
        commands[7] = "-i";          //加上水印
        //此为一个参数
        commands[8] = mark_path;     //水印文件位置
        //此为一个参数
        commands[9] = "-filter_complex";
        //此为一个参数
        int scaleWidth = ConvertUtils.dip2px(120);
        int scaleHeight = ConvertUtils.dip2px(68);
        int scaleMarginTop = ConvertUtils.dip2px(15);
        commands[10] = "[1:v]scale=" + scaleWidth + ":" + scaleHeight + "[s];[0:v][s]overlay=" + scaleMarginTop + ":" + scaleMarginTop;
        //此为一个参数
        commands[11] = "-b:v";
        //此为一个参数
        commands[12] = "1000k";
        //此为一个参数
        commands[13] = "-bufsize";
        //此为一个参数
        commands[14] = "2000k";
        //此为一个参数
        commands[15] = "-maxrate";
        //此为一个参数
        commands[16] = "1500k";
        //此为一个参数
        commands[17] = "-preset";
        //此为一个参数
        commands[18] = "superfast";
        //此为一个参数
        commands[19] = outputPath;   //output
        return commands;
    }

    /**
     * 把 assets 目录下的文件 copy 到指定的目录下
     * src: 源文件
     * dst: 目标文件
     */
    private static int copyAssetsToDst(Context context,String srcPath, String dstPath) {
        // A path whose list() is empty is treated as a single file and copied to dstPath.
        // Otherwise dstPath is created as a folder and each entry is copied recursively. Returns
        // 0, or -1 if this call throws or a nested call returns -1.
        AssetManager assetManager = context.getAssets();
        try {
            String fileNames[] = assetManager.list(srcPath);
            if (fileNames.length <= 0) {
                File file = new File(dstPath);
                InputStream is = context.getAssets().open(srcPath);
                FileOutputStream fos = new FileOutputStream(file);
                // Copies in 1024-byte chunks until read returns -1, replacing any file already at
                // dstPath.
                byte[] buffer = new byte[1024];
                int byteCount;
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
                is.close();
                fos.close();
            } else {
                File file = new File(dstPath);
                if (!file.exists()) {
                    // Creates the destination folder and any missing parents before the children
                    // are written into it.
                    file.mkdirs();
                }
                for (String fileName : fileNames) {
                    if (!srcPath.equals("")) { // assets 文件夹下的目录
                        // Child paths are joined with File.separator on both sides, so the asset
                        // tree is mirrored under dstPath; the first child that fails stops the
                        // loop.
                        if (copyAssetsToDst(context,srcPath + File.separator + fileName, dstPath + File.separator + fileName) != 0) {
                            return -1;
                        }
                    } else { // assets 文件夹
                        if (copyAssetsToDst(context,fileName, dstPath + File.separator + fileName) != 0) {
                            return -1;
                        }
                    }
                }
            }
            return 0;
        } catch (Exception e) {
            // The exception is only printed; the return after the catch reports the failure to the
            // caller.
            e.printStackTrace();
        }
        return -1;
    }

    public static String getDeframeCmd(String videoPath, String draftFrames) {
        // Returns one space-joined string rather than an array, logged first. -r 1 samples one
        // frame per second into frames_00001.jpg, frames_00002.jpg and so on. draftFrames is
        // concatenated directly, so it needs its trailing separator.
        final String mp4 = "ffmpeg -y -i " + videoPath + " -r 1 -f" + " image2 " + draftFrames + "frames_%05d.jpg";
        Debuger.printfError(mp4);
        return mp4;
    }
}
