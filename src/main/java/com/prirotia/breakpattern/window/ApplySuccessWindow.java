/*
 * Shows a centered, fixed-size dialog fragment with an invite-success message that closes through
 * its OK button. newInstance puts a qq string in the fragment arguments, and onCreate reads it
 * back into the qq field. The lifecycle methods then cooperate in order: onCreateDialog builds an
 * untitled dialog that ignores outside touches, onCreateView inflates the layout and binds views
 * through ButterKnife, onStart makes the window transparent and sets its size, and onDestroyView
 * releases the bindings made in onCreateView.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.utils.ConvertUtils;

public class ApplySuccessWindow extends DialogFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.btn_ok)
    Button btnOk;
    /**
     * Filled from the "qq" argument in onCreate. It stays null when there are no arguments or no
     * such key.
     */
    String qq;
    /**
     * Set in onCreateView and released in onDestroyView. The two calls must pair, because
     * unbinding the same binding twice throws.
     */
    Unbinder unbinder;

    /**
     * Passes qq through the arguments Bundle so the value survives when the system recreates the
     * fragment.
     */
    public static ApplySuccessWindow newInstance(String qq) {

        Bundle args = new Bundle();
        args.putString("qq",qq);
        ApplySuccessWindow fragment = new ApplySuccessWindow();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Guards against a fragment created without newInstance, where getArguments returns null.
        if(arguments!= null){
            qq = arguments.getString("qq");
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.HintDialog);
        // FEATURE_NO_TITLE has to be requested before any content is set, which is why it comes
        // right after the dialog is constructed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the window does not close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_alpha_anim);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, layout params on the root view are dropped, so the size comes from
        // setLayout in onStart instead.
        View view = inflater.inflate(R.layout.window_apply_success, null);
        unbinder = ButterKnife.bind(this, view);

        // Replaces whatever text the layout defines with the success string resource.
        tvInfo.setText(getString(R.string.apply_invite_success));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Color 0 is fully transparent, so only the layout's own background is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // A 350 by 286 dp box, converted to pixels for the device by dip2px.
        int dialogWidth = ConvertUtils.dip2px(350);
        int dialogHeight = ConvertUtils.dip2px(286);
        // super.onStart has already shown the dialog, so its window exists when it is sized here.
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields bound in onCreateView.
        unbinder.unbind();
    }
}
