/*
 * Editing panel for a TextSticker's font style and colour, shown as two switchable lists under a
 * radio group with close and confirm buttons. initView inflates view_text_design, binds its views
 * through ButterKnife, and fills styleData and colorData from TextStyleBean and TextColorBean.
 * Choosing an entry records it and marks it in its adapter. Once changeSticker has attached a
 * sticker, the choice is also applied to the sticker, its text is resized, and the listener is
 * told through onNeedUpdate. changeSticker syncs only the colour selection from the sticker, and
 * the getters fall back to the first style and colour when nothing was picked.
 */
package com.prirotia.breakpattern.ui.post.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.post.TextStyleBean;
import com.prirotia.breakpattern.ui.post.widget.adapter.TextStyleAdapter;
import com.prirotia.breakpattern.ui.post.widget.sticker.TextSticker;
import com.prirotia.breakpattern.widget.TabStrip;
import com.prirotia.breakpattern.window.adapter.SubtitleAdapter;
import com.prirotia.breakpattern.window.model.TextColorBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class TextDesignView extends BaseDesignMoreView {
    @BindView(R.id.tv_text_style_name)
    TextView tvTextStyleName;
    @BindView(R.id.rc_text_style)
    RecyclerView rcTextStyle;
    @BindView(R.id.l_text_style)
    ConstraintLayout lTextStyle;
    @BindView(R.id.rc_text_color)
    RecyclerView rcTextColor;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.iv_text_close)
    ImageView ivTextClose;
    @BindView(R.id.iv_text_ok)
    ImageView ivTextOk;
    @BindView(R.id.rb_text_style)
    RadioButton rbTextStyle;
    @BindView(R.id.rb_text_color)
    RadioButton rbTextColor;
    @BindView(R.id.rg_text)
    RadioGroup rgText;
    @BindView(R.id.vTabStrip)
    TabStrip vTabStrip;


    TextStyleAdapter styleAdapter;
    SubtitleAdapter colorAdapter;

    ArrayList<TextStyleBean> styleData = new ArrayList<>();
    ArrayList<TextColorBean> colorData = new ArrayList<>();
    TextColorBean currColorBean;
    TextStyleBean currTextStyle;

    /**
     * Receives close, confirm and onNeedUpdate calls; all of them are skipped while this is null.
     */
    TextDesignViewListener listener;


    /**
     * Sticker being edited; null until changeSticker runs, and while it is null, selections are
     * only recorded, not applied.
     */
    private TextSticker textSticker;


    public TextDesignView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TextDesignView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextDesignView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_text_design, this);
        // Must follow the inflate: it fills the @BindView fields from the newly inflated children
        // through TextDesignView_ViewBinding, and every line below uses them.
        ButterKnife.bind(this);
        // 设置字体样式
        styleData.clear();
        styleData.addAll(TextStyleBean.getDesignData());
        styleAdapter = new TextStyleAdapter(styleData);
        styleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TextStyleBean textStyleBean = styleData.get(position);
                // A style without a typeface only changes the preview's name text, leaving the
                // previous typeface in place.
                if (textStyleBean.getTypeface() != null) {
                    tvTextStyleName.setTypeface(textStyleBean.getTypeface());
                }
                tvTextStyleName.setText(textStyleBean.getName());
                setCurrTextStyle(textStyleBean);
            }
        });
        // Shows the first style's name before any pick; this needs getDesignData to return at
        // least one entry.
        tvTextStyleName.setText(styleData.get(0).getName());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rcTextStyle.setLayoutManager(layoutManager);
        rcTextStyle.setAdapter(styleAdapter);


        // 设置字体颜色
        colorData.clear();
        colorData.addAll(TextColorBean.getColorData());
        colorAdapter = new SubtitleAdapter(colorData);
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Moves the tab strip's indicator under the tapped colour before recording the
                // colour.
                vTabStrip.setIndicatorPositionOnFull(position);
                setCurrColorBean(colorData.get(position));
            }
        });
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        layoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        rcTextColor.setLayoutManager(layoutManager2);
        rcTextColor.setAdapter(colorAdapter);
        // The indicator is one colour item wide, so it lines up with each entry, and it starts
        // under the first colour at index 0.
        vTabStrip.setIndicatorWidth(colorAdapter.getItemWidth());
        vTabStrip.setIndicatorPosition(0);

        rgText.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // The colour tab hides the style panel and shows the colour list with its
                // indicator, and the style tab does the reverse; any other id changes nothing.
                switch (checkId) {
                    case R.id.rb_text_color:
                        lTextStyle.setVisibility(GONE);
                        rcTextColor.setVisibility(VISIBLE);
                        vTabStrip.setVisibility(VISIBLE);
                        break;
                    case R.id.rb_text_style:
                        lTextStyle.setVisibility(VISIBLE);
                        rcTextColor.setVisibility(GONE);
                        vTabStrip.setVisibility(GONE);
                        break;
                }
            }
        });

        ivTextClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickClose(TextDesignView.this);
                }
            }
        });

        ivTextOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickOk(TextDesignView.this);
                }
            }
        });
    }


    public TextDesignViewListener getListener() {
        return listener;
    }

    public void setListener(TextDesignViewListener listener) {
        this.listener = listener;
    }

    /**
     * The listener hears onNeedUpdate only when a sticker is attached, because only then has
     * anything on the sticker changed.
     */
    public void setCurrTextStyle(TextStyleBean currTextStyle) {
        this.currTextStyle = currTextStyle;
        styleAdapter.setSelectStyleBean(currTextStyle);
        if (textSticker != null) {
            textSticker.setTypeface(currTextStyle);
            textSticker.resizeText();
            if (listener != null) {
                listener.onNeedUpdate(this);
            }
        }
    }

    /**
     * Same flow as setCurrTextStyle, for colour: record, mark in colorAdapter, then apply, resize
     * and notify only if a sticker is attached.
     */
    public void setCurrColorBean(TextColorBean currColorBean) {
        this.currColorBean = currColorBean;
        colorAdapter.setSelectBean(currColorBean);
        if (textSticker != null) {
            textSticker.setTextColor(currColorBean);
            textSticker.resizeText();
            if (listener != null) {
                listener.onNeedUpdate(this);
            }
        }
    }

    /**
     * Falls back to the first style when none was chosen, so callers get a value as long as
     * styleData is not empty.
     */
    public TextStyleBean getCurrTextStyle() {
        return currTextStyle == null ? styleData.get(0): currTextStyle;
    }

    public TextColorBean getCurrColorBean() {
        return currColorBean == null ? colorData.get(0) : currColorBean;
    }

    public interface TextDesignViewListener {
        void onClickClose(TextDesignView designView);
        void onClickOk(TextDesignView designView);
        void onNeedUpdate(TextDesignView designView);
    }

    /**
     * Attaches sticker and selects the colour entry whose id equals the sticker's current colour
     * id, moving the indicator to that index. The colour is stored directly rather than through
     * setCurrColorBean, so the sticker is not recoloured and onNeedUpdate is not sent. No match or
     * a null sticker colour leaves the selection as it was, and passing null detaches the previous
     * sticker.
     */
    public void changeSticker(TextSticker sticker) {
        this.textSticker = sticker;
        if (textSticker != null) {
            TextColorBean currColorBean = textSticker.getCurrColorBean();
            if (currColorBean != null) {
                int size = colorData.size();
                for (int i =0; i< size; i++) {
                    TextColorBean bean = colorData.get(i);
                    if (bean.getId() == currColorBean.getId()) {
                        this.currColorBean = bean;
                        colorAdapter.setSelectBean(this.currColorBean);
                        vTabStrip.setIndicatorPositionOnFull(i);
                        break;
                    }
                }
            }
        }
    }
}
