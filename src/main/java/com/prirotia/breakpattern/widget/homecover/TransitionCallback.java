/*
 * Callback that receives the incoming view when a transition starts.
 */
package com.prirotia.breakpattern.widget.homecover;

import android.view.View;

public interface TransitionCallback{
    void onTransitionStart(View inView);
}
