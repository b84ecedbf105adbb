package cl.communication;

/**
 * a MessagingNode with a name, which a MessagingAddress can point to
 */
public interface AddressableNode extends MessagingNode {
    /**
     * @return the name of this node among its siblings
     */
    String getMessagingName();

    /**
     * renames this node, unless a sibling already has the name
     */
    void setMessagingName(String name);

    /**
     * @return the address of this node, or null if it is not in a tree with a root
     */
    MessagingAddress getMessagingAddress();
}
