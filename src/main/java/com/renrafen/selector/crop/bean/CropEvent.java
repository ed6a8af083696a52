/*
 * Bundles a finished CropBean with the caller's key for posting on the EventBus.
 */
package com.renrafen.selector.crop.bean;

public class CropEvent {

    public CropBean cropBean;
    public String key;

    public CropEvent(CropBean cropBean, String key) {
        this.cropBean = cropBean;
        this.key = key;
    }
}
