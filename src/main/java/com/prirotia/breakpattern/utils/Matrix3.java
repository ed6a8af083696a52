/*
 * A 3x3 float matrix stored row by row in a nine-element array, with copying, in-place
 * multiplication and an inverse for scale-plus-translation matrices. getValues returns a fresh
 * array each time, so callers cannot change the stored data through it.
 */
package com.prirotia.breakpattern.utils;

public class Matrix3 {
    private float[] data = new float[9];

    public Matrix3() {

    }

    public Matrix3(float[] values) {
        this();
        setValues(values);
    }

    /**
     * Copies values.length entries. Fewer than nine leave the remaining entries unchanged; more
     * than nine throw ArrayIndexOutOfBoundsException.
     */
    public void setValues(float[] values) {
        for (int i = 0, len = values.length; i < len; i++) {
            data[i] = values[i];
        }
    }

    public float[] getValues() {
        float[] values = new float[9];
        System.arraycopy(data, 0, values, 0, 9);
        return values;
    }

    public Matrix3 copy() {
        return new Matrix3(getValues());
    }

    /**
     * Sets this matrix to this × other. Both operands are copied first, so m.multiply(m) squares m
     * instead of reading entries it has already overwritten.
     */
    public void multiply(Matrix3 origmatrix3) {
        float[] toMultiply = copy().getValues();
        float[] matrix3 = origmatrix3.copy().getValues();
        data[0] = toMultiply[0] * matrix3[0] + toMultiply[1] * matrix3[3] + toMultiply[2] * matrix3[6];
        data[1] = toMultiply[0] * matrix3[1] + toMultiply[1] * matrix3[4] + toMultiply[2] * matrix3[7];
        data[2] = toMultiply[0] * matrix3[2] + toMultiply[1] * matrix3[5] + toMultiply[2] * matrix3[8];
        data[3] = toMultiply[3] * matrix3[0] + toMultiply[4] * matrix3[3] + toMultiply[5] * matrix3[6];
        data[4] = toMultiply[3] * matrix3[1] + toMultiply[4] * matrix3[4] + toMultiply[5] * matrix3[7];
        data[5] = toMultiply[3] * matrix3[2] + toMultiply[4] * matrix3[5] + toMultiply[5] * matrix3[8];
        data[6] = toMultiply[6] * matrix3[0] + toMultiply[7] * matrix3[3] + toMultiply[8] * matrix3[6];
        data[7] = toMultiply[6] * matrix3[1] + toMultiply[7] * matrix3[4] + toMultiply[8] * matrix3[7];
        data[8] = toMultiply[6] * matrix3[2] + toMultiply[7] * matrix3[5] + toMultiply[8] * matrix3[8];
    }

    /**
     * Correct only when entries 1, 3, 6 and 7 are zero and entry 8 is one, that is, axis scaling
     * plus translation. For example, [2,0,10,0,2,0,0,0,1] gives [0.5,0,-5,0,0.5,0,0,0,1]. A zero
     * scale yields Infinity or NaN, not an exception.
     */
    public Matrix3 inverseMatrix() {
        float[] result = this.copy().getValues();
        result[0] = 1 / data[0];
        result[1] = 0;
        result[2] = -1 * data[2] / data[0];
        result[3] = 0;
        result[4] = 1 / data[4];
        result[5] = -1 * data[5] / data[4];
        result[6] = 0;
        result[7] = 0;
        result[8] = 1;
        return new Matrix3(result);
    }

    public void println() {
        System.out.println("data--->" + data[0] + "  " + data[1] + "  " + data[2]);
        System.out.println("              " + data[3] + "  " + data[4] + "  " + data[5]);
        System.out.println("              " + data[6] + "  " + data[7] + "  " + data[8]);
    }
}
