/*
 * Holder that looks up the cover and pre_view views once, plus public fields for callers to keep
 * per-row values.
 */
package com.prirotia.breakpattern.ui.home.adapter;

import android.view.View;

import com.prirotia.breakpattern.R;
import com.chad.library.adapter.base.BaseViewHolder;

public class HomeViewHolder extends BaseViewHolder {
    public View coverView;
    public View preView;
    public int oldCX;
    public int oldCY;
    public boolean showPre=false;
    public HomeViewHolder(View view) {
        super(view);
        coverView = getView(R.id.cover);
        preView = getView(R.id.pre_view);
    }
}
