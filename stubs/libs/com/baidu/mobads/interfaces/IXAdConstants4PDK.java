// Stand-in for the Baidu ads IXAdConstants4PDK: content-video and ad-slot states.
package com.baidu.mobads.interfaces;

public interface IXAdConstants4PDK {
    enum VideoState {COMPLETED}

    enum SlotState {PLAYING}
}
