/*
 * Holds one media item's paths, including the compressed, cut and copy outputs, plus its size,
 * duration and type flags. Equality and hashing use only path, so lookups in lists match items by
 * file. The item can be passed between components as a Parcelable, and it exposes itemType so a
 * multi-type list adapter can draw placeholder items differently.
 */
package com.renrafen.selector.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;

/**
 * 一项本地媒体。imageType 1 为图片、2 为视频；itemType 为 -1 时是列表末尾的“添加”占位项
 */
public class LocalMedia implements Parcelable, MultiItemEntity {
    /**
     * The item's identity: equals and hashCode depend on it alone.
     */
    private String path;
    private String compressPath;
    private String cutPath;
    private String copyPath;
    private String copyName;
    private String thumbPath;
    private String objectKey;
    private String voideId;
    private String name;
    private long duration;
    private long size;
    private int width;
    private int height;
    /**
     * 0 means not yet known; PictureSelector.finish sets it from the file extension in that case.
     */
    private int imageType;
    private boolean isDefault;
    private int itemType;

    public LocalMedia() {
    }

    /**
     * For list entries that carry only a view type and no file.
     */
    public LocalMedia(int itemType) {
        this.itemType = itemType;
    }

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    /**
     * 压缩后的路径，没有压缩时为原路径
     */
    public String getRealCompressPath() {
        // An empty string counts as no compression, just like null.
        return TextUtils.isEmpty(compressPath) ? path : compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getCopyPath() {
        return copyPath;
    }

    public void setCopyPath(String copyPath) {
        this.copyPath = copyPath;
    }

    /**
     * 拷贝文件的路径，没有拷贝时为空字符串（不会是原文件）
     */
    public String getRealCopyPath() {
        return copyPath == null ? "" : copyPath;
    }

    public void setCopyName(String copyName) {
        this.copyName = copyName;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getVoideId() {
        return voideId;
    }

    public void setVoideId(String voideId) {
        this.voideId = voideId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 文件字节数，未记录时读取文件大小
     */
    public long getSize() {
        // A recorded size of 0 or less falls back to the file's current length, which is 0 for a
        // missing file; with no path the stored value is returned.
        return size > 0 || path == null ? size : new File(path).length();
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public boolean isGIF() {
        // Checks only the extension, case-insensitively, not the file content.
        return path != null && path.toLowerCase().endsWith(".gif");
    }

    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public boolean equals(Object o) {
        // Two items with null paths are equal only when they are the same object.
        return o == this || o instanceof LocalMedia && path != null && path.equals(((LocalMedia) o).path);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal paths give equal hashes, and a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here, nine strings, two longs and five ints, must match the reads in
        // LocalMedia(Parcel) exactly, or fields will be swapped.
        for (String s : new String[]{path, compressPath, cutPath, copyPath, copyName, thumbPath, objectKey, voideId, name})
            dest.writeString(s);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(imageType);
        dest.writeInt(isDefault ? 1 : 0);
        dest.writeInt(itemType);
    }

    /**
     * Reads fields in the same order as writeToParcel; isDefault is stored as 1 or 0.
     */
    protected LocalMedia(Parcel in) {
        path = in.readString();
        compressPath = in.readString();
        cutPath = in.readString();
        copyPath = in.readString();
        copyName = in.readString();
        thumbPath = in.readString();
        objectKey = in.readString();
        voideId = in.readString();
        name = in.readString();
        duration = in.readLong();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
        imageType = in.readInt();
        isDefault = in.readInt() != 0;
        itemType = in.readInt();
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
