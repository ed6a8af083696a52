/*
 * Shows three tappable areas inflated from view_cover_add, for text, frame and sticker. Each tap
 * is reported to the one AddViewListener with a type constant and a label. The frame area asks
 * DesignHelper at tap time whether the current lattice supports a frame, and reports
 * FRAME_TYPE_ERROR instead of FRAME_TYPE when it does not. Taps are ignored while no listener is
 * set.
 */
package com.prirotia.breakpattern.ui.post.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;

public class AddView extends FrameLayout {

    /**
     * Type codes passed to the listener. FRAME_TYPE_ERROR is sent instead of FRAME_TYPE when the
     * current lattice does not support a frame.
     */
    public static final int TEXT_TYPE = 1;
    public static final int FRAME_TYPE = 2;
    public static final int FRAME_TYPE_ERROR = 21;
    public static final int PASTE_TYPE = 3;

    FrameLayout l_text;
    FrameLayout l_frame;
    FrameLayout l_paster;
    AddViewListener listener;

    public AddView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AddView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from every constructor. The layout is inflated straight into this view, so the three
     * lookups below depend on view_cover_add containing those ids.
     */
    private void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.view_cover_add, this);
        l_text = findViewById(R.id.l_text);
        l_frame = findViewById(R.id.l_frame);
        l_paster = findViewById(R.id.l_paster);

        l_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, TEXT_TYPE, "文字");
                }
            }
        });
        l_frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs on each tap rather than once, so a change in lattice support
                // after construction is picked up.
                if (DesignHelper.getInstance().currLatticeSupportFrame()) {
                    if (listener != null) {
                        listener.onClick(v, FRAME_TYPE, "边框");
                    }
                } else {
                    if (listener != null) {
                        listener.onClick(v, FRAME_TYPE_ERROR, "边框");
                    }
                }
            }
        });

        l_paster.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, PASTE_TYPE, "贴纸");
                }
            }
        });

    }

    public AddViewListener getListener() {
        return listener;
    }

    public void setListener(AddViewListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped view, one of the type constants and its label.
     */
    public interface AddViewListener {

        void onClick(View view, int type, String name);
    }
}
