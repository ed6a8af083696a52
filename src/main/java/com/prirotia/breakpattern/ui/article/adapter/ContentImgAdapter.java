/*
 * Shows a list of article image attachments, one image per item, and plays their GIFs one at a
 * time in turn. convert first preloads each image once to learn whether it is a GIF and how tall
 * it is. It then picks, on the UI thread, a still frame, a long-image badge or an animated load. A
 * Handler drives the carousel: startGifCarousel posts the first step, each played GIF reports back
 * through sendGifCompleted, and the handler marks the next GIF to start and rebinds it.
 * stopGifCarousel ends the cycle, after which completion reports are ignored.
 */
package com.prirotia.breakpattern.ui.article.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.utils.BkImageUrl;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.simple.BgGlideListener;
import com.prirotia.module_lib.weight.ratio.RatioGifImageView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.annotation.Nonnull;

import pl.droidsonroids.gif.AnimationListener;

public class ContentImgAdapter extends BkBaseAdapter<AttachmentsBean, AutoBaseViewHolder> {
    private int maxHeight;
    private int maxWidth;
    private Listener listener;
    private List<AttachmentsBean> data;
    /**
     * Item count taken once in the constructor; a value of 1 switches convert to sizing the single
     * image from its stored dimensions.
     */
    int size = 0;

    /**
     * Scan window of the carousel, a start index and an exclusive end; -1 means not yet set, and
     * the handler fills them with 0 and the list size on its first message.
     */
    int star = -1;
    int end = -1;
    /**
     * Each message carries in arg1 the index of the GIF that just finished, or -1 to start a scan
     * from the beginning. Example with GIFs at 1 and 3 of four items: -1 starts 1, 1 starts 3, and
     * 3 finds nothing before 4, so end becomes 4 and -1 restarts at 1.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Drops every queued step once the host Activity is finishing or the context is gone,
            // so no item is rebound after teardown.
            if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                handler.removeCallbacksAndMessages(null);
                return false;
            }
            int index = msg.arg1;
            if (index != -1) {
                // Clears the finished GIF's flag and rebinds it, so convert shows its still frame
                // again.
                mData.get(index).setStartGif(false);
                notifyItemChanged(index);
            }
            if (star == -1) star = 0;
            if (end == -1) end = mData.size();
            // Moves past the finished item; an index equal to end wraps to star.
            index = index == end ? star : (index + 1);
            boolean hasCarousel = false;
            for (int i = index; i < end; i++) {
                AttachmentsBean attachmentsBean = mData.get(i);
                if (attachmentsBean.isGif()) {
                    if (index == 0) star = index;
                    // Only the first GIF at or after index is started; convert sees the flag on
                    // rebind and calls loadGif.
                    attachmentsBean.setStartGif(true);
                    notifyItemChanged(i);
                    hasCarousel = true;
                    break;
                }
            }
            // With no GIF after a later index, end shrinks to that index and a new scan begins at
            // once; arg1 is star - 1 so the next index is star.
            if (!hasCarousel && index != 0) {
                end = index;
                Message message = new Message();
                message.arg1 = star - 1;
                message.what = 100;
                handler.sendMessage(message);
            } else if (!hasCarousel) {
                // No GIF was found from the start, possibly because no preload has set isGif yet,
                // so the scan is retried after two seconds.
                Message message = new Message();
                message.arg1 = -1;
                message.what = 100;
                handler.sendMessageDelayed(message, 2000);
            }
            return false;
        }
    });

    /**
     * data must be non-null; its size at this moment is what size holds.
     */
    public ContentImgAdapter(@Nonnull List<AttachmentsBean> data, int maxHeight, int maxWidth, Listener listener) {
        super(R.layout.item_content_image, data);
        this.data = data;
        this.maxHeight = maxHeight;
        this.maxWidth = maxWidth;
        this.listener = listener;
        size = data.size();
    }

    @Override
    protected void convert(final AutoBaseViewHolder helper, final AttachmentsBean item) {
        View layout = helper.getView(R.id.layout_item_article_image);
        final RatioGifImageView imageView = helper.getView(R.id.iv_image_img);
        final ImageView ivType = helper.getView(R.id.iv_image_type);
        final ImageView mLoadingView = helper.getView(R.id.mLoadingView);
        // The same resolved URL feeds every load below.
        String url = BkImageUrl.getUrlByUserSetting(item.getFullUrl());
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layout.getLayoutParams();
        if (size == 1) {
            imageView.setRatio(false);
            if (layoutParams != null) {
                layoutParams.width = maxWidth;
                String wh = item.getDescribe();
                // describe is read as width x height. Example: "800x600" with maxWidth 1000 and
                // maxHeight 700 gives min(700, 1000*600/800 = 750) = 700. A zero side gives
                // MATCH_PARENT, and text without x gives WRAP_CONTENT.
                if (!TextUtils.isEmpty(wh) && wh.contains("x")) {
                    String[] w_h = wh.split("x");
                    double w = Double.parseDouble(w_h[0]), h = Double.parseDouble(w_h[1]);
                    if (w == 0 || h == 0) {
                        layoutParams.height = RecyclerView.LayoutParams.MATCH_PARENT;
                    } else {
                        layoutParams.height = (int) Math.min(maxHeight, maxWidth * h / w);
                    }
                } else {
                    layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                }

                layout.setLayoutParams(layoutParams);
            }
        }
        // This first pass only inspects the decoded resource: it bypasses the memory cache, keeps
        // source data on disk, and ends in preload() so it draws nothing itself.
        GlideApp.with(mContext)
                .load(url)
                .skipMemoryCache(true)
                .disallowHardwareConfig()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning true stops Glide from passing the resource on once the screen
                        // is closing.
                        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                            return true;
                        }
                        // isGif is set here and read by the carousel handler, so a GIF joins the
                        // carousel only after its preload finishes.
                        if (resource instanceof GifDrawable) {
                            item.setGif(true);
                        } else {
                            item.setGif(false);
                        }

