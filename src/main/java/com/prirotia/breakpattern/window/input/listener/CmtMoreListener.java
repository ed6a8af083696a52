/*
 * Callback for a tap on one CmtTypeModel entry, passing the tapped view along with it.
 */
package com.prirotia.breakpattern.window.input.listener;

import android.view.View;

import com.prirotia.breakpattern.window.input.view.model.CmtTypeModel;

public interface CmtMoreListener {

    void OnMoreItemClickListener(View view, CmtTypeModel audienceInputTypeModel);

}
