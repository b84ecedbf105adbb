package cl.communication;

import cl.common.CL_TutorMessage;
import cl.utilities.Logging.Loggable;
import cl.utilities.Logging.Logger;
import cl.utilities.StringMap;

import java.io.Serializable;

/**
 * A message between the tool and the tutor: a MessageVerb, the address of
 * the node it is for, and the verb's parameters.  While it is delivered down
 * a tree, it keeps the depth of the node it has reached.
 */
public class MessageObject implements Loggable, Serializable {

    /**
     * the number of the last message made in this program
     */
    private static int lastMessageNumber = 0;

    private final MessagingAddress address;
    private final MessageVerb verb;
    private int messageNumber;

    private Object value = null;
    private StringMap properties = null;
    private String actionName = null;
    private String objectType = null;
    private String message = null;
    private CL_TutorMessage[] tutorMessageList = null;
    private int startMsgIndex = 0;

    /**
     * the depth in the address of the node the message has reached;
     * 0 is the root
     */
    private int deliveryDepth = 0;

    /**
     * where the message was sent from, for the log
     */
    private Throwable stackTrace = null;

    /**
     * creates a message with the next message number
     */
    public MessageObject(MessagingAddress address, MessageVerb verb) {
        this.address = address;
        this.verb = verb;
        synchronized (MessageObject.class) {
            messageNumber = ++lastMessageNumber;
        }
    }

    public MessagingAddress getAddress() {
        return address;
    }

    public MessageVerb getVerb() {
        return verb;
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    /**
     * gives the message the number it carries from elsewhere; the next
     * message made takes the number after it
     */
    void setMessageNumber(int number) {
        synchronized (MessageObject.class) {
            messageNumber = lastMessageNumber = number;
        }
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public StringMap getProperties() {
        return properties;
    }

    public void setProperties(StringMap properties) {
        this.properties = properties;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    /**
     * @return the text of a LogMessage
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CL_TutorMessage[] getTutorMessageList() {
        return tutorMessageList;
    }

    public int getStartMsgIndex() {
        return startMsgIndex;
    }

    /**
     * @param messages the tutor's messages, such as the levels of a hint
     * @param startFrom the index of the message to show first
     */
    public void setTutorMessageList(CL_TutorMessage[] messages, int startFrom) {
        tutorMessageList = messages;
        startMsgIndex = startFrom;
    }

    /**
     * records where the message is being sent from
     */
    public void addStackTrace() {
        stackTrace = new Exception("message " + messageNumber + " sent from here");
    }

    public Throwable getStackTrace() {
        return stackTrace;
    }

    /**
     * moves the message one level down its address
     */
    public void incrementDeliveryDepth() {
        deliveryDepth++;
    }

    /**
     * @return the name in the address at the depth the message has reached
     */
    public String getNameAtCurrentDepth() {
        return address.getNameAtDepth(deliveryDepth);
    }

    /**
     * @return true once the message has passed the depth of its addressee,
     *         so the node last reached is the addressee
     */
    public boolean isPastTerminalDepth() {
        return deliveryDepth > address.getDepth();
    }

    public String toDorminString() {
        return DorminMessageProtocol.toDorminString(this);
    }

    public String toString() {
        return toShortDebugString(0);
    }

    public String toShortDebugString(int level) {
        return Logger.makeIndentString(level) + "[MessageObject " + messageNumber + ": " +
                verb + " to " + address + "]";
    }

    public String toLongDebugString(int level) {
        return Logger.makeIndentString(level) + "[MessageObject " + messageNumber + ": " +
                "verb: " + verb + "; address: " + address + "; value: " + value +
                "; properties: " + properties + "; actionName: " + actionName +
                "; objectType: " + objectType + "; message: " + message +
                "; deliveryDepth: " + deliveryDepth + "]";
    }
}
