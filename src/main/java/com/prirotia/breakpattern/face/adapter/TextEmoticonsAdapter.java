/*
 * Shows each text emoticon of a keyboard page as one grid cell built from a row layout, and
 * forwards cell clicks to the page's click listener. getView inflates or reuses a cell and stores
 * a ViewHolder as its tag. It binds either the delete-button cell or the entity's text, then calls
 * updateUI. updateUI sizes the cell from the height of the page that holds the grid.
 */
package com.prirotia.breakpattern.face.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.face.Constants;

import sj.keyboard.adpater.EmoticonsAdapter;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.interfaces.EmoticonClickListener;

public class TextEmoticonsAdapter extends EmoticonsAdapter<EmoticonEntity> {

    public TextEmoticonsAdapter(Context mContext, EmoticonPageEntity emoticonPageEntity, EmoticonClickListener onEmoticionClickListener) {
        super(mContext, emoticonPageEntity, onEmoticionClickListener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View rootView;
        // A holder is built only when a new row is inflated; recycled rows get theirs back from
        // the tag, so the view IDs are looked up once per inflated row.
        if (convertView == null) {
            vh = new ViewHolder();
            rootView = mInflater.inflate(R.layout.item_emoticon_text, null);
            vh.rootView = rootView;
            vh.ly_root = (LinearLayout) rootView.findViewById(R.id.ly_root);
            vh.tv_content = (TextView) rootView.findViewById(R.id.tv_content);
            rootView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
            rootView = convertView;
        }
        // The delete cell only gets its background; its text view is not set here.
        final boolean delBtn = isDelBtn(position);
        final EmoticonEntity emoticonEntity = mData.get(position);
        if (delBtn) {
            vh.ly_root.setBackgroundResource(R.drawable.bg_emoticon);
        } else {
            vh.tv_content.setVisibility(View.VISIBLE);
            if (emoticonEntity != null) {

                vh.tv_content.setText(emoticonEntity.getContent());
                vh.ly_root.setBackgroundResource(R.drawable.bg_emoticon);
            }
        }
        // The listener is replaced on every bind, so a recycled row reports the entity and delete
        // flag of its current position, not the old one.
        vh.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEmoticonClickListener != null) {
                    mOnEmoticonClickListener.onEmoticonClick(emoticonEntity, Constants
                            .EMOTICON_CLICK_TEXT, delBtn);
                }
            }
        });
        updateUI(vh, parent);
        return rootView;
    }

    protected void updateUI(ViewHolder vh, ViewGroup parent) {
        if (mDefalutItemHeight != mItemHeight) {
            vh.tv_content.setLayoutParams(new LinearLayout.LayoutParams(-1, mItemHeight));
        }
        // Max and min are filled lazily on the first call and then kept; with mItemHeight 80 and
        // ratio 1.5, max becomes 120 and min 80.
        mItemHeightMax = (mItemHeightMax != 0) ? mItemHeightMax : (int) (mItemHeight * mItemHeightMaxRatio);
        mItemHeightMin = (mItemHeightMin != 0) ? mItemHeightMin : mItemHeight;
        // Fit the row height to the page, clamped between the min and max item heights
        int itemHeight = Math.max(Math.min(((View) parent.getParent()).getMeasuredHeight() / mEmoticonPageEntity.getLine(), mItemHeightMax), mItemHeightMin);
        vh.ly_root.setLayoutParams(new LinearLayout.LayoutParams(-1, itemHeight));
    }

    public static class ViewHolder {
        public LinearLayout ly_root;
        public View rootView;
        public TextView tv_content;

    }
}
