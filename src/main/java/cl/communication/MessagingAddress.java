package cl.communication;

import cl.utilities.Logging.Loggable;
import cl.utilities.Logging.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The address of a particular MessageDeliverable.  It contains the name
 * of the rootNode of the tree that contains the destination node,
 * and the addresses of all the nodes along the way.
 *
 */
public class MessagingAddress implements Loggable, Serializable {

    /**
     * the name of the rootNode of the tree
     * to which the addresse belongs
     */
    private final String rootName;

    /**
     * the Communicator capable of sending messages to destinations
     * in the address's tree
     */
    private MessageCommunicator outboundCommunicator = null;

    /**
     * a list of the names of the nodes between the rootNode and the
     * addressed node.  For example, if rootNode A has a child B which
     * has child C, and this MessagingAddress points to C, nodeNames
     * will have ['B'].
     */
    private List nodeNames;

    /**
     * the name of the node this address refers to.  In the example
     * above, this will always be 'C'
     */
    private String addresseeName = null;

    /**
     * creates a MessagingAddress from a list of names, starting with the
     * root name and ending with the addressee name
     * @param names the names along the address, root first
     */
    public MessagingAddress(List names) {
        rootName = (String) names.get(0);
        if (names.size() < 2) {
            addresseeName = rootName;
            nodeNames = new ArrayList(0);
        } else {
            nodeNames = new ArrayList(names.subList(1, names.size()));
            addresseeName = (String) nodeNames.remove(nodeNames.size() - 1);
        }
    }

    /**
     * attempts to create a MessagingAddress from a node
     * @param node the node for which to create a MessagingAddress
     * @return a new MessagingAddress for node, or null if the node cannot
     *      be represented as a MessagingAddress
     */
    public static MessagingAddress getMessagingAddress(AddressableNode node) {
        MessagingAddress addr = null;
        try {
            addr = new MessagingAddress(node);
        } catch (IllegalStateException e) {
            if (System.getProperty("testsolver") == null) {
                Logger.log("Messaging Naming Exception for node " + node);
                Logger.log(e);
            }
            addr = null;
        }
        return addr;
    }

    /**
     * private Constructor for MessagingAddress that takes a node,
     * and creates a MessagingAddress for it.
     * @param node the MessageDeliverable pointed to by the new MessagingAddress
     * @throws IllegalStateException if the node is not a valid destination
     * for MessageDeliverables (most likely, it is not a member of a tree
     * of MessageDeliverables).
     */
    private MessagingAddress(AddressableNode node) throws IllegalStateException {
        String root = null;
        addresseeName = node.getMessagingName();
        nodeNames = new LinkedList(); //creates non-random access list to make add(0, ...) fast
        if (!(node instanceof RootNode)) {
            for (MessagingNode parent = node.getMessagingParent();
                              (parent != null);
                              parent = parent.getMessagingParent()) {
                if (parent instanceof AddressableNode) {
                    if (parent instanceof RootNode) {
                        root = ((AddressableNode)parent).getMessagingName();
                        if (root == null) {
                            throw new IllegalStateException("Root node has no name: " + parent);
                        }
                        outboundCommunicator = ((RootNode)parent).getCommunicator();
                        break;
                    } else {
                        nodeNames.add(0, ((AddressableNode)parent).getMessagingName());
                    }
                }
            }
            if (root == null) {
                throw new IllegalStateException("Cannot construct address for node " +
                                "with non-root orphaned parent: " + node);
            }
        } else {
            root = addresseeName;
            outboundCommunicator = ((RootNode)node).getCommunicator();
        }
        rootName = root;
    }

    /**
     * convenience method allows you to add nodeNames to the address if
     * you're constructing one by hand
     */
    public void addAddressLevel(String messagingName) {
        if (nodeNames == null) {
            nodeNames = new ArrayList();
        }

        if ((nodeNames.size() > 0) || (!rootName.equalsIgnoreCase(addresseeName))) {
            nodeNames.add(addresseeName);
        }

        addresseeName = messagingName;
    }

    /**
     * @return the depth of the address - i.e. how many nodes down from the
     * rootNode the addressed node is
     */
    public int getDepth() {
        if (nodeNames.size() == 0) {
            if (rootName.equalsIgnoreCase(addresseeName)) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return nodeNames.size() + 1;
        }
    }

    public String getNameAtDepth(int depth) {
        if ((depth < 0) || (depth > getDepth()))
            throw new IllegalArgumentException("invalid depth: " + depth);
        else if (depth == 0) {
            return rootName;
        } else if (depth <= nodeNames.size()) {
            return ((String)(nodeNames.get(depth-1)));
        } else {
            return addresseeName;
        }
    }

    /**
     * fetcher for the communicator that will deliver messages to this
     * MessagingAddress destination
     * @return the Communicator object used to deliver messages to the
     *         destination
     */
    public MessageCommunicator getOutboundCommunicator() {
        return outboundCommunicator;
    }

