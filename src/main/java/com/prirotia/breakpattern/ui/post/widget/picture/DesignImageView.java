/*
 * Shows and edits a cover picture that lives in the shared DesignHelper's targetBitmap, drawn into
 * the current position model's original center rect. When no bitmap exists, drawSource either
 * builds a default drawable or starts a Glide load, and the load result is kept only if it still
 * matches the source, lattice and angle it was asked for. The updateSource, updateImage and
 * mergerPathBean flags decide what each onDraw pass paints: the whole cover with hidden cells
 * cleared, a patch pasted into the cover, and cut outlines in design states 1 or 2. Touches pick a
 * cut path and report a short tap through Listener. EventBus events, registered only while
 * attached, drive lattice changes, new sources, rotation, mirroring and the switch between
 * scattering and merging, and merge windows report back through MergeWindow.Listener.
 */
package com.prirotia.breakpattern.ui.post.widget.picture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.post.AdjustBean;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.ui.post.cover.event.UpdateCoverEvent;
import com.prirotia.breakpattern.utils.PathUtils;
import com.prirotia.breakpattern.widget.post.listener.DesignListener;
import com.prirotia.breakpattern.widget.post.model.DesignState;
import com.prirotia.breakpattern.widget.post.model.MergerPathBean;
import com.prirotia.breakpattern.widget.post.model.PositionModel;
import com.prirotia.breakpattern.window.HintWindow;
import com.prirotia.breakpattern.window.MergeWindow;
import com.prirotia.breakpattern.window.model.HintModel;
import com.prirotia.breakpattern.window.model.SimpHintBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.BitmapUtils;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.widget.path.SaveAblePath;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DesignImageView extends View implements MergeWindow.Listener {


    /**
     * Refilled in onAttachedToWindow if null; every method reaches targetBitmap, the position
     * model, angle, scales and design state through this shared helper.
     */
    private DesignHelper designHelper;
    protected Paint bitPaint;
    protected Paint compoundPaint;
    protected Listener listener;
    protected DesignListener.Original original;

    protected Paint pathPaint;

    /**
     * Width of one grid column, recomputed on every draw as a third of the view width, so a 900 px
     * view gives 300.
     */
    protected float gridUnit = 1;

    /**
     * False after a load failed, which makes drawSource show a toast instead of requesting the
     * same source again; setSource sets it back to true.
     */
    protected boolean result = true;

    /**
     * Value 3 selects the voice default cover, both as the empty-source fallback and as the Glide
     * error image.
     */
    protected int articleType = 0;
    /**
     * When set, the next onDraw pastes updateBitmap into the cover at updatePath's bounds instead
     * of drawing the source; onDraw clears it afterwards.
     */
    protected boolean updateImage = false;
    protected Bitmap updateBitmap;
    protected android.graphics.Path updatePath;
    private String source;

    //记录当前被操作的路径
    protected SaveAblePath currPath;
    /**
     * Bounds of currPath, taken at ACTION_DOWN.
     */
    protected RectF currRectF;

    //散落的裁剪路径
    protected MergerPathBean scatterPaths;
    //临时合并的所有元素的集合
    protected MergerPathBean mergerPathBean;
    ViewConfiguration viewConfiguration;

    /**
     * Difference between raw screen and view-local coordinates at the last press.
     */
    private int mOffset2Top, mOffset2Left;
    private int mStatusHeight;

    private int mLastX, mLastY;
    private int mDownX, mDownY;
    private long mDownTime;

    /**
     * 长按响应时间，默认1秒
     */
    private long dragResponseMS = 1000;


    /**
     * View-sized mask made by createMask1; invalidate recycles it, so it lasts only until the next
     * redraw request.
     */
    private Bitmap mMaskBitmap;

    //图像格子锁定状态
    private boolean imageLock = false;

    /**
     * XOR with an opaque white mask over opaque cover pixels leaves alpha zero, so the masked
     * cells become transparent; static, so every instance shares it.
     */
    private static Xfermode sXfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
    protected PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * Forces drawSource to reapply the hidden-cell mask and pass the bitmap to original; onDraw
     * clears it after a source pass.
     */
    protected boolean updateSource = true;

    protected PositionListener positionListener;
    private Handler mHandler = new Handler();
    /**
     * Posted at ACTION_DOWN after dragResponseMS and removed on a move off the path or on release.
     */
    private Runnable mLongClickRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    public DesignImageView(Context context) {
        this(context, null);
    }

    public DesignImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesignImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Paints and the status bar height are set up here, before the view is attached or drawn.
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(designHelper == null) {
            designHelper = DesignHelper.getInstance();
        }
        // Paired with unregister in onDetachedFromWindow; the sticky cover event can arrive during
        // this call.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化画笔等
     */
    private void init() {
        designHelper = DesignHelper.getInstance();
        viewConfiguration = ViewConfiguration.get(getContext());
        setClickable(true);
        bitPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        bitPaint.setAntiAlias(true);

        compoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        compoundPaint.setAntiAlias(true);
        // Drawing the white mask with this paint clears the matching cover pixels rather than
        // painting white.
        compoundPaint.setXfermode(sXfermode);

        mStatusHeight = ConvertUtils.getStatusBarHeight(getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        gridUnit = (float) getWidth() / 3;
        // Any exception thrown while drawing, such as from a recycled bitmap, is printed and the
        // frame is left as drawn so far.
        try {
            //刷新部分替换图片区域
            if (updateImage && designHelper.targetBitmap != null && !designHelper.targetBitmap.isRecycled()) {
                drawUpdate(canvas);
                Debuger.printfError("drawUpdate");
                updateImage = false;
            } else {
                drawSource(canvas);
                Debuger.printfError("drawSource");
                updateSource = false;
            }
            //特定设计状态下绘制裁剪线
            if (designHelper.getDesignState() == 1 || designHelper.getDesignState() == 2) {
                // Outlines are drawn after the picture so they sit on top of it.
                drawPaths(canvas);
                Debuger.printfError("drawPaths");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void drawUpdate(Canvas canvas) {
        // Without a selected path nothing is drawn this frame, and onDraw still clears
        // updateImage.
        if (currPath == null) return;
        Canvas canvas1=new Canvas(designHelper.targetBitmap);
        RectF rectF =new RectF();
        updatePath.computeBounds(rectF,true);
        // Path bounds are in view coordinates; subtracting the move point turns them into bitmap
        // coordinates, so a left of 350 with move x 50 becomes 300.
        PointF pointF= designHelper.getCurrPositionModel().getMovePoint();
        rectF.top-=pointF.y;
        rectF.bottom-=pointF.y;
        rectF.left-=pointF.x;
        rectF.right-=pointF.x;
        // The patch is written into the shared bitmap itself, so it stays after the redraw and
        // appears in saveCover and getTargetBitmapCopy.
        canvas1.drawBitmap(updateBitmap,null,rectF,bitPaint);
        RectF rectF1 = designHelper.getCurrPositionModel().getOriginalCenterRect();
        canvas.drawBitmap(designHelper.targetBitmap,null, rectF1,bitPaint);
    }

    protected void drawPaths(Canvas canvas) {
        if (scatterPaths == null) return;
        // Built lazily on the first outline pass: a white stroke, 4 px after ConvertUtils.px2auto.
        if (pathPaint == null) {
            pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            pathPaint.setStyle(Paint.Style.STROKE);
            pathPaint.setAntiAlias(true);
            pathPaint.setColor(getResources().getColor(R.color.white));
            pathPaint.setStrokeWidth(ConvertUtils.px2auto(4f));
        }


        if (mergerPathBean != null) {
            // During a merge preview each group is combined with XOR into one region, so two
            // adjacent cell squares give one rectangle outline with no shared edge.
            if (mergerPathBean.mergerPaths.size() != 0) {
                for (List<SaveAblePath> ps : mergerPathBean.mergerPaths) {
                    int size = ps.size();
                    android.graphics.Path mPath = new android.graphics.Path();
                    for (int i = 0; i < size; i++) {
                        mPath.op(ps.get(i), android.graphics.Path.Op.XOR);
                    }
                    canvas.drawPath(mPath, pathPaint);
                }
            }

            // Paths not yet in any group are drawn one by one.
            if (mergerPathBean.paths.size() != 0) {
                for (android.graphics.Path path : mergerPathBean.paths) {
                    canvas.drawPath(path, pathPaint);
                }
            }

        } else {
            // With no merge in progress, each scattered cell outline is drawn on its own.
            for (android.graphics.Path path : scatterPaths.paths) {
                canvas.drawPath(path, pathPaint);
            }
        }
    }

    protected void drawSource(Canvas canvas) {
        RectF rectF = designHelper.getCurrPositionModel().getOriginalCenterRect();
        if (designHelper.targetBitmap == null || designHelper.targetBitmap.isRecycled()) {
            // An empty source gets the default drawable scaled to the target rect, and
            // updateSource is set so the mask step below still runs.
            if (TextUtils.isEmpty(source)) {
                designHelper.targetBitmap = BitmapUtils.drawableToBitmap
                        (getResources(), articleType == 3 ? R.drawable.default_cover_voice: R.drawable.default_cover,
                                rectF.width(), rectF.height());
                designHelper.targetBitmap.setHasAlpha(true);
                updateSource = true;
            } else {
                // Returns without drawing; the load callback invalidates later. A redraw before it
                // finishes issues another request, and isCurrent keeps only the first result that
                // arrives.
                if (result)
                    requestSource(rectF);
                else
                    ToastUtils.showShortToastSafe("图片加载失败请尝试更换一张图片");
                return;

            }
        }
        if (updateSource) {

            // Hidden cells are cleared from the bitmap inside a layer; the result is written back
            // into targetBitmap, so it lasts beyond this frame.
            if (designHelper.getCurrPositionModel().getGoneRect().size() != 0) {
                int saveLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                mMaskBitmap = createMask1(designHelper.getCurrPositionModel().getGoneRect());
                Canvas dstCanvas = new Canvas(designHelper.targetBitmap);
                dstCanvas.drawBitmap(mMaskBitmap, 0, 0, compoundPaint);
                // Drawing without a transfer mode makes the cleared cells show as transparent in
                // the view.
                bitPaint.setXfermode(null);
                canvas.drawBitmap(designHelper.targetBitmap, null, rectF, bitPaint);
                canvas.restoreToCount(saveLayer);
            } else {
                canvas.drawBitmap(designHelper.targetBitmap, null, rectF, bitPaint);
            }
            if (original != null) {
                // Gets the bitmap after hidden cells are cleared, and only on passes where
                // updateSource was set.
                original.setBackImage(designHelper.targetBitmap);
            }

        } else {
            // Steady state: draw the existing bitmap unchanged.
            canvas.drawBitmap(designHelper.targetBitmap, null, rectF, bitPaint);
        }
    }

    /**
     * Returns a view-sized bitmap, opaque white inside the given rects and transparent elsewhere;
     * an empty list gives a fully transparent mask.
     */
    public Bitmap createMask1(List<RectF> rects) {
        Bitmap mask =
                Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        for (RectF rect : rects) {
            maskCanvas.drawRect(rect, paint);
        }
        return mask;
    }

    @Override
    public void invalidate() {
        // Each redraw request frees the previous mask, so drawSource builds a fresh one whenever
        // it needs it.
        recycleBitmap(mMaskBitmap);
        mMaskBitmap = null;
        super.invalidate();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    public void requestSource(final RectF rectF) {
        // A null source is turned into an empty string before it is loaded and compared in
        // isCurrent.
        if (source == null) source = "";
        int error = articleType == 3 ? R.drawable.default_cover_voice : R.drawable.default_cover;
        // No load is started for a finishing activity.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        // Source, position model and angle are captured now so isCurrent can reject a result that
        // arrives after any of them changed.
        final String requested = source;
        final PositionModel requestedModel = designHelper.getCurrPositionModel();
        final int requestedAngle = designHelper.getCoverAngle();
        GlideApp.with(this.getContext())
                .asBitmap()
                .load(source)
                .error(error)
                .apply(new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override((int)rectF.width(),(int)rectF.height())
                        .transform(new CenterCrop()))
                .rotate(designHelper.getCoverAngle(), ImageView.ScaleType.CENTER_CROP)
                .into(new SimpleTarget<Bitmap>((int)rectF.width(),(int)rectF.height()) {
                    // A result counts only while the source, lattice and angle it was requested
                    // for are still current and no other request has filled targetBitmap yet.
                    private boolean isCurrent() {
                        return requested.equals(source) && requestedModel == designHelper.getCurrPositionModel()
                                && requestedAngle == designHelper.getCoverAngle()
                                && (designHelper.targetBitmap == null || designHelper.targetBitmap.isRecycled());
                    }

                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        // Posted so the checks and assignment run later from the view's message
                        // queue.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isCurrent()) return;
                                result = resource != null;
                                if(resource != null) {
                                    // A mutable ARGB_8888 copy is needed because the mask, patch
                                    // and merge steps draw into targetBitmap through a Canvas.
                                    designHelper.targetBitmap = resource.copy(Bitmap.Config.ARGB_8888,true);
                                    designHelper.targetBitmap.setHasAlpha(true);
                                    // Stored x and y scales are applied to the fresh bitmap, where
                                    // a value of -1 flips that axis.
                                    if (designHelper.getxScale() != 1 || designHelper.getyScale() != 1) {
                                        Matrix matrix = new Matrix();
                                        matrix.setScale(designHelper.getxScale(), designHelper.getyScale());
                                        designHelper.targetBitmap = Bitmap.createBitmap(designHelper.targetBitmap,
                                                0, 0, designHelper.targetBitmap.getWidth(), designHelper.targetBitmap.getHeight(), matrix,
                                                true);
                                    }
                                }
                                // Set even for a null resource, in which case targetBitmap stays
                                // empty and result is false.
                                updateSource=true;
                                invalidate();
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A stale failure is ignored; a current one blocks further automatic
                        // requests for this source.
                        if (isCurrent()) {
                            result = false;
                            invalidate();
                        }
                    }
                });


    }

    //设置封面图片来源
    public void setSource(String source) {
        updateSource = true;
        // Old bitmap is freed before the source changes, so the next draw goes through
        // requestSource or the default drawable.
        recycleBitmap(designHelper.targetBitmap);
        designHelper.targetBitmap = null;
        result = true;
        this.source = source;
        invalidate();
    }

    public void updateImageByPath(String path, SaveAblePath path1)
    {
        // Locks the lattice so a later lattice change keeps the patched bitmap instead of dropping
        // it.
        updateLockLattice(true);
        // Decoded into a mutable ARGB_8888 copy and drawn during the next onDraw through
        // drawUpdate.
        updateBitmap= BitmapFactory.decodeFile(path).copy(Bitmap.Config.ARGB_8888,true);
        updateBitmap.setHasAlpha(true);
        updatePath = path1;
        updateImage=true;


        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Selection resets at each press, so a press that hits no path leaves currPath
                // null and no click can follow.
                currPath = null;
                mDownX = mLastX = (int) event.getX();
                mDownY = mLastY = (int) event.getY();

                mDownTime = System.currentTimeMillis();
                mOffset2Top = (int) (event.getRawY() - mLastY);
                mOffset2Left = (int) (event.getRawX() - mLastX);
                // With scattered cells, hit testing runs over scatterPaths; in the full state only
                // the position model's visible path can be chosen.
                if(!DesignState.isFullState()) {
                    SaveAblePath path = scatterPaths.isClick(event);
                    currPath = path;
                    currRectF = PathUtils.getPathRectF(path);

                }else {
                     if(designHelper.getCurrPositionModel().isOnClick(event)) {
                         currPath = designHelper.getCurrPositionModel().getVisiblePath();
                         currRectF = PathUtils.getPathRectF(currPath);
                     }
                 }
                // dragResponseMS defaults to 1000 ms.
                mHandler.postDelayed(mLongClickRunnable, dragResponseMS);
                break;
            case MotionEvent.ACTION_MOVE:

                mLastX = (int) event.getX();
                mLastY = (int) event.getY();
                if(currPath!=null){
                    // While the finger stays on the chosen path the event goes to the superclass
                    // early and the long-press stays pending.
                    if (PathUtils.onThePath(event,currPath)){
                        return super.onTouchEvent(event);
                    }
                }
                mHandler.removeCallbacks(mLongClickRunnable);

                break;

            case MotionEvent.ACTION_UP:
                mHandler.removeCallbacks(mLongClickRunnable);
                if (currPath != null) {
                    // A tap needs release on the same path within 500 ms and under 10 px of travel
                    // on each axis: down at (100,100) and up at (105,108) after 300 ms counts as a
                    // click.
                    if (PathUtils.onThePath(event, currPath) && System.currentTimeMillis() - mDownTime <500 && Math.abs(mDownX - event.getX()) < 10 &&
                            Math.abs(mDownY - event.getY()) < 10) {
                        onClick(currPath);
                    }
                }

                break;
        }

        return super.onTouchEvent(event);
    }


    /**
     * Ignores a null path or an unset listener.
     */
    public void onClick(SaveAblePath path) {
        if (path != null && listener != null) {
            listener.onClickBitmap(path);
        }
    }

    /**
     * Enters design state 1, turns each visible center rect into its own counter-clockwise path
     * and drops any merge preview, so every visible cell becomes selectable on its own.
     */
    public void scatter() {
        designHelper.updateScatter(1);
        getCleanPaths();
        mergerPathBean = null;
        for (RectF rectF : designHelper.getCurrPositionModel().getVisibleCenterRect()) {
            SaveAblePath path = new SaveAblePath();
            path.addRect(rectF, Path.Direction.CCW);
            scatterPaths.paths.add(path);
        }
        invalidate();
    }

    /**
     * Empties only the list of scattered paths and does nothing if none exist yet.
     */
    public void cleanPaths() {
        if (scatterPaths != null) scatterPaths.paths.clear();
    }
    /**
     * Makes sure scatterPaths exists before clearing it, so callers can add to it right away.
     */
    public void getCleanPaths() {
        if (scatterPaths == null) scatterPaths = new MergerPathBean();
        scatterPaths.clear();
    }

    /**
     * Returns null when no cover bitmap exists; otherwise writes it under /cover with a
     * millisecond timestamp name and returns a LocalMedia holding its size.
     */
    public LocalMedia saveCover()
    {
        if(designHelper.targetBitmap==null) return null;
        String path=FileUtils.saveBitmap(getContext(), designHelper.targetBitmap,"/cover",System.currentTimeMillis()+"_封面");
        LocalMedia localMedia=new LocalMedia(path);
        localMedia.setHeight(designHelper.targetBitmap.getHeight());
        localMedia.setWidth(designHelper.targetBitmap.getWidth());
        return localMedia;
    }

    //返回封面副本
    public Bitmap getTargetBitmapCopy()
    {
        // Mutable copy that the caller owns, so drawing on it leaves the shared cover unchanged.
        return designHelper.targetBitmap.copy(designHelper.targetBitmap.getConfig(),true);
    }

    public Matrix getCoverMatrix()
    {
        return designHelper.getCurrPositionModel().getMatrix();
    }

    //获取并集形状id
    public String getShapeId()
    {
        return designHelper.getCurrPositionModel().getShapeId();
    }

    public int[] getPosition()
    {
        return designHelper.getCurrPositionModel().getPosition();
    }

    public PositionModel getPositionModel()
    {
        return designHelper.getCurrPositionModel();
    }

    /**
     * Reads back the Bundle layout written by onSaveInstanceState; the "super" and "source" keys
     * must match on both sides.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        Parcelable superData = bundle.getParcelable("super");
        super.onRestoreInstanceState(superData);
        source = bundle.getString("source");
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superData = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("super", superData);
        bundle.putString("source", source);
        return bundle;
    }


    @Override
    public void partMerger(MergerPathBean mergerPathBean) {
        // Live preview from the merge window; drawPaths shows it until finish, cancel or undo.
        this.mergerPathBean = mergerPathBean;
        invalidate();
    }

    @Override
    public void mergerFinish() {
        // Nothing is rebuilt unless at least one group was formed.
        if (mergerPathBean == null || mergerPathBean.mergerPaths.size() == 0) {
            return;
        }

        getCleanPaths();
        // Loose paths are kept as they are, and each group becomes one XOR-combined path.
        scatterPaths.paths.addAll(mergerPathBean.paths);
        SaveAblePath mPath;
        for (List<SaveAblePath> ps : mergerPathBean.mergerPaths) {
            int size = ps.size();
            mPath = new SaveAblePath();
            for (int i = 0; i < size; i++) {
                mPath.op(ps.get(i), android.graphics.Path.Op.XOR);
            }

            scatterPaths.paths.add(mPath);
        }

        // One remaining path means everything was merged, so state 0; with nine cells, a group of
        // four and five loose paths gives six paths and state 2.
        if (scatterPaths.paths.size() == 1) {
            designHelper.updateScatter(0);
            invalidate();
            return;
        }
        designHelper.updateScatter(2);
        invalidate();
    }

    @Override
    public void mergerCancel() {
        mergerPathBean = null;
        invalidate();
    }

    @Override
    public void mergerCtrlZ(MergerPathBean mergerPathBean) {
        // Undo ignores the passed bean and drops the preview completely.
        this.mergerPathBean = null;
        invalidate();
    }

    public interface Listener {
        void onClickBitmap(SaveAblePath path);

        /**
         * Used to size the merge window so it leaves room for the bottom panel.
         */
        int getDesignBottomHeight();
    }

    public interface PositionListener {
        void onPositionChange(PositionModel positionModel);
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

    /**
     * 设置长按响应时间
     *
     * @param ms 毫秒
     */
    public void setDragResponseMS(long ms) {
        dragResponseMS = ms;
    }

    public Bitmap getBitmapByPath(android.graphics.Path path) {
        if (designHelper.targetBitmap != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Bitmap bitmap = designHelper.targetBitmap.copy(designHelper.targetBitmap.getConfig(), true);
            RectF pathRectF = PathUtils.getPathRectF(path);
            // One pixel is added to each side because the cast truncates: a bounds width of 300.5
            // gives a 301 px wide bitmap.
            Bitmap sub = Bitmap.createBitmap((int) pathRectF.width() + 1, (int) pathRectF.height() + 1, Bitmap.Config.ARGB_8888);
            Canvas subCanvas = new Canvas(sub);
            android.graphics.Path transfer = new android.graphics.Path(path);
            transfer.offset(-pathRectF.left, -pathRectF.top);
            // The path, moved to the origin, is drawn first as an opaque shape that marks which
            // pixels to keep.
            subCanvas.drawPath(transfer, paint);
            /**
             * 源图像中路径所在的矩形范围
             */
            int left = (int) pathRectF.left, top = (int) pathRectF.top,
                    right = (int) (left + pathRectF.width()), bottom = (int) (top + pathRectF.height());
            Rect rect = new Rect(left, top, right, bottom);
            // SRC_IN keeps the cover pixels only where the shape was drawn, so the result is the
            // path-shaped cut with transparency outside it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//设置合成模式
            subCanvas.drawBitmap(bitmap, rect, new RectF(0, 0, pathRectF.width(), pathRectF.height()), paint);
            return sub;
        }
        return null;
    }

    public void recycleBitmap(Bitmap b) {
        // Null or already-recycled bitmaps are ignored, and any exception is printed instead of
        // thrown.
        try {
            if (b != null && !b.isRecycled()) {
                b.recycle();
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RectF getTagRect()
    {
        return designHelper.getCurrPositionModel().getOriginalCenterRect();
    }


    public PositionListener getPositionListener() {
        return positionListener;
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void updateLockLattice(boolean lock)
    {
        imageLock = lock;
        DesignHelper.getInstance().setImageLatticeLock(lock);
    }

    /**
     * Sets the local lock and the helper's lock separately; onLatticeChange passes false to clear
     * the helper's flag while keeping its own.
     */
    public void updateLockLattice(boolean lock,boolean change)
    {
        imageLock = lock;
        DesignHelper.getInstance().setImageLatticeLock(change);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLatticeChange(PositionModel event)
    {
            updateLockLattice(imageLock,false);

            // Cut paths belong to the old lattice, so they are cleared and the source is redrawn.
            cleanPaths();
            updateSource = true;

            // While unlocked, the bitmap is dropped so it is loaded again for the new lattice; a
            // locked image keeps its pixels, patches included.
            if (!imageLock) {
                recycleBitmap(designHelper.targetBitmap);
                designHelper.targetBitmap = null;
            }
            invalidate();

    }

    /**
     * Sticky, so an event posted before this view registered is still delivered when it attaches;
     * only events flagged all change the source.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCoverResoureChange(UpdateCoverEvent event) {
        if (event.all) setSource(event.url);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdjust(AdjustBean adjustBean) {
        switch (adjustBean.getId()) {
            case 1:
                if (imageLock) {
                    // With the lattice locked the existing pixels are rotated in place, by 180
                    // degrees when the helper rejects a locked rotation and by 90 otherwise, and
                    // the angle is recorded to match.
                    if (!designHelper.canRotateByLock()) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(180f);
                        designHelper.targetBitmap = Bitmap.createBitmap(designHelper.targetBitmap, 0, 0, designHelper.targetBitmap.getWidth()
                                , designHelper.targetBitmap.getHeight(), matrix, true);
                        updateSource = true;
                        designHelper.updateCoverAngle(180);
                        invalidate();
                    } else {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(90f);
                        designHelper.targetBitmap = Bitmap.createBitmap(designHelper.targetBitmap, 0, 0, designHelper.targetBitmap.getWidth()
                                , designHelper.targetBitmap.getHeight(), matrix, true);
                        updateSource = true;
                        designHelper.updateCoverAngle(90);
                        invalidate();
                    }

                } else {
                    // Unlocked: only the angle is recorded and the bitmap dropped, so
                    // requestSource reloads it with the new rotation.
                    designHelper.updateCoverAngle(90);
                    updateSource = true;
                    recycleBitmap(designHelper.targetBitmap);
                    designHelper.targetBitmap = null;
                    invalidate();
                }
                break;
            case 2:
                //水平镜像
                Matrix matrix = new Matrix();
                // Mirrors the current pixels, and the helper records the flip.
                matrix.setScale(-1, 1);
                designHelper.targetBitmap = Bitmap.createBitmap(designHelper.targetBitmap, 0, 0, designHelper.targetBitmap.getWidth()
                        , designHelper.targetBitmap.getHeight(), matrix, true);
                designHelper.levelMirror();
                invalidate();
                break;
            case 3:
                //垂直镜像
                Matrix matrix1 = new Matrix();
                // Vertical flip of the current pixels, recorded in the helper the same way.
                matrix1.setScale(1, -1);

                designHelper.targetBitmap = Bitmap.createBitmap(designHelper.targetBitmap, 0, 0, designHelper.targetBitmap.getWidth()
                        , designHelper.targetBitmap.getHeight(), matrix1, true);
                designHelper.verticalMirror();
                invalidate();
                break;
            case 4:
                // Toggles by design state: from 0 or 2 it scatters into cells, otherwise it offers
                // the merge choices.
                if((designHelper.getDesignState() == 0
                        || designHelper.getDesignState() == 2)) {
                    scatter();
                }else {
                    merger();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Position 0 merges everything at once by returning to state 0; position 1 opens MergeWindow
     * at this view's screen position with the current scatter paths and this view as its listener.
     */
    public void merger() {
        final HintWindow hintWindow = new HintWindow(getContext());
        hintWindow.addHint(new SimpHintBean("全部合并"))
                .addHint(new SimpHintBean("选择合并"))
                .setListener(new HintWindow.Listener() {
                    @Override
                    public void onItemClick(HintWindow hintWindow, View view, int position, HintModel hintModel) {
                        hintWindow.dismiss();
                        if (position == 0) {

                            designHelper.updateScatter(0);
                            invalidate();
                        } else {
                            int[] pos = new int[2];
                            DesignImageView.this.getLocationOnScreen(pos);
                            // Needs a listener to be set and the context to be a BkBaseActivity,
                            // because of the cast used to show the window.
                            MergeWindow.newInstance(pos, getWidth(), getHeight(), listener.getDesignBottomHeight())
                                    .setScatterPaths(getScatterPaths())
                                    .setMergerListener(DesignImageView.this)
                                    .show(((BkBaseActivity) getContext()).getSupportFragmentManager(), "merge");
                        }
                    }
                }).show();
    }
}
