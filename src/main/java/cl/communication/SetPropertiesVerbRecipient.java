/*
 * Contract for objects that accept a set-properties verb, its properties given as one StringMap.
 */
package cl.communication;

import cl.utilities.StringMap;

public interface SetPropertiesVerbRecipient {
  void setProperties( StringMap setProps );
}
