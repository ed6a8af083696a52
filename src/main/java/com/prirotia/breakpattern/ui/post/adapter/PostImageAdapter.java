/*
 * Builds the post composer's image grid, where item type 0 is a chosen image with delete and
 * preview actions and type -1 is the add-image slot, both drawn from the same layout. With type 0,
 * the first position is drawn as a wide cover at ratio 345:164 with a mask and, for an image, an
 * edit-cover control, while every other cell is square. Drag handling from the
 * ItemTouchHelperAdapter methods reorders mData in place, keeps the cover slot fixed and rebinds
 * the rows near the front whenever position 0 changes hands. Clicks, reorders and deletions go out
 * through the Listener so the hosting screen can keep its own state in step.
 */
package com.prirotia.breakpattern.ui.post.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.CustomSizeViewHolder;
import com.prirotia.breakpattern.utils.LogUtil;
import com.prirotia.breakpattern.widget.adapter.BkBaseMultiItemAdapter;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.common.recycleview.drag.ItemTouchHelperAdapter;
import com.renrafen.selector.entity.LocalMedia;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;
import java.util.List;

/**
 * 发帖图片添加 Adapter
 */
public class PostImageAdapter extends BkBaseMultiItemAdapter<LocalMedia, CustomSizeViewHolder> implements ItemTouchHelperAdapter {

    private Listener listener;
    /**
     * One ConstraintSet is shared by all rows; every bind clones the row's current constraints
     * into it before changing the ratio, so nothing carries over from one row to the next.
     */
    private ConstraintSet constraintSet;
    /**
     * Layout mode; 0 gives the cover-first layout and any other value makes every cell square.
     */
    private  int type ;

    public PostImageAdapter(List<LocalMedia> data, @NonNull Listener listener, int type) {
        super(data);
        this.listener = listener;
        this.type = type;
        addItemType(-1, R.layout.item_post_image_iv);
        addItemType(0, R.layout.item_post_image_iv);
        constraintSet = new ConstraintSet();
    }

    /**
     * Leaves type at its default of 0, so this constructor also gives the cover-first layout.
     */
    public PostImageAdapter(List<LocalMedia> data, @NonNull Listener listener) {
        super(data);
        this.listener = listener;
        addItemType(-1, R.layout.item_post_image_iv);
        addItemType(0, R.layout.item_post_image_iv);
        constraintSet = new ConstraintSet();
    }

