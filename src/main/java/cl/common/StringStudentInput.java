package cl.common;

/**
 * student input that is plain text
 */
public class StringStudentInput extends StudentInput {
    private String value;

    public StringStudentInput(String value) {
        this.value = value;
    }

    public String getValueAsString() {
        return value;
    }
}
