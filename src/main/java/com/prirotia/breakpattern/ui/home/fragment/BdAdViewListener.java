package com.prirotia.breakpattern.ui.home.fragment;

import com.prirotia.breakpattern.entity.home.BdAdBean;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

/**
 * Ties one Baidu ad callback to one list slot. On failure or close, the entry for this ad is
 * removed from its current position and the adapter is notified.
 */
class BdAdViewListener implements AdViewListener {
    final BdAdBean bdAdBean;
    final int position;
    final RecommendFragment recommendFragment;

    BdAdViewListener(RecommendFragment recommendFragment, BdAdBean bdAdBean, int position) {
        this.recommendFragment = recommendFragment;
        this.bdAdBean = bdAdBean;
        this.position = position;
    }

    @Override
    public void onAdShow(JSONObject jsonObject) {
        bdAdBean.setShow(true);
    }

    @Override
    public void onAdReady(AdView adView) {
    }

    @Override
    public void onAdFailed(String s) {
        bdAdBean.setShow(false);
        removeAdItem();
    }

    private void removeAdItem() {
        int index = recommendFragment.datas.indexOf(bdAdBean);
        if (index < 0) {
            return;
        }
        recommendFragment.datas.remove(index);
        recommendFragment.adapter.notifyItemRemoved(index);
    }

    @Override
    public void onAdClick(JSONObject jsonObject) {

    }

    @Override
    public void onAdSwitch() {

    }

    @Override
    public void onAdClose(JSONObject jsonObject) {
        removeAdItem();
    }
}
