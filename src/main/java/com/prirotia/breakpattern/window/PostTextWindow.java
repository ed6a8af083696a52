/*
 * A full-screen editor for the text and color of a text sticker, with an input field, a horizontal
 * row of color choices and two top buttons. A null color bean in the constructor marks a new
 * sticker. That flag, the typed text and the last chosen color go to the Listener when the right
 * button is pressed. Color taps and the initial value both go through updateColorBean, which keeps
 * the field, the text color and the adapter's selection in step, and show opens the soft keyboard
 * shortly after the dialog appears.
 */
package com.prirotia.breakpattern.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.window.adapter.SubtitleAdapter;
import com.prirotia.breakpattern.window.model.TextColorBean;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class PostTextWindow extends Dialog{
    @BindView(R.id.tv_top_left)
    TextView tvTopLeft;

    @BindView(R.id.tv_top_right)
    TextView tvTopRight;

    @BindView(R.id.et_content)
    EditText etContent;

    @BindView(R.id.rcv_color)
    RecyclerView rcvColor;

    List<TextColorBean> colorList;

    TextColorBean textColorBean;
    SubtitleAdapter subtitleAdapter;

    String text;
    Listener listener;

    /**
     * Fixed in the constructor. Picking a color later does not turn an added sticker into an
     * edited one.
     */
    boolean isAdd;

    public PostTextWindow(@NonNull Context context,String text, TextColorBean textColorBean,Listener listener) {
        super(context,R.style.dialog_full_style);
        this.textColorBean = textColorBean;
        this.isAdd = (textColorBean == null ? true : false);
        this.listener = listener;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_post_text);
        // Binds the @BindView fields from the content view, so it must follow setContentView and
        // come before any of those views is used.
        ButterKnife.bind(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rcvColor.setLayoutManager(linearLayoutManager);
        colorList = getColorData();
        subtitleAdapter = new SubtitleAdapter(colorList);
        rcvColor.setAdapter(subtitleAdapter);

        tvTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Sends the current text and the color selected last, which is still null for
                    // a new sticker when no color was tapped.
                    listener.updateTextSticker(isAdd,etContent.getText().toString(),textColorBean);
                }
                dismiss();
            }
        });
        subtitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                updateColorBean(colorList.get(position));
            }
        });
        // Applies the constructor's color to the text and marks it in the adapter. For a new
        // sticker the adapter gets a null selection.
        updateColorBean(textColorBean);//default
        etContent.setText(text);
        if(!TextUtils.isEmpty(text)){
            // Puts the cursor after the existing text, so typing continues at its end.
            etContent.setSelection(text.length());
        }
        Window window = getWindow();
        if(window != null){
            // The keyboard starts hidden, because show opens it itself, and the window is resized
            // rather than panned when the keyboard appears.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setGravity(Gravity.TOP);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.x = 0;
            // The window starts just below the status bar and fills the rest of the width and
            // height.
            layoutParams.y = ConvertUtils.getStatusBarHeight(getContext());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            onWindowAttributesChanged(layoutParams);
        }

    }

    @Override
    public void show() {
        super.show();
        // The 200 ms delay gives the newly shown window time to attach and take focus before the
        // keyboard is requested for the field.
        etContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etContent, 0);
            }
        },200);
    }

    private void updateColorBean(TextColorBean textColorBean) {
        this.textColorBean = textColorBean;
        // a new sticker starts without a color
        if(textColorBean != null){
            int color = textColorBean.getColor();
            etContent.setTextColor(color);
        }
        subtitleAdapter.setSelectBean(textColorBean);
        subtitleAdapter.notifyDataSetChanged();
    }

    public interface Listener{
        void updateTextSticker(boolean isAdd,String text,TextColorBean textColorBean);
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private List<TextColorBean> getColorData(){
        getContext().getResources();
        List<TextColorBean> data = new ArrayList<>();
        return data;
    }
}
