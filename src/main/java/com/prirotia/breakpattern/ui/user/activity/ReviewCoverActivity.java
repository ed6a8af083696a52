/*
 * Lets the user re-edit an existing article's cover and save the result back to the server. It
 * rebuilds the design from the article's covers into the shared DesignHelper, then lets the user
 * add text stickers and choose a frame through panels shown in flMore. Saving runs as a chain:
 * saveResult renders local files, requestOOS fetches storage settings, uploadCover and then
 * uploadSticker put the files into the bucket, and saveUpdateArticle posts the list built by
 * getCover. DesignHelper carries the state every step reads, such as lattice, local paths, object
 * keys and border. Frame choices load in the background when the screen opens.
 */
package com.prirotia.breakpattern.ui.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.ArticleMini;
import com.prirotia.breakpattern.entity.Cover;
import com.prirotia.breakpattern.entity.OOSEntity;
import com.prirotia.breakpattern.entity.SaveAllDataBean;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.ArticleCoverBean;
import com.prirotia.breakpattern.entity.post.BorderBean;
import com.prirotia.breakpattern.entity.post.BorderEntity;
import com.prirotia.breakpattern.entity.post.LatticePositionEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.ui.post.TestTemplate;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.ui.post.widget.FrameView2;
import com.prirotia.breakpattern.ui.post.widget.OverlayView2;
import com.prirotia.breakpattern.ui.post.widget.TextDesignView;
import com.prirotia.breakpattern.ui.post.widget.picture.DesignImageView;
import com.prirotia.breakpattern.ui.post.widget.sticker.BitmapStickerIcon;
import com.prirotia.breakpattern.ui.post.widget.sticker.BkStickerView;
import com.prirotia.breakpattern.ui.post.widget.sticker.DeleteIconEvent;
import com.prirotia.breakpattern.ui.post.widget.sticker.SimpleStickerOperationListener;
import com.prirotia.breakpattern.ui.post.widget.sticker.Sticker;
import com.prirotia.breakpattern.ui.post.widget.sticker.TextIconEvent;
import com.prirotia.breakpattern.ui.post.widget.sticker.TextSticker;
import com.prirotia.breakpattern.ui.post.widget.sticker.ZoomIconEvent;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.cover.DesignBgView;
import com.prirotia.breakpattern.window.UpdateStickerTextWindow;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.utils.Utils;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.renrafen.selector.tools.DoubleUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Screen for editing the cover of one ArticleBean, finishing with RESULT_OK and the saved data
 * once the server accepts the update.
 */
