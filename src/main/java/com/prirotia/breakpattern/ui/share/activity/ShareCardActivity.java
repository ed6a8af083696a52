/*
 * Hosts one share-card fragment and forwards the bottom share buttons and the top-right button to
 * it. The fragment is chosen from the int extra "type" and from whichever parcelable beans the
 * start overloads put in the Intent. Type ranges pick the card: below 10 an article card chosen by
 * the article's own type, 10 to 19 a comment card, 20 to 29 a user card, and 30 to 39 a template
 * card. initView relies on the fields set in initVariables when it builds and commits the
 * fragment. onViewClicked does nothing when no fragment was built.
 */
package com.prirotia.breakpattern.ui.share.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.ui.share.fragment.BaseShareCardFragment;
import com.prirotia.breakpattern.ui.share.fragment.ShareUserCardFragment;
import com.prirotia.breakpattern.ui.share.fragment.article.ShareImageCardFragment;
import com.prirotia.breakpattern.ui.share.fragment.article.ShareTextCardFragment;
import com.prirotia.breakpattern.ui.share.fragment.article.ShareVideoCardFragment;
import com.prirotia.breakpattern.ui.share.fragment.article.ShareVoiceCardFragment;
import com.prirotia.breakpattern.ui.share.fragment.comment.ShareCommentFragment;
import com.prirotia.breakpattern.ui.share.fragment.cover.FragmentShareTemplate;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.module_lib.base.persenter.APresenter;

/**
 * 分享卡片
 */
public class ShareCardActivity extends BkBaseActivity {


    @BindView(R.id.iv_title_bar)
    ImageView ivTitleBar;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.tv_top_left)
    TextView tvTopLeft;
    @BindView(R.id.tv_top_center)
    TextView tvTopCenter;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.toolbar_info)
    RelativeLayout toolbarInfo;
    @BindView(R.id.common_toolbar)
    RelativeLayout commonToolbar;
    @BindView(R.id.fl_fragment)
    FrameLayout flFragment;
    @BindView(R.id.tv_share_qq)
    TextView tvShareQq;
    @BindView(R.id.tv_share_wx)
    TextView tvShareWx;
    @BindView(R.id.tv_share_save)
    TextView tvShareSave;

    /**
     * Article cards are built only when type is below 10 and the bean is non-null.
     */
    public static void start(Context context, int type, ArticleBean bean) {
        Intent intent = new Intent(context, ShareCardActivity.class);
        intent.putExtra("articleBean", bean);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * The comment branch checks only commentBean, so articleBean is forwarded to the comment card
     * as given, including null.
     */
    public static void start(Context context, int type, CommentBean bean, ArticleBean articleBean) {
        Intent intent = new Intent(context, ShareCardActivity.class);
        intent.putExtra("commentBean", bean);
        intent.putExtra("type", type);
        intent.putExtra("articleBean", articleBean);
        context.startActivity(intent);
    }

    /**
     * A user card is built only when type is between 20 and 29 and the bean is non-null.
     */
    public static void start(Context context, int type, UserInfoBean bean) {
        Intent intent = new Intent(context, ShareCardActivity.class);
        intent.putExtra("userBean", bean);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Without a bean, only a type from 30 to 39 produces a fragment; any other type leaves the
     * screen empty.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ShareCardActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Any extra that is absent stays null, and a missing type stays 0.
     */
    int type = 0;
    ArticleBean articleBean;
    CommentBean commentBean;
    UserInfoBean userBean;
    /**
     * Stays null when initView matches no branch, which is why every click case checks it first.
     */
    BaseShareCardFragment fragment;

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, commonToolbar, toolbarInfo, null, null);
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        // A missing type defaults to 0, which falls in the article range, so it still needs an
        // articleBean to show anything.
        type = getIntent().getIntExtra("type", 0);
        articleBean = getIntent().getParcelableExtra("articleBean");
        commentBean = getIntent().getParcelableExtra("commentBean");
        userBean = getIntent().getParcelableExtra("userBean");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_share_card;
    }


    @Override
    protected void initView() {
        tvTopCenter.setText("分享卡片");

        // Negative types also pass the below-10 test and are treated as article cards.
        if (type < 10 && articleBean != null) {
            // Article type 1 gives the image card, 2 the video card, 0 the text card and 3 the
            // voice card.
            if (articleBean.getType() == 1) {
                fragment = ShareImageCardFragment.newInstance(type, articleBean);
            } else if (articleBean.getType() == 2) {
                fragment = ShareVideoCardFragment.newInstance(type, articleBean);
            } else if (articleBean.getType() == 0) {
                fragment = ShareTextCardFragment.newInstance(type, articleBean);
            } else if (articleBean.getType() == 3) {
                fragment = ShareVoiceCardFragment.newInstance(type, articleBean);
            } else if (articleBean.getType() == 4) {
                // Type 4 uses the text card when attachments are null or empty, and the image card
                // when there is at least one attachment.
                if (articleBean.getAttachments() == null || articleBean.getAttachments().size() == 0) {
                    fragment = ShareTextCardFragment.newInstance(type, articleBean);
                } else {
                    fragment = ShareImageCardFragment.newInstance(type, articleBean);
                }
            } else {
                // Any other article type, for example 7, falls back to the text card.
                fragment = ShareTextCardFragment.newInstance(type, articleBean);
            }
        } else if (type >= 10 && type < 20 && commentBean != null) {
            // Unlike the other cards, this one is not given the share type.
            fragment = ShareCommentFragment.newInstance(articleBean, commentBean);
        } else if (type >= 20 && type < 30 && userBean != null) {
            fragment = ShareUserCardFragment.newInstance(type, userBean);
        } else if (type >= 30 && type < 40) {
            fragment = FragmentShareTemplate.newInstance();
            // Only the template range shows the top-right button; elsewhere it keeps its layout
            // visibility.
            tvTopRight.setVisibility(View.VISIBLE);
            tvTopRight.setText("保存模版");
            DesignHelper helper = DesignHelper.getInstance();
            // The button is enabled only if the DesignHelper singleton already holds a border or a
            // non-empty sticker path; nothing in this class re-checks that state after this point.
            if (helper.borderBean != null || !TextUtils.isEmpty(helper.getCoverStickerPath())) {
                tvTopRight.setEnabled(true);
            } else {
                tvTopRight.setEnabled(false);
            }

        }

        if (fragment != null) {
            // replace keeps at most one card in the container, even if initView runs again.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_fragment, fragment)
                    .commit();
        }
    }


    @Override
    protected APresenter getPresenter() {
        // No presenter is used here.
        return null;
    }

    @Override
    protected void initListener() {

    }

    /**
     * All five clickable views share this handler, which switches on the clicked view's id.
     */
    @OnClick({R.id.iv_top_left, R.id.tv_share_qq, R.id.tv_share_save, R.id.tv_share_wx, R.id.tv_top_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top_left:
                this.onBackPressed();
                break;
            case R.id.tv_top_right:
                if (fragment != null) {
                    // The fragment receives the application context rather than the activity.
                    fragment.onTopRightClick(getApplicationContext());
                }
                break;
            case R.id.tv_share_qq:
                if (fragment != null) {
                    fragment.onShareQQ();
                }
                break;
            case R.id.tv_share_wx:
                if (fragment != null) {
                    fragment.onShareWX();
                }
                break;
            case R.id.tv_share_save:
                if (fragment != null) {
                    // Saving also receives the application context.
                    fragment.onSaveCard(getApplicationContext());
                }
                break;
        }
    }
}
