/*
 * Shows one article in detail and keeps it in sync with the server and with other screens.
 * initVariables reads the article id, type and target comment id from either a deep-link URI or
 * intent extras. initView builds the comment list, with a header view holding the author, title,
 * review badge, image pager or voice player, highlighted comment and counters, then asks the
 * presenter for page 1. The presenter answers through the DtView callbacks, which fill the header
 * and the list and adjust the shared state: dataBean, commentList, mPage and filter. Video
 * articles (type 2) use an inflated player toolbar, while other types use a plain toolbar that
 * fades in the author as the list scrolls. EventBus subscribers apply comment, like, follow and
 * share changes posted elsewhere.
 */
package com.prirotia.breakpattern.ui.article.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NavUtils;
import androidx.core.app.SharedElementCallback;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkPermissionBaseActivity;
import com.prirotia.breakpattern.common.browse.PictureBrowserActivity;
import com.prirotia.breakpattern.common.divider.DividerItemDecoration;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.article.HttpVideoEntity;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.comment.CommentPageBean;
import com.prirotia.breakpattern.entity.event.CmtDeleteEvent;
import com.prirotia.breakpattern.entity.event.CommentAddEvent;
import com.prirotia.breakpattern.entity.event.CommentEvent;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.entity.request.CommentModel;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.face.span.TopicSpan;
import com.prirotia.breakpattern.transition.HomeTransition2;
import com.prirotia.breakpattern.transition.ShareElemReturnRevealTransition;
import com.prirotia.breakpattern.ui.article.adapter.ArticleImageIndicatorAdapter;
import com.prirotia.breakpattern.ui.article.adapter.ArticleImagePagerAdapter;
import com.prirotia.breakpattern.ui.article.adapter.CommentAdapter;
import com.prirotia.breakpattern.ui.article.presenter.DetailsContract;
import com.prirotia.breakpattern.ui.article.presenter.DetailsPresenter;
import com.prirotia.breakpattern.ui.play.ElasticVideoPlayer;
import com.prirotia.breakpattern.ui.play.dmk.endpage.EndPageView;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.breakpattern.utils.ListAudioManager;
import com.prirotia.breakpattern.utils.SettingUtils;
import com.prirotia.breakpattern.utils.SoundPlayUtils;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.CollapsedTextView;
import com.prirotia.breakpattern.widget.LinkMovementMethodOverride;
import com.prirotia.breakpattern.widget.LottieTextView;
import com.prirotia.breakpattern.widget.input.CmtToolView;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.breakpattern.window.ReportWindow;
import com.prirotia.breakpattern.window.ShareExpandWindow2;
import com.prirotia.breakpattern.window.ShareVideoWindow;
import com.prirotia.breakpattern.window.input.CmtInputWindow;
import com.prirotia.breakpattern.window.input.listener.CmtInputListener;
import com.prirotia.breakpattern.window.input.view.PlayVoiceView;
import com.prirotia.breakpattern.window.listener.SimpleShareExpandListener;
import com.prirotia.module_lib.base.persenter.SimplePermissionListener;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.LinkRecyclerView;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.prirotia.player.video.StandardVideoPlayer;
import com.prirotia.player.video.VideoManager;
import com.prirotia.player.video.base.VideoPlayer;
import com.prirotia.player.video.base.VideoView;
import com.prirotia.player.video.listener.LockClickListener;
import com.prirotia.player.video.listener.OnTransitionListener;
import com.prirotia.player.video.listener.SampleListener;
import com.prirotia.player.video.utils.OrientationUtils;
import com.prirotia.player.voice.bean.VoiceBean;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.tools.DoubleUtils;
import com.baidu.mobads.AdView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.umeng.analytics.MobclickAgent;
import com.zzhoujay.richtext.RichText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The listener interfaces let this activity receive presenter results, view clicks, comment-row
 * actions from CommentAdapter, end-of-video page actions, and callbacks from the comment tool bar
 * and the comment input window.
 */
public class DetailsActivity extends BkPermissionBaseActivity<DetailsContract.DtPresenter> implements DetailsContract.DtView, View.OnClickListener, CommentAdapter.Listener, EndPageView.Listener, CmtToolView.Listener, CmtInputListener {

    /**
     * Set from the URI query "id" or the intent extra "id", and replaced when another article is
     * picked on the end page. Every request and retry lambda reads the current value.
     */
    private String articleId = "";
    /**
     * Id of a comment to scroll to and highlight once page 1 arrives; 0 means none.
     * onItemClick(EndPageView, …) resets it to 0 when switching articles.
     */
    private int commentId;

    /**
     * 文章类型 1图文、2视频、3语音
     */
    private int type = 0;

    /**
     * The same list instance is handed to CommentAdapter, so it is only ever cleared, appended to
     * or spliced, never reassigned. List index i is adapter position i plus the header count,
     * which is 1 here because initHead adds one header view.
     */
    private List<CommentBean> commentList = new ArrayList<>();
    private CommentAdapter commentAdapter;
    /**
     * Sort order sent with every comment request, either 1 or 2. Tapping tv_com_rank toggles it,
     * and updateRankByFilter shows the time label for 1 and the popularity label otherwise. It
     * starts at 2, so the first label is the popularity one.
     */
    private int filter = 2;
    /**
     * 1-based page number for comments, with a page size of 10 on every request. It is incremented
     * before each load-more, decremented back on failure, and reset to 1 on re-sort or an article
     * switch. Only page 1 replaces the list in showCommentList.
     */
    private int mPage = 1;

    /**
     * Exactly one of the two toolbar stubs is inflated: vbVideo for type 2 and vbCommon for the
     * rest.
     */
    @BindView(R.id.vb_common)
    public ViewStub vbCommon;
    @BindView(R.id.vb_video)
    public ViewStub vbVideo;

    /**
     * Found only by inflateCommonBar, so both stay null for video articles.
     */
    public RelativeLayout commonToolbar, toolbarInfo;

    ImageView ivTopLeft, ivTopRight;
    BkHeadView iv_title_user_head;
    TextView tvTitle, tv_title_user_name;
    ImageView iv_title_attention;
    /**
     * Assigned only in inflateVideoBar. Code reached only for type 2 (dmkResult, initVideo,
     * getCurPlay) relies on it being set.
     */
    ElasticVideoPlayer topPlayer;

    /**
     * Latest article from showData; null before the first result or when the server returned none.
     * Most click and event handlers dereference it directly.
     */
    ArticleBean dataBean;

    //帖子详情
    View articleInfoView;
    /**
     * Header views, all looked up from articleInfoView in initHead, so they exist as soon as
     * initView has run.
     */
    public BkHeadView ivAuthorHead;
    public TextView tvAuthorName, tvArticleTitle, tvTopic, authorLevel, tvTime;
    TextView tvHintPosition;
    public ImageView iv_author_attention, ivNotPass;

    //内容区域
    public CollapsedTextView tvDescribe;
    public TextView tvFold;
    public RelativeLayout layoutDescribe;

    /**
     * Each stub is inflated at most once: initImageContent and initVoiceContent keep the inflated
     * view and reuse it on later calls.
     */
    public ViewStub stubImage, stubVoice;

    ViewPager imageViewpager;
    RecyclerView imageIndicator;
    ConstraintLayout articleImageLayout;
    /**
     * Created 200 ms after the image pager is set up, so the page-change listener must tolerate it
     * being null.
     */
    ArticleImageIndicatorAdapter indicatorAdapter;

    PlayVoiceView noteVoicePlayer;

    LinearLayoutManager imageLayoutManager;

    /**
     * The highlighted comment shown above the list. When it is null, rlHotComment is hidden.
     * deleteCommentResult uses position -1 to mean this comment.
     */
    CommentBean godCommentBean;
    //评论区域

    public TextView tvCommentNum;
    public ImageView ivHotLike;
    public BkHeadView ivHotComHead;
    public TextView tvHotComName, tvHotComTime, tvHotComLikeNum, tvHotComContent, tvHotComLookAll;
    public RelativeLayout rlHotComment;

    public TextView tvCom, tvComRank;
    public RelativeLayout layoutCommentTop;
    @BindView(R.id.rl_root)
    public View rlRoot;
    public View ll_concern, ll_comment, ll_like, ll_hot_like;

    public LottieTextView lotConcern, lotLike;

    /**
     * Wraps the recycler view to swap in loading, empty and error states; restore() brings the
     * list back.
     */
    VaryControl varyControl;
    @BindView(R.id.mLinkRecyclerView)
    public LinkRecyclerView mLinkRecyclerView;
    @BindView(R.id.v_loading)
    public View vLoading;
    @BindView(R.id.cmt_tool_view)
    public CmtToolView cmtToolView;

    CmtInputWindow cmtInputWindow;

    /**
     * Transition name given to the video player so it can act as the shared element on entry.
     */
    public static final String IMG_TRANSITION = "IMG_TRANSITION";
    OrientationUtils orientationUtils;
    FrameLayout layoutAd;
    AdView adView;
    ConstraintLayout layoutAdArticle;
    private Transition transition;
    /**
     * Becomes true the first time the player reports onPrepared. onDestroy only releases the
     * player, and onConfigurationChanged only forwards rotation, when it is set.
     */
    private boolean isPlay;
    /**
     * True between onPause and onResume; it blocks fullscreen rotation handling while the activity
     * is paused.
     */
    private boolean isPause;
    //举报相关
    private List<String> reports = new ArrayList<>();
    private String imageUrl = "";
    public View view_transition;

    private int scrollY = 0;

    /**
     * A thumbnail inside a comment's media list, chosen in onActivityReenter. The exit callback in
     * initImageContent maps it as the shared element and clears it once the transition ends.
     */
    private View sharedElement;
    LinearLayoutManager commentManager;
    private boolean voicePauseByContext;
    private TextView tvDownloadNum;
    private ImageView ivDownload;
    private CircleProgressBar circleProgressBar;
    private LinearLayout llDownload;
    /**
     * Remembers the fullscreen flag of the last initVideoData call.
     */
    boolean full;
    /**
     * Playable file details fetched by requestVideoInfo. Downloading is refused, and a refetch is
     * started instead, while it is still null.
     */
    HttpVideoEntity.DataBean httpVideoInfo;

