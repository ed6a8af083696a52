/*
 * Shows BkActivityBean entries as item_coin_task cards in a BaseQuickAdapter list. convert does a
 * full bind: a Glide background with a fallback image, the title and description, and two flag
 * icons. onBindViewHolder adds a partial path for a "msg" payload that refreshes only the
 * unclaimed-hint icon. A click on the background image goes to the adapter's item click listener
 * with a position that has the headers taken out.
 */
package com.prirotia.breakpattern.ui.coin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.coin.BkActivityBean;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ActivityListAdapter extends BaseQuickAdapter<BkActivityBean, BaseViewHolder> {

  public ActivityListAdapter(@Nullable List<BkActivityBean> data) {
    super(R.layout.item_coin_task, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, BkActivityBean item) {
    ImageView iv_task_bg = helper.getView(R.id.iv_task_bg);
    TextView tvTaskTitle = helper.getView(R.id.tv_task_title);
    TextView tvTaskSubtitle = helper.getView(R.id.tv_task_subtitle);
    ImageView ivHint = helper.getView(R.id.iv_hint);
    ImageView ivCompleted = helper.getView(R.id.iv_completed);
    // If loading getPic fails, Glide shows getErrorPic in its place.
    GlideApp.with(mContext).load(item.getPic()).error(item.getErrorPic())
        .centerCrop(4).into(iv_task_bg);
    tvTaskTitle.setText(item.getName());
    tvTaskSubtitle.setText(item.getDescribe());
    // Both flags set their visibility in each branch, because a recycled row would otherwise keep
    // the previous item's icons.
    if(item.isFinish()){
      ivCompleted.setVisibility(View.VISIBLE);
    }else {
      ivCompleted.setVisibility(View.GONE);
    }

    if(item.isHasUnclaimed()){
      ivHint.setVisibility(View.VISIBLE);
    }else {
      ivHint.setVisibility(View.GONE);
    }

    // getAdapterPosition is read when the click happens, so a row that has moved reports its
    // current place. Subtracting the header count turns this into an index in the data list; with
    // one header, adapter position 3 becomes data index 2.
    iv_task_bg.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (getOnItemClickListener() != null) {
              getOnItemClickListener().onItemClick(ActivityListAdapter.this, iv_task_bg,
                      helper.getAdapterPosition() - getHeaderLayoutCount());
            }
          }
        });
  }

  /**
   * A "msg" first payload refreshes only the hint icon and skips the image reload and text rebind.
   * A null, empty or other payload falls through to the full bind.
   */
  @Override
  public void onBindViewHolder(@NonNull BaseViewHolder holder, int position,
                               @NonNull List<Object> payloads) {
    if (payloads != null && payloads.size() != 0 && "msg".equals(payloads.get(0))) {
      ImageView ivHint = holder.getView(R.id.iv_hint);
      // position counts header rows, so they are subtracted before indexing mData.
      BkActivityBean bkActivityBean = mData.get(position - getHeaderLayoutCount());
      if(bkActivityBean.isHasUnclaimed()){
        ivHint.setVisibility(View.VISIBLE);
      }else {
        ivHint.setVisibility(View.GONE);
      }
      return;
    }
    super.onBindViewHolder(holder,position,payloads);
  }
}
