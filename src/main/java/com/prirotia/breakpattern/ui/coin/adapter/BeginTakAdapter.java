/*
 * Lists TaskStatusBean tasks in item_activity_task, each with a name and a status button, and
 * reports taps on an enabled button to the Listener given at construction. The button has three
 * states: received (disabled, fixed label), finished but not received (enabled, reward plus unit)
 * and unfinished (disabled, the same reward text). A "RECEIVE" payload rebinds only that button
 * from the current item, so a caller can update the bean and notify without redrawing the whole
 * row.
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

public class BeginTakAdapter extends BaseQuickAdapter<TaskStatusBean, BaseViewHolder> {
  /**
   * May be null, in which case taps are ignored.
   */
  Listener listener;

  public BeginTakAdapter(@Nullable List<TaskStatusBean> data, Listener listener) {
    super(R.layout.item_activity_task, data);
    this.listener = listener;
  }

  @Override
  protected void convert(BaseViewHolder helper, TaskStatusBean item) {
    helper.setText(R.id.tv_task_name, item.getName());
    TextView tv_status = helper.getView(R.id.tv_status);
    // Received is checked first, so a received task stays disabled whatever isFinish returns.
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
            // The enabled check happens at click time, so only a claimable button fires. item is
            // the bean bound when the listener was set, while the position is worked out again
            // from getAdapterPosition minus the header count.
            if (listener != null && tv_status.isEnabled()) {
              listener.onReceive(BeginTakAdapter.this, item,
                      helper.getAdapterPosition() - getHeaderLayoutCount());
            }
          }
        });
  }

  @Override
  public void onBindViewHolder(@NonNull BaseViewHolder holder, int i,
                               @NonNull List<Object> payloads) {
    // Only the first payload is checked, so a batch that does not start with "RECEIVE" gets a full
    // bind.
    if (payloads.isEmpty() || !"RECEIVE".equals(payloads.get(0))) {
      super.onBindViewHolder(holder, i, payloads);
    } else {
      // Adapter position i minus the header rows gives the index in mData.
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
   * Called for a tap on an enabled status button, with the data-list index of the row.
   */
  public interface Listener {
    void onReceive(BeginTakAdapter adapter, TaskStatusBean item, int position);
  }
}
