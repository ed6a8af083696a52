/*
 * Holds one translation step, an x and y offset plus an int flag, and writes it to a Parcel so
 * SaveAbleMatrix can store and replay it. getType returns Translate so the replay can cast it
 * back.
 */
package com.prirotia.breakpattern.widget.matrix;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionTranslate implements MatrixAction, Parcelable {

    /**
     * The replay applies the offset only when this is 1. The no-argument constructor sets it to 1
     * and leaves dx and dy at 0.
     */
    private int flag;
    private float dx;
    private float dy;

    public ActionTranslate(int flag, float dx, float dy) {
        this.flag = flag;
        this.dx = dx;
        this.dy = dy;
    }

    public ActionTranslate() {
        flag = 1;
    }


    protected ActionTranslate(Parcel in) {
        this.flag = in.readInt();
        this.dx = in.readFloat();
        this.dy = in.readFloat();
    }

    /**
     * Lets Parcel.readList recreate a translation step from its written fields.
     */
    public static final Creator<ActionTranslate> CREATOR = new Creator<ActionTranslate>() {
        @Override
        public ActionTranslate createFromParcel(Parcel in) {
            return new ActionTranslate(in);
        }

        @Override
        public ActionTranslate[] newArray(int size) {
            return new ActionTranslate[size];
        }
    };

    public float getDx() {
        return dx;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public float getDy() {
        return dy;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flag);
        dest.writeFloat(this.dx);
        dest.writeFloat(this.dy);
    }

    @Override
    public MatrixActionType getType() {
        return MatrixActionType.Translate;
    }
}
