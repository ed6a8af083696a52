/*
 * Builds fixed tile layouts for a grid of square cells and hands them out. One cell side is the
 * pixel value unit. Each layout is a HomeCoverPositionModel holding three parallel lists: a Rect
 * per tile, an int[] {width, height} per tile, and a CoverModel made for the tile's shape. The
 * shared instance is created once through getInstance, whose first call fixes unit; the
 * constructor then builds layouts 10, 11, 12 and the one-tile AD layout with the addNNitem
 * helpers, so index i describes the same tile in all three lists. getModelByCid maps a cid to one
 * of those prebuilt layouts, falling back to layout 10, while initCid0 to initCid5 write
 * five-column, eight-row layouts inline.
 */
package com.prirotia.breakpattern.widget.homecover;

import android.graphics.Rect;

import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.model.cover.CoverModel;
import com.prirotia.module_lib.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one layout per field, all sized from the same unit, so every Rect edge in a layout is a
 * multiple of unit and neighbouring tiles meet exactly on shared edges.
 */
public class PositionManager {

    /**
     * getModelByCid maps this cid to beanAD, the layout made of a single full-width, one-row tile.
     */
    public static final int ID_AD = 1000; //广告
    /**
     * Stays null until the first getInstance call, then keeps the unit chosen on that call for the
     * rest of the process.
     */
    private static PositionManager positionManager;

    /**
     * ID_1 to ID_6 are the ids set on bean0 to bean5 respectively, so each id is one more than its
     * bean's suffix; getModelByCid has no case for them and answers them with bean10.
     */
    public static final int ID_1 = 1;
    public static final int ID_2 = 2;
    public static final int ID_3 = 3;
    public static final int ID_4 = 4;
    public static final int ID_5 = 5;
    public static final int ID_6 = 6;
    /**
     * ID_10, ID_11 and ID_12 are set on bean10, bean11 and bean12, and getModelByCid returns the
     * matching layout for each.
     */
    public static final int ID_10 = 10;
    public static final int ID_11 = 11;
    public static final int ID_12 = 12;
    /**
     * ID_13, ID_14 and ID_15 have no layouts of their own: getModelByCid answers them with bean10,
     * bean11 and bean12 in that order.
     */
    public static final int ID_13 = 13;
    public static final int ID_14 = 14;
    public static final int ID_15 = 15;
    /**
     * Has no case in getModelByCid, so passing it yields bean10 like any other unmatched cid.
     */
    public static final int ID_PREVIEW = -200;


    /**
     * Stores unit before building anything because every init method and add helper multiplies by
     * it; building first would read the field's zero and produce zero-sized Rects and sizes. Only
     * the ID_10, ID_11, ID_12 and AD layouts are built here. Calling this constructor directly
     * gives a separate instance that getInstance never returns.
     */
    public PositionManager(int unit) {
        this.unit = unit;
        // The four init calls are independent of each other, since each creates its own lists and
        // assigns its own field.
        initCid10();
        initCid11();
        initCid12();
        initCidAD();
    }

    /**
     * Computes a unit only while no instance exists; once one does, it is returned directly, so a
     * later change in reported screen width does not resize any layout.
     */
    public static PositionManager getInstance() {
        if (positionManager == null) {
            // 屏幕宽度减去边距后分成4列，每列宽度作为格子单位
            int unit = (int) ((ConvertUtils.getScreenWidth(BkApplication.getAppContext()) - ConvertUtils.dip2px(15f)) / 4f);
            // Example: if the reported width is 1080 and dip2px(15f) returns 45, unit = (1080 -
            // 45) / 4f = 258.75, which the int cast truncates to 258. Creation is delegated so it
            // happens under the lock in getInstance(int); if another thread created the instance
            // first, this computed unit is discarded.
            return getInstance(unit);
        }
        return positionManager;
    }

    /**
     * The outer null test skips the lock once the instance exists, and the inner test under the
     * class lock stops two threads that both saw null from building two instances. The unit
     * argument matters only on the call that creates the instance, so getInstance(100) after
     * getInstance(258) still returns layouts sized for 258.
     */
    public static PositionManager getInstance(int unit) {
        if (positionManager == null) {
            synchronized (PositionManager.class) {
                if (positionManager == null) {
                    positionManager = new PositionManager(unit);
                }
            }
        }
        return positionManager;
    }

    /**
     * bean0 to bean5 are assigned only in initCid0 to initCid5, each paired with ID_1 to ID_6 in
     * order (bean0 gets ID_1).
     */
    private HomeCoverPositionModel bean0;
    private HomeCoverPositionModel bean1;
    private HomeCoverPositionModel bean2;
    private HomeCoverPositionModel bean3;
    private HomeCoverPositionModel bean4;
    private HomeCoverPositionModel bean5;
    /**
     * bean10, bean11 and bean12 are the four-column layouts built by the constructor; bean10 is
     * also the fallback in getModelByCid.
     */
    private HomeCoverPositionModel bean10;
    private HomeCoverPositionModel bean11;
    private HomeCoverPositionModel bean12;
    /**
     * Single-tile layout covering one full row: four units wide and one unit high.
     */
    private HomeCoverPositionModel beanAD;
    /**
     * Side of one grid cell in pixels. The = 0 initializer runs before the constructor body, so
     * the constructor's assignment is the value that survives; every Rect edge and every size in
     * paramsList is an integer multiple of it.
     */
    private int unit = 0;


