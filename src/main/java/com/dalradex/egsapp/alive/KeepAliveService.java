/*
 * Runs a foreground service that binds its peer service and starts it again whenever that binding
 * drops, so the two services keep each other running. onStartCommand posts the notification, binds
 * getPeer() through mConnection and asks to be recreated if killed. The peer answers the bind with
 * mBinder, which reports the subclass's name. When the peer's process dies, onServiceDisconnected
 * calls startAndBindPeer to start and bind it once more. Subclasses supply the peer class, the
 * name and the notification id.
 */
package com.dalradex.egsapp.alive;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dalradex.egsapp.IMyAidlInterface;
import com.dalradex.egsapp.R;

/**
 * One of the two keep-alive services. Each runs in the foreground and binds the other through
 * IMyAidlInterface; when the other one goes away, it starts and binds it again.
 */
public abstract class KeepAliveService extends Service {
    private static final String CHANNEL_ID = "keep_alive";
    private static final String TAG = "KeepAliveService";

    /**
     * The same connection serves every bind and the unbind in onDestroy.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // getServiceName crosses into the peer's process, so it throws RemoteException if
                // the peer dies first.
                Log.i(TAG, getServiceName() + " bound " + IMyAidlInterface.Stub.asInterface(service).getServiceName());
            } catch (RemoteException e) {
                Log.w(TAG, "peer is gone", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, getServiceName() + " lost its peer, restarting it");
            startAndBindPeer();
        }
    };

    private final IMyAidlInterface.Stub mBinder = new IMyAidlInterface.Stub() {
        @Override
        public String getServiceName() {
            return KeepAliveService.this.getServiceName();
        }
    };

    /**
     * The service this one keeps alive.
     */
    protected abstract Class<? extends KeepAliveService> getPeer();

    protected abstract String getServiceName();

    /**
     * The id of this service's foreground notification.
     */
    protected abstract int getNotificationId();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started with startForegroundService must call startForeground soon after, so
        // this comes before anything else.
        startForeground(getNotificationId(), createNotification());
        bindService(new Intent(this, getPeer()), mConnection, Context.BIND_IMPORTANT);
        // After a kill the system recreates the service and calls onStartCommand again, which
        // posts the notification and binds once more.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        unbindService(mConnection);
        super.onDestroy();
    }

    private void startAndBindPeer() {
        Intent peer = new Intent(this, getPeer());
        // From API 26 a background app may not start a plain service; the peer meets the
        // foreground rule in its own onStartCommand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(peer);
        } else {
            startService(peer);
        }
        bindService(peer, mConnection, Context.BIND_IMPORTANT);
    }

    private Notification createNotification() {
        // Channels exist only from API 26, and a notification must name one there; IMPORTANCE_MIN
        // keeps it quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_default)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("正在运行")
                .build();
    }
}
