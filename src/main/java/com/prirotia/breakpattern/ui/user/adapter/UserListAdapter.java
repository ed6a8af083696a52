/*
 * Binds each UserBean into an item_fans row: avatar with decoration, border colour and title, a
 * block marker, the nickname and mood with the current keyword highlighted, article and fan
 * counts, and a follow toggle. Taps on the toggle go to the Listener with a position that has the
 * header rows taken off. The host can later call notifyItemChanged with the payload "location" or
 * "concern", and onBindViewHolder then updates only that part of the row. keyWord and listener are
 * fields that every later bind and click reads.
 */
package com.prirotia.breakpattern.ui.user.adapter;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.utils.KeywordUtils;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.prirotia.module_lib.utils.ConvertUtils;

import java.util.List;

public class UserListAdapter extends BkBaseAdapter<UserBean, AutoBaseViewHolder> {


    /**
     * Highlight term passed to KeywordUtils.matcherSearchTitle for nickname and mood;
     * updateKeyword replaces it, and rows change only when they are bound again.
     */
    private String keyWord = "";
    /**
     * Accent colour read once, through the application context, when the adapter is built; every
     * highlighted match uses it.
     */
    private int keyColor = BkApplication.getAppContext().getResources().getColor(R.color.colorAccent);

    /**
     * Callback the host sets to handle follow taps; it gets the AttentionView so it can drive that
     * view's animation itself.
     */
    public interface Listener {
        void concernUser(AttentionView view, int position, UserBean bean);
    }

    /**
     * Read when a click happens rather than when the row is bound, so a listener set after binding
     * still receives clicks.
     */
    private Listener listener;

    public UserListAdapter(@Nullable List<UserBean> data) {
        super(R.layout.item_fans, data);
    }

    @Override
    protected void convert(final AutoBaseViewHolder helper, final UserBean item) {
        final BkHeadView headView = helper.getView(R.id.iv_user_head);
        // Despite the variable name, this icon is the block marker; INVISIBLE keeps its space in
        // the layout whether it is shown or not.
        final ImageView sex = helper.getView(R.id.iv_shield_flag);

        final TextView name = helper.getView(R.id.tv_user_name);
        if (item.isBlock()) {
            sex.setVisibility(View.VISIBLE);
        } else {
            sex.setVisibility(View.INVISIBLE);
        }
        final AttentionView attentionView = helper.getView(R.id.attention_view);
        headView.setHeadUrl(item.getAvatar());
        headView.setDecorationUrl(item.getAvatarDecoration());
        headView.setBorderColor(item.getGender().getSexColor());
        headView.setTitle(item.getTitle());
        name.setCompoundDrawablePadding(ConvertUtils.dip2px(10));
        helper.setText(R.id.tv_user_name, KeywordUtils.matcherSearchTitle(keyColor, item.getNickName(), keyWord));
        // When getMoodNoEmpty returns null, tv_mood is not written in this bind.
        if (item.getMoodNoEmpty() != null)
            helper.setText(R.id.tv_mood, KeywordUtils.matcherSearchTitle(keyColor, item.getMoodNoEmpty(), keyWord));
        helper.setText(R.id.tv_other, item.getArticleNum()+"篇帖子\t\t"+item.getFansNum()+"人关注");
        // A full bind jumps straight to the end state (1 = followed, 0 = not followed) with no
        // animation; the animated change happens only on the "concern" payload path.
        if (item.isConcern()) {
            attentionView.setProgress(1);
        } else {
            attentionView.setProgress(0);
        }

        // The position is read when the tap happens and the header count is taken off so it
        // indexes the data list, e.g. layout position 3 with one header row gives item 2.
        attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.concernUser(attentionView, helper.getLayoutPosition() - getHeaderLayoutCount(), item);
            }
        });

    }

    /**
     * Only stores the term; the caller must notify the adapter for visible rows to redraw with the
     * new highlight.
     */
    public void updateKeyword(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Only the first payload is checked; an empty payload list or an unknown first payload falls
     * back to the base class's full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull AutoBaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty() && "location".equals(payloads.get(0))) {
            View view = holder.getView(R.id.view_location);
             updateLocation(view);
        } else if (!payloads.isEmpty() && "concern".equals(payloads.get(0))) {
            // The adapter position includes header rows, so the header count is taken off before
            // indexing mData.
            UserBean userBean = mData.get(position - getHeaderLayoutCount());
            AttentionView attentionView = holder.getView(R.id.attention_view);
            if (userBean.isConcern()) {
                // Playing the animation runs the toggle to its followed state, while unfollowing
                // jumps back to 0; the counts line is rewritten too, because the fan number
                // changes with the follow.
                attentionView.playAnimation();
            } else {
                attentionView.setProgress(0);
            }
            holder.setText(R.id.tv_other, userBean.getArticleNum()+"篇帖子\t\t"+userBean.getFansNum()+"人关注");
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Flashes the given view: its background is set to blue and it fades in from alpha 0 to 0.7
     * over 1000 ms, then the background goes back to transparent when the animation ends.
     */
    public void updateLocation(View view){
        view.setBackgroundResource(R.color.blue);
        //创建一个AlphaAnimation动画对象，参数为开始透明度、结束透明度
        AlphaAnimation aa = new AlphaAnimation(0.0f, 0.7f);
        //设置动画时间 毫秒
        aa.setDuration(1000);

        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation is cleared before the transparent background is set, so the view
                // no longer keeps the animation's alpha.
                view.clearAnimation();
                view.setBackgroundResource(R.color.transparency);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(aa);
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
