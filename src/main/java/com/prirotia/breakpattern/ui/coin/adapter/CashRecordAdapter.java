/*
 * Renders each CashRecordBean as one item_cash_record row: amount, status text, account name from
 * getExt, order number and creation time. Only status 4 gets the first status color and shows the
 * order time; every other status gets the second color and dashes.
 */
package com.prirotia.breakpattern.ui.coin.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.coin.CashRecordBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CashRecordAdapter extends BaseQuickAdapter<CashRecordBean, BaseViewHolder> {

  public CashRecordAdapter(@Nullable List<CashRecordBean> data) {
    super(R.layout.item_cash_record, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, CashRecordBean item) {
    TextView textView = helper.getView(R.id.tv_status);
    // Color and time are set in both branches because rows are recycled.
    if(item.getStatus()==4){
      textView.setTextColor(Color.parseColor("#32B16C"));
      helper.setText(R.id.tv_to_account_time,item.getOrderTime());
    }else {
      textView.setTextColor(Color.parseColor("#FF5A59"));
      helper.setText(R.id.tv_to_account_time,"---");
    }
    helper.setText(R.id.tv_num, item.getAmountString());
    helper.setText(R.id.tv_status,item.getStatusString());
    // getExt must be non-null for every record.
    helper.setText(R.id.tv_account,item.getExt().getName());
    helper.setText(R.id.tv_order,item.getNo());
    helper.setText(R.id.tv_create_time,item.getCreateTime());
  }
}
