/*
 * Binds one comment row: author, time, like toggle, reply-aware text, up to three media
 * attachments in a three-column grid, and a nested list of child replies with a "see all" footer.
 * Each full bind creates a new CommentMediaAdapter and a new CommentChildrenAdapter for the row,
 * fills their lists from the CommentBean, and routes user actions to the one Listener set through
 * setListener. A CommentBean flagged for local refresh is rebound only for its text and like
 * state, so its earlier avatar, media and child views stay as they were. A partial bind carrying
 * the "location" payload skips convert and only flashes the row's location marker through
 * updateLocation, which keeps at most one view flashing at a time.
 */
package com.prirotia.breakpattern.ui.article.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.common.itemdecoration.GridItemDecoration;
import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.comment.CommentPageBean;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.face.SimpleCommonUtils;
import com.prirotia.breakpattern.ui.article.GoUserOnClick;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.LottieTextView;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BkBaseAdapter<CommentBean, AutoBaseViewHolder> {

    /**
     * Receiver of row actions, set after construction; most handlers skip their callback while it
     * is null.
     */
    Listener listener;
    boolean isReply = false;
    /**
     * Accent color read once from resources. It colors reply-target names here and is passed to
     * each child adapter for its name spans.
     */
    int nameColor;
    /**
     * One spacing decoration instance is shared by the media grid of every row.
     */
    GridItemDecoration decoration = new GridItemDecoration(7, 7);
    Activity activity;
    /**
     * Zero limits each row's visible child replies to two; any other value lists every loaded
     * child.
     */
    int fromFlag;

    public CommentAdapter(@Nullable List<CommentBean> data, Activity activity, int fromFlag) {
        super(R.layout.item_details_comment, data);
        this.activity = activity;
        nameColor = activity.getResources().getColor(R.color.colorAccent);
        this.fromFlag = fromFlag;
        // A single span instance is reused for the reply-target name in every row.
        colorSpan = new ForegroundColorSpan(nameColor);
        // Fades from fully transparent to 0.7 alpha over one second. This one instance is shared
        // by every updateLocation call.
        animation = new AlphaAnimation(0, 0.7f);
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.REVERSE);
        resources = activity.getResources();
    }

    ForegroundColorSpan colorSpan;

    AlphaAnimation animation;
    Resources resources;
    /**
     * View currently flashing, kept so that a flash on another view can reset this one first.
     */
    View flashView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(AutoBaseViewHolder helper, CommentBean item) {
        final View contentView = helper.getView(R.id.rl_comment_item);

        //等级图标
        final ImageView iv_level = helper.getView(R.id.iv_user_level);
        final View mLocation = helper.getView(R.id.view_location);

        final BkHeadView iv_com_head = (BkHeadView) helper.getView(R.id.iv_com_head);

        UserBean userBean = item.getUserInfo();
        final LottieTextView cmt_lot_like = helper.getView(R.id.cmt_lot_like);

        TextView tv_name = helper.getView(R.id.tv_com_name);

        // The level icon is hidden on every bind.
        iv_level.setVisibility(View.INVISIBLE);

        // The row and the child list's "see all" footer both report the comment's data position,
        // looked up when clicked, while the other handlers read the adapter position when clicked.
        ItemOnClick commentClick = new ItemOnClick(item, helper.getAdapterPosition());
        tv_name.setText(userBean.getNickName());

        helper.setText(R.id.tv_com_time, item.getCreateTime());

        cmt_lot_like.setAnimationType(0);
        cmt_lot_like.setIsOk(item.isLike(), item.getLikeNumString());

        final ImageView iv_more = helper.getView(R.id.iv_more);

        iv_com_head.setOnClickListener(new GoUserOnClick(activity, item.getUserInfo().getId()));
        tv_name.setOnClickListener(new GoUserOnClick(activity, item.getUserInfo().getId()));

        contentView.setOnClickListener(commentClick);

        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position passed here has the header count subtracted, while the like and
                    // reply callbacks pass the raw adapter position.
                    listener.onCommentMore(v, item, helper.getAdapterPosition() - getHeaderLayoutCount());
                }
            }
        });


        cmt_lot_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count and the widget change at once, before any server response, using the
                // flag's value from before this tap.
                if (item.isLike()) {
                    item.setLikeNum(item.getLikeNum() - 1);
                    cmt_lot_like.updateIsOk(false, item.getLikeNumString());
                } else {
                    item.setLikeNum(item.getLikeNum() + 1);
                    cmt_lot_like.updateIsOk(true, item.getLikeNumString());
                }
                // The listener runs before setLike below, so item.isLike() inside onCommentLike
                // still reports the state from before this tap.
                if (listener != null) {
                    listener.onCommentLike(item, helper.getAdapterPosition());
                }
                item.setLike(!item.isLike());
            }
        });


        TextView tv_comment_detail = helper.getView(R.id.tv_com_content);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // With a reply target the text is " 回复 " followed by the colored name, ":" and the
        // content. For example, reply user B with content "ok" gives " 回复 B:ok", with only B
        // colored.
        if (item.getReplyUser() != null) {
            builder.append(" 回复 ");
            SpannableString spanName = new SpannableString(item.getReplyUser().getNickName());
            spanName.setSpan(colorSpan, 0, spanName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(spanName);
            builder.append(":");
        }
        builder.append(item.getContent());
        // The builder can be empty only when there is no reply target and the content is empty,
        // because the reply prefix alone makes it non-empty.
        if (TextUtils.isEmpty(builder)) {
            tv_comment_detail.setVisibility(View.GONE);
        } else {
            tv_comment_detail.setVisibility(View.VISIBLE);
            // Emoticons in the comment text are drawn at 25dp.
            SimpleCommonUtils.spannableEmoticonFilter(tv_comment_detail, builder, ConvertUtils.dip2px(25f));
            tv_comment_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // A tap on the text asks for a reply to this comment, with no child
                        // comment and the raw adapter position.
                        listener.replyByPosition(item, null, helper.getAdapterPosition());
                    }
                }
            });
        }


        // A local refresh stops after the text and like state and clears the flag, so the next
        // bind of this comment is full again.
        if (item.isLocalRefresh()) {
            item.setLocalRefresh(false);
            return;
        }

        iv_com_head.setHeadUrl(userBean.getAvatar());
        iv_com_head.setDecorationUrl(userBean.getAvatarDecoration());
        iv_com_head.setBorderColor(userBean.getGender().getSexColor());
        iv_com_head.setTitle(userBean.getTitle());
        iv_com_head.setUserId(userBean.getId());

        final RecyclerView rc_media = helper.getView(R.id.rc_media);

        rc_media.setNestedScrollingEnabled(false);
        // Each full bind sets a new layout manager and a new media adapter, which replaces
        // whatever a recycled holder was showing.
        rc_media.setLayoutManager(new GridLayoutManager(mContext, 3));

        // Removing the decoration first keeps the shared instance from being added twice when this
        // holder is bound again.
        rc_media.removeItemDecoration(decoration);
        rc_media.addItemDecoration(decoration);

        final List<AttachmentsBean> attachments = item.getAttachments();
        final List<AttachmentsBean> mediaList = new ArrayList<>();

        // mediaList is still empty here. It is filled below and the adapter is then notified. The
        // hint count is 0, and the row's data position (adapter position minus headers) becomes
        // the media adapter's parent position.
        CommentMediaAdapter commentMediaAdapter = new CommentMediaAdapter(mediaList, 0, activity, helper.getAdapterPosition() - getHeaderLayoutCount());
        commentMediaAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // The span depends only on the first attachment. If its type is 3, every cell
                // takes all three columns, one per row; otherwise each cell takes one column.
                if (attachments != null && attachments.size() != 0) {
                    if (attachments.get(0).getItemType() == 3) {
                        return 3;
                    }
                }
                return 1;
            }
        });
        rc_media.setAdapter(commentMediaAdapter);

        if (attachments != null && attachments.size() != 0) {
            rc_media.setVisibility(View.VISIBLE);
            int count = attachments.size();

            mediaList.clear();

            // At most three attachments are shown. Five attachments give the first three; two give
            // both.
            if (count > 3) {

                mediaList.addAll(attachments.subList(0, 3));
            } else {
                mediaList.addAll(attachments);

            }
            commentMediaAdapter.notifyDataSetChanged();

        } else {
            rc_media.setVisibility(View.GONE);

        }

        final RecyclerView rc_child_comment = helper.getView(R.id.rc_child_comment);

        rc_child_comment.setNestedScrollingEnabled(false);
        rc_child_comment.setLayoutManager(new LinearLayoutManager(mContext));

        final List<CommentBean> commentChildList = new ArrayList<>();

        // Both child callbacks report the parent comment and this row's adapter position, so
        // tapping any child acts like tapping the parent.
        CommentChildrenAdapter childrenAdapter = new CommentChildrenAdapter(commentChildList, nameColor, new CommentChildrenAdapter.Listener() {
            @Override
            public void replyByPosition(CommentBean comment, int position) {
                listener.onItemClick(item, helper.getAdapterPosition());
            }

            @Override
            public void onItemClick(CommentBean comment, int position) {
                listener.onItemClick(item, helper.getAdapterPosition());
            }
        });

        rc_child_comment.setAdapter(childrenAdapter);
        if (item.getChildren() == null
                || item.getChildren().getData() == null
                || item.getChildren().getData().size() == 0) {
            rc_child_comment.setVisibility(View.GONE);
        } else {

            rc_child_comment.setVisibility(View.VISIBLE);
            CommentPageBean childLists = item.getChildren();


            // This call must come before setAllChildCount, which uses the footer and its text view
            // that addCmtFooter creates. Because the child adapter is new on each bind, the footer
            // is added each time.
            childrenAdapter.addCmtFooter(mContext, commentClick);

            // Any non-zero fromFlag lists every loaded child, and the footer still depends on the
            // record count.
            if (!(fromFlag == 0)) {
                commentChildList.clear();
                commentChildList.addAll(childLists.getData());

                childrenAdapter.setAllChildCount(mContext, childLists.getRecordCount());

            } else {

                // Preview mode: 5 loaded children with a record count of 12 list the first two and
                // show the footer with 12. The footer is hidden when the record count is two or
                // less.
                if (childLists.getData().size() > 2) {
                    commentChildList.clear();
                    List<CommentBean> subList = childLists.getData().subList(0, 2);
                    commentChildList.addAll(subList);

                    childrenAdapter.setAllChildCount(mContext, childLists.getRecordCount());
                } else {
                    commentChildList.clear();
                    commentChildList.addAll(childLists.getData());

                    childrenAdapter.setAllChildCount(mContext, childLists.getRecordCount());
                }
            }
            childrenAdapter.notifyDataSetChanged();
        }

        // A tap on the child list area outside its items opens the parent comment, like a tap on
        // the row.
        rc_child_comment.setOnClickListener(commentClick);

    }

    /**
     * 根据控件更新位置
     *
     * @param view
     */
    public void updateLocation(View view) {
        // The previous view is reset only when a different view is flashed; flashing the same view
        // again just restarts it.
        if (flashView != null && flashView != view) {
            flashView.clearAnimation();
            flashView.setBackgroundResource(R.color.transparency);
        }
        flashView = view;
        view.setBackgroundResource(R.color.blue);
        // The shared animation keeps only the latest listener, so onAnimationEnd resets only the
        // view passed last.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                view.setBackgroundResource(R.color.transparency);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    @Override
    public void onBindViewHolder(@NonNull AutoBaseViewHolder helper, int positions, @NonNull List<Object> payloads) {
        // Callers reach the flash-only path by notifying an item with the payload "location". The
        // rest of the row keeps its current binding.
        if (payloads.isEmpty() || !"location".equals(payloads.get(0))) { //payloads为空或payloads.get(0)代表的操作不是我们想要的
            super.onBindViewHolder(helper, positions, payloads);
        } else {
            View mLocation = helper.getView(R.id.view_location);
            //部分更新
            updateLocation(mLocation);
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Holds the comment given at creation and reports its data position at click time.
     */
    class ItemOnClick implements View.OnClickListener {

        public ItemOnClick(CommentBean commentBean, int position) {
            this.commentBean = commentBean;
            this.position = position;
        }

        public CommentBean commentBean;
        public int position;

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is looked up in the data list when tapped, giving -1 if the comment
                // is no longer there.
                listener.onItemClick(commentBean, getData().indexOf(commentBean));
            }
        }
    }

    /**
     * Callers fill in positions in different ways. onCommentMore subtracts headers. onCommentLike
     * and replyByPosition pass the raw adapter position. onItemClick gets either the data index
     * from ItemOnClick or the raw adapter position from the child list.
     */
    public interface Listener {

        /**
         * 评论点击事件
         */
        void onItemClick(CommentBean read, int position);

        /**
         * 评论更多菜单
         */
        void onCommentMore(View view, CommentBean read, int position);

        /**
         * 评论点赞事件
         */
        void onCommentLike(CommentBean read, int position);

        /**
         * 回复帖子
         */
        void replyByPosition(CommentBean parentComment, CommentBean comment, int position);
    }
}
