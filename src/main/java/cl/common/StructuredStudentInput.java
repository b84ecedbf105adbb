/*
 * Holds a student's text together with a map of named parts, and compares two such inputs by both
 * the text and the map, treating two nulls as equal.
 */
package cl.common;

import cl.utilities.StringMap;

/**
 * student input that is text with named parts
 */
public class StructuredStudentInput extends StudentInput {
    private String value;
    private StringMap structure;

    public StructuredStudentInput(String value, StringMap structure) {
        this.value = value;
        this.structure = structure;
    }

    public String getValueAsString() {
        return value;
    }

    public StringMap getStructure() {
        return structure;
    }

    public boolean equals(Object o) {
        if (!(o instanceof StructuredStudentInput))
            return false;
        StructuredStudentInput other = (StructuredStudentInput)o;
        return (value == null ? other.value == null : value.equals(other.value))
            && (structure == null ? other.structure == null : structure.equals(other.structure));
    }

    /**
     * XORs the two hashes, using 0 for a null text or map, which matches the null handling in
     * equals.
     */
    public int hashCode() {
        return (value == null ? 0 : value.hashCode()) ^ (structure == null ? 0 : structure.hashCode());
    }
}
