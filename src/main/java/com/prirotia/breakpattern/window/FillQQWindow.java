/*
 * A modal entry dialog showing a given name above a text field. newInstance stores the name in the
 * arguments, and onCreate reads it and sets the dim style. onCreateView binds the views through
 * ButterKnife and wires the two buttons. onStart sizes the window to the screen width minus 80dp,
 * then raises the soft keyboard. A non-empty entry is handed to the Listener, which then owns
 * dismissal.
 */
package com.prirotia.breakpattern.window;

import android.app.Dialog;
import android.app.Service;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;

public class FillQQWindow extends DialogFragment {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_qq)
    EditText etQq;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_hint_text)
    TextView tvHintText;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.v_line2)
    View vLine2;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    Unbinder unbinder;
    /**
     * Read from the arguments; if the key is absent it stays null and the name view shows empty
     * text.
     */
    String qqName;

    Listener listener;


    public static FillQQWindow newInstance(String qqName) {
        Bundle bundle = new Bundle();
        bundle.putString("qqName",qqName);
        FillQQWindow fillQQWindow = new FillQQWindow();
        fillQQWindow.setArguments(bundle);
        return fillQQWindow;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null){
            qqName = arguments.getString("qqName");
        }
        // setStyle has to run before the dialog is created, so it sits here ahead of
        // onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_dim_common_style);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base implementation builds a Dialog using the style set in onCreate.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false); // Keep the dialog open when touching outside of it

        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.window_fill_qq,null);
        unbinder = ButterKnife.bind(this,view);

        tvName.setText(qqName);


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only emptiness is checked, so whitespace-only text still reaches the listener
                // unchanged. An empty field shows a toast and keeps the dialog open.
                String qq = etQq.getText().toString();
                if(TextUtils.isEmpty(qq)){
                    ToastUtils.showShortToastSafe("请输入QQ号码");
                    return;
                }
                // With a listener, dismissal is left to it; without one, OK just closes.
                if(listener != null){
                    listener.onComplete(FillQQWindow.this,qq);
                }else {
                    dismiss();
                }

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public FillQQWindow setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: a 1080px-wide screen at density 3 gives a width of 1080 - 240 = 840px, while
        // the height keeps the window's current value.
        DisplayMetrics outMetrics = new DisplayMetrics();

        if(getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        }

        if(getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            int WIDTH = outMetrics.widthPixels - ConvertUtils.dip2px(80f);
            getDialog().getWindow().setLayout(WIDTH, getDialog().getWindow().getAttributes().height);
        }

        // Posting with a 200ms delay lets the window finish showing before focus and the keyboard
        // are requested.
        etQq.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(etQq);
            }
        },200);
    }

    /**
     * Makes the field focusable, focuses it and asks the input method to show. SHOW_IMPLICIT marks
     * the request as not explicitly made by the user, so the system may decline it. A null
     * argument does nothing.
     */
    public void showKeyboard(EditText editText) {

        if (editText != null) {
            //设置可获得焦点
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            //请求获得焦点
            editText.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) editText
                    .getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Receives the dialog and the raw entered text.
     */
    public interface Listener{
        void onComplete(FillQQWindow fillQQWindow,String qq);
    }
}
