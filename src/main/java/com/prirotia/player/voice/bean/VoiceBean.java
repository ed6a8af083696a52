/*
 * Parcelable holder for an audio clip's url, its duration in milliseconds and descriptive fields,
 * with factories that convert durations given in seconds. Equality and hashing depend on url
 * alone.
 */
package com.prirotia.player.voice.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceBean implements Parcelable {
    public String url;
    public long time;

    public String name;
    public String describe;

    public String objectKey;
    public String headUrl;

    public VoiceBean() {
    }

    //时长小于1000视为秒，转为毫秒
    public VoiceBean(String url, long time) {
        this.url = url;
        // Values below 1000 are read as seconds: 45 becomes 45000, while 1500 stays 1500 ms. Zero
        // and negative values also go through the multiplication.
        if (time < 1000) {
            time = time * 1000;
        }
        this.time = time;
    }

    public static VoiceBean createHttpBean(String url, long time) {
        VoiceBean bean = new VoiceBean();
        // A url without the fixed prefix gets the prefix prepended. A null url throws here.
        if (!url.startsWith("https://files.example/")) {
            url = "https://files.example/" + url;
        }
        //时长小于1000视为秒，转为毫秒
        if (time < 1000) {
            time = time * 1000;
        }

        bean.url = url;
        bean.time = time;
        return bean;
    }


    public static VoiceBean createLocalBean(String url, long time, String name) {
        VoiceBean bean = new VoiceBean();
        //时长小于1000视为秒，转为毫秒
        if (time < 1000) {
            time = time * 1000;
        }
        bean.time = time;
        bean.name = name;
        bean.url = url;
        return bean;
    }

    /**
     * Copies all six fields into a new bean, which is equal to this one by url.
     */
    public VoiceBean copy() {
        VoiceBean bean = new VoiceBean();

        bean.time = this.time;

        bean.describe = describe;

        bean.name = name;
        bean.objectKey = objectKey;
        bean.url = url;
        bean.headUrl = headUrl;
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // A non-VoiceBean falls through to Object.equals, which returns false here since o is not
        // this. Two beans whose url is null are unequal unless they are the same instance.
        if (!(o instanceof VoiceBean)) return super.equals(o);
        if (((VoiceBean) o).url == null) return false;
        return ((VoiceBean) o).url.equals(url);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Changing one order without the
     * other puts values into the wrong fields.
     */
    protected VoiceBean(Parcel in) {
        url = in.readString();
        time = in.readLong();
        name = in.readString();
        describe = in.readString();
        objectKey = in.readString();
        headUrl = in.readString();
    }

    public static final Creator<VoiceBean> CREATOR = new Creator<VoiceBean>() {
        @Override
        public VoiceBean createFromParcel(Parcel in) {
            return new VoiceBean(in);
        }

        @Override
        public VoiceBean[] newArray(int size) {
            return new VoiceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeLong(time);
        dest.writeString(name);
        dest.writeString(describe);
        dest.writeString(objectKey);
        dest.writeString(headUrl);
    }
}
