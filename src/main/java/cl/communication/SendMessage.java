package cl.communication;

import cl.common.CL_TutorMessage;
import cl.common.StringStudentInput;
import cl.launcher.Session;
import cl.ui.utilities.threading.CL_SwingWorker;
import cl.utilities.Logging.Logger;
import cl.utilities.StringMap;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Sends messages in two directions. Messages to a tutor run one at a time on background workers,
 * in the order they were sent. Messages to a tool run synchronously on the Swing event thread.
 */
public class SendMessage {
	private static final Object tutorMessageStartMonitor = new Object();
	/**
	 * Read once at class load; a value that is not an integer makes class initialization fail with
	 * a NumberFormatException.
	 */
	static final int raceWindowJimmy = Integer.parseInt(System.getProperty("raceWindowJimmy", "0"));

	// Pause between messages sent to a tutor.  A developer can run an
	// application with: -DraceWindowJimmy=20
	// and each message send (remember they can be async) will be separated
	// by 20 milliseconds.  This variable stores the time to sleep between
	// each message; 0 means no pause.

	private static final List messageWorkerQueue = new ArrayList( 5 );

	public static final void sendMessageToTutor( final MessageObject mo ) {
		// The stack is captured on the calling thread because the send runs on a worker thread,
		// whose own trace would not show who sent the message.
		if ( Logger.LoggingOn )
			mo.addStackTrace();

		// this handles sending a message from a tool to a tutor
		if ( addressNotNull( mo.getAddress() ) == true ) {
			final CL_SwingWorker msgWorker = new CL_SwingWorker() {
				  protected void doWorkOutsideAWT() {
					// Sleeping after the send, while this worker is still at the head of the
					// queue, delays the start of the next worker by raceWindowJimmy milliseconds.
					try {
						mo.getAddress().getOutboundCommunicator().sendMessage( mo );
						if ( raceWindowJimmy != 0 ) {
							Thread.sleep( raceWindowJimmy );
						}
					}
					catch ( Throwable t ) {
						// A failure is only logged; the message is dropped and the sender is never
						// told.
						if ( Logger.LoggingOn ) {
							Logger.log( "SendMessage.sendMessageToTutor: exception handling message: " + mo );
							Logger.log( t );

							Logger.log( "SendMessage.sendTutorMessage: original stack trace: " );
							Logger.log( mo.getStackTrace() );
						}
					}
					finally {
						// Must run even when the send throws, or the queue would never advance and
						// the glass pane would stay up.
						messageWorkerFinished( this );
					}
				}  // end doWorkOutsideAWT()
				  
				  // Nothing has to run on the event thread after a send.
				  protected void doWorkInsideAWT() {}
			};  // end of CL_SwingWorker definition

			addMessageWorkerToQueue( msgWorker );

			if ( raceWindowJimmy != 0 ) {
				// On the event thread only a yield is done, so the UI is not blocked; other
				// threads sleep for the whole window.
				if ( SwingUtilities.isEventDispatchThread() == true ) {
					Thread.yield();
				}
				else {
					try {
						Thread.sleep( raceWindowJimmy );
					}
					catch ( InterruptedException ie ) {}
				}
			}
		}
	}

	// this method can guarantee that the messages are worked on in the order
	// they arrive (technically, they are done in order of when they were sent)
	private static final synchronized void addMessageWorkerToQueue( final CL_SwingWorker msgWorker ) {
		// The head of the queue is the one running worker; later entries are not started until
		// messageWorkerFinished removes the one ahead of them. This runs under the
		// SendMessage.class lock, shared with messageWorkerFinished and
		// waitForMsgsToTutorToFinish.
		messageWorkerQueue.add( msgWorker );
		if ( messageWorkerQueue.size() == 1 ) {
			Logger.log( "messages", "SendMessage.addMessageWorkerToQueue: nothing else running, so engaging glass pane and starting worker now" );

			try {
				// The pane goes up only when the queue goes from empty to one entry and comes down
				// only when it drains, so a burst of messages shows it once. A
				// NullPointerException here is ignored so the worker still starts.
				Session.getToolManager().showGlassPane( true, "LockOnMessage" );
			}
			catch ( NullPointerException ignore ) {}

			msgWorker.start();

			// let the previously waiting thread know that there is code
			// waiting to go
			synchronized ( tutorMessageStartMonitor ) {
				// Only the first worker of a burst wakes waitForMsgsToTutorToStart. The worker is
				// already queued before this notify, so a waiter that saw an empty queue while
				// holding this monitor cannot miss it.
				tutorMessageStartMonitor.notifyAll();
			}
		}
		else {
			Logger.log( "messages", "SendMessage.addMessageWorkerToQueue: other message-handler running, so queueing for later" );
		}
	}

