/*
 * Holds one gender option as a code, display name and icon URL, and passes between Android
 * components as a Parcelable. The code drives every lookup. getCode substitutes the male code for
 * null. The resource methods switch on that result to pick a mipmap drawable or a color, and fall
 * back to the secrecy entries for any code they do not know. Writing to and reading from a Parcel
 * use the same field order.
 */
package com.prirotia.breakpattern.entity.user;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;

public class GenderBean implements Parcelable {
    private String code;
    private String name;
    private String iconUrl;

    //  男（male) 女（female）  系统秘密（secrecy） 其他(other)
    private final String male = "male";
    private final String female = "female";
    private final String secrecy = "secrecy";
    private final String other = "other";

    public GenderBean() {
    }

    protected GenderBean(Parcel in) {
        // Reads in the same order that writeToParcel writes: code, name, iconUrl. Changing one
        // order without the other shifts the values between fields.
        code = in.readString();
        name = in.readString();
        iconUrl = in.readString();
    }

    public String getCode() {
        // Null maps to the male code, which also keeps the string switches below from ever
        // receiving null.
        return code == null ? male : code;
    }

    public void setCode(String code) {
        this.code = code;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(iconUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GenderBean> CREATOR = new Creator<GenderBean>() {
        @Override
        public GenderBean createFromParcel(Parcel in) {
            return new GenderBean(in);
        }

        @Override
        public GenderBean[] newArray(int size) {
            return new GenderBean[size];
        }
    };

    @Override
    public String toString() {
        // The text form is the display name alone, and it is null when no name was set.
        return name;
    }

    public int getSexResourcesId() {
        String key = getCode();
        // An unknown code, for example "unknown", falls to default and gets the secrecy icon.
        switch (key) {
            case (male):
                return R.mipmap.icon_sex_male;
            case (female):
                return R.mipmap.icon_sex_female;
            case (other):
                return R.mipmap.icon_sex_other;
            case (secrecy):
                return R.mipmap.icon_sex_secrecy;
            default:
                return R.mipmap.icon_sex_secrecy;
        }
    }

    @ColorInt
    public int getSexColor(){
        // Colors come from the application-wide resources, not from a caller's context.
        Resources resources = BkApplication.getAppContext().getResources();
        String key = getCode();
        switch (key) {
            case (male):
                return resources.getColor(R.color.sex_male);
            case (female):
                return resources.getColor(R.color.sex_female);
            case (other):
                return resources.getColor(R.color.sex_other);
            case (secrecy):
                return resources.getColor(R.color.sex_secrecy);
            default:
                return resources.getColor(R.color.sex_secrecy);
        }
    }


    public int getSexImageId() {
        String key = getCode();
        switch (key) {
            case (male):
                return R.mipmap.icon_sex_male;
            case (female):
                return R.mipmap.icon_sex_female;
            case (other):
                return R.mipmap.icon_sex_other;
            case (secrecy):
                return R.mipmap.icon_sex_secrecy;
            default:
                return R.mipmap.icon_sex_secrecy;
        }
    }


}
