/*
 * Plain JUnit checks, without Robolectric, of condition-code conversion (200, 531, 800 and 505 to
 * their expected codes) and of word capitalization for mixed case and for an empty string.
 */
package com.peltera.watchface.diamondglam.weather.OpenWeather;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OpenWeatherTest {

    @Test
    public void convertsConditionsAndCapitalizes() {
        assertEquals(4, ConvertCondition.ConvertConditionResult(200));
        assertEquals(12, ConvertCondition.ConvertConditionResult(531));
        assertEquals(32, ConvertCondition.ConvertConditionResult(800));
        assertEquals(3200, ConvertCondition.ConvertConditionResult(505));
        assertEquals("Light Rain", StringFormater.capitalize("light RAIN"));
        assertEquals("", StringFormater.capitalize(""));
    }
}
