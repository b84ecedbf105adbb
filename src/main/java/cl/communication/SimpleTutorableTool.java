package cl.communication;

import cl.common.CL_TutorMessage;
import cl.ui.tools.tutorable.TutorableTool;
import cl.utilities.StringMap;

class SimpleTutorableTool extends SimpleAddressableNode implements TutorableTool
{
	public SimpleTutorableTool( String s )
	{
		super( s );
	}

// -----------   implementation of TutorableTool  ------------------

	// -------------------------------------------------------------------
	// Calls from the ToolManager to the Tools
	// -------------------------------------------------------------------

   /**
    * create is called from a Tool Manager to a Tutorable tool.  The Tool Manager is the design pattern object
    * which knows about all the other Tools implemented in the client.  The result of this call is that
    * the named Tool will create an instance of the object.  The Properties map create_props contains
    * (string, object) pairs which customize the created object.  The tool is then responsible
    * for establishing a MessagingAddress for the newly created object.  This is a MessagingAddress under itself.
    * Note that this does not result in a Widget being created.
    * @param object_type A string identifying the class of object to be created.
    * @param create_props Map of the properties which customize the created object.
     */
   public void create( String object_type, StringMap create_props ) {}

   /**
    * delete is called from a Tool Manager to a Tutorable tool. The result of a
    * call to delete is to destroy the named object.  The UI representation of
    * the object should be removed, the MessagingAddress deregistered, and or
    * corresponding domain object should provide for cleanup.
    * This does not reverse a call to create which results in a Widget being installed in a Tool.
     */
   public void delete() {}

   /**
    * Set the properties of the Tool itself.  This applies to properties of the Tool rather then
    * properties of Widgets managed by the Tool; requests to specific Widgets are managed by setProperty.
    * @param setToolProperties_props Map of the property values to set.
     */
   public  void setToolProperties( StringMap setToolProperties_props ) {}

   /**
    * Message to start the activity associated with the Tool.
     */
   public  void startActivity() {}

   /**
    * Message to reset the Tool and its Widgets to no activity state.
     */
   public  void reset() {}

   /**
    * setProperties is a message from the Tutor to a Widget.  The result of this call is
    * that the properties of the Widget identified by its MessagingAddress are set per the
    * property, value pairs in the Properties map.  This can be used to highlight the Widget,
    * color it appropriately, and so forth .
    * @param props Map of the property values to set.
     */
   public void setProperties(StringMap props ) {}

   /**
    * actionRequest is a message from the tutor to a widget and corresponds to the verb of action.
    * The result is to tell the widget to initiate a verb of behavior identified by actionName.
    * The actionProps provide for any necessary arguments for the specified action.  Think of this
    * call as an method call.
    * @param actionName Identifier of the action to be executed.
    * @param actionProps Map of zero or more arguments to actionName.
     */
   public void actionRequest( String actionName, StringMap actionProps ) {}

   /**
    * hintMessage is sent from the TutorManager to the ToolManager when the student
    * requests an "ask for help", or hint.
    * @param messageList List of TutorMessage entries, each of which represents a level of hint.
    * @param startMsgIndex Number entry providing the current message index in messageList.  This lets
    * the border widget know where it is in the sequence of hint messages.
    */
   public void hintMessage( CL_TutorMessage[] messageList, int startMsgIndex ) {}

   /**
    * jitMessage is sent from the TutorManager to the ToolManager when the student
    * makes a mistake on the last interface action. This is in the real of delayed
    * student feedback on ongoing activity.
    * @param messageList List of TutorMessage entries, each of which represents a level of hint.
    * @param startMsgIndex Number entry providing the current message index in messageList.  This lets
    * the border widget know where it is in the sequence of jit messages.
    */
   public void jitMessage( CL_TutorMessage[] messageList, int startMsgIndex ) {}

   public void demoMessage( CL_TutorMessage[] messageList, int startMsgIndex ) {}

// -----------------------------------------------------------------------
}
