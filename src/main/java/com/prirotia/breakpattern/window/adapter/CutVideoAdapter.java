/*
 * Shows a list of image strings as thumbnails in a RecyclerView, loading each through Glide with
 * center crop, no disk cache and no animation, and passes taps on a thumbnail to a Listener along
 * with the tapped position. It also serves FilmView as its IAutoLocateHorizontalView by handing
 * back the most recently inflated item view.
 */
package com.prirotia.breakpattern.window.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.common.glide.GlideUtils;
import com.prirotia.module_lib.weight.FilmView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class CutVideoAdapter extends RecyclerView.Adapter<CutVideoAdapter.ViewHolder> implements FilmView.IAutoLocateHorizontalView {
    /**
     * Overwritten by every onCreateViewHolder call, so it refers to the last item view inflated,
     * or null before any holder exists.
     */
    private View view;
    private Context context;
    private List<String> data;
    Listener listener;
    public CutVideoAdapter(Context context,List<String> data,Listener listener){
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public View getItemView() {
        return view;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row to the parent
        // itself.
        view = LayoutInflater.from(context).inflate(R.layout.item_cut_video,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder mHolder, int position) {
        // With DiskCacheStrategy.NONE, each bind loads the source again unless Glide's memory
        // cache still holds the image.
        GlideApp.with(context).load(data.get(position)).apply(GlideUtils.getCenterOptions()).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(mHolder.imageView);
        mHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener makes taps do nothing; the position passed is the one this
                // holder was bound with.
                if (null != listener){
                    listener.onItemClick(view,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onViewSelected(boolean isSelected, int pos, RecyclerView.ViewHolder holder, int layoutPosition) {

    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.mImageView);
        }
    }


    public interface Listener{
        void onItemClick(View view,int position);
    }
}
