/*
 * Binds search-history words into rows that each carry a delete icon. A tap on the icon goes to
 * the registered Listener with the row's data index and word; when no Listener is set, the adapter
 * removes the word from its own data and animates the row out.
 */
package com.prirotia.breakpattern.ui.search.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.adapter.BkBaseAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HistoryTopicAdapter extends BkBaseAdapter<String,BaseViewHolder> {
    public HistoryTopicAdapter(@Nullable List<String> data) {
        super(R.layout.item_search_history_topic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvTopic,item);
        ImageView imageView = helper.getView(R.id.iv_delete);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Adapter position counts header rows, so the header count is subtracted to
                    // get the index into the data list; with one header, the row at adapter
                    // position 3 is reported as index 2.
                    listener.onDelete(HistoryTopicAdapter.this,helper.getAdapterPosition()-getHeaderLayoutCount(),item);
                }else {
                    // Removes by value, so only the first entry equal to this word is dropped.
                    mData.remove(item);
                    notifyItemRemoved(helper.getAdapterPosition()-getHeaderLayoutCount());
                }
            }
        });
    }
    /**
     * Optional delete handler; when it is null, the adapter removes the word itself.
     */
    Listener listener;
    public void setListener(Listener listener){
        this.listener = listener;
    }
    public interface Listener{
        void onDelete(HistoryTopicAdapter adapter,int position,String word);
    }
}
