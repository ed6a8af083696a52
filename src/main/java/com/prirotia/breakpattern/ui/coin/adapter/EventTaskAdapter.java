/*
 * Lists TaskSubBean tasks in item_activity_task, each with a title and a status button, and passes
 * taps on an enabled button to a Listener. Whether a reward was received is checked first and
 * disables the button with a fixed label. Otherwise the button is enabled only when
 * getProgress().isComplete() is true. The button text comes from the reward bean when there is
 * one: type 3 shows its ext number with the unit appended, any other type shows the number alone,
 * and with no reward bean the plain getReward value is used. A "RECEIVE" payload repeats this
 * logic for the button only.
 */
package com.prirotia.breakpattern.ui.coin.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.coin.TaskSubBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EventTaskAdapter extends BaseQuickAdapter<TaskSubBean, BaseViewHolder> {
  Listener listener;

  public EventTaskAdapter(@Nullable List<TaskSubBean> data, Listener listener) {
    super(R.layout.item_activity_task, data);
    this.listener = listener;
  }

  @Override protected void convert(BaseViewHolder helper, TaskSubBean item) {
    helper.setText(R.id.tv_task_name,item.getTitle());
    TextView tv_status = helper.getView(R.id.tv_status);
    // Received wins, so neither progress nor the reward bean is read for a claimed task.
    if (item.isHasReceiveReward()){
      tv_status.setEnabled(false);
      tv_status.setText("已领取");
    }else {
      // getProgress must be non-null for any task that has not been received.
      if(item.getProgress().isComplete()){
        tv_status.setEnabled(true);
        // Only type 3 gets the unit suffix, and both reward-bean branches need getExtBean to be
        // non-null.
        if(item.getRewardBean()!=null && item.getRewardBean().getType() == 3){
          tv_status.setText(item.getRewardBean().getExtBean().getNum()+"卡比");
        }else if(item.getRewardBean()!=null){
          tv_status.setText(item.getRewardBean().getExtBean().getNum());
        }else {
          tv_status.setText(item.getReward());
        }
      }else {
        // An incomplete task chooses its text by the same rules but stays disabled.
        tv_status.setEnabled(false);
        if(item.getRewardBean()!=null && item.getRewardBean().getType() == 3){
          tv_status.setText(item.getRewardBean().getExtBean().getNum()+"卡比");
        }else if(item.getRewardBean()!=null){
          tv_status.setText(item.getRewardBean().getExtBean().getNum());
        }else {
          tv_status.setText(item.getReward());
        }
      }
    }

    tv_status.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(View v) {
            // The tap reaches the listener only while the button is enabled, meaning the reward is
            // unclaimed and the progress is complete. The position is the current adapter position
            // minus the header count.
            if (listener != null && tv_status.isEnabled()) {
              listener.onReceive(EventTaskAdapter.this, item,
                  helper.getAdapterPosition() - getHeaderLayoutCount());
            }
          }
        });
  }

  @Override
  public void onBindViewHolder(@NonNull BaseViewHolder holder, int i,
      @NonNull List<Object> payloads) {
    // Only the first payload decides the path, and any other value gets a full bind.
    if (payloads.isEmpty() || !"RECEIVE".equals(payloads.get(0))) {
      super.onBindViewHolder(holder, i, payloads);
    } else {
      // Subtracting the headers maps adapter position i to its index in mData.
      TaskSubBean item = mData.get(i - getHeaderLayoutCount());
      TextView tv_status = holder.getView(R.id.tv_status);

      if (item.isHasReceiveReward()) {
        tv_status.setEnabled(false);
        tv_status.setText("已领取");
      } else {
        // Same decision order as convert, so the partial and full binds show the same result.
        if(item.getProgress().isComplete()){
          tv_status.setEnabled(true);
          if(item.getRewardBean()!=null && item.getRewardBean().getType() == 3){
            tv_status.setText(item.getRewardBean().getExtBean().getNum()+"卡比");
          }else if(item.getRewardBean()!=null){
            tv_status.setText(item.getRewardBean().getExtBean().getNum());
          }else {
            tv_status.setText(item.getReward());
          }
        }else {
          tv_status.setEnabled(false);
          if(item.getRewardBean()!=null && item.getRewardBean().getType() == 3){
            tv_status.setText(item.getRewardBean().getExtBean().getNum()+"卡比");
          }else if(item.getRewardBean()!=null){
            tv_status.setText(item.getRewardBean().getExtBean().getNum());
          }else {
            tv_status.setText(item.getReward());
          }
        }
      }
    }
  }


  /**
   * Called for a tap on an enabled status button, with the data-list index of the task.
   */
  public interface Listener {
    void onReceive(EventTaskAdapter adapter,TaskSubBean item, int position);
  }
}
