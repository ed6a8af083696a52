/*
 * Binds rows of a list of replies to the user's posts or comments, using the same row layout as
 * the likes list. Each convert call fills the avatar widget, a nickname line with a coloured
 * nickname and an appended phrase, a content line with a coloured type prefix, a formatted time,
 * and hides the divider only on the last data row. There is no payload path here, so every change
 * runs the full bind.
 */
package com.prirotia.breakpattern.ui.message.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.message.ReplyBean;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;

import java.util.List;

public class ReplyAdapter extends BkBaseAdapter<ReplyBean, AutoBaseViewHolder> {

    /**
     * Resolved once from the application context when the adapter is built and shared by every
     * bind.
     */
    private int nameColor = BkApplication.getAppContext().getResources().getColor(R.color.text_blue_1);
    private int typeColor = BkApplication.getAppContext().getResources().getColor(R.color.ciel);

    public ReplyAdapter(@Nullable List<ReplyBean> data) {
        super(R.layout.item_liked_my, data);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, ReplyBean item) {

        BkHeadView ivHead = helper.getView(R.id.iv_user_head);
        View line = helper.getView(R.id.v_line);

        // Subtracting the header count turns the adapter position into an index into mData, which
        // the divider check below compares with the last index.
        int currentPosition = helper.getAdapterPosition() - getHeaderLayoutCount();

        ivHead.setHeadUrl(item.getUser().getAvatar());
        ivHead.setDecorationUrl(item.getUser().getAvatarDecoration());
        ivHead.setBorderColor(item.getUser().getGender().getSexColor());
        ivHead.setTitle(item.getUser().getTitle());
        ivHead.setUserId(item.getUser().getId());

        String nickName = item.getUser().getNickName();
        SpannableStringBuilder spannableStringBuilderName = new SpannableStringBuilder(nickName);
        // The exclusive span stops at the nickname's end, so the appended phrase and
        // post-or-comment word keep the default colour.
        spannableStringBuilderName.setSpan(new ForegroundColorSpan(nameColor), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilderName.append(" 回复了你的");
        // Only the type "article" picks the first word; any other value, null included, picks the
        // second.
        if ("article".equals(item.getType())) {
            spannableStringBuilderName.append("帖子");
        } else {
            spannableStringBuilderName.append("评论");
        }
        helper.setText(R.id.tv_user_name, spannableStringBuilderName);

        String contentType = item.getContentType();
        // Only the type prefix, characters 0 to contentType.length(), is coloured; the space and
        // content that follow are not.
        SpannableString ssContent = new SpannableString(contentType + " " + item.getContent());
        ssContent.setSpan(new ForegroundColorSpan(typeColor), 0, contentType.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.tv_content, ssContent);

        String time = DateUtils.getDateDifferNoHM(item.getTime());

        helper.setText(R.id.tv_time, time);


        // Both branches set visibility because holders are reused for other positions.
        if (currentPosition == mData.size() - 1) {
            line.setVisibility(View.INVISIBLE);
        }else {
            line.setVisibility(View.VISIBLE);
        }
    }
}
