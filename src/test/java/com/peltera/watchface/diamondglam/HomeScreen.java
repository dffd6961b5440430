/*
 * Plays the home screen. start places both widgets for the city from the -Dcity property and
 * prints their text. place runs a local weather server that knows London and Cairo, then writes
 * the preferences and creates one widget per provider. Robolectric only records the services that
 * widget creation starts, so place runs the recorded WeatherService intents itself before
 * returning.
 */
package com.peltera.watchface.diamondglam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peltera.watchface.diamondglam.weather.WeatherService;
import com.peltera.watchface.diamondglam.widgets.ClockWidgetLarge;
import com.peltera.watchface.diamondglam.widgets.ClockWidgetSmall;

import openweathermap.WeatherServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: does the launcher's and Android's part and prints both widgets with the weather of -Dcity. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A city other than London or Cairo gets a 404, so the widgets show no weather text.
        int[] widgets = place(app, System.getProperty("city"));
        System.out.println("Large widget: " + text(app, widgets[0]) + "\nSmall widget: " + text(app, widgets[1]));
    }

    /** Sets weather on for the city, places both widgets and runs the weather checks that they start. */
    static int[] place(Application app, String city) throws Exception {
        // Each call starts a new server on a free port, and url() points the app's weatherUrl at
        // it.
        String url = new WeatherServer().city("London", 500, "light rain", 11.6).city("Cairo", 800, "clear sky", 31.2).url();
        // Preferences are committed before the widgets are created, so the checks those widgets
        // trigger see the switch, the city and the URL.
        app.getSharedPreferences("DiamondGlam_Prefs", Context.MODE_PRIVATE).edit().putBoolean("isWeatherSwitch", true)
                .putString("weatherLocation", city).putString("weatherUrl", url).commit();
        int[] ids = {shadowOf(AppWidgetManager.getInstance(app)).createWidget(ClockWidgetLarge.class, R.layout.widget_large),
                shadowOf(AppWidgetManager.getInstance(app)).createWidget(ClockWidgetSmall.class, R.layout.widget_small)};
        // Only WeatherService intents are run. Others, such as the RefreshService start, stay
        // queued for ClockWidgetsTest to read.
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(WeatherService.class.getName())) {
                // handleIntent runs onHandleIntent on the test thread, so the weather is stored
                // and drawn before place returns.
                Robolectric.buildIntentService(WeatherService.class, intent).create().handleIntent();
            }
        }
        return ids;
    }

    static String text(Application app, int id) {
        View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        // The " | " separator is the one the test assertions match on.
        return ((TextView) view.findViewById(R.id.time)).getText() + " | " + ((TextView) view.findViewById(R.id.weather)).getText();
    }
}
