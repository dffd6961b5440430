/*
 * Runs each intent on IntentService's worker thread. It skips intents without checkNow, builds a
 * request from the weatherUrl and weatherLocation preferences, and parses the JSON reply. It then
 * stores the condition code, description and temperature, records the check time in PelteraData
 * and redraws the widgets. A failed request or bad reply is only logged, so the previously stored
 * weather stays.
 */
package com.peltera.watchface.diamondglam.weather;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.peltera.watchface.diamondglam.utils.PelteraData;
import com.peltera.watchface.diamondglam.utils.Utils;
import com.peltera.watchface.diamondglam.weather.OpenWeather.ConvertCondition;
import com.peltera.watchface.diamondglam.weather.OpenWeather.StringFormater;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Fetches, stores and shows the current weather of the weatherLocation preference. */
public class WeatherService extends IntentService {

    private static final String TAG = "WeatherService";

    public WeatherService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The extra defaults to false, so an intent without it returns before any network work.
        if (!intent.getBooleanExtra("checkNow", false)) {
            return;
        }
        SharedPreferences sharedPrefs = getSharedPreferences("DiamondGlam_Prefs", MODE_PRIVATE);
        // The location is URL-encoded, so "New York" becomes "New+York". Metric units give
        // Celsius, and try-with-resources closes the stream on every path.
        try (InputStream in = new URL(sharedPrefs.getString("weatherUrl", "https://api.openweathermap.org/data/2.5/weather")
                + "?q=" + URLEncoder.encode(sharedPrefs.getString("weatherLocation", ""), "UTF-8") + "&units=metric").openStream()) {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            JSONObject weather = json.getJSONArray("weather").getJSONObject(0);
            // Only the first entry of the weather array is used. All three values are committed
            // together, after every field has parsed.
            sharedPrefs.edit()
                    .putInt("weatherCondition", ConvertCondition.ConvertConditionResult(weather.getInt("id")))
                    .putString("weatherDescription", StringFormater.capitalize(weather.getString("description")))
                    .putString("weatherTemp", Math.round(json.getJSONObject("main").getDouble("temp")) + "\u00B0")
                    .commit();
            // The time is written only after a successful store, so a timeToCheck on
            // "weatherLastChecked" counts from the last success. The name and key must match any
            // reader's.
            new PelteraData(this, "data", "DATA_ENCRYPTION_KEY").putLong("weatherLastChecked", System.currentTimeMillis());
            Utils.updateWidgets(this, sharedPrefs);
        } catch (IOException | JSONException e) {
            // A 404 reaches here because openStream throws an IOException for it. Preferences and
            // widgets then keep their earlier values.
            Log.e(TAG, "Weather check failed", e);
        }
    }
}
