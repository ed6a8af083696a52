/*
 * Shows a three-column grid of StyleModel images from StyleModelUtil.getInputStyles() and keeps
 * the selection in each model's select field. A row shows the model's dmkBgId image and a check
 * flag when it is selected. Tapping the image or the flag sets select only on the tapped position,
 * clears it on all other models in styleModels, passes the tapped model to the Listener if one is
 * set, and refreshes the whole grid. Both shorter constructors chain to the three-argument one,
 * which builds the grid once.
 */
package com.prirotia.breakpattern.window.input.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.adapter.AutoBaseViewHolder;
import com.prirotia.breakpattern.ui.play.dmk.model.StyleModel;
import com.prirotia.breakpattern.ui.play.dmk.model.StyleModelUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class DmkStyleView extends FrameLayout {

    Listener listener;

    List<StyleModel> styleModels;

    public DmkStyleView(Context context) {
        this(context, null);
    }

    public DmkStyleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DmkStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        addView(recyclerView);

        // The grid fills the frame's width, wraps its height and is centred within the frame.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Turning off overscroll removes the edge glow when the short grid is pulled.
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // The field is kept because the click handler walks the same list to move the selection.
        styleModels = StyleModelUtil.getInputStyles();

        StyleAdapter adapter = new StyleAdapter(styleModels);
        recyclerView.setAdapter(adapter);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

        void styleChange(StyleModel type);
    }

    class StyleAdapter extends BaseQuickAdapter<StyleModel, AutoBaseViewHolder> {

        public StyleAdapter(@Nullable List<StyleModel> data) {
            super(R.layout.item_dmk_style, data);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, StyleModel item) {

            ImageView ivStyle = helper.getView(R.id.mStyleView);
            ivStyle.setImageResource(item.dmkBgId);

            ImageView ivSelectFlag = helper.getView(R.id.iv_select_flag);
            // The flag stays in the layout when hidden, so selecting an item does not change cell
            // sizes.
            ivSelectFlag.setVisibility(item.select ? VISIBLE : INVISIBLE);

            // The handler is rebuilt on each bind and reads the bound holder's current adapter
            // position when tapped, so positions stay correct after rebinding.
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int size = styleModels.size();

                    for (int i = 0; i < size; i++) {
                        StyleModel styleModel = styleModels.get(i);
                        // Example: with styles at 0, 1, 2 and a tap on 2, the flags become false,
                        // false, true and styleChange gets model 2. A holder without an adapter
                        // position (-1) matches no index, which clears all flags and sends no
                        // callback.
                        if (i == helper.getAdapterPosition()) {
                            styleModel.select = true;
                            if (listener != null) {
                                listener.styleChange(styleModel);
                            }
                        } else {
                            styleModel.select = false;
                        }
                    }

                    // The whole list is rebound so the previously selected cell hides its flag and
                    // the new one shows it.
                    notifyDataSetChanged();
                }
            };
            ivStyle.setOnClickListener(onClickListener);
            ivSelectFlag.setOnClickListener(onClickListener);
        }
    }
}
