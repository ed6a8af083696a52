// Stand-in for the Baidu ads IXAdContext: the video-ad context (never created here, as no ad is served).
package com.baidu.mobads.interfaces;

public interface IXAdContext {
    void setContentVideoState(IXAdConstants4PDK.VideoState state);

    IXAdProd getSlotById(String id);
}
