/*
 * Shows each UserSmallBean in the list as an item_shield row with an avatar, a nickname and a
 * release button. Taps on the release button are forwarded to a listener supplied by the caller.
 * The base adapter supplies the data list and the header count.
 */
package com.prirotia.breakpattern.ui.setting.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.user.UserSmallBean;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShieldAdapter extends BkBaseAdapter<UserSmallBean, BaseViewHolder> {

    /**
     * May be null, in which case release taps are ignored.
     */
    Listener listener;

    public ShieldAdapter(@Nullable List<UserSmallBean> data, Listener listener) {
        super(R.layout.item_shield, data);
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper,final UserSmallBean item) {

        //头像
        BkHeadView mHead = helper.getView(R.id.iv_head);
        // The head view takes four things from the bean: the avatar image, its decoration, a
        // border colour taken from the gender, and a title.
        mHead.setHeadUrl(item.getAvatar());
        mHead.setDecorationUrl(item.getAvatarDecoration());
        mHead.setBorderColor(item.getGender().getSexColor());
        mHead.setTitle(item.getTitle());

        helper.setText(R.id.tv_name, item.getNickName());

        TextView tvRelease = helper.getView(R.id.tv_release);

        // A new click listener is attached each time a row is bound, so the captured item always
        // matches the row's current data.
        tvRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read when the button is clicked, not when the row is bound,
                    // and header rows are subtracted so it indexes the data list. For example,
                    // layout position 3 with one header gives 2.
                    listener.clickRelease(item, helper.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
    }

    public interface Listener {
        void clickRelease(UserSmallBean bean, int position);
    }
}