    /**
     * Variant that always takes the video path. Unlike the one-argument overload, it does not
     * close the loading view and it passes full through to initVideoData, which also builds the
     * header via initContent.
     */
    @Override
    public void showData(ArticleBean data, boolean full) {
        this.dataBean = data;
        // The list is cleared here and again before showCommentList, and showCommentList clears it
        // once more while mPage is 1, so the incoming page always starts from empty.
        commentList.clear();
        if (data != null) {
            cmtToolView.setEnabled(true);
            varyControl.restore();
            //如果是自己的帖子 不允许关注
            if (data.getUser().getId() == UserUtils.getUserId()) {
                iv_author_attention.setVisibility(View.INVISIBLE);
                if (iv_title_attention != null) {
                    iv_title_attention.setVisibility(View.INVISIBLE);
                }
            } else {
                iv_author_attention.setVisibility(View.VISIBLE);
                if (iv_title_attention != null) {
                    // In this branch the ids differ, so isOwnArticle() is false and the title
                    // follow button ends up visible.
                    iv_title_attention.setVisibility(isOwnArticle() ? View.GONE : View.VISIBLE);
                }
            }
            //标题设置
            if (!TextUtils.isEmpty(data.getTitle())) {
                tvArticleTitle.setVisibility(View.VISIBLE);
                tvArticleTitle.setText(data.getTitle());
            } else {
                tvArticleTitle.setVisibility(View.GONE);
            }
            //未通过审核时显示审核状态
            if (data.passed()) {
                ivNotPass.setVisibility(View.GONE);
            } else {
                if (data.isVerifying()) {
                    ivNotPass.setImageResource(R.mipmap.icon_verifying);
                    ivNotPass.setVisibility(View.VISIBLE);
                } else {
                    ivNotPass.setImageResource(R.mipmap.icon_no_pass);
                    ivNotPass.setVisibility(View.VISIBLE);
                }
            }
            // Both branches run initContent, because initVideoData calls it before setting up the
            // player.
            initVideoData(data, full);
            showGodRemark(data.getShenComment());
            commentList.clear();
            showCommentList(data.getComments());
        } else {
            cmtToolView.setEnabled(false);
            // The empty-state retry re-requests the article with the current filter, mPage, page
            // size 10 and target comment id.
            varyControl.showEmpty("帖子暂无数据", null, v -> mPresenter.requestData(articleId, filter, mPage, 10, commentId));
        }
    }


    /**
     * Closes the loading indicator first, because this result may follow a showLoading started by
     * a re-sort or a comment post.
     */
    @Override
    public void showData(ArticleBean data) {
        closeLoading();
        this.dataBean = data;
        commentList.clear();
        if (data != null) {
            cmtToolView.setEnabled(true);
            varyControl.restore();
            //如果是自己的帖子 不允许关注
            if (data.getUser().getId() == UserUtils.getUserId()) {
                iv_author_attention.setVisibility(View.INVISIBLE);
                if (iv_title_attention != null) {
                    iv_title_attention.setVisibility(View.INVISIBLE);
                }
            } else {
                iv_author_attention.setVisibility(View.VISIBLE);
                if (iv_title_attention != null) {
                    iv_title_attention.setVisibility(isOwnArticle() ? View.GONE : View.VISIBLE);
                }
            }
            //标题设置
            if (!TextUtils.isEmpty(data.getTitle())) {
                tvArticleTitle.setVisibility(View.VISIBLE);
                tvArticleTitle.setText(data.getTitle());
            } else {
                tvArticleTitle.setVisibility(View.GONE);
            }
            //未通过审核时显示审核状态
            if (data.passed()) {
                ivNotPass.setVisibility(View.GONE);
            } else {
                if (data.isVerifying()) {
                    ivNotPass.setImageResource(R.mipmap.icon_verifying);
                    ivNotPass.setVisibility(View.VISIBLE);
                } else {
                    ivNotPass.setImageResource(R.mipmap.icon_no_pass);
                    ivNotPass.setVisibility(View.VISIBLE);
                }
            }
            // Type 2 takes the video path, which fills the header and also prepares the player and
            // the danmaku request. Every other type only fills the header, where initContent picks
            // images or voice by type.
            if (data.getType().intValue() == 2) {//视频数据
                initVideoData(data, false);
            } else {
                initContent(data);
            }
            showGodRemark(data.getShenComment());
            commentList.clear();
            showCommentList(data.getComments());
        } else {
            cmtToolView.setEnabled(false);
            varyControl.showEmpty("帖子暂无数据", null, v -> mPresenter.requestData(articleId, filter, mPage, 10, commentId));
        }
    }

    /**
     * False while no article is loaded, so the follow buttons are treated as someone else's.
     */
    protected boolean isOwnArticle() {
        return dataBean != null && dataBean.getUser().getId() == UserUtils.getUserId();
    }

