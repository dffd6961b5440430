/*
 * The single static method keeps no state and walks one if-else chain of inclusive id ranges. No
 * two ranges overlap, so the first match is the only match, and reordering the branches would not
 * change any result.
 */
package com.peltera.watchface.diamondglam.weather.OpenWeather;

// Maps OpenWeatherMap condition codes to the app's condition codes; 3200 means unknown.

public class ConvertCondition {
    /**
     * Returns the code from the first branch whose range contains the id, with both bounds
     * inclusive. For example, 503 fails every earlier test, lands in 502..504 and yields 12.
     */
    public static int ConvertConditionResult(int conditionCode) {
        int conditionResult;


        // Thunderstorms
        if (conditionCode >= 200 && conditionCode <= 232) {
            conditionResult = 4;
            // Drizzle
        }else if (conditionCode >= 300 && conditionCode <= 321) {
            conditionResult = 9;
            // Rain
        }else if (conditionCode >= 500 && conditionCode <= 501) {
            conditionResult = 11;
        }else if (conditionCode >= 502 && conditionCode <= 504) {
            conditionResult = 12;
        }else if (conditionCode == 511) {
            // Several source ids share one result: 511 and 621..622 both give 10, 500..501 and
            // 520..521 both give 11, and 781, 900..902, 961 and 962 all give 2.
            conditionResult = 10;
        }else if (conditionCode >= 520 && conditionCode <= 521) {
            conditionResult = 11;
        }else if (conditionCode >= 522 && conditionCode <= 531) {
            conditionResult = 12;
            // Snow
        }else if (conditionCode == 600) {
            conditionResult = 14;
        }else if (conditionCode == 601) {
            conditionResult = 16;
        }else if (conditionCode == 602) {
            conditionResult = 41;
        }else if (conditionCode >= 611 && conditionCode <= 612) {
            conditionResult = 8;
        }else if (conditionCode >= 615 && conditionCode <= 620) {
            conditionResult = 5;
        }else if (conditionCode >= 621 && conditionCode <= 622) {
            conditionResult = 10;
            // Atmosphere
        }else if (conditionCode >= 701 && conditionCode <= 771) {
            // Every id from 701 to 771 matches here, including any in between that no other branch
            // lists.
            conditionResult = 15;
        }else if (conditionCode == 781) {
            conditionResult = 2;
            // Clear
        }else if (conditionCode == 800) {
            conditionResult = 32;
            // Clouds
        }else if (conditionCode >= 801 && conditionCode <= 804) {
            conditionResult = 44;
            // Extreme
        }else if (conditionCode >= 900 && conditionCode <= 902) {
            conditionResult = 2;
        }else if (conditionCode == 903) {
            conditionResult = 25;
        }else if (conditionCode == 904) {
            conditionResult = 36;
        }else if (conditionCode == 905) {
            conditionResult = 24;
        }else if (conditionCode == 906) {
            conditionResult = 17;
            // Additional
        }else if (conditionCode == 951) {
            conditionResult = 44;
        }else if (conditionCode >= 952 && conditionCode <= 955) {
            conditionResult = 20;
        }else if (conditionCode == 956) {
            conditionResult = 24;
        }else if (conditionCode >= 957 && conditionCode <= 959) {
            conditionResult = 24;
        }else if (conditionCode == 960) {
            conditionResult = 37;
        }else if (conditionCode == 961 || conditionCode == 962) {
            conditionResult = 2;
        }else {
            // Unknown
            conditionResult = 3200;
        }

        return conditionResult;
    }
}
