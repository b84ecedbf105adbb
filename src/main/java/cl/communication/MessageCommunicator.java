package cl.communication;

import cl.utilities.Logging.Logger;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Joins the root of one side (tool or tutor) to the other side.  A root's
 * communicator sends the messages of that root's tree to the other side, and
 * hands each of them to its targets too (such as a RecordingMessageCommunicator).
 */
public abstract class MessageCommunicator implements Serializable {
  private final String name;
  private final List targets = new ArrayList();

  public MessageCommunicator(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * adds a communicator that is handed every message this one sends
   */
  public void addTarget(MessageCommunicator target) {
    targets.add(target);
  }

  public List getTargets() {
    return targets;
  }

  /**
   * sends a message to the other side, after handing it to every target
   */
  public void sendMessage(MessageObject mo) {
    logMessage(mo);
    for (Iterator targetIt = targets.iterator(); targetIt.hasNext(); ) {
      ((MessageCommunicator)targetIt.next()).sendMessage(mo);
    }
    try {
      handleMessageInternal(mo);
    } catch (IOException e) {
      Logger.log("MC " + name + " could not send message: " + mo);
      Logger.log(e);
    }
  }

  protected void logMessage(MessageObject mo) {
    if (Logger.LoggingOn) {
      Logger.log("messages", "MC " + name + " sendMessage: " + mo.toShortDebugString(0));
    }
  }

  /**
   * does this communicator's own work with a message
   */
  protected abstract void handleMessageInternal(MessageObject mo) throws IOException;

  /**
   * opens the connection to the other side
   * @param root the root that this communicator delivers into, where it
   *        delivers into one
   */
  public void openConnection(RootNode root) {
  }

  public void closeConnection() {
  }

  /**
   * joins a tool root and a tutor root of this program: each root's
   * communicator delivers into the other root
   */
  public static void initializeToolTutorRoots(RootNode toolRoot, RootNode tutorRoot) {
    MessageCommunicator toTutor = new RootMessageCommunicator("ToolToTutor");
    toTutor.openConnection(tutorRoot);
    toolRoot.setCommunicator(toTutor);
    MessageCommunicator toTool = new RootMessageCommunicator("TutorToTool");
    toTool.openConnection(toolRoot);
    tutorRoot.setCommunicator(toTool);
  }

  /**
   * joins a tool root to a tutor that runs as another program, in the Dormin
   * protocol over TCP: the tool root's communicator sends to the tutor, and the
   * tutor's messages reach the tool tree
   * @return the opened communicator, which the caller closes
   */
  public static MessageCommunicator initializeNetworkTutor(RootNode toolRoot, String host, int port) {
    MessageCommunicator toTutor = new NetworkMessageCommunicator("NetworkTutor", host, port, new DorminMessageProtocol());
    toolRoot.setCommunicator(toTutor);
    toTutor.openConnection(toolRoot);
    return toTutor;
  }

  /**
   * delivers each message into a root of this program, whatever root name
   * its address carries
   */
  static class RootMessageCommunicator extends MessageCommunicator {
    private RootNode root = null;

    RootMessageCommunicator(String name) {
      super(name);
    }

    public void openConnection(RootNode deliveryRoot) {
      root = deliveryRoot;
    }

    protected void handleMessageInternal(MessageObject mo) {
      // step past the root; an address that names the root itself is for the root
      mo.incrementDeliveryDepth();
      try {
        if (mo.isPastTerminalDepth())
          mo.getVerb().applyVerb(root, mo);
        else
          root.deliverMessage(mo);
      } catch (MessageDeliveryException e) {
        Logger.log("MC " + getName() + " could not deliver message: " + mo);
        Logger.log(e);
      }
    }
  }
}
