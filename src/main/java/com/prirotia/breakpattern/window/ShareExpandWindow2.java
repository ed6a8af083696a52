/*
 * Pop-up share panel that shows a grid of ExpandModel actions for an article, a comment or a user
 * profile. Each constructor fills expandModelList and encodes the subject in shareType: 0–3 for an
 * article by its type, 10–13 for a comment by its first attachment's type, 21 for a user. onCreate
 * binds the views and sends a tapped grid item to onClickByModelType. That method shares to a
 * platform, opens a share card, copies a link or calls the ShareExpandListener, then dismisses the
 * panel. Sharing, link building and success handling all branch on the shareType ranges below 10,
 * 20 and 30.
 */
package com.prirotia.breakpattern.window;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.home.ArticlesEntity;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.model.share.ExpandModel;
import com.prirotia.breakpattern.ui.share.activity.ShareCardActivity;
import com.prirotia.breakpattern.window.adapter.ExpandShareAdapter;
import com.prirotia.breakpattern.window.listener.ShareExpandListener;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.utils.UserUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShareExpandWindow2 extends BaseShareWindow {

    @BindView(R.id.rc_share)
    RecyclerView rcShare;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * Items shown in the grid; every constructor clears it before filling it. Click positions
     * index straight into it, so it must keep the same order after onCreate hands it to the
     * adapter.
     */
    List<ExpandModel> expandModelList = new ArrayList<>();
    private Context context;
    private ArticleBean articleBean;
    private CommentBean commentBean;
    private boolean isGod;
    /**
     * Column count for the grid, read once in onCreate, so a subclass must set it in its
     * constructor.
     */
    int spanCount = 4;

    /**
     * Subject code: 0–3 article (its type), 10–13 comment (type of its first attachment), 21 user.
     * Other methods branch on < 10, < 20 and < 30, and a value of 30 or more matches none of those
     * branches.
     */
    int shareType = 0;

    private ShareExpandListener listener;
    private UserInfoBean userBean;

    /**
     * Leaves context and the bean fields null and logs no analytics event; the caller must fill
     * expandModelList and set shareType itself, as a subclass does.
     */
    protected ShareExpandWindow2(@NonNull Activity context) {
        super(context);
    }

    /**
     * Article share with the common item set, chosen from the author's id. shareType copies the
     * article type when it is 0–3 and falls back to 0 otherwise, e.g. type 7 gives 0.
     */
    public ShareExpandWindow2(@NonNull Activity context, ArticleBean articleBean) {
        super(context);
        this.context = context;
        MobclickAgent.onEvent(context, "ArticleInfo_ShareType");
        this.articleBean = articleBean;
        expandModelList.clear();
        expandModelList.addAll(ExpandModel.getCommonModes(articleBean.getUser().getId()));
        if (articleBean != null) {
            //0-文字，1-图片，2-视频，3-音频
            switch (articleBean.getType()) {
                case 0:
                    shareType = 0;
                    break;
                case 1:
                    shareType = 1;
                    break;
                case 2:
                    shareType = 2;
                    break;
                case 3:
                    shareType = 3;
                    break;
                default:
                    shareType = 0;
                    break;
            }
        }
    }

    /**
     * Same as the article constructor, but the caller supplies the items; a null articleBean
     * leaves shareType at 0.
     */
    public ShareExpandWindow2(@NonNull Activity context, ArticleBean articleBean, List<ExpandModel> mList) {
        super(context);
        this.context = context;
        MobclickAgent.onEvent(context, "ArticleInfo_ShareType");
        this.articleBean = articleBean;
        expandModelList.clear();
        expandModelList.addAll(mList);
        if (articleBean != null) {
            //0-文字，1-图片，2-视频，3-音频
            switch (articleBean.getType()) {
                case 0:
                    shareType = 0;
                    break;
                case 1:
                    shareType = 1;
                    break;
                case 2:
                    shareType = 2;
                    break;
                case 3:
                    shareType = 3;
                    break;
                default:
                    shareType = 0;
                    break;
            }
        }
    }

    /**
     * Comment share: shareType is 10 plus the type of the first attachment, e.g. an image
     * attachment (type 1) gives 11. No attachments or an unknown type gives 10. isOwner only picks
     * the item set, and isGod only changes the share title later.
     */
    public ShareExpandWindow2(@NonNull Activity context, CommentBean commentBean, ArticleBean articleBean, boolean isOwner, boolean isGod) {
        super(context);
        this.context = context;
        MobclickAgent.onEvent(context, "ArticleInfo_ShareType");
        this.commentBean = commentBean;
        this.articleBean = articleBean;
        this.isGod = isGod;
        expandModelList.clear();
        expandModelList.addAll(ExpandModel.getCommonModes(isOwner));
        if (commentBean != null) {
            //0-文字，1-图片，2-视频，3-音频
            if (commentBean.getAttachments() != null && commentBean.getAttachments().size() != 0) {
                switch (commentBean.getAttachments().get(0).getType()) {
                    case 0:
                        shareType = 10;
                        break;
                    case 1:
                        shareType = 11;
                        break;
                    case 2:
                        shareType = 12;
                        break;
                    case 3:
                        shareType = 13;
                        break;
                    default:
                        shareType = 10;
                        break;
                }
            } else {
                shareType = 10;
            }
        }
    }

    /**
     * Feed-item share: copies the fields the share paths read (type, id, describe, user,
     * attachments, share count, topics) into a new ArticleBean. It then sets shareType as the
     * article constructor does; articlesEntity must be non-null.
     */
    public ShareExpandWindow2(@NonNull Activity context, ArticlesEntity articlesEntity, List<ExpandModel> expandModelList) {
        super(context);
        this.context = context;
        MobclickAgent.onEvent(context, "ArticleInfo_ShareType");
        articleBean = new ArticleBean();
        articleBean.setType(articlesEntity.getType());
        articleBean.setId(articlesEntity.getArticleId());
        articleBean.setDescribe(articlesEntity.getDescribe());
        articleBean.setUser(articlesEntity.getUser());
        articleBean.setAttachments(articlesEntity.getArticleAttachment());
        articleBean.setShareNum(articlesEntity.getShareNum());
        articleBean.setTopics(articlesEntity.getTopics());
        this.expandModelList.clear();
        this.expandModelList.addAll(expandModelList);
        if (articleBean != null) {
            //0-文字，1-图片，2-视频，3-音频
            switch (articleBean.getType()) {
                case 0:
                    shareType = 0;
                    break;
                case 1:
                    shareType = 1;
                    break;
                case 2:
                    shareType = 2;
                    break;
                case 3:
                    shareType = 3;
                    break;
                default:
                    shareType = 0;
                    break;
            }
        }
    }


    /**
     * Profile share: shareType becomes 21 only for a non-null user, otherwise it stays 0. Unlike
     * the other public constructors, it logs no analytics event.
     */
    public ShareExpandWindow2(@NonNull Activity context, UserInfoBean userBean, List<ExpandModel> expandModelList) {
        super(context);
        this.context = context;
        this.userBean = userBean;
        this.expandModelList.clear();
        this.expandModelList.addAll(expandModelList);
        if (userBean != null) {
            shareType = 21;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_share_expand2);
        ButterKnife.bind(this);
        // The column count comes from spanCount as left by the constructor.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        rcShare.setLayoutManager(gridLayoutManager);

        ExpandShareAdapter shareAdapter = new ExpandShareAdapter(expandModelList);
        // The adapter position indexes expandModelList directly, so the adapter and this handler
        // must share the same list.
        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExpandModel expandModel = expandModelList.get(position);
                onClickByModelType(expandModel);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rcShare.setAdapter(shareAdapter);

        // Gives the window full width, content height and the bottom animation style; y is set to
        // the screen height and applied through onWindowAttributesChanged.
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_bottom_to_bottom_anim);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = ConvertUtils.getScreenHeight(getContext());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            onWindowAttributesChanged(params);
        }
    }

    /**
     * Maps an item's expandId to an action: 2–6 share to a platform, 1 opens a card, and 7 copies
     * the link. 8–10 go to the listener as report, delete and block. The panel is dismissed after
     * every id, including unknown ones.
     */
    private void onClickByModelType(ExpandModel expandModel) {
        switch (expandModel.expandId) {
            case 4:
                onShareByType(SHARE_MEDIA.WEIXIN);
                break;
            case 5:
                onShareByType(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 2:
                onShareByType(SHARE_MEDIA.QQ);
                break;
            case 3:
                onShareByType(SHARE_MEDIA.QZONE);
                break;
            case 6:
                onShareByType(SHARE_MEDIA.SINA);
                break;
            case 1:
                //分享卡片
                onCardByType();
                break;
            case 7:
                // The clip gets getCopyUrl(), which is empty when shareType is 30 or more; the
                // toast shows only if the clipboard service exists.
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setPrimaryClip(ClipData.newPlainText(null, getCopyUrl()));
                    ToastUtils.showShortToastSafe("复制成功");
                }
                break;
            case 8:
                //举报
                if (listener != null) {
                    listener.onReport(this);
                }
                break;
            case 9:
                //删除
                if (listener != null) {
                    // Delete passes the article for 0–9 and the comment for 10–19; for a user
                    // share (21) no delete call is made.
                    if (shareType < 10) {
                        listener.onDelete(this, articleBean);
                    } else if (shareType < 20) {
                        listener.onDelete(this, commentBean);
                    }
                }
                break;
            case 10:
                //屏蔽
                if (listener != null) {
                    // Block sends articleBean for any shareType below 20, comment shares included,
                    // and userBean otherwise.
                    listener.onBlock(this, shareType < 20 ? articleBean : userBean);
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * Starts ShareCardActivity with the bean or beans that match the shareType range; a value of
     * 30 or more starts nothing.
     */
    private void onCardByType() {
        if (shareType < 10) {
            ShareCardActivity.start(context, shareType, articleBean);
        } else if (shareType < 20) {
            ShareCardActivity.start(context, shareType, commentBean, articleBean);
        } else if (shareType < 30) {
            ShareCardActivity.start(context, shareType, userBean);
        }

        //卡片分享随机记为某个平台的分享成功
        Random random = new Random();
        // nextInt(3) gives 0, 1 or 2, and each value maps to one platform, so onShareSuccess
        // updates the count and the listener as it does after a platform share.
        int nextInt = random.nextInt(3);
        if (nextInt == 0) {
            onShareSuccess(SHARE_MEDIA.QQ);
        } else if (nextInt == 1) {
            onShareSuccess(SHARE_MEDIA.WEIXIN);
        } else {
            onShareSuccess(SHARE_MEDIA.SINA);
        }
    }

    /**
     * 分享
     */
    protected void onShareByType(SHARE_MEDIA platform) {
        // Builds the link once and passes it to the branch for the shareType range. The article
        // title falls back to a sentence with the author's nickname when getShareTitle is empty.
        // The comment title depends on isGod, and its text falls back to the slogan when empty.
        // The user description appends the fan count after a newline. A value of 30 or more shares
        // nothing.
        String copyUrl = getCopyUrl();
        if (shareType < 10) {
            shareByArticleType(platform, copyUrl, TextUtils.isEmpty(articleBean.getShareTitle()) ? "我何时才能像@" + articleBean.getUser().getNickName() + "一样优秀" : articleBean.getShareTitle(), "年轻，就是要出格");
        } else if (shareType < 20) {
            shareByCommentType(platform, copyUrl, isGod ? "@" + commentBean.getUserInfo().getNickName() + "的神评..." : "快来围观这条评论...", TextUtils.isEmpty(commentBean.getContent()) ? "年轻，就是要出格" : commentBean.getContent());
        } else if (shareType < 30) {
            shareUserType(platform, copyUrl, userBean.getNickName() + "的个人主页", "年轻，就是要出格\n粉丝:" + userBean.getFansNum(), userBean.getAvatar());
        }
    }

    /**
     * Chooses the media kind from the article type; image (1) and video (2) read the first
     * attachment, so those types need at least one attachment. Unknown types are shared as text.
     */
    private void shareByArticleType(SHARE_MEDIA platform, String copyUrl, String title, String describe) {
        //0-文字，1-图片，2-视频，3-音频
        switch (articleBean.getType()) {
            case 0:
                shareTextType(platform, copyUrl, title, describe);
                break;
            case 1:
                shareImageType(platform, copyUrl, title, describe, articleBean.getAttachments().get(0).getImageUrl());
                break;
            case 2:
                shareVideoType(platform, copyUrl, title, describe, articleBean.getAttachments().get(0).getFullUrl());
                break;
            case 3:
                shareVoiceType(platform, copyUrl, title, describe);
                break;
            default:
                shareTextType(platform, copyUrl, title, describe);
                break;
        }
    }

    /**
     * 评论分享
     */
    private void shareByCommentType(SHARE_MEDIA platform, String copyUrl, String title, String describe) {
        //0-文字，1-图片，2-视频，3-音频
        if (commentBean.getAttachments() != null && commentBean.getAttachments().size() != 0) {
            // Same mapping as for articles, but keyed on the first attachment's type; a comment
            // without attachments is shared as text.
            switch (commentBean.getAttachments().get(0).getType()) {
                case 0:
                    shareTextType(platform, copyUrl, title, describe);
                    break;
                case 1:
                    shareImageType(platform, copyUrl, title, describe, commentBean.getAttachments().get(0).getImageUrl());
                    break;
                case 2:
                    shareVideoType(platform, copyUrl, title, describe, commentBean.getAttachments().get(0).getFullUrl());
                    break;
                case 3:
                    shareVoiceType(platform, copyUrl, title, describe);
                    break;
                default:
                    shareTextType(platform, copyUrl, title, describe);
                    break;
            }
        } else {
            shareTextType(platform, copyUrl, title, describe);//文字分享
        }
    }

    /**
     * 获取复制的链接
     */
    public String getCopyUrl() {
        String url = "";
        if (shareType < 10) {
            String source = "aschugeapp://article/id=" + articleBean.getId() + "&type=" + articleBean.getType();
            url = UrlConstant.H5_PREFIX + "Article/" + articleBean.getId() + "?userId=" + UserUtils.getUserId() + "&code=" + getBase64Code(source);
        } else if (shareType < 20) {
            String source = "aschugeapp://article/id=" + articleBean.getId() + "&cid=" + commentBean.getId() + "&type=" + articleBean.getType();
            url = UrlConstant.H5_PREFIX + "Article/" + articleBean.getId() + "?cid=" + commentBean.getId() + "&userId=" + UserUtils.getUserId() + "&code=" + getBase64Code(source);
        } else if (shareType < 30) {
            String source = "aschugeapp://user/id=" + userBean.getId();
            url = UrlConstant.H5_PREFIX + "User/" + userBean.getId() + "?userId=" + UserUtils.getUserId() + "&code=" + getBase64Code(source);
        }
        return url;
    }

    /**
     * After the base handling, maps the platform to a short name: QQ for QQ and QZONE, WX for both
     * WEIXIN values, and WB for anything else such as SINA. It then reports that name for the
     * article or comment, adds one to that bean's local share count and passes the bean to the
     * listener. User and H5 shares (21, 50) reach neither branch.
     */
    @Override
    protected void onShareSuccess(SHARE_MEDIA platform) {
        super.onShareSuccess(platform);
        //将传过去的数字改变
        String platformName = "WB";
        if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
            platformName = "QQ";
        } else if (SHARE_MEDIA.WEIXIN.equals(platform) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
            platformName = "WX";
        }
        if (shareType < 10 && articleBean != null) {
            shareArticleSuccess(articleBean.getId() + "", platformName);
            articleBean.setShareNum(articleBean.getShareNum() + 1);
            if (listener != null) {
                listener.onShareSuccess(articleBean);
            }
        } else if (shareType < 20 && commentBean != null) {
            shareCommentSuccess(commentBean.getId() + "", platformName);
            commentBean.setShareNum(commentBean.getShareNum() + 1);
            if (listener != null) {
                listener.onShareSuccess(commentBean);
            }
        }
    }


    public ShareExpandListener getListener() {
        return listener;
    }

    /**
     * Returns this so the call can be chained after the constructor, e.g. new
     * ShareExpandWindow2(...).setListener(l).
     */
    public ShareExpandWindow2 setListener(ShareExpandListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * base64 编码
     */
    public String getBase64Code(String info) {
        // Uses the platform default charset. The output has no line breaks, and '+', '/' and '='
        // are percent-encoded so it can be appended to the URL query.
        return Uri.encode(Base64.encodeToString(info.getBytes(), Base64.NO_WRAP));
    }
}