public class ReviewCoverActivity extends BkBaseActivity {
    /**
     * Opens this screen for a result; the article travels as the "articleBean" extra, and on
     * success the fragment receives an Intent carrying "allDataBean" under the given requestCode.
     */
    public static void start(Fragment fragment, ArticleBean articleBean, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ReviewCoverActivity.class);
        intent.putExtra("articleBean", articleBean);
        fragment.startActivityForResult(intent, requestCode);
    }


    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.tv_change_cover)
    TextView tvChangeCover;

    @BindView(R.id.mDesignImageView)
    DesignImageView mDesignImageView;

    @BindView(R.id.mOverlayView)
    OverlayView2 mOverlayView;

    @BindView(R.id.mStickerView)
    BkStickerView mStickerView;

    @BindView(R.id.designBgView)
    DesignBgView designBgView;

    @BindView(R.id.tv_text)
    TextView tvText;

    @BindView(R.id.tv_frame)
    TextView tvFrame;

    @BindView(R.id.tv_save)
    TextView tvSave;

    @BindView(R.id.fl_more)
    FrameLayout flMore;


    /**
     * Read from the launching Intent; when it is null or has no covers, initView stops before any
     * editing is set up.
     */
    private ArticleBean articleBean;
    /**
     * Panels are cached weakly, so the getters rebuild a panel with fresh listeners if the old
     * instance has been collected.
     */
    private WeakReference<TextDesignView> weakTextDesignView;
    private WeakReference<FrameView2> weakFrameView2View;

    @Override
    protected int getLayout() {
        return R.layout.window_review_cover;
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        // Sets up the DesignHelper that the rest of this screen reaches through
        // DesignHelper.getInstance().
        DesignHelper.newInstance(1, null, null);
        articleBean = getIntent().getParcelableExtra("articleBean");
    }

    @Override
    protected void initView() {
        // With no cover to rebuild, the sticker view is left unconfigured and the frame list is
        // never requested.
        if (articleBean == null || articleBean.getCovers() == null || articleBean.getCovers().size() == 0) {
            return;
        }

        DesignHelper designHelper = DesignHelper.getInstance();


        // Maps the article's shape id to a template lattice; if no template matches, the helper
        // keeps its current lattice.
        LatticePositionEntity positionEntity = TestTemplate.getPositionEntityById(articleBean.getShapeID());
        if (positionEntity != null) {
            designHelper.onLatticeChange(positionEntity);
        }

        // Element 0 is always treated as the background image, matching the order getCover writes
        // when saving.
        ArticleCoverBean articleCoverBean = articleBean.getCovers().get(0);
        designHelper.setCoverInfo(articleCoverBean.getFullUrl());

        // The second cover, if present, is the frame overlay
        if (articleBean.getCovers().size() > 1) {
            mOverlayView.updateFrame(BorderBean.getBorderByUrl(articleBean.getCovers().get(1).getFullUrl()));
        }


        // Only the delete and scale icons are passed to the sticker view below.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
                0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon scaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                3);
        scaleIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon editIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                1);
        editIcon.setIconEvent(new TextIconEvent());

        mStickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon));
        mStickerView.setLocked(false);
        mStickerView.setConstrained(true);

        mStickerView.setOnStickerOperationListener(new SimpleStickerOperationListener() {


            @Override
            public void onStickerTouchedDown(@NonNull Sticker currentSticker) {
                super.onStickerTouchedDown(currentSticker);

                // Touching a text sticker opens the text panel bound to it; other sticker types
                // are ignored here.
                if (currentSticker instanceof TextSticker) {
                    // The text panel is already open
                    if (flMore.getVisibility() == View.VISIBLE && flMore.getChildCount() == 1 && flMore.getChildAt(0) instanceof TextDesignView) {
                        return;
                    }

                    TextSticker textSticker = (TextSticker) currentSticker;
                    TextDesignView textDesignView = getTextDesignView();
                    // The cached panel may already sit in flMore, and Android rejects adding a
                    // view that still has a parent, so the container is cleared first.
                    flMore.removeAllViews();
                    flMore.addView(getTextDesignView());
                    if (flMore.getVisibility() != View.VISIBLE) {
                        flMore.setVisibility(View.VISIBLE);
                    }
                    // Binds the panel to the touched sticker so its color and style controls act
                    // on that sticker.
                    textDesignView.changeSticker(textSticker);
                }
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                super.onStickerDoubleTapped(sticker);
                if (sticker instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) sticker;
                    // Double-tap opens a dialog seeded with the sticker's text and color, and
                    // gives it the sticker's typeface through the listener.
                    UpdateStickerTextWindow.newInstance(textSticker.getText(), textSticker.getTextColor())
                            .setListener(new UpdateStickerTextWindow.Listener() {
                                @Override
                                public Typeface getTypeface() {
                                    return textSticker.getTypeface();
                                }

                                @Override
                                public void onComplete(String text) {
                                    // Empty input falls back to the same placeholder a new sticker
                                    // starts with, so a sticker never ends up blank.
                                    if (TextUtils.isEmpty(text)) {
                                        text = "双击编辑";
                                    }
                                    textSticker.setText(text);
                                    // The text has changed, so its size is recomputed before the
                                    // view redraws.
                                    textSticker.resizeText();
                                    mStickerView.invalidate();
                                }
                            })
                            .show(getSupportFragmentManager(), "sticker");
                }
            }
        });


        // Runs after the sticker setup, only when the article has at least one cover.
        requestHttpFrame();
    }


    @Override
    protected void initListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvChangeCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back to onActivityResult under request code 100.
                ChangeCoverActivity.start(mContext, articleBean, 100);
            }
        });

        // Adds a new text sticker and opens the text panel for it.
        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flMore.setVisibility(View.VISIBLE);
                TextDesignView textDesignView = getTextDesignView();

                flMore.removeAllViews();
                flMore.addView(textDesignView);

                TextSticker sticker = new TextSticker(mContext);

                sticker.setText("双击编辑");
                // The new sticker takes the panel's current color and style when they are set, so
                // it matches the last choices made.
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
            }
        });

        tvFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                flMore.setVisibility(View.VISIBLE);
                flMore.removeAllViews();
                // The frame panel spans the screen width and is 180 dp tall.
                flMore.addView(getFrameView(), ConvertUtils.getScreenWidth(mContext), ConvertUtils.dip2px(180));
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores a repeated tap so the save chain isn't started twice.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }

                // saveResult must come first: it records the local cover and sticker files that
                // the upload chain reads from DesignHelper.
                saveResult();

                requestOOS();

            }
        });
    }


    /**
     * Renders the cover to a file and, only when stickers exist, renders the sticker layer too,
     * then records both paths in DesignHelper.
     */
    public void saveResult() {
        DesignHelper designHelper = DesignHelper.getInstance();
        String cover = designHelper.saveCover(getApplicationContext());


        // Stickers are rendered separately, cropped to the current lattice area
        String stricker = null;
        if (designHelper.stickers != null && designHelper.stickers.size() != 0) {
            Bitmap mBitmap = mStickerView.createBitmap();
            RectF rectF = designHelper.getCurrLatticePosition();
            // Crops the sticker layer to the lattice rectangle, with float edges truncated by the
            // casts (left 10.7 becomes 10). The rectangle must lie inside the bitmap, or
            // createBitmap throws IllegalArgumentException.
            Bitmap newBitmap = Bitmap.createBitmap(mBitmap, (int) rectF.left, (int) rectF.top, (int) rectF.width(), (int) rectF.height());
            stricker = designHelper.cacheBitmap(getApplicationContext(), newBitmap);
        }

        // The sticker path stays null when there are no stickers, which later lets uploadCover
        // skip the sticker upload.
        designHelper.updateSaveResult(cover, stricker);
    }


    /**
     * Fetches the storage settings needed for uploads. On a parsed response the loading indicator
     * stays up and control passes to uploadCover; on any other outcome it closes and the error
     * message is shown.
     */
    public void requestOOS() {
        HttpInfo.Builder builder = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_OOS);

        try {
            showLoading();
            OkHttpUtil.getDefault().doGetAsync(builder.build(), new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo httpInfo) throws IOException {
                    if (httpInfo.isSuccessful()) {
                        OOSEntity oosEntity = GsonUtils.json2bean(httpInfo.getRetDetail(), OOSEntity.class);
                        if (oosEntity != null) {
                            uploadCover(oosEntity);
                        } else {
                            closeLoading();
                            ToastUtils.showShortToastSafe(httpInfo.getErrorMsg());
                        }
                    } else {
                        closeLoading();
                        ToastUtils.showShortToastSafe(httpInfo.getErrorMsg());
                    }
                }

                @Override
                public void onFailure(HttpInfo httpInfo) throws IOException {
                    closeLoading();
                    ToastUtils.showShortToastSafe(httpInfo.getErrorMsg());
                }
            });

        } catch (Exception e) {

            // Catches only errors thrown while starting the request; errors after that arrive
            // through onFailure.
            ToastUtils.showShortToastSafe("上传封面失败");

        }


    }

    /**
     * Uploads the rendered background file with the synchronous putObject call, using a key
     * derived from the local path. The key is stored on DesignHelper so getCover can send it to
     * the server.
     */
    public void uploadCover(final OOSEntity oosEntity) {
        final DesignHelper designHelper = DesignHelper.getInstance();

        String coverBgPath = designHelper.getCoverBgPath(getApplicationContext());

        // Stored before the upload, so the helper holds this key even if the put fails.
        designHelper.coverObjectKey = Utils.createObjectKey_image(coverBgPath);

        PutObjectRequest put = new PutObjectRequest(oosEntity.getData().getBucketName(), designHelper.coverObjectKey, coverBgPath);

        try {
            PutObjectResult putObjectResult = BkApplication.getOOS(oosEntity).putObject(put);
            if (putObjectResult != null) {
                // The rest of the chain continues on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String coverStickerPath = designHelper.getCoverStickerPath();

                        // An empty sticker path means no stickers were rendered, so the article
                        // update goes out right after the background upload.
                        if (!TextUtils.isEmpty(coverStickerPath)) {
                            uploadSticker(oosEntity, coverStickerPath);
                        } else {
                            saveUpdateArticle(articleBean.getId() + "", getCover());
                        }
                    }

                });
            }
        } catch (ClientException e) {
            closeLoading();
            e.printStackTrace();
            ToastUtils.showShortToastSafe("上传封面失败" + ":" + "网络异常");


        } catch (ServiceException e) {
            closeLoading();
            ToastUtils.showShortToastSafe("上传封面失败" + ":" + "网络异常" + ":" + e.getRawMessage());
            e.printStackTrace();

        }
    }


    /**
     * Uploads the cropped sticker image, then saves the article. It is called from the UI-thread
     * runnable in uploadCover once the background upload has succeeded.
     */
    public void uploadSticker(final OOSEntity oosEntity, String path) {
        final DesignHelper designHelper = DesignHelper.getInstance();

        // Stored on DesignHelper so getCover adds a third cover entry pointing at this key.
        designHelper.stickerObjectKey = Utils.createObjectKey_image(path);

        PutObjectRequest put = new PutObjectRequest(oosEntity.getData().getBucketName(), designHelper.stickerObjectKey, path);

        try {
            PutObjectResult putObjectResult = BkApplication.getOOS(oosEntity).putObject(put);
            if (putObjectResult != null) {
                saveUpdateArticle(articleBean.getId() + "", getCover());
            } else {
                closeLoading();
                ToastUtils.showShortToastSafe("上传文字贴纸失败");
            }
        } catch (ClientException e) {
            closeLoading();
            e.printStackTrace();
            ToastUtils.showShortToastSafe("上传封面失败" + ":" + "网络异常");
        } catch (ServiceException e) {
            closeLoading();
            ToastUtils.showShortToastSafe("上传封面失败" + ":" + "网络异常" + ":" + e.getRawMessage());
        }
    }


    /**
     * Builds the cover list in a fixed order: background key first, then the border's picture URL
     * if a border is chosen, then the sticker key if one was uploaded. All entries share the
     * current lattice id. For example, a border with no stickers gives two entries.
     */
    public ArrayList<Cover> getCover() {
        ArrayList<Cover> arrayList = new ArrayList<>();
        DesignHelper designHelper = DesignHelper.getInstance();
        Cover cover = new Cover();
        cover.position = "";
        cover.url = designHelper.coverObjectKey;
        cover.gridID = designHelper.getCurrLatticeId();
        arrayList.add(cover);

        if (designHelper.borderBean != null) {
            Cover borderCover = new Cover();
            borderCover.position = "";
            // The border is not uploaded; its existing picture reference is sent as it is.
            borderCover.url = designHelper.borderBean.getPic();
            borderCover.gridID = designHelper.getCurrLatticeId();
            arrayList.add(borderCover);
        }

        if (!TextUtils.isEmpty(designHelper.stickerObjectKey)) {
            Cover stickerCover = new Cover();
            stickerCover.position = "";
            stickerCover.url = designHelper.stickerObjectKey;
            stickerCover.gridID = designHelper.getCurrLatticeId();
            arrayList.add(stickerCover);
        }
        return arrayList;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the change-cover result; either a new background path or a new lattice may
        // arrive alone, and each is applied only if present.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("path");
            LatticePositionEntity positionEntity = data.getParcelableExtra("positionEntity");
            DesignHelper designHelper = DesignHelper.getInstance();
            if (!TextUtils.isEmpty(path)) {
                designHelper.setCoverInfo(path);
            }

            if (positionEntity != null) {
                designHelper.onLatticeChange(positionEntity);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Returns the text panel, creating it when it is missing. Close and OK both just hide the
     * container, and edits made in the panel redraw the sticker view through onNeedUpdate.
     */
    public TextDesignView getTextDesignView() {
        if (weakTextDesignView == null || weakTextDesignView.get() == null) {
            final TextDesignView textDesignView = new TextDesignView(ReviewCoverActivity.this);
            textDesignView.setListener(new TextDesignView.TextDesignViewListener() {
                @Override
                public void onClickClose(TextDesignView view) {
                    flMore.removeAllViews();
                    flMore.setVisibility(View.GONE);
                }

                @Override
                public void onClickOk(TextDesignView view) {
                    flMore.removeAllViews();
                    flMore.setVisibility(View.GONE);
                }

                @Override
                public void onNeedUpdate(TextDesignView view) {
                    mStickerView.invalidate();
                }
            });

            weakTextDesignView = new WeakReference<>(textDesignView);
        }
        return weakTextDesignView.get();
    }

    /**
     * Returns the frame panel, creating it when it is missing. Its close and OK buttons only hide
     * the container.
     */
    public FrameView2 getFrameView() {
        if (weakFrameView2View == null || weakFrameView2View.get() == null) {
            final FrameView2 frameView2 = new FrameView2(ReviewCoverActivity.this);

            frameView2.setListener(new FrameView2.FrameViewListener() {
                @Override
                public void onClickClose(FrameView2 view) {
                    flMore.removeAllViews();
                    flMore.setVisibility(View.GONE);
                }

                @Override
                public void onClickOk(FrameView2 view) {
                    flMore.removeAllViews();
                    flMore.setVisibility(View.GONE);
                }
            });


            weakFrameView2View = new WeakReference<>(frameView2);
        }
        return weakFrameView2View.get();
    }


    /**
     * Loads the user's frame choices. A successful result is cached as raw JSON and fed to the
     * frame panel, which is created if needed. A failed request is ignored, so the panel keeps
     * whatever data it already had.
     */
    public void requestHttpFrame() {
        HttpInfo.Builder builder = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_GET_USER_FRAME);
        OkHttpUtil okHttpUtil = OkHttpUtil.getDefault(mContext);
        okHttpUtil.doGetAsync(builder.build(), new OkHttpCallback() {

            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                BorderEntity borderEntity = httpInfo.getRetDetail(BorderEntity.class);
                if (borderEntity == null || !borderEntity.isSuccess()) {
                    return;
                }
                UserUtils.saveCoverFrameJson(httpInfo.getRetDetail());
                // May run before the user ever opens the frame panel; getFrameView creates it so
                // the data is already there when it is shown.
                getFrameView().updateFrameData(borderEntity.getData());
            }

            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {

            }
        });
    }


    /**
     * Posts the new cover list together with the article id and shape id as JSON. On success it
     * returns allDataBean to the caller and finishes. Otherwise it shows the server's message, or
     * the HTTP error when the body can't be parsed.
     */
    public void saveUpdateArticle(String articleId, final ArrayList<Cover> arrayList) {

        final SaveAllDataBean allDataBean = new SaveAllDataBean();
        allDataBean.setCover(arrayList);


        ArticleMini articleMini = new ArticleMini();
        articleMini.setId(articleBean.getId());
        if (arrayList != null && arrayList.size() != 0) {
            // The shape id comes from the first cover's grid id as a string; for example, grid id
            // 3 is sent as "3". It is left unset when the list is empty.
            articleMini.setShapeID(arrayList.get(0).gridID + "");
        }
        allDataBean.setInfo(articleMini);

        HttpInfo.Builder builder = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_UPDATE_ARTICLE1)
                .addParamJson(GsonUtils.bean2json(allDataBean));
        // The indicator may already be showing from requestOOS; the callbacks below close it.
        showLoading();
        OkHttpUtil.getDefault().doPostAsync(builder.build(), new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo httpInfo) {
                closeLoading();
                BaseEntity baseEntity = GsonUtils.json2bean(httpInfo.getRetDetail(), BaseEntity.class);
                if (baseEntity != null && baseEntity.isSuccess()) {
                    ToastUtils.showShortToastSafe("修改成功");
                    Intent intent = new Intent();
                    intent.putExtra("allDataBean", allDataBean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (baseEntity != null) {
                    ToastUtils.showShortToastSafe(baseEntity.getMsg());
                } else {
                    ToastUtils.showShortToastSafe(httpInfo.getErrorMsg());
                }
            }


            @Override
            public void onFailure(HttpInfo httpInfo) {
                closeLoading();
                ToastUtils.showShortToastSafe(httpInfo.getErrorMsg());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from this activity's views; they are null until this runs.
        ButterKnife.bind(this);
    }
}
