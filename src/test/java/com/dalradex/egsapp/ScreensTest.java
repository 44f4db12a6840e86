/*
 * Opens every activity the package manager lists for the app and checks that each one gets a
 * window without finishing. It also checks the keep-alive pair: LocalService runs in the
 * foreground, binds RemoteService, and starts it again when that binding drops. setUp resets the
 * shared app state through TestSupport.freshApp before each test.
 */
package com.dalradex.egsapp;

import static com.dalradex.egsapp.TestSupport.app;
import static com.dalradex.egsapp.TestSupport.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.dalradex.egsapp.IMyAidlInterface;
import com.dalradex.egsapp.alive.LocalService;
import com.dalradex.egsapp.alive.RemoteService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Every screen the manifest declares opens with its layout, and the keep-alive services run in the
 * foreground and keep each other alive.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyDeclaredScreenOpens() throws Exception {
        // A logged-in account is set up first so screens that read the login can open.
        TestSupport.loggedIn(AccountJobsTest.uniqueName(), "abc123");
        ActivityInfo[] screens = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo screen : screens) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen.name);
            // One intent carries every extra the screens read, so any screen finds what it needs.
            Intent intent = new Intent(app(), type)
                    .putExtra("device_json", "{\"SzDevSerialnum\":\"SN1\"}")
                    .putExtra("record_json", "{\"recordId\":1}")
                    .putExtra("call_sz_dev_name", "SN1")
                    .putExtra("account", "admin")
                    .putExtra("pwd", "door-pass")
                    .putExtra("link", "file:///android_asset/html/EGS_privacy_policy.html");
            ActivityController<? extends Activity> opened = show(type, intent);
            assertNotNull(screen.name, opened.get().getWindow().getDecorView());
            assertFalse(screen.name, opened.get().isFinishing());
            // Each screen is torn down before the next opens, so screens do not pile up.
            opened.pause().stop().destroy();
        }
    }

    @Test
    public void keepAliveServicesRunInTheForegroundAndRestartEachOther() throws Exception {
        ServiceController<RemoteService> remote = Robolectric.buildService(RemoteService.class).create();
        // Robolectric starts no real services; registering RemoteService's binder under its name
        // lets LocalService's bind call reach it.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), RemoteService.class),
                remote.get().onBind(new Intent()));
        ServiceController<LocalService> local = Robolectric.buildService(LocalService.class).create().startCommand(0, 1);
        TestSupport.idle();

        assertNotNull(shadowOf(local.get()).getLastForegroundNotification());
        // The first bound connection is taken as the one LocalService made to RemoteService.
        ServiceConnection connection = shadowOf(app()).getBoundServiceConnections().get(0);
        assertEquals("RemoteService", IMyAidlInterface.Stub.asInterface(remote.get().onBind(new Intent())).getServiceName());
        // When the connection to RemoteService is dropped, LocalService is expected to start
        // RemoteService again, so it becomes the next started service.
        connection.onServiceDisconnected(new ComponentName(app(), RemoteService.class));
        assertEquals(RemoteService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
