/*
 * Supplies direction value 1 to AbstractFlipEvent's flip on touch release.
 */
package com.prirotia.breakpattern.ui.post.widget.sticker;

public class FlipHorizontallyEvent extends AbstractFlipEvent {

    @Override
    protected int getFlipDirection() {
        return 1;
    }
}
