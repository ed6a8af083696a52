/*
 * Supplies direction value 3 to AbstractFlipEvent's flip on touch release.
 */
package com.prirotia.breakpattern.ui.post.widget.sticker;

public class FlipBothDirectionsEvent extends AbstractFlipEvent {

    @Override
    protected int getFlipDirection() {
        return 3;
    }
}
