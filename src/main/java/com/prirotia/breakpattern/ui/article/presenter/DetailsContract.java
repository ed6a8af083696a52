/*
 * Declares the presenter and view pair for an article detail screen. It covers loading the
 * article, following, liking and deleting, the comment thread, timed comments, highlighted
 * comments, video info and download, and the check and upload steps before a comment is posted.
 * Each presenter request has a matching view callback that reports success or failure. Some
 * callbacks echo input values back, such as actionFlag and position, so the view knows which
 * action or row the result belongs to. downloadVideo receives a progress bar and a hint TextView
 * directly, so the presenter can update them while the download runs.
 */
package com.prirotia.breakpattern.ui.article.presenter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.article.HttpVideoEntity;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.comment.CommentPageBean;
import com.prirotia.breakpattern.entity.request.CommentModel;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;
import com.prirotia.player.voice.bean.VoiceBean;
import com.renrafen.selector.entity.LocalMedia;
import com.dinuscxj.progressbar.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail presenter和view的基类
 */
public interface DetailsContract {


    /**
     * Unlike CmtPresenter.uploadImage, this uploadImage needs a non-null Context. The media lists,
     * content and id are passed together in one call.
     */
    interface DtPresenter extends APresenter {
        //上传评论的图片
        void uploadImage(@NonNull Context context, ArrayList<LocalMedia> pictureData, ArrayList<LocalMedia> videoData, String content, String bk_or_id, int isHonorReading);

        // 关注/取消文章
        void concernArticle(String article_id, int type);

        // 关注/取消作者
        void concernAuthor(String user_id, int type);

        // 喜欢文章/取消喜欢
        void likeArticle(String article_id, int type);

        //删除文章
        void deleteArticle(String article_id);

        // 详情页数据
        void requestData(String article_id, int make, boolean type);

        /**
         * This overload adds page_index, page_size, orderBy and a startTime in milliseconds to the
         * plain article request. It is distinct from requestData(String, int, boolean) only by its
         * parameter list.
         */
        void requestData(String article_id, int page_index, int page_size, int orderBy, long startTime);

        //获取根评论
        void getComment(String article_id, int page_index, int page_size, int orderBy, int flag);

        //删除我的评论
        void deleteMyComment(int comment_id, int position);

        //点赞评论
        void likeComment(CommentBean commentBean, int position, int isLike);

        //评论上报类型
        void requestReportType(int type, CommentBean commentBean);

        //评论上报
        void reportComment(List<String> bk_report_url, String report_type);

        //文章上报
        void reportArticle(List<String> bk_report_url, String description);

        //发布评论
        void addComment(CommentModel commentModel);

        //更新评论
        void updateComment(CommentBean commentBean, int actionFlag);

        // 下载视频
        void downloadVideo(@NonNull Context context, HttpVideoEntity.DataBean entity, CircleProgressBar progressBar, TextView hint);

        //获取弹幕评论
        void getDmkByArticle(String articleId, long startTime, long endTime);

        //获取神评精论
        void getGodRemark(String articleId);

        // 请求视频信息
        void requestVideoInfo(String media_id);

        // 最初检测
        void verifyLegal(String content, VoiceBean voiceData, ArrayList<LocalMedia> albumData, ArrayList<LocalMedia> videoData);
        //上传oss文件
        void requestOOS(VoiceBean voice, String bkUserId, String bkArticleId, int isHonorReading);
    }

    /**
     * Both showError and loadDataError pass back an int status along with the message. The view
     * can therefore tell the kind of failure apart without parsing the text.
     */
    interface DtView extends AView {
        // 显示数据
        void showData(ArticleBean entity);

        /**
         * The isLoadMore flag lets the view tell whether the entity should be appended to the data
         * already shown or should replace it.
         */
        void showData(ArticleBean entity, boolean isLoadMore);

        // 加载异常
        void showError(int status, String msg);

        // 详情页加载异常
        void loadDataError(int status, String msg);

        // 关注作者，关注文章
        void concernResult(boolean success, int status, String msg);

        /**
         * Has the same parameters as concernResult, but is declared as a separate callback, so
         * results for the author and for the article can be handled separately.
         */
        void ccAuthorResult(boolean success, int status, String msg);

        // 喜欢文章
        void likeArticleResult(boolean success, int status, String msg);

        // 删除文章
        void deleteArticleResult(boolean success, String msg);

        // 显示评论列表
        void showCommentList(CommentPageBean entity);

        // 显示评论异常
        void showCommentError(int status, String error);

        // 显示评论上报
        void getReportResult(int reportType, boolean success, List<String> bk_report_url, String report_type, CommentBean commentBean);

        // 评论上报
        void reportResult(int reportType, boolean success, String message);

        /**
         * Returns the actionFlag and CommentBean that were passed to the presenter's
         * updateComment, along with success and a message.
         */
        void updateComment(boolean success, int actionFlag, CommentBean commentBean, String msg);


        //删除评论
        void deleteCommentResult(boolean success, String message, int position);

        //点赞某条评论
        void likeCommentResult(boolean success, int isLike, String error, CommentBean commentBean, int position);

        //发布评论结果
        void commentResult(CommentBean commentBean, boolean isTo, String message);

        /**
         * Delivers the list from getDmkByArticle for the startTime to endTime window it was given.
         * results may be empty when success is false. showGodRemark below declares a checked
         * Exception, so any caller of it must catch it or declare it.
         */
        void dmkResult(List<CommentBean> results, boolean success, String msg);

        //神评精论结果
        void showGodRemark(CommentBean commentBean) throws Exception;

        // 检测结果
        void verifyLegalResult(boolean success, String content, String message, VoiceBean voiceData, ArrayList<LocalMedia> albumData, ArrayList<LocalMedia> videoData);

        //下载视频结果
        void downloadResult(boolean success, String msg, String filePath);

        // 请求视频地址
        void requestVideoResult(boolean success, HttpVideoEntity data, String message);
    }
}
