/*
 * Renders a shareable card for an article or a comment that carries images, then hands it out as a
 * bitmap with a file path to save it under. The factory methods put the source object and a
 * numeric type into the arguments, and initVariables reads them back. initView takes the article
 * path for types below 10 and the comment path for 10 to 19. Both paths load the first attachment
 * as the large picture, list further attachments in a grid, show the text and author, and draw a
 * QR code for a web link. getCard snapshots the card view after layout, and getSavePath names the
 * file from the same type ranges.
 */
package com.prirotia.breakpattern.ui.share.fragment.article;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.ui.share.adapter.MoreImageAdapter;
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

import java.util.ArrayList;
import java.util.List;

public class ShareImageCardFragment extends BaseShareCardFragment {

    @BindView(R.id.tv_share_bk_text)
    ImageView tvShareBkText;
    @BindView(R.id.iv_image_img)
    RatioImageView ivImageImg;
    @BindView(R.id.rc_more)
    RecyclerView rcMore;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.bk_head)
    BkHeadView bkHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.card_share)
    View cardShare;

    /**
     * Only one of the two beans is set by a factory; the other stays null after initVariables.
     */
    ArticleBean articleBean;
    CommentBean commentBean;
    /**
     * Below 10 selects the article and 10 to 19 the comment; anything higher selects neither, both
     * in initView and in getSavePath.
     */
    int type;
    /**
     * Replaced by the argument value in initVariables; Bundle.getString gives null after the
     * article factory, and only the comment URL reads this field.
     */
    String articleId = "";

    /**
     * Article variant: stores no comment or article id, so commentBean and articleId come back
     * null.
     */
    public static ShareImageCardFragment newInstance(int type, ArticleBean articleBean) {
        Bundle args = new Bundle();
        args.putParcelable("articleBean", articleBean);
        args.putInt("type", type);
        ShareImageCardFragment fragment = new ShareImageCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Comment variant: articleId is stored separately because the comment URL needs the parent
     * article id next to the comment id.
     */
    public static ShareImageCardFragment newInstance(int type, CommentBean comment, String articleId) {
        Bundle args = new Bundle();
        args.putParcelable("commentBean", comment);
        args.putInt("type", type);
        args.putString("articleId", articleId);
        ShareImageCardFragment fragment = new ShareImageCardFragment();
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
        return R.layout.fragment_share_image_card;
    }

    @Override
    protected void initView() {
        // Negative types also take the article path; a matching type with a null bean leaves the
        // card unfilled.
        if (type < 10 && articleBean != null) {
            if (articleBean.getAttachments() != null && articleBean.getAttachments().size() != 0) {
                ArrayList<AttachmentsBean> imageList = articleBean.getAttachments();
                // The first attachment fills the main picture, center-cropped to the ratio view.
                GlideApp.with(this)
                        .asBitmap()
                        .load(imageList.get(0).getImageUrl())
                        .centerCrop()
                        .into(ivImageImg);

                // With a single attachment the grid is hidden, so no empty row takes up space.
                if (imageList.size() > 1) {
                    rcMore.setVisibility(View.VISIBLE);
                    initRcView(imageList);
                } else {
                    rcMore.setVisibility(View.GONE);
                }
            }
            initTextInfo(articleBean.getShareTitle());
            initUser(articleBean.getUser());
            initQr(getArticleUrl());
        } else if (type >= 10 && type < 20 && commentBean != null) {
            initByComment();
        }
    }

    /**
     * Same steps as the article path, but it reads content and user info from the comment and
     * links to the comment URL.
     */
    private void initByComment() {
        if (commentBean.getAttachments() != null && commentBean.getAttachments().size() != 0) {
            List<AttachmentsBean> imageList = commentBean.getAttachments();
            GlideApp.with(this)
                    .asBitmap()
                    .load(imageList.get(0).getImageUrl())
                    .centerCrop()
                    .into(ivImageImg);

            if (imageList.size() > 1) {
                rcMore.setVisibility(View.VISIBLE);
                initRcView(imageList);
            } else {
                rcMore.setVisibility(View.GONE);
            }
        }
        initTextInfo(commentBean.getContent());
        initUser(commentBean.getUserInfo());
        initQr(getCommentUrl());
    }

    /**
     * Shows the attachments after the first, at most four, and passes the count still hidden to
     * the adapter. Example: 7 images give thumbnails for indices 1 to 4 and more = 7 - 5 = 2; 5
     * images take the else branch with indices 1 to 4 and more = 0; 3 images give indices 1 and 2.
     */
    private void initRcView(List<AttachmentsBean> imageList) {
        // Four columns, matching the cap of four thumbnails.
        rcMore.setLayoutManager(new GridLayoutManager(mContext, 4));
        ArrayList<AttachmentsBean> moreImages = new ArrayList<>();
        int more;
        if (imageList.size() > 5) {
            moreImages.addAll(imageList.subList(1, 5));
            more = imageList.size() - 5;
        } else {
            moreImages.addAll(imageList.subList(1, imageList.size()));
            more = 0;
        }
        MoreImageAdapter adapter = new MoreImageAdapter(moreImages, more);
        rcMore.setAdapter(adapter);
    }

    private void initTextInfo(CharSequence describe) {
        // Empty or null text hides the view instead of leaving a blank line on the card.
        if (!TextUtils.isEmpty(describe)) {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText(describe);
        } else {
            tvInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the avatar, the border color taken from the gender, the title, the decoration and the
     * nickname; the user and the gender must be non-null here.
     */
    private void initUser(UserBean user) {
        bkHead.setHeadUrl(user.getAvatar());
        bkHead.setBorderColor(user.getGender().getSexColor());
        bkHead.setTitle(user.getTitle());
        bkHead.setDecorationUrl(user.getAvatarDecoration());
        tvUserName.setText(user.getNickName());
    }

    private void initQr(String url) {
        // Posted so it runs after layout, when getWidth reports the measured size. If the view
        // still has no width, a 54 dp fallback is used; otherwise the code is 2 px smaller than
        // the view, so a 120 px wide view gives a 118 by 118 bitmap.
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
        // Example: article id 42 and user id 7 give H5_PREFIX + "Article/42?userId=7".
        return UrlConstant.H5_PREFIX + "Article/" + articleBean.getId() + "?userId=" + UserUtils.getUserId();
    }

    private String getCommentUrl() {
        // Points at the parent article page with the comment as cid, e.g.
        // "Article/42?cid=9&userId=7".
        return UrlConstant.H5_PREFIX + "Article/" + articleId + "?cid=" + commentBean.getId() + "&userId=" + UserUtils.getUserId();
    }

    @Override
    protected APresenter getPresenter() {
        // No presenter; the card only renders the data passed in.
        return null;
    }

    @Override
    protected void initListener() {

    }

    @Override
    public Bitmap getCard() {
        // 开启cache,保存图像
        cardShare.setDrawingCacheEnabled(true);
        // The bitmap must be taken before the cache is disabled below, because switching the cache
        // off discards the cached image.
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
            // The name is fixed per article id, so saving the same article twice targets the same
            // file; only types of 20 and above get a timestamp name.
            return cardSavePath + "出格帖子卡片" + articleBean.getId() + ".jpg";
        } else if (type < 20) {
            return cardSavePath + "出格评论卡片" + commentBean.getId() + ".jpg";
        } else {
            return cardSavePath + System.currentTimeMillis() + ".jpg";
        }
    }

}
