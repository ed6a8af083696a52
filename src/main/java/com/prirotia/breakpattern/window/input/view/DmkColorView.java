/*
 * Shows a six-column grid of ColorModel swatches from ColorModelUtil.getInputColors() and lets one
 * be picked by tapping. Each bound row draws the model's drawable and shows a check flag when its
 * select field is true. A tap on either the swatch or the flag walks the view's colorModels list:
 * it marks only the tapped position as selected, clears every other model, reports the tapped
 * model to the Listener if one is set, and rebinds the whole grid. The select flags on the models
 * are the only selection state.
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
import com.prirotia.breakpattern.ui.play.dmk.model.ColorModel;
import com.prirotia.breakpattern.ui.play.dmk.model.ColorModelUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class DmkColorView extends FrameLayout {

    List<ColorModel> colorModels;
    Listener listener;

    public DmkColorView(Context context) {
        // All shorter constructors chain to the four-argument one, so initView runs exactly once
        // per instance.
        this(context, null);
    }

    public DmkColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DmkColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DmkColorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument FrameLayout constructor requires API level 21 or newer.
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {

        RecyclerView recyclerView = new RecyclerView(getContext());
        addView(recyclerView);

        // The grid spans the full width and wraps its height, centred vertically within the frame
        // when the frame is taller.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));

        // The list is kept in a field because the click handler walks it to move the selection.
        colorModels = ColorModelUtil.getInputColors();

        ColorAdapter adapter = new ColorAdapter(colorModels);

        recyclerView.setAdapter(adapter);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

        void colorChange(ColorModel type);
    }

    class ColorAdapter extends BaseQuickAdapter<ColorModel, AutoBaseViewHolder> {

        public ColorAdapter(@Nullable List<ColorModel> data) {
            super(R.layout.item_dmk_color, data);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, ColorModel item) {

            View colorView = helper.getView(R.id.mColorView);
            colorView.setBackground(item.drawable);

            ImageView ivSelectFlag = helper.getView(R.id.iv_select_flag);
            // INVISIBLE rather than GONE keeps the flag's space, so cells do not shift when the
            // selection changes.
            ivSelectFlag.setVisibility(item.select ? VISIBLE : INVISIBLE);

            // A new listener is made on every bind and captures this holder. It reads the holder's
            // adapter position at click time, not at bind time.
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int size = colorModels.size();

                    for (int i = 0; i < size; i++) {
                        ColorModel colorModel = colorModels.get(i);
                        // Example: with three colours and a tap at position 1, select becomes
                        // false, true, false and colorChange receives model 1. If the holder has
                        // no adapter position (-1), no index matches, so every model is cleared
                        // and the listener is not called.
                        if (i == helper.getAdapterPosition()) {
                            colorModel.select = true;
                            if (listener != null) {
                                listener.colorChange(colorModel);
                            }
                        } else {
                            colorModel.select = false;
                        }
                    }

                    // A full rebind is needed because both the old and the new selected cells must
                    // redraw their flags.
                    notifyDataSetChanged();
                }
            };
            // The swatch and the flag share one handler, so tapping either one selects the cell.
            colorView.setOnClickListener(onClickListener);
            ivSelectFlag.setOnClickListener(onClickListener);
        }
    }

}
