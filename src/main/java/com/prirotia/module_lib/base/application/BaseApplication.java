/*
 * Tinker host application: its constructor hands TinkerApplication the delegate application class
 * and the loader class.
 */
package com.prirotia.module_lib.base.application;

import com.tencent.tinker.loader.app.TinkerApplication;

public class BaseApplication extends TinkerApplication {

    public BaseApplication() {
        super(7,
                "com.prirotia.breakpattern.base.application.BkApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
