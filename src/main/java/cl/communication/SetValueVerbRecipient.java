/*
 * Contract for objects that accept one new value, typed only as Object.
 */
package cl.communication;

public interface SetValueVerbRecipient {
  void setValue( Object newValue );
}
