/*
 * Writes debug-level messages to Android's log under the given tag with a fixed prefix, optionally
 * appending an exception's full stack trace.
 */
package com.welnofen.voice.english.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AppLog {

    /**
     * Prints the trace into a StringWriter so it goes out as one message.
     */
    private static String getStackTrace(final Throwable exception) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw, true);
        exception.printStackTrace(pw);
        return sw.getBuffer().toString();
    }

    public static void logDebug(String tag, String message) {
        Log.d("pakplagetypelog_" + tag, message);
    }

    public static void logDebugException(String tag, String message, Exception e) {
        Log.d("pakplagetypelog_" + tag, message + ": " + getStackTrace(e));
    }


}
