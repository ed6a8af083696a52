// Stand-in for the Baidu ads IXAdManager: the video-ad manager type (never created here, as no ad is served).
package com.baidu.mobads.interfaces;

public interface IXAdManager {
}
