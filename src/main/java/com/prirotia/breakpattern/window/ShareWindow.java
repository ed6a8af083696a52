/*
 * Shows a share window for one article, one user profile or one comment, with five buttons for QQ,
 * QZone, WeChat, WeChat Moments and Weibo, using the UMeng SHARE_MEDIA platforms. Each constructor
 * fixes shareType and the one bean to share. onCreate lays out the window and binds the buttons,
 * and every click goes to onViewClicked. That method builds the H5 url, title and text from
 * shareType, then passes them with the clicked platform to a base-class share method picked by the
 * content's media type. When the base class reports success, onShareSuccess reports the id with a
 * platform code, raises the bean's local share count and hands the bean to the optional Listener.
 */
package com.prirotia.breakpattern.window;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.UserUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareWindow extends BaseShareWindow {
    @BindView(R.id.tv_share_qzone)
    TextView tvShareQZone;
    @BindView(R.id.tv_share_qq)
    TextView tvShareQq;
    @BindView(R.id.tv_share_wx)
    TextView tvShareWx;
    @BindView(R.id.tv_share_wx_friends)
    TextView tvShareWxFriends;
    @BindView(R.id.tv_share_wb)
    TextView tvShareWb;

    /**
     * 0-文章,1-用户,2-评论
     */
    private int shareType;
    /**
     * Exactly one of the three beans is set, the one that matches shareType; the other two stay
     * null.
     */
    private ArticleBean articleBean;
    private UserBean userBean;
    private CommentBean commentBean;
    /**
     * Holds the article id as a string. It is built from the article bean's id for articles,
     * passed in for comments, and left null for user shares.
     */
    private String articleId;
    /**
     * Read only for comment shares, where it picks the title that names the commenter over the
     * generic title.
     */
    private boolean isGod;

    public ShareWindow(@NonNull Activity context, ArticleBean articleBean) {
        super(context);
        // The analytics event is sent only for article shares; the other two constructors send
        // none.
        MobclickAgent.onEvent(context, "ArticleInfo_ShareType");
        this.articleBean = articleBean;
        shareType = 0;
        articleId=articleBean.getId() + "";
    }

    public ShareWindow(@NonNull Activity context, UserBean userBean) {
        super(context);
        this.userBean = userBean;
        shareType = 1;
    }

    public ShareWindow(@NonNull Activity context, CommentBean commentBean, String articleId, boolean isGod) {
        super(context);
        this.commentBean = commentBean;
        shareType = 2;
        this.articleId = articleId;
        this.isGod = isGod;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_share_common);
        // Binding must come after setContentView, because the binder looks the five buttons up in
        // the window's views and fails on any it cannot find.
        ButterKnife.bind(this);
        Window window = getWindow();
        // The layout below is applied only when a window exists; otherwise the default size and
        // animation stay.
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_bottom_to_bottom_anim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            // The y offset is the full screen height from ConvertUtils, the width fills the screen
            // and the height wraps the buttons; onWindowAttributesChanged then applies these
            // params to the window.
            lp.y = ConvertUtils.getScreenHeight(getContext());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            onWindowAttributesChanged(lp);
        }
    }

    @OnClick({R.id.tv_share_qzone, R.id.tv_share_qq, R.id.tv_share_wx, R.id.tv_share_wx_friends, R.id.tv_share_wb})
    public void onViewClicked(View view) {
        String url, title, text;
        // Url, title and text are built once, before the platform is known. Example: article 42
        // shared by user 7 gives H5_PREFIX + "Article/42?userId=7". An article with an empty
        // describe falls back to a title built from its author's nick name.
        if (shareType == 0) {
            url = UrlConstant.H5_PREFIX + "Article/" + articleBean.getId() + "?userId=" + UserUtils.getUserId();
            title = TextUtils.isEmpty(articleBean.getDescribe()) ? ("我何时才能像@" + articleBean.getUser().getNickName() + "一样优秀") : articleBean.getDescribe();
            text = "年轻，就是要出格";
        } else if (shareType == 1) {
            url = UrlConstant.H5_PREFIX + "User/" + userBean.getId() + "?userId=" + UserUtils.getUserId();
            title = userBean.getNickName() + "的个人主页";
            text = "年轻，就是要出格\n粉丝:" + userBean.getFansNum();
        } else if (shareType == 2) {
            // A comment link opens its parent article, and cid selects the comment: article "42",
            // comment 5 and user 7 give H5_PREFIX + "Article/42?cid=5&userId=7".
            url = UrlConstant.H5_PREFIX + "Article/" + articleId + "?cid=" + commentBean.getId() + "&userId=" + UserUtils.getUserId();
            title = isGod ? ("@" + commentBean.getUserInfo().getNickName() + "的神评...") : "快来围观这条评论...";
            text = TextUtils.isEmpty(commentBean.getContent()) ? "年轻，就是要出格" : commentBean.getContent();
        } else {
            url = UrlConstant.H5_PREFIX;
            title = "";
            text = "年轻，就是要出格";
        }
        // The clicked view's id picks the platform. In each case shareType then picks the
        // base-class call, and user shares also pass the user's avatar.
        switch (view.getId()) {
            case R.id.tv_share_qq:
                if (shareType == 0) {
                    shareByArticleType(SHARE_MEDIA.QQ, url, title, text);
                } else if (shareType == 1) {
                    shareUserType(SHARE_MEDIA.QQ, url, title, text, userBean.getAvatar());
                } else if (shareType == 2) {
                    shareByCommentType(SHARE_MEDIA.QQ, url, title, text);
                }
                break;
            case R.id.tv_share_qzone:
                if (shareType == 0) {
                    shareByArticleType(SHARE_MEDIA.QZONE, url, title, text);
                } else if (shareType == 1) {
                    shareUserType(SHARE_MEDIA.QZONE, url, title, text, userBean.getAvatar());
                } else if (shareType == 2) {
                    shareByCommentType(SHARE_MEDIA.QZONE, url, title, text);
                }
                break;
            case R.id.tv_share_wb:
                if (shareType == 0) {
                    shareByArticleType(SHARE_MEDIA.SINA, url, title, text);
                } else if (shareType == 1) {
                    shareUserType(SHARE_MEDIA.SINA, url, title, text, userBean.getAvatar());
                } else if (shareType == 2) {
                    shareByCommentType(SHARE_MEDIA.SINA, url, title, text);
                }
                break;
            case R.id.tv_share_wx:
                if (shareType == 0) {
                    shareByArticleType(SHARE_MEDIA.WEIXIN, url, title, text);
                } else if (shareType == 1) {
                    shareUserType(SHARE_MEDIA.WEIXIN, url, title, text, userBean.getAvatar());
                } else if (shareType == 2) {
                    shareByCommentType(SHARE_MEDIA.WEIXIN, url, title, text);
                }
                break;
            case R.id.tv_share_wx_friends:
                if (shareType == 0) {
                    shareByArticleType(SHARE_MEDIA.WEIXIN_CIRCLE, url, title, text);
                } else if (shareType == 1) {
                    shareUserType(SHARE_MEDIA.WEIXIN_CIRCLE, url, title, text, userBean.getAvatar());
                } else if (shareType == 2) {
                    shareByCommentType(SHARE_MEDIA.WEIXIN_CIRCLE, url, title, text);
                }
                break;
        }
    }

    /**
     * The article type picks the media form: 0 is text, 1 is an image from the first attachment's
     * image url, 2 is a video from its full url, 3 is voice, and any other value is text. Types 1
     * and 2 expect at least one attachment.
     */
    public void shareByArticleType(SHARE_MEDIA platform, String url, String title, String text) {
        switch (articleBean.getType()) {
            case 0:
                shareTextType(platform, url,  title, text);
                break;
            case 1:
                shareImageType(platform, url, title,text, articleBean.getAttachments().get(0).getImageUrl());
                break;
            case 2:
                shareVideoType(platform,url, title, text, articleBean.getAttachments().get(0).getFullUrl());
                break;
            case 3:
                shareVoiceType(platform, url,title, text);
                break;
            default:
                shareTextType(platform,url, title, text);
                break;
        }
    }

    public void shareByCommentType(SHARE_MEDIA platform, String url, String title, String text) {
        // A comment with null or empty attachments is shared as text. Otherwise the first
        // attachment's own type picks the form, using the same codes as articles.
        if (commentBean.getAttachments() == null || commentBean.getAttachments().size() == 0) {
            shareTextType(platform,url,title,text);
        } else {
            switch (commentBean.getAttachments().get(0).getType()) {
                case 0:
                    shareTextType(platform,url,  title, text);
                    break;
                case 1:
                    shareImageType(platform,url,  title,text, commentBean.getAttachments().get(0).getImageUrl());
                    break;
                case 2:
                    shareVideoType(platform, url, title, text, commentBean.getAttachments().get(0).getFullUrl());
                    break;
                case 3:
                    shareVoiceType(platform, url,title, text);
                    break;
                default:
                    shareTextType(platform,  url, title, text);
                    break;
            }
        }
    }

    @Override
    protected void onShareSuccess(SHARE_MEDIA share_media) {
        super.onShareSuccess(share_media);
        // The platform code for reporting is "QQ" for QQ and QZone and "WX" for WeChat and
        // Moments; every other platform falls through to "WB".
        String platformType = null;
        if (SHARE_MEDIA.QQ.equals(share_media) || SHARE_MEDIA.QZONE.equals(share_media)) {
            platformType = "QQ";
        } else if (SHARE_MEDIA.WEIXIN.equals(share_media) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)) {
            platformType = "WX";
        } else {
            platformType = "WB";
        }
        // User shares match neither branch, so they are not reported and the listener is not
        // called. The count is raised only on the local bean, and the listener receives that same
        // bean with the new count.
        if (shareType == 0 && articleBean != null) {
            shareArticleSuccess(articleBean.getId() + "", platformType);
            articleBean.setShareNum(articleBean.getShareNum() + 1);
            if (listener != null) {
                listener.onShareSuccess(articleBean);
            }
        } else if (shareType == 2 && commentBean != null) {
            shareCommentSuccess(commentBean.getId() + "", platformType);
            commentBean.setShareNum(commentBean.getShareNum() + 1);
            if (listener != null) {
                listener.onShareSuccess(commentBean);
            }
        }
    }


    /**
     * Optional. While it is null, a success is reported but not passed on.
     */
    private Listener listener;

    public Listener getListener() {
        return listener;
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    public ShareWindow setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * T is the type of the bean passed on success; this class passes an ArticleBean or a
     * CommentBean.
     */
    public interface Listener<T> {
        void onShareSuccess(T dataBean);
    }
}
