/*
 * Title-cases space-separated text by upper-casing each word's first character and lower-casing
 * the rest; doubled spaces survive because an empty token still gets its separator.
 */
package com.peltera.watchface.diamondglam.weather.OpenWeather;

public class StringFormater {
    public static String capitalize(String str) {
        String[] words = str.split(" ");
        StringBuilder capitalizeWord = new StringBuilder();
        // Empty input or a leading space makes the first token empty, so the whole result is an
        // empty string.
        if (words[0].length() > 0) {
            capitalizeWord.append(Character.toUpperCase(words[0].charAt(0)));
            capitalizeWord.append(words[0].substring(1).toLowerCase());
            for (int i = 1; i < words.length; i++) {
                capitalizeWord.append(" ");
                if (words[i].length() == 0) continue;
                capitalizeWord.append(Character.toUpperCase(words[i].charAt(0)));
                capitalizeWord.append(words[i].substring(1).toLowerCase());
            }
        }
        return capitalizeWord.toString();
    }
}
