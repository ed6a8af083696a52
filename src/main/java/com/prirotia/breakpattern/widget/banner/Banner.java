/*
 * Image carousel built on a ViewPager whose adapter reports many copies of the list, so it appears
 * endless. start captures the current list in a new adapter, jumps to the middle copy and
 * schedules turnPage, which advances one page and reposts itself every delayTime while there is
 * more than one image. A touch down cancels the pending turn, and release or cancel reschedules
 * it; attaching reschedules and detaching cancels. Setters only store values and return this for
 * chaining, so they take effect at the next start.
 */
package com.prirotia.breakpattern.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：多于一张时循环滑动，每 delayTime 毫秒自动翻页，手指按住时暂停
 */
public class Banner extends FrameLayout {
    /**
     * Number of copies of the list the adapter reports when looping.
     */
    private static final int LOOPS = 1000;
    private final ViewPager pager;
    /**
     * The list reference is replaced, not copied; start uses whichever list is set at that moment.
     */
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = 2000;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // With one image or none, the runnable neither turns nor reposts, which ends the cycle
            // until restart is called.
            if (images.size() > 1) {
                // Moves on with the default smooth scroll; the virtual count means the last page
                // lies size*LOOPS/2 turns after the start page.
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> images) {
        this.images = images == null ? new ArrayList<>() : images;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        final List<?> data = images;
        final int size = data.size();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // For example, 3 images give 3000 pages; a single image gives one page and no
                // looping.
                return size > 1 ? size * LOOPS : size;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Maps a virtual page back to the list: with 3 images, page 1500 shows image 0 and
                // page 1501 shows image 1.
                final int real = position % size;
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (imageLoader != null) {
                    imageLoader.displayImage(getContext(), data.get(real), imageView);
                }
                imageView.setOnClickListener(v -> {
                    if (listener != null) {
                        // Reports the list index, not the virtual page.
                        listener.OnBannerClick(real);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (size > 1) {
            // The middle copy leaves room to swipe both ways, and size*LOOPS/2 is a multiple of
            // size, so the first page shown is image 0 (page 1500 for 3 images).
            pager.setCurrentItem(size * LOOPS / 2, false);
        }
        restart();
        return this;
    }

    private void restart() {
        // Removing first keeps just one pending turn however often restart is called.
        removeCallbacks(turnPage);
        postDelayed(turnPage, delayTime);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Auto-turning stops while a finger is down.
            removeCallbacks(turnPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restart();
        }
        // Events still reach the pager, so manual swiping keeps working.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
