/*
 * Supplies one fragment page per TopicTypeBean, each bean building its own HomeBaseFragment page,
 * and remembers the page set as primary so callers can reach the visible fragment through
 * getCurrItem.
 */
package com.prirotia.breakpattern.ui.home.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prirotia.breakpattern.entity.topic.TopicTypeBean;
import com.prirotia.breakpattern.ui.home.fragment.HomeBaseFragment;
import com.prirotia.breakpattern.widget.system.FragmentStatePagerAdapter;

import java.util.List;

public class HomePagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {


    /**
     * Shared with subclasses, which build pages from the same list; the list is held, not copied.
     */
    protected List<TopicTypeBean> topicTypeBeans;

    private T currItem;

    public HomePagerAdapter(FragmentManager fm,List<TopicTypeBean> data) {
        super(fm);
        topicTypeBeans = data;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Unchecked cast: pages must really be of type T, or code using getCurrItem fails with a
        // class cast error.
        currItem = (T) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) topicTypeBeans.get(position).getFragment(HomeBaseFragment.class);
    }

    @Override
    public int getCount() {
        return topicTypeBeans.size();
    }

    public T getCurrItem() {
        return currItem;
    }

    /**
     * POSITION_NONE marks every page as no longer in place, so after notifyDataSetChanged each
     * page is rebuilt from the current list.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }


}
