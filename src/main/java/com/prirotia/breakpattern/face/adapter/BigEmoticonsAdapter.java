/*
 * Fills each cell of a large-emoticon page from the emoticon keyboard library, showing a delete
 * icon, an image or nothing. It forwards taps to the page's click listener.
 */
package com.prirotia.breakpattern.face.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.face.Constants;

import sj.keyboard.adpater.EmoticonsAdapter;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.utils.imageloader.ImageLoader;

/**
 * 大图表情页：格子更高，显示表情图片；点击时把表情的文字标签交给监听（由过滤器显示成图片）
 */
public class BigEmoticonsAdapter extends EmoticonsAdapter<EmoticonEntity> {

    public BigEmoticonsAdapter(Context context, EmoticonPageEntity emoticonPageEntity, EmoticonClickListener onEmoticonClickListener) {
        super(context, emoticonPageEntity, onEmoticonClickListener);
        // Converts 60 dp to pixels using the screen density and stores the result as both the
        // default and the current cell height.
        mDefalutItemHeight = mItemHeight = (int) (context.getResources().getDisplayMetrics().density * 60);
        mItemHeightMaxRatio = 1.5;
    }

    @Override
    protected void bindView(int position, ViewGroup parent, ViewHolder vh) {
        final boolean delBtn = isDelBtn(position);
        final EmoticonEntity entity = mData.get(position);
        vh.ly_root.setBackgroundResource(R.drawable.bg_emoticon);
        // The delete check comes first, so a delete cell shows the delete icon whether or not it
        // has an entity.
        if (delBtn) {
            vh.iv_emoticon.setImageResource(R.mipmap.icon_del);
        } else if (entity != null) {
            try {
                ImageLoader.getInstance(mContext).displayImage(entity.getIconUri(), vh.iv_emoticon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Clearing the image means a cell reused for an empty position shows no leftover
            // emoticon.
            vh.iv_emoticon.setImageDrawable(null);
        }
        vh.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty cells ignore taps. A delete tap passes entity, which may be null, together
                // with delBtn set to true, so the listener can tell the two cases apart.
                if (mOnEmoticonClickListener != null && (entity != null || delBtn)) {
                    mOnEmoticonClickListener.onEmoticonClick(entity, Constants.EMOTICON_CLICK_TEXT, delBtn);
                }
            }
        });
    }
}
