/*
 * Hosts the post editor for text, image, video and voice posts. Each static start method packs the
 * post type, media and optional topic id into the intent and prepares the shared DesignHelper
 * cover state, which initVariables and initView read back to pick the matching media fragment and
 * set up the cover. The title and content fields, the tool view, the media fragment, the recorder
 * window and EventBus all report into the same fields (imageInfos, videoInfo, voiceInfo,
 * topicBean), and changes re-evaluate hasData to enable the publish button. Publishing goes from
 * the presenter's verifyLegal to verifyLegalResult's checks and dialogs, then to uploadPost, which
 * fills a PostModel2 from the views, ensures at least one topic id and hands it to PostService.
 * Back navigation either exits at once or asks whether to keep the draft; keeping it does not
 * finish this activity, so a later onNewIntent can refresh the cover.
 */
package com.prirotia.breakpattern.ui.post.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.contans.ArticleType;
import com.prirotia.breakpattern.entity.event.DesignEvent;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.ui.home.activity.HomeActivity2;
import com.prirotia.breakpattern.ui.post.cover.CoverDesignActivity2;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.ui.post.cover.event.UpdateCoverEvent;
import com.prirotia.breakpattern.ui.post.fragment.PostImageFragment;
import com.prirotia.breakpattern.ui.post.fragment.PostTextFragment;
import com.prirotia.breakpattern.ui.post.fragment.PostVideoFragment;
import com.prirotia.breakpattern.ui.post.fragment.PostVoiceFragment;
import com.prirotia.breakpattern.ui.post.listener.PostFragmentListener;
import com.prirotia.breakpattern.ui.post.presenter.PostActivityContract2;
import com.prirotia.breakpattern.ui.post.presenter.PostActivityPresenter2;
import com.prirotia.breakpattern.ui.post.service.PostModel2;
import com.prirotia.breakpattern.ui.post.service.PostService;
import com.prirotia.breakpattern.utils.SoftHideKeyBoardUtil;
import com.prirotia.breakpattern.widget.FloatKeyboardMonitor;
import com.prirotia.breakpattern.widget.TopicEditText;
import com.prirotia.breakpattern.widget.post.PostToolView;
import com.prirotia.breakpattern.widget.post.model.PositionModel;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.breakpattern.window.RecordWindow2;
import com.prirotia.module_lib.base.application.BaseApplicationLike;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.simple.SimpleTextWatcher;
import com.prirotia.module_lib.utils.ActivityCollector;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.StringUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.player.voice.bean.VoiceBean;
import com.renrafen.selector.entity.LocalMedia;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view plus the callbacks of the tool view, the media fragments, the
 * keyboard monitor and the recorder window, so all of them report into this one activity.
 */
