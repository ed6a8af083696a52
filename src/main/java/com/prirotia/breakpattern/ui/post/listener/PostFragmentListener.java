/*
 * Calls from a post fragment to its host: edit the cover, start recording, and report a media list
 * change along with an operation code.
 */
package com.prirotia.breakpattern.ui.post.listener;

import com.renrafen.selector.entity.LocalMedia;

import java.util.ArrayList;

public interface PostFragmentListener {

    void onEditCover();

    void goRecord();

    void onDataChanged(int operation, ArrayList<LocalMedia> data);
}
