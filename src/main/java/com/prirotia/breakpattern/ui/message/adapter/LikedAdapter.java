/*
 * Binds rows of a list of likes on the user's posts or comments, and supports a light rebind that
 * only flashes a highlight on one row. A full bind runs convert, which builds a coloured nickname
 * line, a content line with a coloured type prefix and a time, and hides the divider on the last
 * data row. onBindViewHolder intercepts a change notified with the payload "location" and runs
 * updateLocation instead of convert, so the row's text is left as it is while it flashes.
 */
package com.prirotia.breakpattern.ui.message.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.message.LikedBean;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;

import java.util.List;

public class LikedAdapter extends BkBaseAdapter<LikedBean, AutoBaseViewHolder> {
    /**
     * Both colours are resolved once from the application context when the adapter is built and
     * reused by every bind.
     */
    private int nameColor = BkApplication.getAppContext().getResources().getColor(R.color.text_blue_1);
    private int typeColor = BkApplication.getAppContext().getResources().getColor(R.color.ciel);

    public LikedAdapter(@Nullable List<LikedBean> data) {
        super(R.layout.item_liked_my, data);
    }

    @Override
    public void onBindViewHolder(@NonNull AutoBaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only when the first payload equals "location" is the full bind skipped; an empty payload
        // list, as in a plain notifyItemChanged(position), or any other first payload goes to the
        // base bind and so to convert.
        if (payloads.isEmpty() || !"location".equals(payloads.get(0))) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            View view = holder.getView(R.id.view_location);
            updateLocation(view);
        }
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, LikedBean item) {

        BkHeadView ivHead = helper.getView(R.id.iv_user_head);
        View line = helper.getView(R.id.v_line);

        // The adapter position counts header rows, so subtracting the header count gives the index
        // into mData; with one header, adapter position 5 is data index 4.
        int currentPosition = helper.getAdapterPosition() - getHeaderLayoutCount();

        ivHead.setHeadUrl(item.getUser().getAvatar());
        ivHead.setDecorationUrl(item.getUser().getAvatarDecoration());
        ivHead.setBorderColor(item.getUser().getGender().getSexColor());
        ivHead.setTitle(item.getUser().getTitle());
        ivHead.setUserId(item.getUser().getId());


        String nickName = item.getUser().getNickName();
        SpannableStringBuilder spannableStringBuilderName = new SpannableStringBuilder(nickName);
        // The span covers only the nickname and is exclusive at its end, so the phrase appended
        // next is drawn in the default colour.
        spannableStringBuilderName.setSpan(new ForegroundColorSpan(nameColor), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilderName.append(" 赞了你的");
        // Only the type "article" selects the first word; any other type, null included, selects
        // the second, since equals is called on the literal.
        if ("article".equals(item.getType())) {
            spannableStringBuilderName.append("帖子");
        } else {
            spannableStringBuilderName.append("评论");
        }

        helper.setText(R.id.tv_user_name, spannableStringBuilderName);

        String contentType = item.getContentType();
        // The line is the content type, a space, then the content, and only the first
        // contentType.length() characters get typeColor; a two-character type colours characters 0
        // to 2.
        SpannableString ssContent = new SpannableString(contentType + " " + item.getContent());
        ssContent.setSpan(new ForegroundColorSpan(typeColor), 0, contentType.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.tv_content, ssContent);


        String time = DateUtils.getDateDifferNoHM(item.getTime());

        helper.setText(R.id.tv_time, time);

        // Only the last data row hides its divider; both branches set visibility so a reused
        // holder doesn't keep an earlier state.
        if (currentPosition == mData.size() - 1) {
            line.setVisibility(View.INVISIBLE);
        }else {
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets a blue background on the view and fades it in from alpha 0 to 0.7 over 1000 ms; when
     * the animation ends it is cleared and the background turns transparent, so the flash leaves
     * no trace on the row.
     */
    public void updateLocation(View view) {
        view.setBackgroundResource(R.color.blue);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 0.7f);

        // 动画时间
        alphaAnimation.setDuration(1000);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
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

        view.startAnimation(alphaAnimation);
    }
}
