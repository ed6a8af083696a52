/*
 * Holds one rotation step, an angle and a pivot point, together with an int flag, and lets it be
 * written to and read from a Parcel. getType reports Rotate so a replaying matrix knows to cast it
 * back to this class.
 */
package com.prirotia.breakpattern.widget.matrix;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionRotate implements MatrixAction, Parcelable {
    /**
     * When SaveAbleMatrix replays its steps, it applies this rotation only if the flag equals 1.
     */
    private int flag;
    private float degrees;
    private float px;
    private float py;

    public ActionRotate(int flag, float degrees, float px, float py) {
        this.flag = flag;
        this.degrees = degrees;
        this.px = px;
        this.py = py;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public float getDegrees() {
        return degrees;
    }

    public void setDegrees(float degrees) {
        this.degrees = degrees;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flag);
        dest.writeFloat(this.degrees);
        dest.writeFloat(this.px);
        dest.writeFloat(this.py);
    }

    protected ActionRotate(Parcel in) {
        this.flag = in.readInt();
        this.degrees = in.readFloat();
        this.px = in.readFloat();
        this.py = in.readFloat();
    }

    /**
     * Required by Parcelable so that Parcel.readList can recreate a rotation step from its written
     * fields.
     */
    public static final Creator<ActionRotate> CREATOR = new Creator<ActionRotate>() {
        @Override
        public ActionRotate createFromParcel(Parcel source) {
            return new ActionRotate(source);
        }

        @Override
        public ActionRotate[] newArray(int size) {
            return new ActionRotate[size];
        }
    };

    @Override
    public MatrixActionType getType() {
        return MatrixActionType.Rotate;
    }
}
