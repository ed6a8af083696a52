/*
 * Turns an update-check JSON reply into an UpdateAppBean and, when a new version is reported, asks
 * the manager to show its dialog using the stored hasIgnore flag.
 */
package com.prirotia.breakpattern.update;

import com.prirotia.breakpattern.utils.GsonUtils;

public class UpdateCallback {

    protected  boolean hasIgnore;

    public UpdateCallback(boolean hasIgnore) {
        this.hasIgnore = hasIgnore;
    }

    protected  void onBefore(){

    }

    protected  void onAfter(){

    }

    /**
     * Falls back to an empty UpdateAppBean if parsing throws or yields null, but returns null when
     * the parsed entity's getData() is null.
     */
    protected UpdateAppBean parseJson(String json){
        UpdateAppBean updateAppBean = new UpdateAppBean();
        UpdateAppEntity updateAppEntity = null;
        try {
            updateAppEntity = GsonUtils.json2bean(json, UpdateAppEntity.class);
            if (updateAppEntity != null) {
                updateAppBean = updateAppEntity.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateAppBean;
    }

    protected  void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager){
        updateAppManager.showDialogFragment(hasIgnore);
    }

    protected  void noNewApp(){
    }

}
