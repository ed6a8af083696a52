/*
 * Shows one comment with its paged replies and lets the user like, reply to, report or delete
 * them. The intent extras set by the start methods are read in initVariables. initView then builds
 * the adapter and header and asks the presenter for page 1. The presenter answers through
 * showDetail, which fills the header on page 1 and passes the replies to showCommentList to
 * append. mPage is shared state: load-more raises it and a failed later page lowers it. Replies
 * flow from the input window through verifyLegal to an upload or addComment, and commentResult
 * puts the new reply at the top. onActivityReenter picks the media view used for the return
 * transition.
 */
package com.prirotia.breakpattern.ui.article.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.SharedElementCallback;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.common.itemdecoration.GridItemDecoration;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.comment.CommentPageBean;
import com.prirotia.breakpattern.entity.event.CmtDeleteEvent;
import com.prirotia.breakpattern.entity.event.CommentAddEvent;
import com.prirotia.breakpattern.entity.event.CommentEvent;
import com.prirotia.breakpattern.entity.event.ConcernEvent;
import com.prirotia.breakpattern.entity.request.CommentModel;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.ui.article.adapter.CommentAdapter;
import com.prirotia.breakpattern.ui.article.adapter.CommentMediaAdapter;
import com.prirotia.breakpattern.ui.article.presenter.CmtDetailsContract;
import com.prirotia.breakpattern.ui.article.presenter.CmtDetailsPresenter;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.utils.ListAudioManager;
import com.prirotia.breakpattern.utils.SoftHideKeyBoardUtil;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.input.CmtToolView;
import com.prirotia.breakpattern.window.ReportWindow;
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
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the presenter's view and as the callback target for the reply adapter, the header's
 * clicks, the input window and the bottom tool view, so most of its methods are called from those
 * objects, not from within this class.
 */
public class CommentDetailsActivity extends BkBaseActivity<CmtDetailsContract.CmtPresenter> implements CmtDetailsContract.CmtView, CommentAdapter.Listener, View.OnClickListener, CmtInputListener, CmtToolView.Listener {

    /**
     * Used only as the log tag in verifyLegalResult.
     */
    private final String TAG = "CommentDetailsActivity";