	/**
	 * Called from the finished worker's own thread, in its finally block. If the worker is not
	 * found in the queue, the current head is still started.
	 */
	static final synchronized void messageWorkerFinished( CL_SwingWorker msgWorker ) {
		boolean removed = messageWorkerQueue.remove( msgWorker );
		if ( removed == false && Logger.isLoggingOn( "messages" ) == true ) {
			Logger.log( "messages", new Exception( "SendMessage.messageWorkerFinished: ERROR: could not remove msg worker from queue: " + msgWorker ) );
		}

		if ( messageWorkerQueue.size() > 0 ) {
			// since msg worker removed, this worker shouldn't be in the pending list any more
			final CL_SwingWorker nextWorker = (CL_SwingWorker) messageWorkerQueue.get( 0 );

			Logger.log( "messages", "SendMessage.messageWorkerFinished: starting next worker thread" );
			// The finished worker was just removed, so index 0 is the oldest worker not yet
			// started.
			nextWorker.start();
		}
		else {
			Logger.log( "messages", "SendMessage.messageWorkerFinished: no more worker threads; queueing lifting of the glass pane" );
			// since it is going to get in the event thread's queue, we can let this thread continue,
			// and it will happen soon enough
			SwingUtilities.invokeLater( new Runnable() {
				  public void run() {
					// Taking the class lock keeps this check from interleaving with a new message
					// raising the pane.
					synchronized ( SendMessage.class ) {
						// a message sent since this was queued has shown the pane again: leave it up
						if ( messageWorkerQueue.isEmpty() == false )
							return;
						try {
							Logger.log( "messages", "SendMessage.messageWorkerFinished: lifting glass pane on event thread" );
							Session.getToolManager().showGlassPane( false, "LockOnMessage" );
						}
						catch ( NullPointerException ignore ) {}
					}
				}
			} );

			// return control to a thread that's waiting for everything to finish up
			SendMessage.class.notifyAll();
		}
	}

	public static final void waitForMsgsToTutorToStart( final long timeout ) {
		// A timeout of 0 makes Object.wait wait forever, so only positive values are accepted.
		if ( timeout <= 0 ) {
			throw new IllegalArgumentException( "SendMessage.waitForMsgsToTutorToStart: " +
												"must have positive timeout" );
		}

		// before we park this thread, we must make sure that handling code
		// didn't get executed in between when this thread checked its state
		if ( messageWorkerQueue.size() > 0 ) {
			Logger.log( "messages",
						"SendMessage.waitForMsgsToTutorToStart: already handling message; returning immediately" );
			return;
		}

		try {
			// wait until a message worker is started or the timeout passes
			synchronized ( tutorMessageStartMonitor ) {
				Logger.log( "messages", "SendMessage.waitForMsgsToTutorToStart: waiting ..." );
				// Rechecked while holding the monitor, so a worker queued after the first check is
				// not waited for in vain. Returns after the timeout even if no message arrives.
				if ( messageWorkerQueue.isEmpty() )
					tutorMessageStartMonitor.wait( timeout );
				Logger.log( "messages", "SendMessage.waitForMsgsToTutorToStart: returning" );
			}
		}
		catch ( InterruptedException e ) {
			Logger.log( e );
		}
	}

	/**
	 * Returns at once if nothing is queued. Otherwise it returns after the timeout even if
	 * messages are still pending, and a timeout of 0 waits until the queue drains. Waiting
	 * releases the class lock, so workers can still call messageWorkerFinished.
	 */
	public static final synchronized void waitForMsgsToTutorToFinish( final long timeout ) {
		if ( messageWorkerQueue.size() > 0 ) {
			Logger.log( "messages", "SendMessage.waitForMsgsToTutorToFinish: messages pending; blocking" );

			try {
				SendMessage.class.wait( timeout );
			}
			catch ( InterruptedException e ) {
				Logger.log( e );
			}
		}

		Logger.log( "messages", "SendMessage.waitForMsgsToTutorToFinish: returning" );
	}

	// returns whether the address is set; logs a NullPointerException when it isn't
	// (unless running the test solver)
	private static boolean addressNotNull( MessagingAddress msg_addr ) {
		// A null address drops the message; the caller gets no error.
		if ( msg_addr != null ) {
			return true;
		}
		else {
			if ( System.getProperty( "testsolver" ) == null && Logger.LoggingOn == true ) {
				Logger.log( new NullPointerException( "Messaging address in sendMessage is NULL !!!" ) );
			}

			return false;
		}
	}

