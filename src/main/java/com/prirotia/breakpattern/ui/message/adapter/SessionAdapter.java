/*
 * Binds the message rows of one chat session, choosing between an incoming bubble and the user's
 * own outgoing bubble. Two item types are registered, 1 for the incoming layout and 2 for the
 * outgoing one, and the base adapter inflates a layout by each item's type. convert then picks a
 * binder by comparing the sender's id with the cached user id, so an item's type and its sender
 * have to agree, because each binder only looks up view ids from its own layout. Long-clicks,
 * avatar clicks and the follow action are forwarded to an optional Listener with the row's index
 * in the data list.
 */
package com.prirotia.breakpattern.ui.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.entity.message.SessionBean;
import com.prirotia.breakpattern.face.filter.BkMessageFilter;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.LinkMovementMethodOverride;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.util.List;

public class SessionAdapter extends BaseMultiItemQuickAdapter<SessionBean, AutoBaseViewHolder> {

    /**
     * Read from UserUtils in the constructor and read again in convert while it is negative.
     */
    private int myUserId = 0;
    private Context context;
    /**
     * Both colours are resolved once in the constructor and reused for every row.
     */
    int textColor, attColor;


    /**
     * Each callback gets the clicked view, the row's index in the data list (adapter position
     * minus header rows) and the bound bean.
     */
    public interface Listener {
        void onContentItemLongClick(View view, int position, SessionBean sessionBean);

        void onHeadClick(View view, int position, SessionBean sessionBean);

        void onConcernClick(View view, int position, SessionBean sessionBean);
    }

    private Listener listener;

    public SessionAdapter(@Nullable List<SessionBean> data, Context context) {
        super(data);
        addItemType(1, R.layout.item_session);
        addItemType(2, R.layout.item_session_my);
        this.context = context;

        myUserId = UserUtils.getUserId();

        textColor = context.getResources().getColor(R.color.text_black_2);
        attColor = context.getResources().getColor(R.color.label_color_3);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, SessionBean item) {

        // A negative id is read again on every bind until a non-negative one arrives; 0 is kept
        // and not read again.
        if (myUserId < 0) {
            myUserId = UserUtils.getUserId();
        }

        if (item.getSendUser().getId() == myUserId) { //我发的
            convertMy(helper, item);
        } else {
            convertSide(helper, item);
        }
    }

