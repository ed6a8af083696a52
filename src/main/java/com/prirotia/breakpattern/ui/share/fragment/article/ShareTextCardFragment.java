/*
 * Renders a text-only share card for an article or a comment, with the same arguments and type
 * ranges as the image card but no picture or thumbnail grid. initVariables unpacks the arguments,
 * and initView fills the text, the author and the QR code from whichever source matches the type.
 * getCard and getSavePath then turn the laid-out card into a bitmap and a file path.
 */
package com.prirotia.breakpattern.ui.share.fragment.article;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.ui.share.fragment.BaseShareCardFragment;
import com.prirotia.breakpattern.utils.QrUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.UserUtils;

public class ShareTextCardFragment extends BaseShareCardFragment {

    @BindView(R.id.tv_share_bk_text)
    ImageView tvShareBkText;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.bk_head)
    BkHeadView bkHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.card_share)
    RelativeLayout cardShare;

    ArticleBean articleBean;
    CommentBean commentBean;
    /**
     * Below 10 means article and 10 to 19 comment; initView and getSavePath both use this range
     * check.
     */
    int type;
    /**
     * Overwritten by the argument value; it is null after the article factory, which never reads
     * it.
     */
    String articleId = "";

    public static ShareTextCardFragment newInstance(int type, ArticleBean articleBean) {
        Bundle args = new Bundle();
        args.putParcelable("articleBean", articleBean);
        args.putInt("type", type);
        ShareTextCardFragment fragment = new ShareTextCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The parent article id is stored alongside the comment so the QR link can open the article
     * page at that comment.
     */
    public static ShareTextCardFragment newInstance(int type, CommentBean comment, String articleId) {
        Bundle args = new Bundle();
        args.putParcelable("commentBean", comment);
        args.putInt("type", type);
        args.putString("articleId", articleId);
        ShareTextCardFragment fragment = new ShareTextCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            articleBean = bundle.getParcelable("articleBean");
            commentBean = bundle.getParcelable("commentBean");
            articleId = bundle.getString("articleId");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_text_card;
    }

    @Override
    protected void initView() {
        if (type < 10 && articleBean != null) {
            initTextInfo(articleBean.getShareTitle());
            initUser(articleBean.getUser());
            initQr(getArticleUrl());
        } else if (type >= 10 && type < 20) {
            if (commentBean != null) {
                initTextInfo(commentBean.getContent());
                initUser(commentBean.getUserInfo());
                initQr(getCommentUrl());
            }
        }
    }

    private void initTextInfo(CharSequence describe) {
        // Empty or null text hides the view.
        if (!TextUtils.isEmpty(describe)) {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText(describe);
        } else {
            tvInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Expects a non-null user with a gender; each value goes straight to the head view or the name
     * label.
     */
    private void initUser(UserBean user) {
        bkHead.setHeadUrl(user.getAvatar());
        bkHead.setBorderColor(user.getGender().getSexColor());
        bkHead.setTitle(user.getTitle());
        bkHead.setDecorationUrl(user.getAvatarDecoration());
        tvUserName.setText(user.getNickName());
    }

    private void initQr(String url) {
        // Deferred until after layout so the measured width is known. A width of 0 uses a 54 dp
        // size; otherwise the code is 2 px smaller than the view, so a 200 px wide view gives a
        // 198 px square code.
        ivQrCode.post(new Runnable() {
            @Override
            public void run() {
                int width = ivQrCode.getWidth();
                if (width == 0) {
                    width = ConvertUtils.dip2px(54);
                } else {
                    width = width - 2;
                }
                ivQrCode.setImageBitmap(QrUtils.createQRImage(url, width, width, null));
            }
        });
    }

    private String getArticleUrl() {
        return UrlConstant.H5_PREFIX + "Article/" + articleBean.getId() + "?userId=" + UserUtils.getUserId();
    }

    private String getCommentUrl() {
        // Example: articleId "42", comment 9 and user 7 give H5_PREFIX +
        // "Article/42?cid=9&userId=7".
        return UrlConstant.H5_PREFIX + "Article/" + articleId + "?cid=" + commentBean.getId() + "&userId=" + UserUtils.getUserId();
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected void initListener() {

    }

    @Override
    public Bitmap getCard() {
        // Enables caching so the layout can be rendered into a bitmap; the bitmap is created
        // before the cache is turned off again.
        cardShare.setDrawingCacheEnabled(true);
        cardShare.buildDrawingCache();
        // 获得可绘图像
        Bitmap bitmap = Bitmap.createBitmap(cardShare.getDrawingCache());
        // 停止cache
        cardShare.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    public String getSavePath(@NonNull Context context) {
        String cardSavePath = FileUtils.getBkCardSavePath(context);
        if (type < 10) {
            // The name repeats for each source id, so a later save targets the same path; types of
            // 20 and above fall through to a timestamp name.
            return cardSavePath + "出格帖子卡片" + articleBean.getId() + ".jpg";
        } else if (type < 20) {
            return cardSavePath + "出格评论卡片" + commentBean.getId() + ".jpg";
        } else {
            return cardSavePath + System.currentTimeMillis() + ".jpg";
        }
    }

}
