/*
 * Builds grid templates, each a LatticePositionEntity naming the cells of a three-by-three grid
 * that it covers. getTemps returns eight templates in a fixed order, and getPositionEntityById
 * rebuilds one from its id. Non-square templates come in rotation pairs that point at each other;
 * mutual calls with a null or non-null partner argument create them. Every call builds new
 * objects, so no two results share state.
 */
package com.prirotia.breakpattern.ui.post;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.post.LatticePositionEntity;

import java.util.ArrayList;
import java.util.List;

public class TestTemplate {

    /**
     * Order: 1x1, 2x1, 3x1, 1x2, 2x2, 3x2, 2x3, 3x3. 1x3 is not in the list but is still reachable
     * as id 4 or as the rotation of 3x1.
     */
    public static List<LatticePositionEntity> getTemps() {
        List<LatticePositionEntity> tempData = new ArrayList<>();


        //1x1
        LatticePositionEntity temp1x1 = getTemp1();
        // Only the first entry starts selected.
        temp1x1.setSelect(true);
        tempData.add(temp1x1);

        //2x1
        LatticePositionEntity temp2x1 = getTemp21(null);
        tempData.add(temp2x1);

        //3x1
        LatticePositionEntity temp3x1 = getTemp31(null);
        tempData.add(temp3x1);

        //1x2
        LatticePositionEntity temp1x2 = getTemp12(null);
        tempData.add(temp1x2);

        //2x2
        LatticePositionEntity temp2x2 = getTemp22();
        tempData.add(temp2x2);

        //3x2
        LatticePositionEntity temp3x2 = getTemp32(null);
        tempData.add(temp3x2);

        //2x3
        LatticePositionEntity temp2x3 = getTemp23(null);
        tempData.add(temp2x3);

        //3x3
        LatticePositionEntity temp3x3 = getTemp33();
        // Only the last entry, 3x3, is locked.
        temp3x3.setLock(true);
        tempData.add(temp3x3);

        return tempData;
    }

    /**
     * Cells are numbered 1 to 9 row by row across three columns, and sizeArray is {columns, rows};
     * for example, 1x2 takes cells 1 and 4, one column spanning two rows. The third constructor
     * argument is the id used by getPositionEntityById, and the sixth equals the highest cell
     * number.
     */
    public static LatticePositionEntity getTemp1() {
        int[] positions = new int[1];
        positions[0] = 1;
        int[] sizeArray = new int[]{1, 1};
        LatticePositionEntity temp1x1 = new LatticePositionEntity(positions, R.mipmap.lattice_11_s,R.mipmap.lattice_11, 1, "1x1", 1, sizeArray);
        // Of all the templates here, only 1x1 calls setCanScatter(false).
        temp1x1.setCanScatter(false);
        return temp1x1;
    }

    /**
     * With a null partner, this builds its 2x1 rotation by calling getTemp21 with itself. That
     * call receives a non-null partner, so it stops, leaving the two entities pointing at each
     * other. Passing a partner only links to it and builds nothing.
     */
    public static LatticePositionEntity getTemp12(LatticePositionEntity rotatePosition) {
        int[] positions = new int[2];
        positions[0] = 1;
        positions[1] = 4;
        int[] sizeArray = new int[]{1, 2};
        LatticePositionEntity temp1x2 = new LatticePositionEntity(positions, R.mipmap.lattice_12_s,R.mipmap.lattice_12, 3, "1x2", 4, sizeArray);
        if (rotatePosition != null) {
            temp1x2.setRotate(rotatePosition);
        } else {
            temp1x2.setRotate(getTemp21(temp1x2));
        }
        return temp1x2;
    }

    /**
     * Mirror of getTemp12: getTemp21(null) yields a 2x1 whose rotation is a new 1x2 that rotates
     * back to it.
     */
    public static LatticePositionEntity getTemp21(LatticePositionEntity rotatePosition) {
        int[] positions = new int[2];
        positions[0] = 1;
        positions[1] = 2;
        int[] sizeArray = new int[]{2, 1};
        LatticePositionEntity temp2x1 = new LatticePositionEntity(positions, R.mipmap.lattice_21_s,R.mipmap.lattice_21, 12, "2x1", 2, sizeArray);
        if (rotatePosition != null) {
            temp2x1.setRotate(rotatePosition);
        } else {
            temp2x1.setRotate(getTemp12(temp2x1));
        }
        return temp2x1;
    }