    private void convertSide(AutoBaseViewHolder helper, SessionBean item) {
        final BkHeadView ivHead = helper.getView(R.id.iv_user_head);
        final TextView tvContent = helper.getView(R.id.tv_content);

        final TextView tvTime = helper.getView(R.id.tv_time);

        // INVISIBLE keeps the time row's height, so bubbles don't shift between rows that show a
        // time and rows that don't.
        if (item.isShowTime()) {
            tvTime.setVisibility(View.VISIBLE);
            String time = DateUtils.getDateDiffer(item.getCreateTime());
            tvTime.setText(time);
        } else {
            tvTime.setVisibility(View.INVISIBLE);
        }

        ivHead.setVisibility(View.VISIBLE);

        tvContent.setBackgroundResource(R.drawable.bubble_common_white);
        tvContent.setTextColor(textColor);
        tvContent.setOnTouchListener(new LinkMovementMethodOverride());


        // Incoming content is run through BkMessageFilter.spannableFilter with the message's
        // action list and a blue colour; outgoing content below is set as plain text.
        tvContent.setText(BkMessageFilter.spannableFilter(context, item.getContent(), item.getActionBeanList(), mContext.getResources().getColor(R.color.blue)));


        ivHead.setHeadUrl(item.getSendUser().getAvatar());
        ivHead.setDecorationUrl(item.getSendUser().getAvatarDecoration());
        ivHead.setBorderColor(item.getSendUser().getGender().getSexColor());
        ivHead.setTitle(item.getSendUser().getTitle());
        ivHead.setUserId(item.getSendUser().getId());


        // The position is worked out when the long-click happens, not at bind time, so it follows
        // rows that moved since; returning false leaves the event unconsumed.
        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onContentItemLongClick(v, helper.getAdapterPosition() - getHeaderLayoutCount(), item);
                }
                return false;
            }
        });

        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeadClick(v, helper.getAdapterPosition() - getHeaderLayoutCount(), item);
                }
            }
        });
    }

    private void convertMy(AutoBaseViewHolder helper, SessionBean item) {
        final BkHeadView ivHead = helper.getView(R.id.iv_head_my);
        final TextView tvContent = helper.getView(R.id.tv_content_my);
        final TextView tvTime = helper.getView(R.id.tv_time_my);
        final LinearLayout llHintView = helper.getView(R.id.ll_hint_my);
        final TextView tvHint = helper.getView(R.id.tv_hint_my);
        final TextView tvOnclick = helper.getView(R.id.tv_onclick);


        if (item.isShowTime()) {
            tvTime.setVisibility(View.VISIBLE);
            String time = DateUtils.getDateDiffer(item.getCreateTime());
            tvTime.setText(time);
        } else {
            tvTime.setVisibility(View.INVISIBLE);
        }

        tvContent.setBackgroundResource(R.drawable.bubble_my_blue);
        tvContent.setTextColor(Color.WHITE);
        tvContent.setText(item.getContent());


        ivHead.setHeadUrl(item.getSendUser().getAvatar());
        ivHead.setDecorationUrl(item.getSendUser().getAvatarDecoration());
        ivHead.setBorderColor(item.getSendUser().getGender().getSexColor());
        ivHead.setUserId(item.getSendUser().getId());
        ivHead.setTitle(item.getSendUser().getTitle());

        // 头像挂件加载后，内容只下移一次
        ivHead.setListener(new BkHeadView.Listener() {
            @Override
            public void onLoadDecorationReady(int height) {
                // The flag tag is missing or not Boolean true until the first shift, which sets it
                // to true.
                if (tvContent.getTag(R.string.decoration_flag) == null || !tvContent.getTag(R.string.decoration_flag).equals(true)) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tvContent.getLayoutParams();
                    if (marginLayoutParams != null) {
                        marginLayoutParams.topMargin += height;
                        tvContent.setTag(R.string.decoration_flag, true);
                    }
                }
            }
        });

        // A refused message shows a hint row under the bubble; code 5003 gets a follow prompt, and
        // every other code gets a fixed notice with no action.
        if (item.isRefused()) {
            llHintView.setVisibility(View.VISIBLE);
            if (item.getCode() == 5003) {//对方屏蔽了陌生人
                tvHint.setText("对方只接收粉丝私信");
                // If the receiver is not yet followed, the action text calls onConcernClick;
                // otherwise it shows a grey followed label, and its click handler is removed so a
                // reused view doesn't keep the old one.
                if (!item.getReceiveUser().isConcern()) {
                    tvOnclick.setText("关注Ta");
                    tvOnclick.setTextColor(attColor);
                    tvOnclick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onConcernClick(v, helper.getAdapterPosition() - getHeaderLayoutCount(), item);
                            }
                        }
                    });

                } else {
                    tvOnclick.setText("已关注");
                    tvOnclick.setTextColor(mContext.getResources().getColor(R.color.text_black_3));
                    tvOnclick.setOnClickListener(null);
                }
            } else {//对方屏蔽了全部消息
                tvHint.setText("由于对方的设置，TA看不到你发送的消息");
                // Clearing the text and the listener stops a reused view from showing or firing an
                // earlier row's follow action.
                tvOnclick.setText("");
                tvOnclick.setOnClickListener(null);
            }

        } else {
            // GONE removes the hint row's space entirely for messages that went through.
            llHintView.setVisibility(View.GONE);
        }

        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onContentItemLongClick(v, helper.getAdapterPosition() - getHeaderLayoutCount(), item);
                }
                return false;
            }
        });

        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeadClick(v, helper.getAdapterPosition() - getHeaderLayoutCount(), item);
                }
            }
        });
    }

    public Listener getListener() {
        return listener;
    }

    /**
     * May be null or replaced at any time; each callback checks it for null before calling.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A ClickableSpan that passes its click to the wrapped View.OnClickListener, so a span inside
     * a TextView can run ordinary click code.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /*****
         * 暂时未用
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // Span text is drawn in attColor with no underline, in place of the default link
            // style.
            ds.setColor(attColor);
            ds.setUnderlineText(false);
        }
    }

}
