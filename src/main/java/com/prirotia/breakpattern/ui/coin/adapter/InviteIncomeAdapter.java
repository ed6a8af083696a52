/*
 * Shows one item_invite_income row per InviteBean. Each row has the user's nickname, the earned
 * amount as "+" then getKb and the unit, and a BkHeadView given the user's avatar and id. getUser
 * must be non-null for every item.
 */
package com.prirotia.breakpattern.ui.coin.adapter;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.coin.InviteBean;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class InviteIncomeAdapter extends BaseQuickAdapter<InviteBean, BaseViewHolder> {

  public InviteIncomeAdapter(@Nullable List<InviteBean> data) {
    super(R.layout.item_invite_income, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, InviteBean item) {
    BkHeadView ivHead = helper.getView(R.id.iv_head);
    helper.setText(R.id.tv_user_name,item.getUser().getNickName());
    helper.setText(R.id.tv_coin_num,"+"+item.getKb()+"卡比");
    ivHead.setHeadUrl(item.getUser().getAvatar());
    ivHead.setUserId(item.getUser().getId());
  }
}
