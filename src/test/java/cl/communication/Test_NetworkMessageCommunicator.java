package cl.communication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import junit.framework.TestCase;

/** Junit test of a tool root joined to a remote tutor, which the test plays on a loopback socket. */
public class Test_NetworkMessageCommunicator extends TestCase
{
	private boolean approved = false;
	
	/** a widget's value reaches the tutor as a Dormin line, and the tutor's Approve reaches the widget */
	public void testNoteValueApproved() throws Exception
	{
		RootNode toolRoot = new SimpleRootNode("interface");
		AddressableNode worksheet = new SimpleAddressableNode("worksheet");
		toolRoot.addChild(worksheet);
		AddressableNode widget = new SimpleTutorableWidget("r1c1")
		{
			public void approve()
			{	approved = true;	}
		};
		worksheet.addChild(widget);
		
		// Port 0 lets the system choose a free port, and the backlog of 1 is enough for the single
		// tool connection.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		MessageCommunicator tutor = MessageCommunicator.initializeNetworkTutor(toolRoot, "localhost", server.getLocalPort());
		Socket peer = server.accept();
		BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream()));
		OutputStream out = peer.getOutputStream();
		// The communicator opens with Connect and waits for CYCLE COMPLETE before it sends
		// messages.
		assertEquals("Connect", in.readLine());
		out.write("CYCLE COMPLETE\r\n".getBytes());
		
		SendMessage.sendNoteValue(widget.getMessagingAddress(), "42");
		// O:3 is the three levels interface, worksheet and r1c1.
		String object = "OBJECT=O:3:S:6:OBJECT,S:4:NAME,S:9:interface,S:6:OBJECT,S:4:NAME,S:9:worksheet," +
			"S:6:OBJECT,S:4:NAME,S:4:r1c1&";
		// The first message sent gets number 1.
		assertEquals("SE/1.2&VERB=S:12:NOTEVALUESET&MESSAGENUMBER=I:1:1&" + object + "VALUE=S:2:42&", in.readLine());
		// CYCLE COMPLETE ends the tutor's answer to the NoteValueSet.
		out.write(("SE/1.2&VERB=S:7:APPROVE&MESSAGENUMBER=I:1:2&" + object + "\r\nCYCLE COMPLETE\r\n").getBytes());
		SendMessage.waitForMsgsToTutorToFinish(10000);
		assertTrue(approved);
		
		tutor.closeConnection();
		peer.close();
		server.close();
	}
}
