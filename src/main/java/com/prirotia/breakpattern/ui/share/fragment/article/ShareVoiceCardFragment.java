/*
 * Builds a shareable card for an article: its description, the author's avatar and name, and a QR
 * code of the article link. It then renders the card to a bitmap and names the file to save it to.
 * newInstance packs the mode number and the article into the arguments, and initVariables reads
 * them back into fields. initView fills the views only when the mode is below 10 and an article is
 * present, while getCard and getSavePath are read later from the filled card, with getSavePath
 * branching on the same mode.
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

import butterknife.BindView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.ui.share.fragment.BaseShareCardFragment;
import com.prirotia.breakpattern.utils.QrUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.UserUtils;

public class ShareVoiceCardFragment extends BaseShareCardFragment {

    @BindView(R.id.tv_share_bk_text)
    ImageView tvShareBkText;
    @BindView(R.id.iv_quote_left)
    ImageView ivQuoteLeft;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.iv_quote_right)
    ImageView ivQuoteRight;
    @BindView(R.id.bk_head)
    BkHeadView bkHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.card_share)
    RelativeLayout cardShare;

    /**
     * Mode number from the arguments; it stays 0 when there are no arguments, which falls into the
     * below-10 branch.
     */
    int type;

    public static ShareVoiceCardFragment newInstance(int type, ArticleBean articleBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("articleBean", articleBean);
        bundle.putInt("type", type);
        ShareVoiceCardFragment fragment = new ShareVoiceCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    ArticleBean articleBean;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            articleBean = bundle.getParcelable("articleBean");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_voice_card;
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // With mode 10 or above, or with no article, the views keep whatever the layout shows and
        // no QR code is made.
        if (type < 10 && articleBean != null) {
            initTextInfo(articleBean.getDescribe());
            initUser(articleBean.getUser());
            initQr(getArticleUrl());
        }
    }

    @Override
    protected void initListener() {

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

    /**
     * Reads the avatar, gender colour, title and decoration straight from the user, so the
     * article's user and its gender must be non-null here.
     */
    private void initUser(UserBean userInfoBean) {
        bkHead.setHeadUrl(userInfoBean.getAvatar());
        bkHead.setBorderColor(userInfoBean.getGender().getSexColor());
        bkHead.setTitle(userInfoBean.getTitle());
        bkHead.setDecorationUrl(userInfoBean.getAvatarDecoration());
        tvUserName.setText(userInfoBean.getNickName());
    }

    private void initQr(final String url) {
        // Posting defers the work until the view has had a layout pass, so getWidth returns the
        // measured size. A width still 0 falls back to 54 dp; otherwise the code is drawn 2 px
        // smaller, e.g. a 200 px view gets a 198 by 198 bitmap.
        ivQrCode.post(new Runnable() {
            @Override
            public void run() {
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

    private String getArticleUrl() {
        String articleShareH5Prefix = UrlConstant.H5_PREFIX + "Article/";
        return articleShareH5Prefix + articleBean.getId() + "?userId=" + UserUtils.getUserId();
    }

    @Override
    public Bitmap getCard() {
        // Turns the drawing cache on just long enough to render cardShare and take a Bitmap from
        // it, then turns it off again.
        cardShare.setDrawingCacheEnabled(true);
        cardShare.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cardShare.getDrawingCache());
        cardShare.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    public String getSavePath(@NonNull Context context) {
        String dir = FileUtils.getBkCardSavePath(context);
        // A mode below 10 gives one fixed name per article id, so sharing the same article again
        // targets the same file; other modes use the current time in milliseconds.
        if (type < 10) {
            return dir + "出格帖子卡片" + articleBean.getId() + ".jpg";
        } else {
            return dir + System.currentTimeMillis() + ".jpg";
        }
    }
}
