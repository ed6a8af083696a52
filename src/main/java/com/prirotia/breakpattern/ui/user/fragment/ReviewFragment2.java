/*
 * Shows one article for review and lets robot-authored articles have their title, body and topics
 * edited in place. updateViewByArticle fills the author line, one media view (images, video or
 * voice), the title, the body, the topic chips and the cover images from the held ArticleBean. It
 * runs at initView and again from updateArticleBean. Title and body each switch between locked and
 * editable through the editTitle/editText flags, keeping a pre-edit snapshot that cancel restores.
 * Every save goes through saveUpdateArticle with a type code (1 body, 2 title, 3 topics) that
 * updateViewBySuccess uses to update the matching view and field once the server confirms. Topic
 * replacement and cover editing open other screens with request codes 100 and 101, and their
 * results come back through onActivityResult.
 */
package com.prirotia.breakpattern.ui.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.breakpattern.common.browse.PictureBrowserActivity;
import com.prirotia.breakpattern.common.itemdecoration.GridItemDecoration;
import com.prirotia.breakpattern.entity.Cover;
import com.prirotia.breakpattern.entity.SaveAllDataBean;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.model.cover.CoverModel;
import com.prirotia.breakpattern.ui.article.adapter.ContentImgAdapter;
import com.prirotia.breakpattern.ui.article.adapter.ContentImgDecoration;
import com.prirotia.breakpattern.ui.play.AttentionVideoPlayer;
import com.prirotia.breakpattern.ui.post.activity.SelectTopicActivity;
import com.prirotia.breakpattern.ui.user.activity.ReviewCoverActivity;
import com.prirotia.breakpattern.ui.user.adapter.ReviewTopicAdapter;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.window.input.view.PlayVoiceView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.player.voice.bean.VoiceBean;
import com.renrafen.selector.tools.DoubleUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A review page for one article; all drawing starts from the articleBean field, so that field must
 * be set before the view is built or passed later through updateArticleBean.
 */
public class ReviewFragment2 extends BkBaseFragment {

    /**
     * The article on show; it stays null when the fragment is built with the no-argument
     * newInstance, and then updateViewByArticle draws nothing until updateArticleBean supplies
     * one.
     */
    ArticleBean articleBean;

