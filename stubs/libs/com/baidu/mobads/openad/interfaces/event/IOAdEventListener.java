// Stand-in for the Baidu ads IOAdEventListener: told of an ad event.
package com.baidu.mobads.openad.interfaces.event;

public interface IOAdEventListener {
    void run(IOAdEvent event);
}