    protected void setOutboundCommunicator(MessageCommunicator communicator) {
        outboundCommunicator = communicator;
    }

    /**
     * method to resolve a MessagingAddress to a destination MessageDeliverable
     * (does not send a message to the object).
     * @param root a reference to the root of the tree containing the destination
     *             object.
     * @return the MessageDeliverable pointed to by this MessagingAddress,
     *         or null if one or more of the nodes in the address cannot be
     *         found
     */
    public AddressableNode resolve(RootNode root) {
        if ((nodeNames == null) || (nodeNames.size() == 0)) {
            if (rootName.equalsIgnoreCase(addresseeName)) {
                return root;
            } else {
                return root.getChildByName(addresseeName);
            }
        } else {
            AddressableNode currentNode = root;
            for (Iterator nodeNameIt = nodeNames.iterator();
                                        (currentNode != null) && (nodeNameIt.hasNext());) {
                String nextName = nodeNameIt.next().toString();
                currentNode = currentNode.getChildByName(nextName);
            }
            //if we've got a currentNode, it is the parent of the addressed MsgObj.
            if (currentNode != null) {
                currentNode = currentNode.getChildByName(addresseeName);
            }
            return currentNode;
        }
    }

    /**
     * allows two nodes to exchange messaging addresses - the addressable name
     * associated with n1 will now be associated only with n2, and vice versa
     * also keeps the links between each MessagingAddress and their appropriately
     * named parents
     * @param n1 the first Addressable node to swap
     * @param n2 the second Addressable node to swap
     */   
    public static void swapMessagingAddresses(AddressableNode n1, AddressableNode n2) {
        String n1Name = n1.getMessagingName();
        String n2Name = n2.getMessagingName();
        
        if (Logger.LoggingOn)
            Logger.log("messages", "swapMessagingAddresses : " + n1Name + " <-> " + n2Name);
        
        // link up the stuff
        MessagingNode p1 = n1.getMessagingParent();
        MessagingNode p2 = n2.getMessagingParent();
        
        p1.removeChild(n1);
        p2.removeChild(n2);
        
        n2.setMessagingName(n1Name);
        n1.setMessagingName(n2Name);
        
        p1.addChild(n2);
        p2.addChild(n1);
    }

    /**
     * returns a DorminString representing the MessagingAddress
     */
    public String toDorminString() {
        return DorminMessageProtocol.toDorminString(this);
    }

    /**
     * constructs a MessagingAddress from a DorminString.  For more on the
     * Dormin String format, see toDorminString().
     * @param dorminAddr a Dormin String (as produced by toDorminString) for
     *                    a MessagingAddress.
     */
    public static MessagingAddress fromDorminString(String dorminAddr) {
        MessagingAddress newAddr = null;
        try {
            newAddr = (MessagingAddress)(DorminMessageProtocol.parseDorminPrimitiveString(dorminAddr));
        } catch (ClassCastException cce) {
            Logger.log(cce);
            newAddr = null;
        }
        return newAddr;
    }

    /**
     * returns a short debugging toString of the MessagingAddress
     */
    public String toString() {
        //return a short debug string as the default string
        return toShortDebugString(0);
    }

    /**
     * returns a short debugging toString of the MessagingAddress, with
     * an "in String" of the form:
     * addresseeName in span_bridge 7 in span_bridge 6 in <root> (tuak_mechanischer_wirkungsgrad)
     * @param indent the number of spaces to indent the returned String
     * @return the short debugging toString of the MessagingAddress
     */
    public String toShortDebugString(int indent) {
        return Logger.makeIndentString(indent) + "[MessagingAddress: " +
            toInString() + "]";
    }

    /**
     * returns a long debugging toString of the MessagingAddress,
     * including the Communicator that can be used to communicate with
     * the addressed
     * @param indent the number of spaces to indent the returned String
     * @return the long debugging toString of the MessagingAddress
     */
    public String toLongDebugString(int indent) {
        return Logger.makeIndentString(indent) + "[MessagingAddress: " +
                toInString() + "; outboundCommunicator: " +
                    outboundCommunicator + "]";
    }

    /**
     * returns the "in String" of the MessagingAddress
     * @return the "in String"
     */
    private String toInString() {
        StringBuffer ret = new StringBuffer();
        if ((nodeNames != null) && (nodeNames.size() > 0)) {
            ret.append(addresseeName);
            for (int i = nodeNames.size()-1; i >= 0; i--) {
                ret.append(" in ");
                ret.append(nodeNames.get(i));
            }
            ret.append(" in ");
        } else {
            if ((addresseeName != null) && (!addresseeName.equalsIgnoreCase(rootName))) {
                ret.append(addresseeName);
                ret.append(" in ");
            }
        }
        ret.append("<root> (");
        ret.append(rootName);
        ret.append(")");
        return ret.toString();
    }
    
    /**
     * fetcher for the addressee name.
     */
    public String getAdresseeName() {
        return addresseeName;
    }

}
