/*
 * Shows one voice article with a header (author, title, description, audio player, counters and a
 * highlighted comment) above a paged list of comments in a single RecyclerView. The article id and
 * comment id come from a deep-link URI or from intent extras. initView builds the header, attaches
 * the adapter and makes the first request. All network work goes through mPresenter, which answers
 * through the result callbacks here. Those callbacks update the shared dataBean, commentList and
 * mPage, and EventBus carries comment and follow changes out to other subscribers.
 */
package com.prirotia.breakpattern.ui.article.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.HttpVideoEntity;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.comment.CommentPageBean;
import com.prirotia.breakpattern.entity.event.CmtDeleteEvent;
import com.prirotia.breakpattern.entity.event.CommentAddEvent;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.entity.request.CommentModel;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.face.span.TopicSpan;
import com.prirotia.breakpattern.ui.article.adapter.CommentAdapter;
import com.prirotia.breakpattern.ui.article.fragment.MusicFragment;
import com.prirotia.breakpattern.ui.message.activity.SystemNoticeActivity;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.breakpattern.utils.SoundPlayUtils;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.CollapsedTextView;
import com.prirotia.breakpattern.widget.LinkMovementMethodOverride;
import com.prirotia.breakpattern.widget.LottieTextView;
import com.prirotia.breakpattern.widget.input.CmtToolView;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.breakpattern.window.BkHintWindow;
import com.prirotia.breakpattern.window.ReportWindow;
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
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.prirotia.player.voice.bean.VoiceBean;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.tools.DoubleUtils;
import com.baidu.mobads.AdView;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.umeng.analytics.MobclickAgent;
import com.zzhoujay.richtext.RichText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the comment adapter, click, tool-bar and input-window listener interfaces itself, so
 * each of those widgets calls straight back into the methods below.
 */
