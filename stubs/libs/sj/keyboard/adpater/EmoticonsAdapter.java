// Replacement for the emoticons keyboard's EmoticonsAdapter: the grid adapter of one emoticon page, with the delete key cell.
package sj.keyboard.adpater;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.interfaces.EmoticonDisplayListener;

public class EmoticonsAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected final LayoutInflater mInflater;
    protected final ArrayList<T> mData = new ArrayList<>();
    protected final EmoticonPageEntity mEmoticonPageEntity;
    protected final EmoticonClickListener mOnEmoticonClickListener;
    protected EmoticonDisplayListener mOnDisPlayListener;
    protected int mDefalutItemHeight, mItemHeight, mItemHeightMax, mItemHeightMin;
    protected double mItemHeightMaxRatio = 2;
    protected int mDelbtnPosition = -1;

    @SuppressWarnings("unchecked")
    public EmoticonsAdapter(Context context, EmoticonPageEntity emoticonPageEntity, EmoticonClickListener onEmoticonClickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mEmoticonPageEntity = emoticonPageEntity;
        mOnEmoticonClickListener = onEmoticonClickListener;
        mDefalutItemHeight = mItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        mData.addAll(emoticonPageEntity.getEmoticonList());
        EmoticonPageEntity.DelBtnStatus del = emoticonPageEntity.getDelBtnStatus();
        if (del == EmoticonPageEntity.DelBtnStatus.LAST) {
            while (mData.size() < emoticonPageEntity.getLine() * emoticonPageEntity.getRow() - 1) mData.add(null);
        }
        if (del.isShow()) {
            mData.add(null);
            mDelbtnPosition = mData.size() - 1;
        }
    }

    public void setOnDisPlayListener(EmoticonDisplayListener listener) {
        mOnDisPlayListener = listener;
    }

    public boolean isDelBtn(int position) {
        return position == mDelbtnPosition;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Cells are built in code, as a centred icon inside a row of fixed height, where the
        // library inflates its own cell layout.
        if (convertView == null) {
            vh = new ViewHolder();
            LinearLayout root = new LinearLayout(mContext);
            vh.ly_root = new LinearLayout(mContext);
            vh.ly_root.setGravity(Gravity.CENTER);
            vh.iv_emoticon = new ImageView(mContext);
            vh.ly_root.addView(vh.iv_emoticon, new LinearLayout.LayoutParams(mItemHeight * 2 / 3, mItemHeight * 2 / 3));
            root.addView(vh.ly_root, new LinearLayout.LayoutParams(-1, mItemHeight));
            vh.rootView = root;
            root.setTag(vh);
            convertView = root;
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        bindView(position, parent, vh);
        updateUI(vh, parent);
        return convertView;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(int position, ViewGroup parent, ViewHolder vh) {
        if (mOnDisPlayListener != null) mOnDisPlayListener.onBindView(position, parent, vh, mData.get(position), isDelBtn(position));
    }

    protected void updateUI(ViewHolder vh, ViewGroup parent) {
        mItemHeightMax = mItemHeightMax != 0 ? mItemHeightMax : (int) (mItemHeight * mItemHeightMaxRatio);
        mItemHeightMin = mItemHeightMin != 0 ? mItemHeightMin : mItemHeight;
        // The line count is floored at 1 here, so a page with zero lines does not throw as the
        // library's plain division would.
        int h = ((View) parent.getParent()).getMeasuredHeight() / Math.max(1, mEmoticonPageEntity.getLine());
        vh.ly_root.setLayoutParams(new LinearLayout.LayoutParams(-1, Math.max(Math.min(h, mItemHeightMax), mItemHeightMin)));
    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ly_root;
        public ImageView iv_emoticon;
    }
}
