/*
 * Describes a shape made of square cells on a grid of order columns, numbered from 1 in row order,
 * and lays it out centred in a width by height area. updateRect turns the cell numbers in position
 * into rectangles of side unit, then derives their bounding box, the offset that centres that box,
 * a translation Matrix, centred copies of each rectangle and their union path. Cells 1 to 10 that
 * are missing from position but lie inside the bounding box become gone rectangles. Parcelling
 * carries the rectangle lists, position and sizes, but not shapeId, shapeName, movePoint,
 * visiblePath, matrix or canScatter.
 */
package com.prirotia.breakpattern.widget.post.model;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

import com.prirotia.module_lib.utils.Debuger;
import com.renrafen.selector.widget.path.SaveAblePath;

import java.util.ArrayList;
import java.util.List;

public class PositionModel implements Parcelable {
    private String shapeId;
    private String shapeName;
    private int[] position;
    private PointF movePoint;//移动距离

    /**
     * Rectangles of the cells in position, in position order, before centring.
     */
    private List<RectF> visibleRect = new ArrayList<>();

    /**
     * Rectangles of cells inside the bounding box but absent from position, before centring.
     */
    private List<RectF> goneRect = new ArrayList<>();
    private List<RectF> visibleCenterRect = new ArrayList<>();
    //隐藏区域的位置
    private List<RectF> goneCenterRect = new ArrayList<>();
    private RectF originalRect;//最小的外接矩形
    private RectF originalCenterRect;//中间的外接矩形
    private SaveAblePath visiblePath;

    /**
     * These defaults are kept only by the private constructor, which skips updateRect.
     */
    private float unit = 1;
    private int order = 3;//阶数
    private float width = 1;
    private float height = 1;

    /**
     * Translation by the centring offset, replaced each time updateRect runs.
     */
    public Matrix matrix;


    private boolean canScatter = false;//是否可以散开

    public static final Creator<PositionModel> CREATOR = new Creator<PositionModel>() {
        @Override
        public PositionModel createFromParcel(Parcel in) {
            return new PositionModel(in);
        }

        @Override
        public PositionModel[] newArray(int size) {
            return new PositionModel[size];
        }
    };

    public PositionModel(float unit, float width, float height, int[] position, String shapeId) {
        // order is fixed at 3 here, and visiblePath must exist before updateRect, which resets it.
        order = 3;
        this.width = width;
        this.height = height;
        this.unit = unit;
        this.position = position;
        this.shapeId = shapeId;
        visiblePath = new SaveAblePath();
        updateRect(position);

    }

    protected PositionModel(Parcel in) {
        // Fields are read in the order writeToParcel writes them; visiblePath, matrix and
        // movePoint stay null, and order takes the parcelled value.
        position = in.createIntArray();
        originalRect = in.readParcelable(RectF.class.getClassLoader());
        visibleRect = in.createTypedArrayList(RectF.CREATOR);
        goneRect = in.createTypedArrayList(RectF.CREATOR);
        originalCenterRect = in.readParcelable(RectF.class.getClassLoader());
        visibleCenterRect = in.createTypedArrayList(RectF.CREATOR);
        goneCenterRect = in.createTypedArrayList(RectF.CREATOR);
        unit = in.readFloat();
        order = in.readInt();
        width = in.readFloat();
        height = in.readFloat();
    }

    /**
     * Skips updateRect, so the lists stay empty and originalRect, visiblePath and matrix are null.
     */
    private PositionModel(String id, String name, int[] position) {
        this.shapeId = id;
        this.position = position;
        this.shapeName = name;
    }

    public void updatePosition(int[] position) {
        // The array is stored by reference, not copied.
        this.position = position;
        visiblePath = new SaveAblePath();
        updateRect(position);
    }

    public int[] getPosition() {
        return position;
    }

