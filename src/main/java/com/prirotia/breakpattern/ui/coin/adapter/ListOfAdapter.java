/*
 * Binds each InviteBean to an item_list_of row in a BaseQuickAdapter list, filling in a rank
 * number, the user's nickname, the Kb amount with the "卡比" suffix, and the avatar head view.
 */
package com.prirotia.breakpattern.ui.coin.adapter;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.coin.InviteBean;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ListOfAdapter extends BaseQuickAdapter<InviteBean, BaseViewHolder> {
    public ListOfAdapter(@Nullable List<InviteBean> data) {
        super(R.layout.item_list_of, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteBean item) {
        BkHeadView headView = helper.getView(R.id.iv_head);
        // Ranks start at 4. With one header, the first data row has adapter position 1, so 1 - 1 +
        // 4 shows "4".
        helper.setText(R.id.tv_rank_position,
                "" + (helper.getAdapterPosition() - getHeaderLayoutCount() + 4));
        helper.setText(R.id.tv_user_name, item.getUser().getNickName());
        helper.setText(R.id.tv_coin_num, item.getKb() + "卡比");
        headView.setHeadUrl(item.getUser().getAvatar());
        headView.setUserId(item.getUser().getId());
    }
}