    ContentImgAdapter contentImgAdapter;
    GridLayoutManager contentLayoutManager;
    private ContentImgDecoration contentImgDecoration;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_id)
    TextView tvUserId;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;

    @BindView(R.id.tv_article_top_title)
    TextView tvArticleTopTitle;
    @BindView(R.id.v_line_user_info)
    View vLineUserInfo;

    @BindView(R.id.l_media)
    LinearLayout lMedia;
    /**
     * Media views are inflated lazily on first use and reused afterwards; only one sits in lMedia
     * at a time, since each init method clears lMedia before adding its own.
     */
    RecyclerView imageMediaView;
    AttentionVideoPlayer videoPlayer;
    PlayVoiceView noteVoicePlayer;
    @BindView(R.id.v_line_media)
    View vLineMedia;

    @BindView(R.id.tv_article_title_title)
    TextView tvArticleTitleTitle;
    @BindView(R.id.v_line_article_title_title)
    View vLineArticleTitleTitle;
    @BindView(R.id.tv_article_title_update)
    TextView tvArticleTitleUpdate;
    @BindView(R.id.tv_article_title_update_cancel)
    TextView tvArticleTitleUpdateCancel;
    @BindView(R.id.et_article_title)
    EditText etArticleTitle;
    @BindView(R.id.v_line_article_title)
    View vLineArticleTitle;

    @BindView(R.id.tv_article_text_title)
    TextView tvArticleTextTitle;
    @BindView(R.id.v_line_article_text_title)
    View vLineArticleTextTitle;
    @BindView(R.id.tv_article_text_update)
    TextView tvArticleTextUpdate;
    @BindView(R.id.tv_article_text_update_cancel)
    TextView tvArticleTextUpdateCancel;
    @BindView(R.id.et_article_text)
    EditText etArticleText;
    @BindView(R.id.v_line_article_text)
    View vLineArticleText;

    @BindView(R.id.tv_article_cover_title)
    TextView tvArticleCoverTitle;
    @BindView(R.id.mConstraintLayout)
    ConstraintLayout mConstraintLayout;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.iv_cover1)
    ImageView ivCover1;
    @BindView(R.id.iv_cover2)
    ImageView ivCover2;

    @BindView(R.id.rc_topic)
    RecyclerView rcTopic;
    FlexboxLayoutManager topicLayoutManager;
    ReviewTopicAdapter topicAdapter;

    /**
     * Measured width of ivCover after layout; it stays 0 until then, which is why updateCover
     * waits 200 ms before resizing the first time.
     */
    private int coverMaxWidth;

    /**
     * True while the matching field is editable and its update button reads as a save button.
     */
    private boolean editTitle;
    private boolean editText;
    /**
     * Snapshots taken when editing starts; save compares against them to skip unchanged text, and
     * cancel restores them.
     */
    private String articleText;
    private String articleTitle;

    /**
     * Stores the article in the field only, not in the arguments Bundle.
     */
    public static ReviewFragment2 newInstance(ArticleBean articleBean) {
        ReviewFragment2 fragment = new ReviewFragment2();
        fragment.setArticleBean(articleBean);
        return fragment;
    }

    /**
     * Builds the fragment with an empty Bundle and no article, so the page stays blank until
     * updateArticleBean is called.
     */
    public static ReviewFragment2 newInstance() {
        Bundle args = new Bundle();
        ReviewFragment2 fragment = new ReviewFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only stores the article and does not redraw; unlike updateArticleBean, it must run before
     * initView for the article to appear.
     */
    public void setArticleBean(ArticleBean articleBean) {
        this.articleBean = articleBean;
    }

    /**
     * 专门提供给外面 在帖子修改之后调用 保证数据是最新的
     */
    public void updateArticleBean(ArticleBean articleBean) {
        this.articleBean = articleBean;
        updateViewByArticle(articleBean);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_review2;
    }

    @Override
    protected APresenter getPresenter() {
        // No presenter is used; the one network call is made directly in saveUpdateArticle.
        return null;
    }

    @Override
    protected void initView() {
        updateViewByArticle(articleBean);
    }

    /**
     * Returns quietly when there is no article or the host activity is gone or finishing, so it
     * can be called from later callbacks. Otherwise it redraws every section in turn and expects
     * getUser to be non-null.
     */
    public void updateViewByArticle(ArticleBean articleBean) {
        if (articleBean == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        //  用户信息
        tvUserName.setText(articleBean.getUser().getNickName());
        // The id is wrapped in parentheses, so id 42 shows as "(42)".
        tvUserId.setText("(" + articleBean.getUser().getId() + ")");
        tvCreateTime.setText(articleBean.getCreateTime());
        //  多媒体布局
        int type = articleBean.getType();
        // Type picks the media view: 1 images, 2 video, 3 voice; any other value leaves lMedia
        // holding whatever it had before.
        if (type == 1) {
            //  图片
            initImageContent(articleBean.getAttachments());
        } else if (type == 2) {
            //  视频
            initVideoContent(articleBean.getAttachments());
        } else if (type == 3) {
            //  语音
            initVoiceContent(articleBean.getAttachments());
        }
        updateText(articleBean);

        updateTitle(articleBean);

        updateTopic(articleBean);

        updateCover(articleBean);
    }

    /**
     * 加载封面
     */
    private void updateCover(ArticleBean articleBean) {
        // A null or 0 shape id skips resizing and loads covers at the current size. Any other id
        // needs ivCover's width: if it is not known yet, the method waits 200 ms for layout, reads
        // the width, then resizes.
        Integer shapeId = articleBean.getShapeID();
        // A null shape id is passed as 0 when looking up the label.
        tvArticleCoverTitle.setText("封面  (" + CoverModel.getShapeTagById(shapeId == null ? 0 : shapeId) + "）");
        if (shapeId == null || shapeId == 0) {
            //  回显封面
            loadCover();
        } else {
            // Once measured, the width is kept, so later calls resize at once.
            if (coverMaxWidth <= 0) {
                ivCover.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed run may come after the views are gone; it stops if the bound
                        // image view has been cleared.
                        if (ivCover == null) {
                            return;
                        }
                        coverMaxWidth = ivCover.getWidth();
                        updateCoverViewSize(shapeId);
                    }
                }, 200);
            } else {
                updateCoverViewSize(shapeId);
            }
        }
    }

    /**
     * Sets iv_cover's width:height ratio and a width in thirds of coverMaxWidth, applies it, then
     * loads covers. With coverMaxWidth 900: shape 1 gives 300 wide at 1:1 (300x300), shape 3 gives
     * 300 wide at 1:2 (300x600), and shape 5 gives 900 wide at 3:1 (900x300). Integer division
     * truncates, so 1000/3 is 333.
     */
    private void updateCoverViewSize(int shapeId) {
        //  根据 id 获取比例  设置  比例
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning keeps every existing constraint, so only iv_cover's ratio and width change.
        constraintSet.clone(mConstraintLayout);
        switch (shapeId) {
            case 1:
                constraintSet.setDimensionRatio(R.id.iv_cover, "1:1");
                constraintSet.constrainWidth(R.id.iv_cover, coverMaxWidth / 3);
                break;
            case 2:
                constraintSet.setDimensionRatio(R.id.iv_cover, "2:2");
                constraintSet.constrainWidth(R.id.iv_cover, coverMaxWidth * 2 / 3);
                break;
            case 3:
                constraintSet.setDimensionRatio(R.id.iv_cover, "1:2");
                constraintSet.constrainWidth(R.id.iv_cover, coverMaxWidth / 3);
                break;
            case 4:
                constraintSet.setDimensionRatio(R.id.iv_cover, "1:3");
                constraintSet.constrainWidth(R.id.iv_cover, coverMaxWidth / 3);
                break;
            case 5:
                constraintSet.setDimensionRatio(R.id.iv_cover, "3:1");
                constraintSet.constrainWidth(R.id.iv_cover, coverMaxWidth);
                break;
            case 6:
                constraintSet.setDimensionRatio(R.id.iv_cover, "3:2");
                constraintSet.constrainWidth(R.id.iv_cover, coverMaxWidth);
                break;
            // Cases 11 to 13 and the default apply and load on their own and return, so the code
            // after the switch runs only for shapes 1 to 6.
            case 11:
                constraintSet.setDimensionRatio(R.id.iv_cover, "3:3");
                constraintSet.constrainWidth(R.id.iv_cover, coverMaxWidth);
                constraintSet.applyTo(mConstraintLayout);
                loadCover();
                return;
            case 12:
                constraintSet.setDimensionRatio(R.id.iv_cover, "2:1");
                constraintSet.constrainWidth(R.id.iv_cover, coverMaxWidth * 2 / 3);
                constraintSet.applyTo(mConstraintLayout);
                loadCover();
                return;
            case 13:
                constraintSet.setDimensionRatio(R.id.iv_cover, "2:3");
                constraintSet.constrainWidth(R.id.iv_cover, coverMaxWidth * 2 / 3);
                constraintSet.applyTo(mConstraintLayout);
                loadCover();
                return;
            // Unknown shape ids fall back to a square one third of the full width.
            default:
                constraintSet.setDimensionRatio(R.id.iv_cover, "1:1");
                constraintSet.constrainWidth(R.id.iv_cover, coverMaxWidth / 3);
                constraintSet.applyTo(mConstraintLayout);
                loadCover();
                return;
        }
        constraintSet.applyTo(mConstraintLayout);
        loadCover();
    }

    /**
     * Expects at least one cover, which always goes into ivCover. The second and third slots are
     * loaded only when those covers exist, and are cleared otherwise so images from an earlier
     * article do not linger.
     */
    private void loadCover() {
        GlideApp.with(ReviewFragment2.this).load(articleBean.getCovers().get(0).getFullUrl()).centerCrop().into(ivCover);
        if (articleBean.getCovers().size() > 1) {
            GlideApp.with(ReviewFragment2.this).load(articleBean.getCovers().get(1).getFullUrl()).centerCrop().into(ivCover1);
        } else {
            GlideApp.with(ReviewFragment2.this).clear(ivCover1);
        }
        if (articleBean.getCovers().size() > 2) {
            GlideApp.with(ReviewFragment2.this).load(articleBean.getCovers().get(2).getFullUrl()).centerCrop().into(ivCover2);
        } else {
            GlideApp.with(ReviewFragment2.this).clear(ivCover2);
        }
    }

    /**
     * 加载正文
     */
    private void updateText(ArticleBean articleBean) {
        // The body shows the undealt description and stays locked until edit mode; a successful
        // save writes back through setDescribe.
        etArticleText.setText(articleBean.getNoDealDescribe());
        etArticleText.setEnabled(false);
    }

    /**
     * 加载标题
     */
    private void updateTitle(ArticleBean articleBean) {
        // The title is shown locked; edit mode unlocks it.
        etArticleTitle.setText(articleBean.getTitle());
        etArticleTitle.setEnabled(false);
    }

    /**
     * Topic list staged before a topics save (delete or replace); it reaches articleBean only in
     * updateViewBySuccess case 3, after the server confirms.
     */
    private List<TopicBean> newTopics = new ArrayList<>();

    /**
     * 加载话题
     */
    private void updateTopic(final ArticleBean articleBean) {
        if (topicLayoutManager == null) {
            // Chips flow left to right and wrap onto new lines, with 4 dp gaps both ways.
            topicLayoutManager = new FlexboxLayoutManager(getActivity(), FlexDirection.ROW);
            topicLayoutManager.setFlexWrap(FlexWrap.WRAP);
            topicLayoutManager.setAlignItems(AlignItems.STRETCH);
            rcTopic.setLayoutManager(topicLayoutManager);
            GridItemDecoration gridItemDecoration = new GridItemDecoration();
            gridItemDecoration.setX(ConvertUtils.dip2px(4));
            gridItemDecoration.setY(ConvertUtils.dip2px(4));
            rcTopic.addItemDecoration(gridItemDecoration);
        }
        if (topicAdapter == null) {
            topicAdapter = new ReviewTopicAdapter(articleBean.getTopics(), new ReviewTopicAdapter.Listener() {
                @Override
                public void onDelete(ReviewTopicAdapter adapter, View v, final int pos, TopicBean bean) {
                    // Fast repeated taps are ignored so one delete is not sent twice.
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    // Reads the fragment's current article rather than the one captured when the
                    // adapter was made, since updateArticleBean may have replaced it.
                    ArticleBean articleBean = ReviewFragment2.this.articleBean;
                    if (newTopics == null) {
                        newTopics = new ArrayList<>();
                    } else {
                        newTopics.clear();
                    }
                    List<Integer> topicIds = new ArrayList<>();
                    // Copies every topic except the tapped one; ids [5, 8, 9] with pos 1 give [5,
                    // 9]. Nothing changes on screen until the save succeeds.
                    for (int i = 0, len = articleBean.getTopics().size(); i < len; i++) {
                        if (i != pos) {
                            TopicBean topicBean = articleBean.getTopics().get(i);
                            newTopics.add(topicBean);
                            topicIds.add(topicBean.getId());
                        }
                    }
                    //  保存数据
                    saveUpdateArticle(articleBean.getId() + "", null, null, null, topicIds, null, 3);
                }

                @Override
                public void onClick(ReviewTopicAdapter adapter, final int pos, TopicBean bean) {
                    // Opens the topic picker with request code 100 and remembers which slot to
                    // replace when the result arrives.
                    SelectTopicActivity.start(ReviewFragment2.this, 100, null);
                    changeTopicPosition = pos;
                    changeTopic = bean;
                }
            });
            topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A plain tap on a chip only shows its title in a toast.
                    ToastUtils.showShortToastSafe(((TopicBean) adapter.getData().get(position)).getTitle());
                }
            });
            rcTopic.setAdapter(topicAdapter);
        } else {
            topicAdapter.setNewData(articleBean.getTopics());
        }
    }

    /**
     * 编辑的帖子话题索引位置
     */
    private int changeTopicPosition;
    /**
     * Topic being replaced; onActivityResult acts on a picked topic only while this is non-null.
     */
    private TopicBean changeTopic;

    /**
     * Does nothing for a null or empty list. The grid has 6 spans so a row can hold 1, 2 or 3
     * images (span 6, 3 or 2). The adapter gets a maximum draw height of screen height minus the
     * bottom user-info height, and an item width of screen width minus both side margins.
     */
    public void initImageContent(final ArrayList<AttachmentsBean> attachments) {
        if (attachments == null || attachments.size() == 0) {
            return;
        }
        if (imageMediaView == null) {
            imageMediaView = (RecyclerView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_recyclerview, null);
        }
        // Clearing first also detaches a reused view that is already inside lMedia, so it can be
        // added again.
        lMedia.removeAllViews();
        lMedia.addView(imageMediaView);
        imageMediaView.setNestedScrollingEnabled(false);
        contentLayoutManager = new GridLayoutManager(getActivity(), 6);
        imageMediaView.setLayoutManager(contentLayoutManager);
        final int AVATAR_SIZE = ConvertUtils.px2autoH(186.0F);// 底部用户信息height
        final int marginSize = ConvertUtils.px2auto((float) 33 * 2);
        final int drawMaxHeight = ConvertUtils.getScreenHeight(mContext) - AVATAR_SIZE;
        int itemWidth = ConvertUtils.getScreenWidth(getActivity()) - marginSize;
        contentImgAdapter = new ContentImgAdapter(attachments, drawMaxHeight, itemWidth, new ContentImgAdapter.Listener() {
            @Override
            public void onImageClick(View view, Bitmap bitmap, int position) {
                PictureBrowserActivity.start(mContext,
                        attachments,
                        position,
                        articleBean.getTopicArticleCount(),
                        articleBean.getTopicID(),
                        articleBean.getId() + "",
                        articleBean.getTopicPic()
                );
            }
        });
        // The count is taken once here and read by the span lookup below.
        final int size = contentImgAdapter.getItemCount();
        // The old decoration is removed before adding a new one, so repeated calls do not pile up
        // spacing.
        if (contentImgDecoration != null) {
            imageMediaView.removeItemDecoration(contentImgDecoration);
        }
        contentImgDecoration = new ContentImgDecoration(ConvertUtils.dip2px(5), ConvertUtils.dip2px(7.5f));
        imageMediaView.addItemDecoration(contentImgDecoration);
        // Examples: 5 images (5 % 3 = 2) give a row of 2 then a row of 3; 4 images (4 % 3 = 1)
        // give two rows of 2; 7 images give two rows of 2 then a row of 3; 6 images give two rows
        // of 3.
        contentImgAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                if (size == 1) {
                    return 6;
                } else {
                    if (size % 3 == 0) {
                        //   整除  每行3个
                        return 2;
                    } else if (size % 3 == 2) {
                        //   用3除  还余2   则   第一行2个  之后每行3个
                        if (i < 2) return 3;
                        else return 2;
                    } else if (size % 3 == 1) {
                        //   用3除  还余1   则   前两行各2个  之后每行3个
                        if (i < 4) return 3;
                        else return 2;
                    } else return 6;
                }
            }
        });
        imageMediaView.setAdapter(contentImgAdapter);
        // GIF cycling starts after one second and is skipped if the host activity is finishing by
        // then.
        imageMediaView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                contentImgAdapter.startGifCarousel();
            }
        }, 1000);
    }

    /**
     * Only the first attachment is played; setVideo is posted so it runs after the player has been
     * added to lMedia.
     */
    public void initVideoContent(final ArrayList<AttachmentsBean> attachments) {
        if (attachments == null || attachments.size() == 0) {
            return;
        }
        if (videoPlayer == null) {
            videoPlayer = (AttentionVideoPlayer) LayoutInflater.from(getActivity()).inflate(R.layout.layout_details_video, null);
        }
        lMedia.removeAllViews();
        lMedia.addView(videoPlayer);
        videoPlayer.post(new Runnable() {
            @Override
            public void run() {
                videoPlayer.setVideo(attachments.get(0));
            }
        });
    }

    /**
     * The voice view is added at a fixed 158x40 dp and plays the first attachment's URL for its
     * stated play time.
     */
    public void initVoiceContent(List<AttachmentsBean> attachments) {
        if (attachments == null || attachments.size() == 0) {
            return;
        }
        if (noteVoicePlayer == null) {
            noteVoicePlayer = (PlayVoiceView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_details_voice, null);
        }
        lMedia.removeAllViews();
        lMedia.addView(noteVoicePlayer, ConvertUtils.dip2px(158), ConvertUtils.dip2px(40));
        final AttachmentsBean att = attachments.get(0);
        VoiceBean mVoice = VoiceBean.createHttpBean(att.getFullUrl(), att.getPlayTime());
        noteVoicePlayer.setUp(mVoice);
    }

    /**
     * For both title and body, the first tap on the update button enters edit mode and the second
     * saves if the text changed, otherwise it just leaves edit mode. Articles whose user is not a
     * robot cannot be edited and only get a toast.
     */
    @Override
    protected void initListener() {
        tvArticleTextUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null || articleBean == null) {
                    return;
                }
                if (!articleBean.getUser().isRobot()) {
                    ToastUtils.showShortToastSafe("用户帖子不能编辑");
                    return;
                }
                if (editText) {
                    //  点击了保存
                    String newText = etArticleText.getText().toString();
                    // An unchanged body sends no request; a changed one is saved with type 1, and
                    // edit mode ends only when the save succeeds.
                    if (!newText.equals(articleText)) {
                        //  内容有变化 保存数据
                        saveUpdateArticle(articleBean.getId() + "", null, newText, null, null, null, 1);
                    } else {
                        updateTextViewEdit(false);
                    }
                } else {
                    //  点击了修改内容  换成保存修改 正文变为可编辑状态
                    updateTextViewEdit(true);
                }
            }
        });
        tvArticleTextUpdateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel puts back the snapshot only if the text differs, then locks the field.
                if (!etArticleText.getText().toString().equals(articleText)) {
                    etArticleText.setText(articleText);
                }
                updateTextViewEdit(false);
            }
        });

        tvArticleTitleUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null || articleBean == null) {
                    return;
                }
                if (!articleBean.getUser().isRobot()) {
                    ToastUtils.showShortToastSafe("用户帖子不能编辑");
                    return;
                }
                if (editTitle) {
                    //  点击了保存
                    String newTitle = etArticleTitle.getText().toString();
                    // Same as the body: an unchanged title only leaves edit mode, and a changed
                    // one is saved with type 2.
                    if (!newTitle.equals(articleTitle)) {
                        //  标题有变化 保存数据
                        saveUpdateArticle(articleBean.getId() + "", newTitle, null, null, null, null, 2);
                    } else {
                        updateTitleViewEdit(false);
                    }
                } else {
                    //  点击了修改标题  换成保存修改 标题变为可编辑状态
                    updateTitleViewEdit(true);
                }
            }
        });
        tvArticleTitleUpdateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!etArticleTitle.getText().toString().equals(articleTitle)) {
                    etArticleTitle.setText(articleTitle);
                }
                updateTitleViewEdit(false);
            }
        });
        // Opens the cover editor with request code 101; the chosen covers come back through
        // onActivityResult.
        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                //  进入封面修改界面
                ReviewCoverActivity.start(ReviewFragment2.this, articleBean, 101);
            }
        });
    }

    /**
     * Entering edit mode first snapshots the current text, which save compares against and cancel
     * restores. It then unlocks the field, focuses it, shows the keyboard and puts the cursor at
     * the end. Leaving edit mode only locks the field and does not revert the text.
     */
    private void updateTextViewEdit(boolean edit) {
        if (edit) {
            //  编辑初始化数据
            articleText = etArticleText.getText().toString();
            tvArticleTextUpdate.setTextColor(getResources().getColor(R.color.text_blue_1));
            tvArticleTextUpdate.setText("保存修改");
            //  内容设置可编辑 获取焦点 弹起键盘
            etArticleText.setEnabled(true);
            etArticleText.setFocusable(true);
            etArticleText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            //  光标定位到文本末尾
            etArticleText.setSelection(etArticleText.getText().length());
            editText = true;
            tvArticleTextUpdateCancel.setVisibility(View.VISIBLE);
        } else {
            tvArticleTextUpdate.setTextColor(getResources().getColor(R.color.text_black_1));
            tvArticleTextUpdate.setText("修改内容");
            //  内容设置不可编辑
            etArticleText.setEnabled(false);
            editText = false;
            tvArticleTextUpdateCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Works like updateTextViewEdit, but for the title, its buttons and the editTitle flag.
     */
    private void updateTitleViewEdit(boolean edit) {
        if (edit) {
            //  编辑初始化数据
            articleTitle = etArticleTitle.getText().toString();
            tvArticleTitleUpdate.setTextColor(getResources().getColor(R.color.text_blue_1));
            tvArticleTitleUpdate.setText("保存修改");
            //  内容设置可编辑 获取焦点 弹起键盘
            etArticleTitle.setEnabled(true);
            etArticleTitle.setFocusable(true);
            etArticleTitle.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            //  光标定位到文本末尾
            etArticleTitle.setSelection(etArticleTitle.getText().length());
            editTitle = true;
            tvArticleTitleUpdateCancel.setVisibility(View.VISIBLE);
        } else {
            tvArticleTitleUpdate.setTextColor(getResources().getColor(R.color.text_black_1));
            tvArticleTitleUpdate.setText("修改标题");
            //  内容设置不可编辑
            etArticleTitle.setEnabled(false);
            editTitle = false;
            tvArticleTitleUpdateCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the video when the page becomes visible, and pauses the video and stops voice when it
     * is hidden. Either player may still be null if that media type was never shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (videoPlayer != null) {
                videoPlayer.startPlayLogic();
            }
        } else {
            if (videoPlayer != null) {
                videoPlayer.onVideoPause();
            }
            if (noteVoicePlayer != null) {
                noteVoicePlayer.stopPlay();
            }
        }
    }

    /**
     * Sends only the fields that are given, so the server changes just those: title and text when
     * non-null, gridId when non-empty, and covers as JSON. Topic ids go as indexed params, so [5,
     * 9] becomes topicIds[0]=5 and topicIds[1]=9; an empty list adds none. The loading view closes
     * in both callbacks, and type is passed on to updateViewBySuccess.
     */
    public void saveUpdateArticle(final String articleId, final String newTitle, String newText, String gridId, List<Integer> topicIds, List<Cover> covers, final int type) {
        HttpInfo.Builder builder = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_UPDATE_ARTICLE)
                .addParam("articleId", articleId);
        if (newTitle != null) {
            builder.addParam("title", newTitle);
        }
        if (newText != null) {
            builder.addParam("describe", newText);
        }
        if (!TextUtils.isEmpty(gridId)) {
            builder.addParam("gridId", gridId);
        }
        if (topicIds != null) {
            int size = topicIds.size();
            for (int i = 0; i < size; i++) {
                builder.addParam("topicIds[" + i + "]", "" + topicIds.get(i));
            }
        }
        if (covers != null) {
            builder.addParam("covers", GsonUtils.bean2json(covers));
        }
        showLoading();
        OkHttpUtil.getDefault().doPostAsync(
                builder.build(),
                new OkHttpCallback() {
                    @Override
                    public void onSuccess(HttpInfo info) {
                        closeLoading();
                        BaseEntity entity = GsonUtils.json2bean(info.getRetDetail(), BaseEntity.class);
                        // Success needs a parsed entity that reports success; otherwise the toast
                        // shows the server message, or the transport error when there is no
                        // entity.
                        if (entity != null && entity.isSuccess()) {
                            ToastUtils.showShortToastSafe("修改成功");
                            updateViewBySuccess(type);
                        } else {
                            if (entity != null) {
                                ToastUtils.showShortToastSafe(entity.getMsg());
                            } else {
                                ToastUtils.showShortToastSafe(info.getErrorMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) {
                        closeLoading();
                        ToastUtils.showShortToastSafe(info.getErrorMsg());
                    }
                }
        );
    }

    /**
     * Type 1 locks the body and stores the edited text as the description; type 2 does the same
     * for the title. Type 3 moves the staged newTopics into the article and refreshes the chips.
     * Other codes do nothing.
     */
    public void updateViewBySuccess(int type) {
        switch (type) {
            case 1:
                updateTextViewEdit(false);
                articleBean.setDescribe(etArticleText.getText().toString());
                break;
            case 2:
                updateTitleViewEdit(false);
                articleBean.setTitle(etArticleTitle.getText().toString());
                break;
            case 3:
                articleBean.updateTopics(newTopics);
                if (topicAdapter != null) {
                    topicAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Code 100 puts the picked topic into the remembered slot: [5, 8, 9] with slot 2 and picked id
     * 12 gives [5, 8, 12], then saves with type 3. Code 101 parses the returned shape id string to
     * an int, replaces the covers and redraws them through updateCover.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            TopicBean result = data.getParcelableExtra("topic");
            if (result == null) {
                return;
            }
            if (articleBean != null) {
                if (changeTopic != null) {
                    if (newTopics == null) {
                        newTopics = new ArrayList<>();
                    } else {
                        newTopics.clear();
                    }
                    List<Integer> topicIds = new ArrayList<>();
                    for (int i = 0, len = articleBean.getTopics().size(); i < len; i++) {
                        if (i != changeTopicPosition) {
                            TopicBean topicBean = articleBean.getTopics().get(i);
                            newTopics.add(topicBean);
                            topicIds.add(topicBean.getId());
                        } else {
                            newTopics.add(result);
                            topicIds.add(result.getId());
                        }
                    }
                    //  保存数据
                    saveUpdateArticle(articleBean.getId() + "", null, null, null, topicIds, null, 3);
                }
            }
            // Code 100 returns here without calling super; other codes reach super after the cover
            // check.
            return;
        }
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            SaveAllDataBean allDataBean = data.getParcelableExtra("allDataBean");
            if (allDataBean != null) {
                articleBean.setShapeID(Integer.parseInt(allDataBean.getInfo().getShapeID()));
                //  更新封面
                articleBean.updateCoversByData(allDataBean.getCover());
                //  加载封面
                updateCover(articleBean);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
