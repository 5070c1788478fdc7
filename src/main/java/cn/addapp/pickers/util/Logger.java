/*
 * Writes error-level Android log entries, only while the static enabled flag is true, and adds an
 * indented trace of the frames that called the logger. logError joins the fixed tag to the
 * caller's tag and then asks buildCallerTrace for the trace. buildCallerTrace uses findCallerIndex
 * to find where the caller's frames begin in the current thread's stack, then has getTracelInfo
 * format up to two of them.
 */
package cn.addapp.pickers.util;

import android.util.Log;

final public class Logger {
    private static String tag = "AndroidPicker";
    /**
     * Gates logError; while it is false, logError returns without logging or reading the stack.
     */
    private static boolean enabled = false;

    public static void logError(String tag, String msg) {
        if (enabled) {
            String logTag = Logger.tag;
            // The hyphen is added only for a non-blank caller tag, so "Net" gives
            // "AndroidPicker-Net".
            if (tag != null && tag.trim().length() != 0) {
                logTag += "-";
            }
            logTag += tag;
            msg += buildCallerTrace();
            Log.e(logTag, msg);
        }
    }

    /**
     * <span>Create the building call trace string. This is used to provide information when using Log extra information.</span>
     *
     * @return String that represents who called the Log methods.
     */
    private static String buildCallerTrace() {
        try {
            // Number of caller frames to include in the trace
            final int depth = 2;
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            int posCaller = findCallerIndex(elements);

            // When fewer frames remain than depth, the count is shrunk to what is left. For
            // example, with 6 elements and posCaller 4, 4 + 2 > 6 is false, so depth stays 2 and
            // frames 5 and 6 are read.
            if (posCaller + depth > elements.length) {
                return getTracelInfo(elements, posCaller, elements.length - posCaller - 1);
            }
            return getTracelInfo(elements, posCaller, depth);
        } catch (Exception e) {
            Log.w(tag, e);
            return "";
        }

    }

    /**
     * Walks from posStart + depth down to posStart + 1, so the outermost frame is printed first
     * and each later frame is indented four more spaces. Each line looks like "    Foo.bar
     * (Foo.java:42)".
     */
    private static String getTracelInfo(StackTraceElement[] elements, int posStart, int depth) {
        StringBuilder builder = new StringBuilder();
        String prefix = "    ";
        for (int linesImprimir = depth; linesImprimir > 0; --linesImprimir) {
            int index = posStart + linesImprimir;
            // prevent an overflow
            if (index < elements.length) {
                builder.append("\n");
                builder.append(prefix).append(simpleClassName(elements[index].getClassName())).append(".")
                        .append(elements[index].getMethodName()).append(" ").append("(")
                        .append(elements[index].getFileName()).append(":").append(elements[index].getLineNumber())
                        .append(")");
                prefix = prefix + "    ";
            }
        }
        return builder.toString();
    }

    /**
     * Skips the first three stack entries, then returns the index just before the first frame
     * whose class is not Logger. getTracelInfo's +1 offset therefore starts at the first frame
     * outside this class. If every scanned frame is Logger, the result stays -1.
     */
    private static int findCallerIndex(StackTraceElement[] elements) {
        // Provide Trace information
        int callerIndex = -1;
        int posicion = 3;
        Class<Logger> logInstance = Logger.class;
        while (posicion < elements.length) {
            String className = elements[posicion].getClassName();
            if (!className.equals(logInstance.getName())) {
                callerIndex = posicion - 1;
                break;
            }
            ++posicion;
        }
        return callerIndex;
    }

    private static String simpleClassName(String name) {
        // A name with no period gives -1 + 1 = 0, so the whole name is returned.
        int lastPeriod = name.lastIndexOf(".");
        return name.substring(lastPeriod + 1);
    }
}