    /**
     * Lays 28 tiles over an area four cells wide and sixteen cells tall with no gaps or overlaps.
     * The add calls are ordered by each tile's top row and then its left column, and that order is
     * the tile index in all three lists. Arguments are the tile's top-left corner in pixels, so (2
     * * unit, 1 * unit) is column 2, row 1.
     */
    private void initCid10() {
        bean10 = new HomeCoverPositionModel();
        List<Rect> list = new ArrayList<>();
        List<int[]> paramsList = new ArrayList<>();
        List<CoverModel> paths = new ArrayList<>();

        // The first four tiles (a 2x2, a 2x1 and two 1x1 cells) fill rows 0 and 1 completely;
        // initCid11 and initCid12 open with the same four.
        add22item(list, paramsList, paths, 0, 0);
        add21item(list, paramsList, paths, 2 * unit, 0);
        add11item(list, paramsList, paths, 2 * unit, 1 * unit);
        add11item(list, paramsList, paths, 3 * unit, 1 * unit);
        add21item(list, paramsList, paths, 0, 2 * unit);
        // This 2x3 spans rows 2 to 4 in columns 2 and 3, which is why the next rows place tiles
        // only in columns 0 and 1 until row 5.
        add23item(list, paramsList, paths, 2 * unit, 2 * unit);
        add12item(list, paramsList, paths, 0, 3 * unit);
        add11item(list, paramsList, paths, 1 * unit, 3 * unit);
        add11item(list, paramsList, paths, 1 * unit, 4 * unit);
        add11item(list, paramsList, paths, 0, 5 * unit);
        // The 3x1 fills columns 1 to 3 of row 5 beside the 1x1 just placed at column 0.
        add31item(list, paramsList, paths, 1 * unit, 5 * unit);
        add12item(list, paramsList, paths, 0, 6 * unit);
        add22item(list, paramsList, paths, 1 * unit, 6 * unit);
        add11item(list, paramsList, paths, 3 * unit, 6 * unit);
        add11item(list, paramsList, paths, 3 * unit, 7 * unit);
        add11item(list, paramsList, paths, 0, 8 * unit);
        add11item(list, paramsList, paths, 1 * unit, 8 * unit);
        add23item(list, paramsList, paths, 2 * unit, 8 * unit);
        // This 2x2 covers rows 9 and 10 of the left half beside the 2x3 started at row 8, so row
        // 11 starts clean across all four columns.
        add22item(list, paramsList, paths, 0, 9 * unit);
        add22item(list, paramsList, paths, 0, 11 * unit);
        add21item(list, paramsList, paths, 2 * unit, 11 * unit);
        add11item(list, paramsList, paths, 2 * unit, 12 * unit);
        add11item(list, paramsList, paths, 3 * unit, 12 * unit);
        add12item(list, paramsList, paths, 0, 13 * unit);
        add32item(list, paramsList, paths, 1 * unit, 13 * unit);
        add11item(list, paramsList, paths, 0, 15 * unit);
        add11item(list, paramsList, paths, 1 * unit, 15 * unit);
        // The last tile closes row 15, so the layout's total height is 16 * unit; with unit 258
        // that is 4128 pixels.
        add21item(list, paramsList, paths, 2 * unit, 15 * unit);


        // The id and the three lists are set after all add calls, so the model receives lists that
        // already have matching lengths (28 each here).
        bean10.setId(ID_10);
        bean10.setRects(list);
        bean10.setParamsList(paramsList);
        bean10.setPaths(paths);
    }