    @NonNull
    @Override
    public CustomSizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    protected void convert(CustomSizeViewHolder holder, LocalMedia item) {
        // Read once per bind for layout. The delete and preview callbacks below read the
        // position at click time.
        int pos = holder.getAdapterPosition();
        // Type 0 is an actual image; any other type, here -1, is bound as the add slot.
        if (getItemViewType(pos) == 0) {
            ImageView iv_delete = holder.getView(R.id.iv_delete);
            ConstraintLayout rootLayout = holder.getView(R.id.rootLayout);
            View lEditCover = holder.getView(R.id.l_edit_cover);
            View vMask = holder.getView(R.id.v_mask);
            if (type == 0) {
                // Every branch resets the ratio, the mask and the edit-cover control, because a
                // recycled view may last have been drawn as the cover or as a square cell.
                if (pos == 0) {
                    constraintSet.clone(rootLayout);
                    constraintSet.setDimensionRatio(R.id.iv_image, "345:164");
                    constraintSet.applyTo(rootLayout);
                    vMask.setVisibility(View.VISIBLE);
                    lEditCover.setVisibility(View.VISIBLE);
                    lEditCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener!=null){
                                listener.onClickEditCover();
                            }
                        }
                    });
                }else {
                    constraintSet.clone(rootLayout);
                    constraintSet.setDimensionRatio(R.id.iv_image, "1:1");
                    constraintSet.applyTo(rootLayout);
                    vMask.setVisibility(View.GONE);
                    lEditCover.setVisibility(View.GONE);
                }
            }else {
                constraintSet.clone(rootLayout);
                constraintSet.setDimensionRatio(R.id.iv_image, "1:1");
                constraintSet.applyTo(rootLayout);
                vMask.setVisibility(View.GONE);
                lEditCover.setVisibility(View.GONE);
            }

            ImageView iv_image = holder.getView(R.id.iv_image);
            String path = item.getCompressPath();
            LogUtil.d(PostImageAdapter.class,"选择的图片："+path);
            // Memory and disk caching are both turned off, so the file at the compressed path is
            // read again on every bind and a file rewritten under the same path shows its new
            // content.
            GlideApp.with(mContext)
                    .load(item.getCompressPath())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop(5)
                    .into(iv_image);

            iv_delete.setVisibility(View.VISIBLE);

            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        // Reads the adapter position when tapped rather than using pos, so a tap
                        // after a reorder still reports the current index.
                        listener.onDelete(item, holder.getAdapterPosition());
                    }
                }
            });
            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.goPreview(holder.getAdapterPosition());
                    }
                }
            });
        } else {

            ImageView iv_image = holder.getView(R.id.iv_image);
            ImageView iv_add = holder.getView(R.id.iv_add);
            ImageView iv_delete = holder.getView(R.id.iv_delete);
            ConstraintLayout rootLayout = holder.getView(R.id.rootLayout);
            View vMask = holder.getView(R.id.v_mask);
            if (type == 0) {
                if (pos == 0){
                    constraintSet.clone(rootLayout);
                    constraintSet.setDimensionRatio(R.id.iv_image, "345:164");
                    constraintSet.applyTo(rootLayout);
                    // In the cover slot the add cell gets a banner background and a separate add
                    // icon instead of the small square add image.
                    iv_image.setImageResource(R.mipmap.post_add_image_bg);
                    vMask.setVisibility(View.VISIBLE);
                    iv_add.setVisibility(View.VISIBLE);
                }else {
                    constraintSet.clone(rootLayout);
                    constraintSet.setDimensionRatio(R.id.iv_image, "1:1");
                    constraintSet.applyTo(rootLayout);
                    iv_image.setImageResource(R.mipmap.iv_add);
                    vMask.setVisibility(View.GONE);
                    iv_add.setVisibility(View.GONE);
                }
            }else {
                constraintSet.clone(rootLayout);
                constraintSet.setDimensionRatio(R.id.iv_image, "1:1");
                constraintSet.applyTo(rootLayout);
                iv_image.setImageResource(R.mipmap.iv_add);
                vMask.setVisibility(View.GONE);
                iv_add.setVisibility(View.GONE);
            }

            iv_delete.setVisibility(View.GONE);

            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.goAdd();
                    }
                }
            });
        }
    }

    @Override
    public int getMovementFlags(RecyclerView view, RecyclerView.ViewHolder viewHolder) {
        int adapterPosition = viewHolder.getAdapterPosition();
        // With the cover layout, position 0 returns no movement flags and cannot be dragged.
        if (type == 0){
            if (adapterPosition == 0){
                return 0;
            }
        }
        // An add slot inside the data range cannot be dragged either; every other row may move in
        // all four directions and cannot be swiped.
        if (adapterPosition< mData.size()&&viewHolder.getItemViewType() == -1){
            return 0;
        }
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {

            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();
            // The move only happens when both rows are images inside the data, so images cannot be
            // swapped with the add slot.
            if (fromPosition < mData.size() && toPosition < mData.size()) {
                if (srcHolder.getItemViewType() == 0 && targetHolder.getItemViewType() == 0) {
                    if (fromPosition < toPosition) {
                        // Repeated neighbour swaps carry the item across; moving from 3 to 1 swaps
                        // (3,2) and then (2,1), and the items in between each shift down by one.
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(mData, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(mData, i, i - 1);
                        }
                    }
                    notifyItemMoved(fromPosition, toPosition);

                    // When the move touches the cover slot, rows 0 to the larger index are rebound
                    // so the new first image gets the cover layout; a move from 0 to 2 rebinds
                    // rows 0 to 2.
                    if (fromPosition == 0 || toPosition == 0) {
                        int maxPosition = Math.max(fromPosition, toPosition);
                        notifyItemRangeChanged(0, maxPosition + 1);
                    }

                    if (listener != null) {
                        listener.updateData();
                    }
                }
            }
        // Resets the enlarged scale from onItemSelect after each move step, even when the move was
        // refused.
        onItemClear(srcHolder);
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder src) {
        // Removes the row at its current adapter position and tells the list only about that one
        // removal.
        int posi = src.getAdapterPosition();
        mData.remove(posi);
        notifyItemRemoved(posi);
    }

    @Override
    public void onItemSelect(RecyclerView.ViewHolder src) {
        // Drag start gives a 45 ms vibration when the service is present and enlarges the row to
        // 110 percent until onItemClear.
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(45);
        }
        src.itemView.setScaleX(1.1F);
        src.itemView.setScaleY(1.1F);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder myViewHolder) {
        myViewHolder.itemView.setScaleX(1.0F);
        myViewHolder.itemView.setScaleY(1.0F);
    }

    public interface Listener {
        void goAdd();

        void goPreview(int pos);

        void updateData();

        void onDelete(LocalMedia item, int pos);

        void onClickEditCover();
    }
}
