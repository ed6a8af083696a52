/*
 * Exposes an EditText to whatever code holds this interface.
 */
package com.prirotia.breakpattern.face.listener;

import android.widget.EditText;

public interface InputListener {

    EditText getEditText();
}