    /**
     * Same cell width, height and top two rows as initCid10 but a different arrangement below, 25
     * tiles in all, and the only layout of the three four-column ones that contains a 3x3 tile.
     */
    private void initCid11() {
        bean11 = new HomeCoverPositionModel();
        List<Rect> list = new ArrayList<>();
        List<int[]> paramsList = new ArrayList<>();
        List<CoverModel> paths = new ArrayList<>();

        add22item(list, paramsList, paths, 0, 0);
        add21item(list, paramsList, paths, 2 * unit, 0);
        add11item(list, paramsList, paths, 2 * unit, 1 * unit);
        add11item(list, paramsList, paths, 3 * unit, 1 * unit);
        add12item(list, paramsList, paths, 0, 2 * unit);
        add32item(list, paramsList, paths, 1 * unit, 2 * unit);
        add11item(list, paramsList, paths, 0, 4 * unit);
        add11item(list, paramsList, paths, 1 * unit, 4 * unit);
        add21item(list, paramsList, paths, 2 * unit, 4 * unit);
        // The 3x3 takes columns 0 to 2 of rows 5 to 7, leaving column 3 for the 1x2 and 1x1 that
        // follow.
        add33item(list, paramsList, paths, 0, 5 * unit);
        add12item(list, paramsList, paths, 3 * unit, 5 * unit);
        add11item(list, paramsList, paths, 3 * unit, 7 * unit);
        add12item(list, paramsList, paths, 0, 8 * unit);
        add11item(list, paramsList, paths, 1 * unit, 8 * unit);
        add21item(list, paramsList, paths, 2 * unit, 8 * unit);
        add11item(list, paramsList, paths, 1 * unit, 9 * unit);
        // This 2x3 starts at row 9 under the 2x1 at row 8 and runs to row 11, so the 2x2 at (0,
        // 10) beside it covers rows 10 and 11 of the left half.
        add23item(list, paramsList, paths, 2 * unit, 9 * unit);
        add22item(list, paramsList, paths, 0, 10 * unit);
        add31item(list, paramsList, paths, 0, 12 * unit);
        add11item(list, paramsList, paths, 3 * unit, 12 * unit);
        add11item(list, paramsList, paths, 0, 13 * unit);
        add11item(list, paramsList, paths, 1 * unit, 13 * unit);
        add22item(list, paramsList, paths, 2 * unit, 13 * unit);
        add22item(list, paramsList, paths, 0, 14 * unit);
        // Ends at row 15, giving the same 16-row height as layout 10.
        add21item(list, paramsList, paths, 2 * unit, 15 * unit);


        bean11.setId(ID_11);
        bean11.setRects(list);
        bean11.setParamsList(paramsList);
        bean11.setPaths(paths);
    }

    /**
     * Third four-column variant: 26 tiles filling the same four-by-sixteen cell area, sharing its
     * first four tiles with the other two.
     */
    private void initCid12() {
        bean12 = new HomeCoverPositionModel();
        List<Rect> list = new ArrayList<>();
        List<int[]> paramsList = new ArrayList<>();
        List<CoverModel> paths = new ArrayList<>();

        add22item(list, paramsList, paths, 0, 0);
        add21item(list, paramsList, paths, 2 * unit, 0);
        add11item(list, paramsList, paths, 2 * unit, 1 * unit);
        add11item(list, paramsList, paths, 3 * unit, 1 * unit);
        add22item(list, paramsList, paths, 0, 2 * unit);
        add23item(list, paramsList, paths, 2 * unit, 2 * unit);
        add11item(list, paramsList, paths, 0, 4 * unit);
        add11item(list, paramsList, paths, 1 * unit, 4 * unit);
        // A 3x1 across columns 0 to 2 and the 1x1 at column 3 together fill row 5.
        add31item(list, paramsList, paths, 0, 5 * unit);
        add11item(list, paramsList, paths, 3 * unit, 5 * unit);
        add22item(list, paramsList, paths, 0, 6 * unit);
        add22item(list, paramsList, paths, 2 * unit, 6 * unit);
        add11item(list, paramsList, paths, 0, 8 * unit);
        add11item(list, paramsList, paths, 1 * unit, 8 * unit);
        add21item(list, paramsList, paths, 2 * unit, 8 * unit);
        // A 3x2 over columns 0 to 2 of rows 9 and 10, with the 1x2 in column 3 beside it.
        add32item(list, paramsList, paths, 0, 9 * unit);
        add12item(list, paramsList, paths, 3 * unit, 9 * unit);
        add11item(list, paramsList, paths, 0, 11 * unit);
        add22item(list, paramsList, paths, 1 * unit, 11 * unit);
        add11item(list, paramsList, paths, 3 * unit, 11 * unit);
        // This 1x2 fills column 0 for rows 12 and 13 under the 1x1 at (0, 11); the 1x1 at (1, 13)
        // then fills the cell in column 1 that the 2x2 at (1, 11) leaves free.
        add12item(list, paramsList, paths, 0, 12 * unit);
        add11item(list, paramsList, paths, 3 * unit, 12 * unit);
        add11item(list, paramsList, paths, 1 * unit, 13 * unit);
        add22item(list, paramsList, paths, 2 * unit, 13 * unit);
        add22item(list, paramsList, paths, 0, 14 * unit);
        add21item(list, paramsList, paths, 2 * unit, 15 * unit);


        bean12.setId(ID_12);
        bean12.setRects(list);
        bean12.setParamsList(paramsList);
        bean12.setPaths(paths);
    }

    /**
     * Builds a layout of exactly one tile, so each of its three lists has one entry at index 0.
     */
    private void initCidAD() {
        beanAD = new HomeCoverPositionModel();
        List<Rect> list = new ArrayList<>();
        List<int[]> paramsList = new ArrayList<>();
        List<CoverModel> paths = new ArrayList<>();

        addADItem(list, paramsList, paths);

        beanAD.setId(ID_AD);
        beanAD.setRects(list);
        beanAD.setParamsList(paramsList);
        beanAD.setPaths(paths);
    }

