package cl.communication;

import cl.utilities.Logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Communicator for the TOOL-TUTOR connection: connects to a tutor over the
 * network, sends messages to it and delivers the tutor's messages to the tool.
 */
class NetworkMessageCommunicator extends MessageCommunicator  {

  protected Socket _target_socket;
  protected String _target_host;
  protected int _target_port;
  protected OutputStream _out_str = null;
  protected InputStream _in_str = null;
  protected MessageTranslator _message_translator;
  protected boolean _connection_open = false;
  protected Listener _client_listener = null;
  // delivers the tutor's messages into the tool tree
  protected MessageCommunicator _tool_communicator = new RootMessageCommunicator("TutorToTool");

  private static int MAX_CONNECTION_ATTEMPTS = 
    Integer.getInteger("TOOL_TUTOR_CONNECTION_ATTEMPTS",15).intValue();

  private static final String RESPONSES_FINISHED = "CYCLE COMPLETE";
  private static final String QUIT = "QUIT";
  private static final int NETWORK_RESPONSE_TIMEOUT = Integer.getInteger("NETWORK_RESPONSE_TIMEOUT", 15000).intValue();
  private static final String LOCALHOST = "127.0.0.1";  

  /**
   * construct a new NetworkMessageCommunicator using the default 
   * host, which is LOCALHOST, as defined above
   * @param name String naming the comminicator 
   * @param port int indicting the port number required for connection
   * @param mt MessageTranslator providing information about how the message
   * is to be parsed
   */
  public NetworkMessageCommunicator(final String name, 
				    final int port,
				    final MessageTranslator mt) {
    super(name);
    _target_port = port;
    _message_translator = mt;
    _target_host = LOCALHOST;
  }

  /**
   * construct a new NetworkMessageCommunicator using the a
   * a specificed host
   * @param name String namine the communicator
   * @param host String naming the host that the tutor is on
   * @param port int indicating the port number required for connection
   * @param mt MessageTranslator providing information about how the message
   * is to be parsed
   */
  public NetworkMessageCommunicator(final String name, 
				    final String host, 
				    final int port,
				    final MessageTranslator mt) {
    super(name);
    _target_port = port;
    _message_translator = mt;
    _target_host = host;
  }

  /**
   * initiate the message communicator's connection
   */
  public void openConnection (final RootNode toolRoot) {
    if (_connection_open) return;
    _tool_communicator.openConnection(toolRoot);
    Logger.log("messages","Attempting to connect to tutor on host " + _target_host + " and port " + _target_port);

    int i = 0;
    while (!_connection_open && i < MAX_CONNECTION_ATTEMPTS) {
      if (Logger.LoggingOn) Logger.log("messages", "attempting to connect to (lisp) tutor : " +  i);
      try {
	_target_socket = new Socket(_target_host, _target_port);
	_connection_open = true;
	_out_str = _target_socket.getOutputStream();
	_in_str = _target_socket.getInputStream();
      }
      catch (IOException e) {
	Logger.log("messages", "IOException " + e);
	Logger.log("messages", "connection attempt " + i + " failed -- can't find cognitive modeler " + "(" + _target_host + ":" + _target_port + ")"); 
	try { Thread.sleep(2000); } catch (InterruptedException ie) {} // take a nap and try again later 
      }
      i++;
    }
    //if it is open start it
    if (_connection_open) {
      // get things going with the LISP tutor
      startTutorCommunication();
      // start a new listener to get input from the tutor
      startNetworkListener();
    }
  }

  public synchronized void closeConnection() {
    if (!_connection_open) return;
    Logger.log("messages", "Closing a NetworkMessageCommunicator "+getName());

    if (_in_str != null) {
      try { _in_str.close(); } catch (Exception e) { };
      _in_str = null;
    }
    if (_out_str != null) {
      try { _out_str.close(); } catch (Exception e1) { };
      _out_str = null;
    }
    if (_target_socket != null) {
      try { _target_socket.close(); } catch (Exception e2) { };
      _target_socket = null;
    }
    _connection_open = false;
  }

  private void messageReceived(final String msg) {
    MessageObject mo = _message_translator.stringToMessage(msg);
    if (mo == null) {
      Logger.log("DorminMessageprotocol:  mo is null! ");
      return;
    }
    try { 
      mo.getAddress().setOutboundCommunicator(_tool_communicator);
      SendMessage.sendMessageToTool(mo); 
    } catch (Throwable t) {
      Logger.log("bad exception while sending a message received from a remote tutor");
      Logger.log(t);
    }
  }