    /**
     * Disables the comment bar and shows an error view whose retry repeats the article request.
     * The boolean passed to showError is true only for error code -100. Code 5001 additionally
     * closes the screen 1.5 s later unless it is already finishing.
     */
    @Override
    public void loadDataError(int error, String msg) {
        cmtToolView.setEnabled(false);
        varyControl.showError(v -> mPresenter.requestData(articleId, filter, mPage, 10, commentId), error == -100);
        ToastUtils.showShortToastSafe(msg);

        if (error == 5001) {
            // Posted on rlRoot, so the close runs on the UI thread after the toast has had time to
            // show.
            rlRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }, 1500);
        }
    }

    /**
     * Fills the highlighted-comment block or hides it when given null. The like icon and count
     * colour follow isLike(). The "see all" link is blank when the comment has no replies: with
     * getCommentNum() 0 the text is set to an empty string, otherwise it is formatted with the
     * comment's count string.
     */
    @Override
    public void showGodRemark(CommentBean commentBean) {
        godCommentBean = commentBean;
        if (godCommentBean == null) {
            rlHotComment.setVisibility(View.GONE);
        } else {
            rlHotComment.setVisibility(View.VISIBLE);
            UserBean userData = godCommentBean.getUserInfo();
            ivHotComHead.setHeadUrl(userData.getAvatar());
            ivHotComHead.setDecorationUrl(userData.getAvatarDecoration());
            ivHotComHead.setBorderColor(userData.getGender().getSexColor());
            ivHotComHead.setTitle(userData.getTitle());
            tvHotComName.setText(userData.getNickName());
            tvHotComTime.setText(commentBean.getCreateTime());
            if (commentBean.isLike()) {
                tvHotComLikeNum.setTextColor(mContext.getResources().getColor(R.color.red_text));
                ivHotLike.setImageResource(R.mipmap.icon_like);
            } else {
                ivHotLike.setImageResource(R.mipmap.icon_like_un);
                tvHotComLikeNum.setTextColor(mContext.getResources().getColor(R.color.text_black_2));
            }
            tvHotComLikeNum.setText(commentBean.getLikeNumString());
            // RichText renders the comment body, which may carry markup, into the TextView.
            RichText.from(commentBean.getContent()).into(tvHotComContent);
            if (commentBean.getCommentNum() == 0) {
                tvHotComLookAll.setText("");
            } else {
                tvHotComLookAll.setText(getString(R.string.see_all_comment, commentBean.getCommentString()));
            }
        }
    }

    /**
     * Page 1 replaces the list and later pages append. Loading ends when the list size reaches the
     * server's record count or a page comes back empty. For example, with a record count of 25 and
     * pages of 10, pages 1 and 2 call loadMoreComplete, and page 3 brings the size to 25 and calls
     * loadMoreEnd. A null page or null data also ends loading.
     */
    @Override
    public void showCommentList(CommentPageBean bean) {
        if (mPage == 1) {
            commentList.clear();
        }
        if (bean != null) {
            // A record count of 0 leaves the "all comments" heading unchanged.
            if (bean.getRecordCount() != 0) {
                tvCom.setText("所有评论 (" + bean.getRecordCount() + ")");
            }
            if (bean.getData() != null) {
                commentList.addAll(bean.getData());
                commentAdapter.notifyDataSetChanged();
                if (bean.getRecordCount() == commentList.size() || bean.getData().size() == 0) {
                    commentAdapter.loadMoreEnd(false);
                } else {
                    commentAdapter.loadMoreComplete();
                }
            } else {
                commentAdapter.loadMoreEnd(false);
            }
        } else {
            commentAdapter.loadMoreEnd(false);
        }
        // Scrolling to the target comment is attempted only after the first page, because later
        // pages are appended below the view the user is already reading.
        if (mPage == 1) {
            findLocation();

        }
    }

    /**
     * Looks for commentId in the loaded list and, if found, scrolls to it and flashes it. It does
     * nothing when there is no target or no comments. Scrolling aims two positions past the match
     * so the row sits clear of the bottom edge. With 10 comments and the match at index 3, it
     * scrolls to 5; with the match at index 8, 8 > 7, so it scrolls to 10, the last adapter
     * position.
     */
    public void findLocation() {
        if (commentId == 0 || commentList.size() == 0) {
            return;
        }
        int size = commentList.size();
        for (int i = 0; i < size; i++) {
            final CommentBean childrenBean = commentList.get(i);
            if (commentId == childrenBean.getId()) {
                int finalI = i;
                // The 100 ms delay lets the adapter lay out the freshly added rows before
                // smoothScrollToPosition measures them.
                mLinkRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLinkRecyclerView.smoothScrollToPosition(finalI <= size - 3 ? finalI + 2 : size);
                    }
                }, 100);

                mLinkRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // finalI + 1 converts the list index to an adapter position past the
                        // single header. The "location" payload lets the row run a partial rebind,
                        // and the 500 ms delay lets the scroll get under way first.
                        commentAdapter.notifyItemChanged(finalI + 1, "location");
                    }
                }, 500);
                return;
            }
        }
    }

    /**
     * Undoes the mPage increment made by the load-more listener, so the next attempt asks for the
     * same page; it never drops below 1.
     */
    @Override
    public void showCommentError(int error, String msg) {
        if (mPage > 1) {
            mPage--;
        }
        commentAdapter.loadMoreFail();
        ToastUtils.showShortToastSafe(msg);
    }

    /**
     * On success a reply and a top-level comment are handled differently. When the input window
     * targets a comment (getCommentId() != 0), the window itself attaches the reply, the list is
     * redrawn, the draft is cleared, and the method returns early without touching the article's
     * comment count. Otherwise the new comment goes to the top of the list, the count is bumped,
     * and a CommentAddEvent tells other screens. Each path shows msg once; a failure only shows
     * msg.
     */
    @Override
    public void commentResult(CommentBean child, boolean isSuccess, String msg) {
        if (isSuccess) {
            if (cmtInputWindow != null) {
                if (cmtInputWindow.getCommentId() != 0) {
                    //说明操作的子评论，那么只刷新列表就行了
                    cmtInputWindow.addChildComment(child);
                    commentAdapter.notifyDataSetChanged();
                    cmtInputWindow.reset();
                    cmtToolView.setInputContent("", -1, false);
                    ToastUtils.showShortToastSafe(msg);
                    return;
                } else {
                    cmtInputWindow.reset();
                }
            }
            commentList.add(0, child);
            commentAdapter.notifyDataSetChanged();
            cmtToolView.setInputContent("", -1, false);
            // The counter is kept locally and on the shared bean, so the heading and the event
            // subscribers see the new total without a refetch.
            dataBean.setCommentNum(dataBean.getCommentNum() + 1);
            EventBus.getDefault().post(new CommentAddEvent(dataBean));
            tvCom.setText("所有评论 (" + dataBean.getCommontNumString() + ")");
        }
        ToastUtils.showShortToastSafe(msg);
    }

    /**
     * Re-enables the follow buttons that onClick disabled while the request was in flight. On
     * success, state 1 marks the author as followed and any other state as unfollowed, both
     * buttons switch icon, and a user ConcernEvent is posted. On failure the icons stay as they
     * were and msg is shown.
     */
    @Override
    public void ccAuthorResult(boolean isSuccess, int state, String msg) {
        if (iv_author_attention != null) {
            iv_author_attention.setEnabled(true);
        }
        if (iv_title_attention != null) {
            iv_title_attention.setEnabled(true);
        }
        if (isSuccess) {
            if (state == 1) {
                dataBean.getUser().setConcern(true);
                iv_author_attention.setImageResource(R.mipmap.icon_yiguanzhu);
                if (iv_title_attention != null) {
                    iv_title_attention.setImageResource(R.mipmap.icon_yiguanzhu);
                }
            } else {
                dataBean.getUser().setConcern(false);
                iv_author_attention.setImageResource(R.mipmap.icon_guanzhu);
                if (iv_title_attention != null) {
                    iv_title_attention.setImageResource(R.mipmap.icon_guanzhu);
                }
            }
            EventBus.getDefault().post(ConcernEvent.getUserEvent(state, dataBean.getUser()));
        } else {
            ToastUtils.showShortToastSafe(msg);
        }
    }

    /**
     * Article likes are applied optimistically in onClick, so nothing is done with the server's
     * answer here.
     */
    @Override
    public void likeArticleResult(boolean isSuccess, int state, String msg) {
    }

    /**
     * On success the change is posted as a comment-like ConcernEvent carrying the comment. Nothing
     * here redraws the row.
     */
    @Override
    public void likeCommentResult(boolean isSuccess, int state, String msg, CommentBean bean, int position) {
        if (isSuccess) {
            EventBus.getDefault().post(ConcernEvent.getLikeCommentEvent(state, bean));
        }
    }

    /**
     * Danmaku comments fetched by initVideoData are handed to the player. Only the video path
     * requests them, and topPlayer exists on that path.
     */
    @Override
    public void dmkResult(List<CommentBean> list, boolean isSuccess, String msg) {
        if (isSuccess) {
            topPlayer.setDmks(list);
        }
    }

    /**
     * Video articles hide the status and navigation bars in sticky-immersive mode. The flags are
     * set again on every start, because the system clears them when the activity leaves the
     * screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (type == 2) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_details;
    }

    @Override
    protected DetailsContract.DtPresenter getPresenter() {
        return new DetailsPresenter(this, this);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Reads the article to show from one of two sources. For a deep link (ACTION_VIEW), the URI
     * query supplies id, type and commentId; types 2, 3 and 4 are forwarded to
     * BaseArticleActivity.startByPush and this screen finishes. For example, query values type=1
     * and commentId=5 stay here with commentId 5. Otherwise the intent extras "id", "commentId"
     * and "type" are used, with numbers defaulting to 0.
     */
    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String _commentId = uri.getQueryParameter("commentId");
                String _type = uri.getQueryParameter("type");
                articleId = uri.getQueryParameter("id");
                // A non-numeric commentId throws before type is parsed, so both keep their
                // previous values. The exception is only printed.
                try {

                    if (_commentId != null) {
                        commentId = Integer.parseInt(_commentId);
                    }
                    if (_type != null) {
                        type = Integer.parseInt(_type);
                        //如果是视频类型那么需要跳转到视频详情
                        if (type == 2 || type == 4 || type == 3) {
                            BaseArticleActivity.startByPush(mContext, articleId, type, commentId);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            commentId = getIntent().getIntExtra("commentId", 0);
            type = getIntent().getIntExtra("type", 0);
            articleId=getIntent().getStringExtra("id");
        }
        // Read for both sources.
        imageUrl = getIntent().getStringExtra("imageUrl");
        // On Lollipop and later, content transitions are requested only if the window lacks them.
        // Enter and return transitions may overlap the transitions of the other activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!getWindow().hasFeature(Window.FEATURE_CONTENT_TRANSITIONS)) {
                getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            }
            getWindow().setAllowEnterTransitionOverlap(true);
            getWindow().setAllowReturnTransitionOverlap(true);
        }
    }

    /**
     * Builds a 600 ms reveal transition, with fast-out-slow-in timing, targeted at rl_root.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private TransitionSet buildShareElemEnterSet() {
        TransitionSet enterSet = new TransitionSet();
        HomeTransition2 revealTransition = new HomeTransition2(rlRoot);
        revealTransition.addTarget(R.id.rl_root);
        revealTransition.setInterpolator(new FastOutSlowInInterpolator());
        revealTransition.setDuration(600);
        enterSet.addTransition(revealTransition);
        enterSet.setDuration(600);
        return enterSet;
    }

    /**
     * Builds a 300 ms reveal transition with accelerate timing for the return to the previous
     * screen. The attached listener's callbacks are all empty.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private TransitionSet buildShareElemReturnSet() {
        TransitionSet enterSet = new TransitionSet();
        ShareElemReturnRevealTransition revealTransition = new ShareElemReturnRevealTransition(rlRoot);
        revealTransition.addTarget(R.id.rl_root);
        revealTransition.setInterpolator(new AccelerateInterpolator());
        enterSet.addTransition(revealTransition);
        enterSet.setDuration(300);
        enterSet.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
        return enterSet;
    }

    /**
     * Both branches turn off fitsSystemWindows on the root. Non-video articles also let
     * StatusBarUtil adjust the common toolbar and its info row around the status bar.
     */
    @Override
    protected void onStatusBarColor() {
        super.onStatusBarColor();
        if (type == 2) {
            rlRoot.setFitsSystemWindows(false);
        } else {
            rlRoot.setFitsSystemWindows(false);
            StatusBarUtil.setBkBarForImageView(this, commonToolbar, toolbarInfo, null, null);
        }
    }

    /**
     * Non-video articles use a light title bar; video articles do not.
     */
    @Override
    protected boolean isLightTitle() {
        return type != 2;
    }


    /**
     * Collects the draft text, voice, images and videos from the input window and passes them to
     * the four-argument overload. getCmtInputWindow creates the window on demand, so the null
     * check always passes.
     */
    @Override
    public void sendComment() {
        if (getCmtInputWindow() != null) {
            sendComment(cmtInputWindow.getInputContent().toString(), cmtInputWindow.getVoiceInfo(),
                    cmtInputWindow.getImageInfos(), cmtInputWindow.getVideoInfos());
        }
    }

    /**
     * Creates the input window on first use and wires it back to this activity. When it is
     * dismissed, the draft text, the "more" flag and whether extra media are attached are copied
     * into cmtToolView, so the bar previews the unsent draft. finish() releases it and sets it to
     * null, so a later call builds a fresh one.
     */
    @Override
    public CmtInputWindow getCmtInputWindow() {
        if (cmtInputWindow == null) {
            cmtInputWindow = new CmtInputWindow(mContext);
            cmtInputWindow.setListener(this);
            cmtInputWindow.setOnDismissListener(dialog -> cmtToolView.setInputContent(cmtInputWindow.getInputContent(), cmtInputWindow.getMoreFlag(), cmtInputWindow.hasMoreData()));
        }
        return cmtInputWindow;
    }


    /**
     * On Android 8.0 (API 26) the base orientation setup is skipped. initView gives that version
     * an opaque theme instead of the transparent one.
     */
    @Override
    protected void setActivityOrientation() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            super.setActivityOrientation();
        }
    }

    public void updateRankByFilter() {
        tvComRank.setText(filter == 1 ? "按时间" : "按热度");
    }

    /**
     * The order of steps matters. The adapter must exist before initHead, which adds the header to
     * it. initHead must run before llDownload is touched below. The first request starts only
     * after the list is wired up. onNewIntent runs this method again, which is why EventBus
     * registration is guarded.
     */
    @Override
    protected void initView() {
        //Android 8 使用不透明主题
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setTheme(R.style.transparent);
        } else {
            setTheme(R.style.WhiteTheme);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        SoundPlayUtils.init();// 初始化音效播放池
        RichText.initCacheDir(this);
        varyControl = new VaryControl(mLinkRecyclerView);
        commentAdapter = new CommentAdapter(commentList, this, 0);
        commentAdapter.setListener(this);
        initHead();
        ((DefaultItemAnimator) mLinkRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        commentManager = new LinearLayoutManager(this);
        mLinkRecyclerView.setLayoutManager(commentManager);
        mLinkRecyclerView.setAdapter(commentAdapter);

        // Load-more advances mPage before asking for the next 10 comments with the current filter.
        // showCommentError rolls the increment back if the request fails.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPage++;
                mPresenter.getComment(articleId, filter, 0, mPage, 10);
            }
        }, mLinkRecyclerView);
        varyControl.showLoading();
        mPage = 1;
        mPresenter.requestData(articleId, filter, mPage, 10, commentId);
        //如果是视频帖子则需要调用视频控件
        if (type == 2) {
            inflateVideoBar();
            llDownload.setVisibility(View.VISIBLE);
        } else {
            inflateCommonBar();
            llDownload.setVisibility(View.GONE);
        }
        // Pairs with the enter transition postponed elsewhere, so the animation starts once rlRoot
        // is about to draw its first frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scheduleStartPostponedTransition(rlRoot);
        }
        cmtToolView.setListener(this);
    }

    /**
     * 延迟共享元素动画
     *
     * @param sharedElement 共享元素
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void scheduleStartPostponedTransition(final View sharedElement) {
        sharedElement.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        sharedElement.getViewTreeObserver().removeOnPreDrawListener(this);
                        startPostponedEnterTransition();
                        return true;
                    }
                });
    }

    /**
     * Inflates the article header without a parent, so it is laid out by the adapter as a header
     * row, and caches every child view in fields. Clicks on the follow, like, comment, topic, rank
     * and download views are routed to onClick. setHeaderFooterEmpty(true, false) keeps the header
     * visible above the empty view when there are no comments.
     */
    public void initHead() {
        articleInfoView = LayoutInflater.from(this).inflate(R.layout.head_article_detail, null);
        ivAuthorHead = articleInfoView.findViewById(R.id.iv_author_head);
        tvAuthorName = articleInfoView.findViewById(R.id.tv_author_name);
        tvTopic = articleInfoView.findViewById(R.id.tv_topic);
        tvArticleTitle = articleInfoView.findViewById(R.id.tv_title);
        tvTime = articleInfoView.findViewById(R.id.tv_time);
        iv_author_attention = articleInfoView.findViewById(R.id.iv_author_attention);
        authorLevel = articleInfoView.findViewById(R.id.tv_author_level);
        tvDescribe = articleInfoView.findViewById(R.id.tv_describe);
        tvFold = articleInfoView.findViewById(R.id.tv_fold);
        layoutDescribe = articleInfoView.findViewById(R.id.layout_describe);
        stubImage = articleInfoView.findViewById(R.id.stub_image);
        stubVoice = articleInfoView.findViewById(R.id.stub_voice);
        tvCommentNum = articleInfoView.findViewById(R.id.tv_comment_num);
        llDownload = articleInfoView.findViewById(R.id.ll_download);
        ivDownload = articleInfoView.findViewById(R.id.iv_download);
        tvDownloadNum = articleInfoView.findViewById(R.id.tv_download_num);
        circleProgressBar = articleInfoView.findViewById(R.id.mCircleProgressBar);
        ivHotComHead = articleInfoView.findViewById(R.id.iv_hot_com_head);
        tvHotComName = articleInfoView.findViewById(R.id.tv_hot_com_name);
        tvHotComTime = articleInfoView.findViewById(R.id.tv_hot_com_time);
        tvHotComLikeNum = articleInfoView.findViewById(R.id.tv_hot_com_like_num);
        tvHotComContent = articleInfoView.findViewById(R.id.tv_hot_com_content);
        tvHotComLookAll = articleInfoView.findViewById(R.id.tv_hot_com_look_all);
        rlHotComment = articleInfoView.findViewById(R.id.rl_hot_comment);
        tvCom = articleInfoView.findViewById(R.id.tv_com);
        tvComRank = articleInfoView.findViewById(R.id.tv_com_rank);
        layoutCommentTop = articleInfoView.findViewById(R.id.layout_comment_top);
        ll_concern = articleInfoView.findViewById(R.id.ll_concern);
        ll_comment = articleInfoView.findViewById(R.id.ll_comment);
        ll_like = articleInfoView.findViewById(R.id.ll_like);
        ll_hot_like = articleInfoView.findViewById(R.id.ll_hot_like);
        ivHotLike = articleInfoView.findViewById(R.id.iv_hot_like);
        //头部初始化
        lotConcern = articleInfoView.findViewById(R.id.lot_concern);
        lotLike = articleInfoView.findViewById(R.id.lot_like);
        ivNotPass = articleInfoView.findViewById(R.id.iv_not_pass);
        view_transition = articleInfoView.findViewById(R.id.view_transition);
        layoutAdArticle = articleInfoView.findViewById(R.id.layout_ad_article);
        layoutAd = articleInfoView.findViewById(R.id.layout_ad);


        ll_concern.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_like.setOnClickListener(this);
        ll_hot_like.setOnClickListener(this);
        iv_author_attention.setOnClickListener(this);
        tvComRank.setOnClickListener(this);
        tvTopic.setOnClickListener(this);
        tvDownloadNum.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        lotConcern.setAnimationType(10);
        lotConcern.setCommonTextColor(getResources().getColor(R.color.text_black_90));
        lotLike.setAnimationType(0);
        // Lets links and topic spans inside the description receive taps through a custom touch
        // handler.
        tvDescribe.setOnTouchListener(new LinkMovementMethodOverride());

        updateRankByFilter();
        commentAdapter.addHeaderView(articleInfoView);
        commentAdapter.setHeaderFooterEmpty(true, false);
        commentAdapter.setEmptyView(new BaseEmptyView(this, R.mipmap.empty_comment, ConvertUtils.dip2px(5)));
        initAdView();
    }

    /**
     * The clicked view is ignored; the author id comes from dataBean, so this needs a loaded
     * article.
     */
    public void goUser(View v) {
        goUser(dataBean.getUser().getId());
    }

    public void goUser(int userId) {
        UserHomeActivity.start(this, userId);
    }

    /**
     * Inflates the plain toolbar and wires it up. Once a ViewStub has been inflated it has no
     * parent, so a second call, as from onNewIntent, skips inflate and just looks the views up
     * again. The right icon is tinted a fixed gray and opens the share panel. In debug mode the
     * title shows the article id.
     */
    public void inflateCommonBar() {
        if (vbCommon.getParent() != null) {
            vbCommon.inflate();
        }
        //目的是添加titlebar
        ivTopLeft = findViewById(R.id.iv_top_left);
        ivTopRight = findViewById(R.id.iv_top_right);
        tvTitle = findViewById(R.id.tv_top_center);
        iv_title_user_head = findViewById(R.id.iv_title_user_head);
        tv_title_user_name = findViewById(R.id.tv_title_user_name);
        iv_title_attention = findViewById(R.id.iv_title_attention);
        ivTopRight.setVisibility(View.VISIBLE);
        commonToolbar = findViewById(R.id.common_toolbar);
        toolbarInfo = findViewById(R.id.toolbar_info);
        Drawable mDrawable = getResources().getDrawable(R.mipmap.icon_share_top);
        Drawable drawable = DrawableCompat.wrap(mDrawable);
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(Color.parseColor("#333333")));
        ivTopRight.setImageDrawable(drawable);
        if (UserUtils.getDebugModel()) {
            tvTitle.setText(articleId + "");
        } else {
            tvTitle.setText("");
        }
        ivTopLeft.setOnClickListener(this);
        ivTopRight.setOnClickListener(this);
        // The threshold is the status bar height plus 50 dp, roughly the height of the toolbar.
        int statusHieight = ConvertUtils.getStatusBarHeight(this);
        int top = mLinkRecyclerView.getPaddingTop();
        final int finalTitleBarHeight = statusHieight + ConvertUtils.dip2px(50);
        // Estimates how far the list has scrolled: the first visible child's top, minus its
        // position times its height, minus the list's top padding. This fades the author's avatar,
        // name and follow button into the toolbar. With a threshold of 100 px, position 0 and a
        // child top of -30, the offset is -30 and the alpha is 0.3. At -100 or lower the views are
        // fully shown, and at 0 or above they are hidden.
        mLinkRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mLinkRecyclerView.getLayoutManager();
                int itemPosition = layoutManager.findFirstVisibleItemPosition();
                View firstVisiableChildView = layoutManager.findViewByPosition(itemPosition);
                int itemHeight = firstVisiableChildView != null ? firstVisiableChildView.getHeight() : 0;
                int finalScrollY = 0;
                if (firstVisiableChildView != null) {
                    itemHeight = firstVisiableChildView.getHeight();
                    finalScrollY = firstVisiableChildView.getTop() - itemPosition * itemHeight - top;
                } else {
                    // Without a visible child, itemHeight stays 0, so the estimate reduces to
                    // minus the top padding.
                    finalScrollY = 0 - itemPosition * itemHeight - top;
                }
                Debuger.printfError("scrollY", finalScrollY + "");
                if (finalScrollY <= -finalTitleBarHeight) {
                    iv_title_user_head.setVisibility(View.VISIBLE);
                    tv_title_user_name.setVisibility(View.VISIBLE);
                    iv_title_attention.setVisibility(isOwnArticle() ? View.GONE : View.VISIBLE);
                } else if (finalScrollY < 0 && finalScrollY > -finalTitleBarHeight) {
                    iv_title_user_head.setVisibility(View.VISIBLE);
                    tv_title_user_name.setVisibility(View.VISIBLE);
                    iv_title_attention.setVisibility(isOwnArticle() ? View.GONE : View.VISIBLE);
                    iv_title_user_head.setAlpha(Math.abs(finalScrollY / (float) finalTitleBarHeight));
                    tv_title_user_name.setAlpha(Math.abs(finalScrollY / (float) finalTitleBarHeight));
                    iv_title_attention.setAlpha(Math.abs(finalScrollY / (float) finalTitleBarHeight));
                } else {
                    iv_title_user_head.setVisibility(View.INVISIBLE);
                    tv_title_user_name.setVisibility(View.INVISIBLE);
                    iv_title_attention.setVisibility(View.INVISIBLE);
                }

            }
        });
        // Tapping the avatar or name in the toolbar opens the author's home page.
        iv_title_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goUser(v);
            }
        });
        tv_title_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goUser(v);
            }
        });
        iv_title_attention.setOnClickListener(this);
    }

    /**
     * Prepares a video article. With no attachments, danmaku are requested for a default 10 s
     * window. Otherwise the first attachment's play time bounds the window, and its video info is
     * fetched so download is possible. The header is filled by initContent before the player is
     * configured with an empty local path.
     */
    public void initVideoData(ArticleBean articleBean, boolean isFull) {
        full = isFull;
        long playTime = 10 * 1000;
        if (articleBean.getAttachments() != null && articleBean.getAttachments().size() != 0) {
            playTime = articleBean.getAttachments().get(0).getPlayTime();
            mPresenter.requestVideoInfo(articleBean.getAttachments().get(0).getVideoID());
        }
        mPresenter.getDmkByArticle(articleId, 0, playTime);

        initContent(articleBean);
        initVideo(articleBean, "", isFull);
    }

    /**
     * Inflates the player toolbar and configures the player. Rotation starts disabled and is
     * enabled in onPrepared only for landscape video. The back button finishes the activity
     * directly, bypassing onBackPressed. The fullscreen button rotates first when isLevel() is
     * true, then opens window fullscreen without hiding the action bar or status bar.
     */
    public void inflateVideoBar() {
        if (vbVideo.getParent() != null) {
            vbVideo.inflate();
        }
        //目的是添加titlebar
        ivTopLeft = findViewById(R.id.iv_top_left);
        ivTopRight = findViewById(R.id.iv_top_right);
        topPlayer = findViewById(R.id.top_player);
        ivTopLeft.setOnClickListener(this);
        ivTopRight.setOnClickListener(this);
        // The linked recycler view is given the player so the two can coordinate their scrolling.
        mLinkRecyclerView.setViewHandler(topPlayer);
        orientationUtils = new OrientationUtils(this, topPlayer);
        //初始设置不可旋转
        orientationUtils.setEnable(false);

        topPlayer.setFragmentManager(getSupportFragmentManager());
        topPlayer.setEndPageListener(this);
        topPlayer.setIsTouchWiget(true);
        //关闭auto旋转
        topPlayer.setRotateViewAuto(false);
        topPlayer.setLockLand(false);
        topPlayer.setShowFullAnimation(false);
        topPlayer.setNeedLockFull(true);
        topPlayer.setNeedShowWifiTip(true);
        topPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "ArticleInfo_Click");
                finish();
            }
        });

        topPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "ArticleInfo_Click");
                //直接横屏
                if (topPlayer.isLevel()) {
                    orientationUtils.resolveByClick();
                }
                //第一个参数是否需要隐藏actionbar，第二个参数是否需要隐藏statusbar
                topPlayer.startWindowFullscreen(DetailsActivity.this, false, false);
            }
        });
        // On prepare, a video wider than it is tall enables rotation. If the activity is already
        // finishing, the player is released at once. isPlay is set in either case.
        topPlayer.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                int videoWidth = VideoManager.instance().getCurrentVideoWidth();
                int videoHeight = VideoManager.instance().getCurrentVideoHeight();
                if (videoHeight < videoWidth) {
                    orientationUtils.setEnable(true);

                }
                if (isFinishing()) {
                    topPlayer.release();
                }
                isPlay = true;
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                super.onClickStopFullscreen(url, objects);
                MobclickAgent.onEvent(mContext, "ArticleInfo_Click");
                topPlayer.onFullscreenPauseByCallBack();
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                super.onClickResumeFullscreen(url, objects);
                MobclickAgent.onEvent(mContext, "ArticleInfo_Click");
                topPlayer.onFullscreenResumeByCallBack();
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                Log.e("视频", "播放完成");
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
                MobclickAgent.onEvent(mContext, "ArticleInfo_Click");
                Log.e("视频", "点击了错误状态下的开始按键");
            }

            // When fullscreen is left, the player is told and the screen goes back to portrait.
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                Log.e("视频", "退出横屏");
                topPlayer.onQuitFullscreen();
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }
        });
        // Locking the player disables rotation and unlocking enables it again;
        // onConfigurationChanged then applies any rotation.
        topPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                MobclickAgent.onEvent(mContext, "ArticleInfo_Click");
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);

                }
            }
        });


    }

    /**
     * Hands the article to the player and sets up its shared-element entry. When not opened
     * fullscreen, playback auto-starts after 1 s only if SettingUtils.getPlayMode() returns 0 or
     * 1; any other mode waits for the user.
     */
    public void initVideo(ArticleBean articleBean, String path, boolean isFull) {
        topPlayer.setVideo(articleBean, path, isFull);
        initTransition();
        if (!isFull) {
            topPlayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switch (SettingUtils.getPlayMode()) {
                        case 0:
                        case 1:
                            topPlayer.startPlayer();
                            break;
                        default:
                            break;
                    }
                }
            }, 1000);
        }
    }

    /**
     * On Lollipop and later, the enter transition is postponed, the player gets the shared
     * transition name, a one-shot listener is attached, and the transition is released at once;
     * playback begins when the shared-element transition ends. When the window has no
     * shared-element enter transition, no listener is added and startPlayLogic is not called from
     * here. Older versions start playback directly.
     */
    private void initTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
            //给播放器添加参数，为了共享元素有相同的，transitionName
            ViewCompat.setTransitionName(topPlayer, IMG_TRANSITION);
            addTransitionListener();
            startPostponedEnterTransition();

        } else {
            topPlayer.startPlayLogic();
        }
    }

    /**
     * Attaches a listener that starts playback when the shared-element enter transition ends and
     * then removes itself, so it fires once. Returns false when the window has no such transition.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean addTransitionListener() {
        transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new OnTransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    topPlayer.startPlayLogic();
                    transition.removeListener(this);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 刷新关注视图
     *
     * @param enabled 按钮是否可点击
     * @param consern 是否已关注
     */
    public void updateAttentionView(boolean enabled, boolean consern) {
        // The title follow button is null for video articles and until inflateCommonBar has run,
        // hence the null checks.
        iv_author_attention.setEnabled(enabled);
        if (iv_title_attention != null) {
            iv_title_attention.setEnabled(enabled);
        }
        if (consern) {
            iv_author_attention.setImageResource(R.mipmap.icon_yiguanzhu);
            if (iv_title_attention != null) {
                iv_title_attention.setImageResource(R.mipmap.icon_yiguanzhu);
            }
        } else {
            iv_author_attention.setImageResource(R.mipmap.icon_guanzhu);
            if (iv_title_attention != null) {
                iv_title_attention.setImageResource(R.mipmap.icon_guanzhu);
            }
        }
    }

    /**
     * 处理帖子头部布局初始化
     *
     * @param dataBean 帖子数据
     */
    public void initContent(final ArticleBean dataBean) {
        UserBean user = dataBean.getUserOrNull();
        if (user != null) {
            ivAuthorHead.setHeadUrl(user.getAvatar());
            ivAuthorHead.setDecorationUrl(user.getAvatarDecoration());
            ivAuthorHead.setBorderColor(user.getGender().getSexColor());
            ivAuthorHead.setTitle(user.getTitle());
            tvAuthorName.setText(user.getNickName());
            if (iv_title_user_head != null) {
                iv_title_user_head.setHeadUrl(user.getAvatar());
                iv_title_user_head.setDecorationUrl(user.getAvatarDecoration());
                iv_title_user_head.setBorderColor(user.getGender().getSexColor());
                iv_title_user_head.setTitle(user.getTitle());
                tv_title_user_name.setText(user.getNickName());
            }
            if (user.isConcern()) {
                dataBean.getUser().setConcern(true);
            } else {
                dataBean.getUser().setConcern(false);
            }
            updateAttentionView(true, user.isConcern());
        }

        tvTime.setText(DateUtils.getDateDifferArticle(dataBean.getCreateTime()));
        authorLevel.setText(getString(R.string.level, dataBean.getUser().getLevel()));
        tvTopic.setText(String.format(getString(R.string.b_topic_cite), dataBean.getTopicTitle()));
        if (dataBean.getType() == 1) {
            initImageContent(dataBean.getAttachments());
        } else if (dataBean.getType() == 3) {
            initVoiceContent(dataBean.getAttachments());
        }
        if (!TextUtils.isEmpty(dataBean.getDescribe())) {
            layoutDescribe.setVisibility(View.VISIBLE);
            tvDescribe.setFoldView(tvFold);
            SimpleCommonUtils.spannableEmoticonFilter(tvDescribe, dataBean.getDescribe(), new TopicSpan.Listener() {
                @Override
                public void onClick(View widget, String topicTitle) {
                    // A tapped topic span is matched by display name against the article's topics,
                    // and the first match is opened.
                    for (TopicBean topicBean : dataBean.getTopics()) {
                        if (topicBean.getShowName().equals(topicTitle)) {
                            TopicDetailsActivity2.start(mContext, topicBean.getId());
                            break;
                        }
                    }
                }
            }, dataBean.getTopics());
        } else {
            layoutDescribe.setVisibility(View.GONE);
        }

        lotConcern.setIsOk(dataBean.isConcern(), dataBean.getConcernNumString());
        // tvCommentNum shows the share count, here and in the share callbacks and the share event.
        tvCommentNum.setText(String.valueOf(dataBean.getShareNum()));
        lotLike.setIsOk(dataBean.isLike(), dataBean.getLikeNumString());
        tvDownloadNum.setText(dataBean.getDownloadNum() + "");
    }

    /**
     * Sets up the voice player with the first attachment's URL and play time. Nothing happens when
     * there are no attachments, and the stub is inflated only on the first call.
     */
    public void initVoiceContent(List<AttachmentsBean> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        if (noteVoicePlayer == null) {
            noteVoicePlayer = (PlayVoiceView) stubVoice.inflate();
        }
        AttachmentsBean attachmentsBean = datas.get(0);
        VoiceBean voiceBean = VoiceBean.createHttpBean(attachmentsBean.getFullUrl(), attachmentsBean.getPlayTime());
        noteVoicePlayer.setUp(voiceBean);
    }

    /**
     * Registers an exit shared-element callback first. On return from the picture browser it
     * replaces the default mapping with sharedElement, when one was set in onActivityReenter, and
     * clears it when the transition ends. It then builds the image pager, the "current/total"
     * counter and a thumbnail strip, if there are images.
     */
    public void initImageContent(final ArrayList<AttachmentsBean> images) {
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (sharedElement != null) {
                    //使用外部的共享原素
                    sharedElements.clear();
                    sharedElements.put(names.get(0), sharedElement);
                }
                super.onMapSharedElements(names, sharedElements);
            }

            @Override
            public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
            }

            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                sharedElement = null;
            }
        });
        if (images != null && images.size() != 0) {
            if (articleImageLayout == null) {
                articleImageLayout = (ConstraintLayout) stubImage.inflate();
            }
            imageViewpager = articleImageLayout.findViewById(R.id.image_viewpager);
            imageIndicator = articleImageLayout.findViewById(R.id.image_indicator);
            tvHintPosition = articleImageLayout.findViewById(R.id.tv_hint_position);
            // The counter starts at "1/N", and onPageSelected updates it as (position + 1)/N.
            tvHintPosition.setText("1/" + images.size());
            ArticleImagePagerAdapter pagerAdapter = new ArticleImagePagerAdapter(this, images, new ArticleImagePagerAdapter.Listener() {
                @Override
                public void onClickImage(View view, int position) {
                    PictureBrowserActivity.start(mContext, view, images, position, dataBean.getTopicArticleCount(), dataBean.getTopicID(), dataBean.getId() + "", dataBean.getTopicPic());
                }
            });
            imageViewpager.setAdapter(pagerAdapter);
            imageViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // The thumbnail strip is kept a couple of items ahead of the swipe direction.
                    // With 6 images, moving forward to 2 scrolls to 4; moving forward to 5 fails
                    // the check 7 <= 6 and scrolls to 5; moving back to 2 scrolls to 0; moving
                    // back to 1 scrolls to 1.
                    tvHintPosition.setText((position + 1) + "/" + images.size());
                    if (indicatorAdapter != null) {
                        //获取新坐标滑动方向，现在的坐标回调新坐标小是从后往前，大于是从前往后
                        boolean isSwipeNext = position > indicatorAdapter.getSelect();
                        indicatorAdapter.setSelect(position);
                        if (isSwipeNext && (position + 2) <= images.size()) {
                            imageIndicator.smoothScrollToPosition(position + 2);
                        } else { //滑到第一位，直接滑动到首位当前position-2
                            if (isSwipeNext) {
                                imageIndicator.smoothScrollToPosition(position);
                            } else if (position - 2 >= 0) {
                                imageIndicator.smoothScrollToPosition(position - 2);
                            } else {
                                imageIndicator.smoothScrollToPosition(position);
                            }
                        }
                    }
                }
            });
            imageIndicator.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL, ConvertUtils.dip2px(10), R.color.white));
            // Building the strip 200 ms later lets imageIndicator be laid out first, so getWidth()
            // returns a real width for sizing the thumbnails.
            imageIndicator.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageLayoutManager = new LinearLayoutManager(mContext);
                    imageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    imageIndicator.setLayoutManager(imageLayoutManager);
                    indicatorAdapter = new ArticleImageIndicatorAdapter(images, imageIndicator.getWidth());
                    indicatorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            indicatorAdapter.setSelect(position);
                            imageIndicator.smoothScrollToPosition(position);
                            imageViewpager.setCurrentItem(position, true);
                        }
                    });
                    imageIndicator.setAdapter(indicatorAdapter);
                }
            }, 200);

            // A single image needs no thumbnail strip.
            if (images.size() == 1) {
                imageIndicator.setVisibility(View.GONE);
            } else {
                imageIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reuses this instance for a new article. The intent is replaced so initVariables reads the
     * new values, then initView runs again, where the EventBus and ViewStub guards keep repeat
     * setup from failing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initVariables(null);
        initView();
    }

    /**
     * Every click first records an analytics event. Following the author disables both follow
     * buttons until ccAuthorResult re-enables them. State 1 follows immediately; state 2,
     * unfollowing, asks for confirmation first.
     */
    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(mContext, "ArticleInfo_Click");
        switch (v.getId()) {
            case R.id.iv_title_attention:
            case R.id.iv_author_attention:
                if (dataBean.getUser().isConcern()) {
                    new BkAlertDialog(mContext).setHintText("确定取消关注?")
                            .setLeftString("确定取消")
                            .setRightString("我在想想")
                            .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                                @Override
                                public void onClickBtn(BkAlertDialog dialog) {
                                    iv_author_attention.setEnabled(false);
                                    if (iv_title_attention != null) {
                                        iv_title_attention.setEnabled(false);
                                    }
                                    mPresenter.concernAuthor(dataBean.getUser().getId() + "", 2);
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    iv_author_attention.setEnabled(false);
                    if (iv_title_attention != null) {
                        iv_title_attention.setEnabled(false);
                    }
                    mPresenter.concernAuthor(dataBean.getUser().getId() + "", 1);
                }
                break;
            //下载视频
            case R.id.iv_download:
            // The first tap with no video info starts a fetch and returns, so the user must tap
            // again once requestVideoResult has stored it.
            case R.id.tv_download_num: {
                if (httpVideoInfo == null) {
                    if (dataBean != null && dataBean.getAttachments() != null && dataBean.getAttachments().size() != 0) {
                        ToastUtils.showShortToastSafe("正在加载视频信息");
                        mPresenter.requestVideoInfo(dataBean.getAttachments().get(0).getVideoID());
                    } else {
                        ToastUtils.showShortToastSafe("网络视频地址错误");
                    }
                    return;
                }
                String fileName = httpVideoInfo.getFileName();
                // Turns the server file name into a local one. An empty name becomes the current
                // time in milliseconds plus ".mp4". Otherwise only the part from the last
                // separator is kept: with File.separator being "/" on Android, "a/b.mp4" becomes
                // "/b.mp4", keeping the slash, while the backslash branch drops the separator
                // itself.
                if (TextUtils.isEmpty(fileName)) {
                    fileName = System.currentTimeMillis() + ".mp4";
                } else if (fileName.contains(File.separator)) {
                    fileName = fileName.substring(fileName.lastIndexOf(File.separator));
                } else if (fileName.contains("/")) {
                    fileName = fileName.substring(fileName.lastIndexOf("/"));
                } else if (fileName.contains("\\")) {
                    fileName = fileName.substring(fileName.lastIndexOf("\\") + 1);
                }
                httpVideoInfo.setFileName(fileName);
                final String path = FileUtils.getBkVideoSavePath(mContext) + httpVideoInfo.getFileName();
                final File file = new File(FileUtils.getBkVideoSavePath(mContext), httpVideoInfo.getFileName());
                // If the file already exists, "continue" deletes it and downloads again, and
                // "share" opens the share window for the existing file.
                if (file.exists()) {
                    //文件已存在时询问覆盖或直接分享
                    new BkAlertDialog(this).setHintText("下载文件已经存在，继续将会覆盖原文件，是否继续下载?")
                            .setLeftString("继续")
                            .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                                @Override
                                public void onClickBtn(BkAlertDialog dialog) {
                                    file.delete();
                                    downByNotRequestPermission();
                                    dialog.dismiss();
                                }
                            })
                            .setRightString("分享")
                            .setRightClickListener(new BkAlertDialog.BtnClickListener() {
                                @Override
                                public void onClickBtn(BkAlertDialog dialog) {
                                    shareVideo(path);
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    downByNotRequestPermission();
                }
                break;
            }
            //点击屏幕返回
            case R.id.iv_top_left:
                onBackPressed();
                break;
            //分享
            case R.id.iv_top_right:
                shareArticle();
                break;
            //关注
            case R.id.ll_concern:
                // Following the article is optimistic: the request is sent, and the count,
                // animation and flag are updated at once. State 2 undoes the follow and state 1
                // follows.
                if (dataBean.isConcern()) {
                    mPresenter.concernArticle(dataBean.getId() + "", 2);
                    dataBean.setConcernNum(dataBean.getConcernNum() - 1);
                    lotConcern.updateIsOk(false, dataBean.getConcernNumString());
                    dataBean.setConcern(false);
                } else {
                    mPresenter.concernArticle(dataBean.getId() + "", 1);
                    dataBean.setConcernNum(dataBean.getConcernNum() + 1);
                    lotConcern.updateIsOk(true, dataBean.getConcernNumString());
                    dataBean.setConcern(true);
                }
                break;
            // The comment entry in the header opens the share panel.
            case R.id.ll_comment:
                shareArticle();
                break;
            //点赞
            case R.id.ll_like:
                // Likes are also optimistic and are broadcast straight away, since
                // likeArticleResult ignores the server reply. State 2 removes the like and state 1
                // adds it.
                if (dataBean.isLike()) {
                    mPresenter.likeArticle(dataBean.getId() + "", 2);
                    dataBean.setLikeNum(dataBean.getLikeNum() - 1);
                    lotLike.updateIsOk(false, dataBean.getLikeNumString());
                    dataBean.setLike(false);
                    EventBus.getDefault().post(ConcernEvent.getLikeArticleEvent(2, dataBean));
                } else {
                    mPresenter.likeArticle(dataBean.getId() + "", 1);
                    dataBean.setLikeNum(dataBean.getLikeNum() + 1);
                    lotLike.updateIsOk(true, dataBean.getLikeNumString());
                    dataBean.setLike(true);
                    EventBus.getDefault().post(ConcernEvent.getLikeArticleEvent(1, dataBean));
                }
                break;
            // Re-sorting flips filter between 1 and 2, restarts from page 1 and shows loading.
            // showCommentList then replaces the list because mPage is 1.
            case R.id.tv_com_rank:
                filter = filter == 1 ? 2 : 1;
                mPage = 1;
                mPresenter.getComment(dataBean.getId() + "", filter, 0, mPage, 10);
                showLoading();
                updateRankByFilter();
                break;
            case R.id.ll_hot_like:
                // Ignores rapid repeat taps, so a double tap does not send two opposite like
                // requests. Position -1 marks the highlighted comment.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                if (godCommentBean.isLike()) {
                    mPresenter.likeComment(godCommentBean, 2, -1);
                } else {
                    mPresenter.likeComment(godCommentBean, 1, -1);
                }
                break;
            case R.id.tv_topic:
                // A topic id of 0 means the article has no topic to open.
                if (dataBean != null && dataBean.getTopicID() != 0) {
                    TopicDetailsActivity2.start(mContext, dataBean.getTopicID());
                }
                break;
        }
    }


    public void shareVideo(String path) {
        new ShareVideoWindow(this, path).show();
    }


    /**
     * Opens the article share panel. Reporting first fetches the report reasons when none are
     * cached; getReportResult then calls reportArticle for kind 1. Deleting asks for confirmation
     * and sends articleId. A successful share refreshes the share count text.
     */
    public void shareArticle() {
        if (dataBean == null) {
            ToastUtils.showShortToastSafe("帖子正在加载或者内容出错");
            return;
        }
        new ShareExpandWindow2(this, dataBean).setListener(new SimpleShareExpandListener() {
            @Override
            public void onReport(ShareExpandWindow2 window) {
                if (reports == null || reports.size() == 0) {
                    mPresenter.requestReportType(1, null);
                } else {
                    reportArticle();
                }
            }

            @Override
            public void onDelete(ShareExpandWindow2 window, Object object) {
                new BkAlertDialog(mContext).setHintText("确定删除该文章吗?")
                        .setLeftString("确定")
                        .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                            @Override
                            public void onClickBtn(BkAlertDialog dialog) {
                                mPresenter.deleteArticle(articleId);
                                dialog.dismiss();
                                window.dismiss();
                            }
                        })
                        .setRightString("取消")
                        .show();
            }

            @Override
            public void onShareSuccess(Object object) {
                tvCommentNum.setText(dataBean.getShareNum() + "");
            }

        }).show();
    }

    /**
     * Shows the cached report reasons and sends the chosen ones with the article id.
     */
    public void reportArticle() {
        new ReportWindow(DetailsActivity.this, reports).setListener(new ReportWindow.Listener() {
            @Override
            public void report(ReportWindow window, List<String> activityReports) {
                mPresenter.reportArticle(activityReports, dataBean.getId() + "");
                window.dismiss();
            }
        }).show();
    }

    /**
     * Same as reportArticle, but sends the reasons with the given comment's id.
     */
    public void reportComment(CommentBean commentBean) {
        new ReportWindow(DetailsActivity.this, reports).setListener(new ReportWindow.Listener() {
            @Override
            public void report(ReportWindow window, List<String> datas) {
                mPresenter.reportComment(datas, commentBean.getId() + "");
                window.dismiss();
            }
        }).show();
    }

    /**
     * Asks for storage read and write permission and starts the download only once it is granted.
     * The icon is swapped for a progress ring that the presenter updates, and downloadResult
     * restores it. If permission is denied, a dialog explains which permission is missing.
     */
    public void downByNotRequestPermission() {
        requestRuntimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new SimplePermissionListener() {
            @Override
            public void onGranted() {
                super.onGranted();
                ivDownload.setVisibility(View.GONE);
                circleProgressBar.setVisibility(View.VISIBLE);
                mPresenter.downloadVideo(getApplicationContext(), httpVideoInfo, circleProgressBar, tvDownloadNum);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                super.onDenied(deniedPermission);
                showMissingPermissionDialog(null);
            }
        });

    }

    /**
     * Closes an open comment input first. For video, the screen returns to portrait, and if the
     * player was in window fullscreen, that press only leaves fullscreen.
     */
    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        if (cmtInputWindow != null && cmtInputWindow.isShowing()) {
            cmtInputWindow.dismiss();
        }
        if (type == 2) {
            if (orientationUtils != null) {
                orientationUtils.backToProtVideo();
            }
            if (StandardVideoPlayer.backFromWindowFull(this)) {
                return;
            }
            onBackPressedByFrom();
        } else {
            onBackPressedByFrom();
        }
    }

    /**
     * After a deep link there may be no screen underneath. The parent activity is therefore
     * opened, either in a new task stack or by clearing back to an existing one, before this
     * screen closes.
     */
    public void onBackPressedByFrom() {
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // 自定义跳转，回到主页
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                // 如果当前没有该activity则重新创建新的task任务栈
                TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
            } else {
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NavUtils.navigateUpTo(this, upIntent);
            }
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Releases the player, this context's voice playback and the input window before closing. The
     * root turns transparent so the details_out exit animation, applied right after
     * super.finish(), plays over the screen below.
     */
    @Override
    public void finish() {
        if (topPlayer != null) {
            topPlayer.release();
            VideoView.releaseAllVideos();
        }
        ListAudioManager.releaseByContext(this);
        if (cmtInputWindow != null) {
            cmtInputWindow.release();
            cmtInputWindow = null;
        }
        if (rlRoot != null) {
            rlRoot.setBackgroundColor(getResources().getColor(R.color.transparency));
        }

        super.finish();
        overridePendingTransition(0, R.anim.details_out);
    }

    /**
     * Video playback resumes on whichever player is current, the fullscreen one if it exists.
     * Voice playback started from this screen resumes too.
     */
    @Override
    protected void onResume() {
        MobclickAgent.onEvent(mContext, "ArticleInfo_In");
        if (type == 2) {
            getCurPlay().onVideoResume();
        }
        super.onResume();
        ListAudioManager.getInstance().onVoiceResumeByContext(this);
        isPause = false;
        voicePauseByContext = false;

    }

    /**
     * Pauses video and this screen's voice playback, and marks the screen as paused so rotation is
     * ignored.
     */
    @Override
    protected void onPause() {
        MobclickAgent.onEvent(mContext, "ArticleInfo_Out");
        if (type == 2) {
            getCurPlay().onVideoPause();
        }
        super.onPause();
        ListAudioManager.getInstance().onVoicePauseByContext(this);
        isPause = true;
    }

    /**
     * Unsubscribes from EventBus. A video player is released only if it was prepared at least
     * once, and orientation and ad resources are freed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (type == 2) {
            if (isPlay) {
                getCurPlay().release();
            }
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Prefers the player showing in window fullscreen, if any. Needs topPlayer, so it is only
     * called for type 2.
     */
    private VideoPlayer getCurPlay() {
        if (topPlayer.getFullWindowPlayer() != null) {
            return topPlayer.getFullWindowPlayer();
        }
        return topPlayer;
    }

    /**
     * Rotation is forwarded to the player only while a video is playing, the screen is not paused,
     * and isLevel() holds.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause && topPlayer.isLevel()) {
            topPlayer.onConfigurationChanged(this, newConfig, orientationUtils);
        }
    }

    /**
     * Posting needs a logged-in user. The content is then checked by the presenter, and
     * verifyLegalResult carries on with the upload.
     */
    @Override
    public void sendComment(String content, VoiceBean voiceBean, ArrayList<LocalMedia> images, ArrayList<LocalMedia> videos) {
        if (!UserUtils.isLogin(this)) {
            return;
        }
        mPresenter.verifyLegal(content, voiceBean, images, videos);
    }

    /**
     * Scrolls the list so the input area does not cover the content; heights of 0 or 1 are
     * ignored.
     */
    @Override
    public void cmtInputWindowShow(CmtInputWindow cmtInputWindow, int contentHeight) {
        if (contentHeight > 1) {
            mLinkRecyclerView.scrollTo(0, contentHeight);
        }
    }

    /**
     * Toggles the comment's like state: 2 removes an existing like and 1 adds one.
     */
    @Override
    public void onCommentLike(CommentBean commentBean, int position) {
        int like = commentBean.isLike() ? 2 : 1;
        mPresenter.likeComment(commentBean, like, position);
    }

    /**
     * Opens the full thread for the tapped comment, passing the loaded article along.
     */
    @Override
    public void onItemClick(CommentBean commentBean, int position) {
        CommentDetailsActivity.start(mContext, articleId, commentBean.getId(), false, dataBean);
    }

    /**
     * Replies require login and open the input window aimed at the parent comment, which makes
     * commentResult take the reply path.
     */
    @Override
    public void replyByPosition(CommentBean parentComment, CommentBean hitComment, int position) {
        //判断是否已经登录
        if (!UserUtils.isLogin(this)) {
            return;
        }
        getCmtInputWindow().showByFlag(0, parentComment);
    }

    /**
     * Only the comment's own author is offered delete. Reporting fetches report reasons for kind 2
     * when none are cached, then reportComment runs. Deleting passes the list position, which
     * deleteCommentResult uses to remove the row.
     */
    @Override
    public void onCommentMore(View view, final CommentBean commentBean, final int position) {
        boolean isDelete = (commentBean != null && commentBean.getUserInfo() != null && UserUtils.getUserId() == commentBean.getUserInfo().getId());
        new ShareExpandWindow2(this, commentBean, dataBean, isDelete, false).setListener(new SimpleShareExpandListener() {
            @Override
            public void onReport(ShareExpandWindow2 window) {
                if (reports == null || reports.size() == 0) {
                    mPresenter.requestReportType(2, commentBean);
                } else {
                    reportComment(commentBean);
                }
            }

            @Override
            public void onDelete(ShareExpandWindow2 window, Object object) {
                mPresenter.deleteMyComment(commentBean.getId(), position);
            }

            @Override
            public void onShareSuccess(Object object) {

            }
        }).show();
    }

    /**
     * Opens the same article share panel as shareArticle, with the same report, delete and
     * share-count handling.
     */
    public void shareComment() {

        if (dataBean == null) {
            ToastUtils.showShortToastSafe("帖子正在加载或者内容出错");
            return;
        }
        new ShareExpandWindow2(this, dataBean).setListener(new SimpleShareExpandListener() {
            @Override
            public void onReport(ShareExpandWindow2 window) {
                if (reports == null || reports.size() == 0) {
                    mPresenter.requestReportType(1, null);
                } else {
                    reportArticle();
                }
            }

            @Override
            public void onDelete(ShareExpandWindow2 window, Object object) {
                new BkAlertDialog(mContext).setHintText("确定删除该文章吗?")
                        .setLeftString("确定")
                        .setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                            @Override
                            public void onClickBtn(BkAlertDialog dialog) {
                                mPresenter.deleteArticle(articleId);
                                dialog.dismiss();
                                window.dismiss();
                            }
                        })
                        .setRightString("取消")
                        .show();
            }

            @Override
            public void onShareSuccess(Object object) {
                tvCommentNum.setText(dataBean.getShareNum() + "");
            }

        }).show();
    }

    /**
     * Position -1 is the highlighted comment, which is hidden. Otherwise the row is removed with
     * the header offset applied: with one header, list index 3 is adapter item 4.
     */
    @Override
    public void deleteCommentResult(boolean success, String msg, int position) {
        if (success) {
            if (position == -1) {
                showGodRemark(null);
            } else {
                commentList.remove(position);
                commentAdapter.notifyItemRemoved(commentAdapter.getHeaderLayoutCount() + position);
            }
        } else {
            ToastUtils.showShortToastSafe(msg);
        }
    }

    /**
     * A successful delete closes the screen, since the article no longer exists.
     */
    @Override
    public void deleteArticleResult(boolean isSuccess, String msg) {
        if (isSuccess) {
            ToastUtils.showShortToastSafe("删除成功");
            finish();
        } else {
            ToastUtils.showShortToastSafe("删除失败");
        }
    }

    /**
     * Only when isLegal is false does posting continue; when it is true, msg is shown and nothing
     * is sent. Voice takes priority and is uploaded through requestOOS. Text with no media is sent
     * as a CommentModel(1) whose reply id is the input window's comment id, 0 for a top-level
     * comment. Otherwise images are uploaded if present, else videos.
     */
    @Override
    public void verifyLegalResult(boolean isLegal, String msg, String content, VoiceBean voiceBean, ArrayList<LocalMedia> images, ArrayList<LocalMedia> videos) {
        if (isLegal) {
            ToastUtils.showShortToastSafe(msg);
        } else {
            if (cmtInputWindow != null) {
                cmtInputWindow.dismiss();
            }
            Debuger.printfLog("DetailsActivity", "评论ID=" + getCmtInputWindow().getCommentId());
            if (voiceBean != null) {
                mPresenter.requestOOS(voiceBean, content, articleId, getCmtInputWindow().getCommentId());
            } else {
                if (images == null || images.size() == 0) {
                    if (videos == null || videos.size() == 0) {
                        showLoading();
                        CommentModel commentModel = new CommentModel(1);
                        commentModel.setContent(content);
                        commentModel.setReferID(dataBean.getId());
                        commentModel.setReplyID(getCmtInputWindow().getCommentId());
                        mPresenter.addComment(commentModel);
                    } else {
                        mPresenter.uploadImage(getApplicationContext(), videos, new ArrayList<>(), content, articleId, getCmtInputWindow().getCommentId());
                    }
                } else {
                    mPresenter.uploadImage(getApplicationContext(), images, new ArrayList<>(), content, articleId, getCmtInputWindow().getCommentId());
                }
            }
        }

    }

    /**
     * An edited comment is looked up by equals() and refetched by the presenter with its index,
     * and a newly created one is added at the top. The article's comment count is incremented and
     * re-broadcast in every case, including when no match is found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent commentEvent) {
        Debuger.printfLog("详情接收到评论更改通知");
        if (commentEvent.commentBean != null) {
            int size = commentList.size();
            for (int i = 0; i < size; i++) {
                CommentBean commentBean = commentList.get(i);
                if (commentBean.equals(commentEvent.commentBean)) {
                    Debuger.printfLog("详情找到修改的那条评论");
                    mPresenter.updateComment(commentBean, i);
                    break;
                }
            }
        } else {
            if (commentEvent.newComment != null) {
                commentList.add(0, commentEvent.newComment);
                commentAdapter.notifyDataSetChanged();
            }
        }
        dataBean.setCommentNum(dataBean.getCommentNum() + 1);
        EventBus.getDefault().post(new CommentAddEvent(dataBean));
        tvCom.setText("所有评论 (" + dataBean.getCommontNumString() + ")");
       }

    /**
     * 接收到评论的删除通知
     *
     * @param cmtDeleteEvent 删除事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CmtDeleteEvent cmtDeleteEvent) {
        int size = commentList.size();
        for (int i = 0; i < size; i++) {
            CommentBean commentBean = commentList.get(i);
            if (commentBean.equals(cmtDeleteEvent.getCommentBean())) {
                commentList.remove(i);
                commentAdapter.notifyItemRemoved(commentAdapter.getHeaderLayoutCount() + i);
                break;
            }
        }
    }

    /**
     * Applies changes posted from other screens. Share, article-follow and like events copy the
     * new counts and states. A "USER" event updates the follow state of the author and re-enables
     * both buttons, with state 1 meaning followed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ConcernEvent concernEvent) {
        switch (concernEvent.getKey()) {
            case "KEY_SHARE_ARTICLE":
                ArticleBean article = (ArticleBean) concernEvent.getData();
                dataBean.setShareNum(article.getShareNum());
                tvCommentNum.setText(dataBean.getShareNumString());
                break;
            case "KEY_CONCERN_ARTICLE":
                ArticleBean articleBean = (ArticleBean) concernEvent.getData();
                dataBean.setConcernNum(articleBean.getConcernNum());
                lotConcern.updateIsOk(articleBean.isConcern(), articleBean.getConcernNumString());
                break;
            case "LIKE_ARTICLE":
                ArticleBean likeArticle = (ArticleBean) concernEvent.getData();
                dataBean.setLikeNum(likeArticle.getLikeNum());
                lotLike.updateIsOk(likeArticle.isLike(), likeArticle.getLikeNumString());
                break;
            case "USER"://更改关注状态
                if (iv_author_attention != null) {
                    iv_author_attention.setEnabled(true);
                }
                if (iv_title_attention != null) {
                    iv_title_attention.setEnabled(true);
                }
                if (concernEvent.getState() == 1) {
                    dataBean.getUser().setConcern(true);
                    iv_author_attention.setImageResource(R.mipmap.icon_yiguanzhu);
                    if (iv_title_attention != null) {
                        iv_title_attention.setImageResource(R.mipmap.icon_yiguanzhu);
                    }
                } else {
                    dataBean.getUser().setConcern(false);
                    iv_author_attention.setImageResource(R.mipmap.icon_guanzhu);
                    if (iv_title_attention != null) {
                        iv_title_attention.setImageResource(R.mipmap.icon_guanzhu);
                    }
                }
                break;
        }
    }

    /**
     * A refetched comment is shown by redrawing the whole list on success.
     */
    @Override
    public void updateComment(boolean isSuccess, int position, CommentBean commentBean, String msg) {
        Debuger.printfLog("重新获取了更改的评论==" + isSuccess + "位置是==" + position);
        if (isSuccess) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On failure httpVideoInfo stays null, so the next download tap fetches it again.
     */
    @Override
    public void requestVideoResult(boolean isSuccess, HttpVideoEntity videoEntity, String msg) {
        if (isSuccess) {
            httpVideoInfo = videoEntity.getData();
        }
    }


    /**
     * Restores the download icon in every case. On success a sound plays, the file is handed to
     * MediaScannerConnection so the gallery picks it up, and the share window opens. The count
     * text shows the article's download count plus 1 on success or the unchanged count on failure;
     * dataBean itself is not updated.
     */
    @Override
    public void downloadResult(boolean isSuccess, String filePath, String msg) {
        circleProgressBar.setVisibility(View.GONE);
        ivDownload.setVisibility(View.VISIBLE);
        int downloadCount = dataBean.getDownloadNum();
        if (isSuccess) {
            SoundPlayUtils.playDownload();
            ToastUtils.showShortToastSafe("下载成功，保存在" + filePath + "目录下");
            File out = new File(filePath);
            //调用系统刷新相册
            MediaScannerConnection.scanFile(this, new String[]{filePath}, null, null);
            downloadCount = downloadCount + 1;
            shareVideo(filePath);
        } else {
            ToastUtils.showShortToastSafe("下载失败：" + msg);

        }
        tvDownloadNum.setText("" + downloadCount);
    }

    /**
     * Caches the fetched report reasons and continues the pending report. error carries the kind
     * passed to requestReportType: 1 for the article, 2 for the comment given in data.
     */
    @Override
    public void getReportResult(int error, boolean isReport, List<String> datas, String msg, CommentBean data) {
        if (isReport) {
            reports = datas;
            if (error == 1) {
                reportArticle();
            } else if (error == 2) {
                reportComment(data);
            }
        } else {
            ToastUtils.showShortToastSafe(msg);
        }
    }

    @Override
    public void reportResult(int error, boolean isReport, String msg) {
        ToastUtils.showShortToastSafe(msg);
    }

    /**
     * On return from the picture browser with RESULT_OK, the extras name the thumbnail's original
     * and current index and the comment row it came from. The old thumbnail loses its transition
     * name and the current one gets browser_transition. It is stored in sharedElement so the exit
     * callback maps the return animation onto the image the user last viewed.
     */
    @TargetApi(21)
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (resultCode == RESULT_OK) {
                //获取原本的位置，没有，那么设置为-1
                int originalPos = data.getIntExtra("original", -1);
                //获取现在的位置
                int currentPos = data.getIntExtra("position", -1);
                //回滚视图
                int rcPostion = data.getIntExtra("rcPosition", -1);
                if (rcPostion != -1) {
                    View rcView = null;
                    // rcPosition is a list index, so the header count is added to reach the
                    // adapter row.
                    rcView = commentManager.findViewByPosition(rcPostion + commentAdapter.getHeaderLayoutCount());
                    if (rcView != null) {
                        //重新获取列表
                        RecyclerView recyclerView = (RecyclerView) rcView.findViewById(R.id.rc_media);
                        if (recyclerView != null) {
                            //获取原本的View
                            rcView = recyclerView.getLayoutManager().findViewByPosition(originalPos);
                            if (rcView != null) {
                                rcView.setTransitionName(null);
                            }
                            //获取即将进入的View
                            sharedElement = recyclerView.getLayoutManager().findViewByPosition(currentPos);
                            if (sharedElement != null) {
                                //设置为进入View的共享原素
                                sharedElement.setTransitionName(getResources().getString(R.string.browser_transition));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the end page and plays the same video again.
     */
    @Override
    public void onReplay(EndPageView endPageView) {
        endPageView.setVisibility(View.GONE);
        topPlayer.startPlayer();
    }

    /**
     * Loads another article in this same screen. The id is replaced, the page and target comment
     * are reset, and the isPlay flag is passed through to the request.
     */
    @Override
    public void onItemClick(EndPageView endPageView, boolean isPlay, ArticleBean article) {
        endPageView.setVisibility(View.GONE);
        articleId = article.getId() + "";
        mPage = 1;
        commentId = 0;
        mPresenter.requestData(articleId, filter, isPlay);
    }

    @Override
    public void onBackClick(EndPageView endPageView) {
        onBackPressed();
    }

    private void initAdView() {
    }

    @Override
    public void concernResult(boolean isSuccess, int state, String msg) {
    }

    @Override
    public void lockContentViewHeight() {
    }

    @Override
    public void showError(int error, String msg) {
    }

    @Override
    public void unlockContentViewHeight() {
    }

}
