/*
 * Copies a picked video file into a target folder in 2048-byte chunks and reports progress to a
 * CPListener through a Handler. The callbacks therefore run on the thread whose Looper the Handler
 * was bound to when the single instance was created. copyVideoOnThread runs the copy on a new
 * thread, and copyVideo records the copy name and path on the LocalMedia. The one instance shares
 * its listener, size and path fields across copies, so overlapping copies overwrite each other's
 * values.
 */
package com.prirotia.breakpattern.utils;

import android.os.Handler;
import android.os.Message;

import com.renrafen.selector.entity.LocalMedia;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VideoUtils {

    private static VideoUtils utils;

    /**
     * Creates the instance on first use and checks again inside the lock, so two threads racing
     * past the first check still construct only one.
     */
    public static VideoUtils getInstance() {

        if (utils == null) {
            synchronized (VideoUtils.class) {

                if (utils == null)
                    utils = new VideoUtils();
            }
        }
        return utils;
    }

    private CPListener listener;
    /**
     * Starts a fresh thread per call; the listener is still called through the Handler, not on
     * that worker thread.
     */
    public  void copyVideoOnThread(final LocalMedia video, final String oldPath, final String newName, final CPListener listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                copyVideo(video,oldPath,newName,listener);
            }
        }).start();
    }
    /**
     * The target is oldPath + newName with nothing in between, so oldPath must end with a
     * separator, e.g. "/a/b/" + "v.mp4". A missing source, or a copy that fails on I/O, still
     * reports the end, with a null path.
     */
    public void copyVideo(LocalMedia video, String oldPath, String newName, CPListener listener){
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            this.listener = listener;
            String oldPathFile = video.getPath();
            File file = new File(oldPathFile);
            if (!file.exists()) {
                //如果文件不存在
                if (handler != null){
                    postProgress(listener, totalSize, currSize, true, null);
                }
                return;
            }
            File newFile = new File(oldPath);
            if (!newFile.exists()) {
                newFile.mkdirs();
            }
            video.setCopyName(newName);
            newFilePath = oldPath + newName;
            final String copyPath = oldPath + newName;
            inStream = new FileInputStream(oldPathFile);
            fs = new FileOutputStream(copyPath);
            // The reported total comes from the size stored on the media record, not from the
            // bytes read from disk.
            long size = video.getSize();


            byte[] buffer = new byte[2048];
            int bytesum = 0;
            int byteRead = 0;
            // Each chunk posts one progress event. A 5000-byte file gives current values 2048,
            // 4096 and 5000, then a final event with isEnd true and the same counts.
            while ((byteRead = inStream.read(buffer)) != -1) {
                bytesum += byteRead;
                fs.write(buffer, 0, byteRead);
                // Written on every chunk so the catch block can report the last counts reached
                // before a failure.
                totalSize = size;
                currSize = bytesum;
                if (handler != null){
                    postProgress(listener, size, bytesum, false, copyPath);
                }
            }
            // Closed here so the copy is complete before copyPath is set on the media and the end
            // event is sent; the finally block closes them again, which has no further effect.
            inStream.close();
            fs.close();
            video.setCopyPath(copyPath);
            if (handler != null){
                postProgress(listener, size, bytesum, true, copyPath);
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            if (handler != null){
                postProgress(listener, totalSize, currSize, true, null);
            }
        } finally {
            closeQuietly(inStream);
            closeQuietly(fs);
        }
    }

    /**
     * Captures the cpListener argument rather than the shared field, so each posted event goes to
     * the listener passed in for that copy.
     */
    private void postProgress(final CPListener cpListener, final long total, final long curr, final boolean isEnd, final String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cpListener != null) {
                    cpListener.onProgress(total, curr, isEnd, path);
                }
            }
        });
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
    private long currSize;
    private long totalSize;
    private String newFilePath;
    /**
     * The Callback constructor binds this Handler to the Looper of the thread that creates the
     * instance. Message 0 reports progress and message 1 reports the end, both from the shared
     * fields; returning false lets the Handler's own handleMessage run afterwards.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what){
                case 0:
                    if(listener != null){
                        listener.onProgress(totalSize,currSize,false,newFilePath);
                    }
                    break;
                case 1:
                    if(listener != null){
                        listener.onProgress(totalSize,currSize,true,newFilePath);
                    }
                    break;
            }

            return false;
        }
    });

    public interface CPListener{
        public void onProgress(long totalSize,long currSize,boolean isEnd,String path);
    }
}
