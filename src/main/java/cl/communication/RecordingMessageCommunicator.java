/*
 * Records each message passed to handleMessageInternal in a list instead of acting on it, so a
 * session can later be written out as text. Callers may set an initial-state string, then call
 * getRecordedMessages to get that state between marker lines, followed by one Dormin-encoded
 * message per line; resetRecording clears both. The list is always locked on itself when read or
 * changed.
 */
package cl.communication;

import cl.utilities.Logging.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * implementation of a MessageCommunicator which simply records messages
 * so "fake" a tutor.
 */
public class RecordingMessageCommunicator extends MessageCommunicator {
  private List recordedMessages = new ArrayList();
  private String generatedInitialState = null;

  public static final String INITIAL_STATE_BEGIN = "<<INITIAL-STATE>>";
  public static final String INITIAL_STATE_END = "<</INITIAL-STATE>>";

  public RecordingMessageCommunicator () {
    super("ReplayRecorder");
  }

  protected void logMessage (MessageObject mo) {
    //Log the message so we can tell what we are doing.
    if (Logger.LoggingOn && mo != null) {
      Logger.log("messages", 
                 "MC " + getName() + 
                 " handleMessage: incoming message: " + 
                 mo.toShortDebugString(0));
    }
  }
  
  protected void handleMessageInternal(MessageObject mo) {
    synchronized(recordedMessages) {
      recordedMessages.add(mo);
    }
  }

  public void setGeneratedInitialState (String genInitState) {
    generatedInitialState = genInitState;
  }
  
  public String getRecordedMessages () {

    StringBuffer messages = new StringBuffer();

    // The marker block is written only when an initial state has been set.
    if (generatedInitialState != null) {
      messages.append(INITIAL_STATE_BEGIN);
      messages.append("\n");
      messages.append(generatedInitialState);
      messages.append("\n");
      messages.append(INITIAL_STATE_END);
      messages.append("\n");			 
    }

    synchronized(recordedMessages) {
      Iterator msgIt = recordedMessages.iterator();
      while (msgIt.hasNext()) {
          // A message that fails to encode is logged and left out, so the remaining messages still
          // appear.
          try {
              messages.append(DorminMessageProtocol.toDorminString((MessageObject)msgIt.next()));
              // Newlines go only between messages, so the text has no trailing newline.
              if (msgIt.hasNext()) {
                  messages.append("\n");
              }
          } catch (IllegalArgumentException iae) {
              Logger.log(iae);
          } catch (Exception e) {
              Logger.log(e);
          }
      }
    }
    return(messages.toString());
  }

  public void resetRecording () {
    generatedInitialState = null;
    synchronized(recordedMessages) {
      recordedMessages.clear();
    }
  }


  
}
