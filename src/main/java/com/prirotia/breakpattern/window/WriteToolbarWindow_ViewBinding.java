/*
 * Binds the four toolbar ImageViews of a WriteToolbarWindow by view id and sets them back to null
 * on unbind, following ButterKnife's generated binding pattern.
 */
package com.prirotia.breakpattern.window;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;

public class WriteToolbarWindow_ViewBinding implements Unbinder {
	private WriteToolbarWindow target;

	@UiThread
	public WriteToolbarWindow_ViewBinding(WriteToolbarWindow target) {
		// When no root view is given, the views are looked up in the target's window decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public WriteToolbarWindow_ViewBinding(WriteToolbarWindow target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view is not an ImageView.
		target.toolImg = Utils.findRequiredViewAsType(source, R.id.tool_img, "field 'toolImg'", ImageView.class);
		target.toolTopic = Utils.findRequiredViewAsType(source, R.id.tool_topic, "field 'toolTopic'", ImageView.class);
		target.toolFace = Utils.findRequiredViewAsType(source, R.id.tool_face, "field 'toolFace'", ImageView.class);
		target.toolSwitch = Utils.findRequiredViewAsType(source, R.id.tool_switch, "field 'toolSwitch'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		WriteToolbarWindow target = this.target;
		// A second unbind throws at once instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolImg = null;
		target.toolTopic = null;
		target.toolFace = null;
		target.toolSwitch = null;
	}
}
