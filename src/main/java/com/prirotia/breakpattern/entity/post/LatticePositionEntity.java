/*
 * Describes one shape placed on a lattice: its position array, selected and unselected drawable
 * ids, a shape id kept as a string along with its name, flags for scatter, lock and selection, a
 * sort key and the shape's original width and height units. It can be parcelled, and it sorts by
 * sortId through compareTo. The rotate link to another entity is transient and is not written to
 * the parcel, so a copy rebuilt from a parcel always has rotate null.
 */
package com.prirotia.breakpattern.entity.post;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.ui.post.cover.action.DesignAction;

/**
 * 自己的原始位置
 */
public class LatticePositionEntity implements Comparable<LatticePositionEntity>, DesignAction, Parcelable {
  private int[] position;
  private int selectResourceId;
  private int unSelectResourceId;
  private String shapeId;
  private String shapeName;
  /**
   * Starts true for the public constructor; the parcel constructor restores whatever value was
   * written.
   */
  private boolean canScatter = true;
  private boolean lock;
  private boolean select;
  private transient LatticePositionEntity rotate;
  //排序字段
  private int sortId;

  /**
   * 造型的原始宽高
   */
  private int [] whUnit;

  /**
   * Reads fields in exactly the order writeToParcel writes them. rotate is skipped, so it stays
   * null.
   */
  protected LatticePositionEntity(Parcel in) {
    position = in.createIntArray();
    selectResourceId = in.readInt();
    unSelectResourceId = in.readInt();
    shapeId = in.readString();
    shapeName = in.readString();
    canScatter = in.readByte() != 0;
    lock = in.readByte() != 0;
    select = in.readByte() != 0;
    sortId = in.readInt();
    whUnit = in.createIntArray();
  }

  /**
   * Stores both arrays by reference without copying, so later changes to the caller's arrays show
   * through getPosition and getWhUnit. The int shapeId becomes its decimal string, e.g. 12 becomes
   * "12".
   */
  public LatticePositionEntity(int[] position, int selectResourceId, int unSelectResourceId, int shapeId, String shapeName, int sortId,int[] whUnit) {
    this.position = position;
    this.selectResourceId = selectResourceId;
    this.unSelectResourceId = unSelectResourceId;
    this.shapeId =shapeId+"";
    this.shapeName = shapeName;
    this.sortId = sortId;
    this.whUnit= whUnit;
  }


  public int[] getPosition() {
    return position;
  }

  public void setPosition(int[] position) {
    this.position = position;
  }

  public int getSelectResourceId() {
    return selectResourceId;
  }

  public void setSelectResourceId(int selectResourceId) {
    this.selectResourceId = selectResourceId;
  }

  public int getUnSelectResourceId() {
    return unSelectResourceId;
  }

  public void setUnSelectResourceId(int unSelectResourceId) {
    this.unSelectResourceId = unSelectResourceId;
  }

  public String getShapeId() {
    return shapeId;
  }

  /**
   * Parses the string id back to an int. It returns 0 when the string is null or empty, and also
   * 0, after printing the stack trace, when it is not a valid integer. For example, "12" gives 12
   * and "abc" gives 0.
   */
  public int getShapeIdForInt(){
    int shapeId = 0;
    try {
      if (!TextUtils.isEmpty(this.shapeId)){
        shapeId = Integer.parseInt(this.shapeId);
      }
    }catch (Exception e){
      e.printStackTrace();
    }
    return shapeId;
  }

  public void setShapeId(String shapeId) {
    this.shapeId = shapeId;
  }

  public boolean isCanScatter() {
    return canScatter;
  }

  public void setCanScatter(boolean canScatter) {
    this.canScatter = canScatter;
  }

  public LatticePositionEntity getRotate() {
    return rotate;
  }

  public void setRotate(LatticePositionEntity rotate) {
    this.rotate = rotate;
  }

  public boolean isSelect() {
    return select;
  }

  public void setSelect(boolean select) {
    this.select = select;
  }

  public String getShapeName() {
    return shapeName;
  }

  public void setShapeName(String shapeName) {
    this.shapeName = shapeName;
  }

  public boolean isLock() {
    return lock;
  }

  public void setLock(boolean lock) {
    this.lock = lock;
  }

  public int getSortId() {
    return sortId;
  }

  public void setSortId(int sortId) {
    this.sortId = sortId;
  }

  public int[] getWhUnit() {
    return whUnit;
  }

  public void setWhUnit(int[] whUnit) {
    this.whUnit = whUnit;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeIntArray(this.position);
    dest.writeInt(this.selectResourceId);
    dest.writeInt(this.unSelectResourceId);
    dest.writeString(this.shapeId);
    dest.writeString(this.shapeName);
    dest.writeByte(this.canScatter ? (byte) 1 : (byte) 0);
    dest.writeByte(this.lock ? (byte) 1 : (byte) 0);
    dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    dest.writeInt(this.sortId);
    dest.writeIntArray(this.whUnit);
  }

  public static final Creator<LatticePositionEntity> CREATOR = new Creator<LatticePositionEntity>() {
    @Override
    public LatticePositionEntity createFromParcel(Parcel in) {
      return new LatticePositionEntity(in);
    }

    @Override
    public LatticePositionEntity[] newArray(int size) {
      return new LatticePositionEntity[size];
    }
  };

  @Override
  public int compareTo(@NonNull LatticePositionEntity latticePositionEntity) {
    return this.getSortId()-latticePositionEntity.getSortId();
  }
}
