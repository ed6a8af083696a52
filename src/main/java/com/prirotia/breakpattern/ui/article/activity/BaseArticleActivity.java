/*
 * Base for the article detail screens. Its static launchers map an article type code to one of
 * four detail activities and pass id, type and commentId as extras, some of them with an opening
 * animation. Instances share the fields that subclasses fill in, open report windows that forward
 * the chosen reasons to the presenter, and check authorship against the logged-in user. The
 * launchers route different codes: startDetailsActivity and startDetailsActivityByAnim send type 2
 * to the video screen, startVideoActivityByAnim always opens it, and startVoiceActivityByAnim only
 * handles type 3.
 */
package com.prirotia.breakpattern.ui.article.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.prirotia.breakpattern.base.activity.BkPermissionBaseActivity;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.ui.article.presenter.DetailsContract;
import com.prirotia.breakpattern.ui.article.presenter.DetailsPresenter;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.window.ReportWindow;
import com.renrafen.selector.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseArticleActivity extends BkPermissionBaseActivity<DetailsContract.DtPresenter> implements DetailsContract.DtView {

    /**
     * Reasons list handed to every ReportWindow this activity opens.
     */
    protected List<String> reports = new ArrayList<>();
    protected CommentBean godCommentBean;

    /**
     * Null until a subclass sets it; isOwnArticle returns false while it is null, and
     * reportArticle reads its id.
     */
    protected ArticleBean dataBean;
    protected String articleId = "";

    protected int filter = 2;
    protected int mPage = 1;
    protected int commentId;

    /**
     * 根据文章类型跳转到不同类型的文章详情页
     * <p>
     * 2 视频
     * 3 语音
     * 4 长文
     */
    public static void startDetailsActivity(Context context, String articleId, int type, int commentId) {
        // Mapping: 3 opens voice, 2 video, 4 long article, and any other code, such as 0 or 1,
        // opens the generic DetailsActivity. Every launcher uses the same keys: id, type and
        // commentId.
        Intent intent;
        if (type == 3) {
            intent = new Intent(context, VoiceArticleActivity.class);
        } else if (type == 2) {
            intent = new Intent(context, VideoArticleActivity.class);
        } else if (type == 4) {
            intent = new Intent(context, LongArticleActivity.class);
        } else {
            intent = new Intent(context, DetailsActivity.class);
        }
        intent.putExtra("id", articleId);
        intent.putExtra("type", type);
        intent.putExtra("commentId", commentId);
        context.startActivity(intent);
    }

    /**
     * 跳文章的
     */
    public static void startDetailsActivityByAnim(Activity activity, View view, String articleId, int type,
                                                  int commentId, String title, String imgUrl) {
        // Returns without starting anything when DoubleUtils reports a rapid repeat click, so one
        // tap cannot open two detail screens.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent;
        if (type == 3) {
            intent = new Intent(activity, VoiceArticleActivity.class);
        } else if (type == 2) {
            intent = new Intent(activity, VideoArticleActivity.class);
        } else if (type == 4) {
            intent = new Intent(activity, LongArticleActivity.class);
        } else {
            intent = new Intent(activity, DetailsActivity.class);
        }
        intent.putExtra("id", articleId);
        intent.putExtra("type", type);
        intent.putExtra("commentId", commentId);
        intent.putExtra("imageUrl", imgUrl);
        // API 23+ uses a clip reveal that grows from the view's top-left corner to a
        // view.getRight() by view.getBottom() rectangle. API 21–22 scales up from a zero-sized
        // rect at the view's bottom centre; a 200×100 view, for example, starts at (100, 100).
        // Older devices start the screen with no animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.startActivity(intent, ActivityOptions.makeClipRevealAnimation(view, 0, 0,
                        view.getRight(), view.getBottom()).toBundle());
            } else {
                activity.startActivity(intent, ActivityOptions.makeScaleUpAnimation(view,
                        view.getWidth() / 2, view.getHeight(), 0, 0).toBundle());
            }
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 跳视频的
     */
    public static void startVideoActivityByAnim(Activity activity, View view, String articleId, int type,
                                                int commentId, String title, String videoUrl) {
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        // Always targets the video screen whatever type is passed; type is still stored as an
        // extra.
        Intent intent = new Intent(activity, VideoArticleActivity.class);
        intent.putExtra("id", articleId);
        intent.putExtra("type", type);
        intent.putExtra("commentId", commentId);
        intent.putExtra("videoUrl", videoUrl);
        // Same animation choice as startDetailsActivityByAnim, but with no plain start for devices
        // below API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.startActivity(intent, ActivityOptions.makeClipRevealAnimation(view, 0, 0,
                    view.getRight(), view.getBottom()).toBundle());
        } else {
            activity.startActivity(intent, ActivityOptions.makeScaleUpAnimation(view,
                    view.getWidth() / 2, view.getHeight(), 0, 0).toBundle());
        }
    }

    /**
     * 跳语音的
     */
    public static void startVoiceActivityByAnim(Activity activity, View view, String articleId, int type,
                                                int commentId, boolean play, long seek) {
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent;
        // Only type 3 opens the voice screen; every other code, including 2 and 4, opens
        // DetailsActivity.
        if (type == 3) {
            intent = new Intent(activity, VoiceArticleActivity.class);
        } else {
            intent = new Intent(activity, DetailsActivity.class);
        }
        intent.putExtra("id", articleId);
        intent.putExtra("type", type);
        intent.putExtra("commentId", commentId);
        // play and seek are extras only this launcher adds; seek is stored as a long.
        intent.putExtra("play", play);
        intent.putExtra("seek", seek);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.startActivity(intent, ActivityOptions.makeClipRevealAnimation(view, 0, 0,
                        view.getRight(), view.getBottom()).toBundle());
            } else {
                activity.startActivity(intent, ActivityOptions.makeScaleUpAnimation(view,
                        view.getWidth() / 2, view.getHeight(), 0, 0).toBundle());
            }
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 通过推送的跳转
     */
    public static void startByPush(Activity activity, String articleId, int type, int commentId) {
        Intent intent;
        // Push routing has no video case: type 2 falls through to DetailsActivity.
        if (type == 3) {
            intent = new Intent(activity, VoiceArticleActivity.class);
        } else if (type == 4) {
            intent = new Intent(activity, LongArticleActivity.class);
        } else {
            intent = new Intent(activity, DetailsActivity.class);
        }
        intent.putExtra("id", articleId);
        intent.putExtra("type", type);
        intent.putExtra("commentId", commentId);
        activity.startActivity(intent);
    }

    public static void startByPush(Context context, String articleId, int type, int commentId) {
        Intent intent;
        if (type == 3) {
            intent = new Intent(context, VoiceArticleActivity.class);
        } else if (type == 4) {
            intent = new Intent(context, LongArticleActivity.class);
        } else {
            intent = new Intent(context, DetailsActivity.class);
        }
        intent.putExtra("id", articleId);
        intent.putExtra("type", type);
        intent.putExtra("commentId", commentId);
        // Android requires this flag when an activity is started from a non-Activity context such
        // as a service or receiver. It is what separates this overload from the Activity one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 【文章】举报
     */
    protected void reportArticle() {
        // The listener's reports parameter shadows the field, so the presenter receives the
        // reasons chosen in the window, along with the article id as a string.
        new ReportWindow(this, reports).setListener(new ReportWindow.Listener() {
            @Override
            public void report(ReportWindow reportWindow, List<String> reports) {
                // dataBean must be non-null when the user submits; the window is dismissed only
                // after the request has been handed to the presenter.
                mPresenter.reportArticle(reports, dataBean.getId() + "");
                reportWindow.dismiss();
            }
        }).show();
    }

    /**
     * 【评论】举报
     */
    public void reportComment(final CommentBean bean) {
        // bean is final so the anonymous listener can capture it; the comment id is sent as a
        // string together with the selected reasons.
        new ReportWindow(this, reports).setListener(new ReportWindow.Listener() {
            @Override
            public void report(ReportWindow reportWindow, List<String> reports) {
                mPresenter.reportComment(reports, bean.getId() + "");
                reportWindow.dismiss();
            }
        }).show();
    }

    @Override
    protected DetailsContract.DtPresenter getPresenter() {
        // Builds a fresh DetailsPresenter, with this activity passed for both constructor
        // arguments.
        return new DetailsPresenter(this, this);
    }

    protected boolean isOwnArticle() {
        // False while dataBean is null. Otherwise it compares the author's id with
        // UserUtils.getUserId(); for example, author 42 and logged-in user 42 gives true.
        return dataBean != null && dataBean.getUser().getId() == UserUtils.getUserId();
    }
}
