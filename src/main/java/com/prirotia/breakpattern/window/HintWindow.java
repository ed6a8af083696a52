/*
 * Bottom dialog that builds one 50 dp row per added HintModel in onCreate, above a fixed cancel
 * button. Options must be added before the dialog content is created, since rows are built once
 * from the list at that point. A row click passes the dialog, row view, index and model to the
 * listener and leaves dismissing to it, while cancel dismisses directly. showAtBottom takes any
 * Window and has package access.
 */
package com.prirotia.breakpattern.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.window.model.HintModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表，按添加顺序排列，另有“取消”。点选项回调 Listener（由其决定是否关闭）
 */
public class HintWindow extends Dialog {
    private final List<HintModel> hints = new ArrayList<>();
    private Listener listener;

    public interface Listener {
        void onItemClick(HintWindow window, View view, int position, HintModel model);
    }

    public HintWindow(@NonNull Context context) {
        super(context, R.style.dialog_dim_common_style);
    }

    public HintWindow addHint(HintModel hint) {
        hints.add(hint);
        return this;
    }

    public HintWindow setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_hint);
        LinearLayout items = findViewById(R.id.ll_hint_items);
        // Row height is 50 dp converted to pixels, e.g. 150 px at density 3.
        int height = (int) (50 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < hints.size(); i++) {
            // Final copy of the index for the click lambda, which also uses it to fetch the model.
            final int position = i;
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            // Without a unit this size is in sp.
            item.setTextSize(16);
            item.setTextColor(0xFF333333);
            item.setText(hints.get(i).getHintName());
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(this, v, position, hints.get(position));
                }
            });
            items.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        showAtBottom(getWindow());
    }

    /**
     * 贴底、铺满宽度并使用自下而上的动画
     */
    static void showAtBottom(Window window) {
        if (window != null) {
            // Bottom gravity plus full width and wrapped height make the dialog a sheet along the
            // bottom edge.
            window.setWindowAnimations(R.style.dialog_bottom_to_bottom_anim);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
