/*
 * Builds a shareable card for one comment: the comment text and author, its attachments shown
 * through a child fragment, a summary of the article it belongs to, and a QR code of a link to
 * that comment. newInstance packs the article and comment into the arguments, and initVariables
 * reads them back. initView then fills each part in turn from those fields. getCard renders the
 * filled card to a bitmap, and getSavePath names its file by comment id.
 */
package com.prirotia.breakpattern.ui.share.fragment.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.ui.share.fragment.BaseShareCardFragment;
import com.prirotia.breakpattern.utils.QrUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.UserUtils;
import com.prirotia.module_lib.weight.ratio.RatioImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享评论卡片
 */
public class ShareCommentFragment extends BaseShareCardFragment {

    @BindView(R.id.tv_share_bk_text)
    ImageView tvShareBkText;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.bk_head)
    BkHeadView bkHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.fl_media)
    FrameLayout flMedia;
    @BindView(R.id.l_article)
    RelativeLayout lArticle;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.card_share)
    RelativeLayout cardShare;
    @BindView(R.id.iv_article_cover)
    RatioImageView ivArticleCover;
    @BindView(R.id.tv_article_user_name)
    TextView tvArticleUserName;
    @BindView(R.id.iv_media_flg)
    ImageView ivMediaFlg;
    @BindView(R.id.v_mask)
    View vMask;
    @BindView(R.id.tv_article_text)
    TextView tvArticleText;

    public static ShareCommentFragment newInstance(ArticleBean articleBean, CommentBean commentBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("articleBean", articleBean);
        bundle.putParcelable("commentBean", commentBean);
        ShareCommentFragment fragment = new ShareCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both are filled only from the arguments; they stay null when no arguments were set.
     */
    ArticleBean articleBean;
    CommentBean commentBean;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            articleBean = bundle.getParcelable("articleBean");
            commentBean = bundle.getParcelable("commentBean");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_card_comment;
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // commentBean and its user are used without null checks, so the fragment needs a comment
        // in its arguments.
        initTextInfo(commentBean.getContent());
        initUser(commentBean.getUserInfo());
        initCommentMedia(commentBean.getAttachments());
        initArticle();
        initQr(getCommentUrl());
    }


    @Override
    protected void initListener() {
    }

    /**
     * Only passes the result on to the base class.
     */
    @Override
    public void onShareSuccess(SHARE_MEDIA target) {
        super.onShareSuccess(target);

    }

    /**
     * 文本信息
     */
    private void initTextInfo(CharSequence content) {
        if (!TextUtils.isEmpty(content)) {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText(content);
        } else {
            tvInfo.setVisibility(View.GONE);
        }
    }

    private void initUser(UserBean userInfoBean) {
        bkHead.setHeadUrl(userInfoBean.getAvatar());
        bkHead.setBorderColor(userInfoBean.getGender().getSexColor());
        bkHead.setTitle(userInfoBean.getTitle());
        bkHead.setDecorationUrl(userInfoBean.getAvatarDecoration());
        tvUserName.setText(userInfoBean.getNickName());
    }

    /**
     * Chooses how to show attachments: one attachment of type 3 gets the voice view, and one of
     * type 1 or 2 gets the image grid. Two or more always go to the image grid, whatever their
     * types. A single attachment of any other type leaves fragment null, and the media area is
     * hidden.
     */
    private void initCommentMedia(List<AttachmentsBean> attachmentsBeans) {
        if (attachmentsBeans == null || attachmentsBeans.size() == 0) {
            flMedia.setVisibility(View.GONE);
            return;
        }
        flMedia.setVisibility(View.VISIBLE);
        BkBaseFragment fragment = null;
        if (attachmentsBeans.size() == 1) {
            AttachmentsBean attachmentsBean = attachmentsBeans.get(0);
            if (attachmentsBean.getType() == 3) {
                fragment = FragmentVoiceMedia.newInstance(attachmentsBean);
            } else if (attachmentsBean.getType() == 1 || attachmentsBean.getType() == 2) {
                // Copied into an ArrayList because the image fragment stores the list with
                // putParcelableArrayList.
                fragment = FragmentImageMedia.newInstance(new ArrayList<>(attachmentsBeans));
            }
        } else {
            fragment = FragmentImageMedia.newInstance(new ArrayList<>(attachmentsBeans));
        }

        if (fragment != null) {
            // replace swaps out any fragment already in fl_media, so rerunning this does not stack
            // media views.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_media, fragment)
                    .commit();
        } else flMedia.setVisibility(View.GONE);
    }

    /**
     * Fills the article summary box, which is hidden only when the article has neither covers nor
     * a user. Otherwise the first cover, if any, is loaded centre-cropped. Types 2 and 3 show a
     * mask with a video or voice badge, and every other type hides both. With no article at all,
     * the box keeps its layout state.
     */
    private void initArticle() {
        if (articleBean != null) {
            if ((articleBean.getCovers() == null || articleBean.getCovers().size() == 0) && articleBean.getUserOrNull() == null) {
                lArticle.setVisibility(View.GONE);
                return;
            }
            if (articleBean.getCovers() != null && articleBean.getCovers().size() != 0) {
                GlideApp.with(this)
                        .asBitmap()
                        .load(articleBean.getCovers().get(0).getFullUrl())
                        .centerCrop()
                        .into(ivArticleCover);
            }

            if (articleBean.getType() == 2) {
                // 视频贴
                vMask.setVisibility(View.VISIBLE);
                ivMediaFlg.setVisibility(View.VISIBLE);
                ivMediaFlg.setImageResource(R.mipmap.icon_share_comment_video_article);
            } else if (articleBean.getType() == 3) {
                // 语音贴
                vMask.setVisibility(View.VISIBLE);
                ivMediaFlg.setVisibility(View.VISIBLE);
                ivMediaFlg.setImageResource(R.mipmap.icon_share_comment_voice_article);
            } else {
                // 其他，都按文本处理
                vMask.setVisibility(View.GONE);
                ivMediaFlg.setVisibility(View.GONE);
            }
            tvArticleText.setText(articleBean.getDescribe());
            tvArticleUserName.setText(articleBean.getUser().getNickName());
        }
    }

    private void initQr(final String url) {
        ivQrCode.post(new Runnable() {
            @Override
            public void run() {
                // Same sizing as the other cards: measured width minus 2 px after layout, or 54 dp
                // when the width is still 0.
                int qrCodeSize = ivQrCode.getWidth();
                if (qrCodeSize == 0) {
                    qrCodeSize = ConvertUtils.dip2px(54);
                } else {
                    qrCodeSize = qrCodeSize - 2;
                }
                ivQrCode.setImageBitmap(QrUtils.createQRImage(url, qrCodeSize, qrCodeSize, null));
            }
        });
    }

    private String getCommentUrl() {
        String articleShareH5Prefix = UrlConstant.H5_PREFIX + "Article/";
        // E.g. article 42 and comment 7 give H5_PREFIX + "Article/42?cid=7&userId=" followed by
        // the current user id; articleBean must be non-null here.
        return articleShareH5Prefix + articleBean.getId() + "?cid=" + commentBean.getId() + "&userId=" + UserUtils.getUserId();
    }

    @Override
    public Bitmap getCard() {
        // The drawing cache is on only while the bitmap is taken from cardShare.
        cardShare.setDrawingCacheEnabled(true);
        cardShare.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cardShare.getDrawingCache());
        cardShare.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    public String getSavePath(@NonNull Context context) {
        String dir = FileUtils.getBkCardSavePath(context);
        // One fixed file name per comment id, so saving the same comment again targets the same
        // path.
        return dir + "出格评论卡片" + commentBean.getId() + ".jpg";
    }


}
