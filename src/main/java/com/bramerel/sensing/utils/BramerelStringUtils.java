/*
 * Turns arrays of values into flat text and pulls small pieces out of strings.
 */
package com.bramerel.sensing.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BramerelStringUtils {

    private final static String TAG = BramerelStringUtils.class.getSimpleName();

    /**
     * Appends each element followed by a space and writes null as "null ". Nested Object[] values
     * are flattened recursively, each followed by a comma, so {1, null, {2, 3}} gives "1 null 2 3
     * ,". Trailing separators are never trimmed.
     */
    public static String transValues(Object[] arrays){

        StringBuffer sb = new StringBuffer();
        for (Object ob:arrays
                ) {
            if(ob != null){
                if(ob instanceof Object[]) {
                    sb.append(transValues((Object[]) ob) + ",");
                }else {
                    sb.append(ob.toString() + " ");
                }
            }else {
                sb.append("null" + " ");
            }
        }
        return sb.toString();
    }

    /**
     * Works like the one-argument form, but skips nulls, puts deliver after plain values and
     * deliver2 after nested arrays. Nested arrays are rendered by the one-argument form, so their
     * inner values stay space-separated.
     */
    public static String transValues(Object[] arrays, String deliver, String deliver2){

        StringBuffer sb = new StringBuffer();
        for (Object ob:arrays
                ) {
            if(ob != null){
                if(ob instanceof Object[]) {
                    sb.append(transValues((Object[]) ob) + deliver2);
                }else {
                    sb.append(ob.toString() + deliver);
                }
            }
        }
        return sb.toString();
    }

    public static String transValues(double[] arrays){

        StringBuffer sb = new StringBuffer();
        for (double ob:arrays
                ) {
            sb.append(ob + " ");
        }
        return sb.toString();
    }

    public static String transValues(float[] arrays){

        StringBuffer sb = new StringBuffer();
        for (float ob:arrays
                ) {
            sb.append(ob + " ");
        }
        return sb.toString();
    }

    /**
     * Gets the first line of the value file
     * @param text Target text string
     * @return First line of string
     */
    public static String getDateFirstLine(String text) {

        // Stays null when text is empty, because readLine then has no line to return.
        String firstLine = null;
        StringReader stringReader = new StringReader(text);
        BufferedReader bufferedReader = new BufferedReader(stringReader);
        try {
            String line = bufferedReader.readLine();
            firstLine = line;
            bufferedReader.close();
        } catch (IOException e) {
            Log.e(TAG, "", e);
        }

        return firstLine;
    }

    public static String extractFromBracket(String inputString) {
        // The greedy group spans from the first [ to the last ], so "a[b]c[d]" yields "b]c[d".
        // Input with no such pair is returned unchanged.
        Pattern pattern = Pattern.compile("\\[(.*)\\]");  // 匹配的模式
        Matcher m = pattern.matcher(inputString);
        if (m.find()) {
            return m.group(1);
        } else {
            return inputString;
        }
    }

}
