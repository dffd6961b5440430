/*
 * Robolectric tests of the widget flow. Each test instance places both widgets for London through
 * HomeScreen.place against the local weather server. The first test checks the text shown, that a
 * failing check keeps the old weather, and that a tick redraws from current preferences. The
 * second checks that disabling the widgets one by one leaves the weather service, its alarm and
 * the refresh service running until the last widget is gone.
 */
package com.peltera.watchface.diamondglam;

import static com.peltera.watchface.diamondglam.HomeScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.peltera.watchface.diamondglam.weather.WeatherService;
import com.peltera.watchface.diamondglam.widgets.ClockWidgetLarge;
import com.peltera.watchface.diamondglam.widgets.ClockWidgetSmall;
import com.peltera.watchface.diamondglam.widgets.RefreshService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClockWidgetsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("DiamondGlam_Prefs", Context.MODE_PRIVATE);
    /**
     * Field initializers run in order, so the preferences object exists before place runs the
     * weather checks.
     */
    private final int[] widgets = HomeScreen.place(app, "London");
    /**
     * The service is created but never started; each test drives it by calling onStartCommand
     * directly.
     */
    private final RefreshService refresh = Robolectric.buildService(RefreshService.class).create().get();

    /**
     * Declaring throws Exception lets the field initializer call place, which throws checked
     * exceptions.
     */
    public ClockWidgetsTest() throws Exception {
    }

    @Test
    public void placingShowsTimeAndWeatherThatAFailedCheckKeepsAndEachTickRedraws() {
        // London's 11.6 rounds to 12, and "light rain" is capitalized to "Light Rain". The time
        // must look like digits:two digits, with an optional suffix.
        assertTrue(text(app, widgets[0]).matches("\\d+:\\d\\d.* \\| 12\u00B0 Light Rain"));
        assertTrue(text(app, widgets[1]).endsWith(" | 12\u00B0 Light Rain"));
        // The server's condition id 500 is expected to map to 11.
        assertEquals(11, prefs.getInt("weatherCondition", 0));
        // Atlantis is not known to the server, so the check gets a 404 and the stored London
        // weather must survive.
        prefs.edit().putString("weatherLocation", "Atlantis").commit();
        Robolectric.buildIntentService(WeatherService.class, new Intent().putExtra("checkNow", true)).create().handleIntent();
        // The first queued start, left unrun by place, is expected to carry the "Start" action.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("Start", start.getAction());
        refresh.onStartCommand(start, 0, 1);
        // Changing only the stored temperature proves that the tick redraw rereads preferences: 7°
        // appears beside the kept description.
        prefs.edit().putString("weatherTemp", "7\u00B0").commit();
        // Idling the main looper runs pending work before the broadcast is sent and again before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(app, widgets[1]).endsWith(" | 7\u00B0 Light Rain"));
    }

    @Test
    public void removingTheLastWidgetStopsTheWeatherAndTheRefresh() {
        // Clearing the queue means the next getNextStartedService returns only starts caused by
        // disabling.
        shadowOf(app).clearStartedServices();
        new ClockWidgetLarge().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        refresh.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        // With the small widget still placed, nothing is stopped and the weather alarm is still
        // scheduled.
        assertTrue(shadowOf(app).getNextStoppedService() == null && !shadowOf(refresh).isStoppedBySelf());
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        new ClockWidgetSmall().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        refresh.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        // After the last widget is disabled, WeatherService is stopped, its alarm is cancelled and
        // RefreshService has stopped itself.
        assertEquals(WeatherService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(refresh).isStoppedBySelf());
    }
}