    /**
     * @param shapes 排列出的图形
     */
    private void updateRect(int[] shapes) {
        visibleRect.clear();
        goneRect.clear();
        visibleCenterRect.clear();
        goneCenterRect.clear();
        visiblePath.reset();

        // Starting the box from cell 1's square keeps that square inside originalRect even when
        // position lacks cell 1. With unit 10 and position {5, 6}, the box becomes 0, 0, 30, 20.
        float l = getUnitLeft(1);
        float t = getUnitTop(1);
        float r = getUnitRight(1);
        float b = getUnitBottom(1);
        //初始化


        List<Integer> arrayList = getArrayList();

        // Each cell widens the box and adds its rectangle. Cells found in position are struck from
        // the candidate list of 1 to 10, once per value.
        for (int shape : shapes) {
            l = Math.min(l, getUnitLeft(shape));
            t = Math.min(t, getUnitTop(shape));
            r = Math.max(r, getUnitRight(shape));
            b = Math.max(b, getUnitBottom(shape));
            RectF rectF = new RectF(getUnitLeft(shape), getUnitTop(shape), getUnitRight(shape), getUnitBottom(shape));
            visibleRect.add(rectF);

            if (arrayList.contains(shape)) {
                Debuger.printfError("绘制的点:" + shape);
                arrayList.remove((Integer) shape);
            }
        }

        originalRect = new RectF(l, t, r, b);
        // Half the spare space on each axis centres the box: with width 50, height 40 and a 30 by
        // 20 box, the offset is 10, 10 and originalCenterRect is 10, 10, 40, 30. A box larger than
        // the area gives a negative offset.
        float moveX = (width - originalRect.width()) / 2;
        float moveY = (height - originalRect.height()) / 2;
        Debuger.printfLog("移动的距离", "X=" + moveX + "\n" + "Y=" + moveY);
        movePoint = new PointF(moveX, moveY);
        matrix = new Matrix();
        matrix.postTranslate(moveX, moveY);
        originalCenterRect = new RectF(l+moveX, t+moveY, r+moveX, b+moveY);
        for (RectF rectF : visibleRect) {
            RectF r1 = new RectF(rectF.left+moveX, rectF.top+moveY, rectF.right + moveX, rectF.bottom + moveY);
            visibleCenterRect.add(r1);
            // Every centred cell joins visiblePath as a counter-clockwise rectangle.
            visiblePath.addRect(r1, Path.Direction.CCW);
        }
        // When all ten candidates appeared in position, no gone rectangles are made.
        if (arrayList.size() == 0) return;
        for (Integer shape : arrayList) {
            RectF rectF = new RectF(getUnitLeft(shape), getUnitTop(shape), getUnitRight(shape), getUnitBottom(shape));
            // Only cells lying fully inside the uncentred box count. For position {5, 6} with unit
            // 10 that is cells 1 to 4, while cell 7, with top 20, falls below the box.
            if (originalRect.contains(rectF)) {
                rectF = new RectF(getUnitLeft(shape), getUnitTop(shape), getUnitRight(shape), getUnitBottom(shape));
                goneRect.add(rectF);
                RectF r1 = new RectF(rectF.left + moveX, rectF.top + moveY, rectF.right + moveX, rectF.bottom + moveY);
                goneCenterRect.add(r1);
                Debuger.printfError("隐藏的点:" + shape + "\n"
                        + "l=" + rectF.left + "\n" +
                        "t=" + rectF.top + "\n" +
                        "r=" + rectF.right + "\n" +
                        "b=" + rectF.bottom);
            }
        }
    }

    /**
     * Cell math runs in int before scaling: with order 3 and unit 10, cell 5 gives column 1 and
     * row 1, so left 10, top 10, right 20 and bottom 20.
     */
    private float getUnitLeft(int point) {
        return (point - 1) % order * unit;
    }

    private float getUnitTop(int point) {
        return (point - 1) / order * unit;
    }

    private float getUnitRight(int point) {
        return (point - 1) % order * unit + unit;
    }

    private float getUnitBottom(int point) {
        return (point - 1) / order * unit + unit;
    }

    private List<Integer> getArrayList() {
        List<Integer> integers = new ArrayList<>();
        for (int i = 1; i < 11; i++) {
            integers.add(i);
        }
        return integers;
    }

    public RectF getOriginalRect() {
        return originalRect;
    }

    public List<RectF> getVisibleRect() {
        return visibleRect;
    }

    public List<RectF> getGoneRect() {
        return goneRect;
    }

    public RectF getOriginalCenterRect() {
        return originalCenterRect;
    }
    /**
     * Size of the centred box in cells, times scale, anchored at 0, 0: a width of 30 with unit 10
     * and scale 2 gives a right edge of 6.
     */
    public RectF getOriginalCenterRect(float scale) {
        float r = originalCenterRect.width() * scale / unit;
        float b = scale * originalCenterRect.height() / unit;
        return new RectF(0,0,r,b);
    }


    public List<RectF> getVisibleCenterRect() {
        return visibleCenterRect;
    }

    public List<RectF> getGoneCenterRect() {
        return goneCenterRect;
    }

    public String getShapeName() {
        return shapeName;
    }

    public void setShapeName(String shapeName) {
        this.shapeName = shapeName;
    }

    /**
     * Tests the raw event point against the centred cells; RectF.contains includes the left and
     * top edges but not the right and bottom ones.
     */
    public boolean isOnClick(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        for (RectF rectF : visibleCenterRect) {
            if (rectF.contains(x, y))
                return true;
        }
        return false;
    }

    public boolean isClickVisible(MotionEvent event, RectF r) {
        float x = event.getX();
        float y = event.getY();
        for (RectF rectF : visibleCenterRect) {
            if (rectF.contains(x, y)) {

                // Copies the hit cell into r when the caller passes one.
                if (r != null) r.set(rectF);
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order of the Parcel constructor.
        dest.writeIntArray(this.position);
        dest.writeParcelable(this.originalRect, flags);
        dest.writeTypedList(this.visibleRect);
        dest.writeTypedList(this.goneRect);
        dest.writeParcelable(this.originalCenterRect, flags);
        dest.writeTypedList(this.visibleCenterRect);
        dest.writeTypedList(this.goneCenterRect);
        dest.writeFloat(this.unit);
        dest.writeInt(this.order);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
    }

    public String getShapeId() {
        return shapeId;
    }

    public void setShapeId(String shapeId) {
        this.shapeId = shapeId;
    }

    public boolean isCanScatter() {
        return canScatter;
    }

    public SaveAblePath getVisiblePath() {
        return visiblePath;
    }

    public void setCanScatter(boolean canScatter) {
        this.canScatter = canScatter;
    }

    public PointF getMovePoint() {
        return movePoint;
    }

    public void setMovePoint(PointF movePoint) {
        this.movePoint = movePoint;
    }
    public static PositionModel getDefaultModel() {
        // A single cell 1 named 1x1, built without computing any geometry.
        return new PositionModel("1", "1x1", new int[]{1});
    }
    public Matrix getMatrix() {
        return matrix;
    }
}
