// Stand-in for the Baidu ads IXAdProd: a video-ad slot.
package com.baidu.mobads.interfaces;

public interface IXAdProd {
    IXAdConstants4PDK.SlotState getSlotState();

    void start();

    void stop();
}
