/*
 * Plain Application subclass that returns itself through getApplication.
 */
package com.prirotia.module_lib.base.application;

import android.app.Application;

public class BaseApplication2 extends Application {

    protected Application getApplication(){
        return this;
    }

}
