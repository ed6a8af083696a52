/*
 * Event for the post-design flow, told apart by a state code. getCoverFinishEvent carries the
 * chosen cover media and its PositionModel with STATE_COVER_FINISH. getEndEvent goes through the
 * private constructor, so it has STATE_POST_END and leaves both payload fields null.
 */
package com.prirotia.breakpattern.entity.event;

import com.prirotia.breakpattern.widget.post.model.PositionModel;
import com.renrafen.selector.entity.LocalMedia;

public class DesignEvent {
    /**
     * Two distinct state codes, 1 and 2; receivers compare state against these.
     */
    public static final int STATE_COVER_FINISH = 0x1;
    public static final int STATE_POST_END = 0x2;
    public int state;
    public LocalMedia coverMedia;
    public PositionModel positionModel;

    public DesignEvent(int state, LocalMedia coverMedia, PositionModel positionModel) {
        this.state = state;
        this.coverMedia = coverMedia;
        this.positionModel = positionModel;
    }

    /**
     * Private so that events without a payload come only from getEndEvent.
     */
    private DesignEvent(int state) {
        this.state = state;
    }

    public static DesignEvent getCoverFinishEvent(LocalMedia coverMedia, PositionModel positionModel) {
        return new DesignEvent(STATE_COVER_FINISH, coverMedia, positionModel);
    }

    public static DesignEvent getEndEvent() {
        return new DesignEvent(STATE_POST_END);
    }
}
