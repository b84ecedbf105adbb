package cl.communication;

import cl.utilities.Logging.Loggable;
import cl.utilities.Logging.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * helper class to deliver messages to children
 * constructed with the owning parent so that added children can be linked to it
 */
public class MessagingNodeChildren implements Loggable, Serializable {
  private MessagingNode parent = null;  // should be set before the first time a child is added
  private Collection children = null;

  /**
   * construct the children for a given parent
   */
  public MessagingNodeChildren(final MessagingNode parentNode) {
    parent = parentNode;
    children = new ArrayList();
  }

  /**
   * deliver the message to the appropriate target associated with this node.
   * @throws MessageDeliveryException if there is neither a child nor a grandchild
   * with the name
   */
  public void deliverMessage(final MessageObject message) throws MessageDeliveryException {
    // find the child with the name of the current position in the message target
    // naming hierarchy
    String childName = message.getNameAtCurrentDepth();
    MessagingNode child = getChildByName(childName, false); // only consider immediate children
    // Search and recurse the anonymous children of the child
    if (child == null) {
      child = getChildByName(childName, true); // also checking anonymous children
      if (child == null) { // still couldn't find the target
        if (Logger.LoggingOn)
          Logger.log("messages", "MessagingNodeChildren.deliverMessage: cannot find child " + childName +
                     " among children: " + getChildNames());
        throw new MessageDeliveryException("could not find target of message: " + childName);
      }
      MessagingNode childAnonParent = child.getMessagingParent();
      if (Logger.LoggingOn)
        Logger.log("messages", "MessagingNodeChildren.deliverMessage: passing message to children of anon parent: " + childAnonParent);
      childAnonParent.deliverMessage(message);
      return;
    }
    message.incrementDeliveryDepth();
    // if this is the target of the message, then apply the verb
    if (message.isPastTerminalDepth()) {
      if (Logger.LoggingOn)
        Logger.log("messages", "MessagingNodeChildren.deliverMessage: applying verb to child: " + child);
      message.getVerb().applyVerb(child, message);
    }
    // send the message to the target's children
    else {
      if (Logger.LoggingOn)
        Logger.log("messages", "MessagingNodeChildren.deliverMessage: passing message to children of: " + child);
      child.deliverMessage(message);
    }
  }

  /**
   * add a child to the list of children
   * caution: before being added to the list of children, the child is removed from it's existing parent (if any).
   */
  public void addChild(final MessagingNode child) {
    // fault checks on the child
    // make sure that that the proposed child's name doesn't conflict with any existing sibling
    if (child instanceof AddressableNode) { // easier to look at name for AddressableNode
      AddressableNode existingChild = getChildByName(((AddressableNode)child).getMessagingName());
      if (existingChild != null) {
        if (Logger.LoggingOn)
          Logger.log(new Exception("Cannot add child " + child + " to parent " + parent +
                                   " because it already contains a child with the same name (" +
                                   existingChild.getMessagingName() + "): " + existingChild));
        return;
      }
    }
    // otherwise check all of the grandchild names for sibling conflicts
    else {
      Set newChildNames = child.getChildNames();
      for (Iterator newIt = newChildNames.iterator(); newIt.hasNext(); ) {
        String newChildName = (String) newIt.next();
        if (getChildByName(newChildName) != null) { // conflicts with an existing name
          if (Logger.LoggingOn)
            Logger.log( new Exception("Cannot add anonymous child " + child + " to parent " + parent +
                                      " because its children's names conflict with existing children of the parent: " + newChildName));
          return;
        }
      }
    }

    MessagingNode oldParent = child.getMessagingParent();
    if (oldParent != null) {
      // remove this node from it's parent
      oldParent.removeChild(child);
    }
    child.setParent(parent);
    children.add(child);
  }

  public Set getChildNames() {
    Set names = new HashSet();
    for (Iterator childIt = children.iterator(); childIt.hasNext(); ) {
      MessagingNode node = (MessagingNode) childIt.next();
      if (node instanceof AddressableNode)
        names.add(( (AddressableNode) node).getMessagingName());
      else
        names.addAll(node.getChildNames());
    }
    return (names);
  }

  public AddressableNode getChildByName(final String name) {
    return ( getChildByName(name, true));
  }

  public AddressableNode getChildByName(final String name, final boolean includeNonAddressable) {
    for (Iterator childIt = children.iterator(); childIt.hasNext(); ) {
      MessagingNode node = (MessagingNode) childIt.next();
      if (node instanceof AddressableNode) {
        String nodeName = ( (AddressableNode) node).getMessagingName();
        if (nodeName != null && nodeName.equalsIgnoreCase(name)) {
          return (AddressableNode) node;
        }
      }
      else if(includeNonAddressable) {
        AddressableNode child = node.getChildByName(name);
        if (child != null)
          return child;
      }
    }
    return null;
  }

  /**
   * removes a child of this parent, and also clears the parent reference in the child
   */
  public void removeChild(final MessagingNode child) {
    if (child != null && children.remove(child)) {
      child.setParent(null);
    }
  }

  /**
   * removes all children of this parent, and clears the parent reference in each child
   */
  public void removeAllChildren () {
    for (Iterator childIt = children.iterator(); childIt.hasNext(); ) {
      MessagingNode child = (MessagingNode) childIt.next();
      childIt.remove();
      child.setParent(null);
    }
  }

  /**
   * get a string representing all of the children of the parent
   */
  public String toString() {
    return toShortDebugString(0);
  }

  public String toShortDebugString(final int levels) {
    return children.toString();
  }

  public String toLongDebugString(final int levels) {
    StringBuffer ret = new StringBuffer("MessagingNodeChildList: ");
    for (Iterator childIt = children.iterator(); childIt.hasNext(); ) {
      Object _node = childIt.next();
      if (_node instanceof Loggable)
        ret.append(( (Loggable)_node).toLongDebugString(levels+1));
      else
        ret.append(_node.toString ());
      if (childIt.hasNext())
        ret.append("\n");
    }

    return ret.toString();
  }

  public static boolean hasSiblingNameConflicts(final AddressableNode child, final String newChildName) {
    if (child instanceof RootNode) {
      return false; // root has no parent, so no sibling conflicts
    }
    MessagingNode parent = child.getMessagingParent();
    if (parent == null) {
      return false; // no parent, so no siblings to conflict with
    }
    AddressableNode existingChild = parent.getChildByName(newChildName);
    if (existingChild != null && existingChild != child)  {
      if (Logger.LoggingOn)
        Logger.log("Cannot set name of node " + child + " to '" + newChildName +
                   "' because it already has a sibling with that name: " + existingChild);
      return true;
    }
    return false;
  }

}