    /**
     * Every addNNitem helper follows one pattern: the first digit is the width and the second the
     * height in cells, the Rect runs from (x, y) to (x + width, y + height), the int[] holds
     * {width, height} in pixels, and the CoverModel comes from the factory of the same shape. Each
     * call appends once to all three lists, keeping their indexes aligned; leaving out any one
     * append would shift every later tile's data.
     */
    private void add11item(List<Rect> list, List<int[]> paramsList, List<CoverModel> paths, int x, int y) {
        // Right and bottom are exclusive edges in android.graphics.Rect, so a neighbour starting
        // at x + unit shares this edge value without sharing any area.
        list.add(new Rect(x, y, x + unit, y + unit));
        // Sizes are pixels, not cells; with unit 258 this is {258, 258}.
        paramsList.add(new int[]{unit, unit});
        // The factory receives only unit; the shape comes from which factory method is called.
        paths.add(CoverModel.create11Model(unit));
    }

    /**
     * One cell wide, two tall; with unit 258 at (0, 774) the Rect is (0, 774, 258, 1290) and the
     * sizes {258, 516}.
     */
    private void add12item(List<Rect> list, List<int[]> paramsList, List<CoverModel> paths, int x, int y) {
        list.add(new Rect(x, y, x + unit, y + 2 * unit));
        paramsList.add(new int[]{unit, 2 * unit});
        paths.add(CoverModel.create12Model(unit));
    }

    /**
     * One cell wide, three tall: a column of three stacked cells.
     */
    private void add13item(List<Rect> list, List<int[]> paramsList, List<CoverModel> paths, int x, int y) {
        list.add(new Rect(x, y, x + unit, y + 3 * unit));
        paramsList.add(new int[]{unit, 3 * unit});
        paths.add(CoverModel.create13Model(unit));
    }

    /**
     * Two cells wide, one tall; at (516, 0) with unit 258 it yields Rect (516, 0, 1032, 258) and
     * sizes {516, 258}.
     */
    private void add21item(List<Rect> list, List<int[]> paramsList, List<CoverModel> paths, int x, int y) {
        list.add(new Rect(x, y, x + 2 * unit, y + unit));
        paramsList.add(new int[]{2 * unit, unit});
        paths.add(CoverModel.create21Model(unit));
    }

    /**
     * Square tile two cells on each side, so right and bottom are both offset by 2 * unit.
     */
    private void add22item(List<Rect> list, List<int[]> paramsList, List<CoverModel> paths, int x, int y) {
        list.add(new Rect(x, y, x + 2 * unit, y + 2 * unit));
        paramsList.add(new int[]{2 * unit, 2 * unit});
        paths.add(CoverModel.create22Model(unit));

    }

    /**
     * Two wide, three tall; a later tile in the same columns starts at y + 3 * unit, as with
     * initCid10's 2x3 at row 2, whose columns are next used by the 3x1 at row 5.
     */
    private void add23item(List<Rect> list, List<int[]> paramsList, List<CoverModel> paths, int x, int y) {
        list.add(new Rect(x, y, x + 2 * unit, y + 3 * unit));
        paramsList.add(new int[]{2 * unit, 3 * unit});
        paths.add(CoverModel.create23Model(unit));

    }

    /**
     * Three wide, one tall; in a four-column layout it leaves one cell of its row, which each
     * four-column layout fills with a 1x1.
     */
    private void add31item(List<Rect> list, List<int[]> paramsList, List<CoverModel> paths, int x, int y) {
        list.add(new Rect(x, y, x + 3 * unit, y + unit));
        paramsList.add(new int[]{3 * unit, unit});
        paths.add(CoverModel.create31Model(unit));
    }

    /**
     * Three wide, two tall; the one remaining column of its two rows is filled by a one-wide tile
     * in each four-column layout.
     */
    private void add32item(List<Rect> list, List<int[]> paramsList, List<CoverModel> paths, int x, int y) {
        list.add(new Rect(x, y, x + 3 * unit, y + 2 * unit));
        paramsList.add(new int[]{3 * unit, 2 * unit});
        paths.add(CoverModel.create32Model(unit));

    }

    /**
     * Three by three; among the four-column layouts only initCid11 places one.
     */
    private void add33item(List<Rect> list, List<int[]> paramsList, List<CoverModel> paths, int x, int y) {
        list.add(new Rect(x, y, x + 3 * unit, y + 3 * unit));
        paramsList.add(new int[]{3 * unit, 3 * unit});
        paths.add(CoverModel.create33Model(unit));

    }

    /**
     * Takes no position: x and y are fixed at 0 because the AD layout holds only this tile, which
     * is 4 * unit wide, the whole four-column row, and one unit high.
     */
    private void addADItem(List<Rect> list, List<int[]> paramsList, List<CoverModel> paths) {
        int x = 0;
        int y = 0;
        list.add(new Rect(x, y, x + 4 * unit, y + unit));
        paramsList.add(new int[]{4 * unit, unit});
        paths.add(CoverModel.create33Model(unit));
    }


