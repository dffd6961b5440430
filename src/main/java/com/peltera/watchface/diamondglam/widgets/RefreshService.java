/*
 * Keeps the widgets' clock current. While a widget flag is set, one receiver for the per-minute
 * ACTION_TIME_TICK broadcast is registered and redraws both widgets. Every start rechecks the
 * flags and calls stopSelf once none is set, and onDestroy unregisters the receiver.
 */
package com.peltera.watchface.diamondglam.widgets;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.peltera.watchface.diamondglam.utils.Utils;

/** Redraws the widgets each minute while one is active; stops itself when none is. */
public class RefreshService extends Service {

    private BroadcastReceiver tickReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences sharedPrefs = getSharedPreferences("DiamondGlam_Prefs", MODE_PRIVATE);
        if (!Utils.isFaceActive(sharedPrefs)) {
            stopSelf();
        } else if (tickReceiver == null) {
            tickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Uses the preferences captured at the first start but reads their current
                    // values on each tick.
                    Utils.updateWidgets(context, sharedPrefs);
                }
            };
            // TIME_TICK reaches only receivers registered at runtime, not ones declared in the
            // manifest.
            registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
        // Returned even after stopSelf, which still ends the service.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (tickReceiver != null) {
            unregisterReceiver(tickReceiver);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
