/*
 * Defines numeric ids and string tags for grid-cell cover shapes. Factories pair a tag with a Path
 * built by CoverPathUtils for a given width. Two lookups map a shape id to its size in multiples
 * of one cell and to its tag. The size lookup shows that a tag "AxB" is A cells wide and B cells
 * high, for example "1x2" is one wide and two high.
 */
package com.prirotia.breakpattern.model.cover;

import android.graphics.Path;
import android.graphics.RectF;

import com.prirotia.breakpattern.widget.homecover.CoverPathUtils;

/**
 * 封面实体
 */
public class CoverModel {
    /**
     * 小方格默认
     */
    public static final int ID_DEFAULT = 1;

    /**
     * 小方格
     */
    public static final int ID_11 = 1;
    /**
     * The shape ids run from 1 to 13 without gaps and are the switch keys of getSizeByShapeId and
     * getShapeTagById.
     */
    public static final int ID_22 = 2;
    public static final int ID_12 = 3;
    public static final int ID_13 = 4;
    public static final int ID_31 = 5;
    public static final int ID_32 = 6;
    public static final int ID_CROSS = 7;
    public static final int ID_Z = 8;
    public static final int ID_L = 9;
    public static final int ID_RAISED = 10;
    public static final int ID_33 = 11;
    public static final int ID_21 = 12;
    public static final int ID_23 = 13;

    /**
     * 小方格
     */
    public static final String TAG_11 = "1x1";
    /**
     * The tags are the strings getShapeTagById returns; factories store them in tag.
     */
    public static final String TAG_22 = "2x2";
    public static final String TAG_12 = "1x2";
    public static final String TAG_13 = "1x3";
    public static final String TAG_31 = "3x1";
    public static final String TAG_32 = "3x2";
    public static final String TAG_Z = "Z";
    public static final String TAG_L = "L";
    public static final String TAG_RAISED = "RAISED";
    public static final String TAG_CROSS = "十";
    public static final String TAG_33 = "3x3";
    public static final String TAG_21 = "2x1";
    public static final String TAG_23 = "2x3";

    /**
     * The fields are public and mutable; factories set tag and path, and id keeps its default of 0
     * unless assigned.
     */
    public String tag;
    public Path path;
    public int id;

    /**
     * @param path 根据格子类型生成的路径
     */
    private CoverModel(String tag, Path path) {
        this.tag = tag;
        this.path = path;
    }

    /**
     * Accepts any tag and path without checking that they describe the same shape.
     */
    public static CoverModel createModel(String tag, Path path) {
        return new CoverModel(tag, path);
    }

    /**
     * 构造3X3的封面
     */
    public static CoverModel create33Model(float width) {
        // The float width is cast to int, which truncates toward zero (100.9f becomes 100) before
        // the path is built; every sized factory below does the same.
        return new CoverModel(TAG_33, CoverPathUtils.get33Path((int) width));
    }

    /**
     * 构造2X2的封面
     */
    public static CoverModel create22Model(float width) {
        return new CoverModel(TAG_22, CoverPathUtils.get22Path((int) width));
    }

    /**
     * 构造2X3的封面
     */
    public static CoverModel create23Model(float width) {
        return new CoverModel(TAG_23, CoverPathUtils.get23Path((int) width));
    }

    /**
     * 构造1X1的封面
     */
    public static CoverModel create11Model(float width) {
        return new CoverModel(TAG_11, CoverPathUtils.get11Path((int) width));
    }

    /**
     * 构造1X2的封面
     */
    public static CoverModel create12Model(float width) {
        return new CoverModel(TAG_12, CoverPathUtils.get12Path((int) width));
    }

    /**
     * 构造2X1的封面
     */
    public static CoverModel create21Model(float width) {
        return new CoverModel(TAG_21, CoverPathUtils.get21Path((int) width));
    }

    /**
     * 构造3X1的封面
     */
    public static CoverModel create31Model(float width) {
        return new CoverModel(TAG_31, CoverPathUtils.get31Path((int) width));
    }

    /**
     * 构造3X2的封面
     */
    public static CoverModel create32Model(float width) {
        return new CoverModel(TAG_32, CoverPathUtils.get32Path((int) width));
    }

