/*
 * Event carrying the index of the image to remove; the index is set only by the constructor.
 */
package com.prirotia.breakpattern.entity.event;

/**删除图片**/
public class DeleteImageEvent {
    public int position;

    public DeleteImageEvent(int position) {
        this.position = position;
    }
}
