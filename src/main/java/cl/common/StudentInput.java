package cl.common;

import java.io.Serializable;

/**
 * a value that the student entered in a widget
 */
public abstract class StudentInput implements Serializable {

    /**
     * @param value a value set on a widget
     * @return the value itself if it is a StudentInput already, null for null,
     *         else a StringStudentInput holding the value's text
     */
    public static StudentInput wrapStudentInput(Object value) {
        if (value == null || value instanceof StudentInput)
            return (StudentInput)value;
        return new StringStudentInput(value.toString());
    }

    public abstract String getValueAsString();

    /**
     * @return true when the student entered nothing
     */
    public boolean isEmptyValue() {
        String value = getValueAsString();
        return value == null || value.length() == 0;
    }
}
