/*
 * Draws a cover image into a layout of grid cells, lets the user tap regions of it, and outlines
 * scattered or merged regions on top. A source string is loaded by Glide into a mutable bitmap
 * sized to the cell rect, and onDraw chooses one of three modes (patch, drag erase, plain source)
 * before outlining paths when the design state is 1 or 2. Layout changes arrive through
 * updatePosition or an EventBus PositionModel event; both drop the bitmap so the next draw reloads
 * it. The merge window callbacks feed a live merge preview, and mergerFinish folds it into
 * scatterPaths. The flags updateImage, updateSource and result, plus targetBitmap, are shared
 * between the draw, load and layout paths.
 */
package com.prirotia.breakpattern.widget.post;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.post.LatticePositionEntity;
import com.prirotia.breakpattern.utils.PathUtils;
import com.prirotia.breakpattern.widget.post.listener.DesignListener;
import com.prirotia.breakpattern.widget.post.model.DesignState;
import com.prirotia.breakpattern.widget.post.model.MergerPathBean;
import com.prirotia.breakpattern.widget.post.model.PositionModel;
import com.prirotia.breakpattern.window.MergeWindow;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.BitmapUtils;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.ratio.RatioView;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.widget.path.SaveAblePath;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MergeWindow.Listener so the merge window can push grouped paths into this view while
 * the user merges cells.
 */
public class DesignCarrierView extends RatioView implements MergeWindow.Listener {
    /**
     * Image location handed to Glide; null or empty makes drawSource paint the bundled default
     * cover instead.
     */
    private String source;
    /**
     * A value of 3 selects the voice default cover; any other value selects the plain default
     * cover.
     */
    protected int articleType = 0;
    protected Listener listener;
    /**
     * pathPaint is created lazily in drawPaths, compoundPaint carries the shared XOR mode for
     * masking, and bitPaint draws bitmaps and briefly carries CLEAR while erasing.
     */
    protected Paint pathPaint, compoundPaint, bitPaint;
    /**
     * Region hit on the last ACTION_DOWN, in view coordinates; null when the touch hit nothing.
     */
    protected SaveAblePath currPath;
    /**
     * Region whose bounds place updateBitmap inside targetBitmap; set together with updateBitmap
     * by updateImageByPath.
     */
    protected Path updatePath;
    /**
     * Live merge preview from the merge window; while null, drawPaths outlines scatterPaths
     * instead.
     */
    protected MergerPathBean mergerPathBean;
    protected RectF currRectF;
    protected PositionListener positionListener;
    protected PositionModel positionModel;
    protected PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * Mutable ARGB cover at cell-rect size that every mode draws from; null or recycled means
     * drawSource must reload it.
     */
    protected Bitmap targetBitmap;
    protected Bitmap updateBitmap;
    /**
     * Rebuilt on each masked source draw and recycled by every invalidate call.
     */
    private Bitmap mMaskBitmap;
    /**
     * One third of the view width, refreshed on every draw; width 900 gives 300. It is 1 until the
     * first onDraw.
     */
    protected float gridUnit = 1;
    protected DesignState designState;
    protected DesignListener.Original original;
    protected LatticePositionEntity tempPosition;
    /**
     * Turns false after a failed load so drawSource shows a toast instead of requesting the same
     * source again.
     */
    protected boolean result = true;
    ViewConfiguration viewConfiguration;
    /**
     * Outline paths for the scattered or merged cells; also the hit-test source for touches
     * outside full state.
     */
    protected MergerPathBean scatterPaths;
    /**
     * updateImage is a one-shot request consumed by the next onDraw; updateSource makes the next
     * drawSource apply the gone-cell mask and hand the bitmap to original.
     */
    protected boolean updateImage = false;
    protected boolean updateSource = true;


