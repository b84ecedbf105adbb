package cl.communication;

public class SimpleRootNode extends SimpleAddressableNode implements RootNode {
	private MessageCommunicator mc;

	public SimpleRootNode( String messagingName ) 	{
		super( messagingName );
	}

	/**
	 * Set the communicator for this node.
	 * @param msgcom The communicator.
	 */
	public void setCommunicator( MessageCommunicator msgcom ) {
		mc = msgcom;
	}

	/**
	 * Get the communicator for this node.
	 * @return The current communicator.
	 */
	public MessageCommunicator getCommunicator() {
		return mc;
	}

	public String toShortDebugString( int curLevel ) {
		return "[SimpleRootNode: " + messagingName + "; " +
			   "children: " + children.toShortDebugString( curLevel + 1 ) + "]";
	}

	public String toLongDebugString( int curLevel ) {
		return "SimpleRootNode: " + messagingName + "\n" +
			   "Children: " + children.toLongDebugString( curLevel + 1 );
	}
}
