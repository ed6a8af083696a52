/*
 * Lists KbDetailBean entries in item_kb_detail with a description, a time formatted by
 * DateUtils.getMDHM and an amount string that the bean builds around the unit it is passed. Items
 * where isRemind is true use error_red_hint1 for the text and the rest use text_black_1. Both
 * branches set the color because rows are recycled.
 */
package com.prirotia.breakpattern.ui.coin.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.coin.KbDetailBean;
import com.prirotia.breakpattern.utils.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class KbDetailAdapter extends BaseQuickAdapter<KbDetailBean, BaseViewHolder> {
  public KbDetailAdapter(@Nullable List<KbDetailBean> data) {
    super(R.layout.item_kb_detail, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, KbDetailBean item) {
    TextView tv_describe = helper.getView(R.id.tv_describe);
    tv_describe.setText(item.getDescribe());
    if (item.isRemind()) {
      tv_describe.setTextColor(mContext.getResources().getColor(R.color.error_red_hint1));
    } else {
      tv_describe.setTextColor(mContext.getResources().getColor(R.color.text_black_1));
    }

    helper.setText(R.id.tv_time, DateUtils.getMDHM(item.getTime()));
    helper.setText(R.id.tv_num, item.getAmountString("卡比"));
  }
}
