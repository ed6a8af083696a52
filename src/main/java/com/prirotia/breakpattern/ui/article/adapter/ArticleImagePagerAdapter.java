/*
 * Supplies ViewPager pages, one full-size image per attachment, and uses the inflated page view
 * itself as the page key so isViewFromObject can compare by identity. instantiateItem gives each
 * page a thin grey border. It then preloads the full URL to read the image's size and type before
 * loading it into the page with a scale mode chosen by shape. Taps on the image go to the optional
 * Listener with the page position, and destroyItem detaches the page from the container.
 */
package com.prirotia.breakpattern.ui.article.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class ArticleImagePagerAdapter extends PagerAdapter {
    /**
     * Stroke width of the grey page border, converted once from 0.5 dp.
     */
    int unWidth = ConvertUtils.dip2px(.5f);
    Activity context;
    ArrayList<AttachmentsBean> attachments;
    Listener listener;

    public ArticleImagePagerAdapter(Activity context, ArrayList<AttachmentsBean> attachments, Listener listener) {
        this.context = context;
        this.attachments = attachments;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return attachments == null ? 0 : attachments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent; the view is attached to the container at the end of this
        // method.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_article_image, null);
        ImageView imageView = inflate.findViewById(R.id.iv_image);
        ImageView ivGif = inflate.findViewById(R.id.iv_image_type);
        ImageView ivOpacity = inflate.findViewById(R.id.iv_image_b);

        GradientDrawable gd = (GradientDrawable) context.getResources().getDrawable(R.drawable.shape_border_blue);

        gd.setStroke(unWidth, Color.parseColor("#e7e7e7"));
        ivOpacity.setImageDrawable(gd);

        // This request only hands the decoded drawable to the listener; the visible image comes
        // from a second request inside onResourceReady.
        GlideApp.with(context).load(attachments.get(position).getFullUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning true once the Activity is finishing consumes the result and skips both
                // the second load and the badge update.
                if (context.isFinishing()) {
                    return true;
                }

                // Landscape images are fitted inside the view, and the rest, squares included, are
                // cropped to fill it: 1200 x 800 takes centerInside, while 800 x 800 takes
                // centerCrop.
                if (resource.getIntrinsicWidth() > resource.getIntrinsicHeight()) {
                    GlideApp.with(context)
                            .load(attachments.get(position).getFullUrl())
                            .centerInside()
                            .into(imageView);
                } else {
                    GlideApp.with(context)
                            .load(attachments.get(position).getFullUrl())
                            .centerCrop()
                            .into(imageView);
                }

                // The long-image check runs before the GIF check, so a GIF 300 px wide and 700 px
                // tall shows the long badge; any other image hides the badge.
                if (resource.getIntrinsicHeight() > 2 * resource.getIntrinsicWidth()) {
                    ivGif.setImageResource(R.mipmap.icon_long_image);
                    ivGif.setVisibility(View.VISIBLE);
                } else if (resource instanceof GifDrawable) {
                    ivGif.setImageResource(R.mipmap.as_home_gif);
                    ivGif.setVisibility(View.VISIBLE);
                } else {
                    ivGif.setVisibility(View.INVISIBLE);
                }
                return false;
            }
        }).preload();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case taps do nothing.
                if (listener != null)
                    listener.onClickImage(imageView, position);
            }
        });

        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view that instantiateItem returned.
        if (object instanceof View) {
            container.removeView(((View) object));
        }
    }

    public interface Listener {
        void onClickImage(View view, int position);
    }
}
