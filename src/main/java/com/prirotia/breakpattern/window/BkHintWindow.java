/*
 * A modal hint dialog built as a DialogFragment. One of three newInstance factories packs the
 * message, button label and optional title and secondary text into the arguments Bundle. onCreate
 * copies these into fields, and onCreateView inflates the layout, binds the views through
 * ButterKnife and writes the fields into them. OK and secondary taps go to the Listener given to
 * setListener, while the close area dismisses directly. The Unbinder from onCreateView is released
 * in onDestroyView, so the bound view fields are only usable between those two callbacks.
 */
package com.prirotia.breakpattern.window;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prirotia.breakpattern.R;

public class BkHintWindow extends DialogFragment{

    /**
     * Filled from the arguments in onCreate. A key that a factory did not store stays null, and
     * that view then shows empty text.
     */
    String hintText;
    String btnText;
    String titleText;
    String otherText;

    @BindView(R.id.l_close)
    FrameLayout lClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_ok)
    Button tvOk;
    @BindView(R.id.l_info)
    ConstraintLayout lInfo;
    @BindView(R.id.tv_other)
    TextView tvOther;
    Unbinder unbinder;

    Listener listener;

    /**
     * Two-text variant: the title and other keys are never stored, so both fields come out null in
     * onCreate.
     */
    public static BkHintWindow newInstance(String hintText, String btnText){

        Bundle bundle = new Bundle();
        bundle.putString("hintText",hintText);
        bundle.putString("btnText",btnText);

        BkHintWindow bkHintWindow = new BkHintWindow();
        bkHintWindow.setArguments(bundle);

        return bkHintWindow;
    }
    /**
     * Adds the secondary text, but the title key stays absent.
     */
    public static BkHintWindow newInstance(String hintText, String btnText, String otherText){

        Bundle bundle = new Bundle();
        bundle.putString("hintText",hintText);
        bundle.putString("btnText",btnText);
        bundle.putString("otherText",otherText);

        BkHintWindow bkHintWindow = new BkHintWindow();
        bkHintWindow.setArguments(bundle);

        return bkHintWindow;
    }
    public static BkHintWindow newInstance(String hintText, String btnText, String titleText, String otherText){

        Bundle bundle = new Bundle();
        bundle.putString("hintText",hintText);
        bundle.putString("btnText",btnText);
        bundle.putString("titleText",titleText);
        bundle.putString("otherText",otherText);

        BkHintWindow bkHintWindow = new BkHintWindow();
        bkHintWindow.setArguments(bundle);

        return bkHintWindow;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments are null only when the fragment was built without a factory; every text field
        // then stays null.
        if(arguments != null){
            hintText = arguments.getString("hintText");
            // getString with a default returns the fixed label when the key is missing or holds
            // null. All factories store btnText, so the default shows when a caller passes null.
            btnText = arguments.getString("btnText", "好的");
            titleText = arguments.getString("titleText");
            otherText = arguments.getString("otherText");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the Dialog directly with the HintDialog theme instead of the base implementation.
        // It removes the title bar and turns off only cancel-on-touch-outside.
        Dialog dialog = new Dialog(getActivity(),R.style.HintDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // getWindow may be null, so the fade animation and centre gravity are applied only when a
        // window exists.
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_alpha_anim);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null root, so the parent does not apply the root element's layout
        // params. bind must run before the setText calls below, because those use the bound
        // fields.
        View view = inflater.inflate(R.layout.window_bk_hint,null);
        unbinder = ButterKnife.bind(this,view);

        tvMessage.setText(hintText);
        tvTitle.setText(titleText);
        tvOk.setText(btnText);
        tvOther.setText(otherText);

        lClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Unlike the close area, OK and other taps do not dismiss by themselves. The listener
        // receives this instance and decides what to do, and with no listener these taps do
        // nothing.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onOkClick(BkHintWindow.this);
                }
            }
        });

        tvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onOtherClick(BkHintWindow.this);
                }
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Setting a colour of 0 (fully transparent) as the window background leaves only the
        // layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the view fields. A second call throws, because the binding keeps no target
        // afterwards.
        unbinder.unbind();
    }

    public Listener getListener() {
        return listener;
    }

    /**
     * Returns this so the call can be chained onto a factory result. The listener is a plain field
     * and is not in the arguments, so it is not restored when the system recreates the fragment.
     */
    public BkHintWindow setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both callbacks receive the dialog so the caller can dismiss it.
     */
    public interface Listener{
        void onOkClick(BkHintWindow hintWindow);
        void onOtherClick(BkHintWindow hintWindow);
    }
}
