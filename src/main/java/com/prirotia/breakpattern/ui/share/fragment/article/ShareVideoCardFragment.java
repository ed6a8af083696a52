/*
 * Renders a share card for a video article: the first attachment's image becomes the cover, shown
 * with the article description, the author and a QR link to the article page. It accepts only an
 * article and reads the type and bean from its arguments in initVariables. initView fills the
 * views when the type is below 10. getCard captures the laid-out card as a bitmap, and getSavePath
 * uses the article-card name with the article id whatever the type.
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
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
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

import java.util.ArrayList;

public class ShareVideoCardFragment extends BaseShareCardFragment {

    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.iv_video_img)
    ImageView ivVideoImg;
    @BindView(R.id.bk_head)
    BkHeadView bkHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.card_share)
    RelativeLayout cardShare;

    ArticleBean articleBean;
    /**
     * Only values below 10 fill the card; higher values leave the views at their layout defaults.
     */
    int type;

    public static ShareVideoCardFragment newInstance(int type, ArticleBean articleBean) {
        Bundle args = new Bundle();
        args.putParcelable("articleBean", articleBean);
        args.putInt("type", type);
        ShareVideoCardFragment fragment = new ShareVideoCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            articleBean = bundle.getParcelable("articleBean");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_video_card;
    }

    @Override
    protected void initView() {
        // Negative types pass this check too; a null bean skips everything.
        if (type < 10 && articleBean != null) {
            // Only the first attachment is loaded, as a center-cropped cover; an empty list leaves
            // the layout's default image.
            if (articleBean.getAttachments() != null && articleBean.getAttachments().size() != 0) {
                ArrayList<AttachmentsBean> imageList = articleBean.getAttachments();
                GlideApp.with(this)
                        .asBitmap()
                        .load(imageList.get(0).getImageUrl())
                        .centerCrop()
                        .into(ivVideoImg);
            }
            // Uses the description, where the image and text cards use the share title.
            initTextInfo(articleBean.getDescribe());
            initUser(articleBean.getUser());
            initQr(getArticleUrl());
        }
    }

    private void initTextInfo(CharSequence describe) {
        if (!TextUtils.isEmpty(describe)) {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText(describe);
        } else {
            tvInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a non-null user and gender.
     */
    private void initUser(UserBean user) {
        bkHead.setHeadUrl(user.getAvatar());
        bkHead.setBorderColor(user.getGender().getSexColor());
        bkHead.setTitle(user.getTitle());
        bkHead.setDecorationUrl(user.getAvatarDecoration());
        tvUserName.setText(user.getNickName());
    }

    private void initQr(String url) {
        // Waits for layout so the width is measured. A width of 0 falls back to 54 dp; otherwise
        // the code is 2 px smaller, so a 150 px wide view gives a 148 px square.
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
        // Example: article id 42 and user 7 give H5_PREFIX + "Article/42?userId=7".
        return UrlConstant.H5_PREFIX + "Article/" + articleBean.getId() + "?userId=" + UserUtils.getUserId();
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
        // 开启cache,保存图像
        cardShare.setDrawingCacheEnabled(true);
        // The bitmap is taken before the cache is disabled, because disabling the cache discards
        // it.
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
        // Unlike the other cards there is no comment or timestamp branch, so articleBean must be
        // set.
        return cardSavePath + "出格帖子卡片" + articleBean.getId() + ".jpg";
    }

}