public class PostActivity2 extends BkBaseActivity<PostActivityContract2.PostPresenter> implements
        PostActivityContract2.PostView,
        PostToolView.Listener,
        PostFragmentListener,
        FloatKeyboardMonitor.InputChanger,
        RecordWindow2.Listener {

    /**
     * Text post (type 0): no media is attached, and the topic id is only put in the intent when
     * non-empty, so initVariables reads null otherwise and initView falls back to the default
     * topic.
     */
    public static void startByTextType(Context context, String initTopicId) {
        Intent intent = new Intent(context, PostActivity2.class);
        intent.putExtra("postType", 0);
        if (!TextUtils.isEmpty(initTopicId)) {
            intent.putExtra("initTopicId", initTopicId);
        }
        DesignHelper.newInstance(0, null, null);
        context.startActivity(intent);
    }

    /**
     * Image post (type 1): the picked list travels in the intent, and its first item, when
     * present, is handed to DesignHelper so the cover can start from it; a null or empty list
     * gives the helper no media.
     */
    public static void startByImageType(Context context, ArrayList<LocalMedia> datas, String initTopicId) {
        Intent intent = new Intent(context, PostActivity2.class);
        intent.putExtra("postType", 1);
        intent.putParcelableArrayListExtra("imageInfos", datas);
        if (!TextUtils.isEmpty(initTopicId)) {
            intent.putExtra("initTopicId", initTopicId);
        }
        if (null == datas || datas.size() == 0) {
            DesignHelper.newInstance(1, null, null);
        } else {
            DesignHelper.newInstance(1, datas.get(0), null);
        }
        context.startActivity(intent);
    }

    /**
     * Video post (type 2): the video is put in the intent even when null; when present, it and its
     * thumbnail path are handed to DesignHelper.
     */
    public static void startByVideoType(Context context, LocalMedia videoInfo, String initTopicId) {
        Intent intent = new Intent(context, PostActivity2.class);
        intent.putExtra("postType", 2);
        intent.putExtra("videoInfo", videoInfo);
        if (!TextUtils.isEmpty(initTopicId)) {
            intent.putExtra("initTopicId", initTopicId);
        }
        if (null != videoInfo) {
            DesignHelper.newInstance(2, videoInfo, videoInfo.getThumbPath());
        } else {
            DesignHelper.newInstance(3, null, null);
        }
        context.startActivity(intent);
    }

    /**
     * Voice post (type 3): nothing is recorded yet, so no media is passed; initView opens the
     * recorder shortly after start.
     */
    public static void startByVoiceType(Context context, String initTopicId) {
        Intent intent = new Intent(context, PostActivity2.class);
        intent.putExtra("postType", 3);
        if (!TextUtils.isEmpty(initTopicId)) {
            intent.putExtra("initTopicId", initTopicId);
        }
        DesignHelper.newInstance(3, null, null);
        context.startActivity(intent);
    }

    /**
     * 0 text, 1 images, 2 video, 3 voice, as written by the start methods; any other value is
     * handled as text in initView and hasData.
     */
    @ArticleType
    private int postType;
    /**
     * Images as reported by the image fragment; an entry with item type -1 is not counted as real
     * data, see getImageDatas and hasImage.
     */
    private ArrayList<LocalMedia> imageInfos;
    private LocalMedia videoInfo;
    private VoiceBean voiceInfo;

    @BindView(R.id.post_tool_view)
    PostToolView postToolView;
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.mScrollView)
    ScrollView mScrollView;
    @BindView(R.id.et_post_input)
    TopicEditText etInput;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.media_layout)
    FrameLayout mediaLayout;
    @BindView(R.id.tv_hint_num)
    TextView tvHintNum;
    /**
     * Tag of the single media fragment in media_layout; looking it up first lets a recreated
     * activity reuse the fragment the FragmentManager restored instead of adding a second one.
     */
    private String FRAGMENT_KEY = "currFragment";
    private Fragment currFragment;
    /**
     * Built lazily by getPostModel on the first publish and kept across recreation through the
     * saved state.
     */
    private PostModel2 postModel;
    private String mContent;
    /**
     * Default topic fetched when no initial topic id is given; used as the fallback topic when the
     * user has picked none.
     */
    private TopicBean topicBean;
    /**
     * Character cap for the content field, also passed to the emoticon helper; the remaining-count
     * hint only appears within the last 20 characters.
     */
    private int MAX_LENGTH = 1500;
    private String initTopicId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // onDestroy removes the same POST_ACTIVITY key that is registered below, so both places
        // must change together.
        super.onCreate(savedInstanceState);
        Debuger.printfError("TaskId", "PostActivity2===onCreate" + "  " + getTaskId());
        //登记activity，便于后续销毁
        ActivityCollector.addActivity(this, "POST_ACTIVITY");
    }

    /**
     * While true, image changes in onDataChanged no longer move the cover to the first image.
     */
    private boolean lockCover = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Debuger.printfError("TaskId", "PostActivity2===onNewIntent" + "  " + getTaskId());
        // Only the voice and text fragments show a cover background, so only they are refreshed
        // with DesignHelper's current cover path when the activity receives a new intent.
        DesignHelper instance = DesignHelper.getInstance();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        if (currFragment instanceof PostVoiceFragment) {
            ((PostVoiceFragment) currFragment).updateCoverUrl(instance.getCoverBgPath(getApplicationContext()));
        } else if (currFragment instanceof PostTextFragment) {
            ((PostTextFragment) currFragment).updateCoverUrl(instance.getCoverBgPath(getApplicationContext()));
        }
    }

    @Override
    protected PostActivityContract2.PostPresenter getPresenter() {
        return new PostActivityPresenter2(this, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_post2;
    }

    @Override
    protected boolean isLightTitle() {
        return true;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        // A fresh start reads from the intent and pushes any cover info into DesignHelper; a
        // recreation restores the fields from the bundle written by onSaveInstanceState and leaves
        // DesignHelper untouched.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            postType = intent.getIntExtra("postType", 0);
            imageInfos = intent.getParcelableArrayListExtra("imageInfos");
            videoInfo = intent.getParcelableExtra("videoInfo");
            voiceInfo = intent.getParcelableExtra("voiceInfo");
            initTopicId = intent.getStringExtra("initTopicId");
            String coverInfo = (String) (Object) intent.getParcelableExtra("coverInfo");
            DesignHelper instance = DesignHelper.getInstance();
            instance.setCoverInfo(coverInfo);
        } else {
            // postModel is only in the bundle if a publish attempt had already built it; otherwise
            // it is null and getPostModel builds a default one later.
            postModel = savedInstanceState.getParcelable("postModel");
            postType = savedInstanceState.getInt("postType", 0);
            imageInfos = savedInstanceState.getParcelableArrayList("imageInfos");
            videoInfo = savedInstanceState.getParcelable("videoInfo");
            voiceInfo = savedInstanceState.getParcelable("voiceInfo");
            mContent = savedInstanceState.getString("mContent");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that initVariables reads back on recreation.
        outState.putInt("postType", postType);
        outState.putParcelableArrayList("imageInfos", imageInfos);
        outState.putParcelable("videoInfo", videoInfo);
        outState.putParcelable("voiceInfo", voiceInfo);
        outState.putParcelable("postModel", postModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        // Matched by the unregister in onDestroy; registering here also lets a pending sticky
        // UpdateCoverEvent be delivered right away.
        EventBus.getDefault().register(this);
        tvTopRight.setVisibility(View.VISIBLE);
        tvTopRight.setText("发布");
        // Publish starts disabled and is re-evaluated near the end of initView once the media
        // fields are known.
        tvTopRight.setEnabled(false);
        etInput.setFocusable(true);
        etInput.setFocusableInTouchMode(true);
        etInput.setMaxLength(MAX_LENGTH);

        postToolView.setListener(this);
        postToolView.setPostType(postType);
        postToolView.updateAddTitleText("隐藏标题");

        // Each branch adds its media fragment only when none was restored under FRAGMENT_KEY, then
        // makes sure DesignHelper has a cover.
        if (postType == 1) {
            MobclickAgent.onEvent(mContext, "CreateArticle_Pic_In");
            FragmentManager fragmentManager = getSupportFragmentManager();
            currFragment = fragmentManager.findFragmentByTag(FRAGMENT_KEY);
            if (null == currFragment) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                currFragment = PostImageFragment.newInstance(imageInfos);
                ft.add(R.id.media_layout, currFragment, FRAGMENT_KEY);
                ft.commit();
            }
            // Normalised to an empty list so the size checks below can run.
            if (imageInfos == null) {
                imageInfos = new ArrayList<>();
            }
            // A cover already set in DesignHelper is kept; otherwise the first image's compressed
            // path becomes the cover, or a default cover when there are no images.
            if (DesignHelper.getInstance().getCoverPath() == null) {
                if (imageInfos.size() != 0) {
                    DesignHelper.getInstance().setCoverInfo(imageInfos.get(0).getCompressPath());
                } else {
                    DesignHelper.getInstance().setCoverInfoIfNull(getApplicationContext());
                }
            }
        } else if (postType == 2) {
            MobclickAgent.onEvent(mContext, "CreateArticle_Video_In");
            FragmentManager fragmentManager = getSupportFragmentManager();
            currFragment = fragmentManager.findFragmentByTag(FRAGMENT_KEY);
            if (null == currFragment) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                currFragment = PostVideoFragment.newInstance(videoInfo);
                ft.add(R.id.media_layout, currFragment, FRAGMENT_KEY);
                ft.commit();
            }
            // Without a thumbnail, a file named after the video in the app thumbnail folder is
            // tried first; if it is missing, the bitmap is decoded from the video's cut path and
            // cached as JPEG. Either way the cached file becomes both the thumbnail and the cover.
            if (videoInfo != null && TextUtils.isEmpty(videoInfo.getThumbPath())) {
                File file = new File(FileUtils.getBkThumbPath(mContext), videoInfo.getName());
                if (file.exists()) {
                    videoInfo.setThumbPath(file.getAbsolutePath());
                    GlideApp.with(this)
                            .asBitmap()
                            .load(file.getAbsolutePath())
                            .centerCrop()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    DesignHelper instance = DesignHelper.getInstance();
                                    String coverPath = instance.cacheBitmap(getApplicationContext(), resource);
                                    if (!TextUtils.isEmpty(coverPath)) {
                                        videoInfo.setThumbPath(coverPath);
                                        instance.setCoverInfo(coverPath);
                                    }
                                }
                            });
                } else {
                    GlideApp.with(this)
                            .asBitmap()
                            .load(videoInfo.getCutPath())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    DesignHelper instance = DesignHelper.getInstance();
                                    String coverPath = instance.cacheBitmap(getApplicationContext(), resource, Bitmap.CompressFormat.JPEG);
                                    if (!TextUtils.isEmpty(coverPath)) {
                                        videoInfo.setThumbPath(coverPath);
                                        instance.setCoverInfo(coverPath);
                                    }
                                }
                            });
                }
            }
            // Glide may deliver the bitmaps later, so this can run first and give the helper a
            // cover to show until a callback above replaces it.
            DesignHelper.getInstance().setCoverInfoIfNull(getApplicationContext());
        } else if (postType == 3) {
            MobclickAgent.onEvent(mContext, "CreateArticle_Audio_In");
            FragmentManager fragmentManager = getSupportFragmentManager();
            currFragment = fragmentManager.findFragmentByTag(FRAGMENT_KEY);
            if (null == currFragment) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                currFragment = PostVoiceFragment.newInstance(voiceInfo);
                ft.add(R.id.media_layout, currFragment, FRAGMENT_KEY);
                ft.commit();
            }
            DesignHelper.getInstance().setCoverInfoIfNull(getApplicationContext());
            // Opens the recorder 500 ms after setup, posted to the tool view's message queue
            // rather than run during initView.
            postToolView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goRecordVoice();
                }
            }, 500);
        } else {
            DesignHelper.getInstance().setCoverInfoIfNull(getApplicationContext());
            MobclickAgent.onEvent(mContext, "CreateArticle_Pic_In");
            FragmentManager fragmentManager = getSupportFragmentManager();
            currFragment = fragmentManager.findFragmentByTag(FRAGMENT_KEY);
            if (null == currFragment) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                currFragment = PostTextFragment.newInstance();
                ft.add(R.id.media_layout, currFragment, FRAGMENT_KEY);
                ft.commit();
            }
            DesignHelper.getInstance().setCoverInfoIfNull(getApplicationContext());
        }

        // Depends on postType and the media fields set above: an image post started with two
        // pictures enables publishing at once, while a voice post waits until updateVoice delivers
        // a recording.
        tvTopRight.setEnabled(hasData());

        // Without an initial topic the default id 1 is fetched with user false and kept in
        // topicBean as fallback; with one, it is fetched with user true and showTopic inserts it
        // into the content.
        if (TextUtils.isEmpty(initTopicId)) {
            mPresenter.requestTopicById("1", false);
        } else {
            mPresenter.requestTopicById(initTopicId, true);
        }
        // Registers this activity as the InputChanger, so keyboard show and hide arrive in
        // change().
        FloatKeyboardMonitor.getInstance(this, 102, this);

        SoftHideKeyBoardUtil.assistActivity(this);
        DesignHelper.getInstance().setInit(postType, videoInfo);
        //标题最多30个gb2312字节（15个汉字）
        etTitle.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                try {
                    Editable editableText = etTitle.getText();
                    int byteLength = etTitle.getText().toString().getBytes("gb2312").length;
                    if (byteLength > 30) {
                        // The caret is read before setText resets it, so it can be restored
                        // afterwards, clamped to the shorter text.
                        int beforeSelection = Selection.getSelectionEnd(editableText);

                        // Keeps only the first 30 bytes, then checks whether the last character of
                        // the result is a Chinese character or a letter to decide if it stays.
                        String newText = StringUtils.gbToString(StringUtils.subBytes(editableText.toString().getBytes("gb2312"), 0, 30));
                        String maybeLastOne = String.valueOf(newText.charAt(newText.length() - 1));
                        boolean containChinese = StringUtils.isContainChinese(maybeLastOne);
                        boolean containLetters = StringUtils.isContainLetters(maybeLastOne);
                        if (!containChinese && !containLetters) {
                            //如果最后一个不是汉字/字母而是表情，就删除掉该表情
                            String realText = newText.substring(0, newText.length() - 1);
                            // setText fires this watcher again, this time with the shortened text.
                            etTitle.setText(realText);
                        } else {
                            etTitle.setText(newText);
                        }
                        editableText = etTitle.getText();
                        //新字符串的长度
                        int newLen = editableText.length();
                        //旧光标位置超过字符串长度
                        if (beforeSelection >= newLen) {
                            beforeSelection = newLen;
                        }
                        // 設置新光標所在的位置
                        Selection.setSelection(editableText, beforeSelection);
                        ToastUtils.showShortToastSafe("最多不超过15个字");
                    } else {
                        tvHintNum.setText(String.valueOf((30 - byteLength) / 2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The tool view starts bound to the title when it is visible, otherwise to the content
        // field; the touch and focus listeners below switch it later.
        postToolView.initEtInput(etTitle.getVisibility() == View.VISIBLE ? etTitle : etInput);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Returns false so the EditText still handles the touch normally; ACTION_UP only re-points
        // the tool view to the title.
        etTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    postToolView.updateEtInput(etTitle);
                }
                return false;
            }
        });
        etTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean has) {
                if (has) {
                    postToolView.updateEtInput(etTitle);
                }
            }
        });

        // Content edits change the publish state only for text posts, since hasData checks the
        // text only for them.
        etInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                tvTopRight.setEnabled(hasData());
            }
        });
        // Publishing first asks the presenter to vet the content text; the outcome comes back
        // through verifyLegalResult.
        tvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.verifyLegal(etInput.getText().toString());
            }
        });
        // With MAX_LENGTH 1500: length 1480 clears the hint, 1490 shows 10 remaining, and 1500 or
        // more shows the full message.
        etInput.setLengthListener(new TopicEditText.TextLengthListener() {
            @Override
            public void onTextLengthChange(int length) {
                if (length > MAX_LENGTH - 20) {
                    if (MAX_LENGTH - length <= 0) {
                        tvHintNum.setText(getString(R.string.hint_post_content_full));
                    } else {
                        tvHintNum.setText(getString(R.string.hint_post_content_num, MAX_LENGTH - length));
                    }
                } else {
                    tvHintNum.setText("");
                }
            }
        });
        SimpleCommonUtils.initEmoticonsEditText(etInput, getResources().getColor(R.color.blue), MAX_LENGTH, null);

        // Both click and focus re-point the tool view, because a click on an already focused field
        // brings no focus change.
        etInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postToolView.updateEtInput(etInput);
            }
        });
        etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    postToolView.updateEtInput(etInput);
                }
            }
        });
    }

    /**
     * For text posts the first two conditions are the same check; for media posts, typed text
     * alone is enough to bring up the dialog. Exiting posts DesignEvent's end event first, either
     * right away or from the dialog's left button.
     */
    @Override
    public void onBackPressed() {
        //若实体数据均为空且为默认封面即刻退出，若有实体数据 由用户选择退出或保留
        if (!hasData() && TextUtils.isEmpty(etInput.getText()) && DesignHelper.getInstance().isDefaultCover()) {
            EventBus.getDefault().post(DesignEvent.getEndEvent());
            super.onBackPressed();
        } else {
            new BkAlertDialog(this)
                    .setHintText("是否保留当前内容?")
                    .setLeftString("退出")
                    .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog alertDialog) {
                            EventBus.getDefault().post(DesignEvent.getEndEvent());
                            alertDialog.dismiss();
                            PostActivity2.super.onBackPressed();
                        }
                    })
                    .setRightString("保留")
                    .setRightClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog alertDialog) {
                            alertDialog.dismiss();
                            // Keeping the draft does not finish this activity; it opens the home
                            // screen without clearing the task top.
                            HomeActivity2.startForNotCleanTop(mContext, "FLAG_POST");
                        }
                    })
                    .show();
        }
    }

    @Override
    public void showTopic(TopicBean topicBean, boolean user, int code, String msg) {
        // user tells apart the two requests made in initView: true inserts the topic into the
        // content, false only remembers it as the fallback topic.
        if (topicBean != null) {
            if (user) {
                etInput.addInitTopic(topicBean);
            } else {
                this.topicBean = topicBean;
            }
        } else {
            // A null topic is retried every 2 seconds with initTopicId, or the default id "1" when
            // there is none, for as long as the activity is not finishing.
            etInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        mPresenter.requestTopicById(TextUtils.isEmpty(initTopicId) ? "1" : initTopicId, user);
                    }
                }
            }, 2000);
        }
    }


    @Override
    public void onAddTopic() {
        // Request code 100 is the one onActivityResult checks for the chosen topic.
        SelectTopicActivity.startTopicActivity(this, 100, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result with data adds the returned topic; a cancelled pick leaves the
        // content as is.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            TopicBean parcelableExtra = data.getParcelableExtra("topic");
            etInput.addTopicBean(parcelableExtra);
        }
    }

    @Override
    public void lockContentViewHeight() {
        // Pins the scroll view to its current pixel height with weight 0, so the weighted layout
        // stops resizing it until unlockContentViewHeight restores the weight.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
        layoutParams.height = mScrollView.getHeight();
        layoutParams.weight = 0;
    }

    @Override
    public void unlockContentViewHeight() {
        postToolView.requestLayout();
        // Weight 1 is restored 200 ms after the tool view relayout is requested, letting that
        // relayout happen first.
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                layoutParams.weight = 1;
                mScrollView.setLayoutParams(layoutParams);
            }
        }, 200);
    }


    @Override
    public void updateVoice(VoiceBean voiceInfo) {
        // Stores the recording, re-checks publish, and passes the same bean to the voice fragment
        // and the tool view; verifyLegalResult later asks the tool view about this bean.
        this.voiceInfo = voiceInfo;
        tvTopRight.setEnabled(hasData());

        if (currFragment instanceof PostVoiceFragment) {
            ((PostVoiceFragment) currFragment).updateVoice(this.voiceInfo);
        }
        postToolView.setVoiceBean(voiceInfo);
    }

    @Override
    public void onAddTitle() {
        // Toggles the title field and flips the tool's label between hiding and adding the title.
        if (etTitle.getVisibility() == View.VISIBLE) {
            etTitle.setVisibility(View.GONE);
            postToolView.updateAddTitleText("添加标题");
        } else {
            etTitle.setVisibility(View.VISIBLE);
            postToolView.updateAddTitleText("隐藏标题");
        }
    }

    @Override
    public void goRecordVoice() {
        // Playback in the voice fragment is paused before recording starts. The window is created
        // on the first call and reused afterwards.
        if (currFragment instanceof PostVoiceFragment) {
            ((PostVoiceFragment) currFragment).pausePlayer();
        }
        if (recordWindow == null) {
            recordWindow = RecordWindow2.newInstance(this);
        }
        recordWindow.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // A save_success string event on the bus closes the editor.
        if ("save_success".equals(event)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the bus and drops the POST_ACTIVITY key, pairing with initView and onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityCollector.removeActivity("POST_ACTIVITY");
    }

    @Override
    public void finish() {
        // Tears down the keyboard monitor created in initView whenever the activity finishes,
        // including the save_success path.
        FloatKeyboardMonitor instanceOrNull = FloatKeyboardMonitor.getInstanceOrNull();
        if (null != instanceOrNull) {
            instanceOrNull.onDestory();
        }
        super.finish();
    }

    /**
     * Set once the cover editor has been opened; from then on publishing skips the unedited-cover
     * prompt.
     */
    private boolean hasGoCovered = false;

    @Override
    public void verifyLegalResult(boolean success, String msg) {
        // A true flag only shows the presenter's message and posts nothing; false moves on to the
        // local checks.
        if (success) {
            ToastUtils.showShortToastSafe(msg);
        } else {
            if (!hasData()) {
                ToastUtils.showShortToastSafe("不能发布空贴哦");
            } else if (postType == 3 && postToolView.hasNoUpdateData(voiceInfo)) {
                ToastUtils.showShortToastSafe("新录制的音频尚未确认，请先确认新录制的音频是否发布！");
            } else {
                DesignHelper.getInstance();
                // Without a visit to the cover editor the user must confirm in a dialog; both
                // paths end in uploadPost.
                if (!hasGoCovered) {
                    new BkAlertDialog(this)
                            .setHintText("还未编辑封面，是否发帖")
                            .setLeftString("返回编辑")
                            .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                                @Override
                                public void onClickBtn(BkAlertDialog alertDialog) {
                                    alertDialog.dismiss();
                                }
                            })
                            .setRightString("确认发布")
                            .setRightClickListener(new BkAlertDialog.BtnClickListener() {
                                @Override
                                public void onClickBtn(BkAlertDialog alertDialog) {
                                    alertDialog.dismiss();
                                    uploadPost();
                                }
                            })
                            .show();
                } else {
                    uploadPost();
                }
            }
        }
    }

    public void uploadPost() {
        // A video with no thumbnail gets one first: Glide decodes a frame from the video path with
        // the application context, the bitmap is saved into the thumbnail folder under the video
        // name, and only then is the model built and sent.
        if (postType == 2 && videoInfo != null && TextUtils.isEmpty(videoInfo.getThumbPath())) {
            Glide.with(BaseApplicationLike.getAppContext())
                    .asBitmap()
                    .load(videoInfo.getPath())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            videoInfo.setThumbPath(FileUtils.saveBitmapByPath(resource, FileUtils.getBkThumbPath(mContext), videoInfo.getName()));
                            final PostModel2 postModel = getPostModel();
                            if (null != postModel) {
                                // getPostModel may leave topic ids empty; the fallback is the
                                // content's topics, then the default topicBean, then id 1, so the
                                // service gets at least one id. E.g. no chosen topic and a loaded
                                // default topic with id 7 sends [7].
                                List<Integer> ids = postModel.getTopicIds();
                                if (ids == null || ids.size() == 0) {
                                    ArrayList<Integer> topicIds = etInput.getTopicIds();
                                    if (topicIds.size() == 0) {
                                        if (PostActivity2.this.topicBean != null) {
                                            topicIds.add(PostActivity2.this.topicBean.getId());
                                        } else {
                                            topicIds.add(1);
                                        }
                                    }
                                    postModel.setTopicIds(topicIds);
                                }
                                PostService.start(mContext, postModel);
                                finishDelayed();
                            }
                        }
                    });
        } else {
            final PostModel2 postModel = getPostModel();
            if (null != postModel) {
                List<Integer> ids = postModel.getTopicIds();
                if (ids == null || ids.size() == 0) {
                    ArrayList<Integer> topicIds = etInput.getTopicIds();
                    if (topicIds.size() == 0) {
                        if (this.topicBean != null) {
                            topicIds.add(this.topicBean.getId());
                        } else {
                            topicIds.add(1);
                        }
                    }
                    postModel.setTopicIds(topicIds);
                }
                // Upload runs in PostService; the editor then returns to the home screen with the
                // top cleared.
                PostService.start(this, postModel);
                finishDelayed();
            }
        }
    }

    /**
     * Leaves the editor by starting the home screen with the top cleared; finish is not called
     * here directly.
     */
    public void finishDelayed() {
        HomeActivity2.startForCleanTop(mContext, "FLAG_FROM_POST");
    }

    private PostModel2 getPostModel() {
        // The first call builds the model from defaults; later calls, including on one restored
        // from saved state, overwrite content, title, topics and media from the current views, but
        // keep the shape and position set the first time.
        if (null == postModel) {
            postModel = getDefaultPostModel();
        } else {
            postModel.setContent(etInput.getText().toString());
            postModel.setTitle(etTitle.getText().toString());
            postModel.setTopicIds(etInput.getTopicIds());
            postModel.setImageInfos(getImageDatas());
            postModel.setVideoInfo(videoInfo);
            postModel.setVoiceInfo(voiceInfo);
        }
        return postModel;
    }

    /**
     * 创建一个新的默认model
     */
    public PostModel2 getDefaultPostModel() {
        PostModel2 postModel = new PostModel2();
        // Shape and position come from PositionModel's default and are copied into the model both
        // as separate fields and as the whole object.
        PositionModel positionModel = PositionModel.getDefaultModel();
        postModel.setPostType(postType);

        // With no topic in the content, the default topic is added to the ids and also written at
        // the start of the content field, so it shows in the editor and in the posted text;
        // without a default topic only id 1 is added.
        ArrayList<Integer> topicIds = etInput.getTopicIds();
        Editable editableText = etInput.getText();
        if (topicIds.size() == 0) {
            if (this.topicBean != null) {
                topicIds.add(this.topicBean.getId());
                editableText.insert(0, this.topicBean.getShowNameAndSpace());
            } else {
                topicIds.add(1);
            }
        }
        postModel.setContent(editableText.toString());
        postModel.setTitle(etTitle.getText().toString());
        postModel.setTopicIds(topicIds);
        postModel.setShapeId(positionModel.getShapeId());
        postModel.setPosition(positionModel.getPosition());
        postModel.setImageInfos(getImageDatas());
        postModel.setVideoInfo(videoInfo);
        postModel.setVoiceInfo(voiceInfo);
        postModel.setShapeName(positionModel.getShapeName());
        postModel.setPositionModel(positionModel);
        return postModel;
    }

    /**
     * Returns a new list of real images: empty when the list is missing, empty or starts with an
     * item type -1 entry, otherwise all items except a trailing -1 entry. E.g. [a, b, -1] gives
     * [a, b] and [-1] gives [].
     */
    public ArrayList<LocalMedia> getImageDatas() {
        ArrayList<LocalMedia> datas = new ArrayList<>();
        if (imageInfos == null || imageInfos.size() == 0) {
            return datas;
        }
        if (imageInfos.get(0).getItemType() == -1) {
            return datas;
        } else if (imageInfos.get(imageInfos.size() - 1).getItemType() == -1) {
            //最后一个是假图，不计入数据
            for (int i = 0; i < imageInfos.size() - 1; i++) {
                datas.add(imageInfos.get(i));
            }
        } else {
            //标准
            datas.addAll(imageInfos);
        }
        return datas;
    }

    /**
     * True when the current type's media exists; text posts, type 0 or any unknown value, need
     * non-empty content instead.
     */
    public boolean hasData() {
        if (postType == 1) {
            return hasImage();
        } else if (postType == 2) {
            return hasVideo();
        } else if (postType == 3) {
            return hasVoice();
        }
        return !TextUtils.isEmpty(etInput.getText());
    }

    public boolean hasImage() {
        if (imageInfos == null || imageInfos.size() == 0) {
            return false;
        }
        // A leading item type -1 entry counts as no images, matching getImageDatas.
        if (imageInfos.get(0).getItemType() == -1) {
            return false;
        }
        return true;
    }

    public boolean hasVideo() {
        return videoInfo != null;
    }

    public boolean hasVoice() {
        return voiceInfo != null;
    }

    @Override
    public void onDataChanged(int type, ArrayList<LocalMedia> infos) {
        // Type 1 replaces the image list, or clears it on null; unless lockCover is set, the first
        // real image becomes the cover, or the default cover returns when none is left.
        if (type == 1) {
            if (infos != null) {
                imageInfos = infos;
            } else if (imageInfos != null) {
                imageInfos.clear();
            }
            if (!lockCover) {
                ArrayList<LocalMedia> imageDatas = getImageDatas();
                if (imageDatas.size() != 0) {
                    DesignHelper.getInstance().setCoverInfo(imageDatas.get(0).getCompressPath());
                } else {
                    DesignHelper.getInstance().resetDefaultCover(getApplicationContext());
                }
            }
        } else if (type == 2) {
            // Type 2 keeps only the first item as the video and passes it to DesignHelper, or null
            // when the list is null or empty.
            if (infos != null && infos.size() != 0) {
                videoInfo = infos.get(0);
            } else {
                videoInfo = null;
            }
            DesignHelper.getInstance().setVideoInfo(videoInfo);
        } else if (type == 3) {
            // Type 3 is a voice deletion: the list is ignored and the tool view is told to drop
            // its recording too.
            voiceInfo = null;
            postToolView.onDeleteVoice();
        }
        tvTopRight.setEnabled(hasData());
    }

    @Override
    public void onEditCover() {
        // Marks the cover as visited as soon as the editor is opened, whether or not anything is
        // changed there.
        CoverDesignActivity2.start(this);
        hasGoCovered = true;
    }

    @Override
    public void goRecord() {
        goRecordVoice();
    }

    RecordWindow2 recordWindow;

    @Override
    public void change(boolean startKeyBoard, int filterHeight) {
        // Forwards the keyboard state and the height from the monitor to the tool view unchanged.
        if (postToolView != null) {
            if (startKeyBoard) {
                postToolView.onKeyboardShow(filterHeight);
            } else {
                postToolView.onKeyboardHind(filterHeight);
            }
        }
    }

    /**
     * Sticky, so an event posted before the registration in initView is still delivered then; only
     * events marked all are applied, and only the voice and text fragments take the cover URL.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCoverResoureChange(UpdateCoverEvent event) {
        if (event.all) {
            if (currFragment instanceof PostVoiceFragment) {
                ((PostVoiceFragment) currFragment).updateCoverUrl(event.url);
            } else if (currFragment instanceof PostTextFragment) {
                ((PostTextFragment) currFragment).updateCoverUrl(event.url);
            }
        }
    }
}
