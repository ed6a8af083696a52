// Stand-in for the Baidu ads IOAdEvent: an ad event.
package com.baidu.mobads.openad.interfaces.event;

public interface IOAdEvent {
}
