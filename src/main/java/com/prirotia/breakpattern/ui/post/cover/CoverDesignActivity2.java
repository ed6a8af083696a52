/*
 * Runs a cover editor made of four stacked layers: a design image, a blurred background copy of
 * it, a sticker layer, and an overlay sized to the chosen grid cell. The bottom radio group swaps
 * one of four lazily built panels into flTypeContent. The add panel opens text, frame or sticker
 * panels in flMore with a circular reveal. Shared state (unit width, current lattice, stickers,
 * template, design state) lives in the DesignHelper singleton, which initView, the listeners and
 * the EventBus handlers read and write. The presenter's four list requests come back through the
 * show* callbacks into those panels, and every exit path calls saveResult before moving on.
 */
package com.prirotia.breakpattern.ui.post.cover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkPermissionBaseActivity;
import com.prirotia.breakpattern.entity.HttpLatticeBean;
import com.prirotia.breakpattern.entity.event.DesignEvent;
import com.prirotia.breakpattern.entity.post.BorderGroupBean;
import com.prirotia.breakpattern.entity.post.LatticePositionEntity;
import com.prirotia.breakpattern.entity.post.StickerBean;
import com.prirotia.breakpattern.entity.post.TemplateBean;
import com.prirotia.breakpattern.ui.post.cover.event.ChangeTemplateEvent;
import com.prirotia.breakpattern.ui.post.cover.event.DesignBackEvent;
import com.prirotia.breakpattern.ui.post.presenter.CoverDesignContract2;
import com.prirotia.breakpattern.ui.post.presenter.CoverDesignPresenter2;
import com.prirotia.breakpattern.ui.post.widget.AddView;
import com.prirotia.breakpattern.ui.post.widget.AdjustView;
import com.prirotia.breakpattern.ui.post.widget.CoverMoreView;
import com.prirotia.breakpattern.ui.post.widget.FrameView2;
import com.prirotia.breakpattern.ui.post.widget.LatticeView;
import com.prirotia.breakpattern.ui.post.widget.OverlayView2;
import com.prirotia.breakpattern.ui.post.widget.StickerAddView;
import com.prirotia.breakpattern.ui.post.widget.TemplateView;
import com.prirotia.breakpattern.ui.post.widget.TextDesignView;
import com.prirotia.breakpattern.ui.post.widget.picture.DesignImageView;
import com.prirotia.breakpattern.ui.post.widget.sticker.BitmapStickerIcon;
import com.prirotia.breakpattern.ui.post.widget.sticker.BkStickerView;
import com.prirotia.breakpattern.ui.post.widget.sticker.DeleteIconEvent;
import com.prirotia.breakpattern.ui.post.widget.sticker.SimpleStickerOperationListener;
import com.prirotia.breakpattern.ui.post.widget.sticker.Sticker;
import com.prirotia.breakpattern.ui.post.widget.sticker.TextSticker;
import com.prirotia.breakpattern.ui.post.widget.sticker.ZoomIconEvent;
import com.prirotia.breakpattern.ui.share.activity.ShareCardActivity;
import com.prirotia.breakpattern.ui.utils.StartUtils;
import com.prirotia.breakpattern.utils.ViewUtils;
import com.prirotia.breakpattern.widget.ToggleRadioButton;
import com.prirotia.breakpattern.widget.cover.DesignBgView;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.breakpattern.window.HintWindow;
import com.prirotia.breakpattern.window.UpdateStickerTextWindow;
import com.prirotia.breakpattern.window.VideoCutImageWindow;
import com.prirotia.breakpattern.window.model.HintModel;
import com.prirotia.breakpattern.window.model.SimpHintBean;
import com.prirotia.module_lib.common.glide.GlideUtils;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.renrafen.selector.PictureSelector;
import com.renrafen.selector.SelectorCallback;
import com.renrafen.selector.config.PictureMimeType;
import com.renrafen.selector.crop.bean.CropBean;
import com.renrafen.selector.crop.bean.CropEvent;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.tools.DoubleUtils;
import com.renrafen.selector.widget.path.SaveAblePath;
import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as both the presenter's view, receiving the four show* results, and the DesignImageView
 * listener, answering image taps and the bottom-height query.
 */
