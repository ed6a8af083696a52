/*
 * Binds the single PlayVoiceView of a FragmentVoiceMedia on construction, throwing if the id is
 * missing or of another type. unbind nulls it again and may run only once.
 */
package com.prirotia.breakpattern.ui.share.fragment.comment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.window.input.view.PlayVoiceView;

public class FragmentVoiceMedia_ViewBinding implements Unbinder {
  private FragmentVoiceMedia target;

  @UiThread
  public FragmentVoiceMedia_ViewBinding(FragmentVoiceMedia target, View source) {
    this.target = target;

    target.playVoiceView = Utils.findRequiredViewAsType(source, R.id.play_voice_view, "field 'playVoiceView'", PlayVoiceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentVoiceMedia target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playVoiceView = null;
  }
}
