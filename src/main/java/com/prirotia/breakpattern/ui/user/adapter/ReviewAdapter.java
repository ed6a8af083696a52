/*
 * Pages ReviewFragment2 instances over a list of ArticleBean, following the
 * FragmentStatePagerAdapter pattern. mFragments holds live fragments and mSavedState holds the
 * saved states of destroyed ones, both indexed by page position. instantiateItem and destroyItem
 * queue add and remove operations on one shared transaction, which finishUpdate commits, so
 * ViewPager's call order of startUpdate, then item calls, then finishUpdate must hold. A page
 * already live is reused and given the current ArticleBean instead of being built again. saveState
 * and restoreState carry both lists through the FragmentManager.
 */
package com.prirotia.breakpattern.ui.user.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.ui.user.fragment.ReviewFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * 重写FragmentStatePagerAdapter
 */
public class ReviewAdapter extends PagerAdapter {
    private static final String TAG = "FragmentStatePagerAdapt";
    private static final boolean DEBUG = false;
    private final FragmentManager mFragmentManager;

    /**
     * Opened by the first instantiate or destroy call of an update pass and set back to null after
     * commit.
     */
    private FragmentTransaction mCurTransaction = null;

    /**
     * Indexed by position. A null entry means that page has no saved state.
     */
    private ArrayList<Fragment.SavedState> mSavedState = new ArrayList<>();
    /**
     * Indexed by position. A null entry means that page is not currently live.
     */
    private ArrayList<ReviewFragment2> mFragments = new ArrayList<>();
    /**
     * The page whose menu visibility and user-visible hint are currently on.
     */
    private ReviewFragment2 mCurrentPrimaryItem = null;

    /**
     * Read on every getCount and instantiateItem call, so changes to this list show up after
     * notifyDataSetChanged.
     */
    List<ArticleBean> articleBeans;

    public ReviewAdapter(FragmentManager fm, List<ArticleBean> beans) {
        mFragmentManager = fm;
        articleBeans = beans;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public ReviewFragment2 getItem(int position) {
        return ReviewFragment2.newInstance(articleBeans.get(position));
    }

    /**
     * Returns the live fragment when there is one. Otherwise it returns a fresh instance from
     * getItem that is neither stored nor added to the pager.
     */
    public ReviewFragment2 getCurrentItem(int position) {
        if (mFragments.size() > position) {
            ReviewFragment2 f = mFragments.get(position);
            if (f != null) {
                return f;
            }
        }
        return getItem(position);
    }

    @Override
    public int getCount() {
        return articleBeans.size();
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // Fragments are added by container id, so a container without an id cannot host pages.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // If we already have this item instantiated, there is nothing
        // to do.  This can happen when we are restoring the entire pager
        // from its saved state, where the fragment manager has already
        // taken care of restoring the fragments we previously had instantiated.
        if (mFragments.size() > position) {
            ReviewFragment2 f = mFragments.get(position);
            if (f != null) {
                f.updateArticleBean(articleBeans.get(position));
                return f;
            }
        }

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        ReviewFragment2 fragment = getItem(position);
        // A page destroyed earlier gets its saved state back before it is added.
        if (mSavedState.size() > position) {
            Fragment.SavedState fss = mSavedState.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }
        // Pads with nulls so that set(position) is in range. For example, size 1 and position 3
        // add three nulls.
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        // New pages start hidden, and setPrimaryItem turns on the page being shown.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        mFragments.set(position, fragment);
        mCurTransaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        while (mSavedState.size() <= position) {
            mSavedState.add(null);
        }
        // State is saved only for a fragment that is still added; otherwise the slot gets null.
        // The live slot is cleared, so the next instantiateItem for this position builds a new
        // fragment and restores this state.
        mSavedState.set(position, fragment.isAdded()
                ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
        mFragments.set(position, null);

        mCurTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ReviewFragment2 fragment = (ReviewFragment2) object;

        // Moves menu visibility and the user-visible hint from the old primary page to the new
        // one. A repeat call with the same page changes nothing.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits immediately and tolerates a host whose state is already saved. Clearing the
            // field lets the next pass open a new transaction.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page matches a view when that view is the fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // Saves the page states and references to the live fragments, so restoreState can
        // rebuild both lists.
        Bundle state = null;
        // Saved states go under "states", and each added live fragment goes under "f" plus its
        // index. null is returned when there is neither.
        if (mSavedState.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[mSavedState.size()];
            mSavedState.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment f = mFragments.get(i);
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = "f" + i;
                mFragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            mSavedState.clear();
            mFragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    mSavedState.add((Fragment.SavedState) fss[i]);
                }
            }
            // Each key that starts with "f" is read as a page index; for example, "f2" gives 2.
            // "states" does not start with "f", so it is skipped here.
            Iterable<String> keys = bundle.keySet();
            for (String key : keys) {
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = mFragmentManager.getFragment(bundle, key);
                    // Only ReviewFragment2 is accepted. Anything else is logged and left out of
                    // mFragments.
                    if (f instanceof ReviewFragment2) {
                        while (mFragments.size() <= index) {
                            mFragments.add(null);
                        }
                        f.setMenuVisibility(false);
                        mFragments.set(index, (ReviewFragment2) f);
                    } else {
                        Log.w(TAG, "Bad fragment at key " + key);
                    }
                }
            }
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells ViewPager that no page keeps its position, so each
        // notifyDataSetChanged destroys and re-creates the pages it holds.
        return POSITION_NONE;
    }
}
