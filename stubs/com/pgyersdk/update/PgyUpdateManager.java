/*
 * Plain stand-in for Pgyer's update service (its SDK is not served by any registry, and the
 * service is a distribution platform's): the update check always answers that no newer version is
 * published and says so in a toast.
 */
package com.pgyersdk.update;

import android.app.ActivityThread;
import android.widget.Toast;

public class PgyUpdateManager {

    public static class Builder {
        public void register() {
            Toast.makeText(ActivityThread.currentApplication(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
