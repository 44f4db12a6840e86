package com.dalradex.egsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.LoginInfo;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.modules.call.RingManager;
import com.dalradex.egsapp.modules.login.api.EGSLoginApi;
import com.dalradex.egsapp.room.database.EGSDatabase;
import com.dalradex.egsapp.utils.EGSGlobalUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.BackendServer;
import me.xujichang.xbase.net.retrofit.RetrofitCenter;
import me.xujichang.xbase.net.wrapper.WrapperEntity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the tests share: the backend stand-in (one per JVM, on the port the build reserved, where
 * the app's settings point), a fresh app state for each test, and a user's hands: waiting for the
 * screen, finding texts on it, clicking, and the screens the app starts.
 */
public final class TestSupport {
    private static final AtomicLong MOBILES = new AtomicLong(System.currentTimeMillis() % 100_000_000L);
    private static BackendServer sBackend;

    private TestSupport() {
    }

    public static synchronized BackendServer backend() {
        if (sBackend == null) {
            try {
                sBackend = BackendServer.start(Integer.getInteger("egs.test.port"), 30 * 60_000L);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sBackend;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Clears what outlives an Application in this JVM: the app's static login cache, its
     * database handle, the screen stack, the chosen server and the call ringtone (bound to the
     * last Application). The phone grants the permissions
     * and has a default ringtone and a ringer volume.
     */
    @SuppressWarnings("unchecked")
    public static void freshApp() throws ReflectiveOperationException {
        backend();
        EGSGlobalUtil.sLoginInfo = null;
        App.serverNme = "";
        App.serverIp = "";
        App.devicePermissions.clear();
        Field database = EGSDatabase.class.getDeclaredField("INSTANCE");
        database.setAccessible(true);
        EGSDatabase old = (EGSDatabase) database.get(null);
        if (old != null) {
            old.close();
        }
        database.set(null, null);
        Field ringtone = RingManager.class.getDeclaredField("mRingtone");
        ringtone.setAccessible(true);
        ringtone.set(null, null);
        Field activities = GlobalManager.class.getDeclaredField("mActivities");
        activities.setAccessible(true);
        ((Stack<Activity>) activities.get(GlobalManager.getInstance())).clear();
        shadowOf(app()).grantPermissions(EGSConst.Value.PERMISSIONS);
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(30_000, 0));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread until nothing has reached it for half a second. A list page loads
     * twice as it opens (its lazy load and its onResume), and a user touches the rows after both.
     */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 500) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                idle();
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs the main thread until the condition holds; the server answers on other threads.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + " (last toast: " + lastToast() + ")");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void clearToasts() {
        ShadowToast.reset();
    }

    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(lastToast()));
    }

    /**
     * The visible TextView (or button) showing exactly this text in any window, newest first,
     * or null.
     */
    public static TextView findText(String text) {
        List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        for (int i = windows.size() - 1; i >= 0; i--) {
            TextView found = findText(windows.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The first visible view of this class in any window, newest window first.
     */
    public static <T extends View> T findView(Class<T> type) {
        List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        for (int i = windows.size() - 1; i >= 0; i--) {
            T found = findView(windows.get(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T findView(View root, Class<T> type) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A picture in the app's cache, as the album or the camera hands one over: a PNG drawn here.
     */
    public static File picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xFFCC80));
        g.fillOval(8, 4, 48, 56);
        g.dispose();
        File file = new File(app().getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The text of the QR code a drawable shows. */
    public static String decodeQr(Drawable drawable) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    public static byte[] download(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }

    /**
     * Taps the view showing this text, wherever it is on screen.
     */
    public static void tap(String text) {
        waitFor("\"" + text + "\" on screen", () -> findText(text) != null);
        View view = findText(text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /**
     * Taps a view, after the time between two taps that a user takes.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /**
     * The next screen the app started; it must be of this class. It is created and shown.
     */
    public static <A extends Activity> A startedActivity(Class<A> screen) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        if (intent.getComponent() == null) {
            android.content.pm.ActivityInfo info = app().getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setComponent(new android.content.ComponentName(info.packageName, info.name));
        }
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return show(screen, intent).get();
    }

    public static <A extends Activity> ActivityController<A> show(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    /** Picks a day in the date picker that the field opens. */
    public static void pickDate(Activity screen, int field, Calendar day) {
        tap(screen.findViewById(field));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static String newMobile() {
        return String.format("139%08d", MOBILES.incrementAndGet() % 100_000_000L);
    }

    /**
     * A new account, registered on the stand-in and logged in through the app's own login API:
     * its session cookie and login are stored the way a login on the login screen stores them.
     */
    public static LoginInfo loggedIn(String name, String password) {
        String mobile = newMobile();
        EGSLoginApi api = RetrofitCenter.getApi(EGSLoginApi.class);
        assertOk(api.verify(mobile, true).blockingFirst());
        assertOk(api.register(mobile, password, backend().cloud().lastCode(mobile), name).blockingFirst());
        WrapperEntity<LoginInfo> login = api.login(mobile, password, "127.0.0.1", 8080, 8080, 1).blockingFirst();
        assertOk(login);
        EGSGlobalUtil.saveLoginInfo(login.getData());
        EGSGlobalUtil.saveLastLoginAccount(mobile, password, "本机服务器", "127.0.0.1", 8080, 8080);
        return login.getData();
    }

    public static void assertOk(WrapperEntity<?> answer) {
        assertEquals(answer.getMessage(), 200, answer.getCode());
    }
}
