package cl.communication;

/**
 * denotes that this node wants to receive a reset verb
 */
public interface ResetVerbRecipient {
  public void reset();
}