    /**
     * 1x3 covers cells 1, 4 and 7, one column down all three rows. It pairs with 3x1 in the same
     * way as the other non-square templates.
     */
    public static LatticePositionEntity getTemp13(LatticePositionEntity rotatePosition) {
        int[] positions = new int[3];
        positions[0] = 1;
        positions[1] = 4;
        positions[2] = 7;
        int[] sizeArray = new int[]{1, 3};
        LatticePositionEntity temp1x3 = new LatticePositionEntity(positions, R.mipmap.lattice_13_s,R.mipmap.lattice_13, 4, "1x3", 7, sizeArray);
        if (rotatePosition != null) {
            temp1x3.setRotate(rotatePosition);
        } else {
            temp1x3.setRotate(getTemp31(temp1x3));
        }
        return temp1x3;
    }

    public static LatticePositionEntity getTemp31(LatticePositionEntity rotatePosition) {
        int[] positions = new int[3];
        positions[0] = 1;
        positions[1] = 2;
        positions[2] = 3;
        int[] sizeArray = new int[]{3, 1};
        LatticePositionEntity temp3x1 = new LatticePositionEntity(positions, R.mipmap.lattice_31_s,R.mipmap.lattice_31, 5, "3x1", 3, sizeArray);
        if (rotatePosition != null) {
            temp3x1.setRotate(rotatePosition);
        } else {
            temp3x1.setRotate(getTemp13(temp3x1));
        }
        return temp3x1;
    }

    public static LatticePositionEntity getTemp32(LatticePositionEntity rotatePosition) {
        int[] positions = new int[6];
        positions[0] = 1;
        positions[1] = 2;
        positions[2] = 3;
        positions[3] = 4;
        positions[4] = 5;
        positions[5] = 6;
        int[] sizeArray = new int[]{3, 2};
        LatticePositionEntity temp3x2 = new LatticePositionEntity(positions, R.mipmap.lattice_32_s,R.mipmap.lattice_32, 6, "3x2", 6, sizeArray);
        if (rotatePosition != null) {
            temp3x2.setRotate(rotatePosition);
        } else {
            temp3x2.setRotate(getTemp23(temp3x2));
        }
        return temp3x2;
    }

    /**
     * 2x3 takes cells 1, 2, 4, 5, 7 and 8, the left two columns of every row, and pairs with 3x2.
     */
    public static LatticePositionEntity getTemp23(LatticePositionEntity rotatePosition) {
        int[] positions = new int[6];
        positions[0] = 1;
        positions[1] = 2;
        positions[2] = 4;
        positions[3] = 5;
        positions[4] = 7;
        positions[5] = 8;
        int[] sizeArray = new int[]{2, 3};
        LatticePositionEntity temp2x3 = new LatticePositionEntity(positions, R.mipmap.lattice_23_s,R.mipmap.lattice_23, 13, "2x3", 8, sizeArray);
        if (rotatePosition != null) {
            temp2x3.setRotate(rotatePosition);
        } else {
            temp2x3.setRotate(getTemp32(temp2x3));
        }
        return temp2x3;
    }

    /**
     * The square templates 2x2 and 3x3 get no rotation partner; 2x2 covers the top-left block of
     * cells 1, 2, 4 and 5.
     */
    public static LatticePositionEntity getTemp22() {
        int[] positions = new int[4];
        positions[0] = 1;
        positions[1] = 2;
        positions[2] = 4;
        positions[3] = 5;
        int[] sizeArray = new int[]{2, 2};
        LatticePositionEntity temp2x2 = new LatticePositionEntity(positions, R.mipmap.lattice_22_s,R.mipmap.lattice_22, 2, "2x2", 5, sizeArray);
        return temp2x2;
    }

    public static LatticePositionEntity getTemp33() {
        int[] positions = new int[9];
        positions[0] = 1;
        positions[1] = 2;
        positions[2] = 3;
        positions[3] = 4;
        positions[4] = 5;
        positions[5] = 6;
        positions[6] = 7;
        positions[7] = 8;
        positions[8] = 9;
        int[] sizeArray = new int[]{3, 3};
        LatticePositionEntity temp3x3 = new LatticePositionEntity(positions, R.mipmap.lattice_33_s,R.mipmap.lattice_33, 11, "3x3", 9, sizeArray);
        return temp3x3;
    }

    /**
     * Maps each template id to a freshly built template, including its rotation pair. An id
     * without a case, such as 7, leaves the result null, so callers must check for null.
     */
    public static LatticePositionEntity getPositionEntityById(int id) {
        LatticePositionEntity address = null;
        switch (id) {
            case 1:
                address = getTemp1();
                break;
            case 12:
                address = getTemp21(null);
                break;
            case 2:
                address = getTemp22();
                break;
            case 3:
                address = getTemp12(null);
                break;
            case 4:
                address = getTemp13(null);
                break;
            case 5:
                address = getTemp31(null);
                break;
            case 6:
                address = getTemp32(null);
                break;
            case 11:
                address = getTemp33();
                break;
            case 13:
                address = getTemp23(null);
                break;
        }
        return address;
    }
}
