/*
 * Parcelable data behind the home audio player: an id, a user, a description, an audio attachment
 * and topics. equals is redeclared because HomeMusicPlayer relies on it to decide whether two
 * models are the same resource.
 */
package com.prirotia.breakpattern.ui.play.music.home;

import android.os.Parcelable;

import com.prirotia.breakpattern.entity.article.AttachmentsBean;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.entity.user.UserBean;

import java.util.List;

public interface HomeMusicModel extends Parcelable {

    String getCustomId();

    UserBean getUser();
    /**
     * 描述
     */
    CharSequence getDescribe();

    /**
     * 音频媒体
     * @return
     */
    AttachmentsBean getMedia();

    List<TopicBean> getTopics();

    /**
     * 对比是否为同一个资源
     */
    @Override
    boolean equals(Object o);
}
