/*
 * Binds one conversation-list row from a ConversationBean: the sender's avatar widget, a block
 * marker, an unread dot, the sender's nickname, a content preview with an optional coloured tag,
 * and a formatted time. The base adapter calls convert for each row it shows, and holders are
 * reused, so the block marker and unread dot are set on both branches of their checks.
 */
package com.prirotia.breakpattern.ui.message.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.entity.message.ConversationBean;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;

import java.util.List;

public class ConversationAdapter extends BkBaseAdapter<ConversationBean, AutoBaseViewHolder> {
    public ConversationAdapter(@Nullable List<ConversationBean> data) {
        super(R.layout.item_conversation, data);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, ConversationBean item) {

        BkHeadView ivHead = helper.getView(R.id.iv_user_head);
        View viewHint = helper.getView(R.id.v_hint);
        TextView tvContent = helper.getView(R.id.tv_content);
        ImageView ivBlock = helper.getView(R.id.iv_shield_flag);

        // INVISIBLE rather than GONE keeps the icon's space reserved, so rows with and without a
        // block line up the same.
        if (item.isHasBlockUser()) {
            ivBlock.setVisibility(View.VISIBLE);
        } else {
            ivBlock.setVisibility(View.INVISIBLE);
        }

        ivHead.setHeadUrl(item.getFromUser().getAvatar());
        ivHead.setDecorationUrl(item.getFromUser().getAvatarDecoration());
        ivHead.setBorderColor(item.getFromUser().getGender().getSexColor());
        ivHead.setTitle(item.getFromUser().getTitle());
        ivHead.setUserId(item.getFromUser().getId());


        // Only a read status of exactly 0 shows the unread dot; any other value hides it and frees
        // its space with GONE.
        if (item.getReadStatus() == 0) {
            viewHint.setVisibility(View.VISIBLE);
        } else {
            viewHint.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_user_name, item.getFromUser().getNickName());

        // The preview starts with the content text; content types 1, 2 and 3 each append their own
        // bracketed four-character tag after it, and any other type shows the text alone.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item.getContent());

        if (item.getContentType() == 1) {
            SpannableString ssTwo = new SpannableString("[图片]");
            // The span runs from 0 to 4, the full length of the tag, so the brackets are coloured
            // too; the text before the tag keeps the default colour.
            ssTwo.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_text)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(ssTwo);
        } else if (item.getContentType() == 2) {
            SpannableString ssTwo = new SpannableString("[视频]");
            ssTwo.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_text)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(ssTwo);
        } else if (item.getContentType() == 3) {
            SpannableString ssTwo = new SpannableString("[语音]");
            ssTwo.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_text)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(ssTwo);
        }

        tvContent.setText(spannableStringBuilder);

        // createTime is formatted by DateUtils.getDateDiffer, the same formatter the chat rows
        // use.
        String time = DateUtils.getDateDiffer(item.getCreateTime());

        helper.setText(R.id.tv_time, time);
    }

}
