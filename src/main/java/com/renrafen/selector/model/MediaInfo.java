package com.renrafen.selector.model;

import com.renrafen.selector.entity.LocalMedia;

/**
 * SelectorHelper 中已选的媒体，与 PictureSelector 的 LocalMedia 相同
 */
public class MediaInfo extends LocalMedia {
}
