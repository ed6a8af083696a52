/*
 * Shows a dialog with the avatar, nickname and QQ number given to newInstance, which keeps them in
 * the fragment arguments. onCreateView binds the views, fills them from those arguments and wires
 * the close and confirm buttons. Confirming hands the three values to the listener, which has to
 * dismiss the dialog itself; with no listener set, confirming just dismisses. onStart clears the
 * window background and onDestroyView releases the bindings.
 */
package com.prirotia.breakpattern.window;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.widget.CircleImageView;
import com.prirotia.module_lib.common.glide.GlideApp;

/**
 * 申请邀请收益前确认 QQ 信息（头像、昵称、QQ 号）。确认时回调 Listener，由其关闭窗口
 */
public class AffirmInviteWindow extends DialogFragment {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_ok)
    Button tvOk;
    private Unbinder unbinder;
    private Listener listener;

    public interface Listener {
        void onAffirmInvite(AffirmInviteWindow window, String avatar, String name, String qq);
    }

    public static AffirmInviteWindow newInstance(String avatar, String name, String qq) {
        Bundle bundle = new Bundle();
        // These keys must match the getString calls in onCreateView.
        bundle.putString("avatar", avatar);
        bundle.putString("name", name);
        bundle.putString("qq", qq);
        AffirmInviteWindow window = new AffirmInviteWindow();
        window.setArguments(bundle);
        return window;
    }

    public AffirmInviteWindow setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dim dialog style has to be set here, before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_dim_common_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.window_affirm_invite, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Missing arguments give an empty Bundle, so the three values are null instead of
        // throwing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final String avatar = args.getString("avatar"), name = args.getString("name"), qq = args.getString("qq");
        GlideApp.with(ivHead).load(avatar).into(ivHead);
        tvName.setText(name);
        tvQq.setText("QQ：" + qq);
        ivClose.setOnClickListener(v -> dismiss());
        tvOk.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAffirmInvite(this, avatar, name, qq);
            } else {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView.
        unbinder.unbind();
    }
}