public class CoverDesignActivity2 extends BkPermissionBaseActivity<CoverDesignContract2.DesignPresenter> implements CoverDesignContract2.DesignView, DesignImageView.Listener {

    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;
    @BindView(R.id.toolbar_layout)
    ConstraintLayout toolbarLayout;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.iv_operate_back)
    ImageView ivOperateBack;
    @BindView(R.id.iv_operate_recover)
    ImageView ivOperateRecover;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.content_layout)
    ConstraintLayout contentLayout;
    @BindView(R.id.mStickerView)
    BkStickerView mStickerView;
    @BindView(R.id.mDesignImageView)
    DesignImageView mDesignImageView;
    @BindView(R.id.designBgView)
    DesignBgView designBgView;
    @BindView(R.id.mOverlayView)
    OverlayView2 mOverlayView;
    @BindView(R.id.bottom_layout)
    RadioGroup bottomLayout;
    @BindView(R.id.rb_adjust)
    ToggleRadioButton rbAdjust;
    @BindView(R.id.rb_lattice)
    ToggleRadioButton rbLattice;
    @BindView(R.id.rb_template)
    ToggleRadioButton rbTemplate;
    @BindView(R.id.rb_add)
    ToggleRadioButton rbAdd;

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an instance already in the task to the front instead
     * of creating a new one; in that case onNewIntent runs rather than onCreate.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CoverDesignActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same reorder behaviour as the overload above, but no result is expected by the caller.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CoverDesignActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    @Override
    protected CoverDesignContract2.DesignPresenter getPresenter() {
        return new CoverDesignPresenter2(this, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_cover_design2;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the task id here and in onNewIntent, so it can be checked whether the reorder flag
        // reused an existing instance.
        Debuger.printfError("TaskId", "CoverDesignActivity2===onCreate  " + getTaskId());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Debuger.printfError("TaskId", "CoverDesignActivity2===onNewIntent  " + getTaskId());
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        // Registration must happen before any @Subscribe handler below can receive events; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        // Seeds the undo and redo buttons from DesignHelper's current history; later changes
        // arrive through onActionChange.
        ivOperateBack.setEnabled(DesignHelper.getInstance().hasActionData());
        ivOperateRecover.setEnabled(DesignHelper.getInstance().hasBackData());
        // Posted so it runs after layout, when the width is known; the guard skips it if the view
        // is gone or still unmeasured. One design unit is a third of the background width, e.g.
        // 1080 px gives 360 px per unit.
        designBgView.post(new Runnable() {
            @Override
            public void run() {
                if (designBgView == null || designBgView.getWidth() <= 0) return;
                DesignHelper.getInstance().setDesignUnitWidth(designBgView.getWidth() / 3f);
            }
        });

        // The second constructor argument places each icon: the close icon uses 0 and the scale
        // icon uses 3; each icon's event decides what dragging it does.
        final BitmapStickerIcon bitmapStickerIcon0 = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        bitmapStickerIcon0.setIconEvent(new DeleteIconEvent());
        final BitmapStickerIcon bitmapStickerIcon1 = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        bitmapStickerIcon1.setIconEvent(new ZoomIconEvent());
        mStickerView.setIcons(Arrays.asList(bitmapStickerIcon0, bitmapStickerIcon1));
        mStickerView.setLocked(false);
        mStickerView.setConstrained(true);

        // Image taps and the bottom-height query from the design image come back to onClickBitmap
        // and getDesignBottomHeight.
        mDesignImageView.setListener(this);

        // Waits 500 ms so both bars are laid out. The panel height is the smaller of its minimum
        // height and the gap from the background's bottom to 2 dp below the bar's top. Example:
        // background bottom 1200, bar top 1500, 2 dp = 6 px, giving a gap of 306; with a minimum
        // height of 400 the panel becomes 306 px.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flTypeContent != null) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flTypeContent.getLayoutParams();
                    if (layoutParams != null) {
                        int bottom = designBgView.getBottom();
                        int dp2px = bottomLayout.getTop() + ConvertUtils.dip2px(2.0f);
                        int minimumHeight = flTypeContent.getMinimumHeight();
                        int i = dp2px - bottom;
                        layoutParams.height = minimumHeight <= i ? minimumHeight : i;
                        layoutParams.width = bottomLayout.getWidth();
                        flTypeContent.requestLayout();

                        if (flMore != null) {
                            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) flMore.getLayoutParams();
                            if (layoutParams1 != null) {
                                // flMore spans the panel plus the bar plus 2 dp, so it covers
                                // both. moreHeight keeps that value for the reveal centre and
                                // getDesignBottomHeight, and moreCircleRadius keeps the bar width
                                // as the reveal radius.
                                layoutParams1.height = layoutParams.height + bottomLayout.getHeight() + ConvertUtils.dip2px(2.0f);
                                moreHeight = layoutParams.height + bottomLayout.getHeight() + ConvertUtils.dip2px(2.0f);
                                layoutParams1.width = bottomLayout.getWidth();
                                moreCircleRadius = bottomLayout.getWidth();
                                flMore.requestLayout();
                            }
                        }

                    }
                }
            }
        }, 500);

        // Runs before the posted runnable above, so it uses the unit width DesignHelper already
        // holds. The overlay starts as a one-by-one unit square with shape id 1.
        ConstraintSet set = new ConstraintSet();
        set.clone(contentLayout);
        int designUnitWidth = (int) DesignHelper.getInstance().getDesignUnitWidth();
        set.constrainWidth(R.id.mOverlayView, designUnitWidth);
        set.constrainHeight(R.id.mOverlayView, designUnitWidth);
        set.applyTo(contentLayout);
        mOverlayView.onPositionChange(1);

        // Fires the four list requests; results arrive in showUserLattice, showFrame, showSticker
        // and showTemplate, whose getters build a panel if needed, so data can land before the
        // user opens it.
        mPresenter.requestHttpLattice();
        mPresenter.requestHttpFrame();
        mPresenter.requestHttpSticker();
        mPresenter.requestTemplate();

    }

    @Override
    protected void initListener() {

        // Each checked button slides the panel area in if it is hidden, then replaces its content
        // with that button's cached panel, sized to the container. The group reports -1 when no
        // button is checked, and that slides the area out.
        bottomLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int resId) {
                Debuger.printfError("onCheckedChanged==" + resId);
                switch (resId) {
                    case R.id.rb_adjust:
                        if (flTypeContent.getVisibility() != View.VISIBLE) {
                            showFunctionView();
                        }
                        flTypeContent.removeAllViews();
                        // Passing the container's current width and height works because
                        // hideFunctionView uses INVISIBLE, which keeps the container measured.
                        flTypeContent.addView(getAdjustView(), new FrameLayout.LayoutParams(flTypeContent.getWidth(), flTypeContent.getHeight()));
                        break;
                    case R.id.rb_lattice:
                        if (flTypeContent.getVisibility() != View.VISIBLE) {
                            showFunctionView();
                        }
                        flTypeContent.removeAllViews();
                        LatticeView latticeView = getLatticeView();
                        flTypeContent.addView(latticeView, new FrameLayout.LayoutParams(flTypeContent.getWidth(), flTypeContent.getHeight()));
                        break;
                    case R.id.rb_template:
                        if (flTypeContent.getVisibility() != View.VISIBLE) {
                            showFunctionView();
                        }
                        flTypeContent.removeAllViews();
                        flTypeContent.addView(getTemplateView(), new FrameLayout.LayoutParams(flTypeContent.getWidth(), flTypeContent.getHeight()));
                        break;
                    case R.id.rb_add:
                        if (flTypeContent.getVisibility() != View.VISIBLE) {
                            showFunctionView();
                        }
                        flTypeContent.removeAllViews();
                        flTypeContent.addView(getAddView(), new FrameLayout.LayoutParams(flTypeContent.getWidth(), flTypeContent.getHeight()));
                        break;
                    case -1:
                        hideFunctionView();
                        break;
                }
            }

        });

        // If nothing was checked within 300 ms, checking the lattice button fires the listener
        // above, so the lattice panel appears by default.
        flTypeContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bottomLayout != null && bottomLayout.getCheckedRadioButtonId() == -1) {
                    bottomLayout.check(R.id.rb_lattice);
                }
            }
        }, 300);

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so the cover is not saved and the share screen opened
                // twice.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                ivShare.setEnabled(false);
                // Saves before opening the share screen so it sees the latest cover and sticker
                // files; 31 is passed through unchanged.
                saveResult();
                ShareCardActivity.start(mContext, 31);
                ivShare.setEnabled(true);
            }
        });


        mStickerView.setOnStickerOperationListener(new SimpleStickerOperationListener() {
            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                super.onStickerDoubleTapped(sticker);

                // Only text stickers react to a double tap: an edit window opens prefilled with
                // the sticker's text and colour and previews with its typeface.
                if (sticker instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) sticker;

                    UpdateStickerTextWindow.newInstance(textSticker.getText(), textSticker.getTextColor())
                            .setListener(new UpdateStickerTextWindow.Listener() {
                                @Override
                                public Typeface getTypeface() {
                                    return textSticker.getTypeface();
                                }

                                @Override
                                public void onComplete(String text) {
                                    // Empty input falls back to the same placeholder text new
                                    // stickers get in getAddView, so a sticker's text never
                                    // becomes empty.
                                    if (TextUtils.isEmpty(text)) {
                                        text = "双击编辑";
                                    }
                                    textSticker.setText(text);
                                    // The text is resized to fit its bounds after the change, then
                                    // the sticker layer is redrawn to show it.
                                    textSticker.resizeText();
                                    mStickerView.invalidate();
                                }
                            }).show(getSupportFragmentManager(), "sticker");
                }
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                super.onStickerTouchedDown(sticker);
                // Touching a text sticker binds the text-style panel to it. The reveal is centred
                // at half the bar width and half of moreHeight, e.g. (540, 250) for a 1080 px bar
                // and moreHeight 500, with radius 1080. It only plays while the panel is hidden,
                // so repeated touches do not replay it.
                if (sticker instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) sticker;
                    TextDesignView textDesignView = getTextDesignView();
                    flMore.removeAllViews();
                    flMore.addView(getTextDesignView());
                    if (flMore.getVisibility() != View.VISIBLE) {
                        ViewUtils.showCircle(flMore, moreCircleRadius / 2, moreHeight / 2, moreCircleRadius);
                    }
                    textDesignView.changeSticker(textSticker);
                }

            }
        });
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top-left button follows the same path as system back: save, then hand over
                // to StartUtils.startByDesign.
                CoverDesignActivity2.this.onBackPressed();
            }
        });

        tvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same save-then-navigate sequence as onBackPressed, without the back-key origin.
                saveResult();
                StartUtils.startByDesign(mContext);
            }
        });

    }

    public void showFunctionView() {
        // Slides the panel up from one own-height below to its resting place over 200 ms;
        // visibility is set right after the animation starts, so the view is shown while it
        // slides.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(200);
        flTypeContent.startAnimation(translateAnimation);
        flTypeContent.setVisibility(View.VISIBLE);
    }

    public void hideFunctionView() {
        // Slides the panel down by its own height over 200 ms. It ends INVISIBLE rather than GONE,
        // so it keeps its measured size for the next panel added.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        translateAnimation.setDuration(200);
        flTypeContent.startAnimation(translateAnimation);
        flTypeContent.setVisibility(View.INVISIBLE);
    }

    /**
     * flMore hosts the secondary panels (text style, frames, stickers) opened from the add panel
     * or a sticker touch; flTypeContent hosts the four bottom panels.
     */
    @BindView(R.id.fl_more)
    CoverMoreView flMore;
    @BindView(R.id.fl_type_content)
    FrameLayout flTypeContent;

    /**
     * Each panel is cached only weakly; when its reference is empty the getter builds a new
     * instance and attaches its listener again.
     */
    private WeakReference<LatticeView> weakLatticeView;
    private WeakReference<AdjustView> weakAdjustView;
    private WeakReference<TemplateView> weakTemplateView;
    private WeakReference<FrameView2> weakFrameView2View;
    private WeakReference<AddView> weakAddView;
    private WeakReference<StickerAddView> weakStickerAddView;
    private WeakReference<TextDesignView> weakTextDesignView;

    public LatticeView getLatticeView() {
        // The lattice panel is built once per live reference, and its listener resizes the overlay
        // whenever a grid cell is chosen.
        if (this.weakLatticeView == null || this.weakLatticeView.get() == null) {
            final LatticeView latticeView = new LatticeView(this);
            latticeView.setListener(new LatticeView.LatticeViewListener() {
                @Override
                public boolean onLatticeChange(LatticePositionEntity position) {
                    // When DesignHelper reports the lattice as locked, returning false tells the
                    // lattice view the change was refused, and nothing on screen moves.
                    if (DesignHelper.getInstance().latticeLock()) {
                        return false;
                    }
                    ConstraintSet set = new ConstraintSet();
                    set.clone(contentLayout);
                    float designUnitWidth = DesignHelper.getInstance().getDesignUnitWidth();
                    int[] wh = position.getWhUnit();
                    // The cell size in units times the unit width gives pixels, e.g. units {2, 1}
                    // at 360 px per unit give a 720 x 360 overlay; the cast drops fractions.
                    int width = (int) (wh[0] * designUnitWidth);
                    int height = (int) (wh[1] * designUnitWidth);
                    set.constrainWidth(R.id.mOverlayView, width);
                    set.constrainHeight(R.id.mOverlayView, height);
                    set.applyTo(contentLayout);
                    mOverlayView.onPositionChange(position.getShapeIdForInt());
                    // Broadcasts the chosen cell to other subscribers, then clears every sticker
                    // from the layer.
                    EventBus.getDefault().post(position);
                    mStickerView.removeAllStickers();
                    return true;
                }

                @Override
                public void unLock(LatticePositionEntity position) {
                    ConstraintSet set = new ConstraintSet();
                    set.clone(contentLayout);
                    float designUnitWidth = DesignHelper.getInstance().getDesignUnitWidth();
                    int[] wh = position.getWhUnit();
                    int width = (int) (wh[0] * designUnitWidth);
                    int height = (int) (wh[1] * designUnitWidth);
                    set.constrainWidth(R.id.mOverlayView, width);
                    set.constrainHeight(R.id.mOverlayView, height);
                    set.applyTo(contentLayout);
                    mOverlayView.onPositionChange(position.getShapeIdForInt());
                    mStickerView.removeAllStickers();
                    EventBus.getDefault().post(position);
                }
            });
            this.weakLatticeView = new WeakReference<>(latticeView);
        }
        return this.weakLatticeView.get();
    }

    public AdjustView getAdjustView() {
        if (this.weakAdjustView == null || this.weakAdjustView.get() == null) {
            final AdjustView adjustView = new AdjustView(this);
            adjustView.setListener(null);
            this.weakAdjustView = new WeakReference<>(adjustView);
        }
        return this.weakAdjustView.get();
    }


    public TemplateView getTemplateView() {
        if (this.weakTemplateView == null || this.weakTemplateView.get() == null) {
            final TemplateView brushView = new TemplateView(this);
            brushView.setListener(null);
            this.weakTemplateView = new WeakReference<>(brushView);
        }
        return this.weakTemplateView.get();
    }

    /**
     * Both values are set by initView's delayed runnable and stay 0 until it runs, which would
     * give a zero reveal radius and a negative bottom height.
     */
    private int moreCircleRadius;
    private int moreHeight;

    public AddView getAddView() {
        if (this.weakAddView == null || this.weakAddView.get() == null) {
            final AddView addView = new AddView(this);
            addView.setListener(new AddView.AddViewListener() {
                @Override
                public void onClick(View startAnimView, int addType, String title) {
                    // addType picks the secondary panel; values other than 1, 2, 3 and 21 are
                    // ignored.
                    switch (addType) {
                        // text
                        case 1:
                            // The tapped view is stored so the close and OK callbacks can collapse
                            // the reveal back into it.
                            flMore.setStartAnimView(startAnimView);
                            flMore.removeAllViews();
                            TextDesignView textDesignView = getTextDesignView();
                            flMore.addView(getTextDesignView());
                            if (flMore.getVisibility() != View.VISIBLE) {
                                ViewUtils.showCircle(startAnimView, flMore, moreCircleRadius);
                            }

                            // A new text sticker starts with the placeholder text and a maximum
                            // size of 27. It takes the text panel's current colour and typeface
                            // only when they are set, is resized, bound to the panel, and added to
                            // the layer.
                            final TextSticker sticker = new TextSticker(mContext);
                            sticker.setText("双击编辑");
                            sticker.setMaxTextSize(27);
                            if (textDesignView.getCurrColorBean() != null) {
                                sticker.setTextColor(textDesignView.getCurrColorBean());
                            }
                            if (textDesignView.getCurrTextStyle() != null) {
                                sticker.setTypeface(textDesignView.getCurrTextStyle());
                            }

                            sticker.resizeText();
                            textDesignView.changeSticker(sticker);
                            mStickerView.addSticker(sticker);
                            break;
                        // frame
                        case 2:
                            flMore.setStartAnimView(startAnimView);
                            flMore.removeAllViews();
                            flMore.addView(getFrameView());
                            if (flMore.getVisibility() != View.VISIBLE) {
                                ViewUtils.showCircle(startAnimView, flMore, moreCircleRadius);
                            }
                            break;
                        // sticker
                        case 3:
                            flMore.setStartAnimView(startAnimView);
                            flMore.removeAllViews();
                            flMore.addView(getStickerAddView());
                            if (flMore.getVisibility() != View.VISIBLE) {
                                ViewUtils.showCircle(startAnimView, flMore, moreCircleRadius);
                            }
                            break;
                        // current lattice cannot take this addition
                        case 21:
                            // For type 21, a dialog offers to change cells. Its right button
                            // closes flMore at once, without the reveal animation, and checks the
                            // lattice button only if it is not already checked, which swaps the
                            // lattice panel in through the group listener.
                            new BkAlertDialog(mContext)
                                    .setHintText("当前格子不能添加边框，请切换格子类型")
                                    .setRightString("切换类型")
                                    .setRightClickListener(new BkAlertDialog.BtnClickListener() {
                                        @Override
                                        public void onClickBtn(BkAlertDialog dialog) {
                                            dialog.dismiss();
                                            flMore.removeAllViews();
                                            flMore.setVisibility(View.GONE);
                                            if (bottomLayout.getCheckedRadioButtonId() != R.id.rb_lattice) {
                                                bottomLayout.check(R.id.rb_lattice);
                                            }
                                        }
                                    })
                                    .setLeftString("我再想想").show();
                            break;
                    }
                }
            });
            this.weakAddView = new WeakReference<>(addView);
        }
        return this.weakAddView.get();
    }

    /**
     * Close and OK both collapse the reveal back to the stored start view. onNeedUpdate redraws
     * the layer, because style changes act on the sticker bound through changeSticker.
     */
    public TextDesignView getTextDesignView() {
        if (this.weakTextDesignView == null || this.weakTextDesignView.get() == null) {
            final TextDesignView textDesignView = new TextDesignView(this);
            textDesignView.setListener(new TextDesignView.TextDesignViewListener() {
                @Override
                public void onClickClose(TextDesignView textDesignView) {
                    ViewUtils.hideCircle(flMore, flMore.getStartAnimView());
                }

                @Override
                public void onClickOk(TextDesignView textDesignView) {
                    ViewUtils.hideCircle(flMore, flMore.getStartAnimView());
                }

                @Override
                public void onNeedUpdate(TextDesignView textDesignView) {
                    mStickerView.invalidate();
                }
            });
            this.weakTextDesignView = new WeakReference<>(textDesignView);
        }
        return this.weakTextDesignView.get();
    }


    /**
     * The frame panel's close and OK both collapse the reveal back to the view that opened it.
     */
    public FrameView2 getFrameView() {
        if (this.weakFrameView2View == null || this.weakFrameView2View.get() == null) {
            FrameView2 brushView = new FrameView2(this);
            brushView.setListener(new FrameView2.FrameViewListener() {
                @Override
                public void onClickClose(FrameView2 frameView) {
                    ViewUtils.hideCircle(flMore, flMore.getStartAnimView());
                }

                @Override
                public void onClickOk(FrameView2 frameView) {
                    ViewUtils.hideCircle(flMore, flMore.getStartAnimView());
                }
            });
            this.weakFrameView2View = new WeakReference<>(brushView);
        }
        return this.weakFrameView2View.get();
    }

    /**
     * The sticker panel's close and OK both collapse the reveal back to the view that opened it.
     */
    public StickerAddView getStickerAddView() {
        if (this.weakStickerAddView == null || this.weakStickerAddView.get() == null) {
            StickerAddView stickerAddView = new StickerAddView(this);
            stickerAddView.setListener(new StickerAddView.StickerAddViewListener() {
                @Override
                public void onClickClose(StickerAddView stickerAddView) {
                    ViewUtils.hideCircle(flMore, flMore.getStartAnimView());
                }

                @Override
                public void onClickOk(StickerAddView stickerAddView) {
                    ViewUtils.hideCircle(flMore, flMore.getStartAnimView());
                }
            });
            this.weakStickerAddView = new WeakReference<>(stickerAddView);
        }
        return this.weakStickerAddView.get();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy; the @Subscribe handlers stop receiving only from this
        // point.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionChange(DesignBackEvent designBackEvent) {
        // Mirrors DesignHelper's undo and redo availability onto the two buttons whenever the
        // history changes.
        ivOperateBack.setEnabled(designBackEvent.hasActionData);
        ivOperateRecover.setEnabled(designBackEvent.hasBackData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateChange(ChangeTemplateEvent event) {
        DesignHelper instance = DesignHelper.getInstance();
        // Only a template whose grid id differs from the current lattice resizes the overlay and
        // posts that lattice, like a lattice change. If no lattice matches the id, the overlay
        // stays as it is, but the template is still applied below.
        if (event.dataBean.getGridID() != instance.getCurrLatticeId()) {
            ConstraintSet set = new ConstraintSet();
            set.clone(contentLayout);
            float designUnitWidth = DesignHelper.getInstance().getDesignUnitWidth();
            LatticePositionEntity lattice = DesignHelper.getInstance().getLatticeById(event.dataBean.getGridID());
            if (lattice != null) {
                int[] wh = lattice.getWhUnit();
                int width = (int) (wh[0] * designUnitWidth);
                int height = (int) (wh[1] * designUnitWidth);
                set.constrainWidth(R.id.mOverlayView, width);
                set.constrainHeight(R.id.mOverlayView, height);
                set.applyTo(contentLayout);
                mOverlayView.onPositionChange(lattice.getShapeIdForInt());
                EventBus.getDefault().post(lattice);
            }
        }
        // Stores the template, clears the stickers, and then lets DesignHelper apply it, in that
        // order.
        DesignHelper.getInstance().templateDataBean = event.dataBean;
        mStickerView.removeAllStickers();
        DesignHelper.getInstance().onTemplateChange(event);
        // Read after DesignHelper has applied the template, so the sticker layer is clipped to the
        // cell it now reports.
        mStickerView.setClipBounds(DesignHelper.getInstance().getCurrLatticePositionRect());

    }

    @Override
    public void onClickBitmap(final SaveAblePath saveAblePath) {

        // Without video info the gallery always opens. With video info and article type 2, a
        // two-item menu appears where position 0 cuts a frame from the video and anything else
        // opens the gallery. Other article types go straight to the gallery.
        if (DesignHelper.getInstance().getVideoInfo() == null) {
            goMultiImage(saveAblePath);
        } else {
            if (DesignHelper.getInstance().getArticleType() == 2) {
                new HintWindow(this).addHint(new SimpHintBean("封面截取")).addHint(new SimpHintBean("从相册中选择")).setListener(new HintWindow.Listener() {
                    @Override
                    public void onItemClick(HintWindow hintWindow, View view, int pos, HintModel model) {
                        hintWindow.dismiss();
                        if (pos == 0) {
                            getImageByVideo(saveAblePath);
                        } else {
                            goMultiImage(saveAblePath);
                        }
                    }
                }).show();
            } else {
                goMultiImage(saveAblePath);
            }
        }
    }

    @Override
    public int getDesignBottomHeight() {
        // Equals the panel height plus 2 dp, since moreHeight also includes the bar, e.g. 306 + 6
        // + 150 - 150 = 312.
        return moreHeight - bottomLayout.getHeight();
    }

    public void getImageByVideo(final SaveAblePath saveAblePath) {
        // The window receives selectKey; onCroped acts only on CropEvents carrying that same key.
        new VideoCutImageWindow(this, DesignHelper.getInstance().getVideoInfo(), saveAblePath, selectKey)
                .show();
    }

    public void goMultiImage(final SaveAblePath saveAblePath) {
        // Opens the gallery for a single image, with camera, preview and GIFs allowed, 160 x 160
        // thumbnails, and cropping into saveAblePath.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(1)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(true)
                .glideOverride(160, 160)
                .isGif(true)
                .cropPath(saveAblePath)
                .callback("", new SelectorCallback() {
                    @Override
                    public void result(String key, ArrayList<LocalMedia> result, boolean isCancel) {
                        // Cancelled or empty picks do nothing; otherwise the first item's cropped
                        // path is used.
                        if (!isCancel && result != null && !result.isEmpty()) {
                            LocalMedia localMedia = result.get(0);
                            // States 1 and 2 update the existing image in place with the crop
                            // path. State 0 and any other value replace the whole design image,
                            // including the blurred background.
                            int state = DesignHelper.getInstance().getDesignState();
                            if (state == 0) {
                                setDesignImage(localMedia.getCutPath());
                            } else if (state == 1) {
                                mDesignImageView.updateImageByPath(localMedia.getCutPath(), saveAblePath);
                            } else if (state == 2) {
                                mDesignImageView.updateImageByPath(localMedia.getCutPath(), saveAblePath);
                            } else {
                                setDesignImage(localMedia.getCutPath());
                            }
                        }
                    }
                });
    }


    protected final String selectKey = "DesignCoverView";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCroped(CropEvent cropEvent) {
        if (selectKey.equals(cropEvent.key)) {
            CropBean cropBean = cropEvent.cropBean;
            int state = DesignHelper.getInstance().getDesignState();
            if (state == 0) {
                setDesignImage(cropBean.saveOutPath);
            } else if (state == 1) {
                mDesignImageView.updateImageByPath(cropBean.saveOutPath, cropBean.cropPath);
            } else if (state == 2) {
                mDesignImageView.updateImageByPath(cropBean.saveOutPath, cropBean.cropPath);
            } else {
                setDesignImage(cropBean.saveOutPath);
            }
        }
    }

    public void setDesignImage(String path) {
        // The design image always gets the path, even when it is empty. The background then shows
        // either the default cover or the same image, blurred; TextUtils.isEmpty treats null as
        // empty.
        mDesignImageView.setSource(path);
        if (TextUtils.isEmpty(path)) {
            Glide.with(this)
                    .asBitmap()
                    .load(R.drawable.default_cover)
                    .apply(GlideUtils.getBlurOptions(this))
                    .into(designBgView);
        } else {
            Glide.with(this)
                    .asBitmap()
                    .load(path)
                    .apply(GlideUtils.getBlurOptions(this))
                    .into(designBgView);
        }
    }

    @Override
    public void showUserLattice(boolean isSuccess, List<HttpLatticeBean> data, String msg) {
        // On failure the panel is left unchanged. Going through the getter builds the panel if
        // needed, so the list is stored even before the tab is opened.
        if (isSuccess) {
            getLatticeView().updateUserLattice(data);
        }

    }

    @Override
    public void showFrame(boolean isSuccess, List<BorderGroupBean> data, String msg) {
        // Frame data goes to the frame panel, which is built if needed even though it only appears
        // after choosing frames in the add panel.
        if (isSuccess) {
            getFrameView().updateFrameData(data);
        }
    }

    @Override
    public void showSticker(boolean isSuccess, List<StickerBean> data, String msg) {
        // Sticker data goes to the sticker panel, built on demand like the frame panel.
        if (isSuccess) {
            getStickerAddView().updateStickerData(data);
        }
    }

    @Override
    public void showTemplate(boolean isSuccess, List<TemplateBean> data, String msg) {
        // Template data fills the template panel on success; a failed request leaves it unchanged.
        if (isSuccess) {
            getTemplateView().updateTemplateData(data);
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes this activity by itself; it saves and
        // navigates instead, and the activity closes through onEventMainThread.
        saveResult();
        StartUtils.startByDesign(this);
    }

    public void saveResult() {
        DesignHelper instance = DesignHelper.getInstance();
        // The cover is always saved. The sticker path stays null when DesignHelper's sticker list
        // is null or empty, and both values are then handed to updateSaveResult.
        String coverPath = instance.saveCover(getApplicationContext());
        String sticker = null;
        if (instance.stickers != null && instance.stickers.size() != 0) {
            // Renders the whole sticker layer and crops it to the current cell. For example, a
            // cell at left 0, top 360, 720 x 360 yields a 720 x 360 bitmap; the casts drop
            // fractions.
            Bitmap bitmap = mStickerView.createBitmap();
            RectF currLatticePosition = instance.getCurrLatticePosition();
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, (int) currLatticePosition.left, (int) currLatticePosition.top, (int) currLatticePosition.width(), (int) currLatticePosition.height());
            sticker = instance.cacheBitmap(getApplicationContext(), bitmap1);
        }
        instance.updateSaveResult(coverPath, sticker);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DesignEvent event) {
        // Only state 2 closes the screen, and the isFinishing check prevents a second finish call.
        if (event.state == 2 && !isFinishing()) {
            finish();
        }
    }
}
