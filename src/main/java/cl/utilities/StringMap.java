package cl.utilities;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * a map of named properties that keeps the order in which they were set
 */
public class StringMap implements Serializable {
    private LinkedHashMap properties = new LinkedHashMap();

    public StringMap() {
    }

    /**
     * creates a map holding one property
     */
    public StringMap(String name, Object value) {
        setProperty(name, value);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    /**
     * @return the names of the properties, in the order they were first set
     */
    public Set getPropertyNames() {
        return properties.keySet();
    }

    public int size() {
        return properties.size();
    }

    public boolean equals(Object o) {
        return (o instanceof StringMap) && properties.equals(((StringMap)o).properties);
    }

    public int hashCode() {
        return properties.hashCode();
    }

    public String toString() {
        return properties.toString();
    }
}
