/*
 * Shows a full-screen grid of the device's images or videos, read from MediaStore newest first,
 * and hands the chosen items back to the SelectionModel that opened it. The list is loaded on a
 * background thread and swapped in on the main thread, then drawn by the inner adapter. Taps
 * change a local copy of the selection and update the counter in the top bar. An optional first
 * camera cell closes the dialog and starts a capture. Every exit ends in exactly one model call:
 * finish when media is delivered, capture for the camera cell, or cancel when the dialog is
 * dismissed any other way.
 */
package com.renrafen.selector;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrafen.selector.config.PictureMimeType;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 相册选择页：从 MediaStore 读取图片或视频，按新到旧排列成网格；点击选中（单选时直接完成），长按预览
 */
class PickerDialog extends Dialog {
    /**
     * Shared settings and the outlet for results; the dialog reads limits and flags from it and
     * reports through finish, capture or cancel.
     */
    private final PictureSelector.SelectionModel model;
    private final List<LocalMedia> media = new ArrayList<>();
    /**
     * Working selection, kept in tap order; a cell's badge number is its position here plus one.
     */
    private final List<LocalMedia> selected;
    private final TextView done;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Set before any dismiss that hands off a result, so the dismiss listener can tell a delivery
     * from a cancel.
     */
    private boolean delivered;

