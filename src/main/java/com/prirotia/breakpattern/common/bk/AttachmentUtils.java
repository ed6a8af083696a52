/*
 * Wraps one voice recording in a single-element attachment list for a comment request.
 */
package com.prirotia.breakpattern.common.bk;

import com.prirotia.breakpattern.entity.request.CommentModel;
import com.prirotia.player.voice.bean.VoiceBean;

import java.util.ArrayList;
import java.util.List;

public class AttachmentUtils {


    /**
     * A null voiceBean throws NullPointerException at the first field read.
     */
    public static List<CommentModel.AttachmentsBean> getAttachments(VoiceBean voiceBean) {
        List<CommentModel.AttachmentsBean> attachmentsBeans = new ArrayList<>();
        CommentModel.AttachmentsBean model = new CommentModel.AttachmentsBean();
        model.setDescribe(voiceBean.describe);
        // Integer division truncates, so a time of 2500 becomes 2 and anything under 1000 becomes
        // 0.
        model.setPlayTime(voiceBean.time / 1000L);
        model.setUrl(voiceBean.objectKey);
        model.setType(3);
        attachmentsBeans.add(model);
        return attachmentsBeans;
    }

}
