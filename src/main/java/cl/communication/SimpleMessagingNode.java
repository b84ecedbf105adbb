package cl.communication;

import cl.utilities.Logging.Loggable;
import cl.utilities.Logging.Logger;

import java.util.Set;

public class SimpleMessagingNode implements MessagingNode, Loggable {
	protected MessagingNodeChildren children;
	protected MessagingNode parent = null;

	public SimpleMessagingNode() {
		children = new MessagingNodeChildren( this );
	}

	/**
	 * Return the parent node of this node.
	 * @return The parent node.  This may be null.
	 * @see #setParent
	 */
	public MessagingNode getMessagingParent() {
		return parent;
	}

	/**
	 * Change the parent of this node to <code>newParent</code>.  Nothing is changed if
	 * the names of this node's children conflict with the new parent's children.
	 * @param newParent The new parent.
	 */
	public void setParent( MessagingNode newParent ) {
		if ( newParent != null ) {
			Set myChildNames = getChildNames();
			Set pKids = newParent.getChildNames();
			if ( pKids.removeAll( myChildNames ) ) {
				if ( Logger.LoggingOn )
					Logger.log( "Cannot set new parent " + newParent +
								" of anonymous node " + this +
								" because its children's names conflict with existing children of the parent" );
				return;
			}
		}

		parent = newParent;
	}

	/**
	 * Deliver message <code>mo</code> to ourselves; we may not actually be the target, so
	 * we're supposed to forward the message.
	 * @param mo The message to be delivered
	 * @exception MessageDeliveryException thrown if
	 * there are any problems delivering the message.
	 */
	public void deliverMessage( final MessageObject mo ) throws MessageDeliveryException {
		children.deliverMessage( mo );
	}

	/**
	 * Add a child node to this node's children list.
	 * @param newChild Node to be added
	 * @see #removeChild
	 */
	public void addChild( MessagingNode newChild ) {
		children.addChild( newChild );
	}

	/**
	 * Remove a child node from this node's children list.
	 * @param child The child node to be removed.
	 * @see #addChild
	 */
	public void removeChild( MessagingNode child ) {
		children.removeChild( child );
	}

	/**
	 * Get a child (AddressableNode) of this node by its messaging name.
	 * @param name The name of the child node
	 * @return The child node or null if there is no such child
	 */
	public AddressableNode getChildByName( String name ) {
		return children.getChildByName( name );
	}

	/**
	 * Get a set of all the messaging names of the children of this node. 
	 * @return A Set containing all the messaging names.
	 */
	public Set getChildNames() {
		return children.getChildNames();
	}

	public String toString() {
		return toShortDebugString( 0 );
	}

	public String toShortDebugString( int curLevel ) {
		return "[SimpleMessagingNode: <anon>; " +
			   "children: " + children.toShortDebugString( curLevel + 1 ) + "]";
	}

	public String toLongDebugString( int curLevel ) {
		return "SimpleMessagingNode: <anon>\n" +
			   "Children: " + children.toLongDebugString( curLevel + 1 );
	}
}
