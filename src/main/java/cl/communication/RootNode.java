package cl.communication;

/**
 * interface denoting that a node is a root node and has a communicator
 */
public interface RootNode extends AddressableNode {
  public void setCommunicator(final MessageCommunicator communicator);
  public MessageCommunicator getCommunicator();
}