                        // An image counts as long when its height is at least three times its
                        // width, e.g. 300x900.
                        final boolean finalIsLong = resource.getIntrinsicHeight() >= (resource.getIntrinsicWidth() * 3);
                        // The display choice is posted to the badge view so it runs on the UI
                        // thread after the preload callback.
                        ivType.post(new Runnable() {
                            @Override
                            public void run() {
                                if (item.isGif()) {
                                    ivType.setVisibility(View.VISIBLE);
                                    ivType.setImageResource(R.mipmap.as_home_gif);
                                    // Only the item the carousel marked plays; subtracting
                                    // getHeaderLayoutCount() turns the layout position into an
                                    // index into mData.
                                    if (item.isStartGif()) {
                                        loadGif(imageView, mLoadingView, ivType, url, helper.getLayoutPosition() - getHeaderLayoutCount());
                                    } else {
                                        // GIFs that are not playing load as a Bitmap, giving a
                                        // still first frame; the loading view stays visible if
                                        // that fails.
                                        GlideApp.with(imageView)
                                                .asBitmap()
                                                .disallowHardwareConfig()
                                                .listener(new RequestListener<Bitmap>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                        mLoadingView.setVisibility(View.VISIBLE);
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                        Log.e("图片", "宽度：" + resource.getWidth() + "\n" + "高度: " + resource.getHeight());
                                                        mLoadingView.setVisibility(View.INVISIBLE);
                                                        return false;
                                                    }
                                                })
                                                .load(url)
                                                .cacheAll()
                                                .centerCrop()
                                                .into(imageView);

                                    }
                                } else {
                                    if (finalIsLong) {
                                        ivType.setVisibility(View.VISIBLE);
                                        ivType.setImageResource(R.mipmap.icon_long_image);
                                        GlideApp.with(imageView).asBitmap().load(url).dontAnimate().listener(new BgGlideListener<Bitmap>(mLoadingView)).disallowHardwareConfig().cacheAll().centerCrop().into(imageView);
                                    } else {
                                        ivType.setVisibility(View.GONE);
                                        // A lone image goes into a SimpleTarget without
                                        // centerCrop, so it is set uncropped into the layout sized
                                        // earlier.
                                        if (size == 1) {
                                            GlideApp.with(mContext).asBitmap().load(url).dontAnimate().listener(new BgGlideListener<Bitmap>(mLoadingView)).cacheSource().into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                    imageView.setImageBitmap(resource);
                                                }
                                            });
                                        } else {
                                            GlideApp.with(mContext).asBitmap().load(url).dontAnimate().listener(new BgGlideListener<Bitmap>(mLoadingView)).cacheSource().centerCrop().into(imageView);
                                        }
                                    }
                                }
                            }
                        });
                        return false;
                    }
                }).preload();
        //图片点击事件
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared transition name is set only where the API exists, Lollipop and up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    v.setTransitionName(mContext.getResources().getString(R.string.browser_transition));
                }
                Bitmap bitmap = null;
                // Only a BitmapDrawable yields a bitmap; any other drawable passes null.
                if (imageView.getDrawable() instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                }
                // Reports the adapter position, which, unlike the carousel index, does not
                // subtract header rows.
                if (listener != null)
                    listener.onImageClick(v, bitmap, helper.getAdapterPosition());
            }
        });

    }

    /**
     * Plays one GIF from its downloaded file and reports back to the carousel when done; position
     * is the index into mData.
     */
    private void loadGif(RatioGifImageView imageView,
                         ImageView mLoadingView, ImageView textView, String url, int position) {
        // Hides the GIF badge while the animation plays.
        textView.setVisibility(View.INVISIBLE);
        GlideApp.with(imageView)
                .asFile()
                .load(url)
                .listener(new BgGlideListener<File>(mLoadingView))
                .disallowHardwareConfig()
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        try {
                            pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(resource);
                            // Looping once makes onAnimationCompleted fire after a single pass,
                            // which advances the carousel.
                            gifDrawable.setLoopCount(1);
                            gifDrawable.addAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationCompleted(int loopNumber) {
                                    sendGifCompleted(position);
                                }
                            });
                            imageView.setImageDrawable(gifDrawable);
                        } catch (IOException e) {
                            // A file that cannot be decoded still reports completion, so the
                            // carousel moves on instead of waiting.
                            e.printStackTrace();
                            mLoadingView.setVisibility(View.INVISIBLE);
                            sendGifCompleted(position);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failed download also reports completion, for the same reason.
                        sendGifCompleted(position);
                    }

                });
    }

    /**
     * Starts the cycle with -1, so the handler scans from the first item.
     */
    public void startGifCarousel() {
        Message message = new Message();
        message.arg1 = -1;
        message.what = 100;
        handler.sendMessage(message);
    }

    /**
     * After this, sendGifCompleted drops every report because handler is null.
     */
    public void stopGifCarousel() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private boolean isFinishing() {
        return mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing());
    }

    private void sendGifCompleted(int position) {
        // Reports are dropped once the screen is closing or the carousel is stopped.
        if (isFinishing() || handler == null) {
            return;
        }
        Message message = new Message();
        message.arg1 = position;
        message.what = 100;
        handler.sendMessage(message);
    }

    /**
     * Callback for taps on an image, given the view, its bitmap or null, and the adapter position.
     */
    public interface Listener {
        void onImageClick(View v, Bitmap bitmap, int position);
    }
}
