/*
 * Stacks a BkHeadImageView avatar and a decoration ImageView from view_bk_head and forwards
 * border, title, flag offset, hint and animation calls to the avatar. setUserId makes the whole
 * view open that user's home page on click, with id 0 removing the click. setDecorationUrl loads
 * the frame and resizes this view's height to the frame scaled to the avatar width, reporting the
 * height change through Listener. setUser feeds a UserBean through these setters in one call.
 */
package com.prirotia.breakpattern.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.renrafen.selector.tools.DoubleUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class BkHeadView extends FrameLayout {
    BkHeadImageView headImageView;
    ImageView ivDecoration;
    int userId;

    Listener listener;

    public BkHeadView(@NonNull Context context) {
        this(context, null);
    }

    public BkHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BkHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_bk_head, this);
        headImageView = findViewById(R.id.head_image_view);
        ivDecoration = findViewById(R.id.iv_decoration);

        // Styleable entries are read by position: 2 border width in px (default 0), 0 border
        // colour (default black), 1 overlay flag, and 3 or else 4 as circle background colour.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BkHeadView, defStyleAttr, 0);
        headImageView.setBorderWidth(typedArray.getDimensionPixelSize(2, 0));
        headImageView.setBorderColor(typedArray.getColor(0, Color.BLACK));
        headImageView.setBorderOverlay(typedArray.getBoolean(1, false));
        if (typedArray.hasValue(3)) {
            headImageView.setCircleBackgroundColor(typedArray.getColor(3, Color.TRANSPARENT));
        } else if (typedArray.hasValue(4)) {
            headImageView.setCircleBackgroundColor(typedArray.getColor(4, Color.TRANSPARENT));
        }
        // Must come after every read, since a recycled TypedArray can no longer be used.
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The avatar gets height w and width w minus border, e.g. w = 120 with border 4 gives 116
        // wide by 120 high. The new height h is not used.
        int circleWidth = w;
        headImageView.getLayoutParams().height = w;
        headImageView.getLayoutParams().width = circleWidth - headImageView.getBorderWidth();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Loads as a bitmap into the avatar and falls back to default_head when the load fails.
     */
    public void setHeadUrl(String url) {
        GlideApp.with(headImageView)
                .asBitmap()
                .load(url)
                .error(R.mipmap.default_head)
                .into(headImageView);
    }

    public void setUserId(int userId) {
        this.userId = userId;
        // Zero means no user, so the click is removed. Any other id opens that user's home page,
        // and the double-click guard drops rapid repeat taps.
        if (userId != 0) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    //增加防止双击
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    UserHomeActivity.start(getContext(), userId);
                }
            });
        } else {
            setOnClickListener(null);
        }
    }

    public void setHeadUrl(int resId) {
        GlideApp.with(headImageView)
                .asBitmap()
                .load(resId)
                .error(R.mipmap.default_head)
                .into(headImageView);
    }

    public void setDecorationUrl(String url) {
        // INVISIBLE rather than GONE keeps the frame's layout space. A height set by an earlier
        // decoration load stays as it is.
        if (TextUtils.isEmpty(url)) {
            ivDecoration.setVisibility(View.INVISIBLE);
        } else {
            ivDecoration.setVisibility(View.VISIBLE);
            GlideApp.with(ivDecoration).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Visibility is changed through the view's message queue. Returning false lets
                    // Glide finish its own failure handling.
                    ivDecoration.post(new Runnable() {
                        @Override
                        public void run() {
                            ivDecoration.setVisibility(INVISIBLE);
                        }
                    });
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Frame height scaled to the avatar width, multiplying before the integer
                    // divide: an intrinsic 200x240 frame over a 116 px avatar gives 240*116/200 =
                    // 139.
                    int height = resource.getIntrinsicHeight() * headImageView.getLayoutParams().width / resource.getIntrinsicWidth();
                    // Reported only once this view has a height, as the growth, e.g. 139 - 120 =
                    // 19.
                    if (listener != null && getHeight() > 0) {
                        listener.onLoadDecorationReady(height - getHeight());
                    }
                    // This view takes the frame's height. setLayoutParams makes the new height
                    // take effect through a fresh layout.
                    getLayoutParams().height = height;
                    setLayoutParams(getLayoutParams());
                    // False lets Glide still put the drawable into ivDecoration.
                    return false;
                }
            }).into(ivDecoration);
        }

    }

    public void setBorderColor(@ColorInt int color) {
        headImageView.setBorderColor(color);
    }

    public void setTitle(int title) {
        headImageView.setTitle(title);
    }

    /**
     * userModel and its gender must be non-null, since both are dereferenced.
     */
    public void setUser(UserBean userModel) {
        setUserId(userModel.getId());
        setTitle(userModel.getTitle());
        setHeadUrl(userModel.getAvatar());
        setDecorationUrl(userModel.getAvatarDecoration());
        setBorderColor(userModel.getGender().getSexColor());
    }

    /**
     * 设置用户，可选择是否使用性别颜色
     *
     * @param userModel    用户，为空时清除点击和头像框
     * @param useSexBorder 为 false 时不使用性别颜色，去掉边框
     */
    public void setUser(UserBean userModel, boolean useSexBorder) {
        // A null user clears the click and hides the frame. Avatar, title and border keep their
        // previous values.
        if (userModel == null) {
            setUserId(0);
            setDecorationUrl("");
        } else {
            setUserId(userModel.getId());
            setTitle(userModel.getTitle());
            setHeadUrl(userModel.getAvatar());
            setDecorationUrl(userModel.getAvatarDecoration());
            if (useSexBorder) {
                setBorderColor(userModel.getGender().getSexColor());
            } else {
                // Without the gender colour, the border width drops to 0 and the colour is left
                // untouched.
                setBorderWidth(0);
            }
        }
    }

    public void setBorderWidth(int borderWidth) {
        headImageView.setBorderWidth(borderWidth);
    }

    public void setFlagXOffset(int xOffset) {
        headImageView.setFlagXOffset(xOffset);
    }

    public void setFlagYOffset(int yOffset) {
        headImageView.setFlagYOffset(yOffset);
    }

    public void startBorderAnimation(int speed) {
        headImageView.startBorderAnimation(speed);
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setIsHint(boolean isHint) {
        headImageView.setHint(isHint);
    }

    /**
     * decorationPadding is the frame height minus this view's height at load time.
     */
    public interface Listener {
        void onLoadDecorationReady(int decorationPadding);
    }
}
