/*
 * Shows one article built around a video: a player at the top, then a list whose header holds the
 * author, text, counters, hot comment and ad, followed by paged comments. Article and comment ids
 * come from a view-intent URI or from extras. initView then wires up the player and header and
 * asks the presenter for page 1. The presenter answers through the callback methods, which fill
 * views and change the shared dataBean, commentList, mPage and filter fields. Follows, likes,
 * comment counts and deletions stay in step with other screens through EventBus events posted and
 * received here.
 */
package com.prirotia.breakpattern.ui.article.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.ArticleBean;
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
import com.prirotia.breakpattern.ui.article.adapter.CommentAdapter;
import com.prirotia.breakpattern.ui.article.presenter.DetailsContract;
import com.prirotia.breakpattern.ui.article.presenter.DetailsPresenter;
import com.prirotia.breakpattern.ui.play.dmk.endpage.EndPageView;
import com.prirotia.breakpattern.ui.play.voide.ElasticAdVideoPlayer;
import com.prirotia.breakpattern.ui.play.voide.SwitchUtil;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.breakpattern.utils.SettingUtils;
import com.prirotia.breakpattern.utils.SoundPlayUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.CollapsedTextView;
import com.prirotia.breakpattern.widget.LinkMovementMethodOverride;
import com.prirotia.breakpattern.widget.LottieTextView;
import com.prirotia.breakpattern.widget.input.CmtToolView;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.breakpattern.window.ShareExpandWindow2;
import com.prirotia.breakpattern.window.ShareVideoWindow;
import com.prirotia.breakpattern.window.input.CmtInputWindow;
import com.prirotia.breakpattern.window.input.listener.CmtInputListener;
import com.prirotia.breakpattern.window.listener.SimpleShareExpandListener;
import com.prirotia.module_lib.base.persenter.SimplePermissionListener;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.LinkRecyclerView;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.prirotia.player.video.VideoManager;
import com.prirotia.player.video.listener.OnTransitionListener;
import com.prirotia.player.voice.bean.VoiceBean;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.tools.DoubleUtils;
import com.baidu.mobads.AdView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;
import com.zzhoujay.richtext.RichText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity itself is the listener for comment rows, the comment tool bar, the player's end
 * page and the comment input window, and it receives the presenter's results through the contract
 * methods overridden below.
 */
