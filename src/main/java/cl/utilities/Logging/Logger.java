package cl.utilities.Logging;

/**
 * Writes debugging output to System.err, but only while logging is on.
 * Logging is off unless the program is started with -DLoggingOn=true;
 * callers may log without checking first.
 */
public class Logger {

    /**
     * true when logging is on; callers check it before building costly log text
     */
    public static boolean LoggingOn = Boolean.getBoolean("LoggingOn");

    public static void log(String msg) {
        if (LoggingOn)
            System.err.println(msg);
    }

    public static void log(Throwable t) {
        if (LoggingOn && t != null)
            t.printStackTrace();
    }

    public static void log(String topic, String msg) {
        if (isLoggingOn(topic))
            System.err.println(topic + ": " + msg);
    }

    public static void log(String topic, Throwable t) {
        if (isLoggingOn(topic) && t != null) {
            System.err.print(topic + ": ");
            t.printStackTrace();
        }
    }

    /**
     * @param topic the subject of the log lines, such as "messages"
     * @return whether lines on that topic are written
     */
    public static boolean isLoggingOn(String topic) {
        return LoggingOn;
    }

    /**
     * @param level the indentation level
     * @return two spaces for each level
     */
    public static String makeIndentString(int level) {
        StringBuffer indent = new StringBuffer();
        for (int i = 0; i < level; i++)
            indent.append("  ");
        return indent.toString();
    }
}