	// ======================================================================
	//  Send Message calls
	// ======================================================================

	public static final void sendMessageToTool( final MessageObject mo ) {
		// Messages to a tool run synchronously, so the caller does not return until the tool has
		// handled the message or the send has failed.
		if ( addressNotNull( mo.getAddress() ) == true ) {
			try {
				// message may have come from the network and therefore not on  
				// event thread...
				// throw it on the event thread
				// invokeAndWait will not deadlock; if running 
				// in event thread, Runnable will run directly
				Runnable msgSender = new Runnable() {
					  public void run() {
						try {
							mo.getAddress().getOutboundCommunicator().sendMessage( mo );
						}
						catch ( Throwable t ) {
							if ( Logger.LoggingOn ) {
								Logger.log( "SendMessage.sendMessageToTool: exception handling msg: " + mo );
								Logger.log( t );

								Logger.log( "SendMessage.sendToolMessage: original stack trace: " );
								Logger.log( mo.getStackTrace() );
							}
						}
					}
				};

				// On the event thread the sender runs in place and its stack already shows the
				// caller, so no trace is captured.
				if ( EventQueue.isDispatchThread() ) {
					msgSender.run();
				}
				else {
					if ( Logger.LoggingOn )
						mo.addStackTrace();

					// ask swing to run msgSender in it's event queue and block the current thread till its done
					SwingUtilities.invokeAndWait( msgSender );
				}
			}
			catch ( InterruptedException e ) {
				if ( Logger.LoggingOn ) {
					Logger.log( e );
					Logger.log( "SendMessage.sendToolMessage: original stack trace: " );
					Logger.log( mo.getStackTrace() );
				}
			}
			catch ( InvocationTargetException e ) {
				if ( Logger.LoggingOn ) {
					Logger.log( e );
					Logger.log( "SendMessage.sendToolMessage: original stack trace: " );
					Logger.log( mo.getStackTrace() );
				}
			}
		}
	}

	private static final void sendMessageToTutor( MessagingAddress msg_addr, MessageVerb verb ) {
		MessageObject mo = new MessageObject( msg_addr, verb );
		sendMessageToTutor( mo );
	}

	private static final void sendMessageToTool( MessagingAddress msg_addr, MessageVerb verb ) {
		MessageObject mo = new MessageObject( msg_addr, verb );
		sendMessageToTool( mo );
	}

	public static void sendFlag( MessagingAddress msg_addr ) {
		sendMessageToTool( msg_addr, MessageVerb.FLAG_V );
	}

	public static void sendApprove( MessagingAddress msg_addr ) {
		sendMessageToTool( msg_addr, MessageVerb.APPROVE_V );
	}

	public static void sendSetValue( MessagingAddress msg_addr, Object value ) {
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.SETVALUE_V );

