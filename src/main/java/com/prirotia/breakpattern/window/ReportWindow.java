/*
 * Builds one checkbox per report reason when the dialog is created and, on OK, collects the
 * checked labels in list order. An empty selection shows a toast and leaves the dialog open.
 * Otherwise the listener receives the selection, and without a listener the dialog just closes.
 * setListener returns the dialog for chaining and must be called before OK is tapped to take
 * effect.
 */
package com.prirotia.breakpattern.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部举报窗口：可多选举报原因，提交时把选中的原因交给 Listener（由其决定是否关闭）
 */
public class ReportWindow extends Dialog {
    private final List<String> reports;
    private Listener listener;

    public interface Listener {
        void report(ReportWindow window, List<String> selected);
    }

    public ReportWindow(@NonNull Context context, List<String> reports) {
        super(context, R.style.dialog_dim_common_style);
        // A null list is replaced by an empty one, so onCreate's loop never sees null and simply
        // adds no checkboxes.
        this.reports = reports == null ? new ArrayList<>() : reports;
    }

    public ReportWindow setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_report);
        LinearLayout items = findViewById(R.id.ll_report_items);
        // Keeps the created boxes in the order of reports, so the OK handler can read their state
        // without searching the layout.
        final List<CheckBox> boxes = new ArrayList<>();
        for (String report : reports) {
            CheckBox box = new CheckBox(getContext());
            box.setText(report);
            box.setTextSize(15);
            items.addView(box);
            boxes.add(box);
        }
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            List<String> selected = new ArrayList<>();
            for (CheckBox box : boxes) {
                if (box.isChecked()) {
                    // Each reason is read back from its box label, so duplicate reasons in the
                    // list both appear in selected when both are checked.
                    selected.add(box.getText().toString());
                }
            }
            if (selected.isEmpty()) {
                ToastUtils.showShortToastSafe("请选择举报原因");
            } else if (listener != null) {
                listener.report(this, selected);
            } else {
                dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        HintWindow.showAtBottom(getWindow());
    }
}
