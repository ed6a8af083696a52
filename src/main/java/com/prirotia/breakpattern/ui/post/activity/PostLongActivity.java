/*
 * Hosts the long-article editor, which has a title field and a rich text editor holding text
 * blocks, images and topic spans. The publish button is enabled only while both the title and the
 * editor have content. addImage asks for permissions and opens the picker, then feeds the
 * compressed paths through an Rx stream into the editor on the main thread. postArticle checks the
 * input and converts the editor to HTML on a worker thread with getEditData, which also refills
 * imageInfos. It then builds a PostModel2 on the UI thread, hands it to PostService and opens the
 * home screen. The presenter's topic lookups return through showTopic, and keyboard changes arrive
 * through change().
 */
package com.prirotia.breakpattern.ui.post.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkPermissionBaseActivity;
import com.prirotia.breakpattern.entity.event.DesignEvent;
import com.prirotia.breakpattern.entity.home.ArticlesEntity;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.face.span.BkSpan;
import com.prirotia.breakpattern.face.span.TopicSpan;
import com.prirotia.breakpattern.face.span.XhsSpan;
import com.prirotia.breakpattern.ui.home.activity.HomeActivity2;
import com.prirotia.breakpattern.ui.post.cover.CoverDesignActivity2;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.ui.post.presenter.PostLongContract;
import com.prirotia.breakpattern.ui.post.presenter.PostLongPresenter;
import com.prirotia.breakpattern.ui.post.service.PostModel2;
import com.prirotia.breakpattern.ui.post.service.PostService;
import com.prirotia.breakpattern.ui.utils.HtmlTextUtils;
import com.prirotia.breakpattern.widget.FloatKeyboardMonitor;
import com.prirotia.breakpattern.widget.post.PostToolView2;
import com.prirotia.breakpattern.widget.post.listener.SimplePostToolListener;
import com.prirotia.breakpattern.widget.post.model.PositionModel;
import com.prirotia.breakpattern.widget.xrichtext.BkRickTextEditor;
import com.prirotia.breakpattern.widget.xrichtext.RichTextEditor;
import com.prirotia.breakpattern.widget.xrichtext.SimpleRichEditorListener;
import com.prirotia.breakpattern.widget.xrichtext.listener.BkRichListener;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.module_lib.base.persenter.SimplePermissionListener;
import com.prirotia.module_lib.simple.SimpleTextWatcher;
import com.prirotia.module_lib.utils.ActivityCollector;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.utils.Utils;
import com.renrafen.selector.PictureSelector;
import com.renrafen.selector.SelectorCallback;
import com.renrafen.selector.config.PictureMimeType;
import com.renrafen.selector.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostLongActivity extends BkPermissionBaseActivity<PostLongContract.PostLongPresenter> implements PostLongContract.PostLongView, FloatKeyboardMonitor.InputChanger {
    /**
     * Butter Knife fills these fields from the ids in each annotation, so every id must exist in
     * the layout that getLayout returns.
     */
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.layout_bottom)
    PostToolView2 layoutBottom;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.mRichTextEditor)
    BkRickTextEditor mRichTextEditor;
    @BindView(R.id.root_layout)
    ConstraintLayout rootLayout;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_left)
    TextView tvTopLeft;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;

    /**
     * Holds the latest image-insertion subscription so onDestroy can dispose it. Each
     * insertImagesSync call overwrites it, so only the most recent one is kept.
     */
    private Disposable subsInsert;
    /**
     * Puts topicId in the initTopicId extra only when it is non-empty. It then calls
     * DesignHelper.newInstance(4, null, null) before launching; 4 is the same post type this class
     * sets on layoutBottom and on PostModel2.
     */
    public static void start(Context context, String topicId) {
        Intent intent = new Intent(context, PostLongActivity.class);
        if (!TextUtils.isEmpty(topicId)) {
            intent.putExtra("initTopicId", topicId);
        }
        DesignHelper.newInstance(4, null, null);
        context.startActivity(intent);
    }
    /**
     * REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one, and that
     * instance gets onNewIntent. No topic extra is sent.
     */
    public static void startByDesign(Activity context) {
        Intent intent = new Intent(context, PostLongActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * An empty or missing value is replaced with "1" in initView.
     */
    private String initTopicId; // 初始化需要选择的话题ID


    @Override
    protected PostLongContract.PostLongPresenter getPresenter() {
        return new PostLongPresenter(this, this);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        initTopicId = getIntent().getStringExtra("initTopicId");
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers under "POST_ACTIVITY". onDestroy removes the same key.
        ActivityCollector.addActivity(this, "POST_ACTIVITY");
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only swaps the transition to a fade. The new intent's extras are not read.
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    @Override
    protected int getLayout() {
        return R.layout.activity_post_long;
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        tvTopRight.setText("发布");
        tvTopRight.setTextColor(getResources().getColorStateList(R.color.enable_text_black_color));

        // Post type 4 is the same value getDefaultPostModel writes into PostModel2.
        layoutBottom.setPostType(4);
        layoutBottom.initEtInput(etTitle);
        // Called once up front so the publish button starts disabled, because hasTitle and
        // hasContent both begin false.
        updatePostView();
        // Registers this activity as the InputChanger, so keyboard show and hide reach change().
        // finish() tears the monitor down.
        FloatKeyboardMonitor.getInstance(this, 102, this);
        // With no topic id, the code falls back to "1" and requests it with show=false, so
        // showTopic only stores the bean. An explicit id is requested with show=true and inserted
        // into the editor straight away.
        if (TextUtils.isEmpty(initTopicId)) {
            initTopicId = "1";
            mPresenter.requestTopicById("1", false);
        } else {
            mPresenter.requestTopicById(initTopicId, true);
        }

    }
    /**
     * Default topic that showTopic stores when show is false. postArticle inserts it only if the
     * user added no topic of their own.
     */
    private TopicBean topicBean;
    // 初始化加载话题
    @Override
    public void showTopic(final TopicBean topicBean, final boolean show, int total, String topicInoutMatchs) {
        if (topicBean != null) {
            if (show) {
                mRichTextEditor.addInitTopic(topicBean);
            } else {
                this.topicBean = topicBean;
            }
        } else {
            mRichTextEditor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(! isFinishing()) {
                        mPresenter.requestTopicById(initTopicId, show);
                    }
                }
            }, 2000);
        }
    }


    @Override
    protected void initListener() {
        // Only media type 1 leads to addImage, and other types do nothing. The topic picker is
        // opened with request code 100, which onActivityResult handles.
        layoutBottom.setListener(new SimplePostToolListener() {
            @Override
            public EditText getLastFocusEdit() {
                return mRichTextEditor.getLastFocusEdit();
            }
            @Override
            public void goMedia(int type) {
                if(type == 1) {
                    addImage();
                }
            }

            @Override
            public void onAddTopic() {
                SelectTopicActivity.startTopicActivity(mContext, 100, null);
            }
        });

        // Hides the tool bar while the title has focus. The rich editor's focus listener below
        // shows it again when one of the editor's fields gains focus.
        etTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    layoutBottom.setVisibility(View.GONE);
                }
            }
        });
        etTitle.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // updatePostView runs only when the title switches between empty and non-empty,
                // not on every keystroke.
                boolean newHasTitle = !TextUtils.isEmpty(s);
                if( newHasTitle != hasTitle) {
                    hasTitle = newHasTitle;
                    updatePostView();
                }
            }
        });

        mRichTextEditor.setListener(new BkRichListener() {
            @Override
            public void onEditCover(String coverUrl) {
                // The tapped cover URL is copied into DesignHelper only while the default cover is
                // still in use, so a designed cover is not overwritten. hasGoCovered then records
                // that the designer was opened.
                if(DesignHelper.getInstance().isDefaultCover()) {
                    DesignHelper.getInstance().setCoverInfo(coverUrl);
                }
                CoverDesignActivity2.start(mContext);
                hasGoCovered = true;
            }
        });
        mRichTextEditor.setRichEditorListener(new SimpleRichEditorListener() {
            @Override
            public void onFocusChange(EditText view, boolean hasFocus) {
                super.onFocusChange(view, hasFocus);
                if(hasFocus) {
                    layoutBottom.setVisibility(View.VISIBLE);
                    // Points the tool bar at the focused field so its actions apply there.
                    layoutBottom.updateEtInput(view);
                }
            }

            @Override
            public void onClickEdit(EditText view) {
                super.onClickEdit(view);
                layoutBottom.updateEtInput(view);
            }

            @Override
            public void onContentChange(boolean hasContent) {
                super.onContentChange(hasContent);
                // Same transition check as the title: updatePostView runs only when the editor's
                // content flag actually changes.
                if(hasContent != PostLongActivity.this.hasContent ) {
                    PostLongActivity.this.hasContent = hasContent;
                    updatePostView();
                }
            }
        });
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postArticle();
            }
        });
    }

    private void updatePostView() {
        // Publishing needs both flags. For example, a typed title with an empty editor leaves the
        // button disabled.
        if(hasTitle && hasContent) {
            tvTopRight.setEnabled(true);
        } else {
            tvTopRight.setEnabled(false);
        }
    }

    private void addImage() {
        // The picker opens only after storage and camera permissions are granted. A denial shows
        // the missing-permission dialog instead.
        requestRuntimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, new SimplePermissionListener() {
            @Override
            public void onGranted() {
                // Allows up to 9 images in multi-select mode. compress(true) matters because
                // insertImagesSync inserts each image's getCompressPath.
                PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9)
                        .selectionMode(2)// 单选 or 多选
                        .previewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .glideOverride(160, 160)
                        .isGif(true)// 是否显示gif图片
                        .cropCompressQuality(90)// 裁剪压缩质量
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .needBack(true)
                        .callback("", new SelectorCallback() {
                            @Override public void result(String eventTag,ArrayList<LocalMedia> images,boolean isOriginal) {
                                // A null or empty selection inserts nothing.
                                if (! (images == null || images.size() == 0)) {
                                    insertImagesSync(images);
                                }
                            }
                        });
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                showMissingPermissionDialog(null);
            }
        });
    }

    private void insertImagesSync(final ArrayList<LocalMedia> images) {
        // measure(0, 0) measures with unspecified size for both dimensions, so getMeasuredWidth
        // has a value for the image width passed in onNext.
        mRichTextEditor.measure(0, 0);
        // Emits one compressed path per selected image, in selection order, on an io thread. An
        // exception ends the stream through onError, which shows a toast with the message.
        Observable<String> objObservable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter< String> emitter) {
                try {
                    for (LocalMedia image : images) {
                        emitter.onNext(image.getCompressPath());
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        });
        objObservable.subscribeOn(Schedulers.io()) // 后台处理
                .observeOn(AndroidSchedulers.mainThread()) // 主线程回调
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the handle so onDestroy can stop delivery once the activity is
                        // gone.
                        subsInsert = d;
                    }

                    @Override
                    public void onNext(String path) {
                        // Each path becomes an image block sized to the editor's measured width,
                        // inserted in emission order on the main thread.
                        mRichTextEditor.insertImage(path, mRichTextEditor.getMeasuredWidth());

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToastSafe("图片插入失败:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加话题
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                TopicBean topicBean = data.getParcelableExtra("topic");
                // 添加话题
                mRichTextEditor.addTopicBean(topicBean);
            }

        }
    }

    private Thread postThread;
    /**
     * Created on the first getPostModel call and updated in place on later calls, so repeated
     * publish attempts reuse one object.
     */
    private PostModel2 postModel;



    /**
     * 发布文章
     */
    public void postArticle() {
        // Checks run in a fixed order: a non-empty title, then at least one image in the editor.
        // Either failure shows a toast and returns before any work starts.
        String title = etTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShortToastSafe("请填写标题");
            return;
        }
        if (mRichTextEditor.getImagePaths() == null || mRichTextEditor.getImagePaths().size() == 0) {
            ToastUtils.showShortToastSafe("请选择图片");
            return;
        }
        // 判断有没有添加话题
        ArrayList<Integer> topicIds = mRichTextEditor.getTopicIds();
        // If the user added no topic but showTopic stored a default bean, its display text is
        // inserted at position 0 of the first text block and the bean is registered. The HTML
        // built next then includes it.
        final Editable firstEdit = mRichTextEditor.getFirstEdit().getText();
        if(topicIds.size() == 0 && topicBean != null) {
            firstEdit.insert(0, topicBean.getShowNameAndSpace());
            mRichTextEditor.addTopicBeanIfEmpty(topicBean);
        }
        // The HTML is built on this thread, and getEditData refills imageInfos as it goes. The
        // Runnable posted to the UI thread reads imageInfos only after that has finished.
        postThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Newlines are replaced after span conversion, so "a\nb" becomes "a<br/>b".
                final String finalHtml = getEditData().replace("\n", "<br/>");
                Debuger.printfError(finalHtml);
                // Empty HTML reports a failure through saveArticleResult, which closes the loading
                // view and shows the message. The activity stays open.
                if (TextUtils.isEmpty(finalHtml)) {
                    saveArticleResult(false, null, "不能发表空内容文章");
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PostModel2 postModel = getPostModel(finalHtml, imageInfos);
                        PostService.start(mContext, postModel);
                        // The upload is handed to PostService and the home screen opens at once;
                        // the upload result is not awaited here.
                        finishDelayed();
                    }
                });
            }
        });
        showLoading();
        postThread.start();
    }

    /**
     * Does not call finish itself. It only starts HomeActivity2 with the clean-top start and the
     * "FLAG_FROM_POST" tag.
     */
    public void finishDelayed() {
        HomeActivity2.startForCleanTop(mContext, "FLAG_FROM_POST");
    }

    /**
     * The first call builds the model from defaults. Later calls overwrite content, title, topic
     * ids and images on the same object, keeping the position fields from the first build.
     */
    private PostModel2 getPostModel(String finalHtml, ArrayList<LocalMedia> images) {
        if (postModel == null) {
            postModel = getDefaultPostModel(finalHtml);
            postModel.setImageInfos(images);
        } else {
            postModel.setContent(finalHtml);
            postModel.setTitle(etTitle.getText().toString());
            ArrayList<Integer> ids = mRichTextEditor.getTopicIdsNotEmpy();
            postModel.setTopicIds(ids);
            postModel.setImageInfos(images);
        }
        return postModel;
    }

    /**
     * Fills shape id, position and shape name from PositionModel.getDefaultModel, and also stores
     * that model. Topic ids come from getTopicIdsNotEmpy.
     */
    public PostModel2 getDefaultPostModel(String finalHtml) {
        PostModel2 postModel = new PostModel2();
        final PositionModel positionModel = PositionModel.getDefaultModel();

        postModel.setPostType(4);
        final ArrayList<Integer> topicIds = mRichTextEditor.getTopicIdsNotEmpy();
        postModel.setContent(finalHtml);

        postModel.setTitle(etTitle.getText().toString());
        postModel.setTopicIds(topicIds);
        postModel.setShapeId(positionModel.getShapeId());
        postModel.setPosition(positionModel.getPosition());
        postModel.setShapeName(positionModel.getShapeName());
        postModel.setPositionModel(positionModel);

        return postModel;
    }

    // 文章内插入的所有的图片对象
    private ArrayList<LocalMedia> imageInfos = new ArrayList<>();
    /**
     * 解析Editor 成 html内容
     */
    private String getEditData() {
        // Walks the editor's blocks in order. Text blocks are emitted with topic and XhsSpan spans
        // replaced by their HTML, and image blocks become img tags. For example, in "hi #T# there"
        // with a TopicSpan over 3..6, "hi " is appended, then the topic HTML, lastIndex moves to
        // 6, and " there" is appended as the tail.
        List<RichTextEditor.EditData> editList = mRichTextEditor.buildEditData();
        StringBuilder content = new StringBuilder();
        imageInfos.clear();
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                // 1、查找标签
                // 2、查找话题
                Editable spanEditable = itemData.inputStr;
                int length = itemData.inputStr.length();
                BkSpan[] spans = spanEditable.getSpans(0, length, BkSpan.class);
                // A text block with no BkSpan is appended as-is.
                if(spans == null || spans.length == 0) {
                    content.append(itemData.inputStr);
                    continue;
                }
                final Editable sortEditable = spanEditable;
                // Spans are sorted by start offset so pieces are written in text order, whatever
                // order getSpans returned.
                Arrays.sort(spans, new Comparator<BkSpan>() {
                    @Override
                    public int compare(BkSpan a, BkSpan b) {
                        return sortEditable.getSpanStart(a) - sortEditable.getSpanStart(b);
                    }
                });
                int lastIndex = 0;

                for(BkSpan item : spans) {
                    int spanStart = itemData.inputStr.getSpanStart(item);
                    int spanEnd = itemData.inputStr.getSpanEnd(item);
                    if(item instanceof TopicSpan) {
                        TopicSpan topicSpan = (TopicSpan) item;
                        // When a span starts exactly at lastIndex, as with adjacent spans, no
                        // plain text comes between them and only the span's HTML is added.
                        if(lastIndex < spanStart) {
                            content.append(itemData.inputStr.subSequence(lastIndex, spanStart).toString());
                            // Topic spans render at 17px, using the editor's topic list to resolve
                            // the name by id.
                            content.append(topicSpan.getHtmlStyleTextById("17px", mRichTextEditor.getTopicBeanList()));
                        } else {
                            content.append(topicSpan.getHtmlStyleTextById("17px", mRichTextEditor.getTopicBeanList()));
                        }
                    } else if(item instanceof XhsSpan) {
                        XhsSpan xhsSpan = (XhsSpan) item;
                        if(lastIndex < spanStart) {
                            content.append(itemData.inputStr.subSequence(lastIndex, spanStart).toString());
                            // XhsSpan renders at 22px.
                            content.append(xhsSpan.getHtmlStyleText("22px"));
                        } else {
                            content.append(xhsSpan.getHtmlStyleText("22px"));
                        }
                    } else {
                        // Other BkSpan kinds leave lastIndex unchanged, so their characters are
                        // still written as part of the next plain run.
                        continue;
                    }
                    lastIndex = spanEnd;
                }
                // Appends any text after the last handled span.
                if(lastIndex < itemData.inputStr.length()) {
                    content.append(itemData.inputStr.subSequence(lastIndex, itemData.inputStr.length()));
                }
            } else if (itemData.imagePath != null) {
                // Each image block becomes a LocalMedia whose path and compressed path are both
                // the block's path. Its object key is derived from that path, and the img tag's
                // URL is built from the same key.
                LocalMedia item = new LocalMedia();
                item.setCompressPath(itemData.imagePath);
                item.setPath(itemData.imagePath);
                item.setObjectKey(Utils.createObjectKey_image(itemData.imagePath));
                imageInfos.add(item);
                HtmlTextUtils.appendImage(content, "https://files.example/" + item.getObjectKey());
            }
        }
        return content.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any image insertion still in flight so onNext does not touch the editor after
        // destroy.
        if(subsInsert != null && ! subsInsert.isDisposed()) {
            subsInsert.dispose();
        }
        ActivityCollector.removeActivity("POST_ACTIVITY");
    }
    private boolean hasGoCovered = false; // 是否跳入过
    private boolean hasTitle = false;
    private boolean hasContent = false;
    /**
     * Reads the editor directly rather than the hasTitle and hasContent flags.
     */
    public boolean hasData() {
        return !TextUtils.isEmpty(etTitle.getText()) || mRichTextEditor.hasContent();
    }

    @Override
    public void onBackPressed() {
        // Leaves without asking only when nothing was entered and the cover is still the default.
        // Otherwise a dialog appears: "Exit" posts the end event and goes back, while "Keep" opens
        // the home screen without finishing this activity.
        if(! hasData() && DesignHelper.getInstance().isDefaultCover()) {
            EventBus.getDefault().post(DesignEvent.getEndEvent());
            super.onBackPressed();
        } else {
            new BkAlertDialog(this)
                    .setHintText("是否保留当前内容?")
                    .setLeftString("退出")
                    .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog dialog) {
                            EventBus.getDefault().post(DesignEvent.getEndEvent());
                            dialog.dismiss();
                            PostLongActivity.super.onBackPressed();
                        }
                    }).setRightString("保留")
                    .setRightClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog dialog) {
                            dialog.dismiss();
                            HomeActivity2.startForNotCleanTop(mContext, "FLAG_POST");
                        }
                    })
                    .show();
        }
    }

    @Override
    public void change(boolean isShow, int height) {
        // Guards against a keyboard callback arriving before binding or after the view is cleared.
        if(layoutBottom != null) {
            if(isShow) {
                layoutBottom.onKeyboardShow(height);
            } else {
                layoutBottom.onKeyboardHind(height);
            }
        }
    }

    @Override
    public void finish() {
        // Tears down the keyboard monitor, if one exists, on every path that finishes the
        // activity.
        FloatKeyboardMonitor frameKeyBoardReminder = FloatKeyboardMonitor.getInstanceOrNull();
        if(frameKeyBoardReminder != null) {
            frameKeyBoardReminder.onDestory();
        }

        super.finish();
    }

    @Override
    public void saveArticleResult(final boolean isSuccess, ArticlesEntity articlesEntity, final String responseString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeLoading();
                ToastUtils.showShortToastSafe(responseString);
                if(isSuccess) {
                    finish();
                }
            }
        });
    }


}
