/*
 * Displays a single long-form article. A header view holds the author, the HTML body in a web
 * view, counters, a pinned top comment and an ad slot, and the RecyclerView lists paged comments
 * beneath it. initVariables reads the article id and the target comment id from either a deep-link
 * URI or intent extras. initView builds the header and asks the presenter for page 1, and the
 * presenter's answers arrive through the show and result callbacks here. The paging state (mPage,
 * filter) and the loaded dataBean are shared by the load-more listener, the sort toggle, every
 * retry action and the click handlers. A comment goes from the tool view into a lazily built input
 * window, then through a content check, and returns through commentResult.
 */
package com.prirotia.breakpattern.ui.article.activity;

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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.HttpVideoEntity;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.comment.CommentPageBean;
import com.prirotia.breakpattern.entity.event.CommentAddEvent;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.entity.request.CommentModel;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.ui.article.adapter.CommentAdapter;
import com.prirotia.breakpattern.ui.message.activity.SystemNoticeActivity;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.ui.utils.HtmlTextUtils;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.LottieTextView;
import com.prirotia.breakpattern.widget.input.CmtToolView;
import com.prirotia.breakpattern.widget.web.ArticleWebView;
import com.prirotia.breakpattern.widget.web.BkWebViewClient;
import com.prirotia.breakpattern.widget.web.ImgJavascriptInterface;
import com.prirotia.breakpattern.window.BkAlertDialog;
import com.prirotia.breakpattern.window.BkHintWindow;
import com.prirotia.breakpattern.window.ShareExpandWindow2;
import com.prirotia.breakpattern.window.input.CmtInputWindow;
import com.prirotia.breakpattern.window.input.listener.CmtInputListener;
import com.prirotia.breakpattern.window.listener.SimpleShareExpandListener;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.weight.varyview.VaryControl;
import com.prirotia.player.voice.bean.VoiceBean;
import com.renrafen.selector.entity.LocalMedia;
import com.renrafen.selector.tools.DoubleUtils;
import com.baidu.mobads.AdView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LongArticleActivity extends BaseArticleActivity implements View.OnClickListener,
        CommentAdapter.Listener, CmtToolView.Listener,
        CmtInputListener {
    /**
     * ButterKnife fills the fields annotated with BindView from the activity layout; the header
     * fields further down are not bound this way and are looked up by hand in initHead.
     */
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Root of the list header, inflated in initHead and added to commentAdapter as its header
     * view; every header field below is found inside it.
     */
    View articleInfoView;
    public BkHeadView ivAuthorHead;
    public TextView tvAuthorName;
    public TextView tvTime;
    public ImageView iv_author_attention;
    public TextView authorLevel;
    public FrameLayout flContent;
    public TextView tvTitle;
    public TextView tvCommentNum;

    private ImageView ivDownload;
    private LinearLayout llDownload;
    private TextView tvDownloadNum;

    public BkHeadView ivHotComHead;
    public TextView tvHotComName;
    public TextView tvHotComTime;
    public TextView tvHotComLikeNum;
    public TextView tvHotComContent;
    public TextView tvHotComLookAll;
    public RelativeLayout rlHotComment;
    public ImageView ivHotLike;

    public View ll_concern;
    public View ll_comment;
    public View ll_like;
    public View ll_hot_like;
    public LottieTextView lotConcern, lotLike;
    public TextView tvCom, tvComRank;
    public RelativeLayout layoutCommentTop;
    /**
     * Passed to commentAdapter at construction; this class only edits it in place (clear, addAll,
     * add, remove) and then calls the adapter's notify methods.
     */
    private List<CommentBean> commentList = new ArrayList<>();

    /**
     * Gates whether showData also updates the toolbar follow icon; it starts false.
     */
    boolean showTitleUser = false;

    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.iv_title_user_head)
    BkHeadView ivTitleUserHead;
    @BindView(R.id.tv_title_user_name)
    TextView tvTitleUserName;
    @BindView(R.id.iv_title_attention)
    ImageView ivTitleAttention;

    /**
     * Stays null until getCmtInputWindow first runs, so other code reaches it through that method.
     */
    CmtInputWindow cmtInputWindow;

    @BindView(R.id.cmt_tool_view)
    CmtToolView cmtToolView;

    private CommentAdapter commentAdapter;

    /**
     * Drives the list area's loading, empty and error views, and restore brings the list back.
     */
    VaryControl varyControl;
    FrameLayout layoutAd;
    /**
     * Ad container found inside the header; ArticleAdListener toggles its visibility.
     */
    ConstraintLayout layoutAdArticle;
    AdView adView;
    public ImageView ivNotPass;

    @Override
    protected boolean isLightTitle() {
        return true;
    }


    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageViewNoPadding(this, commonToolbar, toolbarInfo, null, mRecyclerView);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        // There are two entry paths: a VIEW intent carries the ids as URI query parameters, and
        // any other intent carries them as extras. Example: a URI with id=123&commentId=45 yields
        // articleId "123" and commentId 45.
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                String commentId = uri.getQueryParameter("commentId");
                uri.getQueryParameter("type");
                articleId = uri.getQueryParameter("id");
                // commentId arrives as text on this path; a non-numeric value is caught and
                // printed, and commentId keeps its previous value.
                if (commentId != null) {
                    try {
                        this.commentId = Integer.parseInt(commentId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // A missing extra gives 0, which findLocation treats as no comment to jump to.
            commentId = getIntent().getIntExtra("commentId", 0);
            articleId = getIntent().getStringExtra("id");
        }
        // requestFeature only takes effect before the window's content is set, so this must stay
        // in a step that runs before the layout is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setAllowEnterTransitionOverlap(true);
            getWindow().setAllowReturnTransitionOverlap(true);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_long_article;
    }

    @Override
    protected void initView() {
        // RichText needs its cache directory before showGodRemark renders comment content with it.
        RichText.initCacheDir(this);
        varyControl = new VaryControl(mRecyclerView);
        // The share icon is wrapped so DrawableCompat can apply a single fixed tint to it for the
        // light toolbar.
        Drawable d = getResources().getDrawable(R.mipmap.icon_share_top);
        Drawable drawable = DrawableCompat.wrap(d);
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(Color.parseColor("#333333")));
        ivTopRight.setImageDrawable(drawable);
        // In debug mode the toolbar title shows the article id; otherwise it is blank.
        if (UserUtils.getDebugModel()) {
            tvTopCenter.setText("" + articleId);
        } else {
            tvTopCenter.setText("");
        }
        ivTopLeft.setOnClickListener(this);
        ivTopRight.setOnClickListener(this);

        // The adapter has to exist before initHead, which adds the header view and the empty view
        // to it.
        commentAdapter = new CommentAdapter(commentList, this, 0);
        commentAdapter.setListener(this);
        initHead();
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(commentAdapter);
        // Load-more advances mPage before it requests, and showCommentError steps it back on
        // failure so a retry asks for the same page. Example: page 2 fails, mPage returns to 1,
        // and the next scroll asks for page 2 again.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPage++;
                // Every request in this class uses a page size of 10; the 0 argument is passed
                // through as is.
                mPresenter.getComment(articleId, filter, 0, mPage, 10);
            }
        }, mRecyclerView);
        // The loading state lasts until showData restores the list or an empty or error view
        // replaces it.
        varyControl.showLoading();
        mPage = 1;
        // One request fetches the article together with its first comment page; commentId lets the
        // later jump in findLocation find its target on page 1.
        mPresenter.requestData(articleId, filter, mPage, 10, commentId);
        // The download row is hidden from the start, and initContent hides its count as well.
        llDownload.setVisibility(View.GONE);

        cmtToolView.setListener(this);
    }

    private void initHead() {
        // The header is inflated with a null parent, so its root layout params come from the
        // adapter when it is added as a header, not from this inflate call.
        articleInfoView = LayoutInflater.from(this).inflate(R.layout.head_article_detail_long, null);
        //头像
        ivAuthorHead = articleInfoView.findViewById(R.id.iv_author_head);
        //昵称名字
        tvAuthorName = articleInfoView.findViewById(R.id.tv_author_name);
        //时间
        tvTime = articleInfoView.findViewById(R.id.tv_time);
        //关注触发按钮
        iv_author_attention = articleInfoView.findViewById(R.id.iv_author_attention);

        authorLevel = articleInfoView.findViewById(R.id.tv_author_level);
        flContent = articleInfoView.findViewById(R.id.fl_content);

        tvTitle = articleInfoView.findViewById(R.id.tv_title);
        tvCommentNum = articleInfoView.findViewById(R.id.tv_comment_num);

        llDownload = articleInfoView.findViewById(R.id.ll_download);
        ivDownload = articleInfoView.findViewById(R.id.iv_download);
        tvDownloadNum = articleInfoView.findViewById(R.id.tv_download_num);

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
        // Every clickable header view routes to onClick, which tells them apart by view id.
        ll_concern.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_like.setOnClickListener(this);
        ll_hot_like.setOnClickListener(this);
        iv_author_attention.setOnClickListener(this);
        // The toolbar follow icon shares the header follow icon's branch in onClick.
        ivTitleAttention.setOnClickListener(this);
        tvComRank.setOnClickListener(this);
        tvDownloadNum.setOnClickListener(this);
        ivDownload.setOnClickListener(this);

        lotConcern.setAnimationType(10);
        lotConcern.setCommonTextColor(getResources().getColor(R.color.text_black_90));
        lotLike.setAnimationType(0);
        // Sets the sort label from the current filter before any comments load.
        updateRankByFilter();
        commentAdapter.addHeaderView(articleInfoView);
        // With these flags the header stays visible when the list has no comments, and the empty
        // view sits below it with no footer.
        commentAdapter.setHeaderFooterEmpty(true, false);
        commentAdapter.setEmptyView(new BaseEmptyView(this, R.mipmap.empty_comment, ConvertUtils.dip2px(5f)));
        initAdView();
    }

    /**
     * Configures a web view for article HTML. JavaScript is on so that page scripts can reach
     * ImgJavascriptInterface under the name imagelistener. The cache is off and zoom is allowed,
     * and the wide viewport with overview mode fits the page to the screen width. Text zoom is
     * pinned at 100 so system font scaling does not resize the text. Media may play without a tap.
     */
    private void initWebView(WebView mWebView) {
        mWebView.clearHistory();
        WebSettings mWebSettings = mWebView.getSettings();
        // 设置与Js交互的权限
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置是否支持变焦
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setLoadWithOverviewMode(true);
        //字体缩放
        mWebSettings.setTextZoom(100);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        //LocalStorage
        mWebSettings.setDomStorageEnabled(true);
        //允许自动播放
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        mWebView.setWebViewClient(getWebViewClient());
        mWebView.setLongClickable(false);
        mWebView.addJavascriptInterface(new ImgJavascriptInterface(this), "imagelistener");
    }

    /**
     * Subclasses can override this to change the client that initWebView installs.
     */
    protected WebViewClient getWebViewClient() {
        return new BkWebViewClient(false);
    }

    /**
     * A filter of 1 shows the by-time label and any other value shows the by-heat label; the sort
     * toggle in onClick switches filter between 1 and 2.
     */
    public void updateRankByFilter() {
        tvComRank.setText(filter == 1 ? "按时间" : "按热度");
    }

    @Override
    protected void initListener() {
        //点击标题进入用户详情页
        ivTitleUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goUser(v);
            }
        });
        //点击标题进入用户详情页
        tvTitleUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goUser(v);
            }
        });

        //获取状态栏的高度
        final int statusHeight = ConvertUtils.getStatusBarHeight(this);
        final int paddingTop = mRecyclerView.getPaddingTop();
        final int totalTopHeight = statusHeight + ConvertUtils.dip2px(50);
        //滚动的偏移量
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll offset is estimated from the first visible item: its top minus its
                // position times its own height, treating earlier rows as having that same height,
                // then shifted by the list's top padding. Example: with paddingTop 0, position 0
                // and a top of -60, scrollY is -60.
                LinearLayoutManager manager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
                int position = manager.findFirstVisibleItemPosition();
                View firstView = manager.findViewByPosition(position);
                int scrollY = 0;
                int itemHeight = 0;
                if (firstView != null) itemHeight = firstView.getHeight();
                //得到顶部项一共滑动多少
                if (firstView != null) scrollY = firstView.getTop() - position * itemHeight;
                //修正padding
                scrollY = scrollY - paddingTop;
                Debuger.printfError("scrollY", scrollY + "");
                //上滑
                if (scrollY <= -totalTopHeight) {
                    ivTitleUserHead.setVisibility(View.VISIBLE);
                    tvTitleUserName.setVisibility(View.VISIBLE);
                    // The own-article check keeps the follow icon out of layout when the article
                    // is the user's own.
                    ivTitleAttention.setVisibility(isOwnArticle() ? View.GONE : View.VISIBLE);
                } else if (scrollY < 0 && scrollY > -totalTopHeight) {
                    ivTitleUserHead.setVisibility(View.VISIBLE);
                    tvTitleUserName.setVisibility(View.VISIBLE);
                    ivTitleAttention.setVisibility(isOwnArticle() ? View.GONE : View.VISIBLE);
                    ivTitleUserHead.setAlpha(Math.abs(scrollY / (float) totalTopHeight));
                    tvTitleUserName.setAlpha(Math.abs(scrollY / (float) totalTopHeight));
                    ivTitleAttention.setAlpha(Math.abs(scrollY / (float) totalTopHeight));
                } else {
                    ivTitleUserHead.setVisibility(View.INVISIBLE);
                    tvTitleUserName.setVisibility(View.INVISIBLE);
                    ivTitleAttention.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * Full render path, used for the first load and for retries. It closes loading, resets the
     * comment list, fills the header and body through initContent, then the pinned comment, then
     * the first comment page. A null article shows an empty view with a retry. Any exception
     * during rendering, including one from showGodRemark, falls back to an error view with the
     * same retry.
     */
    @Override
    public void showData(final ArticleBean dataBean) {
        try {
            closeLoading();
            this.dataBean = dataBean;
            commentList.clear();
            if (dataBean != null) {
                cmtToolView.setEnabled(true);
                varyControl.restore();
                // The follow button is hidden when the author id equals the signed-in user's id.
                if (dataBean.getUser().getId() == UserUtils.getUserId()) {//不显示关注
                    iv_author_attention.setVisibility(View.INVISIBLE);
                    if (showTitleUser) {
                        ivTitleAttention.setVisibility(View.INVISIBLE);
                    }
                } else {
                    iv_author_attention.setVisibility(View.VISIBLE);
                    if (showTitleUser) {
                        ivTitleAttention.setVisibility(isOwnArticle() ? View.GONE : View.VISIBLE);
                    }
                }
                //文章标题
                if (TextUtils.isEmpty(dataBean.getTitle())) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(dataBean.getTitle());//帖子标题
                }
                //审核图片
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

                // Order matters here: the header first, then the pinned comment, then comments.
                // showGodRemark can throw, and that lands in the catch below.
                initContent(dataBean);
                showGodRemark(dataBean.getShenComment());
                commentList.clear();
                showCommentList(dataBean.getComments());
            } else {
                cmtToolView.setEnabled(false);
                // The retry reuses the current mPage, filter and commentId.
                varyControl.showEmpty("帖子暂无数据", null, view ->
                        mPresenter.requestData(articleId, filter, mPage, 10, commentId));
            }
        } catch (Exception e) {
            e.printStackTrace();
            cmtToolView.setEnabled(false);
            varyControl.showError(view ->
                    mPresenter.requestData(articleId, filter, mPage, 10, commentId), false);
        }
    }

    /**
     * Refresh path with the same checks as showData(ArticleBean). It neither closes loading nor
     * calls initContent, so the header body and counters keep what they show. Exceptions are only
     * printed, leaving the views as they were.
     */
    @Override
    public void showData(ArticleBean dataBean, boolean isFirstLoad) {
        try {
            this.dataBean = dataBean;
            commentList.clear();
            if (dataBean != null) {
                cmtToolView.setEnabled(true);
                varyControl.restore();
                if (dataBean.getUser().getId() == UserUtils.getUserId()) {//不显示关注
                    iv_author_attention.setVisibility(View.INVISIBLE);
                    if (showTitleUser) {
                        ivTitleAttention.setVisibility(View.INVISIBLE);
                    }
                } else {
                    iv_author_attention.setVisibility(View.VISIBLE);
                    if (showTitleUser) {
                        ivTitleAttention.setVisibility(isOwnArticle() ? View.GONE : View.VISIBLE);
                    }
                }
                //文章标题
                if (TextUtils.isEmpty(dataBean.getTitle())) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(dataBean.getTitle());//帖子标题
                }
                //审核图片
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
     * Fills the header. The author's avatar and name go into both the header and the toolbar copy,
     * and the follow icons come from the user's concern flag. It also sets the time, the level,
     * the HTML body in a fresh web view, and the follow, share and like counters. The author block
     * is skipped when getUserOrNull returns null.
     */
    public void initContent(ArticleBean dataBean) {
        UserBean user = dataBean.getUserOrNull();
        if (user != null) {
            ivAuthorHead.setHeadUrl(user.getAvatar());
            ivAuthorHead.setDecorationUrl(user.getAvatarDecoration());
            ivAuthorHead.setBorderColor(user.getGender().getSexColor());
            ivAuthorHead.setTitle(user.getTitle());
            tvAuthorName.setText(user.getNickName());//楼主昵称

            ivTitleUserHead.setHeadUrl(user.getAvatar());
            ivTitleUserHead.setDecorationUrl(user.getAvatarDecoration());
            ivTitleUserHead.setBorderColor(user.getGender().getSexColor());
            ivTitleUserHead.setTitle(user.getTitle());
            tvTitleUserName.setText(user.getNickName());

            ivTitleAttention.setEnabled(true);
            iv_author_attention.setEnabled(true);
            // The flag is written back onto dataBean.getUser() so that the follow tap in onClick
            // reads the same state the icons show.
            if (user.isConcern()) {
                dataBean.getUser().setConcern(true);
                iv_author_attention.setImageResource(R.mipmap.icon_yiguanzhu);
                ivTitleAttention.setImageResource(R.mipmap.icon_yiguanzhu);
            } else {
                dataBean.getUser().setConcern(false);
                iv_author_attention.setImageResource(R.mipmap.icon_guanzhu);
                ivTitleAttention.setImageResource(R.mipmap.icon_guanzhu);
            }
        }
        tvTime.setText(DateUtils.getDateDifferArticle(dataBean.getCreateTime()));//发文时间
        authorLevel.setText(getString(R.string.level, dataBean.getUser().getLevel()));
        // The body gets a web view only when describe is non-empty. A new ArticleWebView is added
        // to flContent on each call, and the about:blank base URL gives relative links in the HTML
        // no host to resolve against.
        if (!TextUtils.isEmpty(dataBean.getDescribe())) {
            ArticleWebView appWebView = new ArticleWebView(mContext);
            // The font size and zoom set here come before initWebView, which applies its own
            // settings afterwards.
            appWebView.getSettings().setDefaultFontSize(15);
            appWebView.getSettings().setBuiltInZoomControls(true);
            initWebView(appWebView);
            appWebView.loadDataWithBaseURL("about:blank", HtmlTextUtils.getHtmlText(dataBean.getDescribe()), "text/html",
                    "utf-8", "about:blank");
            flContent.addView(appWebView);
        }

        lotConcern.setIsOk(dataBean.isConcern(), dataBean.getConcernNumString());
        // The share count goes into tvCommentNum; the success callback in shareArticle refreshes
        // it from dataBean.
        tvCommentNum.setText(String.valueOf(dataBean.getShareNum()));
        lotLike.setIsOk(dataBean.isLike(), dataBean.getLikeNumString());
        tvDownloadNum.setVisibility(View.GONE);
    }

    /**
     * Shows the error view with a retry, passing whether type is -100 as showError's flag. Type
     * 5001 also closes the screen after 1500 ms.
     */
    @Override
    public void loadDataError(int type, final String msg) {
        cmtToolView.setEnabled(false);
        varyControl.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.requestData(articleId, filter, mPage, 10, commentId);
            }
        }, type == -100);
        ToastUtils.showShortToastSafe(msg);
        if (type == 5001) {
            cmtToolView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips finish when the screen is already closing during the delay.
                    if (isFinishing()) return;
                    finish();
                }
            }, 1500);
        }
    }

    @Override
    public void concernResult(boolean success, int type, String msg) {

    }

    /**
     * Renders the pinned top comment into the header, or hides that block when given null;
     * deleteCommentResult passes null when position -1 is removed. The bean is kept in
     * godCommentBean, which the hot-like tap in onClick reads.
     */
    @Override
    public void showGodRemark(CommentBean bean) throws Exception {
        godCommentBean = bean;
        if (null == godCommentBean) {
            rlHotComment.setVisibility(View.GONE);
        } else {
            rlHotComment.setVisibility(View.VISIBLE);
            UserBean userInfo = godCommentBean.getUserInfo();
            ivHotComHead.setHeadUrl(userInfo.getAvatar());
            ivHotComHead.setDecorationUrl(userInfo.getAvatarDecoration());
            ivHotComHead.setBorderColor(userInfo.getGender().getSexColor());
            ivHotComHead.setTitle(userInfo.getTitle());
            tvHotComName.setText(userInfo.getNickName());
            tvHotComTime.setText(godCommentBean.getCreateTime());
            if (godCommentBean.isLike()) {
                tvHotComLikeNum.setTextColor(mContext.getResources().getColor(R.color.red_text));
                ivHotLike.setImageResource(R.mipmap.icon_like);
            } else {
                ivHotLike.setImageResource(R.mipmap.icon_like_un);
                tvHotComLikeNum.setTextColor(mContext.getResources().getColor(R.color.text_black_2));
            }
            tvHotComLikeNum.setText(godCommentBean.getLikeNumString());
            // The comment body goes through RichText, which is why initView sets up its cache
            // directory.
            RichText.from(godCommentBean.getContent()).into(tvHotComContent);
            // The see-all link is blanked when the comment has no replies.
            if (godCommentBean.getCommentNum() == 0) {
                tvHotComLookAll.setText("");
            } else {
                tvHotComLookAll.setText(getString(R.string.see_all_comment, godCommentBean.getCommentString()));
            }
        }
    }

    /**
     * Merges one page into commentList: page 1 replaces the list and later pages append. Paging
     * ends when the loaded count reaches the server's record count or a page comes back empty.
     * loadMoreEnd's flag is true when fewer than 5 comments are loaded. Example: recordCount 12
     * with pages of 10: page 1 gives 10 and completes, page 2 gives 2, and the size 12 equals 12,
     * so loading ends.
     */
    @Override
    public void showCommentList(CommentPageBean data) {
        if (mPage == 1) {
            commentList.clear();
        }
        if (data != null) {
            // A record count of 0 leaves the heading text as it was.
            if (data.getRecordCount() != 0) {
                tvCom.setText("所有评论 (" + data.getRecordCount() + ")");
            }
            if (data.getData() != null) {
                commentList.addAll(data.getData());
                commentAdapter.notifyDataSetChanged();
                if (data.getRecordCount() == commentList.size() || data.getData().size() == 0) {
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
        // The jump to the target comment happens only after the first page.
        if (mPage == 1) findLocation();
    }

    /**
     * Scrolls to and highlights the comment whose id equals commentId, when it is on the loaded
     * page. The header shifts adapter positions by one, so list index i is adapter item i+1.
     */
    public void findLocation() {
        if (commentId != 0) {
            if (commentList.size() == 0) return;
            final int size = commentList.size();
            for (int i = 0; i < size; i++) {
                final int finalI = i;
                CommentBean bean = commentList.get(i);
                if (commentId == bean.getId()) {
                    //移动到指定位置,
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // smoothScrollToPosition only brings its target into view, so aiming
                            // past the comment keeps it above the bottom edge. Example: with size
                            // 10, index 3 aims at 5, and index 8 (above size minus 3) aims at 10.
                            mRecyclerView.smoothScrollToPosition(finalI <= (size) - 3 ? finalI + 2 : size);
                        }
                    }, 100);
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //开启动画
                            commentAdapter.notifyItemChanged(finalI + 1, "location");
                        }
                    }, 500);
                    break;
                }
            }
        }
    }

    @Override
    public void showCommentError(int code, String msg) {
        // Undoes the increment from the load-more listener so a retry asks for the same page; page
        // 1 is never lowered.
        if (mPage > 1) mPage--;
        commentAdapter.loadMoreFail();
        ToastUtils.showShortToastSafe(msg);
    }

    @Override
    public void dmkResult(List<CommentBean> list, boolean success, String msg) {

    }

    /**
     * A reply (an input window holding a non-zero comment id) is attached to its parent through
     * the window and leaves the article's count alone. A top-level comment is inserted at index 0,
     * the count goes up by one, and a CommentAddEvent is posted. With no window at all, the
     * top-level path runs.
     */
    @Override
    public void commentResult(CommentBean resultBean, boolean success, String msg) {
        if (success) {
            if (null != cmtInputWindow) {
                if (cmtInputWindow.getCommentId() != 0) {
                    cmtInputWindow.addChildComment(resultBean);
                    commentAdapter.notifyDataSetChanged();
                    cmtInputWindow.reset();
                    cmtToolView.setInputContent("", -1, false);
                    ToastUtils.showShortToastSafe(msg);
                    return;
                } else {
                    cmtInputWindow.reset();
                }
            }
            commentList.add(0, resultBean);
            commentAdapter.notifyDataSetChanged();
            cmtToolView.setInputContent("", -1, false);
            // dataBean itself goes out in the CommentAddEvent, so subscribers see the raised
            // count.
            dataBean.setCommentNum(dataBean.getCommentNum() + 1);
            EventBus.getDefault().post(new CommentAddEvent(dataBean));
            tvCom.setText("所有评论 (" + dataBean.getCommontNumString() + ")");
        }
        ToastUtils.showShortToastSafe(msg);
    }

    @Override
    public void ccAuthorResult(boolean success, int followType, String msg) {
        // Re-enables both follow icons that onClick disabled, then sets the icons and dataBean's
        // flag from followType: 1 means followed and anything else means unfollowed. On success a
        // ConcernEvent carries the change to subscribers.
        if (iv_author_attention != null) iv_author_attention.setEnabled(true);
        ivTitleAttention.setEnabled(true);
        if (success) {
            if (followType == 1) {
                dataBean.getUser().setConcern(true);
                iv_author_attention.setImageResource(R.mipmap.icon_yiguanzhu);
                ivTitleAttention.setImageResource(R.mipmap.icon_yiguanzhu);
            } else {
                dataBean.getUser().setConcern(false);
                iv_author_attention.setImageResource(R.mipmap.icon_guanzhu);
                ivTitleAttention.setImageResource(R.mipmap.icon_guanzhu);
            }
            EventBus.getDefault().post(ConcernEvent.getUserEvent(followType, dataBean.getUser()));
        } else {
            ToastUtils.showShortToastSafe(msg);
        }
    }

    @Override
    public void likeArticleResult(boolean success, int followType, String msg) {

    }

    @Override
    public void likeCommentResult(boolean success, int followType, String msg, CommentBean bean, int position) {
        if (success) {
            // On success a ConcernEvent carries the comment's like change to subscribers.
            EventBus.getDefault().post(ConcernEvent.getLikeCommentEvent(followType, bean));
        }
    }

    @Override
    public void updateComment(boolean success, int type, CommentBean bean, String msg) {
        if (success) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getReportResult(int type, boolean success, List<String> reports, String msg, CommentBean bean) {
        // Report reasons are fetched on first use and kept in reports. Type 1 continues with the
        // article report and type 2 with the comment report. Later reports skip the fetch because
        // each onReport checks reports first.
        if (success) {
            this.reports = reports;
            if (type == 1) {
                reportArticle();
            } else if (type == 2) {
                reportComment(bean);
            }
        } else {
            ToastUtils.showShortToastSafe(msg);
        }
    }

    @Override
    public void reportResult(int type, boolean success, String msg) {
        ToastUtils.showShortToastSafe(msg);
    }

    @Override
    public void deleteCommentResult(boolean success, String msg, int position) {
        try {
            if (success) {
                // Position -1 stands for the pinned comment, which is hidden through
                // showGodRemark(null). Other positions index commentList, and the adapter position
                // adds the header count. Example: with one header, position 2 removes adapter item
                // 3.
                if (position == -1) {
                    showGodRemark(null);
                } else {
                    commentList.remove(position);
                    commentAdapter.notifyItemRemoved(commentAdapter.getHeaderLayoutCount() + position);
                }
            } else {
                ToastUtils.showShortToastSafe(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(int type, String msg) {

    }

    @Override
    public void deleteArticleResult(boolean success, String msg) {
        if (success) {
            ToastUtils.showShortToastSafe("删除成功");
            finish();
        } else {
            ToastUtils.showShortToastSafe("删除失败");
        }
    }

    @Override
    public void downloadResult(boolean success, String msg, String url) {

    }

    @Override
    public void requestVideoResult(boolean success, HttpVideoEntity entity, String msg) {

    }

    /**
     * Follows the content check: when isTrue is set it only shows msg and nothing is sent.
     * Otherwise the window closes and the comment goes out by media type: voice first, then
     * images, then videos, else plain text. The reply target is the input window's comment id,
     * where 0 marks a top-level comment, matching the check in commentResult.
     */
    @Override
    public void verifyLegalResult(boolean isTrue, String msg, String content, VoiceBean voiceInfo, ArrayList<LocalMedia> images, ArrayList<LocalMedia> videos) {
        if (isTrue) {
            ToastUtils.showShortToastSafe(msg);
        } else {
            if (null != cmtInputWindow) cmtInputWindow.dismiss();
            Debuger.printfLog("DetailsActivity", "评论ID=" + getCmtInputWindow().getCommentId());
            if (voiceInfo != null) {
                mPresenter.requestOOS(voiceInfo, content, articleId, getCmtInputWindow().getCommentId());
            } else if (images != null && images.size() != 0) {
                mPresenter.uploadImage(getApplicationContext(), images, new ArrayList<LocalMedia>(), content, articleId, getCmtInputWindow().getCommentId());
            } else if (videos != null && videos.size() != 0) {
                // Videos go through the same upload call as images, placed in the first list with
                // an empty second list.
                mPresenter.uploadImage(getApplicationContext(), videos, new ArrayList<LocalMedia>(), content, articleId, getCmtInputWindow().getCommentId());
            } else {//无多媒体内容
                showLoading();
                // The model points at the article through dataBean's id and at the replied comment
                // through the input window's comment id.
                CommentModel model = new CommentModel(1);
                model.setContent(content);
                model.setReferID(dataBean.getId());
                model.setReplyID(getCmtInputWindow().getCommentId());
                mPresenter.addComment(model);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Each click is counted as an analytics event before it is dispatched.
        MobclickAgent.onEvent(mContext, "ArticleInfo_Click");
        switch (v.getId()) {
            case R.id.iv_top_left:
                onBackPressed();
                break;
            case R.id.iv_top_right:
                shareArticle();
                break;
            case R.id.iv_title_attention:
            case R.id.iv_author_attention://关注楼主
                // Follow taps disable both follow icons until ccAuthorResult re-enables them.
                // Unfollowing asks for confirmation first. The presenter gets 2 to unfollow and 1
                // to follow.
                if (dataBean.getUser().isConcern()) {
                    new BkAlertDialog(mContext).setHintText("确定取消关注?").setLeftString("确定取消").setRightString("我在想想").setLeftClickListener(new BkAlertDialog.BtnClickListener() {
                        @Override
                        public void onClickBtn(BkAlertDialog dialog) {
                            iv_author_attention.setEnabled(false);
                            ivTitleAttention.setEnabled(false);
                            mPresenter.concernAuthor(dataBean.getUser().getId() + "", 2);
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    iv_author_attention.setEnabled(false);
                    ivTitleAttention.setEnabled(false);
                    mPresenter.concernAuthor(dataBean.getUser().getId() + "", 1);
                }
                break;
            case R.id.tv_topic://话题
                if (dataBean != null && dataBean.getTopicID() != 0) {
                    TopicDetailsActivity2.start(mContext, dataBean.getTopicID());
                }
                break;
            case R.id.ll_concern:
                // Article follow: the counter, the icon and dataBean change right away, without
                // waiting for the server.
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
                //文章加赞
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
            case R.id.tv_com_rank://评论排序
                // Toggling the sort restarts at page 1, so showCommentList replaces the list
                // instead of appending.
                filter = filter == 1 ? 2 : 1;
                mPage = 1;
                mPresenter.getComment(dataBean.getId() + "", filter, 0, mPage, 10);
                showLoading();
                updateRankByFilter();
                break;
            case R.id.ll_hot_like://热评点赞
                // A second tap within the double-click window is ignored; -1 is passed as the
                // position for the pinned comment.
                if (DoubleUtils.isFastDoubleClick()) return;
                if (godCommentBean.isLike()) {
                    mPresenter.likeComment(godCommentBean, 2, -1);
                } else {
                    mPresenter.likeComment(godCommentBean, 1, -1);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Opens the share sheet only once dataBean is loaded. Its callbacks refresh the share count
     * and confirm deletion, with the secondary button opening system notices. Reporting uses the
     * cached reasons, or first fetches them with type 1 and continues in getReportResult.
     */
    public void shareArticle() {
        if (null != dataBean) {//帖子信息存在
            new ShareExpandWindow2(this, dataBean).setListener(new SimpleShareExpandListener() {
                @Override
                public void onShareSuccess(Object data) {
                    tvCommentNum.setText(dataBean.getShareNum() + "");
                }

                @Override
                public void onDelete(ShareExpandWindow2 mShareExpandWindow, Object data) {
                    BkHintWindow.newInstance("确定删除该文章吗", "确定").setListener(new BkHintWindow.Listener() {
                        @Override
                        public void onOkClick(BkHintWindow window) {
                            mPresenter.deleteArticle(articleId);
                            window.dismiss();
                            mShareExpandWindow.dismiss();
                        }

                        @Override
                        public void onOtherClick(BkHintWindow window) {
                            window.dismiss();
                            SystemNoticeActivity.start(mContext);
                        }
                    }).show(getSupportFragmentManager(), "hint");
                }

                @Override
                public void onReport(ShareExpandWindow2 window) {
                    if (reports != null && reports.size() != 0) {
                        reportArticle();
                    } else {
                        mPresenter.requestReportType(1, null);
                    }
                }
            }).show();
        } else {
            ToastUtils.showShortToastSafe("帖子正在加载或者内容出错");
        }
    }

    @Override
    public void onCommentLike(CommentBean bean, int position) {
        // Flag 2 when the comment is already liked and 1 otherwise, the same codes used for
        // articles and authors.
        int flag = bean.isLike() ? 2 : 1;
        mPresenter.likeComment(bean, flag, position);
    }

    @Override
    public void onItemClick(CommentBean bean, int position) {
        CommentDetailsActivity.start(mContext, articleId, bean.getId(), false, dataBean);
    }

    @Override
    public void replyByPosition(CommentBean bean, CommentBean bean1, int position) {
        // A user who is not logged in gets no input window.
        if (!UserUtils.isLogin(this)) return;
        getCmtInputWindow().showByFlag(0, bean);
    }

    @Override
    public void onCommentMore(View view, final CommentBean commentBean, final int position) {
        // Ownership decides which actions the sheet offers; a null comment or one without user
        // info counts as someone else's.
        final boolean isOwnComment;
        if (commentBean == null || commentBean.getUserInfo() == null) {
            isOwnComment = false;
        } else {
            isOwnComment = UserUtils.getUserId() == commentBean.getUserInfo().getId();
        }
        new ShareExpandWindow2(this, commentBean, dataBean, isOwnComment, false)
                .setListener(new SimpleShareExpandListener() {
                    @Override
                    public void onReport(ShareExpandWindow2 window) {
                        if (reports != null && reports.size() != 0) {
                            reportComment(commentBean);
                        } else {
                            mPresenter.requestReportType(2, commentBean);
                        }
                    }

                    @Override
                    public void onDelete(ShareExpandWindow2 window, Object data) {
                        // The list position travels with the delete so that deleteCommentResult
                        // can remove the matching row.
                        mPresenter.deleteMyComment(commentBean.getId(), position);
                    }

                    @Override
                    public void onShareSuccess(Object data) {
                    }
                }).show();
    }

    @Override
    public void sendComment() {
        // getCmtInputWindow builds the window when it is missing, so the text, voice, images and
        // videos are always read from a live window.
        if (getCmtInputWindow() != null) {
            sendComment(cmtInputWindow.getInputContent().toString(), cmtInputWindow.getVoiceInfo(), cmtInputWindow.getImageInfos(), cmtInputWindow.getVideoInfos());
        }
    }

    /**
     * Built once, on the first call, with this activity as its listener. On dismiss, the draft,
     * the media flag and the has-more state are copied into cmtToolView so the bottom bar reflects
     * what is pending.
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

    @Override
    public void sendComment(String content, VoiceBean bean, ArrayList<LocalMedia> list, ArrayList<LocalMedia> videos) {
        // Requires login; the content then goes to the presenter's check, and verifyLegalResult
        // handles the outcome.
        if (!UserUtils.isLogin(this)) return;
        mPresenter.verifyLegal(content, bean, list, videos);
    }

    @Override
    public void cmtInputWindowShow(CmtInputWindow window, int alternateHeight) {
        if (alternateHeight > 1) {
            mRecyclerView.scrollTo(0, alternateHeight);
        }
    }

    @Override
    public void lockContentViewHeight() {

    }

    @Override
    public void unlockContentViewHeight() {

    }

    /**
     * Only dataBean's author id is used; the tapped view is ignored.
     */
    public void goUser(View v) {
        goUser(dataBean.getUser().getId());
    }

    public void goUser(int userId) {
        UserHomeActivity.start(this, userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad view is destroyed only when one has been assigned.
        if (adView != null) {
            adView.destroy();
        }
    }

    private void initAdView() {
    }

}
