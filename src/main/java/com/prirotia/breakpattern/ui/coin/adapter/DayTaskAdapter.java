/*
 * Lists TaskStatusBean tasks in item_activity_task with a name and a status button, and passes
 * taps on an enabled button to a Listener. Received takes priority and disables the button with a
 * fixed label. Otherwise the button shows the reward plus the unit and is enabled only when
 * isFinish is true. A "RECEIVE" payload rebinds only the button, so after a claim the caller can
 * update the bean and notify the row without a full redraw.
 */
package com.prirotia.breakpattern.ui.coin.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.coin.TaskStatusBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DayTaskAdapter extends BaseQuickAdapter<TaskStatusBean, BaseViewHolder> {
  /**
   * May be null, in which case taps do nothing.
   */
  Listener listener;

  public DayTaskAdapter(@Nullable List<TaskStatusBean> data, Listener listener) {
    super(R.layout.item_activity_task, data);
    this.listener = listener;
  }

  @Override
  protected void convert(BaseViewHolder helper, TaskStatusBean item) {
    helper.setText(R.id.tv_task_name, item.getName());
    TextView tv_status = helper.getView(R.id.tv_status);
    // Every branch sets both the enabled state and the text, so a recycled view never keeps the
    // old state.
    if (item.isHasReceived()) {
      tv_status.setEnabled(false);
      tv_status.setText("已领取");
    } else {
      if (item.isFinish()) {
        tv_status.setEnabled(true);
        tv_status.setText(item.getReword() + "卡比");
      } else {
        tv_status.setEnabled(false);
        tv_status.setText(item.getReword() + "卡比");
      }
    }

    tv_status.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Checking isEnabled at tap time blocks claims on unfinished or already received
            // tasks. The position is the current adapter position minus the header count, so it
            // indexes the data list.
            if (listener != null && tv_status.isEnabled()) {
              listener.onReceive(DayTaskAdapter.this, item,
                  helper.getAdapterPosition() - getHeaderLayoutCount());
            }
          }
        });
  }

  @Override
  public void onBindViewHolder(@NonNull BaseViewHolder holder, int i,
      @NonNull List<Object> payloads) {
    // An empty payload, or one whose first entry is not "RECEIVE", gets a normal full bind.
    if (payloads.isEmpty() || !"RECEIVE".equals(payloads.get(0))) {
      super.onBindViewHolder(holder, i, payloads);
    } else {
      // Headers are subtracted from i so that it indexes mData.
      TaskStatusBean item = mData.get(i - getHeaderLayoutCount());
      TextView tv_status = holder.getView(R.id.tv_status);

      if (item.isHasReceived()) {
        tv_status.setEnabled(false);
        tv_status.setText("已领取");
      } else {
        if (item.isFinish()) {
          tv_status.setEnabled(true);
          tv_status.setText(item.getReword() + "卡比");
        } else {
          tv_status.setEnabled(false);
          tv_status.setText(item.getReword() + "卡比");
        }
      }
    }
  }

  /**
   * Called for a tap on an enabled status button, with the data-list index.
   */
  public interface Listener {
     void onReceive(DayTaskAdapter adapter,TaskStatusBean item, int position);
  }
}
