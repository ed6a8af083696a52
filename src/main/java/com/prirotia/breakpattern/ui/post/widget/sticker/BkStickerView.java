/*
 * Extends StickerView for the design canvas. While attached to a window it listens on the default
 * EventBus for sticker requests, loads images with Glide into image stickers or builds text
 * stickers, and clips drawing to the current lattice rectangle from DesignHelper. Template
 * stickers get their scale, rotation and placement from a TemplateExtBean before they are added.
 * The two-argument addSticker override refuses new stickers once DesignHelper holds ten. While a
 * finger is down the clip widens to the whole view. On release, or when a PositionModel event
 * arrives, the clip returns to the lattice rectangle.
 */
package com.prirotia.breakpattern.ui.post.widget.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.event.AddStickerEvent;
import com.prirotia.breakpattern.entity.post.TemplateExtBean;
import com.prirotia.breakpattern.entity.post.TextStyleBean;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.ui.post.cover.event.AddTemplateStickerEvent;
import com.prirotia.breakpattern.ui.post.widget.sticker.model.HttpSticker;
import com.prirotia.breakpattern.widget.post.model.PositionModel;
import com.prirotia.breakpattern.window.model.TextColorBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BkStickerView extends StickerView {
    /**
     * True between attach and detach. Glide callbacks check it so that nothing is posted once the
     * view has left the window.
     */
    private boolean attched = false;
    /**
     * Target size passed to Glide's override in both image-sticker paths.
     */
    private int imageSize=ConvertUtils.dip2px(130);

    public BkStickerView(Context context) {
        super(context);
        init(context);
    }

    public BkStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BkStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attched = true;
        // Registration is paired with the unregister in onDetachedFromWindow, so the subscriber
        // methods only receive events while the view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attched = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * The paint fields are initialized after the superclass constructor returns and before init
     * runs, so they are non-null here.
     */
    private void init(Context context) {
        paint.setColor(Color.parseColor("#86CEFB"));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        paint2.setColor(Color.parseColor("#000000"));
        paint2.setStyle(Paint.Style.FILL_AND_STROKE);

        overPaint.setColor(Color.RED);
        // DST_IN keeps destination pixels only where this paint's source is opaque.
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        overPaint.setXfermode(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddSticker(AddStickerEvent event) {
        // Text stickers are ignored on this path. The image is loaded at imageSize and added
        // through addSticker if the view is still attached.
        if (!event.isTextSticker) {
            GlideApp.with(BkApplication.getAppContext()).load(event.stickerChildBean.getPic()).override(imageSize, imageSize).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (attched) {
                        // The add is queued on the view's message queue instead of running inside
                        // the Glide callback.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                new HttpSticker(resource, event.stickerChildBean.getPic());
                                addSticker(new HttpSticker(resource, event.stickerChildBean.getPic()));
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Both branches apply the same sequence: scale by zoon, take the scaled center, turn the
     * padding fractions into a target point, rotate about that center, then translate so the
     * center lands on the target.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddSticker(AddTemplateStickerEvent event) {
        if (!event.isTextSticker) {
            GlideApp.with(BkApplication.getAppContext()).load(event.extBean.getPic()).override(imageSize, imageSize).centerInside().into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (attched) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                HttpSticker sticker = new HttpSticker(resource, event.extBean.getPic());
                                Matrix canvasMatrix = sticker.getMatrix();
                                int cx, cy;
                                TemplateExtBean sticketParem = event.extBean;
                                // A zoon of 0 means no scaling. For example, a 200x100 drawable
                                // with zoon 1.5 gives cx 150 and cy 75.
                                if (sticketParem.getZoon() != 0) {
                                    float zoon = sticketParem.getZoonForFloat();
                                    canvasMatrix.postScale(zoon, zoon);
                                    cx = (int) ((resource.getIntrinsicWidth() * zoon) / 2f);
                                    cy = (int) ((resource.getIntrinsicHeight() * zoon) / 2f);
                                } else {
                                    cx = resource.getIntrinsicWidth() / 2;
                                    cy = resource.getIntrinsicHeight() / 2;
                                }

                                // Each template add overwrites these fields with the last computed
                                // center and target point.
                                cx_t = cx;
                                cy_t = cy;

                                // The paddings are fractions of the view size, so 0.25 of an
                                // 800-pixel width gives 200. Before layout, width and height are 0
                                // and the target becomes (0,0).
                                int cpx_tt = (int) (sticketParem.getPaddingLeftForFloat() * (float) BkStickerView.this.getWidth());
                                int cpy_tt = (int) (sticketParem.getPaddingTopForFloat() * (float) BkStickerView.this.getHeight());
                                cpx_t = cpx_tt;
                                cpy_t = cpy_tt;

                                if (sticketParem.getRotate() != 0) {
                                    // postScale scales about the origin, so (cx, cy) is the
                                    // sticker's center after scaling, and the rotation pivots
                                    // there.
                                    canvasMatrix.postRotate(sticketParem.getRotateForFloat(), cx, cy);
                                }

                                if (sticketParem.getPaddingLeft() != null && sticketParem.getPaddingTop() != null) {
                                    // Translating by target minus center puts the center on the
                                    // target. For example, target (200,300) and center (150,75)
                                    // give a shift of (50,225). This happens only when both
                                    // paddings are non-null.
                                    canvasMatrix.postTranslate(cpx_tt - cx, cpy_tt - cy);
                                }

                                // The sticker is stored with the matrix built above.
                                addStickerHasPosition(sticker);
                            }
                        });
                    }
                }
            });
        } else {
            // The text branch runs immediately. resizeText comes before the center is computed so
            // that getWidth and getHeight reflect the text.
            TemplateExtBean sticketParem = event.extBean;
            TextSticker sticker = new TextSticker(getContext());
            sticker.setText(sticketParem.getFontText());
            sticker.setMaxTextSize(27);
            sticker.setTextColor(TextColorBean.getTextColorBeanById(sticketParem.getFontColor()));
            sticker.setTypeface(TextStyleBean.getTextStyleBeanById(sticketParem.getInfoID()));
            sticker.resizeText();
            Matrix canvasMatrix = sticker.getMatrix();
            int cx, cy;
            if (sticketParem.getZoon() != 0) {
                float zoon = sticketParem.getZoonForFloat();
                canvasMatrix.postScale(zoon, zoon);
                cx = (int) ((sticker.getWidth() * zoon) / 2f);
                cy = (int) ((sticker.getHeight() * zoon) / 2f);
            } else {
                cx = sticker.getWidth() / 2;
                cy = sticker.getHeight() / 2;
            }

            cx_t = cx;
            cy_t = cy;

            int cpx_tt = (int) (sticketParem.getPaddingLeftForFloat() * (float) BkStickerView.this.getWidth());
            int cpy_tt = (int) (sticketParem.getPaddingTopForFloat() * (float) BkStickerView.this.getHeight());
            cpx_t = cpx_tt;
            cpy_t = cpy_tt;

            if (sticketParem.getRotate() != 0) {
                canvasMatrix.postRotate(sticketParem.getRotateForFloat(), cx, cy);
            }

            if (sticketParem.getPaddingLeft() != null && sticketParem.getPaddingTop() != null) {
                canvasMatrix.postTranslate(cpx_tt - cx, cpy_tt - cy);
            }

            addStickerHasPosition(sticker);
        }
    }


    Paint paint = new Paint();
    Paint paint2 = new Paint();
    private boolean touch = false;
    int cpx_t;
    int cpy_t;
    int cx_t;
    int cy_t;


    /**
     * When the view is not laid out yet, the add is posted instead. The caller's position, already
     * computed from the current size, is not recomputed.
     */
    @NonNull
    public StickerView addStickerHasPosition(@NonNull final Sticker sticker) {
        if (ViewCompat.isLaidOut(this)) {
            addStickerImmediately(sticker);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    addStickerImmediately(sticker);
                }
            });
        }
        return this;
    }

    /**
     * Makes the new sticker the handled one, appends it, notifies any listener, and requests a
     * redraw.
     */
    protected void addStickerImmediately(@NonNull Sticker sticker) {

        handlingSticker = sticker;

        stickers.add(sticker);
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }


    @Override
    protected void drawStickers(Canvas canvas) {
        super.drawStickers(canvas);
    }


    Paint overPaint = new Paint();

    /**
     * The clip widens to the full view before super handles the down event, for as long as the
     * touch lasts.
     */
    @Override
    protected boolean onTouchDown(@NonNull MotionEvent event) {
        touch = true;
        setClipBounds(new Rect(0, 0, getWidth(), getHeight()));
        boolean superResult = super.onTouchDown(event);
        return superResult;
    }

    /**
     * Super runs first, then the clip returns to the current lattice rectangle, and invalidate
     * redraws with it.
     */
    @Override
    protected void onTouchUp(@NonNull MotionEvent event) {
        touch = false;
        super.onTouchUp(event);
        setClipBounds(DesignHelper.getInstance().getCurrLatticePositionRect());
        invalidate();
    }

    /**
     * DesignHelper's lattice lock is set before the count check, so it is set even when the add is
     * refused.
     */
    @Override
    public StickerView addSticker(@NonNull Sticker sticker, int flip) {
        DesignHelper.getInstance().setStickerLatticeLock(true);
        // The limit counts DesignHelper's stickers, not this view's list. At ten or more it shows
        // a toast and returns this without adding.
        if (DesignHelper.getInstance().stickers.size() >= 10) {
            ToastUtils.showShortToastSafe("不能添加更多");
            return this;
        } else {
            return super.addSticker(sticker, flip);
        }

    }

    /**
     * Re-clips to the current lattice rectangle each time a PositionModel event is posted while
     * the view is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLatticeChange(PositionModel event) {
        setClipBounds(DesignHelper.getInstance().getCurrLatticePositionRect());
        invalidate();
    }
}