    PickerDialog(PictureSelector.SelectionModel model) {
        super(model.context, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        this.model = model;
        // A copy, so taps in the grid leave the model's list untouched until something is
        // delivered or the camera cell copies it back.
        selected = new ArrayList<>(model.selected);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#222222"));
        // Both labels dismiss the dialog, which counts as a cancel because delivered is still
        // false.
        TextView back = text(model.needBack ? "‹ 返回" : "取消", 16);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = text(model.mimeType == PictureMimeType.ofVideo() ? "视频" : "图片", 18);
        title.setGravity(Gravity.CENTER);
        done = text("", 16);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while nothing is selected, so finish never receives an empty list from
                // this button.
                if (!selected.isEmpty()) deliver(selected);
            }
        });
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(done);
        // The bar is full width and a fixed 48dp tall; the grid below takes the rest of the height
        // through weight 1 with a height of 0.
        root.addView(bar, -1, dp(48));
        RecyclerView grid = new RecyclerView(getContext());
        grid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        // Any dismiss that is not a delivery, including back press and the cancel label, reports a
        // cancel once.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!delivered) PickerDialog.this.model.cancel();
            }
        });
        // The counter is drawn before loading so the bar shows the preselected count right away.
        updateDone();
        load();
    }

    /**
     * Converts dp to pixels for the current screen; at density 2.0, 48dp becomes 96px.
     */
    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    private TextView text(String s, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(dp(12), 0, dp(12), 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    /**
     * For example, 2 of a limit of 9 shows 完成(2/9); an empty selection dims the label to half
     * opacity.
     */
    private void updateDone() {
        done.setText(String.format(Locale.US, "完成(%d/%d)", selected.size(), model.max()));
        done.setAlpha(selected.isEmpty() ? 0.5f : 1f);
    }

    private void deliver(List<LocalMedia> list) {
        // Must come before dismiss, which fires the dismiss listener synchronously; otherwise the
        // result would also be reported as a cancel.
        delivered = true;
        dismiss();
        // Passes a copy, so later changes to the dialog's list cannot reach the delivered result.
        model.finish(new ArrayList<>(list));
    }

    /**
     * 子线程查询 MediaStore，不显示 GIF 时排除 image/gif
     */
    private void load() {
        // The Handler is bound to the main looper so the adapter update below runs on the UI
        // thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMedia> list = query();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the whole list, so a second load would not duplicate rows.
                        media.clear();
                        media.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the worker thread and returns items in the order the query gives them, newest
     * modification first.
     */
    private List<LocalMedia> query() {
        List<LocalMedia> list = new ArrayList<>();
        boolean video = model.mimeType == PictureMimeType.ofVideo();
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Six columns are always requested so indexes stay fixed; for images the sixth repeats
        // SIZE and is never read, because getLong(5) runs only for video.
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.SIZE, video ? MediaStore.Video.VideoColumns.DURATION : MediaStore.MediaColumns.SIZE};
        // The GIF filter applies only to image queries with showGif off; video queries and
        // GIF-enabled image queries pass no selection and no arguments.
        String selection = video || model.showGif ? null : MediaStore.MediaColumns.MIME_TYPE + " != ?";
        String[] args = selection == null ? null : new String[]{"image/gif"};
        // try-with-resources skips closing when the resolver returns a null cursor, and the null
        // check in the loop then yields an empty list.
        try (Cursor c = getContext().getContentResolver().query(uri, columns, selection, args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                // Rows without a file path are skipped, because the path is the item's identity
                // and what thumbnails and results load from.
                if (c.getString(0) == null) continue;
                LocalMedia m = new LocalMedia(c.getString(0));
                m.setName(c.getString(1));
                m.setWidth(c.getInt(2));
                m.setHeight(c.getInt(3));
                m.setSize(c.getLong(4));
                if (video) m.setDuration(c.getLong(5));
                m.setImageType(video ? PictureMimeType.ofVideo() : PictureMimeType.ofImage());
                list.add(m);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * In single mode the tapped item is delivered at once; in multi mode a tap removes the item if
     * it is already selected, is refused with a toast at the limit, or otherwise appends it.
     */
    private void toggle(LocalMedia m) {
        if (model.selectionMode == 1) {
            List<LocalMedia> one = new ArrayList<>();
            one.add(m);
            deliver(one);
        } else if (selected.remove(m)) {
            updateDone();
            adapter.notifyDataSetChanged();
        } else if (selected.size() >= model.max()) {
            Toast.makeText(getContext(), "最多选择" + model.max() + "个", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(m);
            updateDone();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Lays out an optional camera cell at position 0 followed by the media items, with each cell
     * built in code as an image, a bottom label and a top-right badge.
     */
    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * With the camera cell shown, grid position p maps to media index p minus 1.
         */
        private int offset() {
            return model.showCamera ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return media.size() + offset();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext()) {
                @Override
                protected void onMeasure(int widthSpec, int heightSpec) {
                    // The width spec is passed as the height spec, which makes each cell a square
                    // one column wide.
                    super.onMeasure(widthSpec, widthSpec);
                }
            };
            cell.setPadding(2, 2, 2, 2);
            // Children are added as image, label, badge; onBindViewHolder finds them by these
            // indexes 0, 1 and 2.
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.DKGRAY);
            cell.addView(image, -1, -1);
            TextView label = text("", 12);
            label.setShadowLayer(2, 0, 0, Color.BLACK);
            cell.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.START));
            TextView check = text("", 14);
            cell.addView(check, new FrameLayout.LayoutParams(-2, dp(28), Gravity.TOP | Gravity.END));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Cells are recycled, so every bind below resets each child and both listeners instead
            // of relying on earlier state.
            ViewGroup cell = (ViewGroup) holder.itemView;
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView label = (TextView) cell.getChildAt(1);
            TextView check = (TextView) cell.getChildAt(2);
            // The camera cell has no media and needs no badge or long-press preview.
            if (position < offset()) {
                image.setImageDrawable(null);
                label.setText(model.mimeType == PictureMimeType.ofVideo() ? "拍摄视频" : "拍照");
                check.setText("");
                // The long-click listener is cleared because this view may have been bound to a
                // media item before.
                cell.setOnLongClickListener(null);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DoubleUtils.isFastDoubleClick()) return;
                        // 拍摄的照片加在当前已选之后，已选满时不再拍摄
                        if (model.selectionMode != 1 && selected.size() >= model.max()) {
                            // This limit applies only in multi mode; in single mode the captured
                            // item replaces the selection.
                            Toast.makeText(getContext(), "最多选择" + model.max() + "个", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Copies the current picks into the model so capture can append the new
                        // shot after them.
                        model.selectionMedia(selected);
                        // Marked as delivered so this dismiss does not report a cancel before the
                        // capture result arrives.
                        delivered = true;
                        dismiss();
                        model.capture();
                    }
                });
                return;
            }
            // Shifts past the camera cell when it is shown.
            final LocalMedia m = media.get(position - offset());
            Glide.with(image).load(m.getPath()).apply(new RequestOptions().override(model.overrideWidth, model.overrideHeight).centerCrop()).into(image);
            // Duration is in milliseconds; 125000 becomes 125 seconds and shows as 2:05, while
            // images get an empty label.
            long s = m.getDuration() / 1000;
            label.setText(m.getImageType() == PictureMimeType.ofVideo() ? String.format(Locale.US, "%d:%02d", s / 60, s % 60) : "");
            // Found by path equality, so a preselected item created elsewhere still matches a
            // queried row with the same path.
            int index = selected.indexOf(m);
            // Single mode shows no badge; multi mode shows the 1-based pick order, or ○ when the
            // item is not picked.
            check.setText(model.selectionMode == 1 ? "" : index >= 0 ? String.valueOf(index + 1) : "○");
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(m);
                }
            });
            // With preview off, the listener is set to null so a recycled cell loses any earlier
            // preview handler.
            cell.setOnLongClickListener(!model.preview ? null : new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PictureSelector.preview(getContext(), m.getPath(), m.getImageType() == PictureMimeType.ofVideo());
                    return true;
                }
            });
        }
    }
}
