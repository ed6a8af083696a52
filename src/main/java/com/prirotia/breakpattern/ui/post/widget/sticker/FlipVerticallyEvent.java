/*
 * Supplies direction value 2 to AbstractFlipEvent's flip on touch release.
 */
package com.prirotia.breakpattern.ui.post.widget.sticker;

public class FlipVerticallyEvent extends AbstractFlipEvent {

    @Override
    protected int getFlipDirection() {
        return 2;
    }
}
