/*
 * Widget provider for the small clock that mirrors the large one but uses an isSmallWidgetActive
 * flag. onEnabled records the flag and starts refresh, plus weather when isWeatherSwitch is on;
 * onDisabled clears the flag and halts weather only if Utils.isFaceActive is false; onUpdate sets
 * the flag again and redraws. Each callback reopens the static DiamondGlam_Prefs handles first, so
 * none depends on an earlier callback having set them.
 */
package com.peltera.watchface.diamondglam.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.peltera.watchface.diamondglam.utils.PelteraData;
import com.peltera.watchface.diamondglam.utils.Utils;

public class ClockWidgetSmall extends AppWidgetProvider {

    private final String TAG = "ClockWidgetSmall";

    private static SharedPreferences sharedPrefs;
    private static SharedPreferences.Editor prefEditor;
    private final String SHARED_PREF_NAME = "DiamondGlam_Prefs";

    /**
     * Created only in onEnabled and onDisabled, where it goes with the weatherLastChecked key and
     * WEATHER_INTERVAL into Utils.timeToCheck.
     */
    private PelteraData pelteraData;
    static final String UPDATE_TIME = "com.peltera.watchface.diamondglam.WIDGET_UPDATE";


    @Override
    public void onEnabled(Context context) {
        Log.d(TAG, "onEnabled()");
        super.onEnabled(context);
        sharedPrefs = context.getSharedPreferences(SHARED_PREF_NAME,
                Context.MODE_PRIVATE);
        prefEditor = sharedPrefs.edit();
        // Stored with commit(), which finishes writing before the services start; the result is
        // not checked.
        prefEditor.putBoolean("isSmallWidgetActive", true).commit();
        pelteraData = new PelteraData(context, "data", "DATA_ENCRYPTION_KEY");
        Utils.refreshServiceAction(context, "Start");
        if (sharedPrefs.getBoolean("isWeatherSwitch", false)) {
            // Weather is started only when the isWeatherSwitch preference is on; an absent key
            // counts as off.
            Utils.weatherServiceAction(context, "Start", Utils.timeToCheck(pelteraData, "weatherLastChecked", Utils.WEATHER_INTERVAL));
        }
        Utils.updateWidgets(context, sharedPrefs);
    }

    @Override
    public void onDisabled(Context context) {
        Log.d(TAG, "onDisabled()");
        super.onDisabled(context);
        sharedPrefs = context.getSharedPreferences(SHARED_PREF_NAME,
                Context.MODE_PRIVATE);
        prefEditor = sharedPrefs.edit();
        prefEditor.putBoolean("isSmallWidgetActive", false).commit();
        pelteraData = new PelteraData(context, "data", "DATA_ENCRYPTION_KEY");
        // An empty action string goes to refreshServiceAction here, unlike the "Start" passed in
        // onEnabled.
        Utils.refreshServiceAction(context.getApplicationContext(), "");
        if (!Utils.isFaceActive(sharedPrefs)) {
            Utils.weatherServiceAction(context.getApplicationContext(), "Stop", Utils.timeToCheck(pelteraData, "weatherLastChecked", Utils.WEATHER_INTERVAL));
            Utils.cancelWeatherAlarm(context.getApplicationContext());
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d(TAG, "onUpdate()");
        sharedPrefs = context.getSharedPreferences(SHARED_PREF_NAME,
                Context.MODE_PRIVATE);
        prefEditor = sharedPrefs.edit();
        prefEditor.putBoolean("isSmallWidgetActive", true).commit();
        Utils.updateWidgets(context, sharedPrefs);
    }
}
