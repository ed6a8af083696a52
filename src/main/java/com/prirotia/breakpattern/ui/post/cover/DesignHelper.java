/*
 * Holds one cover-design session as a process-wide singleton: article type, video info, cover file
 * paths, the current lattice and its PositionModel, mirror and rotation values, lock flags, and a
 * list of applied actions plus a list of undone ones. Each instance registers itself on the
 * default EventBus when created, receives LatticePositionEntity posts on the main thread, and
 * reports its own changes to views through events such as UpdateCoverEvent, DesignBackEvent,
 * AdjustViewEvent and ResetFrameEvent. newInstance and clearHelper unregister the old instance
 * before replacing or dropping it. Every size is derived from designUnitWidth, a third of the
 * screen width minus 30dp.
 */
package com.prirotia.breakpattern.ui.post.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.event.FrameChangeEvent;
import com.prirotia.breakpattern.entity.event.ResetFrameEvent;
import com.prirotia.breakpattern.entity.post.BorderBean;
import com.prirotia.breakpattern.entity.post.BorderGroupBean;
import com.prirotia.breakpattern.entity.post.LatticePositionEntity;
import com.prirotia.breakpattern.entity.post.StickerBean;
import com.prirotia.breakpattern.entity.post.TemplateDataBean;
import com.prirotia.breakpattern.entity.post.TemplateExtBean;
import com.prirotia.breakpattern.ui.post.TestTemplate;
import com.prirotia.breakpattern.ui.post.cover.action.DesignAction;
import com.prirotia.breakpattern.ui.post.cover.event.ActionEvent;
import com.prirotia.breakpattern.ui.post.cover.event.AddTemplateStickerEvent;
import com.prirotia.breakpattern.ui.post.cover.event.AdjustViewEvent;
import com.prirotia.breakpattern.ui.post.cover.event.ChangeTemplateEvent;
import com.prirotia.breakpattern.ui.post.cover.event.DesignBackEvent;
import com.prirotia.breakpattern.ui.post.cover.event.ImageLockEvent;
import com.prirotia.breakpattern.ui.post.cover.event.UpdateCoverEvent;
import com.prirotia.breakpattern.ui.post.widget.sticker.Sticker;
import com.prirotia.breakpattern.widget.post.model.DesignState;
import com.prirotia.breakpattern.widget.post.model.PositionModel;
import com.prirotia.module_lib.utils.BitmapUtils;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.FileUtils;
import com.renrafen.selector.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DesignHelper {

    /**
     * The shared instance: getInstance creates it lazily, newInstance replaces it and clearHelper
     * sets it back to null.
     */
    private static DesignHelper designHelper;
    private int articleType;
    private LocalMedia videoInfo;

    private String coverBgPath;
    private String coverStickerPath;
    /**
     * Pixel width of one lattice unit; the design area spans three units in each direction.
     */
    private float designUnitWidth;
    /**
     * Starts from TestTemplate.getTemp1(), so the rotate, frame and rect checks have a lattice
     * before any lattice event has arrived.
     */
    private LatticePositionEntity currLattice = TestTemplate.getTemp1();
    private PositionModel currPositionModel;
    /**
     * Set from outside; saveCover writes it to disk.
     */
    public Bitmap targetBitmap;

    /**
     * Any lock that is set makes latticeLock() return true and isDefaultCover() return false.
     */
    private boolean imageLatticeLock = false;
    private boolean overlayLatticeLock = false;
    private boolean stickerLatticeLock = false;
    /**
     * Applied actions, newest last; backUpAction moves the newest one into backedActions, which
     * also keeps its newest entry last.
     */
    private LinkedList<DesignAction> actions = new LinkedList<>();
    private LinkedList<DesignAction> backedActions = new LinkedList<>();
    public List<LatticePositionEntity> positionEntities = new ArrayList<>();
    public List<BorderGroupBean> borderData = new ArrayList<>();
    public List<StickerBean> stickerData = new ArrayList<>();
    public List<Sticker> stickers = new ArrayList<>();

    public BorderBean borderBean;

    /**
     * xScale and yScale are mirror factors of 1 or -1, and coverAngle is the total rotation in
     * degrees, kept below 360 in magnitude.
     */
    private int xScale = 1;
    private int yScale = 1;
    private int coverAngle = 0;
    public String coverObjectKey;
    public String stickerObjectKey;

    public TemplateDataBean templateDataBean;

    /**
     * Registers on the bus, so each instance must later go through onDestroy to stop receiving
     * events. Example: a 1080px-wide screen where 30dp is 90px gives (1080 - 90) / 3 = 330px per
     * unit.
     */
    private DesignHelper() {
        EventBus.getDefault().register(this);
        designUnitWidth = (ConvertUtils.getScreenWidth(BkApplication.getAppContext()) - ConvertUtils.dip2px(30f)) / 3f;
        DesignState.getNewInstance();
    }

    public static DesignHelper getInstance() {
        // The inner check stops a second creation by a thread that passed the outer check while
        // another thread was creating the instance.
        if (designHelper == null) {
            synchronized (DesignHelper.class) {
                if (designHelper == null) {
                    designHelper = new DesignHelper();
                }
            }
        }
        return designHelper;
    }

    public static DesignHelper newInstance(int articleType, LocalMedia videoInfo, String coverPath) {
        // Unregisters the previous helper first, so it no longer receives lattice events once it
        // is replaced.
        if (DesignHelper.designHelper != null) {
            DesignHelper.designHelper.onDestroy();
        }
        DesignHelper.designHelper = new DesignHelper();
        DesignHelper.designHelper.articleType = articleType;
        DesignHelper.designHelper.videoInfo = videoInfo;
        // A fresh helper has no cover path, so any non-empty coverPath makes setCoverInfo post a
        // sticky UpdateCoverEvent.
        DesignHelper.designHelper.setCoverInfo(coverPath);
        return DesignHelper.designHelper;
    }

    public int getArticleType() {
        return articleType;
    }

    public LocalMedia getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(LocalMedia videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getCoverPath() {
        return coverBgPath;
    }

    public boolean isDefaultCover() {
        return !imageLatticeLock && !overlayLatticeLock && !stickerLatticeLock;
    }

    /**
     * Calls getDefaultCover, which writes a file, only when no cover path is stored yet.
     */
    public void setCoverInfoIfNull(@NonNull Context context) {
        if (TextUtils.isEmpty(coverBgPath)) {
            setCoverInfo(getDefaultCover(context));
        }
    }

    public void resetDefaultCover(@NonNull Context context) {
        setCoverInfo(getDefaultCover(context));
    }

    public void setCoverInfo(String coverBgPath) {
        // An empty path is ignored, so the current cover stays unchanged.
        if (TextUtils.isEmpty(coverBgPath)) {
            return;
        }
        // Posts only when the path actually changes, and posts sticky so that subscribers
        // registering later still receive the latest cover; calling twice with the same path posts
        // once.
        if (TextUtils.isEmpty(this.coverBgPath) || !this.coverBgPath.equals(coverBgPath)) {
            EventBus.getDefault().postSticky(new UpdateCoverEvent(true, coverBgPath));
        }
        this.coverBgPath = coverBgPath;
    }

    public void setInit(int articleType, LocalMedia videoInfo) {
        this.articleType = articleType;
        this.videoInfo = videoInfo;
    }

    public void setImageLatticeLock(boolean imageLatticeLock) {
        // Only the image lock is announced on the bus; the overlay and sticker setters change the
        // flag without posting.
        this.imageLatticeLock = imageLatticeLock;
        EventBus.getDefault().post(new ImageLockEvent(imageLatticeLock));
    }

    public void setOverlayLatticeLock(boolean overlayLatticeLock) {
        this.overlayLatticeLock = overlayLatticeLock;
    }

    public void setStickerLatticeLock(boolean stickerLatticeLock) {
        this.stickerLatticeLock = stickerLatticeLock;
    }

    public boolean latticeLock() {
        return imageLatticeLock || stickerLatticeLock || overlayLatticeLock;
    }

    public float getDesignUnitWidth() {
        return designUnitWidth;
    }

    public LatticePositionEntity getLatticeById(int id) {
        // The match is done on strings, so id 3 matches shapeId "3" but not "03"; the method
        // returns null when the list is empty or nothing matches.
        String shapeId = String.valueOf(id);
        if (positionEntities == null || positionEntities.size() == 0) return null;
        for (LatticePositionEntity positionEntity : positionEntities) {
            if (positionEntity.getShapeId().equals(shapeId)) return positionEntity;
        }
        return null;
    }

    public void setDesignUnitWidth(float designUnitWidth) {
        this.designUnitWidth = designUnitWidth;
    }

    public void addAction(DesignAction action) {
        addAction(action, false);
    }

    public void addAction(DesignAction action, boolean clearBackedActions) {
        // When clearBackedActions is true, the undone list is emptied before the size check below.
        actions.add(action);
        if (clearBackedActions) clearBackAction();
        // Posts only when the list grows from empty to one entry, which is the moment undo becomes
        // available; later additions post nothing.
        if (actions.size() == 1) {
            EventBus.getDefault().post(DesignBackEvent.getInstance(!actions.isEmpty(), !backedActions.isEmpty()));
        }
    }

    public void clearBackAction() {
        backedActions.clear();
        // Posts only when the shared DesignBackEvent still reports undone data, so clearing an
        // already empty list stays silent.
        if (DesignBackEvent.getInstance().hasBackData) {
            EventBus.getDefault().post(DesignBackEvent.getInstance(!actions.isEmpty(), false));
        }
    }

    public void addBackUpAction(DesignAction action) {
        backedActions.add(action);
        // Posts only on the first undone entry, which is the moment redo data appears.
        if (backedActions.size() == 1) {
            EventBus.getDefault().post(DesignBackEvent.getInstance(!actions.isEmpty(), true));
        }
    }

    /**
     * Removes the newest action and posts ActionEvent(true, action) so that subscribers can revert
     * it, then keeps the action in the undone list.
     */
    public void backUpAction() {
        int size = actions.size();
        if (size == 0) return;
        DesignAction action = actions.get(size - 1);
        actions.remove(size - 1);
        EventBus.getDefault().post(new ActionEvent(true, action));
        addBackUpAction(action);
        // Example: with actions [a, b], the first call posts through addBackUpAction, but the
        // second call leaves backedActions at size 2, where addBackUpAction stays silent; this
        // post then reports that undo is gone. With a single action, addBackUpAction has already
        // reported it.
        if (actions.isEmpty() && backedActions.size() > 1) {
            EventBus.getDefault().post(DesignBackEvent.getInstance(false, true));
        }
    }

    public boolean hasActionData() {
        return !actions.isEmpty();
    }

    public boolean hasBackData() {
        return !backedActions.isEmpty();
    }

    public int getDesignState() {
        // The state lives in the shared DesignState instance, so updateScatter below writes the
        // same value.
        return DesignState.getInstance().state;
    }

    public void updateDesignState(@DesignState.DESIGNSTATE int state) {
        DesignState.getInstance().state = state;
    }

    public void levelMirror() {
        if (xScale == 1) xScale = -1;
        else xScale = 1;
        EventBus.getDefault().post(AdjustViewEvent.getXScaleEvent(xScale));
    }

    public void verticalMirror() {
        if (yScale == 1) yScale = -1;
        else yScale = 1;
        EventBus.getDefault().post(AdjustViewEvent.getYScaleEvent(yScale));
    }

    public void updateCoverAngle(int angle) {
        // Java's % keeps the sign: 270 + 180 = 450 becomes 90, and 0 - 90 stays -90.
        this.coverAngle += angle;
        coverAngle %= 360;
        EventBus.getDefault().post(AdjustViewEvent.getAngleEvent(coverAngle));
    }

    public void updateScatter(int scatter) {
        // The scatter value is stored as the design state itself, so getDesignState returns it
        // afterwards.
        DesignState.getInstance().state = scatter;
        EventBus.getDefault().post(AdjustViewEvent.getScatterEvent(scatter));
    }

    public void resetAdjust() {
        this.xScale = 1;
        this.yScale = 1;
        this.coverAngle = 0;
        // Sticky, so views that subscribe later also start unmirrored and unrotated.
        EventBus.getDefault().postSticky(AdjustViewEvent.getResetEvent());
    }

    public void resetFrame() {
        // Sticky and tagged with the current lattice id, which getCurrLatticeId reads from
        // currPositionModel.
        EventBus.getDefault().postSticky(new ResetFrameEvent(getCurrLatticeId()));
    }

    public int getxScale() {
        return xScale;
    }

    public int getyScale() {
        return yScale;
    }

    public int getCoverAngle() {
        return coverAngle;
    }

    public PositionModel getCurrPositionModel() {
        if (currPositionModel == null) {
            // Lazy default: a single-unit shape with id "1" and position {1}, built on a 3x3-unit
            // area; it is posted only when first created.
            currPositionModel = new PositionModel(designUnitWidth, designUnitWidth * 3, designUnitWidth * 3, new int[]{1}, "1");
            currPositionModel.setCanScatter(false);
            currPositionModel.setShapeName("1x1");
            EventBus.getDefault().post(currPositionModel);
        }
        return currPositionModel;
    }

    public boolean canRotateByLock() {
        if (currLattice != null) {
            int[] unit = currLattice.getWhUnit();
            // Rotation is allowed only for square lattices: whUnit {2,2} allows it and {1,2} does
            // not.
            return unit[0] == unit[1];
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLatticeChange(LatticePositionEntity positionEntity) {
        // The lattice is recorded even when its position matches, but an equal position returns
        // early, so picking the same shape again adds no action and resets nothing.
        this.currLattice = positionEntity;
        if (currPositionModel != null && Arrays.equals(positionEntity.getPosition(), currPositionModel.getPosition()))
            return;

        currPositionModel = new PositionModel(designUnitWidth, designUnitWidth * 3, designUnitWidth * 3, positionEntity.getPosition(), positionEntity.getShapeId());
        currPositionModel.setCanScatter(positionEntity.isCanScatter());
        currPositionModel.setShapeName(positionEntity.getShapeName());
        // The entity itself is stored as an undoable action.
        addAction(positionEntity);
        EventBus.getDefault().post(currPositionModel);
        // The adjustment reset and frame reset come after currPositionModel is replaced, so the
        // ResetFrameEvent carries the new shape id.
        resetAdjust();
        resetFrame();
    }

    public void onTemplateChange(ChangeTemplateEvent templateEvent) {
        // Reads the templateDataBean field, not the event argument, so that field must be set
        // before this is called.
        if (!TextUtils.isEmpty(templateDataBean.getPic())) {
            borderBean = BorderBean.getBorderByUrl(templateDataBean.getPic());
            EventBus.getDefault().post(new FrameChangeEvent(borderBean));
        }

        if (templateDataBean.getExt() != null) {
            for (TemplateExtBean extBean : templateDataBean.getExt()) {
                // Ext entries of type 3 post a frame change, type 1 posts a sticker event with
                // false and type 5 posts one with true; all other types are skipped.
                if (extBean.getType() == 3) {
                    EventBus.getDefault().post(new FrameChangeEvent(BorderBean.getBorderByTemplate(extBean)));
                } else if (extBean.getType() == 1) {
                    EventBus.getDefault().post(new AddTemplateStickerEvent(extBean, false));
                } else if (extBean.getType() == 5) {
                    EventBus.getDefault().post(new AddTemplateStickerEvent(extBean, true));
                }
            }
        }
        resetFrame();
    }

    public int getCurrLatticeId() {
        Integer latticeId = null;
        if (currPositionModel != null) {
            try {
                // Integer.decode also accepts "0x" and "#" prefixes; a null model, an unparsable
                // id or an id of 0 all give 1, so "12" gives 12 and "abc" gives 1.
                latticeId = Integer.decode(currPositionModel.getShapeId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (latticeId == null || latticeId == 0) latticeId = 1;
        return latticeId;
    }

    public Rect getCurrLatticeRect() {
        Rect rect = new Rect();
        if (currLattice != null) {
            int[] unit = currLattice.getWhUnit();
            // The size in pixels: whUnit {2,1} with a 330px unit gives a 660x330 rect; with no
            // lattice the rect stays empty.
            rect.set(0, 0, (int) (unit[0] * getDesignUnitWidth()), (int) (unit[1] * getDesignUnitWidth()));
        }
        return rect;
    }

    public RectF getCurrLatticePosition() {
        RectF rectF = new RectF();
        if (currPositionModel != null) {
            rectF.set(currPositionModel.getOriginalCenterRect());
        }
        return rectF;
    }

    public Rect getCurrLatticePositionRect() {
        Rect rect = new Rect();
        if (currPositionModel != null) {
            RectF originalRect = currPositionModel.getOriginalCenterRect();
            // Casts truncate toward zero, so an edge at 10.7 becomes 10.
            rect.set(
                    (int) originalRect.left,
                    (int) originalRect.top,
                    (int) originalRect.right,
                    (int) originalRect.bottom
            );
        }
        return rect;
    }

    public boolean currLatticeSupportFrame() {
        if (currLattice != null) {
            int[] unit = currLattice.getWhUnit();
            // Frames need at least two units in both directions: {2,2} gives true, while {1,3} or
            // {3,1} give false.
            if (unit[0] == 1) return false;
            if (unit[1] == 1) return false;
            return true;
        }
        return false;
    }

    // articleType: 1 image, 2 video, 3 audio, 4 text; anything else falls back to the text cover
    public String getDefaultCover(@NonNull Context context) {
        // Each call decodes the resource again and saves it under "/cover" with a fixed name per
        // type, returning the path from FileUtils.saveBitmap.
        if (articleType == 1) {
            return FileUtils.saveBitmap(context, BitmapFactory.decodeResource(BkApplication.getAppContext().getResources(), R.mipmap.post_add_image_bg), "/cover", "出格图片默认封面.png");
        } else if (articleType == 2) {
            return FileUtils.saveBitmap(context, BitmapFactory.decodeResource(BkApplication.getAppContext().getResources(), R.mipmap.post_add_video_bg), "/cover", "出格视频默认封面.png");
        } else if (articleType == 3) {
            return FileUtils.saveBitmap(context, BitmapFactory.decodeResource(BkApplication.getAppContext().getResources(), R.drawable.default_cover_voice), "/cover", "出格音频默认封面.png");
        } else if (articleType == 4) {
            return FileUtils.saveBitmap(context, BitmapFactory.decodeResource(BkApplication.getAppContext().getResources(), R.drawable.default_cover_text), "/cover", "出格文字默认封面.png");
        }
        return FileUtils.saveBitmap(context, BitmapFactory.decodeResource(BkApplication.getAppContext().getResources(), R.drawable.default_cover_text), "/cover", "出格文字默认封面.png");
    }

    public String saveCover(@NonNull Context context) {
        if (targetBitmap != null) {
            // The name is the cache path plus the current time in milliseconds with no extension
            // added, so each save makes a new file; with no bitmap the method returns null.
            String coverPath = FileUtils.getBkCoverCachePath(context) + System.currentTimeMillis();
            BitmapUtils.saveBitmapToFile(targetBitmap, coverPath, Bitmap.CompressFormat.PNG);
            return coverPath;
        }
        return null;
    }

    public String cacheBitmap(@NonNull Context context, Bitmap bitmap) {
        if (bitmap != null) {
            String coverPath = FileUtils.getBkCoverCachePath(context) + System.currentTimeMillis();
            BitmapUtils.saveBitmapToFile(bitmap, coverPath, Bitmap.CompressFormat.PNG);
            return coverPath;
        }
        return null;
    }

    /**
     * Works like the method above, but the caller picks the compression format; the file name
     * still gets no extension.
     */
    public String cacheBitmap(@NonNull Context context, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap != null) {
            String coverPath = FileUtils.getBkCoverCachePath(context) + System.currentTimeMillis();
            BitmapUtils.saveBitmapToFile(bitmap, coverPath, format);
            return coverPath;
        }
        return null;
    }

    public void updateSaveResult(String coverBgPath, String coverStickerPath) {
        // Stores the paths directly, without the UpdateCoverEvent that setCoverInfo posts.
        this.coverBgPath = coverBgPath;
        this.coverStickerPath = coverStickerPath;
    }

    public String getCoverBgPath(@NonNull Context context) {
        if (TextUtils.isEmpty(coverBgPath)) {
            // An empty path is replaced with the default cover for the article type, which also
            // posts UpdateCoverEvent through setCoverInfo.
            setCoverInfoIfNull(context);
        }
        return coverBgPath;
    }

    public String getCoverStickerPath() {
        return coverStickerPath;
    }

    public void onDestroy() {
        // After this the instance no longer receives lattice events; the shared DesignBackEvent is
        // cleared as well.
        EventBus.getDefault().unregister(this);
        DesignBackEvent.clear();
    }

    public static void clearHelper() {
        if (DesignHelper.designHelper != null) {
            DesignHelper.designHelper.onDestroy();
            // Setting the field to null makes the next getInstance build a fresh helper.
            DesignHelper.designHelper = null;
        }
    }
}
