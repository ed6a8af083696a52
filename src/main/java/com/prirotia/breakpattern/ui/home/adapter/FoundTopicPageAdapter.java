/*
 * Pager adapter for the found-topic tabs; it reuses HomePagerAdapter's page list, count and
 * current-page tracking and only changes the fragment class each TopicTypeBean builds.
 */
package com.prirotia.breakpattern.ui.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prirotia.breakpattern.entity.topic.TopicTypeBean;
import com.prirotia.breakpattern.ui.home.fragment.FoundTopicFragment;

import java.util.List;

public class FoundTopicPageAdapter<T extends Fragment> extends HomePagerAdapter<T> {


    public FoundTopicPageAdapter(FragmentManager fm, List<TopicTypeBean> data) {
        super(fm, data);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) topicTypeBeans.get(position).getFragment(FoundTopicFragment.class);
    }

}
