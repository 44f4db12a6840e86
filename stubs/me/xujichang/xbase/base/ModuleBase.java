/*
 * Stand-in for the xbase library's ModuleBase (the library is not served by any registry): a
 * module that InitUtil starts in two passes, early and late in Application.onCreate.
 */
package me.xujichang.xbase.base;

import android.app.Application;

public abstract class ModuleBase {
    public void initSpeed(Application application) {
    }

    public void initLow(Application application) {
    }
}
