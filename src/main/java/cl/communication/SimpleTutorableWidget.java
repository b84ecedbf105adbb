package cl.communication;

import cl.common.CL_TutorMessage;
import cl.ui.widgets.tutorable.TutorableWidget;
import cl.utilities.StringMap;

class SimpleTutorableWidget extends SimpleAddressableNode implements TutorableWidget {
	public SimpleTutorableWidget( String s ) {
		super( s );
	}



// --------------  implementation of TutorableWidget  --------------------------
	// -------------------------------------------------------------------
	// Calls from the Tutor to the Widgets (through toolManager)
	// -------------------------------------------------------------------

	/**
	 * Tell the Widget that it has been approved.
	 */
	public void approve( )
	{
	}

	/**
	 * Tell the Widget that it has been flagged.
	 */
	public void flag( )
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
	public void demoMessage( CL_TutorMessage[] messageList, int startMsgIndex )  {
	}

	/**
	 * The message to be sent to a widget such as a border associated with
	 * a second widget asking that it "point to" its connected widget.
	 * NOT CURRENTLY IMPLEMENTED.
	 */
    public void pointTo()  {
	}

	/**
	* setProperties is a message from the Tutor to a Widget.  The result of this call is
	* that the properties of the Widget identified by its MessagingAddress are set per the
	* property, value pairs in the Properties map.
	* This can be used to highlight the Widget, color it appropriately, and so forth .
	* @param props Map of the property values to set.
	*/
	public void setProperties( StringMap props )
	{
	}

	/**
	 * actionRequest is a message from the tutor to a widget and corresponds to the verb of action.
	 * The result is to tell the widget to initiate a verb of behavior identified by actionName.
	 * The actionProps provide for any necessary arguments for the specified action.
	 * Think of this call as an method call.
	 * @param actionName Identifier of the action to be executed.
	 * @param actionProps Map of zero or more arguments to actionName.
	 */
	public void actionRequest( String actionName, StringMap actionProps )
	{
	}

	/**
	 * setValue is a message from the Tutor to a Widget.  The result of this call is
	 * that the Widget will set its value to new_value.
	 * This will typically be used to correct wrong student input.
	 * @param new_value The new value to be set.
	 */
	public void setValue( Object new_value )
	{
	}

	/**
	* reset is called on a Widget and suggests to the Widget that it should reset and
	* return to no activity state.
	*/
	public void reset( )
	{
	}

}
