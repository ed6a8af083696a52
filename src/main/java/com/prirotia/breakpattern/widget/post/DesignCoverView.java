/*
 * Hosts the cover-design editor. It holds a blurred backdrop, the carrier view with the cover and
 * its lattice pieces, a sticker layer, an overlay, and scatter, merge, rotate and delete buttons
 * whose availability follows a shared DesignState. Button clicks, lattice changes, gallery or crop
 * results and EventBus string actions all end in updateDesignState or setDesignImage, and a new
 * image goes to the whole cover or to one piece depending on the state value. The view must be
 * attached before use, because attaching creates the DesignState and registers for EventBus
 * events, and detaching undoes both. save() flattens cover, stickers and overlay into one saved
 * bitmap.
 */
package com.prirotia.breakpattern.widget.post;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.post.EffectBean;
import com.prirotia.breakpattern.entity.post.FrameBean;
import com.prirotia.breakpattern.entity.post.LatticePositionEntity;
import com.prirotia.breakpattern.entity.post.StickerBean;
import com.prirotia.breakpattern.ui.post.listener.DesignChangeListener;
import com.prirotia.breakpattern.ui.post.widget.EffectView;
import com.prirotia.breakpattern.ui.post.widget.FrameView;
import com.prirotia.breakpattern.ui.post.widget.OverlayView;
import com.prirotia.breakpattern.ui.post.widget.StickerLibraryView;
import com.prirotia.breakpattern.utils.Matrix3;
import com.prirotia.breakpattern.widget.post.model.DesignState;
import com.prirotia.breakpattern.widget.post.model.PositionModel;
import com.prirotia.breakpattern.widget.sticker.StickerContainer;
import com.prirotia.breakpattern.widget.sticker.StickerItem2;
import com.prirotia.breakpattern.widget.sticker.StickerView2;
import com.prirotia.breakpattern.widget.sticker.TextStickerItem;
import com.prirotia.breakpattern.window.HintWindow;
import com.prirotia.breakpattern.window.PostTextWindow;
import com.prirotia.breakpattern.window.VideoCutImageWindow;
import com.prirotia.breakpattern.window.model.HintModel;
import com.prirotia.breakpattern.window.model.SimpHintBean;
import com.prirotia.breakpattern.window.model.TextColorBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.common.glide.GlideUtils;
import com.prirotia.module_lib.simple.SimpleTextWatcher;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.ratio.RatioImageView;
import com.renrafen.selector.PictureSelector;
import com.renrafen.selector.SelectorCallback;
import com.renrafen.selector.config.PictureMimeType;
import com.renrafen.selector.crop.bean.CropBean;
import com.renrafen.selector.crop.bean.CropEvent;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.widget.path.SaveAblePath;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DesignCoverView extends FrameLayout implements View.OnClickListener, DesignChangeListener,
        DesignCarrierView.Listener, PostTextWindow.Listener,
        StickerLibraryView.Listener, StickerView2.Listener, FrameView.Listener, EffectView.Listener {

    protected RatioImageView mFloor;
    protected ImageView mScatter;
    protected ImageView mMerge;
    protected ImageView mDelete;
    protected ImageView mRotate;
    protected DesignCarrierView mDesignCarrierView;
    protected DesignOriginalView mOriginalView;
    protected EditText mEditText;
    protected RelativeLayout designActionLayout;
    protected DesignState designState;
    protected StickerView2 mStickerView;
    protected OverlayView overlayView;
    protected LocalMedia videoInfo;
    protected int type;
    /**
     * Tags crop requests handed to VideoCutImageWindow; onCroped ignores any CropEvent whose key
     * differs.
     */
    protected final String selectKey = "DesignCoverView";
    /**
     * Notified when the scatter button or the action layout is clicked.
     */
    public interface Listener {
        void onActionClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with unregister in onDetachedFromWindow; onCroped and onEventMainThread only
        // receive events between the two calls.
        EventBus.getDefault().register(this);
        // designState is null until this runs, so the rotate click, gallery results and onCroped
        // all need the view attached first; the carrier is given this same object, so state
        // written here is seen there too.
        designState = DesignState.getNewInstance();
        mDesignCarrierView.setDesignState(designState);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistered before DesignState.release() so no event handler runs against the released
        // state.
        EventBus.getDefault().unregister(this);
        DesignState.release();
    }

    protected Listener listener;

    public DesignCoverView(@NonNull Context context) {
        this(context, null);
    }

    public DesignCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesignCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this FrameLayout itself, which is why initView can find the
        // children with findViewById.
        LayoutInflater.from(getContext()).inflate(R.layout.view_design_cover, this);
        initView();
    }

    private void initView() {
        mDesignCarrierView = findViewById(R.id.mDesignCarrierView);
        mOriginalView = findViewById(R.id.mOriginalView);

        mScatter = findViewById(R.id.mScatter);
        mMerge = findViewById(R.id.mMerge);
        mDelete = findViewById(R.id.mDelete);
        mRotate = findViewById(R.id.mRotate);
        mFloor = findViewById(R.id.mFloor);
        mEditText = findViewById(R.id.mEditText);
        mStickerView = findViewById(R.id.mStickerView);
        overlayView = findViewById(R.id.mOverlayView);
        mEditText.setVisibility(GONE);
        designActionLayout = findViewById(R.id.designActionLayout);

        designActionLayout.setOnClickListener(this);
        mDesignCarrierView.setListener(this);
        mScatter.setOnClickListener(this);
        mMerge.setOnClickListener(this);
        mRotate.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mStickerView.setListener(this);
        // overlayView is registered as the carrier's position listener, so lattice position
        // updates reach the overlay as well.
        mDesignCarrierView.setPositionListener(overlayView);

        // All three start disabled; onLatticeChange later enables scatter and rotate from the
        // chosen lattice, and updateDesignState enables merge.
        setCanScatter(false);
        setCanMerge(false);
        setCanRotate(false);
        mDesignCarrierView.setOriginal(mOriginalView);

        mEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String result = s.toString().trim();
            }
        });
    }

    //设置封面
    public void setDesignImage(String path) {
        // The carrier receives the path even when it is null or empty, so clearing the cover
        // reaches it too.
        mDesignCarrierView.setSource(path);
        // A null or empty path, as sent by the delete button, shows the blurred default cover and
        // disables delete; any other path is blurred into the backdrop and enables delete.
        if (TextUtils.isEmpty(path)) {
            Glide.with(getContext())
                    .asBitmap()
                    .load(R.drawable.default_cover)
                    .apply(GlideUtils.getBlurOptions(getContext()))
                    .into(mFloor);
            setCanDelete(false);
        } else {
            setCanDelete(true);
            Glide.with(getContext())
                    .asBitmap()
                    .load(path)
                    .apply(GlideUtils.getBlurOptions(getContext()))
                    .into(mFloor);
        }
    }

    public LocalMedia getSaveCover() {
        return mDesignCarrierView.saveCover();
    }

    public String getShapeId() {
        return mDesignCarrierView.getShapeId();
    }

    public int[] getPosition() {
        return mDesignCarrierView.getPosition();
    }

    public PositionModel getPositionModel() {
        return mDesignCarrierView.getPositionModel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mScatter:
                // Splits the cover into pieces; state 1 then shows the scattered icon, blocks
                // scatter, rotate and delete, and enables merge.
                mDesignCarrierView.scatter();
                updateDesignState(1);
                if (listener != null) {
                    listener.onActionClick();
                }
                break;
            case R.id.mMerge:
                merger();
                break;
            case R.id.mRotate:
                // Rotating swaps the lattice, so unless state is 0 it is refused with a toast
                // saying the template cannot be changed while scattered or merged.
                if (designState.state != 0) {
                    ToastUtils.showShortToastSafe("打散或者合并状态不能更换模版");
                } else {
                    // Applies the rotated variant of the current lattice through the normal
                    // lattice path; the button is only enabled once onLatticeChange saw a non-null
                    // getRotate(), so tempPosition is set by then.
                    onLatticeChange(tempPosition.getRotate());
                }
                break;
            case R.id.mDelete:
                // Resets to the default cover and disables delete.
                setDesignImage(null);
                break;
            case R.id.designActionLayout:
                if (listener != null) {
                    listener.onActionClick();
                }
                break;

        }
    }

    public void merger() {
        // Offers merge all and select merge; only the first item (pos 0) acts here, returning
        // straight to state 0.
        new HintWindow(getContext())
                .addHint(new SimpHintBean("全部合并"))
                .addHint(new SimpHintBean("选择合并"))
                .setListener(new HintWindow.Listener() {
                    @Override
                    public void onItemClick(HintWindow window, View v, int pos, HintModel data) {
                        window.dismiss();
                        if (pos == 0) {
                            updateDesignState(0);
                        }
                    }
                }).show();
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Last lattice accepted by onLatticeChange; the rotate button reads its rotated variant.
     */
    protected LatticePositionEntity tempPosition;

    @Override
    public boolean onLatticeChange(LatticePositionEntity position) {
        // While locking is true a lattice change is refused and reported as false; unLock clears
        // the flag.
        if (locking) return false;
        tempPosition = position;
        mDesignCarrierView.updatePosition(tempPosition);
        // Buttons follow the lattice: scatter if the entity allows it, rotate only if it has a
        // rotated variant.
        setCanScatter(tempPosition.isCanScatter());
        setCanRotate(tempPosition.getRotate() != null);
        return true;
    }

    boolean locking = false;

    @Override
    public void unLock() {
        locking = false;
    }

    @Override
    public void onClickBitmap(SaveAblePath path) {
        // For type 2, set through setType, the user may grab a frame from videoInfo or pick from
        // the gallery; every other type goes straight to the gallery.
        if (type == 2) {
            new HintWindow(getContext())
                    .addHint(new SimpHintBean("封面截取"))
                    .addHint(new SimpHintBean("从相册中选择"))
                    .setListener(new HintWindow.Listener() {
                        @Override
                        public void onItemClick(HintWindow window, View v, int pos, HintModel data) {
                            window.dismiss();
                            if (pos == 0) {
                                getImageByVideo(path);
                            } else {
                                goMultiImage(path);
                            }
                        }
                    }).show();
        } else {
            goMultiImage(path);
        }
    }

    public void getImageByVideo(SaveAblePath path){
        // The window gets selectKey so its crop result comes back through onCroped.
        new VideoCutImageWindow(getContext(),videoInfo,path,selectKey).show();
    }

    public void goMultiImage(SaveAblePath path) {
        // Single-selection image picker with camera, GIFs, 160x160 thumbnails and cropping tied to
        // the tapped piece's path.
        PictureSelector.create(getContext())
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(1)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(true)
                .glideOverride(160, 160)
                .isGif(true)
                .cropPath(path)
                .callback("", new SelectorCallback() {
                    @Override
                    public void result(String type, ArrayList<LocalMedia> result, boolean cancel) {
                        if (!cancel) {
                            if (result != null && !result.isEmpty()) {
                                // Only the first selected item is used, by its cropped path.
                                LocalMedia media = result.get(0);
                                // State 0 replaces the whole cover; states 1 and 2 (scattered or
                                // partly merged) replace only the piece at path; any other value
                                // replaces the cover and re-enables delete.
                                if (designState.state == 0) {
                                    //无状态，更换图片
                                    setDesignImage(media.getCutPath());
                                } else if(designState.state == 1){
                                    mDesignCarrierView.updateImageByPath(media.getCutPath(), path);
                                }else if(designState.state == 2){
                                    mDesignCarrierView.updateImageByPath(media.getCutPath(), path);
                                }else {
                                    setDesignImage(media.getCutPath());
                                    setCanDelete(true);
                                }
                            }
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCroped(CropEvent event) {
        // Events with another key belong to other crop requests and are ignored.
        if (selectKey.equals(event.key)) {
            CropBean bean = event.cropBean;
            // Same routing as gallery results, with saveOutPath as the new image and cropPath
            // locating the piece.
            if (designState.state == 0) {
                setDesignImage(bean.saveOutPath);
            } else if(designState.state == 1){
                mDesignCarrierView.updateImageByPath(bean.saveOutPath, bean.cropPath);
            }else if(designState.state == 2){
                mDesignCarrierView.updateImageByPath(bean.saveOutPath, bean.cropPath);
            }else {
                setDesignImage(bean.saveOutPath);
                setCanDelete(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String action) {
        // A partial merge keeps scatter and merge available and sets state 2, which
        // updateDesignState only stores; a full merge returns to state 0. Both redraw the carrier.
        if ("design_merger_part".equals(action)) {
            setCanScatter(true);
            setCanMerge(true);
            updateDesignState(2);
            mDesignCarrierView.invalidate();
        } else if ("design_merger_all".equals(action)) {
            updateDesignState(0);
            mDesignCarrierView.invalidate();
        }
    }

    public void setCanScatter(boolean canScatter) {
        // Each setCan method keeps icon, enabled and clickable in step, so a disabled button shows
        // its no icon and ignores taps.
        if (canScatter) {
            mScatter.setImageResource(R.mipmap.icon_design_scatter);
            mScatter.setEnabled(true);
            mScatter.setClickable(true);
        } else {
            mScatter.setImageResource(R.mipmap.icon_design_no_scatter);
            mScatter.setEnabled(false);
            mScatter.setClickable(false);
        }
    }

    public void setCanMerge(boolean canMerge) {
        if (canMerge) {
            mMerge.setImageResource(R.mipmap.icon_design_merge);
            mMerge.setEnabled(true);
            mMerge.setClickable(true);
        } else {
            mMerge.setImageResource(R.mipmap.icon_design_no_merge);
            mMerge.setEnabled(false);
            mMerge.setClickable(false);
        }
    }

    public void setCanRotate(boolean canRotate) {
        if (canRotate) {
            mRotate.setImageResource(R.mipmap.icon_design_rotate);
            mRotate.setEnabled(true);
            mRotate.setClickable(true);
        } else {
            mRotate.setImageResource(R.mipmap.icon_design_no_rotate);
            mRotate.setEnabled(false);
            mRotate.setClickable(false);
        }
    }

    public void setCanDelete(boolean canDelete) {
        if (canDelete) {
            mDelete.setImageResource(R.mipmap.icon_design_delete);
            mDelete.setEnabled(true);
            mDelete.setClickable(true);
        } else {
            mDelete.setImageResource(R.mipmap.icon_design_no_delete);
            mDelete.setEnabled(false);
            mDelete.setClickable(false);
        }
    }

    public void updateDesignState(int state) {
        // Stored first so the carrier, which shares designState, sees it; only 1 and 0 change
        // buttons, and other values such as 2 leave them as the caller set them.
        designState.state = state;
        if (state == 1) {
            // State 1 uses a separate scattered icon rather than the disabled one while still
            // blocking the button.
            mScatter.setImageResource(R.mipmap.icon_design_scattered);
            mScatter.setEnabled(false);
            mScatter.setClickable(false);
            setCanMerge(true);
            setCanRotate(false);
            setCanDelete(false);
        } else if (state == 0) {
            setCanScatter(true);
            setCanMerge(false);
            mDesignCarrierView.invalidate();
        }
    }

    @Override
    public void onSelectTextSticker(TextStickerItem item) {
        // A first tap on a text sticker only selects it; tapping the already selected one opens
        // PostTextWindow with its text and color, which reports back through updateTextSticker.
        if (textStickerItem != null && textStickerItem.equals(item)) {
            new PostTextWindow(getContext(), item.getResult().toString(), item.getTextColorBean(), this).show();
        } else {
            textStickerItem = item;
        }
    }
    TextStickerItem textStickerItem;

    @Override
    public TextStickerItem getTextStickerItem() {
        return textStickerItem;
    }

    @Override
    public void updateFrame(FrameBean frameBean) {
        overlayView.updateFrame(frameBean);
    }

    @Override
    public void updateEffect(EffectBean effectBean) {
        overlayView.updateEffect(effectBean);
    }

    @Override
    public void updateTextSticker(boolean isNew, String text, TextColorBean colorBean) {
        // New text becomes a fresh sticker; otherwise the selected sticker is edited in place, and
        // nothing happens if none is selected.
        if (isNew) {
            mStickerView.addTextSticker(text, colorBean);
        } else {
            if (textStickerItem != null) {
                textStickerItem.setText(text);
                textStickerItem.setTextColor(colorBean.getColor());
                textStickerItem.setTextColorBean(colorBean);
            }
        }
    }

    public void setType(int type) {
        this.type = type;
        // The carrier receives the same type value.
        mDesignCarrierView.setArticleType(type);
    }

    public void setVideoInfo(LocalMedia videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public void addSticker(StickerBean stickerBean) {
        // Default stickers load from a resource id, others from their pic; either way the bitmap
        // is added through post(), deferring it to a later pass of this view's message queue.
        if (stickerBean.isDefault()) {
            GlideApp.with(this)
                    .asBitmap()
                    .load(stickerBean.getResourcesId())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    mStickerView.addBitImage(resource);
                                }
                            });
                        }
                    });

        } else {
            GlideApp.with(this)
                    .asBitmap()
                    .load(stickerBean.getPic())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    mStickerView.addBitImage(resource);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Flattens the design into a new file: the carrier's target bitmap copy is the canvas,
     * stickers and overlay are drawn onto it, and the result is saved under /cover with a
     * timestamp name; failures reach the caller through throws Exception.
     */
    public LocalMedia save() throws Exception {
        ArrayList<StickerContainer> stickerBank = mStickerView.getBank();
        Bitmap copyBitmap = mDesignCarrierView.getTargetBitmapCopy();
        Canvas canvas = new Canvas(copyBitmap);
        // The cover matrix places the bitmap on screen, and its inverse, built from the nine
        // values via Matrix3, maps screen sticker coordinates back to bitmap pixels. Example:
        // scale 2 with translate (10,20) inverts to scale 0.5 with translate (-5,-10), so a point
        // at (110,220) lands at (50,100).
        Matrix cover = mDesignCarrierView.getCoverMatrix();
        float[] data = new float[9];
        cover.getValues(data);
        Matrix3 matrix3 = new Matrix3(data).inverseMatrix();
        Matrix invertMatrix = new Matrix();
        invertMatrix.setValues(matrix3.getValues());

        //绘制贴纸
        for (StickerContainer container : stickerBank) {
            if (container.getSticker() instanceof StickerItem2) {
                Matrix matrix = new Matrix(container.getSticker().getMatrix());
                //计算得到相对矩阵
                matrix.postConcat(invertMatrix);
                canvas.drawBitmap((Bitmap) container.getSticker().getResult(),
                        matrix,
                        null);
            } else if(container.getSticker() instanceof TextStickerItem){
                // Text stickers are drawn by drawText, not a matrix, so only the inverse's
                // translation (truncated to int) and scale are set on the canvas; save and restore
                // keep this from reaching later stickers.
                TextStickerItem textStickerItem = (TextStickerItem) container.getSticker();
                float[] rawData = new float[9];
                invertMatrix.getValues(rawData);
                int dx = (int) rawData[Matrix.MTRANS_X];
                int dy = (int) rawData[Matrix.MTRANS_Y];
                float scaleX = rawData[Matrix.MSCALE_X];
                float scaleY = rawData[Matrix.MSCALE_Y];
                canvas.save();
                canvas.translate(dx,dy);
                canvas.scale(scaleX,scaleY);
                    textStickerItem.drawText(canvas,
                            (int) textStickerItem.dstRect.left,
                            (int) textStickerItem.dstRect.bottom, textStickerItem.getScale(),textStickerItem.mRotateAngle);
                    canvas.restore();
            }
        }

        //绘制遮罩
        overlayView.drawForSave(canvas);

        String path = FileUtils.saveBitmap(getContext(), copyBitmap, "/cover", System.currentTimeMillis() + "_封面");
        LocalMedia media = new LocalMedia(path);
        // Size is taken from the bitmap actually saved.
        media.setHeight(copyBitmap.getHeight());
        media.setWidth(copyBitmap.getWidth());
        return media;
    }

    public TextColorBean getTextColorBean() {
        // Null when no text sticker is selected.
        return textStickerItem==null?null:textStickerItem.getTextColorBean();
    }
}
