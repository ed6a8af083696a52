/*
 * Extends Matrix so that each call to postTranslate, to postScale with a pivot or to postRotate
 * with a pivot is added to a list and then applied. Only that list is written to a Parcel, not the
 * matrix values. Reading it back starts from a new matrix and replays the steps in order, which
 * rebuilds the same chain of post operations. Changes made through other Matrix methods are not
 * added to the list.
 */
package com.prirotia.breakpattern.widget.matrix;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SaveAbleMatrix extends Matrix implements Parcelable {

    public SaveAbleMatrix() {

    }

    protected SaveAbleMatrix(Parcel in) {
        actions = new ArrayList<>();
        // The list holds the Action classes that writeList wrote, and this class loader lets their
        // CREATORs be found.
        in.readList(this.actions, MatrixAction.class.getClassLoader());
        dealThisMatrix();
    }

    private ArrayList<MatrixAction> actions = new ArrayList<>();

    @Override
    public boolean postTranslate(float dx, float dy) {

        // The step is recorded with flag 1 so the replay will apply it, and it is added before the
        // base matrix changes.
        actions.add(new ActionTranslate(1, dx, dy));
        return super.postTranslate(dx, dy);
    }


    @Override
    public boolean postScale(float sx, float sy, float px, float py) {
        actions.add(new ActionScale(1, sx, sy, px, py));
        return super.postScale(sx, sy, px, py);
    }

    @Override
    public boolean postRotate(float degrees, float px, float py) {
        actions.add(new ActionRotate(1, degrees, px, py));
        return super.postRotate(degrees, px, py);
    }

    // Replays the recorded actions onto this matrix without recording them again
    private void dealThisMatrix(){
        // Calls the super methods so that replayed steps are not added to the list again. Entries
        // whose flag is not 1 are skipped.
        for (MatrixAction action:actions){
            if (action.getType().equals(MatrixAction.MatrixActionType.Translate)){
                ActionTranslate actionTranslate = (ActionTranslate) action;
                if (actionTranslate.getFlag()==1){
                    super.postTranslate(actionTranslate.getDx(),actionTranslate.getDy());
                }
            }else if (action.getType().equals(MatrixAction.MatrixActionType.Scale)){
                ActionScale actionScale = (ActionScale) action;
                if (actionScale.getFlag()==1){
                    super.postScale(actionScale.getSx(),actionScale.getSy(),actionScale.getPx(),actionScale.getPy());
                }
            }else if (action.getType().equals(MatrixAction.MatrixActionType.Rotate)){
                ActionRotate actionRotate = (ActionRotate) action;
                if (actionRotate.getFlag()==1){
                    super.postRotate(actionRotate.getDegrees(),actionRotate.getPx(),actionRotate.getPy());
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each action is written as a Parcelable, so the order of the list is the order of the
        // replay.
        dest.writeList(this.actions);
    }


    public static final Creator<SaveAbleMatrix> CREATOR = new Creator<SaveAbleMatrix>() {
        @Override
        public SaveAbleMatrix createFromParcel(Parcel in) {
            return new SaveAbleMatrix(in);
        }

        @Override
        public SaveAbleMatrix[] newArray(int size) {
            return new SaveAbleMatrix[size];
        }
    };
}
