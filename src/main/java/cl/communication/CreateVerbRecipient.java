package cl.communication;

import cl.utilities.StringMap;

/**
 * denotes that this node can create an object of a given type
 */
public interface CreateVerbRecipient {
  void create( String object_type, StringMap create_props );
}
