/*
 * Connects PostToolView2's annotated fields and click handler to the views inside its inflated
 * layout and later releases them. Each view is found with Utils.findRequiredView, which fails with
 * the given description when the id is missing, and is cast to the field's type. Seven clickable
 * views get a DebouncingOnClickListener that calls onViewClicked, and each is kept in its own
 * field so unbind can detach it. unbind nulls every bound field and listener, and a second call
 * throws.
 */
package com.prirotia.breakpattern.widget.post;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class PostToolView2_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind, so it marks whether bindings are live.
     */
    private PostToolView2 target;

    /**
     * One field per clickable view, held only so unbind can remove its click listener.
     */
    private View view7f090244;
    private View view7f090451;
    private View view7f09044d;
    private View view7f09044b;
    private View view7f09044e;
    private View view7f09008b;
    private View view7f090450;

    @UiThread
    public PostToolView2_ViewBinding(PostToolView2 target) {
        // Uses the view itself as source, so lookups search its own inflated children.
        this(target, target);
    }

    @UiThread
    public PostToolView2_ViewBinding(final PostToolView2 target, View source) {
        this.target = target;

        View view;
        // The description string ends up in the exception message when the id is absent from the
        // layout.
        view = Utils.findRequiredView(source, R.id.l_add_title, "field 'lAddTitle' and method 'onViewClicked'");
        // lAddTitle is declared as a plain View, so no cast is needed.
        target.lAddTitle = view;
        view7f090244 = view;
        // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself
        // on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tool_topic, "field 'toolTopic' and method 'onViewClicked'");
        // castView fails with the description when the found view is not an ImageView.
        target.toolTopic = Utils.castView(view, R.id.tool_topic, "field 'toolTopic'", ImageView.class);
        view7f090451 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tool_img, "field 'toolImg' and method 'onViewClicked'");
        target.toolImg = Utils.castView(view, R.id.tool_img, "field 'toolImg'", ImageView.class);
        view7f09044d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tool_emoji, "field 'toolEmoji' and method 'onViewClicked'");
        target.toolEmoji = Utils.castView(view, R.id.tool_emoji, "field 'toolEmoji'", ImageView.class);
        view7f09044b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tool_media, "field 'toolMedia' and method 'onViewClicked'");
        target.toolMedia = Utils.castView(view, R.id.tool_media, "field 'toolMedia'", ImageView.class);
        view7f09044e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tool_switch, "field 'toolSwitch' and method 'onViewClicked'");
        target.toolSwitch = Utils.castView(view, R.id.tool_switch, "field 'toolSwitch'", ImageView.class);
        view7f090450 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Non-clickable fields combine lookup and cast in findRequiredViewAsType and keep no
        // listener reference.
        target.toolMoreView = Utils.findRequiredViewAsType(source, R.id.tool_more_view, "field 'toolMoreView'", FrameLayout.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
        target.vMediaHint = Utils.findRequiredView(source, R.id.v_media_hint, "field 'vMediaHint'");
        // buttonLayout shares onViewClicked with tool_switch, where both ids take the same toggle
        // branch.
        view = Utils.findRequiredView(source, R.id.button_layout, "field 'buttonLayout' and method 'onViewClicked'");
        target.buttonLayout = Utils.castView(view, R.id.button_layout, "field 'buttonLayout'", RelativeLayout.class);
        view7f09008b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvAddTitle = Utils.findRequiredViewAsType(source, R.id.tv_add_title, "field 'tvAddTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostToolView2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before fields are nulled so any later unbind call hits the guard above.
        this.target = null;

        target.lAddTitle = null;
        target.toolTopic = null;
        target.toolImg = null;
        target.toolEmoji = null;
        target.toolMedia = null;
        target.toolSwitch = null;
        target.toolMoreView = null;
        target.bottomLayout = null;
        target.vMediaHint = null;
        target.buttonLayout = null;
        target.tvAddTitle = null;

        // Listeners are detached so these views no longer call into a target whose fields are now
        // null.
        view7f090244.setOnClickListener(null);
        view7f090244 = null;
        view7f090451.setOnClickListener(null);
        view7f090451 = null;
        view7f09044d.setOnClickListener(null);
        view7f09044d = null;
        view7f09044b.setOnClickListener(null);
        view7f09044b = null;
        view7f09044e.setOnClickListener(null);
        view7f09044e = null;
        view7f090450.setOnClickListener(null);
        view7f090450 = null;
        view7f09008b.setOnClickListener(null);
        view7f09008b = null;
    }
}
