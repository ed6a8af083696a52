/*
 * Describes one reward activity with its id, type, status, texts, picture and completion flags,
 * and can be passed in a Parcel. getErrorPic picks one of six bundled card images from the id, so
 * the same activity always shows the same fallback image. hasUnclaimed is the only field with a
 * setter, so that flag can change after the bean is loaded.
 */
package com.prirotia.breakpattern.entity.coin;

import android.os.Parcel;
import android.os.Parcelable;
import com.prirotia.breakpattern.R;

/**
 * 卡比任务活动：type 0 新手任务 1 日常任务 其他为活动；status 1 进行中 0 未开始
 */
public class BkActivityBean implements Parcelable {

    private int id;
    private int type;
    private int status;
    private String name;
    private String describe;
    private String pic;
    private boolean finish;
    private boolean hasUnclaimed;

    public BkActivityBean() {
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getPic() {
        return pic;
    }

    public boolean isFinish() {
        return finish;
    }

    public boolean isHasUnclaimed() {
        return hasUnclaimed;
    }

    public void setHasUnclaimed(boolean hasUnclaimed) {
        this.hasUnclaimed = hasUnclaimed;
    }

    /** 活动图加载失败时的卡片底图 */
    public int getErrorPic() {
        // Example: id 8 gives 8 % 6 = 2, which is the third card. id -7 is taken as 7 by Math.abs,
        // which gives index 1.
        int[] cards = {R.mipmap.kb_card_1, R.mipmap.kb_card_2, R.mipmap.kb_card_3, R.mipmap.kb_card_4, R.mipmap.kb_card_5, R.mipmap.kb_card_6};
        return cards[Math.abs(id) % cards.length];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeString(name);
        dest.writeString(describe);
        dest.writeString(pic);
        // Each boolean is written as one byte, 1 or 0, and read back as true for any nonzero byte.
        // The order here must match the reads in the constructor.
        dest.writeByte(finish ? (byte) 1 : (byte) 0);
        dest.writeByte(hasUnclaimed ? (byte) 1 : (byte) 0);
    }

    protected BkActivityBean(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        status = in.readInt();
        name = in.readString();
        describe = in.readString();
        pic = in.readString();
        finish = in.readByte() != 0;
        hasUnclaimed = in.readByte() != 0;
    }

    public static final Creator<BkActivityBean> CREATOR = new Creator<BkActivityBean>() {
        @Override
        public BkActivityBean createFromParcel(Parcel source) {
            return new BkActivityBean(source);
        }

        @Override
        public BkActivityBean[] newArray(int size) {
            return new BkActivityBean[size];
        }
    };
}
