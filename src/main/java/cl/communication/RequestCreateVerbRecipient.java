package cl.communication;

import cl.utilities.StringMap;

/**
 * An interface which indicates that a node is able to accept a request
 * to create a new child node with the given name and definition.
 */
public interface RequestCreateVerbRecipient {
    public void requestCreate(String newnodename, StringMap newnodedefinition);
}
