package cl.communication;

/**
 * denotes that this node wants to receive a delete verb
 */
public interface DeleteVerbRecipient {
  void delete();
}