    /**
     * Builds a layout five cells wide (x reaches 5 * unit) and eight tall from 16 tiles written
     * inline rather than through the add helpers, so each Rect, size pair and CoverModel has to be
     * kept consistent by hand; the stored id is ID_1.
     */
    private void initCid0() {
        bean0 = new HomeCoverPositionModel();
        List<Rect> list = new ArrayList<>();
        List<int[]> paramsList = new ArrayList<>();
        List<CoverModel> paths = new ArrayList<>();

//            3-3
        list.add(new Rect(0, 0, 3 * unit, 3 * unit));
        // Each size pair must equal its Rect's width and height: here {3 * unit, 3 * unit} matches
        // the Rect from (0, 0) to (3 * unit, 3 * unit).
        paramsList.add(new int[]{3 * unit, 3 * unit});
        paths.add(CoverModel.create33Model(unit));
//            2-2
        list.add(new Rect(3 * unit, 0, 5 * unit, 2 * unit));
        paramsList.add(new int[]{2 * unit, 2 * unit});
        paths.add(CoverModel.create22Model(unit));
//            1-2
        list.add(new Rect(3 * unit, 2 * unit, 4 * unit, 4 * unit));
        paramsList.add(new int[]{1 * unit, 2 * unit});
        paths.add(CoverModel.create12Model(unit));
//            1-1
        list.add(new Rect(4 * unit, 2 * unit, 5 * unit, 3 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));
//            1-1
        list.add(new Rect(0, 3 * unit, 1 * unit, 4 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));
//            2-2
        list.add(new Rect(1 * unit, 3 * unit, 3 * unit, 5 * unit));
        paramsList.add(new int[]{2 * unit, 2 * unit});
        paths.add(CoverModel.create22Model(unit));

//            1-1
        list.add(new Rect(4 * unit, 3 * unit, 5 * unit, 4 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

        //1-1
        list.add(new Rect(0, 4 * unit, 1 * unit, 5 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

//            2-2
        list.add(new Rect(3 * unit, 4 * unit, 5 * unit, 6 * unit));
        paramsList.add(new int[]{2 * unit, 2 * unit});
        paths.add(CoverModel.create22Model(unit));

//            1-3
        list.add(new Rect(0, 5 * unit, 1 * unit, 8 * unit));
        // The 1x3 covers column 0 for rows 5 to 7, the whole left edge below row 4; the tiles that
        // follow fill columns 1 and 2 of the same rows.
        paramsList.add(new int[]{1 * unit, 3 * unit});
        paths.add(CoverModel.create13Model(unit));

//            1-1
        list.add(new Rect(1 * unit, 5 * unit, 2 * unit, 6 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

//            1-1
        list.add(new Rect(2 * unit, 5 * unit, 3 * unit, 6 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

//            2-1
        list.add(new Rect(1 * unit, 6 * unit, 3 * unit, 7 * unit));
        paramsList.add(new int[]{2 * unit, unit});
        paths.add(CoverModel.create21Model(unit));

//            2-2
        list.add(new Rect(3 * unit, 6 * unit, 5 * unit, 8 * unit));
        paramsList.add(new int[]{2 * unit, 2 * unit});
        paths.add(CoverModel.create22Model(unit));

//            1-1
        list.add(new Rect(1 * unit, 7 * unit, 2 * unit, 8 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));


//            1-1
        list.add(new Rect(2 * unit, 7 * unit, 3 * unit, 8 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));


        // Five columns by eight rows gives 40 cells, and the 16 tiles above add up to exactly that
        // area.
        bean0.setId(ID_1);
        bean0.setRects(list);
        bean0.setParamsList(paramsList);
        bean0.setPaths(paths);
    }

    /**
     * Same five-by-eight area and first nine tiles as initCid0, differing in the lower-left
     * corner: a 1x2 at rows 5 and 6 and a 2x1 across columns 0 and 1 of row 7 replace the 1x3 and
     * the 1x1 at (1, 7). Stored with ID_2.
     */
    private void initCid1() {
        bean1 = new HomeCoverPositionModel();
        List<Rect> list = new ArrayList<>();
        List<int[]> paramsList = new ArrayList<>();
        List<CoverModel> paths = new ArrayList<>();

//            3-3
        list.add(new Rect(0, 0, 3 * unit, 3 * unit));
        paramsList.add(new int[]{3 * unit, 3 * unit});
        paths.add(CoverModel.create33Model(unit));
//            2-2
        list.add(new Rect(3 * unit, 0, 5 * unit, 2 * unit));
        paramsList.add(new int[]{2 * unit, 2 * unit});
        paths.add(CoverModel.create22Model(unit));
//            1-2
        list.add(new Rect(3 * unit, 2 * unit, 4 * unit, 4 * unit));
        paramsList.add(new int[]{1 * unit, 2 * unit});
        paths.add(CoverModel.create12Model(unit));
//            1-1
        list.add(new Rect(4 * unit, 2 * unit, 5 * unit, 3 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));
//            1-1
        list.add(new Rect(0, 3 * unit, 1 * unit, 4 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));
//            2-2
        list.add(new Rect(1 * unit, 3 * unit, 3 * unit, 5 * unit));
        paramsList.add(new int[]{2 * unit, 2 * unit});
        paths.add(CoverModel.create22Model(unit));

//            1-1
        list.add(new Rect(4 * unit, 3 * unit, 5 * unit, 4 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

//            1-1
        list.add(new Rect(0, 4 * unit, 1 * unit, 5 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

//            2-2
        list.add(new Rect(3 * unit, 4 * unit, 5 * unit, 6 * unit));
        paramsList.add(new int[]{2 * unit, 2 * unit});
        paths.add(CoverModel.create22Model(unit));

//            1-2
        list.add(new Rect(0, 5 * unit, 1 * unit, 7 * unit));
        paramsList.add(new int[]{1 * unit, 2 * unit});
        paths.add(CoverModel.create12Model(unit));

//            1-1
        list.add(new Rect(1 * unit, 5 * unit, 2 * unit, 6 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));


//            1-1
        list.add(new Rect(2 * unit, 5 * unit, 3 * unit, 6 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

//            2-1
        list.add(new Rect(1 * unit, 6 * unit, 3 * unit, 7 * unit));
        paramsList.add(new int[]{2 * unit, unit});
        paths.add(CoverModel.create21Model(unit));

//            2-2
        list.add(new Rect(3 * unit, 6 * unit, 5 * unit, 8 * unit));
        paramsList.add(new int[]{2 * unit, 2 * unit});
        paths.add(CoverModel.create22Model(unit));

//            2-1
        list.add(new Rect(0 * unit, 7 * unit, 2 * unit, 8 * unit));
        paramsList.add(new int[]{2 * unit, unit});
        paths.add(CoverModel.create21Model(unit));


//            1-1
        list.add(new Rect(2 * unit, 7 * unit, 3 * unit, 8 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));


        bean1.setId(ID_2);
        bean1.setRects(list);
        bean1.setParamsList(paramsList);
        bean1.setPaths(paths);
    }

    /**
     * Five-by-eight layout with 17 tiles and ID_3; it splits the cells under the top 2x2 into two
     * 1x1 tiles and puts a 2x3 in columns 3 and 4 for rows 3 to 5.
     */
    private void initCid2() {
        bean2 = new HomeCoverPositionModel();
        List<Rect> list = new ArrayList<>();
        List<int[]> paramsList = new ArrayList<>();
        List<CoverModel> paths = new ArrayList<>();

        list.add(new Rect(0, 0, 3 * unit, 3 * unit));
        paramsList.add(new int[]{3 * unit, 3 * unit});
        paths.add(CoverModel.create33Model(unit));
        list.add(new Rect(3 * unit, 0, 5 * unit, 2 * unit));
        paramsList.add(new int[]{2 * unit, 2 * unit});
        paths.add(CoverModel.create22Model(unit));
        list.add(new Rect(3 * unit, 2 * unit, 4 * unit, 3 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));
        list.add(new Rect(4 * unit, 2 * unit, 5 * unit, 3 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));
        list.add(new Rect(0, 3 * unit, 1 * unit, 4 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));
        list.add(new Rect(1 * unit, 3 * unit, 3 * unit, 5 * unit));
        paramsList.add(new int[]{2 * unit, 2 * unit});
        paths.add(CoverModel.create22Model(unit));


        // The 2x3 runs from row 3 to row 5, so columns 3 and 4 next receive a tile at row 6.
        list.add(new Rect(3 * unit, 3 * unit, 5 * unit, 6 * unit));
        paramsList.add(new int[]{2 * unit, 3 * unit});
        paths.add(CoverModel.create23Model(unit));


        list.add(new Rect(0, 4 * unit, 1 * unit, 5 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

        list.add(new Rect(0, 5 * unit, 1 * unit, 7 * unit));
        paramsList.add(new int[]{1 * unit, 2 * unit});
        paths.add(CoverModel.create12Model(unit));


        list.add(new Rect(1 * unit, 5 * unit, 2 * unit, 6 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));
        list.add(new Rect(2 * unit, 5 * unit, 3 * unit, 6 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));


        list.add(new Rect(1 * unit, 6 * unit, 3 * unit, 7 * unit));
        paramsList.add(new int[]{2 * unit, unit});
        paths.add(CoverModel.create21Model(unit));

        list.add(new Rect(3 * unit, 6 * unit, 5 * unit, 7 * unit));
        paramsList.add(new int[]{2 * unit, unit});
        paths.add(CoverModel.create21Model(unit));

        list.add(new Rect(0, 7 * unit, 2 * unit, 8 * unit));
        paramsList.add(new int[]{2 * unit, unit});
        paths.add(CoverModel.create21Model(unit));


        list.add(new Rect(2 * unit, 7 * unit, 3 * unit, 8 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

        list.add(new Rect(3 * unit, 7 * unit, 4 * unit, 8 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

        // Row 7 ends with three 1x1 tiles in columns 2 to 4, closing the layout at 8 * unit.
        list.add(new Rect(4 * unit, 7 * unit, 5 * unit, 8 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));


        bean2.setId(ID_3);
        bean2.setRects(list);
        bean2.setParamsList(paramsList);
        bean2.setPaths(paths);
    }

    /**
     * Five-by-eight layout with 16 tiles and ID_4; below the shared top rows it has a 2x3 in
     * columns 3 and 4 for rows 4 to 6 and a 2x2 in columns 0 and 1 for rows 5 and 6.
     */
    private void initCid3() {
        bean3 = new HomeCoverPositionModel();
        List<Rect> list = new ArrayList<>();
        List<int[]> paramsList = new ArrayList<>();
        List<CoverModel> paths = new ArrayList<>();

        list.add(new Rect(0, 0, 3 * unit, 3 * unit));
        paramsList.add(new int[]{3 * unit, 3 * unit});
        paths.add(CoverModel.create33Model(unit));
        list.add(new Rect(3 * unit, 0, 5 * unit, 2 * unit));
        paramsList.add(new int[]{2 * unit, 2 * unit});
        paths.add(CoverModel.create22Model(unit));
        list.add(new Rect(3 * unit, 2 * unit, 4 * unit, 3 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));
        list.add(new Rect(4 * unit, 2 * unit, 5 * unit, 3 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));
        list.add(new Rect(0, 3 * unit, 1 * unit, 4 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));
        list.add(new Rect(1 * unit, 3 * unit, 3 * unit, 5 * unit));
        paramsList.add(new int[]{2 * unit, 2 * unit});
        paths.add(CoverModel.create22Model(unit));


        list.add(new Rect(3 * unit, 3 * unit, 4 * unit, 4 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));


        list.add(new Rect(4 * unit, 3 * unit, 5 * unit, 4 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

        list.add(new Rect(0, 4 * unit, 1 * unit, 5 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

        list.add(new Rect(3 * unit, 4 * unit, 5 * unit, 7 * unit));
        paramsList.add(new int[]{2 * unit, 3 * unit});
        paths.add(CoverModel.create23Model(unit));


        // This 2x2 leaves only column 2 free in rows 5 and 6, filled by the two 1x1 tiles that
        // follow.
        list.add(new Rect(0, 5 * unit, 2 * unit, 7 * unit));
        paramsList.add(new int[]{2 * unit, 2 * unit});
        paths.add(CoverModel.create22Model(unit));

        list.add(new Rect(2 * unit, 5 * unit, 3 * unit, 6 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));


        list.add(new Rect(2 * unit, 6 * unit, 3 * unit, 7 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

        list.add(new Rect(0, 7 * unit, 1 * unit, 8 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

        list.add(new Rect(1 * unit, 7 * unit, 3 * unit, 8 * unit));
        paramsList.add(new int[]{2 * unit, unit});
        paths.add(CoverModel.create21Model(unit));


        list.add(new Rect(3 * unit, 7 * unit, 5 * unit, 8 * unit));
        paramsList.add(new int[]{2 * unit, unit});
        paths.add(CoverModel.create21Model(unit));


        bean3.setId(ID_4);
        bean3.setRects(list);
        bean3.setParamsList(paramsList);
        bean3.setPaths(paths);
    }

    /**
     * Five-by-eight layout with 15 tiles and ID_5: row 3 is a 1x1, a 3x1 and a 1x1, and rows 4 and
     * 5 hold a 1x3, a 1x2 and a 3x2 side by side.
     */
    private void initCid4() {
        bean4 = new HomeCoverPositionModel();
        List<Rect> list = new ArrayList<>();
        List<int[]> paramsList = new ArrayList<>();
        List<CoverModel> paths = new ArrayList<>();

        list.add(new Rect(0, 0, 3 * unit, 3 * unit));
        paramsList.add(new int[]{3 * unit, 3 * unit});
        paths.add(CoverModel.create33Model(unit));
        list.add(new Rect(3 * unit, 0, 5 * unit, 2 * unit));
        paramsList.add(new int[]{2 * unit, 2 * unit});
        paths.add(CoverModel.create22Model(unit));
        list.add(new Rect(3 * unit, 2 * unit, 4 * unit, 3 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));
        list.add(new Rect(4 * unit, 2 * unit, 5 * unit, 3 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));
        list.add(new Rect(0, 3 * unit, 1 * unit, 4 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));
        list.add(new Rect(1 * unit, 3 * unit, 4 * unit, 4 * unit));
        paramsList.add(new int[]{3 * unit, unit});
        paths.add(CoverModel.create31Model(unit));


        list.add(new Rect(4 * unit, 3 * unit, 5 * unit, 4 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

        //1-3
        list.add(new Rect(0, 4 * unit, 1 * unit, 7 * unit));
        paramsList.add(new int[]{1 * unit, 3 * unit});
        paths.add(CoverModel.create13Model(unit));

        //1-2
        list.add(new Rect(1 * unit, 4 * unit, 2 * unit, 6 * unit));
        paramsList.add(new int[]{unit, 2 * unit});
        paths.add(CoverModel.create12Model(unit));

        //3-2
        list.add(new Rect(2 * unit, 4 * unit, 5 * unit, 6 * unit));
        paramsList.add(new int[]{3 * unit, 2 * unit});
        paths.add(CoverModel.create32Model(unit));

        //1-1
        list.add(new Rect(1 * unit, 6 * unit, 2 * unit, 7 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));


        list.add(new Rect(2 * unit, 6 * unit, 3 * unit, 7 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

        // The 2x2 in columns 3 and 4 covers rows 6 and 7, so row 7 only needs tiles for columns 0
        // to 2.
        list.add(new Rect(3 * unit, 6 * unit, 5 * unit, 8 * unit));
        paramsList.add(new int[]{2 * unit, 2 * unit});
        paths.add(CoverModel.create22Model(unit));

        list.add(new Rect(0, 7 * unit, 1 * unit, 8 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

        list.add(new Rect(1 * unit, 7 * unit, 3 * unit, 8 * unit));
        paramsList.add(new int[]{2 * unit, unit});
        paths.add(CoverModel.create21Model(unit));


        bean4.setId(ID_5);
        bean4.setRects(list);
        bean4.setParamsList(paramsList);
        bean4.setPaths(paths);
    }

    /**
     * Five-by-eight layout with 15 tiles and ID_6: beside the 1x1 under the top 2x2, a 1x2 in
     * column 4 spans rows 2 and 3, and a 2x3 in columns 1 and 2 covers rows 3 to 5.
     */
    private void initCid5() {
        bean5 = new HomeCoverPositionModel();
        List<Rect> list = new ArrayList<>();
        List<int[]> paramsList = new ArrayList<>();
        List<CoverModel> paths = new ArrayList<>();

        list.add(new Rect(0, 0, 3 * unit, 3 * unit));
        paramsList.add(new int[]{3 * unit, 3 * unit});
        paths.add(CoverModel.create33Model(unit));
        list.add(new Rect(3 * unit, 0, 5 * unit, 2 * unit));
        paramsList.add(new int[]{2 * unit, 2 * unit});
        paths.add(CoverModel.create22Model(unit));
        list.add(new Rect(3 * unit, 2 * unit, 4 * unit, 3 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));
        list.add(new Rect(4 * unit, 2 * unit, 5 * unit, 4 * unit));
        paramsList.add(new int[]{unit, 2 * unit});
        paths.add(CoverModel.create12Model(unit));
        list.add(new Rect(0, 3 * unit, 1 * unit, 4 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));
        list.add(new Rect(1 * unit, 3 * unit, 3 * unit, 6 * unit));
        paramsList.add(new int[]{2 * unit, 3 * unit});
        paths.add(CoverModel.create23Model(unit));


        list.add(new Rect(3 * unit, 3 * unit, 4 * unit, 4 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

        list.add(new Rect(0, 4 * unit, 1 * unit, 5 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));


        list.add(new Rect(3 * unit, 4 * unit, 5 * unit, 6 * unit));
        paramsList.add(new int[]{2 * unit, 2 * unit});
        paths.add(CoverModel.create22Model(unit));


        //1-2
        list.add(new Rect(0, 5 * unit, 1 * unit, 7 * unit));
        // The 1x2 fills column 0 for rows 5 and 6, since the 2x3 above occupies columns 1 and 2
        // through row 5.
        paramsList.add(new int[]{1 * unit, 2 * unit});
        paths.add(CoverModel.create12Model(unit));

        list.add(new Rect(1 * unit, 6 * unit, 2 * unit, 7 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

        list.add(new Rect(2 * unit, 6 * unit, 3 * unit, 7 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

        list.add(new Rect(3 * unit, 6 * unit, 5 * unit, 8 * unit));
        paramsList.add(new int[]{2 * unit, 2 * unit});
        paths.add(CoverModel.create22Model(unit));

        list.add(new Rect(0, 7 * unit, 1 * unit, 8 * unit));
        paramsList.add(new int[]{unit, unit});
        paths.add(CoverModel.create11Model(unit));

        list.add(new Rect(1 * unit, 7 * unit, 3 * unit, 8 * unit));
        paramsList.add(new int[]{2 * unit, unit});
        paths.add(CoverModel.create21Model(unit));


        bean5.setId(ID_6);
        bean5.setRects(list);
        bean5.setParamsList(paramsList);
        bean5.setPaths(paths);
    }

    /**
     * 获取对应cid的格子信息
     */
    public HomeCoverPositionModel getModelByCid(int cid) {
        // Starts from bean10 so that ID_10, ID_13 and every cid without a case (including ID_1 to
        // ID_6 and ID_PREVIEW) return layout 10; the cases only override this default.
        HomeCoverPositionModel model = bean10;
        switch (cid) {
            case ID_10:
                break;
            case ID_11:
                model = bean11;
                break;

            case ID_12:
                model = bean12;
                break;

            // No assignment: ID_13 keeps the bean10 default.
            case ID_13:
                break;

            // ID_14 and ID_15 reuse the fields for ID_11 and ID_12, so both ids of each pair yield
            // the same model object.
            case ID_14:
                model = bean11;
                break;

            case ID_15:
                model = bean12;
                break;

            //广告
            case ID_AD:
                model = beanAD;
                break;
        }
        // Never null once the constructor has run, because every path picks one of the four fields
        // it fills.
        return model;
    }
}
