/*
 * Describes a topic category tab with a name, id, flag and selection state, and lazily creates and
 * caches the fragment that displays it. When a HomeBaseFragment is requested, id -1 yields
 * AttentionFragment and any other id yields RecommendFragment. A FoundTopicFragment receives the
 * id itself. Only name, id, flag and check cross a Parcel; the cached fragment is transient and is
 * rebuilt on the first request after unparcelling.
 */
package com.prirotia.breakpattern.entity.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirotia.breakpattern.ui.home.fragment.AttentionFragment;
import com.prirotia.breakpattern.ui.home.fragment.FoundTopicFragment;
import com.prirotia.breakpattern.ui.home.fragment.HomeBaseFragment;
import com.prirotia.breakpattern.ui.home.fragment.RecommendFragment;

public class TopicTypeBean<T> implements Parcelable {
    private String name;

    private int id;

    private String flag;

    private boolean check = false;

    private transient T fragment;

    public TopicTypeBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getNameByHomeTitle() {
        // A category named 全部 is shown as 推荐 in the home title, and every other name passes
        // through unchanged.
        if ("全部".equals(name)) {
            return "推荐";
        }
        return name;
    }

    public static TopicTypeBean getRecommendBean() {
        TopicTypeBean rvb = new TopicTypeBean();
        rvb.setName("推荐");
        rvb.setId(0);
        return rvb;
    }

    public static TopicTypeBean getAttenBean() {
        TopicTypeBean tb = new TopicTypeBean();
        tb.setName("关注");
        // Id -1 is the value getHomeFragmentByType checks to choose AttentionFragment, while
        // getRecommendBean uses id 0.
        tb.setId(-1);
        return tb;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public TopicTypeBean() {
    }

    private HomeBaseFragment getHomeFragmentByType() {
        if (getId() == -1) {
            return AttentionFragment.newInstance();
        }
        return RecommendFragment.newInstance(this);
    }

    private FoundTopicFragment getFoundTopicFragment() {
        return FoundTopicFragment.newInstance(getId());
    }

    /**
     * Creates the fragment only on the first call whose class is HomeBaseFragment or
     * FoundTopicFragment. Later calls return the cached fragment whatever class is passed, and an
     * unmatched class with nothing cached returns null.
     */
    public T getFragment(Class aClass) {
        if (fragment == null) {
            if (HomeBaseFragment.class.equals(aClass)) {
                fragment = (T) getHomeFragmentByType();
            } else if (FoundTopicFragment.class.equals(aClass)) {
                fragment = (T) getFoundTopicFragment();
            }
        }
        return fragment;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TopicTypeBean) {
            TopicTypeBean typeBean = (TopicTypeBean) obj;
            // Equality needs both the same id and the same name. hashCode uses only the name,
            // which equal beans always share. name must be non-null both here and in hashCode.
            return this.id == typeBean.getId() && this.name.equals(typeBean.name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // fragment is not written, so it is null again after unparcelling.
        dest.writeString(this.name);
        dest.writeInt(this.id);
        dest.writeString(this.flag);
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
    }

    protected TopicTypeBean(Parcel in) {
        this.name = in.readString();
        this.id = in.readInt();
        this.flag = in.readString();
        this.check = in.readByte() != 0;
    }

    public static final Creator<TopicTypeBean> CREATOR = new Creator<TopicTypeBean>() {
        @Override
        public TopicTypeBean createFromParcel(Parcel source) {
            return new TopicTypeBean<>(source);
        }

        @Override
        public TopicTypeBean[] newArray(int size) {
            return new TopicTypeBean[size];
        }
    };
}
