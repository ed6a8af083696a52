/*
 * onViewClicked maps each platform button to a SHARE_MEDIA value for the inherited onShareByType,
 * and it dismisses the panel after every handled click, including collect and report. collect
 * sends a request only for a logged-in user and reports the server's answer as a toast, so that
 * toast can appear after the panel is gone.
 */
package com.prirotia.breakpattern.window;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 文章分享面板（固定按钮版）：五个分享平台、收藏与举报。分享走 ShareExpandWindow2 的文章分享，
 * 举报交给 ShareExpandWindow2 的 listener
 */
public class ShareExpandWindow extends ShareExpandWindow2 {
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
    @BindView(R.id.tv_share_collect)
    TextView tvShareCollect;
    @BindView(R.id.tv_share_report)
    TextView tvShareReport;
    /**
     * The article is also kept in this class because collect needs its id.
     */
    private final ArticleBean article;

    public ShareExpandWindow(@NonNull Activity context, ArticleBean article) {
        super(context, article);
        this.article = article;
    }

    /**
     * 不调用 ShareExpandWindow2.onCreate：这里用自己的布局与绑定
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.window_share_expand);
        // ButterKnife.bind must follow setContentView because it looks the buttons up in the
        // content just set; it also wires the @OnClick handler below.
        ButterKnife.bind(this);
        HintWindow.showAtBottom(getWindow());
    }

    @OnClick({R.id.tv_share_qzone, R.id.tv_share_qq, R.id.tv_share_wx, R.id.tv_share_wx_friends, R.id.tv_share_wb, R.id.tv_share_collect, R.id.tv_share_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_share_qzone:
                onShareByType(SHARE_MEDIA.QZONE);
                break;
            case R.id.tv_share_qq:
                onShareByType(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_share_wx:
                onShareByType(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_share_wx_friends:
                onShareByType(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share_wb:
                onShareByType(SHARE_MEDIA.SINA);
                break;
            case R.id.tv_share_collect:
                collect();
                break;
            case R.id.tv_share_report:
                // getListener may return null; in that case report does nothing beyond closing the
                // panel.
                if (getListener() != null) {
                    getListener().onReport(this);
                }
                break;
        }
        // This runs for every button, so the panel also closes when collect returns early for a
        // logged-out user.
        dismiss();
    }

    private void collect() {
        // When UserUtils.isLogin says no, nothing is sent and this method shows no message of its
        // own.
        if (!UserUtils.isLogin(getContext())) {
            return;
        }
        HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_CONCERN_ARTICLE)
                .addParam("id", "" + article.getId()).build();
        OkHttpUtil.getDefault(this).doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) {
                BaseEntity entity = info.getRetDetail(BaseEntity.class);
                // When no entity can be read from the response, the HttpInfo error message is
                // shown; otherwise a fixed success text or the server's own message, depending on
                // isSuccess.
                ToastUtils.showShortToastSafe(entity == null ? info.getErrorMsg() : entity.isSuccess() ? "收藏成功" : entity.getMsg());
            }

            @Override
            public void onFailure(HttpInfo info) {
                // On failure the error text carried by HttpInfo is shown.
                ToastUtils.showShortToastSafe(info.getErrorMsg());
            }
        });
    }
}
