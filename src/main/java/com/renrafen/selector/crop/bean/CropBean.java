/*
 * Carries the settings of one crop request between screens as a Parcelable: the outline path,
 * whether to cut by its bounding rectangle or by the path itself, the overlay and outline colors,
 * and the source and output file paths. Both public constructors fall back to a square outline two
 * thirds of the screen width when no path is given. The parcel constructor restores the fields in
 * the exact order writeToParcel writes them.
 */
package com.renrafen.selector.crop.bean;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;

import com.prirotia.module_lib.base.application.BaseApplicationLike;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.renrafen.selector.widget.path.SaveAblePath;

public class CropBean implements Parcelable {
    /**
     * Outline shape; CropView copies and recenters it in the view, so its position here does not
     * fix where it appears.
     */
    public SaveAblePath cropPath;
    /**
     * True cuts the outline's bounding box; false keeps only the pixels inside the path and leaves
     * the rest transparent.
     */
    public boolean rect;
    @ColorInt
    public int cropSideColor;
    @ColorInt
    public int cropFrameBg;
    /**
     * Passed to the saver as the output location, and overwritten by CropActivity with the saved
     * file's path on success.
     */
    public String saveOutPath;

    public String srcPath;

    /**
     * @param cropPath    初始的path
     * @param srcPath     源图片的地址
     * @param saveOutPath 保存路径
     * @param rect        使用rect裁剪还是path
     */
    public CropBean(SaveAblePath cropPath, String srcPath, String saveOutPath, boolean rect) {
        this.cropSideColor = Color.parseColor("#99FFFFFF");
        this.cropFrameBg = Color.parseColor("#99000000");
        if (cropPath == null) {
            // Default square side; for example, a 1080-pixel-wide screen gives a 720 by 720
            // outline at the origin.
            float width = ConvertUtils.getScreenWidth(BaseApplicationLike.getAppContext()) * 2 / 3;
            RectF rectF = new RectF(0, 0, width, width);
            cropPath = new SaveAblePath();
            cropPath.addRect(rectF, Path.Direction.CCW);
        }
        this.cropPath = cropPath;
        this.srcPath = srcPath;
        this.saveOutPath = saveOutPath;
        this.rect = rect;
    }

    /**
     * Leaves rect false, so crops made from this constructor use the path as a mask.
     */
    public CropBean(SaveAblePath cropPath, String srcPath) {
        if (cropPath == null) {
            float width = ConvertUtils.getScreenWidth(BaseApplicationLike.getAppContext()) * 2 / 3;
            RectF rectF = new RectF(0, 0, width, width);
            cropPath = new SaveAblePath();
            cropPath.addRect(rectF, Path.Direction.CCW);
        }
        this.cropSideColor = Color.parseColor("#99FFFFFF");
        this.cropFrameBg = Color.parseColor("#99000000");
        this.cropPath = cropPath;
        this.srcPath = srcPath;
        this.saveOutPath = "/出格/CropImage/";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.cropPath, flags);
        dest.writeByte(this.rect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.cropSideColor);
        dest.writeInt(this.cropFrameBg);
        dest.writeString(this.saveOutPath);
        dest.writeString(this.srcPath);
    }

    /**
     * Reads must follow writeToParcel's order exactly, because swapping two reads of the same type
     * would silently exchange the values.
     */
    protected CropBean(Parcel in) {
        this.cropPath = in.readParcelable(SaveAblePath.class.getClassLoader());
        this.rect = in.readByte() != 0;
        this.cropSideColor = in.readInt();
        this.cropFrameBg = in.readInt();
        this.saveOutPath = in.readString();
        this.srcPath = in.readString();
    }

    public static final Parcelable.Creator<CropBean> CREATOR = new Parcelable.Creator<CropBean>() {
        @Override
        public CropBean createFromParcel(Parcel source) {
            return new CropBean(source);
        }

        @Override
        public CropBean[] newArray(int size) {
            return new CropBean[size];
        }
    };
}
