package cl.communication;

import cl.common.CL_TutorMessage;
import cl.ui.core.TutorableToolManager;
import cl.utilities.StringMap;

class SimpleTutorableToolManager extends SimpleAddressableNode implements TutorableToolManager
{
	public SimpleTutorableToolManager( String s )  {
		super( s );
	}

// ------------------  TutorableToolManager methods  ---------------------

	// -------------------------------------------------------------------
	// Calls from the ToolManager to the ToolManager
	// -------------------------------------------------------------------

	/**
	 * reset is called on a ToolManager and suggests to the tool that as a group
	 * the tool and its constituent tools reset and return to no activity state.
	 */
	public void reset()
	{
	}

	/**
	 * logMessage is a message from the TutorableToolManager to a MessageLogger
	 * optional recipient in the event that one is registered as a node in the messaging
	 * tree and messages are logged to it.
	 * @param msg  String message to be logged.
	 */
	public void logMessage( String msg )
	{
	}

	// -------------------------------------------------------------------
	// Calls from the ToolManager to the Tools
	// -------------------------------------------------------------------

	/**
	 * create is called from a Tool Manager to a Tutorable tool.  The Tool Manager is the design
	 * pattern object which knows about all the other Tools implemented in the client.  The result
	 * of this call is that the named Tool will create an instance of the object.  The Properties map create_props
	 * contains (string, object) pairs which customize the created object.
	 * The tool is then responsible  for establishing a MessagingAddress for the newly created object.
	 * This is a MessagingAddress under itself.  Note that this does not result in a Widget being created.
	 * <P>NOT CURRENTLY IMPLEMENTED.
	 * @param object_type A string identifying the class of object to be created
	 * @param create_props Map of the properties which customize the created object
	 */
	public void create( String object_type, StringMap create_props )
	{
	}

	/**
	* setProperties is the message for setting a property of a Tool.  NOT THE SAME AS
	* widget properties.
	* @param setProps Map of the property values to set.
	*/
	public void setProperties( StringMap setProps )
	{
	}

	/**
	* actionRequest is a message to the Tool and corresponds to the verb of action.
	* The result is to tell the Tool to initiate the verb identified by actionName.
	* The actionProps provide for any necessary arguments for the specified action.
	* Think of this call as an method call.
	* @param actionName Identifier of the action to be executed.
	* @param actionProps Map of zero or more arguments to actionName.
	*/
	public void actionRequest( String actionName, StringMap actionProps )
	{
	}

	/**
	 * hintMessage is sent from the TutorManager to the ToolManager when the student
	 * requests an "ask for help", or hint.
	 * <P>NOT CURRENTLY IMPLEMENTED -- NYI.
	 * @param messageList List of TutorMessage entries, each of which represents a level of hint.
	 * @param startMsgIndex Number entry providing the current message index in messageList.  This lets
	 * the border widget know where it is in the sequence of hint messages.
	 */
	public void hintMessage( CL_TutorMessage[] messageList, int startMsgIndex )
	{
	}

	/**
	 * jitMessage is sent from the TutorManager to the ToolManager when the student
	 * makes a mistake on the last interface action. This in the realm of delayed
	 * student feedback on ongoing activity.
	 * <P>NOT CURRENTLY IMPLEMENTED -- NYI.
	 * @param messageList List of TutorMessage entries, each of which represents a level of hint.
	 * @param startMsgIndex Number entry providing the current message index in messageList.  This lets
	 * the border widget know where it is in the sequence of jit messages.
	 */
	public void jitMessage( CL_TutorMessage[] messageList, int startMsgIndex )
	{
	}

	/**
	 * demoMessage is sent from the TutorManager to the ToolManager when
	 * doing demos
	 * NOT CURRENTLY IMPLEMENTED (NYI)
	 * @param messageList List of TutorMessage entries, each of which represents a level of hint.
	 * @param startMsgIndex Number entry providing the current message index in messageList.  This lets
	 * the border widget know where it is in the sequence of jit messages.
	 */
	public void demoMessage( CL_TutorMessage[] messageList, int startMsgIndex )
	{
	}

	/**
	 * noteStateSaved is sent from the TutorManager to the ToolManager 
     * when we save the state of this tutor's session.  
	 *
	 */
	public void noteStateSaved()  {
	}

}
