/*
 * A full-screen transparent dialog that hosts a gesture view for merging paths, sized to a floor
 * area given by the caller, with undo, cancel and confirm buttons. The sizes travel in the
 * fragment arguments and are read in onCreate, the views are bound in onCreateView, and onStart
 * sizes the window and the floor each time the dialog starts. Gesture view callbacks and button
 * taps are forwarded to one Listener, so the host hears of partial merges, undos, a cancel or a
 * finish. The paths to edit and the listener are set through the chained setters before the dialog
 * is shown.
 */
package com.prirotia.breakpattern.window;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.DialogFragment;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.widget.post.MergerGestureView;
import com.prirotia.breakpattern.widget.post.model.MergerPathBean;
import com.prirotia.module_lib.utils.ConvertUtils;

public class MergeWindow extends DialogFragment implements View.OnClickListener, MergerGestureView.Listener {
    private ConstraintLayout rootLayout;
    MergerGestureView gestureView;
    private ConstraintLayout content_layout;
    View statusView;
    int[] location;
    int width;
    int height;
    int bottomHeight;
    TextView tvCancel;
    TextView tvCtrlZ;
    TextView tvOk;
    Listener mergerListener;
    /**
     * Held only in this field and not in the arguments. It must be set before onCreateView passes
     * it to the gesture view, and it is not restored if the fragment is recreated.
     */
    MergerPathBean scatterPaths;
    /**
     * onStart applies these values as raw ConstraintSet sizes, which are pixels.
     */
    public static MergeWindow newInstance(int[] location, int width, int height, int bottomHeight) {
        Bundle args = new Bundle();
        args.putIntArray("location",location);
        args.putInt("width",width);
        args.putInt("height",height);
        args.putInt("bottomHeight",bottomHeight);
        MergeWindow fragment = new MergeWindow();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Reports a dismissal of the dialog to the listener as a cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(mergerListener != null){
                    mergerListener.mergerCancel();
                }
            }
        });

        return dialog;
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.window_merge_cover,null);
        statusView = view.findViewById(R.id.view_status);
        rootLayout = view.findViewById(R.id.rootLayout);
        gestureView = view.findViewById(R.id.mFloor);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCtrlZ = view.findViewById(R.id.tv_ctrl_z);
        content_layout = view.findViewById(R.id.content_layout);
        tvOk = view.findViewById(R.id.tv_ok);

        tvOk.setOnClickListener(this);
        tvCtrlZ.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        gestureView.setListener(this);
        // Passes the paths set through setScatterPaths, or null when none were set.
        gestureView.setScatterPaths(scatterPaths);
        return view;
    }


    @Override
    public void onStart(){
        super.onStart();
        Window window = getDialog().getWindow();

        if(window != null){
            // A transparent background and MATCH_PARENT in both directions make the dialog cover
            // the whole screen. setLayout(-1, -1) applies the same MATCH_PARENT size through the
            // window.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.dialog_alpha_anim);
            DisplayMetrics dm = new DisplayMetrics();
            (getActivity()).getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams param = window.getAttributes();
            param.gravity = Gravity.TOP;
            param.width = WindowManager.LayoutParams.MATCH_PARENT;
            param.height = WindowManager.LayoutParams.MATCH_PARENT;
            param.x = 0;
            param.y = 0;
            window.setAttributes(param);
            window.setLayout(-1, -1);
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        ConvertUtils.getStatusBarHeight(BkApplication.getAppContext());
        constraintSet.applyTo(rootLayout);

        // Sizes the floor to the width and height from the arguments and the bottom spacer to
        // bottomHeight. onStart runs on every start, so these sizes are applied again whenever the
        // dialog comes back.
        ConstraintSet contentSet = new ConstraintSet();
        contentSet.clone(content_layout);
        contentSet.constrainWidth(R.id.mFloor,width);
        contentSet.constrainHeight(R.id.mFloor,height);
        contentSet.constrainHeight(R.id.v_bottom,bottomHeight);
        contentSet.applyTo(content_layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the sizes stay 0, which ConstraintSet treats as match-constraint in
        // onStart.
        if(getArguments() != null){
            location = getArguments().getIntArray("location");
            width = getArguments().getInt("width");
            height = getArguments().getInt("height");
            bottomHeight = getArguments().getInt("bottomHeight");
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_common_style_notitle);
    }


    @Override
    public void mergered(MergerPathBean scatterPaths) {
        if(mergerListener != null){
            mergerListener.partMerger(scatterPaths);
        }
    }

    @Override
    public void ctrlZ(MergerPathBean scatterPaths) {
        if(mergerListener != null){
            mergerListener.mergerCtrlZ(scatterPaths);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel and ok tell the listener before dismiss, so the listener runs while the dialog is
        // still shown.
        switch (v.getId()){
            case R.id.tv_ctrl_z:
                gestureView.ctrlZ();
                break;
            case R.id.tv_cancel:
                if(mergerListener != null){
                    mergerListener.mergerCancel();
                }
                dismiss();
                break;
            case R.id.tv_ok:
                if(mergerListener != null){
                    mergerListener.mergerFinish();
                }
                dismiss();
                break;
        }
    }

    public interface Listener{
        void partMerger(MergerPathBean scatterPaths);
        void mergerCtrlZ(MergerPathBean scatterPaths);
        void mergerCancel();
        void mergerFinish();
    }

    public MergerPathBean getScatterPaths() {
        return scatterPaths;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public MergeWindow setScatterPaths(MergerPathBean scatterPaths) {
        this.scatterPaths = scatterPaths;
        return this;
    }

    public Listener getMergerListener() {
        return mergerListener;
    }

    public MergeWindow setMergerListener(Listener mergerListener) {
        this.mergerListener = mergerListener;
        return this;
    }


}