public class VoiceArticleActivity extends BaseArticleActivity implements CommentAdapter.Listener, View.OnClickListener, CmtToolView.Listener, CmtInputListener {
    /**
     * Found in the inflated header by initHead, not bound by ButterKnife.
     */
    public RelativeLayout layoutCommentTop;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.tv_title_user_name)
    TextView tv_title_user_name;
    @BindView(R.id.iv_title_user_head)
    BkHeadView iv_title_user_head;
    @BindView(R.id.iv_title_attention)
    ImageView iv_title_attention;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.details_scroll)
    RecyclerView detailsScroll;
    @BindView(R.id.rl_root)
    View rlRoot;
    @BindView(R.id.cmt_tool_view)
    CmtToolView cmtToolView;
    /**
     * Header row inflated by initHead and added to commentAdapter. Because of it, commentList
     * indexes must be offset by the header count when notifying the adapter.
     */
    View articleInfoView;
    public BkHeadView ivAuthorHead;
    public TextView tvAuthorName;
    public TextView tvTime;
    public ImageView iv_author_attention;
    public TextView authorLevel;
    public CollapsedTextView tvDescribe;
    public Group text_group;
    public TextView tvFold;
    public TextView tvTitle;
    public FrameLayout flMusic;
    public TextView tvCommentNum;
    public View ll_concern;
    public View ll_comment;
    public View ll_like;
    public View ll_hot_like;
    public ImageView ivHotLike;
    public LottieTextView lotConcern;
    public LottieTextView lotLike;
    public ImageView ivNotPass;

    public BkHeadView ivHotComHead;
    public TextView tvHotComName;
    public TextView tvHotComTime;
    public TextView tvHotComLikeNum;
    public TextView tvHotComContent;
    public TextView tvHotComLookAll;
    public RelativeLayout rlHotComment;
    public TextView tvCom;
    public TextView tvComRank;
    ConstraintLayout layoutAdArticle;
    FrameLayout layoutAd;
    AdView adView;
    /**
     * 网络视频信息
     */
    HttpVideoEntity.DataBean httpVideoInfo;

    /**
     * 视频下载
     */
    private LinearLayout llDownload;
    private CircleProgressBar circleProgressBar;
    private ImageView ivDownload;
    private TextView tvDownloadNum;
    /**
     * Parsed from the URI query or from the extras, and defaults to 0.
     */
    private int type = 0;
    private String imageUrl = "";
    /**
     * 筛选条件 1时间排序 2热度排序
     */
    private int filter = 2;
    /**
     * One-based comment page. A fresh load or a filter change resets it to 1, load-more increments
     * it, and showCommentError steps it back after a failure so the same page is retried.
     */
    private int mPage = 1;


    private CommentAdapter commentAdapter;
    /**
     * Backing list shared with commentAdapter. Change it first, then notify the adapter, adding
     * the header count to list indexes.
     */
    private List<CommentBean> commentList = new ArrayList<>();
    LinearLayoutManager commentManager;
    /**
     * Created lazily by getCmtInputWindow, so it is null until the input window is first needed;
     * commentResult and verifyLegalResult check for that.
     */
    CmtInputWindow cmtInputWindow;
    /**
     * 当前用户所拥有的举报内容
     */
    private List<String> reports = new ArrayList<>();
    VaryControl varyControl;
    /**
     * Passed to MusicFragment together with seek. play defaults to true and seek to 0 when the
     * extras are absent.
     */
    boolean play;
    long seek;
    /**
     * Released in finish so playback stops when the screen closes.
     */
    MusicFragment musicFragment;
    /**
     * showData only changes the toolbar follow button when this is true.
     */
    boolean showTitleUser = false;

    @Override
    protected void onStatusBarColor() {
        rlRoot.setFitsSystemWindows(false);
        StatusBarUtil.setBkBarForImageView(this, commonToolbar, toolbarInfo, null, null);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        play = intent.getBooleanExtra("play", true);
        seek = intent.getLongExtra("seek", 0);
        String action = intent.getAction();
        // Deep links carry id, commentId and type as query strings. Both parses share one try, so
        // a bad commentId also skips type: with ?id=12&commentId=abc, commentId keeps its earlier
        // value and type stays 0.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String commentIDStr = uri.getQueryParameter("commentId");
                String typeStr = uri.getQueryParameter("type");
                articleId = uri.getQueryParameter("id");
                try {
                    if (commentIDStr != null)
                        commentId = Integer.parseInt(commentIDStr);
                    if (typeStr != null)
                        type = Integer.parseInt(typeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Plain launches pass the same values as extras, and 0 means no comment to locate.
            commentId = getIntent().getIntExtra("commentId", 0);
            type = getIntent().getIntExtra("type", 0);
            articleId = getIntent().getStringExtra("id");
        }
        // Read from the extras on both paths, so a deep link leaves it null.
        imageUrl = getIntent().getStringExtra("imageUrl");
        // Window.requestFeature only works before the content view is set, so this call relies on
        // initVariables running before the layout is inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setAllowEnterTransitionOverlap(true);
            getWindow().setAllowReturnTransitionOverlap(true);
        }
    }

    @Override
    protected void setActivityOrientation() {
        // Only API 26 (Android O) skips the base orientation setup; every other version keeps it.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            super.setActivityOrientation();
        }
    }

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy. The registration is needed for the CmtDeleteEvent
        // subscriber.
        EventBus.getDefault().register(this);
        SoundPlayUtils.init();
        RichText.initCacheDir(this);
        varyControl = new VaryControl(detailsScroll);
        ivTopLeft = findViewById(R.id.iv_top_left);
        ivTopRight = findViewById(R.id.iv_top_right);
        // For now tvTitle is the toolbar centre text. initHead later reassigns it to the header
        // title, so the debug id text below has to be set before initHead runs.
        tvTitle = findViewById(R.id.tv_top_center);
        ivTopRight.setVisibility(View.VISIBLE);
        commonToolbar = findViewById(R.id.common_toolbar);
        toolbarInfo = findViewById(R.id.toolbar_info);
        // Wraps the share icon so it can be tinted dark grey (#333333) through DrawableCompat.
        Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(R.mipmap.icon_share_top));
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(Color.parseColor("#333333")));
        ivTopRight.setImageDrawable(drawable);
        // In debug mode the toolbar shows the article id; otherwise the toolbar text is left
        // empty.
        if (UserUtils.getDebugModel()) {
            tvTitle.setText("" + articleId);
        } else {
            tvTitle.setText("");
        }
        ivTopLeft.setOnClickListener(this);
        ivTopRight.setOnClickListener(this);


        commentAdapter = new CommentAdapter(commentList, this, 0);
        commentAdapter.setListener(this);
        // initHead adds the header and the empty view to commentAdapter, so it must run after the
        // adapter is created.
        initHead();
        ((DefaultItemAnimator) detailsScroll.getItemAnimator()).setSupportsChangeAnimations(false);
        commentManager = new LinearLayoutManager(this);
        detailsScroll.setLayoutManager(commentManager);
        detailsScroll.setAdapter(commentAdapter);
        // Each load-more advances mPage and asks for the next 10 comments with the current filter
        // and a zero third argument.
        commentAdapter.setOnLoadMoreListener(() -> {
            mPage++;
            mPresenter.getComment(articleId, filter, 0, mPage, 10);
        }, detailsScroll);

        // First load shows the loading state and fetches the article together with page 1 of
        // comments. commentId goes along with the request, and findLocation later uses it to
        // scroll to that comment.
        varyControl.showLoading();
        mPage = 1;
        mPresenter.requestData(articleId, filter, mPage, 10, commentId);
        // The download controls in the header start hidden.
        llDownload.setVisibility(View.GONE);
        cmtToolView.setListener(this);

    }

    /**
     * Looks every header view up into fields, sends their clicks to onClick, then installs the
     * header and the empty view on the adapter. The player fragment is only added here when
     * dataBean already exists; otherwise initContent adds it once data arrives.
     */
    private void initHead() {
        articleInfoView = LayoutInflater.from(this).inflate(R.layout.head_article_detail_voice, null);
        ivAuthorHead = articleInfoView.findViewById(R.id.iv_author_head);
        tvAuthorName = articleInfoView.findViewById(R.id.tv_author_name);
        tvTime = articleInfoView.findViewById(R.id.tv_time);
        iv_author_attention = articleInfoView.findViewById(R.id.iv_author_attention);
        authorLevel = articleInfoView.findViewById(R.id.tv_author_level);
        tvDescribe = articleInfoView.findViewById(R.id.tv_describe);
        tvFold = articleInfoView.findViewById(R.id.tv_fold);
        tvTitle = articleInfoView.findViewById(R.id.tv_title);
        text_group = articleInfoView.findViewById(R.id.text_group);
        flMusic = articleInfoView.findViewById(R.id.fl_music);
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

        lotConcern = articleInfoView.findViewById(R.id.lot_concern);
        lotLike = articleInfoView.findViewById(R.id.lot_like);
        ivNotPass = articleInfoView.findViewById(R.id.iv_not_pass);
        layoutAdArticle = articleInfoView.findViewById(R.id.layout_ad_article);
        layoutAd = articleInfoView.findViewById(R.id.layout_ad);

        ll_concern.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_like.setOnClickListener(this);
        ll_hot_like.setOnClickListener(this);
        iv_author_attention.setOnClickListener(this);
        // iv_title_attention belongs to the activity layout rather than the header, yet it shares
        // the same click handler as the header follow button.
        iv_title_attention.setOnClickListener(this);
        tvComRank.setOnClickListener(this);
        tvDownloadNum.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        lotConcern.setAnimationType(10);
        lotConcern.setCommonTextColor(getResources().getColor(R.color.text_black_90));
        lotLike.setAnimationType(0);
        tvDescribe.setOnTouchListener(new LinkMovementMethodOverride());
        updateRankByFilter();
        commentAdapter.addHeaderView(articleInfoView);
        // With (true, false) the header stays visible when there are no comments, so the article
        // still shows above the empty view.
        commentAdapter.setHeaderFooterEmpty(true, false);
        commentAdapter.setEmptyView(new BaseEmptyView(this, R.mipmap.empty_comment, ConvertUtils.dip2px(5)));
        if (dataBean != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Uses the first cover URL, or an empty string when there are no covers. Only the
            // first attachment is handed to the player.
            String coverUrl = dataBean.getCovers() != null && dataBean.getCovers().size() != 0 ? dataBean.getCovers().get(0).getFullUrl() : "";
            musicFragment = MusicFragment.newInstance(dataBean.getAttachments().get(0), coverUrl, play, seek);
            transaction.add(R.id.fl_music, musicFragment, "music");
            transaction.commit();
        }
        initAdView();
    }

    /**
     * Opens the article author's home page, so dataBean must already be loaded.
     */
    public void goUser(View view) {
        goUser(dataBean.getUser().getId());
    }

    public void goUser(int userId) {
        UserHomeActivity.start(this, userId);
    }

    public void updateRankByFilter() {
        // A filter of 1 shows the time-order label; any other value shows the popularity label.
        tvComRank.setText(filter == 1 ? "按时间" : "按热度");
    }

    @Override
    protected void initListener() {
        // Tapping the toolbar avatar or name opens the author's page through goUser(View).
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
        // The fade distance is the status bar height plus the 50dp toolbar. For example, a 24 px
        // status bar plus 50 dp at density 3 (150 px) gives totalHeight 174.
        int statusBarHeight = ConvertUtils.getStatusBarHeight(this);
        int paddingTop = detailsScroll.getPaddingTop();
        //+50dp的commontool
        int totalHeight = statusBarHeight + ConvertUtils.dip2px(50);
        detailsScroll.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) detailsScroll.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                View firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition);
                int scrollY = 0;
                if (firstVisibleItem != null) {
                    int height = firstVisibleItem.getHeight();
                    // Estimates the offset by assuming every row above is as tall as the first
                    // visible one. While the header is first (position 0), this is just its top
                    // minus the padding; a top of -87 with padding 0 gives -87.
                    scrollY = firstVisibleItem.getTop() - height * firstVisibleItemPosition - paddingTop;
                } else {
                    // With no view for that position, the offset falls back to minus the top
                    // padding.
                    scrollY = 0 - 0 * firstVisibleItemPosition - paddingTop;
                }
                Debuger.printfError("scrollY", scrollY + "");
                // Once the offset reaches -totalHeight, the toolbar author info is shown and its
                // alpha is left as last set. Between 0 and -totalHeight it fades in with alpha
                // |scrollY|/totalHeight, so -87 of 174 gives 0.5. At zero or above it is hidden.
                if (scrollY <= -totalHeight) {
                    iv_title_user_head.setVisibility(View.VISIBLE);
                    tv_title_user_name.setVisibility(View.VISIBLE);
                    // The follow icon is never shown for the user's own article.
                    iv_title_attention.setVisibility(isOwnArticle() ? View.GONE : View.VISIBLE);
                } else if (scrollY < 0 && scrollY > -totalHeight) {
                    iv_title_user_head.setVisibility(View.VISIBLE);
                    tv_title_user_name.setVisibility(View.VISIBLE);
                    iv_title_attention.setVisibility(isOwnArticle() ? View.GONE : View.VISIBLE);
                    iv_title_user_head.setAlpha(Math.abs(scrollY / ((float) totalHeight)));
                    tv_title_user_name.setAlpha(Math.abs(scrollY / ((float) totalHeight)));
                    iv_title_attention.setAlpha(Math.abs(scrollY / ((float) totalHeight)));
                } else {
                    iv_title_user_head.setVisibility(View.INVISIBLE);
                    tv_title_user_name.setVisibility(View.INVISIBLE);
                    iv_title_attention.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void showData(ArticleBean dataBean) {
        closeLoading();
        this.dataBean = dataBean;
        commentList.clear();
        if (dataBean != null) {
            cmtToolView.setEnabled(true);
            varyControl.restore();
            // When the viewer wrote the article, the header follow button is hidden; the toolbar
            // follow button only changes when showTitleUser is set.
            if (dataBean.getUser().getId() == UserUtils.getUserId()) {
                iv_author_attention.setVisibility(View.INVISIBLE);
                if (showTitleUser)
                    iv_title_attention.setVisibility(View.INVISIBLE);
            } else {
                iv_author_attention.setVisibility(View.VISIBLE);
                if (showTitleUser)
                    iv_title_attention.setVisibility(isOwnArticle() ? View.GONE : View.VISIBLE);
            }
            if (TextUtils.isEmpty(dataBean.getTitle())) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(dataBean.getTitle());
            }
            // Status badge: hidden when passed(), the verifying icon when isVerifying(), otherwise
            // the not-pass icon.
            if (dataBean.passed()) {
                ivNotPass.setVisibility(View.GONE);
            } else if (dataBean.isVerifying()) {
                ivNotPass.setImageResource(R.mipmap.icon_verifying);
                ivNotPass.setVisibility(View.VISIBLE);
            } else {
                ivNotPass.setImageResource(R.mipmap.icon_no_pass);
                ivNotPass.setVisibility(View.VISIBLE);
            }
            initContent(dataBean);
            showGodRemark(dataBean.getShenComment());
            commentList.clear();
            // showCommentList also clears commentList itself when mPage is 1 before appending.
            showCommentList(dataBean.getComments());
        } else {
            cmtToolView.setEnabled(false);
            varyControl.showEmpty("帖子暂无数据", null, (view -> mPresenter.requestData(articleId, filter, mPage, 10, commentId)));
        }
    }

    /**
     * Fills the header and the toolbar from one article. The avatar, decoration, border colour,
     * title and nickname go to both the header and the toolbar avatar, and both follow buttons are
     * re-enabled.
     */
    public void initContent(ArticleBean dataBean) {
        UserBean user = dataBean.getUserOrNull();
        if (user != null) {
            ivAuthorHead.setHeadUrl(user.getAvatar());
            ivAuthorHead.setDecorationUrl(user.getAvatarDecoration());
            ivAuthorHead.setBorderColor(user.getGender().getSexColor());
            ivAuthorHead.setTitle(user.getTitle());
            tvAuthorName.setText(user.getNickName());
            iv_title_user_head.setHeadUrl(user.getAvatar());
            iv_title_user_head.setDecorationUrl(user.getAvatarDecoration());
            iv_title_user_head.setBorderColor(user.getGender().getSexColor());
            iv_title_user_head.setTitle(user.getTitle());
            tv_title_user_name.setText(user.getNickName());
            iv_title_attention.setEnabled(true);
            iv_author_attention.setEnabled(true);
            // Writes the follow flag back into dataBean.getUser() so that onClick and
            // ccAuthorResult read the same state the icons show.
            if (user.isConcern()) {
                dataBean.getUser().setConcern(true);
                iv_author_attention.setImageResource(R.mipmap.icon_yiguanzhu);
                iv_title_attention.setImageResource(R.mipmap.icon_yiguanzhu);
            } else {
                dataBean.getUser().setConcern(false);
                iv_author_attention.setImageResource(R.mipmap.icon_guanzhu);
                iv_title_attention.setImageResource(R.mipmap.icon_guanzhu);
            }
        }
        tvTime.setText(DateUtils.getDateDifferArticle(dataBean.getCreateTime()));
        authorLevel.setText(getString(R.string.level, dataBean.getUser().getLevel()));
        // Adds a player for the first attachment into fl_music, tagged music, whenever any
        // attachments exist.
        if (dataBean.getAttachments() != null && dataBean.getAttachments().size() != 0) {
            if (flMusic != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                String coverUrl = dataBean.getCovers() != null && dataBean.getCovers().size() != 0 ? dataBean.getCovers().get(0).getFullUrl() : "";
                musicFragment = MusicFragment.newInstance(dataBean.getAttachments().get(0), coverUrl, play, seek);
                transaction.add(R.id.fl_music, musicFragment, "music");
                transaction.commit();
            }
        }
        // The description gets emoticon and topic spans. Tapping a topic opens the first topic
        // whose show name equals the tapped text, and does nothing when none matches.
        if (!TextUtils.isEmpty(dataBean.getDescribe())) {
            text_group.setVisibility(View.VISIBLE);
            tvDescribe.setFoldView(tvFold);
            SimpleCommonUtils.spannableEmoticonFilter(tvDescribe, dataBean.getDescribe(), new TopicSpan.Listener() {
                @Override
                public void onClick(View widget, String topicName) {
                    for (TopicBean topicBean : dataBean.getTopics()) {
                        if (topicBean.getShowName().equals(topicName)) {
                            TopicDetailsActivity2.start(mContext, topicBean.getId());
                            break;
                        }
                    }
                }
            }, dataBean.getTopics());
        } else {
            text_group.setVisibility(View.GONE);
        }
        lotConcern.setIsOk(dataBean.isConcern(), dataBean.getConcernNumString());
        // tvCommentNum displays the share count; onShareSuccess refreshes it the same way.
        tvCommentNum.setText(String.valueOf(dataBean.getShareNum()));
        lotLike.setIsOk(dataBean.isLike(), dataBean.getLikeNumString());
        // The empty-string concatenation turns the download count into text.
        tvDownloadNum.setText("" + dataBean.getDownloadNum());
    }

    @Override
    public void showData(ArticleBean dataBean, boolean isRefreshGod) {
        this.dataBean = dataBean;
        commentList.clear();
        if (dataBean != null) {
            cmtToolView.setEnabled(true);
            varyControl.restore();
            if (dataBean.getUser().getId() == UserUtils.getUserId()) {
                iv_author_attention.setVisibility(View.INVISIBLE);
                if (showTitleUser)
                    iv_title_attention.setVisibility(View.INVISIBLE);
            } else {
                iv_author_attention.setVisibility(View.VISIBLE);
                if (showTitleUser)
                    iv_title_attention.setVisibility(isOwnArticle() ? View.GONE : View.VISIBLE);
            }
            if (TextUtils.isEmpty(dataBean.getTitle())) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(dataBean.getTitle());
            }
            if (dataBean.passed()) {
                ivNotPass.setVisibility(View.GONE);
            } else if (dataBean.isVerifying()) {
                ivNotPass.setImageResource(R.mipmap.icon_verifying);
                ivNotPass.setVisibility(View.VISIBLE);
            } else {
                ivNotPass.setImageResource(R.mipmap.icon_no_pass);
                ivNotPass.setVisibility(View.VISIBLE);
            }
            showGodRemark(dataBean.getShenComment());
            commentList.clear();
            showCommentList(dataBean.getComments());
        } else {
            cmtToolView.setEnabled(false);
            varyControl.showEmpty("帖子暂无数据", null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.requestData(articleId, filter, mPage, 10, commentId);
                }
            });
        }
    }

    @Override
    public void loadDataError(int code, String msg) {
        cmtToolView.setEnabled(false);
        varyControl.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.requestData(articleId, filter, mPage, 10, commentId);
            }
        }, code == -100);
        ToastUtils.showShortToastSafe(msg);
        // For code 5001 the activity closes 1.5 s after the toast, unless it is already finishing.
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

    @Override
    public void showGodRemark(CommentBean godCommentBean) {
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
            // Liked comments get the red count and the filled icon; others get the grey count and
            // the outline icon.
            if (this.godCommentBean.isLike()) {
                tvHotComLikeNum.setTextColor(mContext.getResources().getColor(R.color.red_text));
                ivHotLike.setImageResource(R.mipmap.icon_like);
            } else {
                ivHotLike.setImageResource(R.mipmap.icon_like_un);
                tvHotComLikeNum.setTextColor(mContext.getResources().getColor(R.color.text_black_2));
            }
            tvHotComLikeNum.setText(this.godCommentBean.getLikeNumString());
            //支持换行
            RichText.from(this.godCommentBean.getContent()).into(tvHotComContent);
            // The see-all text is blanked when getCommentNum() is 0.
            if (this.godCommentBean.getCommentNum() == 0) {
                tvHotComLookAll.setText("");
            } else {
                tvHotComLookAll.setText(getString(R.string.see_all_comment, this.godCommentBean.getCommentString()));
            }
        }
    }

    @Override
    public void showCommentList(CommentPageBean pageBean) {
        if (mPage == 1) {
            commentList.clear();
        }
        if (pageBean != null) {
            if (pageBean.getRecordCount() != 0) {
                // The total in the list heading only changes when the server reports a non-zero
                // count.
                tvCom.setText("所有评论" + " (" + pageBean.getRecordCount() + ")");
            }
            if (pageBean.getData() != null) {
                commentList.addAll(pageBean.getData());
                commentAdapter.notifyDataSetChanged();
                if (pageBean.getRecordCount() == commentList.size() || pageBean.getData().size() == 0) {
                    // loadMoreEnd(true) hides the end footer, which happens while fewer than 5
                    // comments are loaded.
                    commentAdapter.loadMoreEnd(commentList.size() < 5);
                } else {
                    commentAdapter.loadMoreComplete();
                }
            } else {
                commentAdapter.loadMoreEnd(commentList.size() < 5);
            }
        } else {
            commentAdapter.loadMoreEnd(commentList.size() < 5);
        }
        // Only the first page is searched for the linked comment.
        if (mPage == 1) {
            findLocation();
        }
    }

    /**
     * Scrolls to and highlights the comment whose id came in at launch. It returns at once when
     * commentId is 0 or the list is empty, and it only searches rows already loaded.
     */
    public void findLocation() {
        if (commentId == 0 || commentList.size() == 0) {
            return;
        }
        int size = commentList.size();
        for (int i = 0; i < size; i++) {
            CommentBean commentBean = commentList.get(i);
            if (commentId == commentBean.getId()) {
                int finalI = i;
                detailsScroll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Targets two rows past the match so the match sits above the bottom edge,
                        // clamped near the end. With size 10, a match at 8 is above 7 and goes to
                        // 10; a match at 3 goes to 5.
                        detailsScroll.smoothScrollToPosition(finalI > size - 3 ? size : finalI + 2);
                    }
                }, 100);

                detailsScroll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 500 ms later, after the 100 ms scroll. The +1 skips the single
                        // header row, and the "location" payload lets the adapter rebind only the
                        // highlight.
                        commentAdapter.notifyItemChanged(finalI + 1, "location");
                    }
                }, 500);
                break;
            }
        }
    }

    @Override
    public void showCommentError(int code, String msg) {
        if (mPage > 1) {
            mPage--;
        }
        commentAdapter.loadMoreFail();
        ToastUtils.showShortToastSafe(msg);
    }

    @Override
    public void commentResult(CommentBean commentBean, boolean isSuccess, String msg) {
        if (isSuccess) {
            if (cmtInputWindow != null) {
                if (cmtInputWindow.getCommentId() != 0) {
                    cmtInputWindow.addChildComment(commentBean);
                    commentAdapter.notifyDataSetChanged();
                    cmtInputWindow.reset();
                    cmtToolView.setInputContent("", -1, false);
                    ToastUtils.showShortToastSafe(msg);
                    return;
                } else {
                    cmtInputWindow.reset();
                }
            }
            commentList.add(0, commentBean);
            commentAdapter.notifyDataSetChanged();
            cmtToolView.setInputContent("", -1, false);
            dataBean.setCommentNum(dataBean.getCommentNum() + 1);
            EventBus.getDefault().post(new CommentAddEvent(dataBean));
            tvCom.setText("所有评论" + " (" + dataBean.getCommontNumString() + ")");
        }
        // Reached on failure and after a top-level success, so the message is shown either way.
        ToastUtils.showShortToastSafe(msg);
    }

    @Override
    public void concernResult(boolean isOk, int ccType, String message) {

    }

    @Override
    public void ccAuthorResult(boolean isSuccess, int ccType, String message) {
        if (iv_author_attention != null) {
            iv_author_attention.setEnabled(true);
        }
        iv_title_attention.setEnabled(true);
        if (isSuccess) {
            if (ccType == 1) {
                dataBean.getUser().setConcern(true);
                iv_author_attention.setImageResource(R.mipmap.icon_yiguanzhu);
                iv_title_attention.setImageResource(R.mipmap.icon_yiguanzhu);
            } else {
                dataBean.getUser().setConcern(false);
                iv_author_attention.setImageResource(R.mipmap.icon_guanzhu);
                iv_title_attention.setImageResource(R.mipmap.icon_guanzhu);
            }
            EventBus.getDefault().post(ConcernEvent.getUserEvent(ccType, dataBean.getUser()));
        } else {
            ToastUtils.showShortToastSafe(message);
        }
    }

    @Override
    public void likeCommentResult(boolean isOk, int likeType, String message, CommentBean commentBean, int position) {
        if (isOk) {
            EventBus.getDefault().post(ConcernEvent.getLikeCommentEvent(likeType, commentBean));
        }
    }

    @Override
    public void updateComment(boolean isOk, int position, CommentBean commentBean, String msg) {
        if (isOk) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestVideoResult(boolean isOk, HttpVideoEntity videoEntity, String msg) {
        if (isOk) {
            httpVideoInfo = videoEntity.getData();
        }
    }

    @Override
    public void getReportResult(int reportType, boolean isOk, List<String> reports, String message, CommentBean commentBean) {
        if (isOk) {
            this.reports = reports;
            if (reportType == 1) {
                reportArticle();
            } else if (reportType == 2) {
                reportComment(commentBean);
            }
        } else {
            ToastUtils.showShortToastSafe(message);
        }
    }

    @Override
    public void reportResult(int type, boolean isOk, String message) {
        ToastUtils.showShortToastSafe(message);
    }

    @Override
    public void deleteCommentResult(boolean isSuccess, String msg, int position) {
        if (isSuccess) {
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

    @Override
    public void deleteArticleResult(boolean isOk, String message) {
        if (isOk) {
            ToastUtils.showShortToastSafe("删除成功");
            finish();
        } else {
            ToastUtils.showShortToastSafe("删除失败");
        }
    }

    @Override
    public void verifyLegalResult(boolean isLegal, String msg, String content, VoiceBean reply, ArrayList<LocalMedia> localImages, ArrayList<LocalMedia> localVideos) {
        if (isLegal) {
            ToastUtils.showShortToastSafe(msg);
        } else {
            if (cmtInputWindow != null) {
                cmtInputWindow.dismiss();
            }
            Debuger.printfLog("DetailsActivity", "评论ID=" + getCmtInputWindow().getCommentId());
            if (reply != null) {
                mPresenter.requestOOS(reply, content, articleId, getCmtInputWindow().getCommentId());
            } else if (localImages != null && localImages.size() != 0) {
                mPresenter.uploadImage(getApplicationContext(), localImages, new ArrayList<>(), content, articleId, getCmtInputWindow().getCommentId());
            } else if (localVideos != null && localVideos.size() != 0) {
                mPresenter.uploadImage(getApplicationContext(), localVideos, new ArrayList<>(), content, articleId, getCmtInputWindow().getCommentId());
            } else {
                // Only the plain-text path shows a loading indicator here.
                showLoading();
                CommentModel model = new CommentModel(1);
                model.setContent(content);
                model.setReferID(dataBean.getId());
                model.setReplyID(getCmtInputWindow().getCommentId());
                mPresenter.addComment(model);
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_voice_details;
    }

    @Override
    protected boolean isLightTitle() {
        return true;
    }


    @Override
    public void onCommentLike(CommentBean commentBean, int position) {
        int likeType = commentBean.isLike() ? 2 : 1;
        mPresenter.likeComment(commentBean, likeType, position);
    }

    @Override
    public void onItemClick(CommentBean commentBean, int position) {
        CommentDetailsActivity.start(mContext, articleId, commentBean.getId(), false, dataBean);
    }

    @Override
    public void replyByPosition(CommentBean commentBean, CommentBean replyChild, int position) {
        if (!UserUtils.isLogin(VoiceArticleActivity.this)) {
            return;
        }
        getCmtInputWindow().showByFlag(0, commentBean);
    }

    /**
     * 更多信息，如删除、举报等
     */
    @Override
    public void onCommentMore(View view, CommentBean commentBean, int position) {
        // isOwn is true only when the comment author's id equals the logged-in user's id; the menu
        // window receives it.
        boolean isOwn = commentBean != null && commentBean.getUserInfo() != null && UserUtils.getUserId() == commentBean.getUserInfo().getId();
        new ShareExpandWindow2(VoiceArticleActivity.this, commentBean, dataBean, isOwn, false).setListener(new SimpleShareExpandListener() {

            @Override
            public void onReport(ShareExpandWindow2 window) {
                // Report options are fetched once, and later reports reuse the cached list.
                if (reports == null || reports.size() == 0) {
                    mPresenter.requestReportType(2, commentBean);
                } else {
                    reportComment(commentBean);
                }
            }

            @Override
            public void onDelete(ShareExpandWindow2 window, Object object) {
                // The adapter position goes along so that deleteCommentResult can remove the right
                // row.
                mPresenter.deleteMyComment(commentBean.getId(), position);
            }

            @Override
            public void onShareSuccess(Object object) {


            }

        }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CmtDeleteEvent event) {
        int size = commentList.size();
        for (int i = 0; i < size; i++) {
            CommentBean commentBean = commentList.get(i);
            if (commentBean.equals(event.getCommentBean())) {
                commentList.remove(i);
                commentAdapter.notifyItemRemoved(i + commentAdapter.getHeaderLayoutCount());
                break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register call in initView.
        EventBus.getDefault().unregister(this);
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void showError(int code, String message) {

    }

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
            case R.id.iv_title_attention:
            // Unfollowing asks for confirmation first. Both follow buttons stay disabled until
            // ccAuthorResult re-enables them, which blocks repeated requests.
            case R.id.iv_author_attention:
                if (dataBean.getUser().isConcern()) {
                    new BkAlertDialog(mContext).setHintText("确定取消关注?").setLeftString("确定取消").setRightString("我在想想").setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog alertDialog) {
                            iv_author_attention.setEnabled(false);
                            iv_title_attention.setEnabled(false);
                            mPresenter.concernAuthor(dataBean.getUser().getId() + "", 2);
                            alertDialog.dismiss();
                        }
                    }).show();
                } else {
                    iv_author_attention.setEnabled(false);
                    iv_title_attention.setEnabled(false);
                    mPresenter.concernAuthor(dataBean.getUser().getId() + "", 1);
                }
                break;
            case R.id.ll_hot_like:
                // Fast repeated taps are ignored. The highlighted comment is liked with position
                // -1 because it is not in commentList.
                if (DoubleUtils.isFastDoubleClick()) return;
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
            case R.id.ll_concern:
                // The count and flag change locally right away, before the presenter answers; the
                // like branch also posts a ConcernEvent.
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
            case R.id.tv_com_rank:
                // Flips between 1 and 2, restarts at page 1 and reloads comments with a loading
                // indicator.
                filter = filter == 1 ? 2 : 1;
                mPage = 1;
                mPresenter.getComment(dataBean.getId() + "", filter, 0, mPage, 10);
                showLoading();
                updateRankByFilter();
                break;
            case R.id.iv_download:
            case R.id.tv_download_num:
                // Without video info, a tap only fetches it for the first attachment. The download
                // starts on a later tap, once requestVideoResult has stored the info.
                if (httpVideoInfo == null) {
                    if (dataBean == null || dataBean.getAttachments() == null || dataBean.getAttachments().size() == 0) {
                        ToastUtils.showShortToastSafe("网络视频地址错误");
                    } else {
                        ToastUtils.showShortToastSafe("正在加载视频信息");
                        mPresenter.requestVideoInfo(dataBean.getAttachments().get(0).getVideoID());
                    }
                    return;
                }
                String fileName = httpVideoInfo.getFileName();

                // Keeps the last path segment; an empty name becomes the current time in ms plus
                // .mp4. The separator and "/" branches keep the leading separator ("a/b.mp4"
                // becomes "/b.mp4"), while the "\\" branch drops it ("a\\b.mp4" becomes "b.mp4").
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


                // The string path is built by plain concatenation, while localFile joins the same
                // two parts through File.
                String localPath = FileUtils.getBkVideoSavePath(mContext) + httpVideoInfo.getFileName();
                File localFile = new File(FileUtils.getBkVideoSavePath(mContext), httpVideoInfo.getFileName());
                // 文件已存在时先询问是覆盖还是分享
                if (localFile.exists()) {
                    // Continue deletes the existing file and then downloads; Share passes the
                    // existing path to ShareVideoWindow instead.
                    new BkAlertDialog(VoiceArticleActivity.this).setHintText("下载文件已经存在，继续将会覆盖原文件，是否继续下载?").setLeftString("继续").setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog alertDialog) {
                            localFile.delete();
                            downByNotRequestPermission();
                            alertDialog.dismiss();
                        }
                    }).setRightString("分享").setRightClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog alertDialog) {
                            shareVideo(localPath);
                            alertDialog.dismiss();
                        }
                    }).show();
                } else {
                    downByNotRequestPermission();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests storage read and write permission. When granted, it swaps the download icon for the
     * progress ring, which the presenter updates together with tvDownloadNum. When denied, it
     * shows the missing-permission dialog.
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

    public void shareVideo(String localPath) {
        new ShareVideoWindow(VoiceArticleActivity.this, localPath).show();
    }

    /**
     * Opens the share menu once the article is loaded. Report uses cached options or fetches them
     * with type 1. Delete asks for confirmation, then calls deleteArticle and closes both windows.
     * The hint window's other button opens system notices.
     */
    public void shareArticle() {
        if (dataBean != null) {
            new ShareExpandWindow2(VoiceArticleActivity.this, dataBean).setListener(new SimpleShareExpandListener() {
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
                    BkHintWindow
                            .newInstance("确定删除该文章吗", "确定")
                            .setListener(new BkHintWindow.Listener() {
                                @Override
                                public void onOkClick(BkHintWindow hintWindow) {
                                    mPresenter.deleteArticle(articleId);
                                    hintWindow.dismiss();
                                    window.dismiss();
                                }

                                @Override
                                public void onOtherClick(BkHintWindow hintWindow) {
                                    hintWindow.dismiss();
                                    SystemNoticeActivity.start(mContext);
                                }
                            }
                            ).show(getSupportFragmentManager(), "hint");
                }

                @Override
                public void onShareSuccess(Object object) {
                    // A successful share refreshes the share count from dataBean.
                    tvCommentNum.setText(dataBean.getShareNum() + "");
                }

            }).show();
        } else {
            ToastUtils.showShortToastSafe("帖子正在加载或者内容出错");
        }
    }

    @Override
    public void reportArticle() {
        // Shows the cached report options and sends the selected ones with the article id.
        new ReportWindow(this, reports).setListener(new ReportWindow.Listener() {
            @Override
            public void report(ReportWindow window, List<String> selectList) {
                mPresenter.reportArticle(selectList, dataBean.getId() + "");
                window.dismiss();
            }
        }).show();
    }

    @Override
    public void reportComment(CommentBean commentBean) {
        // Same flow as reportArticle, but it sends the comment's id.
        new ReportWindow(this, reports).setListener(new ReportWindow.Listener() {
            @Override
            public void report(ReportWindow window, List<String> selectList) {
                mPresenter.reportComment(selectList, commentBean.getId() + "");
                window.dismiss();
            }
        }).show();
    }


    @Override
    public void downloadResult(boolean isOk, String msg, String localPath) {

    }

    @Override
    public void likeArticleResult(boolean isOk, int likeType, String message) {

    }

    @Override
    public void unlockContentViewHeight() {

    }

    @Override
    public void lockContentViewHeight() {

    }

    @Override
    public void sendComment() {
        // getCmtInputWindow creates the window if needed, so the current text, voice, images and
        // videos are always forwarded.
        if (getCmtInputWindow() != null)
            sendComment(cmtInputWindow.getInputContent().toString(), cmtInputWindow.getVoiceInfo(), cmtInputWindow.getImageInfos(), cmtInputWindow.getVideoInfos());
    }

    @Override
    public CmtInputWindow getCmtInputWindow() {
        // Built once. On dismiss, the draft text, more-flag and attachment state are copied back
        // into the bottom tool bar.
        if (cmtInputWindow == null) {
            cmtInputWindow = new CmtInputWindow(mContext);
            cmtInputWindow.setListener(this);
            cmtInputWindow.setOnDismissListener(dialog -> cmtToolView.setInputContent(cmtInputWindow.getInputContent(), cmtInputWindow.getMoreFlag(), cmtInputWindow.hasMoreData()));
        }
        return cmtInputWindow;
    }

    @Override
    public void sendComment(String cmtInputContent, VoiceBean currVoice, ArrayList<LocalMedia> imageInfos, ArrayList<LocalMedia> videoInfos) {
        // Login is required. The content goes to verifyLegal first, and sending continues in
        // verifyLegalResult.
        if (!UserUtils.isLogin(VoiceArticleActivity.this)) {
            return;
        }
        mPresenter.verifyLegal(cmtInputContent, currVoice, imageInfos, videoInfos);
    }

    @Override
    public void cmtInputWindowShow(CmtInputWindow cmtInputWindow, int distanceToScrollBottom) {
        // Only distances greater than 1 are applied to the list.
        if (distanceToScrollBottom > 1) {
            detailsScroll.scrollTo(0, distanceToScrollBottom);
        }
    }

    @Override
    public void dmkResult(List<CommentBean> godCommentBean, boolean isSuccess, String message) {

    }

    @Override
    public void finish() {
        super.finish();
        if (musicFragment != null) {
            musicFragment.releaseMusic();
        }
        //设置结束动画
        overridePendingTransition(0, R.anim.details_out);
    }

    private void initAdView() {
    }


}
