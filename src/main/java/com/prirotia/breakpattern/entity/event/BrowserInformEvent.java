/*
 * Event with no constructor; the sender assigns enter, view and key directly on the public fields.
 */
package com.prirotia.breakpattern.entity.event;

import android.view.View;

public class BrowserInformEvent {
    /** true:进入，false:退出 **/
    public boolean enter;
    public View view;
    public String key;

}
