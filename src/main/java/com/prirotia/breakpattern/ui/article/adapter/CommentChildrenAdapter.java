/*
 * Renders each child reply as a single colored line of text and adds a "see all" footer showing
 * the parent's full reply count. convert builds the line from the author, an optional reply
 * target, the trimmed content and the attachment labels. It then sends taps on the text to
 * replyByPosition and taps on the row to onItemClick of the listener given at construction.
 * addCmtFooter creates the footer once per adapter and must run before setAllChildCount, which
 * shows the footer only for more than two replies.
 */
package com.prirotia.breakpattern.ui.article.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.prirotia.module_lib.utils.ConvertUtils;

import java.util.List;

public class CommentChildrenAdapter extends BkBaseAdapter<CommentBean, AutoBaseViewHolder> {

    /**
     * Two span instances let the author name and the reply-target name each carry their own span,
     * and both are shared by every row.
     */
    ForegroundColorSpan colorSpan;
    int nameColor;
    ForegroundColorSpan colorSpan2;
    Listener listener;

    public CommentChildrenAdapter(@Nullable List<CommentBean> data, @NonNull int skinColor, final Listener listener) {
        super(R.layout.item_comment_chlid, data);
        this.listener = listener;

        colorSpan = new ForegroundColorSpan(skinColor);
        colorSpan2 = new ForegroundColorSpan(skinColor);
        nameColor = skinColor;
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, final CommentBean item) {

        TextView tv_content = helper.getView(R.id.tv_content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spanName = new SpannableString(item.getUserInfo().getNickName());
        spanName.setSpan(colorSpan, 0, spanName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(spanName);

        if (item.getReplyUser() != null) {
            builder.append(" 回复 ");
            SpannableString spanName2 = new SpannableString(item.getReplyUser().getNickName());
            spanName2.setSpan(colorSpan2, 0, spanName2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(spanName2);
        }

        // For example, author A replying to B with content " hi " gives "A 回复 B: hi", with both
        // names in the skin color.
        builder.append(": ").append(item.getContent().trim());

        // Each attachment adds its bracketed type label after the content, colored with a new
        // span. An empty label adds nothing.
        if (item.getAttachments() != null) {
            for (AttachmentsBean bean : item.getAttachments()) {
                SpannableString spanTypeName = new SpannableString(bean.getTypeNameAndBracket());

                if (spanTypeName.length() != 0) {
                    spanTypeName.setSpan(new ForegroundColorSpan(nameColor), 0, spanTypeName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                builder.append(spanTypeName);
            }
        }

        // Emoticons in child replies are drawn at 20dp, smaller than the 25dp of the parent
        // comment.
        SimpleCommonUtils.spannableEmoticonFilter(tv_content, builder, ConvertUtils.dip2px(20f));

        // A tap on the text asks for a reply, and a tap elsewhere on the row goes to onItemClick;
        // both pass the raw adapter position.
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.replyByPosition(item, helper.getAdapterPosition());
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item, helper.getAdapterPosition());
            }
        });
    }

    //添加底部加载更多的View
    protected View seeAllFootView;

    public View getSeeAllFootView() {
        return seeAllFootView;
    }

    public void setSeeAllFootView(View seeAllFootView) {
        this.seeAllFootView = seeAllFootView;
    }

    protected TextView tv_see;

    /**
     * This needs addCmtFooter first, since seeAllFootView and tv_see are set there. A size of 3 or
     * more shows the footer with the size formatted into see_all_comment; 2 or fewer hides it.
     */
    public void setAllChildCount(Context mContext, int size) {
        if (size <= 2) {
            seeAllFootView.setVisibility(View.GONE);

        } else {
            seeAllFootView.setVisibility(View.VISIBLE);
            tv_see.setText(mContext.getString(R.string.see_all_comment, "" + size));
        }
    }

    public void addCmtFooter(Context context, CommentAdapter.ItemOnClick commentClick) {
        //没有加载更多的View，就添加
        if (getSeeAllFootView() == null) {
            setSeeAllFootView(LayoutInflater.from(context).inflate(R.layout.foot_comment_child, null));
            getSeeAllFootView().setOnClickListener(commentClick);
            tv_see = (TextView) getSeeAllFootView().findViewById(R.id.tv_see_all);
            addFooterView(getSeeAllFootView());
        }
    }

    interface Listener {

        /**
         * 回复子评论
         */
        void replyByPosition(CommentBean comment, int position);

        /**
         * 点击
         */
        void onItemClick(CommentBean item, int position);
    }
}
