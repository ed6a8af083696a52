/*
 * Routes clicks on push notifications to app screens. launchApp picks a destination from the
 * notification title and reads msg.custom either as an integer or as a JSON bean. Any other title
 * is parsed as an ActionBean and dispatched by its type in dealServerPush; if parsing fails or an
 * exception is thrown, it falls back to dealLaunchApp. Each branch starts its screen from
 * ActivityCollector's top activity when there is one. Otherwise it starts from the supplied
 * context, using the startByPush variants or FLAG_ACTIVITY_NEW_TASK. dealLaunchApp passes control
 * to the library's default launch unless HomeActivity2 is already on top.
 */
package com.prirotia.breakpattern.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prirotia.breakpattern.entity.push.ActionBean;
import com.prirotia.breakpattern.entity.push.PushCommentBean;
import com.prirotia.breakpattern.entity.push.PushMyMsgBean;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.article.activity.CommentDetailsActivity;
import com.prirotia.breakpattern.ui.home.activity.HomeActivity2;
import com.prirotia.breakpattern.ui.message.activity.LikedActivity;
import com.prirotia.breakpattern.ui.message.activity.SessionActivity;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.ui.user.activity.FansActivity;
import com.prirotia.breakpattern.ui.web.JsCommonActivity;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.utils.ActivityCollector;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.StringUtils;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class BkNotificationClickHandle extends UmengNotificationClickHandler {

    /**
     * Runs the library handling first, then routes the click through this class's launchApp.
     */
    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        super.dealWithCustomAction(context, msg);
        Debuger.printfError("自定义打开通知");
        launchApp(context, msg);

    }

    /**
     * Only logs after_open; no screen is opened from here.
     */
    @Override
    public void handleMessage(Context context, UMessage uMessage) {
        super.handleMessage(context, uMessage);
        Debuger.printfError("handleMessage",uMessage.after_open);

    }

    /**
     * 根据通知标题跳转到对应页面，其他通知按服务器下发的动作处理
     *
     * @param context
     * @param msg
     */
    @Override
    public void launchApp(Context context, UMessage msg) {
        Debuger.printfError("launchApp", msg.title);
        Debuger.printfError("launchApp", msg.custom);
        // Titles must match exactly; any other title falls through to the ActionBean branch at the
        // end.
        if ("新粉丝".equals(msg.title)) {
            // custom holds the new follower's user id as a number string.
            int fansUserId = StringUtils.getInt(msg.custom);
            // With an activity on top, the normal start is used; with none, startByPush starts the
            // screen from the bare context.
            if (ActivityCollector.getTopActivity() != null) {
                FansActivity.start(ActivityCollector.getTopActivity(), UserUtils.getUserId(), fansUserId);
            } else {
                FansActivity.startByPush(context, UserUtils.getUserId(), fansUserId);
            }
        } else if ("新评论".equals(msg.title)) {
            // A null bean from unparseable custom means nothing is opened for this title.
            PushCommentBean commentBean = GsonUtils.json2bean(msg.custom, PushCommentBean.class);
            if (commentBean != null) {
                // Type "article" opens the article at the given comment. Any other type opens the
                // comment detail screen, which also receives the reply id.
                if ("article".equals(commentBean.getType())) {
                    //段子
                    if (ActivityCollector.getTopActivity() != null) {
                        BaseArticleActivity.startByPush(ActivityCollector.getTopActivity(), commentBean.getArticleID() + "", commentBean.getArticleType(), commentBean.getCommentID());
                    } else {
                        BaseArticleActivity.startByPush(context, commentBean.getArticleID() + "", commentBean.getArticleType(), commentBean.getCommentID());
                    }
                } else {
                    //评论
                    if (ActivityCollector.getTopActivity() != null) {
                        CommentDetailsActivity.start(ActivityCollector.getTopActivity(), commentBean.getArticleID() + "", commentBean.getCommentID(), commentBean.getReplyID(), true, commentBean.getArticleType());
                    } else {
                        // Unlike the foreground call above, this variant is not passed the article
                        // type.
                        CommentDetailsActivity.startByPush(context, commentBean.getArticleID() + "", commentBean.getCommentID(), commentBean.getReplyID(), true);
                    }
                }
            }
        } else if ("新私信".equals(msg.title)) {
            PushMyMsgBean myMsgBean = GsonUtils.json2bean(msg.custom, PushMyMsgBean.class);
            if (myMsgBean != null) {
                if (ActivityCollector.getTopActivity() != null) {
                    Activity activity = ActivityCollector.getTopActivity();
                    // The session screen opens only for a logged-in user; otherwise the click does
                    // nothing. The foreground path checks login against the activity, the
                    // background path without one.
                    if (UserUtils.isLogin(activity)) {
                        SessionActivity.start(activity, myMsgBean.getUserID());
                    }
                } else {
                    if (UserUtils.isLogin()) {
                        SessionActivity.startByPush(context, myMsgBean.getUserID());
                    }
                }
            }
        } else if ("新点赞".equals(msg.title)) {
            // custom carries the liked-list type as an integer.
            int type = StringUtils.getInt(msg.custom);
            if (ActivityCollector.getTopActivity() != null) {
                LikedActivity.start(ActivityCollector.getTopActivity(), type);
            } else {
                LikedActivity.startByPush(context, type);
            }
        } else {
            // Titles not matched above are treated as server-defined actions described in custom.
            ActionBean actionBean = GsonUtils.json2bean(msg.custom, ActionBean.class);
            if (actionBean != null) {
                // Any exception from dealServerPush is caught here and falls back to the default
                // launch. One example is a NullPointerException from a missing ext or parameters.
                try {
                    //服务器的通知
                    dealServerPush(context, msg, actionBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    dealLaunchApp(context, msg);
                }
            } else {
                dealLaunchApp(context, msg);
            }
        }
    }

    /**
     * When HomeActivity2 is on top, the click leaves the current screen as it is. Otherwise this
     * calls the library's launchApp through super, not the override above, so there is no
     * recursion.
     */
    public void dealLaunchApp(Context context, UMessage msg) {
            if (ActivityCollector.getTopActivity() instanceof HomeActivity2){
                return;
            }
            super.launchApp(context, msg);

    }

    public void dealServerPush(Context context, UMessage msg, ActionBean actionBean) throws Exception {
        String type = actionBean.getType();
        // Switching on a null String throws NullPointerException, which launchApp catches and
        // turns into dealLaunchApp.
        switch (type) {
            case "NoAction":
                dealLaunchApp(context, msg);
                break;
            // Opens the URL in whichever app handles ACTION_VIEW for it.
            case "GoUrl":
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(actionBean.getExt().getUrl()));
                if (ActivityCollector.getTopActivity() != null) {
                    ActivityCollector.getTopActivity().startActivity(intent);
                } else {
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;

            case "GoWebView":
                if (ActivityCollector.getTopActivity() != null) {
                    JsCommonActivity.start(ActivityCollector.getTopActivity(), actionBean.getExt().getUrl(), actionBean.getExt().getTitle());
                } else {
                    JsCommonActivity.startByPush(context, actionBean.getExt().getUrl(), actionBean.getExt().getTitle());
                }
                break;
            case "GoView":
                // Of the branches that read ext, only GoView checks it for null here; GoUrl and
                // GoWebView rely on the exception fallback in launchApp.
                if (actionBean.getExt() == null) {
                    dealLaunchApp(context, msg);
                    return;
                }
                String name = actionBean.getExt().getName();
                //跳转到指定页面
                if (actionBean.getExt().getName().equals("ArticleInfo")) {
                    //跳转到段子详情
                    if (ActivityCollector.getTopActivity() != null) {
                        BaseArticleActivity.startByPush(ActivityCollector.getTopActivity(), actionBean.getExt().getParameters().getArticleID() + "", actionBean.getExt().getParameters().getTypeInt(), actionBean.getExt().getParameters().getCommentInt());
                    } else {
                        BaseArticleActivity.startByPush(context, actionBean.getExt().getParameters().getArticleID() + "", actionBean.getExt().getParameters().getTypeInt(), actionBean.getExt().getParameters().getCommentInt());
                    }
                } else if ("TopicInfo".equals(name)) {
                    //跳转到标签详情
                    if (ActivityCollector.getTopActivity() != null) {
                        TopicDetailsActivity2.start(ActivityCollector.getTopActivity(), actionBean.getExt().getParameters().getTopicIdInt());
                    } else {
                        TopicDetailsActivity2.start(context, actionBean.getExt().getParameters().getTopicIdInt());
                    }
                } else if ("AddArticle".equals(name)) {
                    if (ActivityCollector.getTopActivity() != null) {
                        Activity activity = ActivityCollector.getTopActivity();
                        // Returns to HomeActivity2 with flag "post_article" and the topic id;
                        // CLEAR_TOP removes activities above an existing home instance.
                        final Intent i = new Intent(
                                activity, HomeActivity2.class);
                        i.putExtra("flag", "post_article");
                        i.putExtra("topicId", actionBean.getExt().getParameters().getTopicID());
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(i);
                    } else {
                        final Intent i = new Intent(
                                context, HomeActivity2.class);
                        i.putExtra("flag", "post_article");
                        i.putExtra("topicId", actionBean.getExt().getParameters().getTopicID());
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                } else {
                    dealLaunchApp(context, msg);
                }
                break;
            // Unknown action types use the default launch.
            default:
                dealLaunchApp(context, msg);
        }
    }
}