    /**
     * 构造1X3的封面
     */
    public static CoverModel create13Model(float width) {
        return new CoverModel(TAG_13, CoverPathUtils.get13Path((int) width));
    }

    /**
     * Builds the "L" shape from CoverPathUtils.getLPath with the truncated width.
     */
    public static CoverModel createLModel(float width) {
        return new CoverModel(TAG_L, CoverPathUtils.getLPath((int) width));
    }

    /**
     * Builds the "RAISED" shape from CoverPathUtils.getRaisedPath with the truncated width.
     */
    public static CoverModel createRaisedModel(float width) {
        return new CoverModel(TAG_RAISED, CoverPathUtils.getRaisedPath((int) width));
    }

    /**
     * 根据shapeId和格子最小宽返回此图形的宽高
     */
    public static RectF getSizeByShapeId(float minSize, int shapeId) {
        // Only right and bottom are assigned, so left and top stay 0 and right and bottom act as
        // width and height.
        RectF size = new RectF();
        switch (shapeId) {
            case ID_11:
                size.right = minSize;
                size.bottom = minSize;
                break;
            // Each case multiplies minSize by the shape's cell counts; with minSize 50, ID_22
            // gives 100 by 100.
            case ID_22:
                size.right = 2 * minSize;
                size.bottom = 2 * minSize;
                break;
            case ID_12:
                size.right = minSize;
                size.bottom = 2 * minSize;
                break;
            case ID_13:
                size.right = minSize;
                size.bottom = 3 * minSize;
                break;
            case ID_31:
                size.right = 3 * minSize;
                size.bottom = minSize;
                break;
            // With minSize 50, ID_32 gives right 150 and bottom 100, matching the "3x2" tag's
            // width-then-height order.
            case ID_32:
                size.right = 3 * minSize;
                size.bottom = 2 * minSize;
                break;
            // The cross, Z and 3x3 shapes all occupy a 3-by-3 cell box.
            case ID_CROSS:
                size.right = 3 * minSize;
                size.bottom = 3 * minSize;
                break;
            case ID_Z:
                size.right = 3 * minSize;
                size.bottom = 3 * minSize;
                break;
            // The L shape occupies a box 2 cells wide and 3 high; the raised shape below occupies
            // 3 wide and 2 high.
            case ID_L:
                size.right = 2 * minSize;
                size.bottom = 3 * minSize;
                break;
            case ID_RAISED:
                size.right = 3 * minSize;
                size.bottom = 2 * minSize;
                break;
            case ID_33:
                size.right = 3 * minSize;
                size.bottom = 3 * minSize;
                break;
            case ID_21:
                size.right = 2 * minSize;
                size.bottom = minSize;
                break;
            case ID_23:
                size.right = 2 * minSize;
                size.bottom = 3 * minSize;
                break;
            // Any unrecognized id gets a single-cell size, the same as ID_11.
            default: {
                size.right = minSize;
                size.bottom = minSize;
            }
            break;
        }
        return size;
    }

    /**
     * 根据ID返回一个格式的Tag
     */
    public static String getShapeTagById(int id) {
        // An unknown id returns this placeholder text instead of null, so callers always receive a
        // non-null string.
        String tag = "格子id异常";
        switch (id) {
            case ID_11:
                tag = TAG_11;
                break;
            case ID_12:
                tag = TAG_12;
                break;
            case ID_13:
                tag = TAG_13;
                break;
            case ID_21:
                tag = TAG_21;
                break;
            case ID_22:
                tag = TAG_22;
                break;
            case ID_31:
                tag = TAG_31;
                break;
            case ID_32:
                tag = TAG_32;
                break;
            case ID_33:
                tag = TAG_33;
                break;
            // For example, id 9 resolves to "L" and id 7 to the cross tag.
            case ID_L:
                tag = TAG_L;
                break;
            case ID_CROSS:
                tag = TAG_CROSS;
                break;
            case ID_Z:
                tag = TAG_Z;
                break;
            case ID_RAISED:
                tag = TAG_RAISED;
                break;
            case ID_23:
                tag = TAG_23;
                break;
        }
        return tag;
    }
}
