/*
 * Static helpers shared by the services and widgets. updateWidgets redraws every instance of both
 * widget providers from the preference values. timeToCheck compares a PelteraData timestamp with
 * an interval. weatherServiceAction starts WeatherService and arms a repeating alarm. The alarm's
 * PendingIntent comes from weatherAlarm, and cancelWeatherAlarm rebuilds it the same way so the
 * cancel matches what was armed.
 */
package com.peltera.watchface.diamondglam.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.peltera.watchface.diamondglam.R;
import com.peltera.watchface.diamondglam.weather.WeatherService;
import com.peltera.watchface.diamondglam.widgets.ClockWidgetLarge;
import com.peltera.watchface.diamondglam.widgets.ClockWidgetSmall;
import com.peltera.watchface.diamondglam.widgets.RefreshService;

import java.util.Date;

public class Utils {

    /**
     * 45 × 60,000 ms is 2,700,000 ms, or 45 minutes. The L suffix makes the product a long.
     */
    public static final long WEATHER_INTERVAL = 45 * 60000L;

    public static void updateWidgets(Context context, SharedPreferences sharedPrefs) {
        String time = DateFormat.getTimeFormat(context).format(new Date());
        // The weather text is empty while the switch is off. Otherwise the temperature and
        // description are joined by a space and trimmed, so "12°" with an empty description gives
        // "12°" with no trailing space.
        String weather = !sharedPrefs.getBoolean("isWeatherSwitch", false) ? "" : (sharedPrefs.getString("weatherTemp", "")
                + " " + sharedPrefs.getString("weatherDescription", "")).trim();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // providers and layouts are parallel arrays, so index i pairs each provider with its own
        // layout. One RemoteViews is built per provider and applied to all of that provider's
        // widget ids at once.
        Class<?>[] providers = {ClockWidgetLarge.class, ClockWidgetSmall.class};
        int[] layouts = {R.layout.widget_large, R.layout.widget_small};
        for (int i = 0; i < providers.length; i++) {
            RemoteViews views = new RemoteViews(context.getPackageName(), layouts[i]);
            views.setTextViewText(R.id.time, time);
            views.setTextViewText(R.id.weather, weather);
            manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, providers[i])), views);
        }
    }

    public static boolean isFaceActive(SharedPreferences sharedPrefs) {
        // True while either widget flag is set; both flags default to false when absent.
        return sharedPrefs.getBoolean("isLargeWidgetActive", false) || sharedPrefs.getBoolean("isSmallWidgetActive", false);
    }

    public static void refreshServiceAction(Context context, String action) {
        context.startService(new Intent(context, RefreshService.class).setAction(action));
    }

    public static boolean timeToCheck(PelteraData pelteraData, String key, long interval) {
        // A key that was never written reads as 0, so the first check is always due for any
        // interval no larger than the current epoch time.
        return System.currentTimeMillis() - pelteraData.getLong(key, 0) >= interval;
    }

    public static void weatherServiceAction(Context context, String action, boolean checkNow) {
        Intent intent = new Intent(context, WeatherService.class);
        // Actions other than "Start" and "Stop" are ignored. "Stop" only stops the service; the
        // alarm is cancelled separately by cancelWeatherAlarm.
        if (action.equals("Start")) {
            // The first check runs at once when checkNow is true. The alarm first fires one
            // interval later and then repeats inexactly every 45 minutes on elapsed time, which
            // does not wake a sleeping device.
            context.startService(intent.putExtra("checkNow", checkNow));
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + WEATHER_INTERVAL, WEATHER_INTERVAL, weatherAlarm(context));
        } else if (action.equals("Stop")) {
            context.stopService(intent);
        }
    }

    public static void cancelWeatherAlarm(Context context) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(weatherAlarm(context));
    }

    private static PendingIntent weatherAlarm(Context context) {
        // The same request code and the same component give a PendingIntent that matches for
        // cancel, because extras are not part of Intent equality. The alarm always carries
        // checkNow true, so each firing runs a fetch.
        return PendingIntent.getService(context, 0, new Intent(context, WeatherService.class).putExtra("checkNow", true), 0);
    }
}
