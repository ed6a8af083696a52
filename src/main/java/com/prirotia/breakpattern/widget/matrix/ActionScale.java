/*
 * Holds one scale step, made of x and y factors around a pivot point plus an int flag, and writes
 * it to a Parcel field by field so a recorded matrix can be rebuilt. getType returns Scale so the
 * replay can cast it back.
 */
package com.prirotia.breakpattern.widget.matrix;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionScale implements MatrixAction, Parcelable {


    /**
     * SaveAbleMatrix applies a recorded scale only when this is 1. The no-argument constructor
     * sets it to 1 and leaves the factors and the pivot at 0.
     */
    private int flag;
    private float sx;
    private float sy;
    private float px;
    private float py;

    public ActionScale(int flag, float sx, float sy, float px, float py) {
        this.flag = flag;
        this.sx = sx;
        this.sy = sy;
        this.px = px;
        this.py = py;
    }

    /**
     * Reads flag, sx, sy, px and py in the same order writeToParcel writes them. A mismatch would
     * shift every later float into the wrong field.
     */
    protected ActionScale(Parcel in) {
        this.flag = in.readInt();
        this.sx = in.readFloat();
        this.sy = in.readFloat();
        this.px = in.readFloat();
        this.py = in.readFloat();
    }

    public static final Creator<ActionScale> CREATOR = new Creator<ActionScale>() {
        @Override
        public ActionScale createFromParcel(Parcel in) {
            return new ActionScale(in);
        }

        @Override
        public ActionScale[] newArray(int size) {
            return new ActionScale[size];
        }
    };

    public ActionScale(){
        flag=1;
    }


    public float getSx() {
        return sx;
    }

    public void setSx(float sx) {
        this.sx = sx;
    }

    public float getSy() {
        return sy;
    }

    public void setSy(float sy) {
        this.sy = sy;
    }

    public float getPx() {
        return px;
    }

    public void setPx(float px) {
        this.px = px;
    }

    public float getPy() {
        return py;
    }

    public void setPy(float py) {
        this.py = py;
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
    public MatrixActionType getType() {
        return MatrixActionType.Scale;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flag);
        dest.writeFloat(this.sx);
        dest.writeFloat(this.sy);
        dest.writeFloat(this.px);
        dest.writeFloat(this.py);
    }
}
