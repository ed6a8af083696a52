/*
 * Binds each CommentBean into an item_my_comment row: author head, a coloured "commented on X's
 * post" or "replied to X's comment" line, a review-state badge, emoticon text, share and comment
 * counts, a like widget and a grid of up to three attachments. Delete, share and like taps go to
 * the Listener with the row's data index, after fast double clicks are dropped. A tap on the media
 * grid becomes the adapter's item click. onBindViewHolder handles the "like" and "share" payloads
 * by touching only those views, so a count change does not rebind the whole row.
 */
package com.prirotia.breakpattern.ui.user.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.common.itemdecoration.GridItemDecoration;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.ui.article.adapter.CommentMediaAdapter;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.LinkMovementMethodOverride;
import com.prirotia.breakpattern.widget.LottieTextView;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.renrafen.selector.tools.DoubleUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends BkBaseAdapter<CommentBean, AutoBaseViewHolder> {

    /**
     * One spacing decoration (7, 7) is shared by every row's media grid. convert removes it before
     * adding it, so no grid ever holds it twice.
     */
    private GridItemDecoration decoration;
    private Activity activity;
    private Listener listener;
    private int nameColor;
    /**
     * One span in the label_blue colour, applied to the replied-to nickname in every row.
     */
    private ForegroundColorSpan colorSpan;

    /**
     * activity is used at once to read resources, so it must not be null. It is also handed to
     * each row's CommentMediaAdapter.
     */
    public MyCommentAdapter(@Nullable List<CommentBean> data, Activity activity, Listener listener) {
        super(R.layout.item_my_comment, data);
        this.activity = activity;
        this.listener = listener;
        decoration = new GridItemDecoration(7, 7);
        nameColor = activity.getResources().getColor(R.color.label_blue);
        colorSpan = new ForegroundColorSpan(nameColor);
    }

    /**
     * Rebinds every view of the row on each call because holders are recycled. Click listeners and
     * the media adapter are created anew each time, so they capture the current item.
     */
    @Override
    protected void convert(AutoBaseViewHolder helper, CommentBean item) {
        BkHeadView ivHead = helper.getView(R.id.iv_user_head);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvContent = helper.getView(R.id.tv_content);
        final LottieTextView likeLot = helper.getView(R.id.like_lot);
        RecyclerView rcMedia = helper.getView(R.id.rc_media);
        View vDelete = helper.getView(R.id.v_delete);
        final View ll_share = helper.getView(R.id.ll_share);
        ImageView ivNoPass = helper.getView(R.id.iv_not_pass);

        likeLot.setTextColor(mContext.getResources().getColor(R.color.text_black_90));
        likeLot.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // When the comment has no author, one is built from the stored current-user avatar,
        // nickname and mood. It is written back into the item, so later binds of the same item
        // skip this step.
        if (item.getUserInfo() == null) {
            UserBean userBean = new UserBean();
            userBean.setAvatar(UserUtils.getUserHead());
            userBean.setNickName(UserUtils.getNickName());
            userBean.setMood(UserUtils.getUserMood());
            item.setUserInfo(userBean);
        }
        ivHead.setHeadUrl(item.getUserInfo().getAvatar());
        ivHead.setDecorationUrl(item.getUserInfo().getAvatarDecoration());
        ivHead.setBorderColor(item.getUserInfo().getGender().getSexColor());
        // The title always comes from UserUtils, whatever author the comment carries.
        ivHead.setTitle(UserUtils.getUserTitle());

        ivHead.setUserId(item.getUserInfo().getId());
        likeLot.setAnimationType(0);
        if (item.isLike()) {
            likeLot.setIsOk(true, item.getLikeNumString());
        } else {
            likeLot.setIsOk(false, item.getLikeNumString());
        }

        // Badge choice: passed hides it, verifying shows the verifying icon, and any other state
        // shows the not-passed icon.
        if (item.passed()) {
            ivNoPass.setVisibility(View.GONE);
        } else if (item.isVerifying()){
            ivNoPass.setImageResource(R.mipmap.icon_verifying);
            ivNoPass.setVisibility(View.VISIBLE);
        } else{
            ivNoPass.setImageResource(R.mipmap.icon_no_pass);
            ivNoPass.setVisibility(View.VISIBLE);
        }

        // Builds "评论了 <nick> 的帖子" (commented on <nick>'s post) when the reply id is 0 and "回复了
        // <nick> 的评论" (replied to <nick>'s comment) otherwise. With no reply user, the nickname
        // part is left out.
        SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
        if (item.getReplyID() == 0) {
            nameBuilder.append("评论了");
        } else {
            nameBuilder.append("回复了");
        }
        if (item.getReplyUser() != null) {
            SpannableString spannableString = new SpannableString(item.getReplyUser().getNickName());
            spannableString.setSpan(colorSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            nameBuilder.append(spannableString);
        }
        if (item.getReplyID() == 0) {
            nameBuilder.append("的帖子");
        } else {
            nameBuilder.append("的评论");
        }
        tvName.setText(nameBuilder);

        // Null or empty content hides the text. Otherwise emoticons are drawn at 30dp converted to
        // pixels.
        if (TextUtils.isEmpty(item.getContent())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setOnTouchListener(new LinkMovementMethodOverride());
            SimpleCommonUtils.spannableEmoticonFilter(tvContent, item.getContent(), ConvertUtils.dip2px(30));
        }

        helper.setText(R.id.tv_share, item.getShareNumString());
        helper.setText(R.id.tv_comment, item.getCommentString() + "");

        // Each click listener subtracts the header count from the layout position to get the data
        // index. For example, with one header, layout position 3 reports index 2.
        vDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when DoubleUtils reports a fast double click, so a quick second
                // tap does not call the listener again.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                if (listener != null) {
                    listener.deleteComment(helper.getLayoutPosition() - getHeaderLayoutCount(), item);
                }
            }
        });
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }

                if (listener != null) {
                    listener.shareComment(ll_share, helper.getLayoutPosition() - getHeaderLayoutCount(), item);
                }
            }
        });
        likeLot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }

                if (listener != null) {
                    listener.likeComment(likeLot, helper.getLayoutPosition() - getHeaderLayoutCount(), item);
                }
            }
        });


        // Nested scrolling is turned off for the inner grid, which lays out three columns.
        rcMedia.setNestedScrollingEnabled(false);
        rcMedia.setLayoutManager(new GridLayoutManager(mContext, 3));
        rcMedia.removeItemDecoration(decoration);
        rcMedia.addItemDecoration(decoration);

        List<AttachmentsBean> attachments = item.getAttachments();
        final List<AttachmentsBean> list = new ArrayList<>();
        // A fresh CommentMediaAdapter is made on each bind from a list that is still empty here
        // and is filled further down. Its position argument is the adapter position minus headers.
        CommentMediaAdapter adapter = new CommentMediaAdapter(list, 0, activity, helper.getAdapterPosition() - getHeaderLayoutCount());
        // getSpanSize ignores position. When the first attachment has item type 3, every cell
        // spans all 3 columns. Otherwise each cell takes one column, so three attachments share
        // one row.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                if (attachments == null || attachments.size() == 0) return 1;
                if (attachments.get(0).getItemType() == 3) {
                    return 3;
                }
                return 1;
            }
        });
        rcMedia.setAdapter(adapter);
        if (attachments == null || attachments.size() == 0) {
            rcMedia.setVisibility(View.GONE);
        } else {
            rcMedia.setVisibility(View.VISIBLE);
            int count = attachments.size();
            list.clear();
            // At most three attachments are shown. With five, only the first three are copied into
            // the list before notifyDataSetChanged.
            if (count > 3) {
                list.addAll(attachments.subList(0, 3));
            } else {
                list.addAll(attachments);
            }
            adapter.notifyDataSetChanged();
        }
        // A click on the grid is reported through the adapter's item click listener with the row's
        // data index.
        rcMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(MyCommentAdapter.this, v, helper.getAdapterPosition() - getHeaderLayoutCount());
                }
            }
        });
        // A single tap on the grid is detected here and turned into performClick, which fires the
        // click listener above.
        final GestureDetector tapDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return rcMedia.performClick();
            }
        });
        rcMedia.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the RecyclerView still gets it
                // for its own touch handling.
                return false;
            }
        });

    }

    @Override
    public void onBindViewHolder(@NonNull AutoBaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is checked. "like" refreshes the like widget through updateIsOk,
        // "share" rewrites the share count, and anything else, including no payload, falls back to
        // the full bind. position counts header rows, so the header count is subtracted to index
        // mData.
        if (!payloads.isEmpty() && "like".equals(payloads.get(0))) {
            CommentBean commentBean = mData.get(position - getHeaderLayoutCount());
            LottieTextView likeLot = holder.getView(R.id.like_lot);
            if (commentBean.isLike()) {
                likeLot.updateIsOk(true, commentBean.getLikeNumString());
            } else {
                likeLot.updateIsOk(false, commentBean.getLikeNumString());
            }
        } else if (!payloads.isEmpty() && "share".equals(payloads.get(0))) {
            holder.setText(R.id.tv_share, mData.get(position - getHeaderLayoutCount()).getShareNumString());
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Each callback gets the data index (header rows excluded) and the bound item. share and like
     * also get the tapped view.
     */
    public interface Listener {
        void deleteComment(int position, CommentBean item);

        void shareComment(View view, int position, CommentBean item);

        void likeComment(View view, int position, CommentBean item);
    }
}
