/*
 * Declares the paired interfaces for a comment thread screen: a presenter that takes requests and
 * a view that gets one result callback for each of them. Most callbacks carry a success flag and a
 * message. Several also pass back the position, CommentBean or media lists from the request, so
 * the view can update the right row or carry on with the same data. For example, likeComment's
 * bean, position and isLike come back in likeCommentResult.
 */
package com.prirotia.breakpattern.ui.article.presenter;

import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.comment.CommentPageBean;
import com.prirotia.breakpattern.entity.request.CommentModel;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;
import com.prirotia.player.voice.bean.VoiceBean;
import com.renrafen.selector.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论区presenter和view的基类
 */
public interface CmtDetailsContract {

    /**
     * Paged requests take page_index and page_size together with orderBy and flag, which the view
     * itself does not use. Article comments and the comments under a root comment use two separate
     * methods, but both are answered through showCommentList or showCommentError.
     */
    interface CmtPresenter extends APresenter {
        //获取文章评论列表
        void getComment(String article_id, int page_index, int page_size, int orderBy, int flag);

        //获取根评论下的评论
        void getCommentDetail(int id, int page_index, int page_size, int orderBy, int flag);

        //删除我的评论
        void deleteMyComment(int comment_id, int position);

        //点赞评论
        void likeComment(CommentBean commentBean, int position, int isLike);

        //评论上报类型
        void requestReportType(int type, CommentBean commentBean);

        //评论上报
        void reportComment(List<String> bk_report_url, String report_type);

        //发布评论
        void addComment(CommentModel commentModel);

        /**
         * Answered through requestArticleResult, which returns the ArticleBean or an error
         * message.
         */
        void requestArticle(String article_id);

        // 最初检测
        void verifyLegal(String content, VoiceBean voiceData, ArrayList<LocalMedia> albumData, ArrayList<LocalMedia> videoData);

        //上传oss文件
        void requestOOS(VoiceBean voice, String bkUserId, String bkArticleId, int isHonorReading);

        //上传评论的图片
        void uploadImage(ArrayList<LocalMedia> pictureData, ArrayList<LocalMedia> videoData, String content, String bk_or_id, int isHonorReading);

    }

    /**
     * deleteCommentResult sends back the position given to deleteMyComment, and getReportResult
     * sends back the CommentBean given to requestReportType. This lets the view act on the
     * matching item without keeping its own record of the pending request.
     */
    interface CmtView extends AView {
        // 显示评论列表
        void showCommentList(CommentPageBean entity);

        // 显示评论异常
        void showCommentError(int status, String error);

        // 详情
        void showDetail(boolean success, CommentBean entity, int position, String error, boolean load);

        //显示评论上报
        void getReportResult(int reportType, boolean success, List<String> bk_report_url, String report_type, CommentBean commentBean);

        //评论上报
        void reportResult(int reportType, boolean success, String message);

        //删除评论
        void deleteCommentResult(boolean success, String message, int position);

        //点赞某条评论
        void likeCommentResult(boolean success, int isLike, String error, CommentBean commentBean, int position);

        //发布评论结果
        void commentResult(CommentBean commentBean, boolean isTo, String message);

        //请求某条文章的详情
        void requestArticleResult(boolean success, ArticleBean articleBean, String message);

        // 检测结果
        void verifyLegalResult(boolean success, String content, String message, VoiceBean voiceData, ArrayList<LocalMedia> albumData, ArrayList<LocalMedia> videoData);

    }
}