  protected void handleMessageInternal(final MessageObject mo) throws java.io.IOException  {
    beginMessageHangling();
    String msg = _message_translator.messageToString(mo); 
    doSocketWrite(msg);
    waitForResponsesToFinish();
  }


  private boolean handlingResponses = false;
  private Object responseHandlerMutex = new Object();
  private boolean waitingOnResponseHandler = false;
  private synchronized void beginMessageHangling() { 
    if (handlingResponses) {
      Logger.log("messages", "NetworkMessageCommunicator.beginMessageHangling: already handling messages; waiting");
      waitForResponsesToFinish();
    }
    else if (waitingOnResponseHandler) {
      try {
        Logger.log("messages", "NetworkMessageCommunicator.beginMessageHangling: waiting for waitForResponsesToFinish to go first");
        wait(); 
      } catch (InterruptedException ie) { Logger.log(ie); }
    }
    Logger.log("messages", "NetworkMessageCommunicator.beginMessageHangling: now handling responses");
    handlingResponses = true;
  }

  private synchronized void waitForResponsesToFinish() { 
    if (handlingResponses) {
      if (waitingOnResponseHandler)
        Logger.log("messages", new Exception("NetworkMessageCommunicator.waitForResponsesToFinish: ERROR: multiple threads waiting on responses"));
      try { 
        waitingOnResponseHandler = true;
        wait(NETWORK_RESPONSE_TIMEOUT);
      } catch (InterruptedException ie) { Logger.log(ie); }
      finally {
        waitingOnResponseHandler = false;
        notifyAll();
      }
    }
    if (handlingResponses) {
      Logger.log("messages", new Exception("NetworkMessageCommunicator.waitForResponsesToFinish: WARNING: timed out; handlingResponses flag has not been cleared"));
    }
    else
      Logger.log("messages", "NetworkMessageCommunicator.waitForResponsesToFinish: done handling responses");
  }

  private synchronized void responsesFinished() { 
    if (!handlingResponses)
      Logger.log("messages", new Exception("NetworkMessageCommunicator.responsesFinished: WARNING: not handling responses"));
    Logger.log("messages", "NetworkMessageCommunicator.responsesFinished: no longer handling responses");
    handlingResponses = false;
    notifyAll();
  }


  private void startTutorCommunication() {
    Logger.log("messages","Sending the Connect message to the tutor");
    beginMessageHangling();
    try { doSocketWrite("Connect"); } catch (Exception e) { Logger.log("IO exception sending CONNECT message"); }
 
  }

  private void doSocketWrite(final String msg) throws IOException {
    if (Logger.LoggingOn) Logger.log("messages", "NetMC "+getName() + " doSocketWrite : " + msg);
    String fulltext = msg + "\r\n"; //need the carriage return \r\n to get things to work. 
    _out_str.write(fulltext.getBytes());
    _out_str.flush();
  }

  private void startNetworkListener() {
    _client_listener = new Listener("NetworkCommunicatorListener");
    _client_listener.start();
  }
  

  private class Listener extends Thread {
    Listener(final String threadname){
      super(threadname);
    }

    public void run() {
      String msg;
      BufferedReader in=null;
      Logger.log("messages", "NetMC: Starting listener for network tutor msgs");
      try {
	in  = new BufferedReader(new InputStreamReader(_in_str));
	while ( (msg = in.readLine()) != null) {
	  if (Logger.LoggingOn) Logger.log("messages", "NetMC.Listener.run: read line from socket: " + msg);
	  try { 
	    if (msg.equalsIgnoreCase(RESPONSES_FINISHED)) {
              responsesFinished();
            }
	    else if (msg.equalsIgnoreCase(QUIT)) {
              break;
            }
	    else {
	      messageReceived(msg);
	    }
	  } catch (Exception e) { Logger.log(e); }
	}	
      } catch (IOException ioe) {     
	Logger.log("messages", "NetworkMessageCommunicator.Listener "+ioe);     
      }
      catch (Exception e) {
	Logger.log("Unanticipated exception in NetworkMessageCommnicator.Listener ");	
	Logger.log(e);
      }
      finally {
	// after the client connection is shut down
	closeConnection();
      }
    }
  }

}
