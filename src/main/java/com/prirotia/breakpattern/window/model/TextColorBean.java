/*
 * Turns an index into a fixed table of ten color resources into a color choice. Each bean stores
 * only the index and the resource id looked up from it, and getColor resolves that id to a color
 * int through the application context. Parceling writes just the index, and reading rebuilds the
 * bean through the constructor, which looks the resource up again.
 */
package com.prirotia.breakpattern.window.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;

import java.util.ArrayList;

/**
 * 字幕/贴纸文字的可选颜色，id 即在 getColorData 中的下标
 */
public class TextColorBean implements Parcelable {
    private static final int[] COLORS = {R.color.text_color_0, R.color.text_color_1, R.color.text_color_2,
            R.color.text_color_3, R.color.text_color_4, R.color.text_color_5, R.color.text_color_6,
            R.color.text_color_7, R.color.text_color_8, R.color.text_color_9};

    private final int id;
    private final int colorDrawableId;

    /**
     * id must lie in 0 to COLORS.length - 1; any other value throws ArrayIndexOutOfBoundsException
     * here, which is why getTextColorBeanById clamps first.
     */
    public TextColorBean(int id) {
        this.id = id;
        this.colorDrawableId = COLORS[id];
    }

    public int getId() {
        return id;
    }

    public int getColorDrawableId() {
        return colorDrawableId;
    }

    public int getColor() {
        return ContextCompat.getColor(BkApplication.getAppContext(), colorDrawableId);
    }

    public static ArrayList<TextColorBean> getColorData() {
        ArrayList<TextColorBean> list = new ArrayList<>();
        // Index i becomes the id, so a bean's position in the list and its id always agree.
        for (int i = 0; i < COLORS.length; i++) {
            list.add(new TextColorBean(i));
        }
        return list;
    }

    /**
     * 未知或为空的 id 返回第一个颜色
     */
    public static TextColorBean getTextColorBeanById(Integer id) {
        // For example, 12 with ten colors, or -1, both fall back to 0, while 9 is kept.
        return new TextColorBean(id == null || id < 0 || id >= COLORS.length ? 0 : id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    public static final Creator<TextColorBean> CREATOR = new Creator<TextColorBean>() {
        @Override
        public TextColorBean createFromParcel(Parcel in) {
            // Unlike getTextColorBeanById this does not clamp, so a parcel holding an out-of-range
            // index throws here.
            return new TextColorBean(in.readInt());
        }

        @Override
        public TextColorBean[] newArray(int size) {
            return new TextColorBean[size];
        }
    };
}