    public DesignCarrierView(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lets onLatticeChange receive PositionModel events; it is undone in
        // onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    public DesignCarrierView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesignCarrierView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * XOR of an opaque mask pixel over an opaque bitmap pixel gives alpha 0, so the mask's white
     * rects punch transparent holes while its transparent area leaves the bitmap unchanged.
     */
    private static Xfermode sXfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);

    /**
     * Clickable makes View.onTouchEvent report events as consumed, so MOVE and UP keep arriving.
     * The window manager and status-bar height serve the floating drag image.
     */
    private void init() {
        viewConfiguration = ViewConfiguration.get(getContext());
        setClickable(true);
        bitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitPaint.setAntiAlias(true);
        compoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        compoundPaint.setAntiAlias(true);
        compoundPaint.setXfermode(sXfermode);
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        mStatusHeight = ConvertUtils.getStatusBarHeight(getContext());
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        gridUnit = getWidth() / 3f;
        try {
            // A pending patch wins over dragging, and dragging wins over the plain source draw.
            // drawUpdate's flag is cleared here so the following frame falls back to the other
            // modes. drawSource clears updateSource even when it returns early while loading; the
            // Glide callback sets it again.
            if (updateImage) {
                drawUpdate(canvas);
                Debuger.printfError("drawUpdate");
                updateImage = false;
            } else if (isDrag) {
                drawDrag(canvas);
                Debuger.printfError("drawDrag");
            } else {
                drawSource(canvas);
                Debuger.printfError("drawSource");
                updateSource = false;
            }
            // Outlines are drawn over the image only in states 1 and 2.
            if (designState.state == 1 || designState.state == 2) {
                drawPaths(canvas);
                Debuger.printfError("drawPaths");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The erase is written into targetBitmap itself, so the hole stays after the drag until the
     * bitmap is replaced or patched by drawUpdate.
     */
    protected void drawDrag(Canvas canvas) {
        if (currPath == null) {
            return;
        }
        //擦除区块
        Canvas targetCanvas = new Canvas(targetBitmap);
        // CLEAR zeroes every pixel under the path; the mode is reset right after so later bitmap
        // draws with bitPaint composite normally.
        bitPaint.setXfermode(clearXfermode);
        targetCanvas.drawPath(currPath, bitPaint);
        bitPaint.setXfermode(null);
        //画目标图片
        RectF rect = positionModel.getOriginalCenterRect();
        canvas.drawBitmap(targetBitmap, null, rect, bitPaint);
    }

    /**
     * Writes updateBitmap into targetBitmap, so the patch persists for later frames and for
     * saveCover.
     */
    protected void drawUpdate(Canvas canvas) {
        if (currPath == null) {
            return;
        }
        //更新被替换的区块
        Canvas targetCanvas = new Canvas(targetBitmap);
        RectF rectF = new RectF();
        // The view-space bounds are shifted by the model's move point into bitmap space. Bounds
        // with left 400 and top 250 and a move point of (100, 50) draw the patch at (300, 200).
        updatePath.computeBounds(rectF, true);
        PointF pf = positionModel.getMovePoint();
        rectF.top -= pf.y;
        rectF.bottom -= pf.y;
        rectF.left -= pf.x;
        rectF.right -= pf.x;
        targetCanvas.drawBitmap(updateBitmap, null, rectF, bitPaint);
        //画目标图片
        RectF targetRect = positionModel.getOriginalCenterRect();
        canvas.drawBitmap(targetBitmap, null, targetRect, bitPaint);
    }

    protected void drawPaths(Canvas canvas) {
        if (scatterPaths == null) {
            return;
        }
        if (pathPaint == null) {
            pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            pathPaint.setStyle(Paint.Style.STROKE);
            pathPaint.setAntiAlias(true);
            pathPaint.setColor(getResources().getColor(R.color.white));
            pathPaint.setStrokeWidth(ConvertUtils.px2auto(4));
        }
        // Without a merge preview, each scatter path is outlined as it is.
        if (mergerPathBean == null) {
            for (Path path1 : scatterPaths.paths) {
                canvas.drawPath(path1, pathPaint);
            }
        } else {
            //绘制合并过的path
            if (mergerPathBean.mergerPaths.size() != 0) {
                for (List<SaveAblePath> paths : mergerPathBean.mergerPaths) {
                    int len = paths.size();
                    Path temp = new Path();
                    for (int i = 0; i < len; i++) {
                        temp.op(paths.get(i), Path.Op.XOR);
                    }
                    canvas.drawPath(temp, pathPaint);
                }
            }
            //绘制单独的path
            if (mergerPathBean.paths.size() != 0) {
                for (Path p : mergerPathBean.paths) {
                    canvas.drawPath(p, pathPaint);
                }
            }
        }
    }


    protected void drawSource(Canvas canvas) {
        // Before any layout arrives, the whole view becomes one unscatterable "1x1" cell, and the
        // listener is told about it.
        if (positionModel == null) {
            positionModel = new PositionModel(gridUnit, getWidth(), getHeight(), new int[]{1}, "1");
            positionModel.setShapeName("1x1");
            positionModel.setCanScatter(false);
            if (positionListener != null) {
                positionListener.onPositionChange(positionModel);
            }
        }

        RectF rect = positionModel.getOriginalCenterRect();
        // With a source, this frame draws nothing and a load starts, or a toast appears on every
        // draw after a failure. With no source, the default drawable is rasterised at the cell
        // size.
        if (targetBitmap == null || targetBitmap.isRecycled()) {
            if (!TextUtils.isEmpty(source)) {
                if (result) {
                    requestSource(rect);
                } else {
                    ToastUtils.showShortToastSafe("图片加载失败请尝试更换一张图片");
                }
                return;
            } else {
                targetBitmap = BitmapUtils.drawableToBitmap(getResources(), articleType == 3 ? R.drawable.default_cover_voice : R.drawable.default_cover, rect.width(), rect.height());
                // Alpha is required so the mask and the CLEAR erase can leave transparent pixels.
                targetBitmap.setHasAlpha(true);
                updateSource = true;
            }
        }

        // The mask is applied only once per loaded bitmap, because XOR-ing it again would paint
        // opaque white back into the holes it cut.
        if (updateSource) {
            if (positionModel.getGoneRect().size() != 0) {
                // The offscreen layer spans the whole view and is restored right after the bitmap
                // is drawn.
                int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
                mMaskBitmap = createMask1(positionModel.getGoneRect());
                Canvas canvas2 = new Canvas(targetBitmap);
                canvas2.drawBitmap(mMaskBitmap, 0, 0, compoundPaint);
                bitPaint.setXfermode(null);
                canvas.drawBitmap(targetBitmap, null, rect, bitPaint);
                canvas.restoreToCount(saveCount);
            } else {
                canvas.drawBitmap(targetBitmap, null, rect, bitPaint);
            }
            // The original listener receives the bitmap after masking, so it sees the same holes
            // the view shows.
            if (original != null) {
                original.setBackImage(targetBitmap);
            }
        } else {
            canvas.drawBitmap(targetBitmap, null, rect, bitPaint);
        }
    }

    /**
     * Returns a view-sized transparent bitmap with an opaque white rect for each entry; an empty
     * list gives a fully transparent bitmap.
     */
    public Bitmap createMask1(List<RectF> rectFS) {
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        for (RectF rect : rectFS) {
            canvas.drawRect(rect, paint);
        }
        return bitmap;
    }

    /**
     * Each invalidate frees the current mask, so a mask lives only until the next redraw request.
     */
    @Override
    public void invalidate() {
        recycleBitmap(mMaskBitmap);
        mMaskBitmap = null;
        super.invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void updatePosition(LatticePositionEntity position) {
        // Paths are cleared even when the position is unchanged; an equal position then returns
        // without reloading or redrawing, and without setting updateSource, since the bitmap
        // already carries its mask.
        cleanPaths();
        // The entity is kept even when the layout is unchanged.
        tempPosition = position;
        if (positionModel != null) {
            if (Arrays.equals(position.getPosition(), positionModel.getPosition())) {
                return;
            }
        }
        updateSource = true;
        recycleBitmap(targetBitmap);
        targetBitmap = null;
        // The model is built with gridUnit from the last onDraw, which is 1 if the view has not
        // drawn yet.
        positionModel = new PositionModel(gridUnit, getWidth(), getHeight(), position.getPosition(), position.getShapeId());
        positionModel.setCanScatter(position.isCanScatter());
        positionModel.setShapeName(position.getShapeName());
        if (positionListener != null) {
            positionListener.onPositionChange(positionModel);
        }
        invalidate();
    }


    public void requestSource(RectF rect) {
        // Normalising null keeps requested non-null for the equals check in the load callback.
        if (source == null) {
            source = "";
        }
        int res = articleType == 3 ? R.drawable.default_cover_voice : R.drawable.default_cover;
        // No request is made for a finishing activity; drawSource then simply draws nothing for
        // that frame.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        // Both caches are skipped, so every load decodes afresh at the cell rect size with a
        // center crop. On error, result turns false, so drawSource shows the failure toast
        // instead of loading again.
        final String requested = source;
        // The model identity is captured so a layout change during the load makes the result
        // stale.
        final PositionModel requestedModel = positionModel;
        GlideApp.with(getContext())
                .asBitmap()
                .load(source)
                .error(res)
                .apply(
                        new RequestOptions()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override((int) rect.width(), (int) rect.height())
                                .transform(new CenterCrop())
                )
                .into(new SimpleTarget<Bitmap>((int) rect.width(), (int) rect.height()) {
                    // A result counts only while the source and layout it was requested for are
                    // still current and no other request has filled targetBitmap yet.
                    private boolean isCurrent() {
                        return requested.equals(source) && requestedModel == positionModel && (targetBitmap == null || targetBitmap.isRecycled());
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The result is applied on the view's message queue, where it is checked
                        // against current state.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isCurrent()) {
                                    return;
                                }
                                result = resource != null;
                                if (resource != null) {
                                    // A mutable ARGB_8888 copy is kept because the mask, the erase
                                    // and the patch all write into targetBitmap.
                                    targetBitmap = resource.copy(Bitmap.Config.ARGB_8888,true);
                                    targetBitmap.setHasAlpha(true);
                                }
                                updateSource = true;
                                invalidate();
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failure that is no longer current is ignored, so a stale error cannot
                        // block a newer source.
                        if (isCurrent()) {
                            result = false;
                            invalidate();
                        }
                    }
                });

    }

    /**
     * Resetting result lets a new source load even after the previous one failed, and dropping the
     * bitmap forces drawSource to request it.
     */
    public void setSource(String source) {
        updateSource = true;
        recycleBitmap(targetBitmap);
        targetBitmap = null;
        result = true;
        this.source = source;
        invalidate();
    }

    public void updateImageByPath(String path, SaveAblePath newPath) {
        // The decoded file is copied to a mutable ARGB bitmap so it can be drawn with alpha; the
        // next onDraw paints it once through drawUpdate.
        updateBitmap = BitmapFactory.decodeFile(path).copy(Bitmap.Config.ARGB_8888,true);
        updateBitmap.setHasAlpha(true);
        updatePath = newPath;
        updateImage = true;
        invalidate();
    }

    /**
     * Time of ACTION_DOWN in milliseconds, used to accept taps shorter than 500 ms.
     */
    private long mDownTime;
    //按下的坐标
    private int mDownX, mDownY;
    //拖拽的坐标
    private int mLastX, mLastY;
    //偏移量
    private int mOffset2Left, mOffset2Top;

    //长按响应时间
    private long dragResponseMS = 1000;
    //是否在拖拽
    private boolean isDrag = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cleared first so a hit from an earlier gesture cannot carry into this one.
                currPath = null;
                mDownX = mLastX = (int) event.getX();
                mDownY = mLastY = (int) event.getY();
                mDownTime = System.currentTimeMillis();
                // Raw minus local coordinates give the view's screen origin; rawY 700 with local y
                // 200 gives 500.
                mOffset2Top = (int) (event.getRawY() - mLastY);
                mOffset2Left = (int) (event.getRawX() - mLastX);
                // Outside full state, touches hit-test the scatter paths; in full state, only the
                // model's visible path can be hit.
                if (!DesignState.isFullState()) {
                    currPath = scatterPaths.isClick(event);
                    currRectF = PathUtils.getPathRectF(currPath);
                } else {
                    if (positionModel.isOnClick(event)) {
                        currPath = positionModel.getVisiblePath();
                        currRectF = PathUtils.getPathRectF(currPath);
                    }
                }

                //开启长按检测
                mHandler.postDelayed(mLongClickRunnable, dragResponseMS);
                break;
            case MotionEvent.ACTION_MOVE:
                mLastX = (int) event.getX();
                mLastY = (int) event.getY();
                //脱离了可点击区域
                if (currPath == null || !PathUtils.onThePath(event, currPath)) {
                    mHandler.removeCallbacks(mLongClickRunnable);
                }

                if (isDrag) {
                    onDragItem((int) event.getX(), (int) event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap needs no drag, an up still on the path, under 500 ms, and under 10 px of
                // travel on each axis. A down at (100, 100) and an up at (106, 95) after 300 ms
                // counts as a click.
                mHandler.removeCallbacks(mLongClickRunnable);
                if (!isDrag) {
                    if (currPath != null && PathUtils.onThePath(event, currPath)) {
                        if (System.currentTimeMillis() - mDownTime < 500) {
                            if (Math.abs(mDownX - event.getX()) < 10 && Math.abs(mDownY - event.getY()) < 10) {
                                onClick(currPath);
                            }
                        }
                    }
                }
                if (isDrag) {
                    onStopDrag(event);
                }
                isDrag = false;
                break;
            default:
                break;
        }
        // The super result is returned, which for this clickable view keeps the gesture flowing
        // here.
        return super.onTouchEvent(event);
    }

    /**
     * Hosts the floating image that follows the finger during a drag.
     */
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowLayoutParams;
    private ImageView mDragImageView;
    private Vibrator mVibrator;
    private int mStatusHeight;

    /**
     * 创建镜像
     */
    private void createDragImage(Bitmap bm, int downX, int downY) {
        // The image is centred on the touch in screen space: downX 150, a 100 px wide region and a
        // left offset of 20 give x = 120. The status-bar height is removed from y.
        RectF rect = PathUtils.getPathRectF(currPath);
        mWindowLayoutParams = new WindowManager.LayoutParams();
        mWindowLayoutParams.format = PixelFormat.TRANSLUCENT; //图片之外的其他地方透明
        mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        mWindowLayoutParams.x = (int) (downX - rect.width() / 2 + mOffset2Left);
        mWindowLayoutParams.y = (int) (downY - rect.height() / 2 + mOffset2Top - mStatusHeight);

        mWindowLayoutParams.alpha = 1.0f; //透明度

        mWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Not focusable and not touchable, so the floating image never steals the gesture from
        // this view.
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mDragImageView = new ImageView(getContext());
        mDragImageView.setImageBitmap(bm);
        mWindowManager.addView(mDragImageView, mWindowLayoutParams);
    }

    /**
     * 拖拽过程
     */
    private void onDragItem(int moveX, int moveY) {
        // Uses the region size captured on ACTION_DOWN rather than measuring the path again on
        // every move.
        mWindowLayoutParams.x = moveX - (int) currRectF.width() / 2 + mOffset2Left;
        mWindowLayoutParams.y = moveY - (int) currRectF.height() / 2 + mOffset2Top - mStatusHeight;
        mWindowManager.updateViewLayout(mDragImageView, mWindowLayoutParams);
    }

    /**
     * 停止拖拽
     */
    private void onStopDrag(MotionEvent event) {
        removeDragImage();
    }

    /**
     * 移除镜像
     */
    private void removeDragImage() {
        // The null check makes removal a no-op when no floating image exists.
        if (mDragImageView != null) {
            mWindowManager.removeView(mDragImageView);
            mDragImageView = null;
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view.
     */
    private Handler mHandler = new Handler();

    /**
     * 长按监听任务
     */
    private Runnable mLongClickRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    public void onClick(SaveAblePath path) {
        // Only a real hit is forwarded, and only when a listener is set.
        if (path != null && listener != null) {
            listener.onClickBitmap(path);
        }
    }

    /**
     * 散开图片
     */
    public void scatter() {
        // Drops any merge preview and rebuilds scatterPaths with one rectangle per visible cell,
        // so three visible cells give three outlines.
        getCleanPaths();
        mergerPathBean = null;
        if (positionModel != null) {
            for (RectF rectF : positionModel.getVisibleCenterRect()) {
                SaveAblePath path = new SaveAblePath();
                path.addRect(rectF, Path.Direction.CCW);
                scatterPaths.paths.add(path);
            }
        }
        invalidate();
    }

    /**
     * Empties only the paths list, unlike getCleanPaths, which also creates the holder and calls
     * its own clear.
     */
    public void cleanPaths() {
        if (scatterPaths != null) {
            scatterPaths.paths.clear();
        }
    }

    public void getCleanPaths() {
        if (scatterPaths == null) {
            scatterPaths = new MergerPathBean();
        }
        scatterPaths.clear();
    }

    public LocalMedia saveCover() {
        // Returns null before any bitmap exists. Otherwise it saves the current bitmap, including
        // masks, erases and patches, under a millisecond-stamped name.
        if (targetBitmap == null) {
            return null;
        } else {
            String path = FileUtils.saveBitmap(getContext(), targetBitmap, "/cover", System.currentTimeMillis() + "_封面");
            LocalMedia localMedia = new LocalMedia(path);
            localMedia.setHeight(targetBitmap.getHeight());
            localMedia.setWidth(targetBitmap.getWidth());
            return localMedia;
        }
    }

    public Bitmap getTargetBitmapCopy() {
        // Requires a loaded targetBitmap and returns a separate mutable copy.
        return targetBitmap.copy(targetBitmap.getConfig(), true);
    }

    /**
     * These getters dereference positionModel, which exists after the first drawSource,
     * updatePosition, a restore or a lattice event.
     */
    public Matrix getCoverMatrix() {
        return positionModel.getMatrix();
    }

    public String getShapeId() {
        return positionModel.getShapeId();
    }

    public int[] getPosition() {
        return positionModel.getPosition();
    }

    public PositionModel getPositionModel() {
        return positionModel;
    }

    public void setDesignState(DesignState designState) {
        this.designState = designState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle written by onSaveInstanceState. Only the layout and source come back;
        // the bitmap is reloaded on the next draw.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        positionModel = bundle.getParcelable("positionModel");
        source = bundle.getString("source");
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle ss = new Bundle();
        // Keys "super", "positionModel" and "source" must match those read in
        // onRestoreInstanceState.
        ss.putParcelable("super", parcelable);
        ss.putParcelable("positionModel", positionModel);
        ss.putString("source", source);
        return ss;
    }


    @Override
    public void partMerger(MergerPathBean mergerPathBean) {
        // Stores the merge window's current grouping for drawPaths to preview.
        this.mergerPathBean = mergerPathBean;
        invalidate();
    }

    @Override
    public void mergerFinish() {
        // Runs only when at least one group exists, flattening singles plus one XOR-folded path
        // per group into scatterPaths. Four cells grouped as {a, b}, c and d leave 3 paths, so
        // "design_merger_part" is posted; a single remaining path posts "design_merger_all".
        if (mergerPathBean != null && mergerPathBean.mergerPaths.size() != 0) {
            getCleanPaths();
            scatterPaths.paths.addAll(mergerPathBean.paths);
            for (List<SaveAblePath> paths : mergerPathBean.mergerPaths) {
                int len, i;
                len = paths.size();
                SaveAblePath temp = new SaveAblePath();
                for (i = 0; i < len; i++) {
                    temp.op(paths.get(i), Path.Op.XOR);
                }
                scatterPaths.paths.add(temp);
            }
            if (scatterPaths.paths.size() == 1) {
                EventBus.getDefault().post("design_merger_all");
            } else {
                EventBus.getDefault().post("design_merger_part");
            }
        }
    }

    @Override
    public void mergerCancel() {
        // Dropping the preview makes drawPaths fall back to the scatter outlines.
        mergerPathBean = null;
        invalidate();
    }

    @Override
    public void mergerCtrlZ(MergerPathBean mergerPathBean) {
        // Ignores the passed bean and, like mergerCancel, clears the preview.
        this.mergerPathBean = null;
        invalidate();
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public DesignListener.Original getOriginal() {
        return original;
    }

    public void setOriginal(DesignListener.Original original) {
        this.original = original;
    }

    public MergerPathBean getScatterPaths() {
        return scatterPaths;
    }

    public void setDragResponseMS(long dragResponseMS) {
        // Takes effect from the next ACTION_DOWN, which schedules the long-press task with this
        // delay.
        this.dragResponseMS = dragResponseMS;
    }

    public Bitmap getBitmapByPath(Path path) {
        // Returns null when no bitmap is loaded.
        if (targetBitmap != null) {
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            Bitmap targetBitmapCopy = targetBitmap.copy(targetBitmap.getConfig(), true);
            RectF rectF = PathUtils.getPathRectF(path);
            // One extra pixel per side keeps a fractional bound from losing its last column; a
            // width of 99.6 gives 100 px.
            Bitmap resultBitmap = Bitmap.createBitmap((int) rectF.width() + 1, (int) rectF.height() + 1, Bitmap.Config.ARGB_8888);
            //画模型
            Canvas pathCanvas = new Canvas(resultBitmap);
            Path pathCopy = new Path(path);
            pathCopy.offset(-rectF.left, -rectF.top);
            // The filled path marks the pixels to keep; SRC_IN then draws the bitmap only where
            // those pixels are opaque, giving a cut-out.
            pathCanvas.drawPath(pathCopy, mPaint);
            //画图片
            int sl = (int) rectF.left;
            int st = (int) rectF.top;
            int sr = (int) (sl + rectF.width());
            int sb = (int) (st + rectF.height());
            Rect src = new Rect(sl, st, sr, sb);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            pathCanvas.drawBitmap(targetBitmapCopy, src, new RectF(0, 0, rectF.width(), rectF.height()), mPaint);
            return resultBitmap;
        }
        return null;
    }

    public void recycleBitmap(Bitmap b) {
        try {
            // Null or already recycled bitmaps are ignored; System.gc only asks for a collection.
            if (b != null && !b.isRecycled()) {
                b.recycle();
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public RectF getTagRect() {
        return positionModel.getOriginalCenterRect();
    }


    /**
     * Receives the path of a region the user tapped.
     */
    public interface Listener {
        void onClickBitmap(SaveAblePath path);
    }

    public PositionListener getPositionListener() {
        return positionListener;
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLatticeChange(PositionModel position) {
        cleanPaths();
        if (positionModel != null) {
            if (Arrays.equals(positionModel.getPosition(), position.getPosition())) {
                return;
            }
        }
        updateSource = true;
        recycleBitmap(targetBitmap);
        targetBitmap = null;
        positionModel = position;
        invalidate();
    }

    /**
     * Notified whenever drawSource or updatePosition creates a new model.
     */
    public interface PositionListener {
        void onPositionChange(PositionModel positionModel);
    }


}