    @Override
    protected int getLayout() {
        return R.layout.activity_comment_details;
    }

    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.rc_child_comment)
    RecyclerView rcChildComment;
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.cmt_tool_view)
    CmtToolView cmtToolView;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;


    /**
     * Created lazily by getCmtInputWindow and null until the first reply or send, which is why
     * commentResult and verifyLegalResult check it before use.
     */
    CmtInputWindow cmtInputWindow;

    /**
     * Comes from the intent as text; the text-only send path passes it to Integer.decode, so it
     * must be a decimal, hex or octal integer string there.
     */
    private String articleId;
    /**
     * Id of the parent comment whose replies are listed; also the reply target when the input
     * window has no comment id of its own.
     */
    private int commentId;
    /**
     * A reply to scroll to and highlight after page 1 loads; 0 means none.
     */
    private int childId;
    /**
     * Backing list of the reply adapter, so index i here is adapter position i plus the header
     * count.
     */
    private List<CommentBean> commentList = new ArrayList<>();
    /**
     * One-based page of replies last requested.
     */
    private int mPage = 1;
    VaryControl varyControl;
    private CommentAdapter commentAdapter;
    /**
     * Cached report reasons; while empty, choosing report first fetches them through
     * requestReportType.
     */
    private List<String> reports = new ArrayList<>();

    /**
     * The initializer is overwritten in initVariables, where a missing extra gives false, so the
     * header opens the article only when the caller asked for it.
     */
    private boolean goArticle = true;

    /**
     * Passes the ArticleBean, so the more menu can open without fetching it first; childId and
     * articleType are not sent and read back as 0.
     */
    public static void start(android.content.Context context, String articleId, int commentId, boolean goArticle, ArticleBean articleBean) {
        Intent intent = new Intent(context, CommentDetailsActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("goArticle", goArticle);
        intent.putExtra("articleBean", articleBean);
        context.startActivity(intent);
    }

    /**
     * Fallback article type written into the loaded comment when the server reports 0.
     */
    private int articleType = 0;

    /**
     * Sends a target reply and an article type but no ArticleBean, so articleBean stays null until
     * requestArticleResult stores one.
     */
    public static void start(android.content.Context context, String articleId, int commentId, int childId, boolean goArticle, int articleType) {
        Intent intent = new Intent(context, CommentDetailsActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("childId", childId);
        intent.putExtra("goArticle", goArticle);
        intent.putExtra("articleType", articleType);
        context.startActivity(intent);
    }

    /**
     * Same extras as the previous start minus articleType; FLAG_ACTIVITY_NEW_TASK lets it be
     * started from a context that is not an activity.
     */
    public static void startByPush(android.content.Context context, String articleId, int commentId, int childId, boolean goArticle) {
        Intent intent = new Intent(context, CommentDetailsActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("childId", childId);
        intent.putExtra("goArticle", goArticle);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }


    /**
     * Replaces the stored intent before re-reading extras, then rebuilds the adapter and header
     * and reloads page 1, so a new target comment replaces the current screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initVariables(null);
        initView();
    }

    @Override
    protected boolean isLightTitle() {
        return true;
    }

    @Override
    protected void onStatusBarColor() {
        // Lets the toolbar sit over the status bar, with light title icons as isLightTitle
        // requests.
        StatusBarUtil.setBkBarForImageView(this, commonToolbar, toolbarInfo, null, rcChildComment);
    }

    @Override
    protected CmtDetailsContract.CmtPresenter getPresenter() {
        return new CmtDetailsPresenter(this, this);
    }

    /**
     * Missing extras fall back to 0, false or null. On Lollipop and later it turns on content
     * transitions, so the shared-element return animation set up in onActivityReenter and
     * updateHead can run.
     */
    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        articleId = getIntent().getStringExtra("articleId");
        commentId = getIntent().getIntExtra("commentId", 0);
        childId = getIntent().getIntExtra("childId", 0);
        goArticle = getIntent().getBooleanExtra("goArticle", false);
        articleType = getIntent().getIntExtra("articleType", 0);
        articleBean = getIntent().getParcelableExtra("articleBean");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 开启内容转场，并允许进入转场与退出转场重叠
            Window window = getWindow();
            if (!window.hasFeature(Window.FEATURE_CONTENT_TRANSITIONS)) {
                window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            }
            window.setAllowEnterTransitionOverlap(true);
        }
    }

    /**
     * The adapter is created before initHead because initHead adds its view as the adapter header.
     * The load-more listener raises mPage before requesting, and the first request resets mPage to
     * 1.
     */
    @Override
    protected void initView() {
        tvTopCenter.setText("评论详情");
        varyControl = new VaryControl(rcChildComment);
        commentAdapter = new CommentAdapter(commentList, this, 1);
        commentAdapter.setListener(this);
        // Keeps the header and footer visible while the adapter shows its empty view, so the
        // parent comment stays on screen when it has no replies.
        commentAdapter.setHeaderFooterEmpty(true, true);
        initHead();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcChildComment.setLayoutManager(linearLayoutManager);
        rcChildComment.setAdapter(commentAdapter);
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPage++;
                mPresenter.getCommentDetail(commentId, 2, mPage, 10, childId);
            }
        }, rcChildComment);
        // Covers the list until showCommentList restores it or showDetail replaces it with an
        // error view.
        varyControl.showLoading();
        mPage = 1;
        mPresenter.getCommentDetail(commentId, 2, mPage, 10, childId);
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    @Override
    protected void initListener() {
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cmtToolView.setListener(this);
    }

    /**
     * Header views, bound once in initHead and filled on each page-1 result by updateHead.
     */
    BkHeadView iv_com_head;
    TextView tv_com_name;
    TextView tv_com_level;
    TextView tv_com_time;
    TextView tv_com_like_num;
    TextView tv_com_content;
    LinearLayout ll_com_like;
    ImageView iv_com_like;
    LinearLayout ll_child_top;
    ImageView iv_more;

    RecyclerView rc_media;

    /**
     * Inflates the header without a parent and routes avatar, name and more-button taps to
     * onClick. The whole header opens the article only when goArticle was set at build time.
     */
    public void initHead() {
        View view = LayoutInflater.from(this).inflate(R.layout.headview_comment_details, null);
        iv_com_head = view.findViewById(R.id.iv_com_head);
        tv_com_name = view.findViewById(R.id.tv_com_name);
        tv_com_time = view.findViewById(R.id.tv_com_time);
        tv_com_like_num = view.findViewById(R.id.tv_com_like_num);
        tv_com_content = view.findViewById(R.id.tv_com_content);
        ll_com_like = view.findViewById(R.id.ll_com_like);
        ll_child_top = view.findViewById(R.id.ll_child_top);
        iv_more = view.findViewById(R.id.iv_more);
        rc_media = view.findViewById(R.id.rc_media);
        iv_com_like = view.findViewById(R.id.iv_com_like);
        tv_com_level = view.findViewById(R.id.tv_com_level);
        iv_com_head.setOnClickListener(this);
        tv_com_name.setOnClickListener(this);
        iv_more.setOnClickListener(this);

        if (goArticle) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail may still be loading when the header is tapped, so the loaded
                    // comment is checked before navigating.
                    if (goArticle && commentDetailBean != null) {
                        BaseArticleActivity.startDetailsActivity(mContext, articleId, commentDetailBean.getArticleType(), commentDetailBean.getId());
                    }
                }
            });
        }

        commentAdapter.addHeaderView(view);
    }

    /**
     * Registers an exit callback that swaps in the media view chosen by onActivityReenter under
     * the first transition name, then fills author, like state, text and media. The like button
     * passes position -1, which tells likeCommentResult to update these header views rather than
     * the list.
     */
    private void updateHead(final CommentBean commentBean) {
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // When onActivityReenter found no matching view, the default mapping is kept.
                if (sharedElement != null) {
                    sharedElements.clear();
                    String name = names.get(0);
                    sharedElements.put(name, sharedElement);
                }
                super.onMapSharedElements(names, sharedElements);
            }

            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                // Cleared after each transition so a later one does not reuse a detached view.
                sharedElement = null;
            }
        });

        // The user info and its gender are used without null checks, so the server is expected to
        // send both.
        UserBean userInfo = commentBean.getUserInfo();
        iv_com_head.setHeadUrl(userInfo.getAvatar());
        iv_com_head.setDecorationUrl(userInfo.getAvatarDecoration());
        iv_com_head.setBorderColor(userInfo.getGender().getSexColor());
        iv_com_head.setTitle(userInfo.getTitle());
        iv_com_head.setUserId(userInfo.getId());
        tv_com_name.setText(userInfo.getNickName());
        tv_com_level.setText(getString(R.string.level, userInfo.getLevel()));
        tv_com_time.setText(commentBean.getCreateTime());
        if (commentBean.isLike()) {
            iv_com_like.setImageResource(R.mipmap.icon_like);
            tv_com_like_num.setTextColor(mContext.getResources().getColor(R.color.red_text));
        } else {
            iv_com_like.setImageResource(R.mipmap.icon_like_un);
            tv_com_like_num.setTextColor(mContext.getResources().getColor(R.color.text_black_2));
        }
        tv_com_like_num.setText(commentBean.getLikeNumString());
        ll_com_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap in quick succession so one like does not send two requests.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                // 1 asks to like and 2 to unlike, matching how likeCommentResult sets the flag.
                int type = commentBean.isLike() ? 2 : 1;
                mPresenter.likeComment(commentBean, type, -1);
            }
        });

        commentBean.getContent();
        SimpleCommonUtils.spannableEmoticonFilter(tv_com_content, commentBean.getContent(), ConvertUtils.dip2px(50f));

        // Three-column media grid; nested scrolling is off because it sits inside the scrolling
        // reply list.
        rc_media.setNestedScrollingEnabled(false);
        rc_media.setLayoutManager(new GridLayoutManager(mContext, 3));
        GridItemDecoration decoration = new GridItemDecoration(7, 7);
        rc_media.addItemDecoration(decoration);


        // The adapter is bound to showAttachments, which is filled below after the adapter is set,
        // hence the notifyDataSetChanged.
        final List<AttachmentsBean> attachments = commentBean.getAttachments();
        final List<AttachmentsBean> showAttachments = new ArrayList<>();

        final CommentMediaAdapter itemAdapter = new CommentMediaAdapter(showAttachments, 0, this, -1);
        // When the first attachment has item type 3, every cell spans all 3 columns; otherwise
        // each takes one column, giving up to three per row.
        itemAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // 首个附件类型为 3 时占满整行
                if (attachments != null && attachments.size() != 0 && attachments.get(0).getItemType() == 3) {
                    return 3;
                }
                return 1;
            }
        });
        rc_media.setAdapter(itemAdapter);
        if (attachments == null || attachments.size() == 0) {
            rc_media.setVisibility(View.GONE);
        } else {
            rc_media.setVisibility(View.VISIBLE);
            int size = attachments.size();
            showAttachments.clear();
            // At most three attachments are shown; with 5, only indexes 0 to 2 appear.
            if (size > 3) {
                showAttachments.addAll(attachments.subList(0, 3));
            } else {
                showAttachments.addAll(attachments);
            }
            itemAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Parent comment from the latest successful load; null before it. Header clicks, the more
     * menu, delete events and comment events read it.
     */
    CommentBean commentDetailBean;

    /**
     * On success it stores the comment, fills the header and empty view on page 1, and hands the
     * reply page to showCommentList. On failure, page 1 gets a full-screen error whose retry
     * re-requests the same page, and later pages are rolled back.
     */
    @Override
    public void showDetail(boolean success, CommentBean commentBean, int code, String msg, boolean isNetError) {
        if (success) {
            commentDetailBean = commentBean;
            // For example, a server type of 0 with an intent articleType of 5 stores 5, which the
            // header click then uses to open the article.
            if (commentDetailBean != null && commentDetailBean.getArticleType() == 0) {
                commentDetailBean.setArticleType(articleType);
            }
            if (mPage == 1) {
                updateHead(commentDetailBean);
                commentAdapter.setEmptyView(new BaseEmptyView(this, com.prirotia.breakpattern.R.mipmap.empty_comment, ConvertUtils.dip2px(30f)));
            }
            // commentBean is used without a null check on success, so a successful result must
            // carry a comment.
            showCommentList(commentBean.getChildren());
        } else {
            if (mPage == 1) {
                if (isNetError) {
                    varyControl.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.getCommentDetail(commentId, 2, mPage, 10, childId);
                        }
                    });
                } else {
                    varyControl.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.getCommentDetail(commentId, 2, mPage, 10, childId);
                        }
                    });
                }
            } else {
                // Rolls back the page so the next load-more asks for it again: a failed page 3
                // leaves mPage at 2, and the retry raises it to 3.
                mPage--;
                commentAdapter.loadMoreFail();
            }
        }

    }

    /**
     * Page 1 replaces the list and later pages append. Paging ends once the loaded count reaches
     * the server's record count or a page comes back empty, for example 23 records reached after
     * page 3 of 10, 10 and 3.
     */
    @Override
    public void showCommentList(CommentPageBean commentPage) {
        Debuger.printfLog("当前是" + mPage + "页");
        // Removes the loading or error view from the list.
        varyControl.restore();
        commentAdapter.loadMoreComplete();
        if (mPage == 1) {
            commentList.clear();
        }
        if (commentPage != null) {
            if (commentPage.getData() != null) {
                commentList.addAll(commentPage.getData());
                commentAdapter.notifyDataSetChanged();
                if (commentPage.getRecordCount() <= commentList.size() || commentPage.getData().size() == 0) {
                    commentAdapter.loadMoreEnd(false);
                }
            } else {
                commentAdapter.loadMoreEnd(false);
            }
        } else {
            commentAdapter.loadMoreEnd(false);
        }
        // The target reply is searched for only after page 1, so it must be in the first page to
        // be found.
        if (mPage == 1) {
            findLocation();
        }
    }

    // 滚动到 childId 对应的子评论并通知其刷新定位状态
    public void findLocation() {
        if (childId == 0) {
            return;
        }
        final int size = commentList.size();
        for (int i = 0; i < size; i++) {
            final CommentBean commentBean = commentList.get(i);
            if (childId == commentBean.getId()) {
                final int targetIndex = i;
                rcChildComment.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls two positions past the target index so the row below it is also
                        // in view, or to the end near the tail. With 10 replies, index 4 scrolls
                        // to 6 and index 8 to 10.
                        rcChildComment.smoothScrollToPosition(targetIndex <= (size - 3) ? targetIndex + 2 : size);
                    }
                }, 100L);
                rcChildComment.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may be closing by the time the delayed post runs, so the
                        // adapter is left alone then.
                        if (isFinishing()) {
                            return;
                        }
                        commentAdapter.notifyItemChanged(targetIndex + 1, "location");
                    }
                }, 500);
                break;
            }
        }
    }

    /**
     * Marks the load-more footer as failed so the user can retry.
     */
    @Override
    public void showCommentError(int code, String msg) {
        commentAdapter.loadMoreFail();
    }

    /**
     * On success it posts a CommentEvent with the parent and the new reply and a CommentAddEvent,
     * puts the reply at the top of the list and clears the tool view. When the input window had a
     * nonzero comment id, the early return also skips the toast.
     */
    @Override
    public void commentResult(CommentBean commentBean, boolean isSuccess, String msg) {
        if (isSuccess) {
            EventBus.getDefault().post(new CommentEvent(commentDetailBean, commentBean));
            EventBus.getDefault().post(new CommentAddEvent(commentBean));
            if (cmtInputWindow != null) {
                if (cmtInputWindow.getCommentId() != 0) {
                    commentList.add(0, commentBean);
                    commentAdapter.notifyDataSetChanged();
                    cmtInputWindow.reset();
                    cmtToolView.setInputContent("", -1, false);
                    return;
                } else {
                    cmtInputWindow.reset();
                }
            }
            commentList.add(0, commentBean);
            commentAdapter.notifyDataSetChanged();
            cmtToolView.setInputContent("", -1, false);
        }
        ToastUtils.showShortToastSafe(msg);
    }

    /**
     * Updates the bean's like flag and count locally, for example 4 likes plus a like gives 5,
     * then posts the change. Position -1 means the header comment, whose views are updated
     * directly; any other position refreshes the list.
     */
    @Override
    public void likeCommentResult(boolean success, int type, String msg, CommentBean commentBean, int position) {
        if (success) {
            if (type == 1) {
                commentBean.setLike(true);
                commentBean.setLikeNum(commentBean.getLikeNum() + 1);
            } else {
                commentBean.setLike(false);
                commentBean.setLikeNum(commentBean.getLikeNum() - 1);
            }
            EventBus.getDefault().post(ConcernEvent.getLikeCommentEvent(type, commentBean));

            if (position == -1) {
                if (commentBean.isLike()) {
                    iv_com_like.setImageResource(R.mipmap.icon_like);
                    tv_com_like_num.setTextColor(getResources().getColor(R.color.red_text));
                } else {
                    iv_com_like.setImageResource(R.mipmap.icon_like_un);
                    tv_com_like_num.setTextColor(getResources().getColor(R.color.text_black_2));
                }
                tv_com_like_num.setText(commentBean.getLikeNumString());
            } else {
                commentBean.setLocalRefresh(false);
                commentAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showShortToastSafe(msg);
        }
    }

    @Override
    public void getReportResult(int type, boolean success, List<String> data, String msg, CommentBean commentBean) {
        // Caches the reasons; type 2 is the request sent from the more menu's report action, so
        // the report window opens right away.
        if (success) {
            this.reports = data;
            if (type == 2) {
                reportComment(commentBean);
            }

        } else {
            ToastUtils.showShortToastSafe(msg);
        }
    }

    @Override
    public void reportResult(int type, boolean success, String msg) {
        ToastUtils.showShortToastSafe(msg);
    }

    /**
     * Position -1 means the header comment was deleted from the more menu, so a delete event is
     * posted and the screen closes. Otherwise the row is removed at its index plus the header
     * count, for example index 3 with one header is adapter item 4.
     */
    @Override
    public void deleteCommentResult(boolean success, String msg, int position) {
        if (success) {
            if (position == -1) {
                EventBus.getDefault().post(new CmtDeleteEvent(commentDetailBean));
                finish();
            } else {
                commentList.remove(position);
                commentAdapter.notifyItemRemoved(commentAdapter.getHeaderLayoutCount() + position);
            }
        } else {
            ToastUtils.showShortToastSafe(msg);
        }
    }

    /**
     * Needed before the more menu can open; set from the intent or from requestArticleResult.
     */
    private ArticleBean articleBean;

    @Override
    public void requestArticleResult(boolean success, ArticleBean articleBean, String msg) {
        if (success) {
            this.articleBean = articleBean;
        }
    }

    /**
     * Same like toggle as the header's, but with the row position so the result refreshes the
     * list.
     */
    @Override
    public void onCommentLike(CommentBean commentBean, int position) {
        int type = commentBean.isLike() ? 2 : 1;
        mPresenter.likeComment(commentBean, type, position);
    }

    /**
     * Requires a logged-in user, then opens the input window for the tapped reply.
     */
    @Override
    public void replyByPosition(CommentBean article, CommentBean parent, int position) {
        if (!UserUtils.isLogin(this)) {
            return;
        }
        getCmtInputWindow().showByFlag(0, article);
    }

    @Override
    public void onItemClick(CommentBean item, int position) {

    }

    /**
     * When the article is not loaded yet, it only requests it and returns, so the menu appears on
     * a later tap after requestArticleResult stores it. isSelfComment compares the logged-in user
     * id with the author's id. Delete passes the position through, so deleteCommentResult can tell
     * the header (-1) from a row.
     */
    @Override
    public void onCommentMore(View anchor, final CommentBean commentBean, final int position) {
        if (articleBean == null) {
            mPresenter.requestArticle(articleId);
            return;
        }
        boolean isSelfComment = commentBean != null && commentBean.getUserInfo() != null && UserUtils.getUserId() == commentBean.getUserInfo().getId();
        ShareExpandWindow2 shareExpandWindow = new ShareExpandWindow2(this, commentBean, articleBean, isSelfComment, false);
        shareExpandWindow.setListener(new SimpleShareExpandListener() {
            @Override
            public void onReport(final ShareExpandWindow2 window) {
                if (reports != null && reports.size() != 0) {
                    reportComment(commentBean);
                } else {
                    mPresenter.requestReportType(2, commentBean);
                }
            }

            @Override
            public void onDelete(final ShareExpandWindow2 window, Object payload) {
                mPresenter.deleteMyComment(commentBean.getId(), position);
            }

            @Override
            public void onShareSuccess(Object payload) {

            }
        }).show();
    }

    /**
     * Sends the chosen reason ids with the comment id as a string, then closes the window straight
     * away; reportResult later shows the server message.
     */
    public void reportComment(final CommentBean commentBean) {
        new ReportWindow(this, reports).setListener(new ReportWindow.Listener() {
            @Override
            public void report(ReportWindow window, List<String> chooseId) {
                mPresenter.reportComment(chooseId, commentBean.getId() + "");
                window.dismiss();
            }
        }).show();
    }

    @Override
    public void sendComment() {
        // getCmtInputWindow creates the window when needed, so the draft is read from that window.
        if (getCmtInputWindow() != null) {
            sendComment(cmtInputWindow.getInputContent().toString(), cmtInputWindow.getVoiceInfo(), cmtInputWindow.getImageInfos(), cmtInputWindow.getVideoInfos());
        }
    }


    @Override
    public void cmtInputWindowShow(CmtInputWindow window, int type) {
    }

    /**
     * Creates the window once; its dismiss listener copies the draft text and extra-content state
     * back into the tool view so the draft persists between openings.
     */
    @Override
    public CmtInputWindow getCmtInputWindow() {
        if (cmtInputWindow == null) {
            cmtInputWindow = new CmtInputWindow(mContext);
            cmtInputWindow.setListener(this);
            cmtInputWindow.setOnDismissListener(dialog -> {
                cmtToolView.setInputContent(cmtInputWindow.getInputContent(), cmtInputWindow.getMoreFlag(), cmtInputWindow.hasMoreData());
            });
        }
        return cmtInputWindow;
    }

    /**
     * Requires a logged-in user, then asks the presenter to check the content before anything is
     * uploaded.
     */
    @Override
    public void sendComment(String content, VoiceBean voice, ArrayList<LocalMedia> img, ArrayList<LocalMedia> videos) {
        if (!UserUtils.isLogin(this)) {
            return;
        }
        mPresenter.verifyLegal(content, voice, img, videos);
    }

    /**
     * When success is true, only the message is shown. Otherwise it closes the window and sends,
     * trying voice first, then images, then videos, then plain text, so a draft with both voice
     * and images takes only the voice path. The reply target is the window's comment id, or the
     * parent commentId when that is 0.
     */
    @Override
    public void verifyLegalResult(boolean success, String msg, String content, VoiceBean voice, ArrayList<LocalMedia> img, ArrayList<LocalMedia> videos) {
        if (success) {
            ToastUtils.showShortToastSafe(msg);
        } else {
            if (cmtInputWindow != null) {
                cmtInputWindow.dismiss();
            }
            // getCmtInputWindow is called even after dismissal because it creates the window if
            // needed and keeps the reply target.
            Debuger.printfLog(TAG, "评论ID=" + getCmtInputWindow().getCommentId());
            int replyId = getCmtInputWindow().getCommentId();
            if (replyId == 0) {
                replyId = commentId;
            }
            if (voice != null) {
                mPresenter.requestOOS(voice, content, articleId, replyId);

            } else if (img != null && img.size() != 0) {
                mPresenter.uploadImage(img, new ArrayList<>(), content, articleId, replyId);
            } else if (videos != null && videos.size() != 0) {
                mPresenter.uploadImage(videos, new ArrayList<>(), content, articleId, replyId);
            } else {
                showLoading();
                CommentModel commentModel = new CommentModel(1);
                commentModel.setContent(content);
                // Integer.decode throws NumberFormatException when articleId is not integer text.
                commentModel.setReferID(Integer.decode(articleId));
                commentModel.setReplyID(replyId);
                mPresenter.addComment(commentModel);
            }
        }
    }

    /**
     * Pauses voice playback started from this screen while it is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ListAudioManager.getInstance().onVoicePauseByContext(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes voice playback that was paused for this screen in onPause.
        ListAudioManager.getInstance().onVoiceResumeByContext(this);
    }

    @Override
    public void lockContentViewHeight() {

    }

    @Override
    public void unlockContentViewHeight() {

    }

    /**
     * Media view for the return transition; onActivityReenter sets it and updateHead's callback
     * uses and clears it.
     */
    private View sharedElement;

    /**
     * The returning activity reports the opened index, the index it exited on and the reply row,
     * with -1 for the header grid. The opened view loses its transition name and the exit view
     * gets it, so the animation lands on the item the user ended on, for example 2 after opening
     * 0. A view that is not laid out leaves sharedElement null and the default mapping is used.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && resultCode == RESULT_OK) {
            int initialPosition = data.getIntExtra("original", -1);
            int exitPosition = data.getIntExtra("position", -1);
            int rcPosition = data.getIntExtra("rcPosition", -1);

            if (rcPosition == -1) {
                View original = rc_media.getLayoutManager().findViewByPosition(initialPosition);
                if (original != null) {
                    original.setTransitionName(null);
                }
                sharedElement = rc_media.getLayoutManager().findViewByPosition(exitPosition);

                if (sharedElement != null) {
                    sharedElement.setTransitionName(getResources().getString(R.string.browser_transition));
                }
            } else {
                // Reply rows sit after the header, so the row index is offset by the header count
                // before looking up its own media grid.
                View rcView = rcChildComment.getLayoutManager().findViewByPosition(rcPosition + commentAdapter.getHeaderLayoutCount());
                if (rcView != null) {
                    RecyclerView rc_media = rcView.findViewById(R.id.rc_media);
                    if (rc_media != null) {
                        View original = rc_media.getLayoutManager().findViewByPosition(initialPosition);
                        if (original != null) {
                            original.setTransitionName(null);
                        }
                        sharedElement = rc_media.getLayoutManager().findViewByPosition(exitPosition);

                        if (sharedElement != null) {
                            sharedElement.setTransitionName(getResources().getString(R.string.browser_transition));
                        }
                    }
                }
            }
        }
    }

    /**
     * Avatar and name open the header author's home page, and the more button opens the menu with
     * position -1; both wait until the detail has loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_com_head:
            case R.id.tv_com_name:
                if (commentDetailBean != null && commentDetailBean.getUserInfo() != null) {
                    UserHomeActivity.start(this, commentDetailBean.getUserInfo().getId());
                }
                break;
            case R.id.iv_more:
                if (commentDetailBean != null) {
                    onCommentMore(v, commentDetailBean, -1);
                }
                break;
        }
    }
}
