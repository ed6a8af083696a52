/*
 * Configures and runs one media pick: a fluent SelectionModel is built from openGallery or
 * openCamera, and calling its callback starts either PickerDialog or a camera capture. Both paths
 * end in finish, which fills in each item's type and compressed path off the main thread, then
 * either opens the crop screen for a single image or reports the list. Activity results come back
 * through a headless ResultFragment added to the host activity. Cancels, failures and declined
 * crops all report an empty list with the cancel flag set. The static preview shows one image or
 * video full screen and is also used by the picker's long press.
 */
package com.renrafen.selector;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.renrafen.selector.config.PictureMimeType;
import com.renrafen.selector.crop.CropActivity;
import com.renrafen.selector.crop.bean.CropBean;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.photoview.PhotoView;
import com.renrafen.selector.widget.path.SaveAblePath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 媒体选择入口：相册选择（PickerDialog）或直接拍摄，之后按设置压缩、裁剪，结果交给 SelectorCallback
 */
public final class PictureSelector {
    /**
     * Context that every model built here uses; capture and crop need it to be, or to wrap, an
     * Activity.
     */
    private final Context context;

    private PictureSelector(Context context) {
        this.context = context;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    /**
     * Gallery models show PickerDialog; camera models skip the grid and capture directly.
     */
    public SelectionModel openGallery(int mimeType) {
        return new SelectionModel(context, mimeType, false);
    }

    public SelectionModel openCamera(int mimeType) {
        return new SelectionModel(context, mimeType, true);
    }

    /**
     * 全屏播放本地视频，点击空白处关闭
     */
    public void externalPictureVideo(String path) {
        preview(context, path, true);
    }

    /**
     * Videos start playing at once with standard media controls; images are loaded into a zoomable
     * PhotoView. A tap on the black background dismisses the dialog.
     */
    static void preview(Context context, String path, boolean video) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        View content;
        if (video) {
            VideoView videoView = new VideoView(context);
            videoView.setMediaController(new MediaController(context));
            videoView.setVideoPath(path);
            videoView.start();
            content = videoView;
        } else {
            PhotoView photoView = new PhotoView(context);
            Glide.with(context).load(path).into(photoView);
            content = photoView;
        }
        root.addView(content, new FrameLayout.LayoutParams(-1, -1, android.view.Gravity.CENTER));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(root, new ViewGroup.LayoutParams(-1, -1));
        dialog.show();
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; a context that neither is nor
     * wraps an Activity makes the cast throw.
     */
    static Activity activity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity))
            context = ((ContextWrapper) context).getBaseContext();
        return (Activity) context;
    }

    /**
     * 选择的设置，callback 时开始选择
     */
    public static final class SelectionModel {
        final Context context;
        final int mimeType;
        final boolean camera;
        /**
         * Defaults: up to 9 items in multi mode, with 160 by 160 thumbnails.
         */
        int maxSelectNum = 9;
        int selectionMode = 2;
        boolean preview = true;
        boolean showCamera = true;
        boolean enableCrop;
        boolean compress;
        int overrideWidth = 160, overrideHeight = 160;
        boolean showGif = true;
        int quality = 90;
        int minimumCompressSize = 100;
        boolean needBack = true;
        /**
         * Preselected items; the camera path appends its capture after these.
         */
        final List<LocalMedia> selected = new ArrayList<>();
        SaveAblePath cropPath;
        boolean rect;
        String key;
        /**
         * Receives exactly one result per callback call: from finish, crop or cancel.
         */
        SelectorCallback callback;

        SelectionModel(Context context, int mimeType, boolean camera) {
            this.context = context;
            this.mimeType = mimeType;
            this.camera = camera;
        }

        public SelectionModel maxSelectNum(int maxSelectNum) {
            this.maxSelectNum = maxSelectNum;
            return this;
        }

        /**
         * 1 单选，2 多选
         */
        public SelectionModel selectionMode(int selectionMode) {
            this.selectionMode = selectionMode;
            return this;
        }

        public SelectionModel previewImage(boolean preview) {
            // The image and video setters share one flag, and each applies only when the model was
            // built for its media type.
            if (mimeType == PictureMimeType.ofImage()) this.preview = preview;
            return this;
        }

        public SelectionModel previewVideo(boolean preview) {
            if (mimeType == PictureMimeType.ofVideo()) this.preview = preview;
            return this;
        }

        public SelectionModel isCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public SelectionModel enableCrop(boolean enableCrop) {
            this.enableCrop = enableCrop;
            return this;
        }

        public SelectionModel compress(boolean compress) {
            this.compress = compress;
            return this;
        }

        /**
         * 列表缩略图的加载宽高
         */
        public SelectionModel glideOverride(int width, int height) {
            overrideWidth = width;
            overrideHeight = height;
            return this;
        }

        public SelectionModel isGif(boolean showGif) {
            this.showGif = showGif;
            return this;
        }

        public SelectionModel cropCompressQuality(int quality) {
            this.quality = quality;
            return this;
        }

        /**
         * 小于该大小（KB）的图片不压缩
         */
        public SelectionModel minimumCompressSize(int kb) {
            minimumCompressSize = kb;
            return this;
        }

        /**
         * 选择页是否显示返回键
         */
        public SelectionModel needBack(boolean needBack) {
            this.needBack = needBack;
            return this;
        }

        /**
         * 已选中的媒体
         */
        public SelectionModel selectionMedia(List<LocalMedia> media) {
            // Copies the given items, so later changes to the caller's list do not reach the
            // model; null clears the selection.
            selected.clear();
            if (media != null) selected.addAll(media);
            return this;
        }

        public SelectionModel cropPath(SaveAblePath cropPath) {
            this.cropPath = cropPath;
            return this;
        }

        /**
         * 按裁剪框的外接矩形裁剪，否则按形状裁剪
         */
        public SelectionModel isRect(boolean rect) {
            this.rect = rect;
            return this;
        }

        /**
         * Must be called after all setters, because it starts the picker or the camera right away.
         */
        public void callback(String key, SelectorCallback callback) {
            this.key = key;
            this.callback = callback;
            if (camera) capture();
            else new PickerDialog(this).show();
        }

        /**
         * Single mode always allows 1; multi mode allows at least 1, so maxSelectNum 0 or below
         * becomes 1.
         */
        int max() {
            return selectionMode == 1 ? 1 : Math.max(1, maxSelectNum);
        }

        /**
         * An empty result with the cancel flag set to true, where finish and crop pass false.
         */
        void cancel() {
            callback.result(key, new ArrayList<LocalMedia>(), true);
        }

        /**
         * 拍摄到相册，成功后作为选择结果
         */
        void capture() {
            // Creates an empty MediaStore row, asks a camera app to write into it, and reports the
            // new file through finish.
            final boolean video = mimeType == PictureMimeType.ofVideo();
            final Uri uri;
            try {
                // Inserting the row first gives the camera app a URI to write into; if the insert
                // throws, the pick is reported as cancelled.
                uri = context.getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            } catch (RuntimeException e) {
                cancel();
                return;
            }
            Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Cancels when no row was created or no installed app handles the capture intent.
            if (uri == null || intent.resolveActivity(context.getPackageManager()) == null) {
                cancel();
                return;
            }
            ResultFragment.start(context, intent, new ResultFragment.Handler() {
                @Override
                public void onResult(boolean ok, Intent data) {
                    // A refused capture, or one that left no non-empty file, yields null.
                    String path = ok ? dataPath(uri) : null;
                    if (path == null) {
                        // The empty row is removed so no blank entry stays in the media store.
                        context.getContentResolver().delete(uri, null, null);
                        cancel();
                        return;
                    }
                    // Starts from the preselection, or from nothing in single mode, then drops the
                    // oldest items until the capture fits; with a limit of 3 and [a, b, c] picked,
                    // a is dropped and the result is [b, c, new].
                    List<LocalMedia> list = new ArrayList<>(selectionMode == 1 ? new ArrayList<LocalMedia>() : selected);
                    while (list.size() >= max()) list.remove(0);
                    list.add(fromFile(path, video));
                    finish(list);
                }
            });
        }

        /**
         * Returns the file path of the row only if that file exists with at least one byte; a
         * query error or empty file gives null.
         */
        private String dataPath(Uri uri) {
            try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                return c != null && c.moveToFirst() && new File(c.getString(0)).length() > 0 ? c.getString(0) : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        /**
         * Builds the item for a new capture with name and type and its size in pixels; the byte
         * size is left for getSize to read from the file.
         */
        private LocalMedia fromFile(String path, boolean video) {
            LocalMedia media = new LocalMedia(path);
            media.setName(new File(path).getName());
            media.setImageType(video ? PictureMimeType.ofVideo() : PictureMimeType.ofImage());
            // Width, height and duration come from the video's metadata; any failure leaves them
            // 0, and the retriever is released either way.
            if (video) {
                MediaMetadataRetriever r = new MediaMetadataRetriever();
                try {
                    r.setDataSource(path);
                    media.setWidth(parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                    media.setHeight(parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
                    media.setDuration(parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                } catch (RuntimeException ignored) {
                } finally {
                    try {
                        r.release();
                    } catch (Exception ignored) {
                    }
                }
            } else {
                // Bounds-only decoding reads the pixel size without allocating the bitmap; an
                // unreadable file leaves both values at -1.
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, o);
                media.setWidth(o.outWidth);
                media.setHeight(o.outHeight);
            }
            return media;
        }

        /**
         * Missing or non-numeric metadata becomes 0 instead of throwing.
         */
        private static int parse(String s) {
            try {
                return Integer.parseInt(s);
            } catch (RuntimeException e) {
                return 0;
            }
        }

        /**
         * 子线程压缩图片，之后单张图片按需裁剪，最后在主线程回调
         */
        void finish(final List<LocalMedia> list) {
            // The loop mutates the given items in place on a worker thread; the result is then
            // reported or cropped on the main thread.
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (LocalMedia media : list) {
                        // Type 0 means it was never set, for example on items passed in through
                        // selectionMedia, so the type is derived from the file extension.
                        if (media.getImageType() == 0)
                            media.setImageType(PictureMimeType.fileToType(new File(media.getPath())).startsWith("video") ? PictureMimeType.ofVideo() : PictureMimeType.ofImage());
                        try {
                            // Only non-GIF images are compressed, and only with compress on;
                            // everything else gets its own path, so compressPath is set for every
                            // item.
                            media.setCompressPath(compress && media.getImageType() == PictureMimeType.ofImage() && !media.isGIF() ? compressImage(media.getPath()) : media.getPath());
                        } catch (RuntimeException e) {
                            // A failed compression falls back to the original file instead of
                            // dropping the item.
                            media.setCompressPath(media.getPath());
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Cropping happens only for exactly one image with crop enabled; its
                            // result then comes from crop, not from this branch.
                            if (enableCrop && list.size() == 1 && list.get(0).getImageType() == PictureMimeType.ofImage()) crop(list.get(0));
                            else callback.result(key, new ArrayList<>(list), false);
                        }
                    });
                }
            }).start();
        }

        /**
         * Re-encodes a large image as JPEG at the set quality into the app cache, first
         * downsampling so the longer side is at most 2560 pixels; small or undecodable files keep
         * their original path.
         */
        private String compressImage(String path) {
            File src = new File(path);
            // The threshold is in KB; the default 100 means files under 102400 bytes are not
            // touched.
            if (src.length() < minimumCompressSize * 1024L) return path;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            // The sample size doubles until the scaled longer side fits; a 6000-pixel side gives
            // 6000, then 3000 at 2, then 1500 at 4, so it decodes at 1/4.
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 2560) o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, o);
            if (bitmap == null) return path;
            File dir = new File(context.getCacheDir(), "compress");
            // The timestamp prefix keeps repeated compressions of one file apart, and the old
            // extension is swapped for .jpg.
            File out = new File(dir, System.currentTimeMillis() + "_" + src.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
            dir.mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
                return out.getAbsolutePath();
            } catch (Exception e) {
                // If the output cannot be written, the original path is used.
                return path;
            } finally {
                // Runs after the return value is computed, so the bitmap is freed on both success
                // and failure.
                bitmap.recycle();
            }
        }

        /**
         * Opens CropActivity for the one item and reports it with its cut path set, or a cancel if
         * the crop is not returned.
         */
        private void crop(final LocalMedia media) {
            CropBean bean = new CropBean(cropPath, media.getPath());
            bean.rect = rect;
            Intent intent = new Intent(context, CropActivity.class).putExtra("cropBean", bean);
            ResultFragment.start(context, intent, new ResultFragment.Handler() {
                @Override
                public void onResult(boolean ok, Intent data) {
                    // A result counts only with RESULT_OK, a data intent and a parcelled CropBean
                    // in it.
                    CropBean result = ok && data != null ? data.getParcelableExtra("cropBean") : null;
                    if (result == null) {
                        cancel();
                        return;
                    }
                    media.setCutPath(result.saveOutPath);
                    ArrayList<LocalMedia> list = new ArrayList<>();
                    list.add(media);
                    callback.result(key, list, false);
                }
            });
        }
    }

    /**
     * 无界面的 Fragment，代为 startActivityForResult 并接收结果
     */
    public static class ResultFragment extends Fragment {
        /**
         * Result hook: ok is true only for RESULT_OK, and data is the returned intent as is.
         */
        interface Handler {
            void onResult(boolean ok, Intent data);
        }

        private Handler handler;

        /**
         * Attaches a new fragment to the host activity and launches the intent from it, so the
         * result comes back to this fragment instead of the activity.
         */
        static void start(Context context, Intent intent, Handler handler) {
            Activity activity = activity(context);
            ResultFragment fragment = new ResultFragment();
            fragment.handler = handler;
            // The commit must complete immediately, because startActivityForResult on the next
            // line needs the fragment already attached.
            activity.getFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
            fragment.startActivityForResult(intent, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The fragment removes itself first, so each launch leaves no fragment behind; the
            // request code is not checked because each instance starts only one request.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (handler != null) handler.onResult(resultCode == Activity.RESULT_OK, data);
        }
    }
}
