package cl.communication;

import java.io.Serializable;
import java.util.Set;

/**
 * An interface defining the structure and messaging requirements
 * of a node in a tree of message recipients.
 *
 */
public interface MessagingNode extends Serializable {
    /**
     * fetcher for the parent MessagingNode of this node
     * @return the MessagingNode parent or null if it does not have one
     *         (probably because it is a root).
     */
    MessagingNode getMessagingParent();

    /**
     * Setter for this node's parent
     */
    void setParent(MessagingNode parent);


    /**
     * deliver a message to the appropriate recipient, according to the
     * message's address
     * @param msg the message to deliver
     */
    void deliverMessage(MessageObject msg) throws MessageDeliveryException;

    /**
     * adds the given node as a child of this node
     * @param child is the node to be added as a child of this node
     */
    void addChild(MessagingNode child);

    /**
     * removes the given node as a child of this node
     * @param child is the node to be removed as a child-link of this node
     */
    void removeChild(MessagingNode child);

    /**
     * fetcher for the names of this MessagingNode's children
     * @return a set of the names of children.  This set
     *         should not include this node's parent.
     */
    Set getChildNames();

    /**
     * fetcher for a child of this MessagingNode
     * @param name the name of an AddressableNode to fetch.
     * @return the AddressableNode child of this node.
     */
    AddressableNode getChildByName(String name);
}
