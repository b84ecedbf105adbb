package cl.utilities.Logging;

/**
 * an object that can describe itself for the debugging log
 */
public interface Loggable {
    /**
     * @param level the indentation level to use
     * @return a short description of the object
     */
    String toShortDebugString(int level);

    /**
     * @param level the indentation level to use
     * @return a full description of the object
     */
    String toLongDebugString(int level);
}
