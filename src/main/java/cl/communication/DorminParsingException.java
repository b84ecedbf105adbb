package cl.communication;

/**
 * thrown when a text is not a well-formed Dormin message
 */
public class DorminParsingException extends Exception {
  public DorminParsingException( String msg ) {
    super( msg );
  }
}
