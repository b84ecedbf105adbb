package cl.communication;

/**
 * thrown when a message cannot reach its addressee, or the addressee
 * cannot take the message's verb
 */
public class MessageDeliveryException extends Exception {
  public MessageDeliveryException( String msg ) {
    super( msg );
  }
}
