package cl.communication;

import cl.utilities.Logging.Logger;

/**
 * <p>Title: This is the toplevel AddressableNode in the cl.communication library.</p>
 * <p>Description: It should not be used outside of the communication package.</p>
 * 
 */

public class SimpleAddressableNode extends SimpleMessagingNode implements AddressableNode {
	protected String messagingName = null;

	/**
	 * Construct a new addressable node with the given name as its messaging name.
	 * @param messagingName The messaging name for this new node.
	 */
	public SimpleAddressableNode( String messagingName ) {
		this.messagingName = messagingName;
	}

	/**
	 * Change the parent of this node to newParent.  Nothing is changed if the new parent
	 * already has a child with this node's messaging name.
	 * @param newParent The new parent.
	 */
	public void setParent( MessagingNode newParent )	{
		if ( newParent != null && newParent.getChildByName( messagingName ) != null ) {
			if ( Logger.LoggingOn )
				Logger.log( "Cannot set new parent " + newParent +
							" of node " + this +
							" because the parent already contains a child with the same name" );
			return;
		}

		parent = newParent;
	}

	/**
	 * Change the messaging name of this node to "name".  Messaging name collisions with sibling nodes are not 
	 * allowed, so if there are collisions with sibling node messaging names, no action will be taken.
	 * @param name The new messaging name for this node.
	 */
	public void setMessagingName( String name ) {
		if ( !MessagingNodeChildren.hasSiblingNameConflicts( this, name ) ) {
			messagingName = name;
		}
	}

	/**
	 * Return the messaging name of this node.
	 * @return The messaging name of this node.
	 */
	public String getMessagingName() {
		return messagingName;
	}

	public MessagingAddress getMessagingAddress() {
		return MessagingAddress.getMessagingAddress( this );
	}

	public String toShortDebugString( int curLevel ) {
		return "[SimpleAddressableNode: " + messagingName + "; " +
			   "children: " + children.toShortDebugString( curLevel + 1 ) + "]";
	}

	public String toLongDebugString( int curLevel ) {
		return "SimpleAddressableNode: " + messagingName + "\n" +
			   "Children: " + children.toLongDebugString( curLevel + 1 );
	}
}
