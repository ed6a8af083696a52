/*
 * Shows a full-screen dialog that extracts frames from a video with FFmpeg into a folder, then
 * lets the user pick one frame as a cover and opens a crop screen with it. show() starts
 * extraction on a worker thread. While FFmpeg runs, a handler repeatedly scans the folder and
 * appends new frame files to the shared images list, which backs one adapter used by both
 * horizontal lists. On success a marker file is written so that a later opening of the same video
 * reuses the folder without extracting again. Picking a position in the film view loads that frame
 * into the large preview and records it as currImagePath, which the finish button hands to the
 * crop screen.
 */
package com.prirotia.breakpattern.window;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.ui.post.service.FFmpegCmd;
import com.prirotia.breakpattern.window.adapter.CutVideoAdapter;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.GsonUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.FilmView;
import com.renrafen.selector.crop.CropActivity;
import com.renrafen.selector.crop.bean.CropBean;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.widget.path.SaveAblePath;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yyl.ffmpeg.FFmpegCallBack2;
import com.yyl.ffmpeg.FFmpegUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class VideoCutImageWindow extends Dialog implements View.OnClickListener {
    FilmView mFilmView;
    ImageView ivSelectImage;
    RecyclerView mTestView;
    View ivTopLeft;
    TextView tvTopRight;

    LocalMedia videoInfo;

    /**
     * Worker thread created by each cutVideo call; it works out the frame folder and starts FFmpeg
     * from there.
     */
    public Thread thread;
    Thread cutThread;
    FFmpegUtils ffmpeg;
    /**
     * Absolute paths of extracted frames in sorted file order. The adapter holds this same list,
     * so positions in both lists index it directly.
     */
    List<String> images = new ArrayList<>();
    /**
     * The frame the finish button passes to the crop screen; empty until the first frames arrive.
     */
    String currImagePath;
    String folderPath;
    CutVideoAdapter adapter;
    SaveAblePath path;
    String cutKey;


    public VideoCutImageWindow(@NonNull Context context, LocalMedia videoInfo, SaveAblePath path, String cutKey) {
        super(context, R.style.dialog_full_style);
        this.videoInfo = videoInfo;
        this.path = path;
        this.cutKey = cutKey;
        // ffmpeg stays null when the CPU check or isSport() fails, and cutVideo then only shows a
        // toast.
        if (FFmpegUtils.hasCompatibleCPU(BkApplication.getAppContext()) && FFmpegUtils.isSport()) {
            ffmpeg = FFmpegUtils.getInstance();
            ffmpeg.isShowLogcat(true);
            ffmpeg.setDebugMode(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.window_video_cur_image, null));
        ivTopLeft = findViewById(R.id.iv_top_left);
        tvTopRight = findViewById(R.id.tv_top_right);
        ivSelectImage = findViewById(R.id.iv_select_image);
        mFilmView = findViewById(R.id.mFilmView);
        mTestView = findViewById(R.id.rcv_test);
        tvTopRight.setText("完成");
        ivTopLeft.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilmView.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTestView.setLayoutManager(linearLayoutManager2);
        // Fires when the film view settles on a position. The position indexes images, so it is
        // only meaningful once the adapter has been built from that list.
        mFilmView.setOnSelectedPositionChangedListener(new FilmView.OnSelectedPositionChangedListener() {
            @Override
            public void selectedPositionChanged(int position) {
                // Ignored while the dialog is hidden, so late scroll callbacks after dismiss do
                // not start image loads.
                if (!isShowing()) return;
                currImagePath = images.get(position);
                Debuger.printfError("当前路径=" + currImagePath);
                // The disk cache is skipped and the current picture stays as the placeholder, so a
                // frame rewritten under the same path on a rerun is loaded fresh while the old
                // picture remains visible.
                GlideApp.with(getContext())
                        .load(currImagePath)
                        .centerInside()
                        .placeholder(ivSelectImage.getDrawable())
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivSelectImage);
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_alpha_anim);
            // Anchoring at the top and offsetting y by the status-bar height places the full-size
            // window just below the status bar.
            window.setGravity(Gravity.TOP);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = ConvertUtils.getStatusBarHeight(getContext());
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
            onWindowAttributesChanged(wl);
        }
        // Stops a running FFmpeg job when the dialog closes, so extraction does not keep writing
        // frames after the user leaves.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (ffmpeg != null && ffmpeg.isRun()) {
                    ffmpeg.exitffmpeg();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Extraction starts on every show, after super.show() has run onCreate, so the views that
        // the scans fill already exist.
        cutVideo();
    }

    @Override
    public void dismiss() {
        if (cutThread != null) {
            cutThread.interrupt();
            cutThread = null;
        }
        super.dismiss();
    }

    /**
     * With repeat true this is the polling step during extraction: it appends only files beyond
     * images.size(), notifies that inserted range and schedules itself again 100 ms later. With
     * repeat false it is the single final pass after success or reuse: it refreshes the whole list
     * and logs it instead of rescheduling.
     */
    private void queryImageByFile(boolean repeat) {
        File file = new File(folderPath);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                // Sorting by name length first, then by name, puts unpadded numbered frames in
                // numeric order: frame9 comes before frame10 because its name is shorter, where
                // plain string order would put frame10 first.
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        int d = a.getName().length() - b.getName().length();
                        return d != 0 ? d : a.getName().compareTo(b.getName());
                    }
                });
            }
            int size = images.size();
            // Only growth is handled. Entries already in images are left as they are, so the list
            // follows new frames as FFmpeg writes them.
            if (files != null && files.length > size) {
                for (int i = size; i < files.length; i++) {
                    Debuger.printfError("路劲=" + files[i].getAbsolutePath());
                    images.add(files[i].getAbsolutePath());
                }
                // The first batch creates one adapter shared by the film view and the second list
                // and preselects frame 0. Because files.length > size at this point, images has at
                // least one entry here.
                if (adapter == null) {
                    adapter = new CutVideoAdapter(getContext(), images, new CutVideoAdapter.Listener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (!isShowing()) return;
                            mFilmView.moveToPosition(position);
                        }
                    });
                    mFilmView.setInitPos(0);
                    mFilmView.setItemCount(7);
                    currImagePath = images.get(0);
                    mFilmView.setAdapter(adapter);
                    mTestView.setAdapter(adapter);
                } else {
                    if (repeat) {
                        Debuger.printfError("size=" + size + "    count=" + (files.length - size));
                        adapter.notifyItemRangeInserted(size, files.length - size);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        if (repeat) {
            handler.sendEmptyMessageDelayed(100, 100);
        } else {
            Debuger.printfError(GsonUtils.bean2json(images));
        }
    }

    /**
     * Created when the dialog is constructed, so it runs on that thread's looper and every folder
     * scan happens there rather than on the worker thread. Message 100 is a polling scan, 101 a
     * final scan and 102 an extraction failure, which also drops any pending scan.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    queryImageByFile(true);
                    break;
                case 101:
                    queryImageByFile(false);
                    break;
                case 102:
                    handler.removeCallbacksAndMessages(null);
                    ToastUtils.showShortToastSafe("获取视频帧失败！");
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Frames are written to a folder named after the video, up to its first dot. For example,
     * "clip.mp4" gives "<bk video path>clip/". An empty name falls back to the current time in
     * milliseconds. A folder whose extraction completed is reused without running FFmpeg again.
     */
    public void cutVideo() {
        if (ffmpeg != null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(videoInfo.getName())) {
                        // A nameless video gets a new timestamped folder, so no earlier marker
                        // matches it and its frames are extracted fresh.
                        folderPath = FileUtils.getBkVideoPath(getContext()) + System.currentTimeMillis() + "/";
                    } else {
                        if (videoInfo.getName().contains(".")) {
                            folderPath = FileUtils.getBkVideoPath(getContext()) + videoInfo.getName().substring(0, videoInfo.getName().indexOf(".")) + "/";
                        } else {
                            folderPath = FileUtils.getBkVideoPath(getContext()) + videoInfo.getName() + "/";
                        }
                    }
                    File file = new File(folderPath);
                    // The marker sits beside the folder. Dropping the trailing slash turns
                    // ".../clip/" into ".../clip.done".
                    final File done = new File(folderPath.substring(0, folderPath.length() - 1) + ".done");
                    if (file.exists()) {
                        // Reuse needs both the marker and at least one frame. An existing folder
                        // without them counts as a partial run and is emptied before extracting
                        // again.
                        if (done.exists() && file.listFiles().length > 0) {
                            // Pending polls are dropped, so the single final scan (101) loads the
                            // cached frames.
                            handler.removeCallbacksAndMessages(null);
                            handler.sendEmptyMessage(101);
                            return;
                        }
                        clearFolder(file);
                    } else {
                        file.mkdirs();
                    }
                    // Progress values are not used. onStart clears images and begins polling after
                    // 800 ms, and each ending callback cancels polling before posting its final
                    // message.
                    ffmpeg.execffmpeg(FFmpegCmd.getDeframeCmd(videoInfo.getCompressPath(), folderPath), new FFmpegCallBack2() {
                        @Override
                        public void onStart() {
                            Debuger.printfError("onStart");
                            images.clear();
                            handler.sendEmptyMessageDelayed(100, 800);
                        }

                        @Override
                        public void onProgress(int progress, int pts) {
                            Debuger.printfError("onProgress");
                        }

                        @Override
                        public void onSuccess() {
                            Debuger.printfError("onSuccess");
                            try {
                                // The marker is written only on success, so a failed or stopped
                                // run is redone on the next opening. An error while creating it is
                                // ignored and only costs a rerun later.
                                done.createNewFile();
                            } catch (IOException ignored) {
                            }
                            handler.removeCallbacksAndMessages(null);
                            handler.sendEmptyMessage(101);
                        }

                        @Override
                        public void onFailure(int failure) {
                            Debuger.printfError("onFailure");
                            handler.removeCallbacksAndMessages(null);
                            handler.sendEmptyMessage(102);
                        }
                    });
                }
            });
            thread.start();
        } else {
            ToastUtils.showShortToastSafe("该机型暂不支持从视频中截取封面");

        }
    }

    /**
     * Deletes only the folder's direct entries; it does not descend into subfolders.
     */
    private static void clearFolder(File folder) {
        File[] files = folder.listFiles();
        if (files == null) return;
        for (File f : files) {
            f.delete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left: {
                dismiss();
                break;
            }
            case R.id.tv_top_right: {
                // Finishing with no frame selected leaves the dialog open and does nothing.
                if (TextUtils.isEmpty(currImagePath)) {
                    break;
                }
                // The crop screen receives the save path, the chosen frame and cutKey. The dialog
                // closes right after the screen is started.
                CropBean cropBean = new CropBean(path, currImagePath);
                CropActivity.start(getContext(), cropBean, cutKey);
                dismiss();
                break;
            }
        }
    }
}
