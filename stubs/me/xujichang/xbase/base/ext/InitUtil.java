/*
 * Stand-in for the xbase library's InitUtil (the library is not served by any registry).
 */
package me.xujichang.xbase.base.ext;

import android.app.Application;

import me.xujichang.xbase.base.ModuleBase;

public class InitUtil {
    public static void initModulesSpeed(Class<? extends ModuleBase>[] modules, Application application) {
        for (ModuleBase module : create(modules)) {
            module.initSpeed(application);
        }
    }

    public static void initModulesLow(Class<? extends ModuleBase>[] modules, Application application) {
        for (ModuleBase module : create(modules)) {
            module.initLow(application);
        }
    }

    private static ModuleBase[] create(Class<? extends ModuleBase>[] modules) {
        ModuleBase[] result = new ModuleBase[modules.length];
        try {
            for (int i = 0; i < modules.length; i++) {
                result[i] = modules[i].newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