public class VideoArticleActivity
        extends BaseArticleActivity
        implements CommentAdapter.Listener, View.OnClickListener, CmtToolView.Listener, EndPageView.Listener, CmtInputListener {

    /**
     * Starts the screen with no extras, so initVariables leaves commentId at 0 and finds no
     * article id in the intent.
     */
    public static void start(Context context) {
        final Intent intent = new Intent(context, VideoArticleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected DetailsContract.DtPresenter getPresenter() {
        // Builds the presenter for this screen, passing the activity as both constructor
        // arguments.
        return new DetailsPresenter(this, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent must be replaced because initVariables reads getIntent(); without
        // this, the ids of the intent that first launched the activity would be reused.
        setIntent(intent);
        // Reparses the ids and rebuilds the screen, which creates a new adapter, inflates a new
        // header and sends a fresh page-1 request for the new article.
        initVariables(null);
        initView();
    }

    @Override
    protected void initVariables(@Nullable Bundle state) {
        Intent intent = getIntent();

        String action = intent.getAction();
        // A view intent carries its ids as query parameters, e.g. a URI ending in
        // ?id=42&commentId=7 yields articleId "42" and commentId 7; every other intent is read
        // from extras.
        if (Intent.ACTION_VIEW.equals(action)) {
            //从网页跳转
            Uri data = intent.getData();
            if (data != null) {
                String commentString = data.getQueryParameter("commentId");
                data.getQueryParameter("type");
                articleId = data.getQueryParameter("id");
                if (commentString != null) {
                    try {
                        // A non-numeric value such as "7a" throws NumberFormatException, which is
                        // printed, and commentId keeps its previous value, 0 on a fresh activity.
                        commentId = Integer.parseInt(commentString);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } else {
            // A missing extra gives 0, which findLocation treats as no comment to jump to.
            commentId = getIntent().getIntExtra("commentId", 0);
            articleId = getIntent().getStringExtra("id");
        }

        // requestFeature only works before the window content is set and throws afterwards, so the
        // hasFeature check stops a second call from onNewIntent from requesting it again; allowing
        // overlap lets enter and return transitions start while the other window is still
        // animating.
        if (Build.VERSION.SDK_INT >= 21) {
            if (!getWindow().hasFeature(Window.FEATURE_CONTENT_TRANSITIONS)) {
                getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            }
            getWindow().setAllowEnterTransitionOverlap(true);
            getWindow().setAllowReturnTransitionOverlap(true);
        }
    }

    /**
     * Backing list of commentAdapter; each add or remove here has to be followed by an adapter
     * notify, and adapter positions are list indexes plus the header count.
     */
    private List<CommentBean> commentList = new ArrayList<>();
    @BindView(R.id.cmt_tool_view)
    CmtToolView cmtToolView;
    /**
     * Created on first use by getCmtInputWindow, so direct reads of this field check it for null.
     */
    CmtInputWindow cmtInputWindow;

    @BindView(R.id.top_player)
    ElasticAdVideoPlayer topPlayer;
    @BindView(R.id.mLinkRecyclerView)
    LinkRecyclerView mLinkRecyclerView;
    @BindView(R.id.rl_root)
    View rlRoot;

    /**
     * Rotation helper bound to topPlayer; it stays disabled until onPrepared sees a landscape
     * video, and the lock button toggles it after that.
     */
    private OrientationUtils orientationUtils;

    /**
     * Sent with every comment request; a tv_com_rank click switches between the two values,
     * restarts at page 1 and relabels through updateRankByFilter.
     */
    private int filter = 2;//1.时间 2.热度
    /**
     * One-based comment page most recently requested; load-more increments it before requesting
     * and showCommentError steps it back, while a sort change or a new article resets it to 1.
     */
    private int mPage = 1;
    /**
     * Becomes true in onPrepared; onDestroy releases the player and onConfigurationChanged
     * forwards rotation only once it is set.
     */
    private boolean isPlay;
    /**
     * True between onPause and onResume, during which configuration changes are not passed to the
     * player.
     */
    private boolean isPause;
    /**
     * Id of the article shown, sent with the data, comment and delete requests; picking another
     * article on the end page replaces it.
     */
    private String articleId = "";
    VaryControl varyControl;
    private CommentAdapter commentAdapter;
    LinearLayoutManager commentManager;
    /**
     * Comment to scroll to and highlight after the first page loads, 0 for none; picking an
     * article on the end page clears it.
     */
    private int commentId;
    public LottieTextView lotLike, lotConcern;

    /**
     * These header views are looked up in initHead from the inflated header layout rather than
     * bound by annotation, so they stay null until initHead has run.
     */
    public TextView authorLevel;
    public TextView tvTopic;
    public BkHeadView ivAuthorHead;
    public TextView tvAuthorName;
    public TextView tvTime;
    public TextView tvArticleTitle;
    public ImageView iv_author_attention;
    public CollapsedTextView tvDescribe;
    public TextView tvFold;
    public RelativeLayout layoutDescribe;
    public ViewStub stubImage;
    public ViewStub stubVoice;
    /**
     * Download controls: the icon and the progress bar swap visibility while a download runs, and
     * tvDownloadNum shows the download count.
     */
    private LinearLayout llDownload;
    private ImageView ivDownload;
    private TextView tvDownloadNum;
    private CircleProgressBar circleProgressBar;
    public TextView tvCommentNum;
    public TextView tvCom;
    public TextView tvComRank;
    public RelativeLayout layoutCommentTop;
    public View ll_concern;
    public View ll_comment;
    public View ll_like;
    public View ll_hot_like;
    public ImageView ivHotLike;
    public ImageView ivNotPass;

    public BkHeadView ivHotComHead;
    public TextView tvHotComName;
    public TextView tvHotComTime;
    public TextView tvHotComLikeNum;
    public TextView tvHotComContent;
    public TextView tvHotComLookAll;
    public RelativeLayout rlHotComment;

    private Transition transition;
    public View view_transition;
    /**
     * Download metadata for the first attachment, set by requestVideoResult; download clicks
     * request it again while it is still null.
     */
    HttpVideoEntity.DataBean httpVideoInfo;

    /**
     * Ad container in the header, shown or hidden by VideoArticleAdListener as ad events arrive.
     */
    ConstraintLayout layoutAdArticle;
    FrameLayout layoutAd;

    /**
     * Title-bar author views; every use is null-checked, so the screen works whether or not they
     * were assigned.
     */
    BkHeadView iv_title_user_head;
    TextView tv_title_user_name;
    ImageView iv_title_attention;

    @Override
    protected int getLayout() {
        return R.layout.activity_video_article;
    }

    /**
     * Overridden with an empty body, so no status bar coloring from the parent implementation runs
     * here; onStart hides the system bars instead.
     */
    @Override
    protected void onStatusBarColor() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

        if (Build.VERSION.SDK_INT >= 21) {
            topPlayer.setTransitionName("SwitchVideo");
        }
        // The guard matters because onNewIntent runs initView again, and registering the same
        // subscriber twice with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        SoundPlayUtils.init();
        RichText.initCacheDir(this);

        // Wraps the list so it can switch between loading, empty, error and normal content.
        varyControl = new VaryControl(mLinkRecyclerView);
        // A new adapter on every initView call; initHead adds its header to this instance, so it
        // must run after this line.
        commentAdapter = new CommentAdapter(commentList, this, 0);
        commentAdapter.setListener(this);

        initVideoView();

        // Besides building the header, the next statement turns off change animations so that
        // notifyItemChanged calls, such as the "location" payload in findLocation, redraw a row in
        // place without a cross-fade.
        initHead();
        ((DefaultItemAnimator) mLinkRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        commentManager = new LinearLayoutManager(this);
        mLinkRecyclerView.setLayoutManager(commentManager);
        mLinkRecyclerView.setAdapter(commentAdapter);
        // Load-more asks for ten comments per page in the current sort order; replies land in
        // showCommentList or showCommentError.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page advances before the request is sent, so a failed load must undo it,
                // which showCommentError does.
                mPage++;
                mPresenter.getComment(articleId, filter, 0, mPage, 10);
            }
        }, mLinkRecyclerView);
        // The loading state stays until showData calls closeLoading or loadDataError shows the
        // error view.
        varyControl.showLoading();
        mPage = 1;
        // One request for the article and its first page of comments, with commentId passed along.
        mPresenter.requestData(articleId, filter, mPage, 10, commentId);

        cmtToolView.setListener(this);

    }

    /**
     * 获取当前播放器
     */
    private GSYVideoPlayer getCurPlay() {
        // The fullscreen player is a separate instance from topPlayer, so while it exists it is
        // the one that must be paused, resumed or released.
        if (topPlayer != null && topPlayer.getFullWindowPlayer() != null) {
            return topPlayer.getFullWindowPlayer();
        }
        return topPlayer;
    }

    @Override
    protected void onResume() {
        MobclickAgent.onEvent(mContext, "ArticleInfo_In");
        // Playback resumes on whichever player is current, so coming back while fullscreen resumes
        // the fullscreen copy.
        GSYVideoPlayer curPlay = getCurPlay();
        if (curPlay != null) {
            curPlay.onVideoResume();
        }
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        // The same flags are applied again when the comment input window is dismissed.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);//其他肉眼不可见，只是滑动可以将状态栏显示出来
    }

    @Override
    protected void onPause() {
        MobclickAgent.onEvent(mContext, "ArticleInfo_Out");
        GSYVideoPlayer curPlay = getCurPlay();
        if (curPlay != null) {
            curPlay.onVideoPause();
        }
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the guarded register in initView.
        EventBus.getDefault().unregister(this);
        GSYVideoPlayer curPlay = getCurPlay();
        // Release is skipped when playback never got prepared.
        if (isPlay && curPlay != null) {
            getCurPlay().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    public void initHead() {
        // Inflated without a parent because the adapter attaches it as its header.
        View foot = LayoutInflater.from(this).inflate(R.layout.head_article_detail, null);
        ivAuthorHead = foot.findViewById(R.id.iv_author_head);
        tvAuthorName = foot.findViewById(R.id.tv_author_name);
        tvTopic = foot.findViewById(R.id.tv_topic);
        tvArticleTitle = foot.findViewById(R.id.tv_title);
        tvTime = foot.findViewById(R.id.tv_time);
        iv_author_attention = foot.findViewById(R.id.iv_author_attention);
        authorLevel = foot.findViewById(R.id.tv_author_level);
        tvDescribe = foot.findViewById(R.id.tv_describe);
        tvFold = foot.findViewById(R.id.tv_fold);
        layoutDescribe = foot.findViewById(R.id.layout_describe);
        stubImage = foot.findViewById(R.id.stub_image);
        stubVoice = foot.findViewById(R.id.stub_voice);
        tvCommentNum = foot.findViewById(R.id.tv_comment_num);

        llDownload = foot.findViewById(R.id.ll_download);
        ivDownload = foot.findViewById(R.id.iv_download);
        tvDownloadNum = foot.findViewById(R.id.tv_download_num);
        circleProgressBar = foot.findViewById(R.id.mCircleProgressBar);

        ivHotComHead = foot.findViewById(R.id.iv_hot_com_head);
        tvHotComName = foot.findViewById(R.id.tv_hot_com_name);
        tvHotComTime = foot.findViewById(R.id.tv_hot_com_time);
        tvHotComLikeNum = foot.findViewById(R.id.tv_hot_com_like_num);
        tvHotComContent = foot.findViewById(R.id.tv_hot_com_content);
        tvHotComLookAll = foot.findViewById(R.id.tv_hot_com_look_all);
        rlHotComment = foot.findViewById(R.id.rl_hot_comment);
        tvCom = foot.findViewById(R.id.tv_com);
        tvComRank = foot.findViewById(R.id.tv_com_rank);
        layoutCommentTop = foot.findViewById(R.id.layout_comment_top);
        ll_concern = foot.findViewById(R.id.ll_concern);
        ll_comment = foot.findViewById(R.id.ll_comment);
        ll_like = foot.findViewById(R.id.ll_like);
        ll_hot_like = foot.findViewById(R.id.ll_hot_like);
        ivHotLike = foot.findViewById(R.id.iv_hot_like);
        lotConcern = foot.findViewById(R.id.lot_concern);
        lotLike = foot.findViewById(R.id.lot_like);
        ivNotPass = foot.findViewById(R.id.iv_not_pass);
        view_transition = foot.findViewById(R.id.view_transition);
        layoutAdArticle = foot.findViewById(R.id.layout_ad_article);
        layoutAd = foot.findViewById(R.id.layout_ad);

        // Each of these routes to onClick, which switches on the view id.
        ll_concern.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_like.setOnClickListener(this);
        ll_hot_like.setOnClickListener(this);
        iv_author_attention.setOnClickListener(this);
        tvComRank.setOnClickListener(this);
        tvTopic.setOnClickListener(this);

        tvDownloadNum.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        llDownload.setVisibility(View.VISIBLE);
        lotConcern.setAnimationType(10);
        lotConcern.setCommonTextColor(getResources().getColor(R.color.text_black_90));
        lotLike.setAnimationType(0);
        tvDescribe.setOnTouchListener(new LinkMovementMethodOverride());
        // Sets the sort label to match the initial filter before any data arrives.
        updateRankByFilter();

        // The header sits at adapter position 0, which is why comment rows are addressed as list
        // index plus header count.
        commentAdapter.addHeaderView(foot);

        // Keeps the header showing when there are no comments, so the empty view appears under the
        // article instead of replacing it.
        commentAdapter.setHeaderFooterEmpty(true, false);
        commentAdapter.setEmptyView(new BaseEmptyView(this, R.mipmap.empty_comment, ConvertUtils.dip2px(5.0F)));

        initAdView();//初始化广告
    }

    /**
     * Sets up topPlayer: hand-over of an already running video, scroll coupling with the list,
     * rotation, button actions and playback callbacks.
     */
    public void initVideoView() {

        // When SwitchUtil reports a video, the player is set up from the videoUrl extra and takes
        // over the saved play state; the matching setSurfaceToPlay comes last, after all listeners
        // are installed.
        if (SwitchUtil.hasVideo()) {
            SwitchUtil.optionPlayer(topPlayer, getIntent().getStringExtra("videoUrl"), true, "");
            SwitchUtil.clonePlayState(topPlayer);
        }
        // Two-way coupling: the list is given the player view, and the player is given the list
        // that scrolls beneath it.
        mLinkRecyclerView.setViewHandler(topPlayer);
        topPlayer.setScrollHandler(mLinkRecyclerView);

        //设置旋转
        orientationUtils = new OrientationUtils(this, topPlayer);
        // Rotation starts disabled and is switched on only after onPrepared finds the video wider
        // than tall.
        orientationUtils.setEnable(false);

        topPlayer.setFragmentManager(getSupportFragmentManager());
        topPlayer.setEndPageListener(this);
        topPlayer.setIsTouchWiget(true);
        topPlayer.setRotateViewAuto(false);
        topPlayer.setLockLand(false);
        topPlayer.setShowFullAnimation(false);
        topPlayer.setNeedLockFull(true);
        topPlayer.setNeedShowWifiTip(true);
        topPlayer.getBackButton().setVisibility(View.VISIBLE);
        // The top-right button opens the same share window as the header share button.
        topPlayer.getRightTopView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle();
            }
        });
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
                // Rotation by click is used only for a landscape video; either way the player then
                // opens fullscreen, with the two false arguments leaving the action bar and status
                // bar hidden.
                if (topPlayer.isLevel()) {
                    orientationUtils.resolveByClick();
                }
                //直接横屏
                topPlayer.startWindowFullscreen(VideoArticleActivity.this, false, false);
            }
        });

        // Playback callbacks: enable rotation after preparation and forward fullscreen pause,
        // resume and exit to the player.
        topPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //开始播放了才能旋转和全屏
                int currentVideoWidth = VideoManager.instance().getCurrentVideoWidth();
                // Size of the prepared video; 1920 by 1080 enables rotation below, while 720 by
                // 1280 or a square 720 by 720 leaves it disabled.
                int currentVideoHeight = VideoManager.instance().getCurrentVideoHeight();
                //视频宽度大于高度才可以开启全面屏
                if (currentVideoHeight < currentVideoWidth) {
                    orientationUtils.setEnable(true);
                }
                // From here on, onDestroy releases the player and configuration changes reach it.
                isPlay = true;
                // If the activity is already finishing when preparation completes, the new player
                // is released at once so it does not play behind a closing screen.
                if (isFinishing()) {
                    if (topPlayer != null)
                        topPlayer.release();
                }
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
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                Log.e("视频", "退出横屏");
                // Leaving fullscreen restores the small player and turns the orientation back to
                // portrait.
                topPlayer.onQuitFullscreen();
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }
        });
        topPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                MobclickAgent.onEvent(mContext, "ArticleInfo_Click");
                // Locking disables rotation and unlocking enables it, whatever onPrepared decided
                // about the video's shape.
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        });
        if (SwitchUtil.hasVideo()) {
            topPlayer.setSurfaceToPlay();
        }
    }

    /**
     * Any filter other than 1 shows the popularity label.
     */
    public void updateRankByFilter() {
        tvComRank.setText(filter == 1 ? "按时间" : "按热度");
    }

    /**
     * Fills the screen from a freshly loaded article: follow buttons, title, review badge, video,
     * hot comment and the first comment page. A null article disables the comment bar and shows an
     * empty state whose click repeats the request. Any exception is printed and swallowed, leaving
     * the screen as far as it got.
     */
    @Override
    public void showData(ArticleBean dataBean) {
        try {
            closeLoading();
            this.dataBean = dataBean;
            commentList.clear();

            if (dataBean != null) {
                cmtToolView.setEnabled(true);
                varyControl.restore();

                // Authors cannot follow themselves, so both follow buttons are hidden when the
                // author id equals the signed-in user id; INVISIBLE keeps their space in the
                // layout.
                if (dataBean.getUser().getId() == UserUtils.getUserId()) {
                    iv_author_attention.setVisibility(View.INVISIBLE);
                    if (iv_title_attention != null) {
                        iv_title_attention.setVisibility(View.INVISIBLE);
                    }
                } else {
                    iv_author_attention.setVisibility(View.VISIBLE);
                    if (iv_title_attention != null) {
                        iv_title_attention.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(dataBean.getTitle())) {
                    tvArticleTitle.setVisibility(View.VISIBLE);
                    tvArticleTitle.setText(dataBean.getTitle());
                } else {
                    tvArticleTitle.setVisibility(View.GONE);
                }
                // Three cases: approved hides the badge, under review shows the verifying icon,
                // anything else shows the rejected icon.
                if (dataBean.passed()) {
                    ivNotPass.setVisibility(View.GONE);
                } else {
                    if (dataBean.isVerifying()) {
                        ivNotPass.setImageResource(R.mipmap.icon_verifying);
                        ivNotPass.setVisibility(View.VISIBLE);
                    } else {
                        ivNotPass.setImageResource(R.mipmap.icon_no_pass);
                        ivNotPass.setVisibility(View.VISIBLE);
                    }
                }
                // false lets initVideo schedule the delayed autoplay.
                initVideoData(dataBean,false);
                showGodRemark(dataBean.getShenComment());
                commentList.clear();
                // Comments that came with the article are shown as a comment page; showCommentList
                // clears the list first only when mPage is 1.
                showCommentList(dataBean.getComments());
            } else {
                cmtToolView.setEnabled(false);
                varyControl.showEmpty("帖子暂无数据", null, view -> mPresenter.requestData(articleId, filter, mPage, 10, commentId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same filling as the one-argument version, except that the loading state is not closed and
     * isWifiRequest reaches initVideo, where true skips the delayed autoplay.
     */
    @Override
    public void showData(ArticleBean dataBean, boolean isWifiRequest) {
        try {
            this.dataBean = dataBean;
            commentList.clear();
            if (dataBean != null) {
                cmtToolView.setEnabled(true);
                varyControl.restore();
                if (dataBean.getUser().getId() == UserUtils.getUserId()) {
                    iv_author_attention.setVisibility(View.INVISIBLE);
                    if (iv_title_attention != null) {
                        iv_title_attention.setVisibility(View.INVISIBLE);
                    }
                } else {
                    iv_author_attention.setVisibility(View.VISIBLE);
                    if (iv_title_attention != null) {
                        iv_title_attention.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(dataBean.getTitle())) {
                    tvArticleTitle.setVisibility(View.VISIBLE);
                    tvArticleTitle.setText(dataBean.getTitle());
                } else {
                    tvArticleTitle.setVisibility(View.GONE);
                }
                if (dataBean.passed()) {
                    ivNotPass.setVisibility(View.GONE);
                } else {
                    if (dataBean.isVerifying()) {
                        ivNotPass.setImageResource(R.mipmap.icon_verifying);
                        ivNotPass.setVisibility(View.VISIBLE);
                    } else {
                        ivNotPass.setImageResource(R.mipmap.icon_no_pass);
                        ivNotPass.setVisibility(View.VISIBLE);
                    }
                }
                initVideoData(dataBean,isWifiRequest);
                showGodRemark(dataBean.getShenComment());
                commentList.clear();
                showCommentList(dataBean.getComments());
            } else {
                cmtToolView.setEnabled(false);
                varyControl.showEmpty("帖子暂无数据", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.requestData(articleId, filter, mPage, 10, commentId);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载视频资源
     */
    public void initVideoData(ArticleBean dataBean,boolean isWifiRequest) {
        // End of the range sent to getDmkByArticle: 10000 with no attachment, otherwise the first
        // attachment's play time, e.g. 35000 requests 0 to 35000.
        long playTime = 10000;
        if (dataBean.getAttachments() != null && dataBean.getAttachments().size() != 0) {
            playTime = dataBean.getAttachments().get(0).getPlayTime();
            // Fetches download metadata for the first attachment; the answer arrives in
            // requestVideoResult.
            mPresenter.requestVideoInfo(dataBean.getAttachments().get(0).getVideoID());
        }
        //发送请求弹幕
        mPresenter.getDmkByArticle(articleId, 0L, playTime);
        // Header content is filled before the player is given the article.
        initContent(dataBean);
        initVideo(dataBean, "",isWifiRequest);
    }

    /**
     * Hands the article to the player and, unless this is a Wi-Fi request, waits one second and
     * then starts playback when the play-mode setting is 0 or 1; any other mode leaves the player
     * waiting for the user.
     */
    public void initVideo(ArticleBean dataBean, String url,boolean isWifiRequest) {
        topPlayer.setVideo(dataBean, url,isWifiRequest);
        if(!isWifiRequest){
            topPlayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switch (SettingUtils.getPlayMode()) {
                        case 0:
                        case 1:
                            if (topPlayer != null)
                                topPlayer.startPlayerOrContinue();
                            break;
                        default:
                            break;
                    }
                }
            }, 1000);
        }
    }

    /**
     * 获取转换动画监听
     */
    @TargetApi(21)
    private boolean addTransitionListener() {
        // Starts playback when the shared-element enter transition ends and removes the listener
        // so it fires only once; returns false when the window has no such transition.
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
     * Writes author, time, level, topic, description and counters into the header and, when
     * present, the title bar.
     */
    public void initContent(ArticleBean dataBean) {
        // A null user skips the author views, level text and follow button state, but the rest of
        // the header is still filled.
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

            // Copies the user's follow flag onto the article's user, which the follow click
            // handler reads later.
            if (user.isConcern()) {
                dataBean.getUser().setConcern(true);
            } else {
                dataBean.getUser().setConcern(false);
            }
            // Follow buttons become clickable and show followed or not followed.
            updateAttentionView(true, user.isConcern());
        }
        tvTime.setText(DateUtils.getDateDifferArticle(dataBean.getCreateTime()));
        if (user != null) {
            authorLevel.setText(getString(R.string.level, user.getLevel()));
        }
        tvTopic.setText(String.format(getString(R.string.b_topic_cite), dataBean.getTopicTitle()));

        if (!TextUtils.isEmpty(dataBean.getDescribe())) {
            layoutDescribe.setVisibility(View.VISIBLE);
            //正文
            tvDescribe.setFoldView(tvFold);
            // The description is rendered with emoticons and topic spans; a span click opens the
            // first topic whose show name equals the clicked text, and nothing happens when none
            // matches.
            SimpleCommonUtils.spannableEmoticonFilter(tvDescribe, dataBean.getDescribe(), new TopicSpan.Listener() {
                @Override
                public void onClick(View view, String topicShowName) {
                    for (TopicBean item : dataBean.getTopics()) {
                        if (item.getShowName().equals(topicShowName)) {
                            TopicDetailsActivity2.start(mContext, item.getId());
                            break;
                        }
                    }
                }
            }, dataBean.getTopics());
        } else {
            layoutDescribe.setVisibility(View.GONE);
        }
        lotConcern.setIsOk(dataBean.isConcern(), dataBean.getConcernNumString());
        // tvCommentNum shows the share count; onShareSuccess and the KEY_SHARE_ARTICLE event
        // update the same view.
        tvCommentNum.setText(String.valueOf(dataBean.getShareNum()));
        lotLike.setIsOk(dataBean.isLike(), dataBean.getLikeNumString());
        tvDownloadNum.setText(dataBean.getDownloadNum() + "");

    }

    /**
     * Sets both follow buttons at once: isCanClick enables or disables them, and isConcern picks
     * the followed or follow icon.
     */
    public void updateAttentionView(boolean isCanClick, boolean isConcern) {
        iv_author_attention.setEnabled(isCanClick);
        if (iv_title_attention != null) {
            iv_title_attention.setEnabled(isCanClick);
        }
        if (isConcern) {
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

    @Override
    public void showError(int code, String error) {

    }

    /**
     * Loading the article failed: commenting is disabled and the error view offers a retry of the
     * same request; whether code equals -100 is passed to the error view as its flag.
     */
    @Override
    public void loadDataError(int code, String error) {
        cmtToolView.setEnabled(false);
        varyControl.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.requestData(articleId, filter, mPage, 10, commentId);
            }
        }, code == -100);
        ToastUtils.showShortToastSafe(error);
        // For code 5001 the screen closes itself 1.5 seconds after the toast, unless it is already
        // finishing.
        if (code == 5001) {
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
     * Shows or hides the highlighted comment block; the bean is kept in godCommentBean because the
     * hot-like click needs it. Exceptions are printed and swallowed.
     */
    @Override
    public void showGodRemark(CommentBean godCommentBean) {
        try {
            this.godCommentBean = godCommentBean;
            if (this.godCommentBean == null) {
                rlHotComment.setVisibility(View.GONE);
            } else {
                rlHotComment.setVisibility(View.VISIBLE);
                UserBean userInfo = this.godCommentBean.getUserInfo();
                ivHotComHead.setHeadUrl(userInfo.getAvatar());
                ivHotComHead.setDecorationUrl(userInfo.getAvatarDecoration());
                ivHotComHead.setBorderColor(userInfo.getGender().getSexColor());
                ivHotComHead.setTitle(userInfo.getTitle());
                tvHotComName.setText(userInfo.getNickName());
                tvHotComTime.setText(this.godCommentBean.getCreateTime());
                if (this.godCommentBean.isLike()) {
                    this.tvHotComLikeNum.setTextColor(mContext.getResources().getColor(R.color.red_text));
                    ivHotLike.setImageResource(R.mipmap.icon_like);
                } else {
                    ivHotLike.setImageResource(R.mipmap.icon_like_un);
                    this.tvHotComLikeNum.setTextColor(mContext.getResources().getColor(R.color.text_black_2));
                }
                tvHotComLikeNum.setText(this.godCommentBean.getLikeNumString());
                RichText.from(this.godCommentBean.getContent())
                        .into(tvHotComContent);
                // The replies link text is blank when the comment has no replies, and otherwise
                // carries the reply count string.
                if (this.godCommentBean.getCommentNum() == 0) {
                    tvHotComLookAll.setText("");
                } else {
                    tvHotComLookAll.setText(getString(R.string.see_all_comment, this.godCommentBean.getCommentString()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges one comment page into commentList and tells the adapter whether more pages exist.
     */
    @Override
    public void showCommentList(CommentPageBean commentPageBean) {
        // Page 1 replaces the list; later pages append to it.
        if (mPage == 1) {
            commentList.clear();
        }
        if (commentPageBean != null) {
            // The total is shown only when nonzero, so a zero total leaves the previous label.
            if (commentPageBean.getRecordCount() != 0) {
                tvCom.setText("所有评论 (" + commentPageBean.getRecordCount() + ")");
            }
            if (commentPageBean.getData() != null) {
                commentList.addAll(commentPageBean.getData());
                commentAdapter.notifyDataSetChanged();
                // Loading stops once every record is held or a page comes back empty; with 25
                // records and ten per page, pages 1 and 2 complete at 10 and 20, and page 3 ends
                // at 25.
                if (commentPageBean.getRecordCount() == commentList.size() || commentPageBean.getData().size() == 0) {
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
        // The jump to the target comment runs only after the first page, when commentList starts
        // from the top.
        if (mPage == 1) {
            findLocation();
        }
    }

    /**
     * Scrolls to the comment whose id equals commentId and marks it; does nothing when commentId
     * is 0, the list is empty or no id matches.
     */
    public void findLocation() {
        if (commentId == 0 || commentList.size() == 0) {
            return;
        }
        final int size = commentList.size();
        for (int i = 0; i < size; i++) {
            CommentBean commentBean = commentList.get(i);
            if (commentId == commentBean.getId()) {
                int finalI = i;
                mLinkRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls two rows past the match so it comes into view with room below,
                        // but never beyond size; with 10 comments, index 4 scrolls to 6 while
                        // index 8 scrolls to 10. The 100 ms delay lets the list lay out the rows
                        // just notified.
                        mLinkRecyclerView.smoothScrollToPosition(finalI <= size - 3 ? finalI + 2 : size);
                    }
                }, 100);
                mLinkRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter row is the list index plus one for the header; the
                        // "location" payload marks the row once the smooth scroll has had 500 ms
                        // to run.
                        commentAdapter.notifyItemChanged(finalI + 1, "location");
                    }
                }, 500);
                break;
            }
        }
    }

    @Override
    public void showCommentError(int code, String error) {
        // The page counter was already advanced in onLoadMoreRequested, so it is rolled back here.
        if (mPage > 1) {
            // Page 1 is never rolled back, so a failed first load stays at 1.
            mPage--;
        }
        // Marks load-more as failed so the adapter offers a retry.
        commentAdapter.loadMoreFail();
        ToastUtils.showShortToastSafe(error);
    }

    /**
     * Result of posting a comment. A reply made in the input window is added to that window's
     * thread and handling stops there; a top-level comment goes to the top of the list, raises the
     * comment count and posts CommentAddEvent. The message toast shows in every case.
     */
    @Override
    public void commentResult(CommentBean commentResult, boolean isSuccess, String error) {
        if (isSuccess) {
            if (cmtInputWindow != null) {
                // A nonzero comment id means the window was replying to an existing comment.
                if (cmtInputWindow.getCommentId() != 0) {
                    cmtInputWindow.addChildComment(commentResult);
                    commentAdapter.notifyDataSetChanged();
                    cmtInputWindow.reset();
                    cmtToolView.setInputContent("", -1, false);
                    ToastUtils.showShortToastSafe(error);
                    return;
                }
                cmtInputWindow.reset();
            }
            // New top-level comments go to index 0, so they appear right under the header.
            commentList.add(0, commentResult);
            commentAdapter.notifyDataSetChanged();
            cmtToolView.setInputContent("", -1, false);

            // A count of 12 becomes 13 here; the event carries the updated article, and the label
            // shows the article's own formatted count string.
            dataBean.setCommentNum(dataBean.getCommentNum() + 1);
            EventBus.getDefault().post(new CommentAddEvent(dataBean));
            tvCom.setText("所有评论 (" + dataBean.getCommontNumString() + ")");
        }
        ToastUtils.showShortToastSafe(error);
    }

    @Override
    public void concernResult(boolean isSuccess, int flag, String msg) {

    }

    /**
     * Result of following or unfollowing the author; both buttons are enabled again first because
     * the click handler disabled them while the request ran.
     */
    @Override
    public void ccAuthorResult(boolean success, int flag, String msg) {
        if (iv_author_attention != null) {
            iv_author_attention.setEnabled(true);
        }
        if (iv_title_attention != null) {
            iv_title_attention.setEnabled(true);
        }
        if (success) {
            // flag 1 marks followed, any other flag not followed; the posted event lets other
            // screens showing the same user update.
            if (flag == 1) {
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
            EventBus.getDefault().post(ConcernEvent.getUserEvent(flag, dataBean.getUser()));
        } else {
            ToastUtils.showShortToastSafe(msg);
        }
    }

    @Override
    public void likeArticleResult(boolean isSuccess, int flag, String msg) {

    }

    /**
     * Only a success is broadcast; the list rows are not changed here.
     */
    @Override
    public void likeCommentResult(boolean isSuccess, int flag, String msg, CommentBean commentBean, int position) {
        if (isSuccess) {
            EventBus.getDefault().post(ConcernEvent.getLikeCommentEvent(flag, commentBean));
        }
    }

    @Override
    public void dmkResult(List<CommentBean> dmkList, boolean isSuccess, String msg) {
        if (isSuccess) {
            // Passes the comments to the player when the getDmkByArticle request succeeds; a
            // failure is ignored.
            topPlayer.setDmks(dmkList);
        }
    }

    @Override
    public void updateComment(boolean isSuccess, int position, CommentBean newComment, String error) {
        if (isSuccess) {
            // Redraws every row once the presenter has updated the comment at the given position.
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestVideoResult(boolean success, HttpVideoEntity entity, String error) {
        if (success) {
            // With this set, a download click goes on to save the file.
            this.httpVideoInfo = entity.getData();
        }
    }

    /**
     * Ends a download: the progress bar gives way to the icon again, and the count text is written
     * back because the presenter was handed tvDownloadNum during the download.
     */
    @Override
    public void downloadResult(boolean success, String path, String error) {
        circleProgressBar.setVisibility(View.GONE);
        ivDownload.setVisibility(View.VISIBLE);

        // The count comes from the article; a success shows one more, e.g. 7 becomes 8, while a
        // failure shows 7 again.
        int downLoadNum = dataBean.getDownloadNum();
        if (success) {
            SoundPlayUtils.playDownload();

            ToastUtils.showShortToastSafe("下载成功，保存在" + path + "目录下");
            File mPhotoFile = new File(path);
            // Asks the media scanner to index the file so other apps can see it.
            MediaScannerConnection.scanFile(this, new String[]{path}, null, null);

            downLoadNum++;
            new ShareVideoWindow(this, path).show();
        } else {
            ToastUtils.showShortToastSafe("下载失败：" + error);
        }
        tvDownloadNum.setText(downLoadNum + "");
    }

    /**
     * Report reasons arrived: they are cached in reports so later reports skip this request, then
     * flag 1 reports the article and flag 2 the given comment.
     */
    @Override
    public void getReportResult(int flag, boolean isSuccess, List<String> data, String error, CommentBean commentBean) {
        if (isSuccess) {
            this.reports = data;
            if (flag == 1) {
                reportArticle();
            } else if (flag == 2) {
                reportComment(commentBean);
            }
        } else {
            ToastUtils.showShortToastSafe(error);
        }

    }

    @Override
    public void reportResult(int code, boolean isSuccess, String msg) {
        ToastUtils.showShortToastSafe(msg);
    }

    /**
     * Position -1 stands for the highlighted comment, which is hidden; any other position is a
     * list index, removed and notified at index plus header count.
     */
    @Override
    public void deleteCommentResult(boolean isSuccess, String msg, int position) {
        if (isSuccess) {
            if (position == -1) {
                showGodRemark(null);
            } else {
                commentList.remove(position);
                commentAdapter.notifyItemRemoved(position + commentAdapter.getHeaderLayoutCount());
            }
        } else {
            ToastUtils.showShortToastSafe(msg);
        }
    }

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
     * Result of the content check. When isSuccess is true only the message is shown. Otherwise the
     * input window closes and the comment is sent by the first case that fits: voice upload, image
     * upload, video upload, or plain text through addComment.
     */
    @Override
    public void verifyLegalResult(boolean isSuccess, String msg, String content, VoiceBean voiceBean, ArrayList<LocalMedia> imgs, ArrayList<LocalMedia> videos) {
        if (isSuccess) {
            ToastUtils.showShortToastSafe(msg);
            return;
        }
        if (cmtInputWindow != null) {
            cmtInputWindow.dismiss();
        }
        // getCmtInputWindow is used here rather than the field, so the window exists even if it
        // was never opened; its comment id is the reply target, 0 for a top-level comment.
        Debuger.printfLog("DetailsActivity", "评论ID=" + getCmtInputWindow().getCommentId());
        if (voiceBean != null) {
            mPresenter.requestOOS(voiceBean, content, articleId, getCmtInputWindow().getCommentId());
        } else if(imgs!=null &&imgs.size()!=0){
            mPresenter.uploadImage(getApplicationContext(), imgs, new ArrayList<>(), content, articleId, getCmtInputWindow().getCommentId());
        }else if(videos!=null &&videos.size()!=0){
            mPresenter.uploadImage(getApplicationContext(), videos, new ArrayList<>(), content, articleId, getCmtInputWindow().getCommentId());
        }else {
            showLoading();
            // Plain text comment: the content, the article id as the referenced id and the reply
            // target; the loading indicator shows while it is sent.
            CommentModel model = new CommentModel(1);
            model.setContent(content);
            model.setReferID(dataBean.getId());
            model.setReplyID(getCmtInputWindow().getCommentId());
            mPresenter.addComment(model);
        }
    }

    @Override
    public void onCommentLike(CommentBean commentBean, int position) {
        // Toggles the like: a liked comment sends flag 2 to undo, otherwise flag 1.
        int flag = commentBean.isLike() ? 2 : 1;
        mPresenter.likeComment(commentBean, flag, position);
    }

    @Override
    public void onItemClick(CommentBean commentBean, int position) {
        // Opens the comment's own detail screen with the whole article passed along.
        CommentDetailsActivity.start(mContext, articleId, commentBean.getId(), false, dataBean);
    }

    /**
     * Opens the input window to reply to replayCmt; nothing happens when the user is not logged
     * in.
     */
    @Override
    public void replyByPosition(CommentBean replayCmt, CommentBean replyCancel, int position) {
        if (!UserUtils.isLogin(this)) {
            return;
        }
        getCmtInputWindow().showByFlag(0, replayCmt);
    }

    @Override
    public void onCommentMore(View v, CommentBean commentBean, int position) {
        // The comment is the user's own when its author id equals the signed-in id; a missing
        // comment or author counts as not own.
        boolean isMine = commentBean != null && commentBean.getUserInfo() != null && (UserUtils.getUserId() == commentBean.getUserInfo().getId());
        new ShareExpandWindow2(this, commentBean, dataBean, isMine, false).setListener(new SimpleShareExpandListener() {
            @Override
            public void onShareSuccess(Object data2) {

            }

            @Override
            public void onReport(ShareExpandWindow2 window) {
                // Reasons are fetched first when none are cached, flag 2 meaning a comment report;
                // getReportResult then continues.
                if (reports == null || reports.size() == 0) {
                    mPresenter.requestReportType(2, commentBean);
                } else {
                    reportComment(commentBean);
                }
            }

            @Override
            public void onDelete(ShareExpandWindow2 window, Object data2) {
                mPresenter.deleteMyComment(commentBean.getId(), position);

            }
        }).show();
    }

    /**
     * Single click handler for header and title views; every click is logged as an analytics event
     * before the switch.
     */
    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(mContext, "ArticleInfo_Click");
        switch (view.getId()) {
            case R.id.iv_top_left:
                onBackPressed();
                break;
            case R.id.iv_top_right:
                shareArticle();
                break;
            // Follows the article optimistically: state and count flip right away, e.g. 12 becomes
            // 11 on unfollow, and concernArticle gets 2 to unfollow or 1 to follow.
            case R.id.ll_concern:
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
            case R.id.ll_comment:
                shareArticle();
                break;
            // Likes follow the same optimistic pattern and also post an event so other screens
            // show the new like state and count.
            case R.id.ll_like:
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
            // Switching the sort restarts at page 1, so showCommentList then replaces the list.
            case R.id.tv_com_rank:
                filter = filter == 1 ? 2 : 1;
                mPage = 1;
                mPresenter.getComment(dataBean.getId() + "", filter, 0, mPage, 10);
                showLoading();
                updateRankByFilter();
                break;
            case R.id.ll_hot_like:
                // Ignores the second tap of a fast double click; position -1 tells likeComment
                // this is the highlighted comment.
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
                if (dataBean != null && dataBean.getTopicID() != 0) {
                    TopicDetailsActivity2.start(mContext, dataBean.getTopicID());
                }
                break;
            // Unfollowing asks for confirmation first, following does not; in both cases the
            // buttons stay disabled until ccAuthorResult or a USER event enables them again.
            case R.id.iv_author_attention:
            case R.id.iv_title_attention:
                if (dataBean.getUser().isConcern()) {
                    new BkAlertDialog(mContext).setHintText("确定取消关注?").setLeftString("确定取消").setRightString("我在想想").setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog dialog) {
                            iv_author_attention.setEnabled(false);
                            if (iv_title_attention != null) {
                                iv_title_attention.setEnabled(false);
                            }
                            mPresenter.concernAuthor(dataBean.getUser().getId() + "", 2);
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    iv_author_attention.setEnabled(false);
                    if (iv_title_attention != null) {
                        iv_title_attention.setEnabled(false);
                    }
                    mPresenter.concernAuthor(dataBean.getUser().getId() + "", 1);
                }
                break;
            // With no metadata yet, the metadata is requested again (or an error is shown when the
            // article has no attachment) and the click ends there, so the user has to tap again
            // once it has arrived.
            case R.id.tv_download_num:
            case R.id.iv_download:
                if (httpVideoInfo == null) {
                    //获取失败再次重新获取
                    if (dataBean == null || dataBean.getAttachments() == null || dataBean.getAttachments().size() == 0) {
                        ToastUtils.showShortToastSafe("网络视频地址错误");
                    } else {
                        ToastUtils.showShortToastSafe("正在加载视频信息");
                        mPresenter.requestVideoInfo(dataBean.getAttachments().get(0).getVideoID());
                    }
                    return;
                }
                String filename = httpVideoInfo.getFileName();
                // Cuts the name to its last path part: on Android File.separator is "/", so
                // "v/a.mp4" takes the first branch and keeps its slash as "/a.mp4", a backslash
                // name like "v\a.mp4" becomes "a.mp4", and an empty name becomes the current time
                // in milliseconds plus ".mp4".
                if (TextUtils.isEmpty(filename)) {
                    filename = System.currentTimeMillis() + ".mp4";
                } else if (filename.contains(File.separator)) {
                    filename = filename.substring(filename.lastIndexOf(File.separator));
                } else if (filename.contains("/")) {
                    filename = filename.substring(filename.lastIndexOf("/"));
                } else if (filename.contains("\\")) {
                    filename = filename.substring(filename.lastIndexOf("\\") + 1);
                }
                httpVideoInfo.setFileName(filename);
                // dir is the plain string join of the save folder and the name and is used for
                // sharing; file is the same target built with File for the existence check.
                String dir = FileUtils.getBkVideoSavePath(mContext) + httpVideoInfo.getFileName();
                File file = new File(FileUtils.getBkVideoSavePath(mContext), httpVideoInfo.getFileName());
                // A new file downloads after the storage permission check; an existing one lets
                // the user overwrite it, deleting it first, or share the saved copy.
                if (!file.exists()) {
                    downByNotRequestPermission();
                } else {
                    new BkAlertDialog(this).setHintText("下载文件已经存在，继续将会覆盖原文件，是否继续下载?").setLeftString("继续").setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog dialog) {
                            file.delete();
                            downByNotRequestPermission();
                            dialog.dismiss();
                        }
                    }).setRightString("分享").setRightClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog dialog) {
                            new ShareVideoWindow(mContext, dir).show();
                            dialog.dismiss();
                        }
                    }).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the share window for the article, which also offers report and delete; before the
     * article has loaded, only a toast shows.
     */
    public void shareArticle() {
        if (dataBean != null) {
            new ShareExpandWindow2(this, dataBean).setListener(new SimpleShareExpandListener() {
                @Override
                public void onShareSuccess(Object data2) {
                    // Shows the article's share count after a share.
                    tvCommentNum.setText(dataBean.getShareNum() + "");
                }

                @Override
                public void onReport(ShareExpandWindow2 window) {
                    // Report reasons are fetched on first use, flag 1 meaning an article report.
                    if (reports == null || reports.size() == 0) {
                        mPresenter.requestReportType(1, null);
                    } else {
                        reportArticle();
                    }
                }

                @Override
                public void onDelete(ShareExpandWindow2 window, Object data2) {
                    // Deleting needs confirmation; the confirm button sends the request and closes
                    // both the dialog and the share window, and deleteArticleResult finishes the
                    // screen on success.
                    new BkAlertDialog(mContext).setHintText("确定删除该文章吗?").setLeftString("确定").setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog dialog) {
                            mPresenter.deleteArticle(articleId);
                            dialog.dismiss();
                            window.dismiss();
                        }
                    }).setRightString("取消").show();
                }
            }).show();
        } else {
            ToastUtils.showShortToastSafe("帖子正在加载或者内容出错");
        }

    }

    /**
     * Asks for storage read and write permission, then swaps the icon for the progress bar and
     * starts the download, which reports back through downloadResult; a denial shows the missing
     * permission dialog.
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
            public void onDenied(List<String> deniedPermissions) {
                super.onDenied(deniedPermissions);
                showMissingPermissionDialog(null);
            }
        });
    }

    @Override
    public void sendComment() {
        // Reads the text, voice, images and videos from the input window and passes them to the
        // four-argument sendComment.
        if (getCmtInputWindow() != null) {
            sendComment(cmtInputWindow.getInputContent().toString(), cmtInputWindow.getVoiceInfo(), cmtInputWindow.getImageInfos(),cmtInputWindow.getVideoInfos());
        }
    }

    /**
     * Creates the input window on first use; on dismiss, its draft, more-panel flag and data go
     * back into the tool bar, and the immersive system-bar flags are applied again.
     */
    @Override
    public CmtInputWindow getCmtInputWindow() {
        if (cmtInputWindow == null) {
            cmtInputWindow = new CmtInputWindow(mContext);
            cmtInputWindow.setListener(this);
            cmtInputWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cmtToolView.setInputContent(cmtInputWindow.getInputContent(), cmtInputWindow.getMoreFlag(), cmtInputWindow.hasMoreData());


                    Window window = getWindow();
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);//其他肉眼不可见，只是滑动可以将状态栏显示出来
                }
            });
        }
        return cmtInputWindow;
    }

    @Override
    public void lockContentViewHeight() {

    }

    @Override
    public void unlockContentViewHeight() {

    }

    /**
     * 点击重新播放
     */
    @Override
    public void onReplay(EndPageView endPageView) {
        // Hides the end page and plays the same video again from the start.
        endPageView.setVisibility(View.GONE);
        //重新开始播放
        topPlayer.startPlayer();
    }

    /**
     * 推荐文章的点击回调
     */
    @Override
    public void onItemClick(EndPageView endPageView, boolean isChange, ArticleBean dataBean) {
        // Loads a recommended article in place: the id is replaced, the page reset, the comment
        // target cleared, and the three-argument requestData carries isChange.
        endPageView.setVisibility(View.GONE);
        articleId = dataBean.getId() + "";
        mPage = 1;
        commentId = 0;
        mPresenter.requestData(articleId, filter, isChange);
    }

    /**
     * 推荐页的返回点击回调
     */
    @Override
    public void onBackClick(EndPageView endPageView) {
        onBackPressed();
    }

    /**
     * Back first returns the orientation to portrait; if a fullscreen player was open,
     * backFromWindowFull closes it and consumes the press, otherwise the activity handles back
     * normally.
     */
    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void sendComment(String content, VoiceBean voiceInfo, ArrayList<LocalMedia> images,ArrayList<LocalMedia> videos) {
        if (!UserUtils.isLogin(this)) {
            return;
        }
        // The content is checked first; verifyLegalResult decides whether and how the comment is
        // sent.
        mPresenter.verifyLegal(content, voiceInfo, images,videos);

    }

    @Override
    public void cmtInputWindowShow(CmtInputWindow window, int layoutPosY) {
        // Scrolls the list only for positions above 1.
        if (layoutPosY > 1) {
            mLinkRecyclerView.scrollTo(0, layoutPosY);
        }
    }

    /**
     * Another screen changed or added a comment: a known comment, matched by equals, is refreshed
     * through updateComment, and a new one is inserted at the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent event) {
        Debuger.printfLog("详情接收到评论更改通知");
        if (event.commentBean != null) {
            final int size = commentList.size();
            for (int i = 0; i < size; i++) {
                CommentBean commentBean = commentList.get(i);
                if (commentBean.equals(event.commentBean)) {
                    //更新子评论
                    Debuger.printfLog("详情找到修改的那条评论");
                    mPresenter.updateComment(commentBean, i);
                    break;
                }
            }
        } else if (event.newComment != null) {
            //新评论
            commentList.add(0, event.newComment);
            commentAdapter.notifyDataSetChanged();
        }

        // The comment count goes up by one after either branch, and also when the event carries
        // neither comment.
        dataBean.setCommentNum(dataBean.getCommentNum() + 1);
        EventBus.getDefault().post(new CommentAddEvent(dataBean));
        tvCom.setText("所有评论 (" + dataBean.getCommontNumString() + ")");

    }

    /**
     * A comment deleted elsewhere is removed here when an equal one is found in the list; with no
     * match the list is unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CmtDeleteEvent event) {
        final int size = commentList.size();
        int position = -1;
        for (int i = 0; i < size; i++) {
            CommentBean commentBean = commentList.get(i);
            if (commentBean.equals(event.getCommentBean())) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            commentList.remove(position);
            commentAdapter.notifyItemRemoved(position + commentAdapter.getHeaderLayoutCount());
        }
    }

    /**
     * Applies follow, like and share changes broadcast by any screen to this article and its
     * author, chosen by the event key; unknown keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConcernEvent event) {

        String key = event.getKey();

        switch (key) {
            case "USER":
                if (iv_author_attention != null) {
                    iv_author_attention.setEnabled(true);
                }
                if (iv_title_attention != null) {
                    iv_title_attention.setEnabled(true);
                }
                // State 1 means followed, anything else not followed; the buttons are enabled
                // again as in ccAuthorResult.
                if (event.getState() == 1) {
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
            // Takes the count from the event's article and shows its follow state.
            case "KEY_CONCERN_ARTICLE":
                ArticleBean tempArticle = (ArticleBean) event.getData();
                dataBean.setConcernNum(tempArticle.getConcernNum());
                lotConcern.updateIsOk(tempArticle.isConcern(), tempArticle.getConcernNumString());
                break;
            case "KEY_SHARE_ARTICLE":
                ArticleBean tempArticleShare = (ArticleBean) event.getData();
                dataBean.setShareNum(tempArticleShare.getShareNum());
                tvCommentNum.setText(dataBean.getShareNumString());
                break;
            case "LIKE_ARTICLE":
                ArticleBean tempArticle2 = (ArticleBean) event.getData();
                dataBean.setLikeNum(tempArticle2.getLikeNum());
                lotLike.updateIsOk(tempArticle2.isLike(), tempArticle2.getLikeNumString());
                break;
            default:
                break;
        }

    }

    /**
     * Passed to the player only while a landscape video is playing and the screen is not paused.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (isPlay && !isPause) {
            if (topPlayer.isLevel()) {
                topPlayer.onConfigurationChanged(this, newConfig, orientationUtils);
            }
        }
    }

    /**
     * Opens the author's home page; it takes a View so a layout can use it as a click handler.
     */
    public void goUser(View view) {
        goUser(dataBean.getUser().getId());
    }

    public void goUser(int userId) {
        UserHomeActivity.start(this, userId);
    }

    /**
     * Tears down playback as soon as the activity finishes, before onDestroy: the manager's
     * listener is swapped back, all videos are released and SwitchUtil's saved state is released.
     */
    @Override
    public void finish() {
        super.finish();
        if (topPlayer != null) {
            // The listener saved as last becomes the active one, and the saved slot is cleared.
            topPlayer.getGSYVideoManager().setListener(topPlayer.getGSYVideoManager().lastListener());
            topPlayer.getGSYVideoManager().setLastListener(null);

            GSYVideoManager.releaseAllVideos();
            if (orientationUtils != null) {
                orientationUtils.releaseListener();
            }
        }
        SwitchUtil.release();
    }

    /**
     * Destroyed in onDestroy when set.
     */
    AdView adView;

    private void initAdView() {
    }
}
