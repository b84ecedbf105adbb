package cl.communication;

import cl.utilities.StringMap;

/**
 * denotes that this node takes a request to carry out a named action
 */
public interface ActionRequestVerbRecipient {
  void actionRequest( String actionName, StringMap actionProps );
}
