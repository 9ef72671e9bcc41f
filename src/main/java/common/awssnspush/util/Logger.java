/*
 * Debug logging: each line is tagged with the calling class and starts with the calling method and
 * line number, read from the stack trace.
 */
package common.awssnspush.util;

import android.util.Log;

import java.util.Locale;

public class Logger {

    private static StackTraceElement getCallerElement() {
        // Index 2 skips this method and d, so d must be called directly by the code being logged.
        return new Throwable().getStackTrace()[2];
    }

    private static String getCallerClassName(StackTraceElement caller) {
        return caller.getClassName();
    }

    private static String formatMessage(StackTraceElement caller, String format, Object... args) {
        StringBuilder builder = new StringBuilder();

        builder.append(String.format(Locale.ENGLISH, "%s(%d):", caller.getMethodName(), caller.getLineNumber()));

        // Follows String.format rules, so a literal % must be written as %%.
        builder.append(String.format(Locale.ENGLISH, format, args));

        return builder.toString();
    }

    public static void d(String format, Object... args) {
        StackTraceElement caller = getCallerElement();
        String tag = getCallerClassName(caller);
        String message = formatMessage(caller, format, args);
        Log.d(tag, message);
    }
}