		// Student input is sent as its string form; any other value, including null, is sent
		// unchanged.
		if ( ( value instanceof StringStudentInput ) && ( null != value ) )
			value = ( (StringStudentInput) value ).getValueAsString();
		mo.setValue( value );
		sendMessageToTool( mo );
	}

	public static void sendShowHintMessage( MessagingAddress msg_addr, CL_TutorMessage[] messages,
											int startFrom ) {
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.SHOWHINTMESSAGE_V );
		mo.setTutorMessageList( messages, startFrom );
		sendMessageToTool( mo );
	}

	public static void sendShowJITMessage( MessagingAddress msg_addr, CL_TutorMessage[] messages,
										   int startFrom ) {
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.SHOWJITMESSAGE_V );
		mo.setTutorMessageList( messages, startFrom );
		sendMessageToTool( mo );
	}

	public static void sendPointTo( MessagingAddress msg_addr ) {
		Logger.log( "=========   TODO  IMPLEMENT ME!    SendMessage.sendPointTo  -- what params?" );
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.POINTTO_V );
		sendMessageToTool( mo );
	}

	public static void sendSetProperty( MessagingAddress msg_addr, StringMap props ) {
		Logger.log( "messages", "SendMessage.sendSetProperty: WARNING: deprecated verb -- setProperty" );
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.SETPROPERTY_V );
		mo.setProperties( props );
		sendMessageToTool( mo );
	}

	public static void sendActionRequest( MessagingAddress msg_addr, String actionName, StringMap actionProps ) {
		Logger.log( "messages", "SendMessage.sendActionRequest: WARNING: deprecated verb -- actionRequest" );
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.ACTIONREQUEST_V );
		mo.setActionName( actionName );
		mo.setProperties( actionProps );
		sendMessageToTutor( mo );
	}

	public static void sendCreate( MessagingAddress msg_addr, String obj_type, StringMap init_properties ) {
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.CREATE_V );
		mo.setObjectType( obj_type );
		mo.setProperties( init_properties );
		sendMessageToTool( mo );
	}

	public static void sendCreate( MessagingAddress msg_addr, String obj_type ) {
		// An empty map is sent rather than null when no initial properties are given.
		StringMap props = new StringMap();
		sendCreate( msg_addr, obj_type, props );
	}

	public static void sendDelete( MessagingAddress msg_addr ) {
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.DELETE_V );
		sendMessageToTool( mo );
	}

	public static void sendSetToolProperties( MessagingAddress msg_addr, StringMap tool_props ) {
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.SETTOOLPROPERTIES_V );
		mo.setProperties( tool_props );
		sendMessageToTool( mo );
	}

	public static void sendStartActivity( MessagingAddress msg_addr ) {
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.STARTACTIVITY_V );
		Logger.log( "=========   TODO  IMPLEMENT ME!    SendMessage.sendStartActivity :  are there other parameters? " );
		sendMessageToTool( mo );
	}

	public static void sendReset( MessagingAddress msg_addr ) {
		sendMessageToTool( msg_addr, MessageVerb.RESET_V );
	}

	public static void sendLogMessage( MessagingAddress msg_addr, String message ) {
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.LOGMESSAGE_V );
		mo.setMessage( message );
		sendMessageToTool( mo );
	}

	// answer the value property
	public static void sendNoteValue( MessagingAddress msg_addr, Object value ) {
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.NOTEVALUESET_V );
		mo.setValue( value );
		sendMessageToTutor( mo );
	}

	public static void sendNoteStateChange( MessagingAddress msg_addr, Boolean is_visible, Boolean is_enabled ) {
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.NOTIFYSTATECHANGE_V );
		StringMap props = new StringMap();
		// A null flag is left out of the map, so only the states that were given reach the tutor;
		// with both null, an empty map is sent.
		if ( is_visible != null )
			props.setProperty( "IsVisible", is_visible );
		if ( is_enabled != null )
			props.setProperty( "IsEnabled", is_enabled );
		mo.setProperties( props );
		sendMessageToTutor( mo );
	}

	public static void sendNotePropertySet( MessagingAddress msg_addr, StringMap props ) {
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.NOTEPROPERTYSET_V );
		mo.setProperties( props );
		sendMessageToTutor( mo );
	}

	public static final void sendRequestHint( MessagingAddress msg_addr ) {
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.REQUESTHINT_V );
		sendMessageToTutor( mo );
	}

	public static void sendNoteCreate( MessagingAddress msg_addr, String objecttype ) {
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.NOTECREATE_V );
		mo.setObjectType( objecttype );
		sendMessageToTutor( mo );
	}

	public static void sendRequestCreate( MessagingAddress msg_addr, String objecttype, StringMap initProps ) {
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.REQUESTCREATE_V );
		mo.setObjectType( objecttype );
		mo.setProperties( initProps );
		sendMessageToTutor( mo );
	}

	public static void sendNoteDelete( MessagingAddress msg_addr ) {
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.NOTEDELETE_V );
		sendMessageToTutor( mo );
	}

	public static void sendRequestDelete( MessagingAddress msg_addr ) {
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.REQUESTDELETE_V );
		sendMessageToTutor( mo );
	}

	public static void sendNoteQuit( MessagingAddress msg_addr ) {
		sendMessageToTutor( msg_addr, MessageVerb.NOTEQUIT_V );
	}

	public static void sendNoteDone( MessagingAddress msg_addr ) {
		sendMessageToTutor( msg_addr, MessageVerb.NOTEDONE_V );
	}

	public static void sendSaveStudentData( MessagingAddress msg_addr, String reason ) {
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.SAVESTUDENTDATA_V );
		mo.setProperties( new StringMap( "REASON", reason ) );
		sendMessageToTutor( mo );
	}

	public static void sendStartProblem( MessagingAddress msg_addr, String status ) {
		MessageObject mo = new MessageObject( msg_addr, MessageVerb.STARTPROBLEM_V );
		mo.setProperties( new StringMap( "Status", status ) );
		sendMessageToTutor( mo );
	}

	public static void sendDie( MessagingAddress msg_addr ) {
		sendMessageToTutor( msg_addr, MessageVerb.DIE_V );
	}
}
