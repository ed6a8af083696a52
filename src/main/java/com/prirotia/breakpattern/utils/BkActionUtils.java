/*
 * Turns an ActionBean into navigation: open a URL in another app, open an in-app web page, or open
 * a named screen. Each method returns true only when it starts something. The Context overload
 * sends real Activities to the Activity version and other contexts to dealActionByContext. That
 * version adds FLAG_ACTIVITY_NEW_TASK where it builds intents and uses startByPush for web pages.
 * The two differ for "Index", where the Activity version calls startForCleanTop and the context
 * version starts HomeActivity2 in a new task.
 */
package com.prirotia.breakpattern.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prirotia.breakpattern.entity.push.ActionBean;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.ui.home.activity.HomeActivity2;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.ui.web.JsCommonActivity;

public class
BkActionUtils {
    public static boolean  dealAction(Activity activity,ActionBean bean){
        // Stays false for "NoAction", unknown types, and "GoView" with no ext or an unrecognised
        // name.
        boolean flag = false;
        if (bean != null) {
            String type = bean.getType();
            // A Java switch on a String requires type to be non-null. For "GoUrl" and "GoWebView",
            // ext must also be non-null.
            switch (type) {
                case "NoAction":
                    break;
                case "GoUrl":
                    flag = true;
                    Intent intent = new Intent();
                    // An implicit VIEW intent, so the system chooses which installed app opens the
                    // URL.
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(bean.getExt().getUrl());
                    intent.setData(content_url);
                    activity.startActivity(intent);
                    break;
                case "GoWebView":
                    flag = true;
                    JsCommonActivity.start(activity, bean.getExt().getUrl(), bean.getExt().getTitle());

                    break;
                case "GoView":
                    if (bean.getExt() != null) {
                        String name = bean.getExt().getName();
                        if ("ArticleInfo".equals(name)) {
                            flag = true;
                            // The article ID is concatenated with "" to pass it as a String.
                            BaseArticleActivity.startByPush(activity, bean.getExt().getParameters().getArticleID() + "",
                                    bean.getExt().getParameters().getTypeInt(), bean.getExt().getParameters().getCommentInt());
                        } else if ("Index".equals(name)) {
                            flag = true;
                            HomeActivity2.startForCleanTop(activity,"");
                        } else if ("TopicInfo".equals(name)) {
                            flag = true;
                            TopicDetailsActivity2.start(activity, bean.getExt().getParameters().getTopicIdInt());
                        } else if ("AddArticle".equals(name)) {
                            flag = true;
                            Intent intent1 = new Intent(activity, HomeActivity2.class);
                            intent1.putExtra("flag", "post_article");
                            // CLEAR_TOP finishes any activities above an existing HomeActivity2 in
                            // the task. The "flag" extra "post_article" and the topicId go along
                            // with it.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent1.putExtra("topicId", bean.getExt().getParameters().getTopicID());
                            activity.startActivity(intent1);
                        }
                    }
                    break;
            }
        }
        return flag;
    }

    /**
     * Lets callers holding only a Context reach the Activity path when the context is in fact an
     * Activity.
     */
    public static boolean dealAction(Context activity, ActionBean bean){
        if(activity instanceof  Activity){
            return  dealAction((Activity) activity,bean);
        }else {
            return  dealActionByContext(activity,bean);
        }
    }

        /**
         * Same type and name dispatch as the Activity version, for contexts that may not be
         * Activities.
         */
        public static boolean dealActionByContext(Context context ,ActionBean bean){
        boolean flag = false;
        if (bean != null) {
            String type = bean.getType();
            switch (type) {
                case "NoAction":
                    break;
                case "GoUrl":
                    flag = true;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(bean.getExt().getUrl());
                    intent.setData(content_url);
                    context.startActivity(intent);
                    break;
                case "GoWebView":
                    flag = true;
                    JsCommonActivity.startByPush(context, bean.getExt().getUrl(), bean.getExt().getTitle());

                    break;
                case "GoView":
                    if (bean.getExt() != null) {
                        String name = bean.getExt().getName();
                        if ("ArticleInfo".equals(name)) {
                            flag = true;
                            BaseArticleActivity.startByPush(context, bean.getExt().getParameters().getArticleID() + "",
                                    bean.getExt().getParameters().getTypeInt(), bean.getExt().getParameters().getCommentInt());
                        } else if ("Index".equals(name)) {
                            flag = true;
                            Intent mainIntent = new Intent(context, HomeActivity2.class);
                            // Android requires NEW_TASK when an activity is started from a context
                            // that is not an Activity.
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mainIntent);
                        } else if ("TopicInfo".equals(name)) {
                            flag = true;
                            TopicDetailsActivity2.start(context, bean.getExt().getParameters().getTopicIdInt());
                        } else if ("AddArticle".equals(name)) {
                            flag = true;
                            Intent intent1 = new Intent(context, HomeActivity2.class);
                            intent1.putExtra("flag", "post_article");
                            intent1.putExtra("topicId", bean.getExt().getParameters().getTopicID());
                            // Unlike the Activity version, no CLEAR_TOP is set here.
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                        }
                    }
                    break;
            }
        }
        return flag;
    }
}
