package cl.communication;

/**
 * turns messages into the text of a protocol and back
 */
public interface MessageTranslator {
  /**
   * @return the message that the text holds, or null if it holds none
   */
  MessageObject stringToMessage( String msg );

  String messageToString( MessageObject mo );
}
