/*
 * Tags each recorded step so the replay knows which class to cast to.
 */
package com.prirotia.breakpattern.widget.matrix;

public interface MatrixAction {


  enum MatrixActionType{
        Translate,Scale,Rotate
    }

    MatrixActionType getType();
}
