package cl.communication;

import cl.tutors.tre.TutorManagerVerbRecipient;
import cl.utilities.StringMap;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/** Junit tests of verbs, delivery, recording and the Dormin protocol, beside Test_MessagingNode. */
public class Test_MessageDelivery extends TestCase
{
	private RootNode toolRoot = null;
	private RootNode tutorRoot = null;
	private AddressableNode worksheet = null;
	private boolean quitRcvd = false;
	
	/** a tutor root that takes the tutor manager's verbs */
	private class TutorManagerRoot extends SimpleRootNode implements TutorManagerVerbRecipient
	{
		TutorManagerRoot()
		{	super("tutormanager");		}
		public void noteQuit()
		{	quitRcvd = true;		}
		public void noteDone()	{}
		public void notePropertySet(StringMap props)	{}
	}
	
	protected void setUp()
	{
		toolRoot = new SimpleRootNode("interface");
		worksheet = new SimpleAddressableNode("worksheet");
		toolRoot.addChild(worksheet);
		tutorRoot = new TutorManagerRoot();
		MessageCommunicator.initializeToolTutorRoots(toolRoot, tutorRoot);
	}
	
	/** verbs are found by name whatever its case; an unknown name finds none */
	public void testVerbByName()
	{
		assertSame(MessageVerb.NOTEVALUESET_V, MessageVerb.getVerbByName("NoteValueSet"));
		assertSame(MessageVerb.SHOWHINTMESSAGE_V, MessageVerb.getVerbByName("hintmessage"));
		assertNull(MessageVerb.getVerbByName("NoSuchVerb"));
	}
	
	/** a verb is refused by a target without its interface, a verb with no java
	  * target by every target, and a message whose addressee is missing by the tree
	  */
	public void testVerbRefused()
	{
		AddressableNode plain = new SimpleAddressableNode("plain");
		worksheet.addChild(plain);
		// A plain addressable node has none of the widget interfaces, so FLAG_V must be refused
		// there.
		assertRefused(plain.getMessagingAddress(), MessageVerb.FLAG_V);
		
		AddressableNode widget = new SimpleTutorableWidget("widget");
		worksheet.addChild(widget);
		// A widget takes most verbs, but DIE_V has no java target, so even a widget refuses it.
		assertRefused(widget.getMessagingAddress(), MessageVerb.DIE_V);
		
		// This is one level below worksheet, naming a child that was never added.
		MessagingAddress missing = worksheet.getMessagingAddress();
		missing.addAddressLevel("missing");
		assertRefused(missing, MessageVerb.FLAG_V);
	}
	
	private void assertRefused(MessagingAddress ma, MessageVerb verb)
	{
		MessageObject mo = new MessageObject(ma, verb);
		// The depth is raised before calling deliverMessage on the root directly, as the message
		// is sent through no communicator here.
		mo.incrementDeliveryDepth();
		try
		{
			toolRoot.deliverMessage(mo);
			fail("delivered " + verb + " to " + ma);
		}
		catch (MessageDeliveryException expected) {}
	}
	
	/** a message addressed to a root is applied to the other side's root,
	  * and recorded by the communicator's target after the initial state
	  */
	public void testMessageToRootRecorded()
	{
		RecordingMessageCommunicator rmc = new RecordingMessageCommunicator();
		toolRoot.getCommunicator().addTarget(rmc);
		rmc.setGeneratedInitialState("state");
		
		// An address of the tool root is applied to the tutor root, whose noteQuit sets quitRcvd.
		MessageObject mo = new MessageObject(toolRoot.getMessagingAddress(), MessageVerb.NOTEQUIT_V);
		toolRoot.getCommunicator().sendMessage(mo);
		assertTrue(quitRcvd);
		// The initial state is written before the first message. Each length counts characters:
		// NOTEQUIT is 8 and interface is 9. O:1 is an address of one level.
		assertEquals(
			"<<INITIAL-STATE>>\nstate\n<</INITIAL-STATE>>\n" +
			"SE/1.2&VERB=S:8:NOTEQUIT&MESSAGENUMBER=I:1:" + mo.getMessageNumber() +
			"&OBJECT=O:1:S:6:OBJECT,S:4:NAME,S:9:interface&",
			rmc.getRecordedMessages());
		
		// After a reset neither the initial state nor past messages remain.
		rmc.resetRecording();
		assertEquals("", rmc.getRecordedMessages());
	}
	
	/** an address written as Dormin reads back to the same node; other text reads as no address */
	public void testAddressFromDorminString()
	{
		AddressableNode r1c1 = new SimpleAddressableNode("r1c1");
		worksheet.addChild(r1c1);
		MessagingAddress ma = MessagingAddress.fromDorminString(r1c1.getMessagingAddress().toDorminString());
		// Depth counts from the root at 0: interface 0, worksheet 1, r1c1 2.
		assertEquals(2, ma.getDepth());
		assertSame(r1c1, ma.resolve(toolRoot));
		
		// A string value is not an object, so it gives no address.
		assertNull(MessagingAddress.fromDorminString("S:4:test"));
		// O:2 promises two levels but only one triple follows.
		assertNull(MessagingAddress.fromDorminString("O:2:S:6:OBJECT,S:4:NAME,S:9:interface"));
	}
	
	/** every parameter and type reads back as written, lengths counting the
	  * characters , & ; ] that also separate the parts
	  */
	public void testMessageRoundTrip() throws DorminParsingException
	{
		MessagingAddress ma = worksheet.getMessagingAddress();
		// The name holds every separator character, so only the length marks where it ends.
		ma.addAddressLevel("a,b&c;d]e");
		MessageObject mo = new MessageObject(ma, MessageVerb.ACTIONREQUEST_V);
		List value = new ArrayList();
		value.add("x]&,;y");
		// A null list element must survive the round trip.
		value.add(null);
		value.add(new Double(-0.5));
		mo.setValue(value);
		StringMap props = new StringMap();
		props.setProperty("Z", new Float(1.5f));
		props.setProperty("A", Boolean.TRUE);
		props.setProperty("M", new Integer(7));
		mo.setProperties(props);
		mo.setActionName("flash");
		mo.setObjectType("cell");
		mo.setMessage("log & text");
		String msgStr = mo.toDorminString();
		
		MessageObject parsedMo = DorminMessageProtocol.parseDorminMessage(msgStr);
		assertEquals("a,b&c;d]e", parsedMo.getAddress().getNameAtDepth(2));
		assertEquals(value, parsedMo.getValue());
		assertEquals(props, parsedMo.getProperties());
		// The names come back in the order they were set, not sorted.
		assertEquals("[Z, A, M]", parsedMo.getProperties().getPropertyNames().toString());
		assertEquals("flash", parsedMo.getActionName());
		assertEquals("log & text", parsedMo.getMessage());
		assertEquals(msgStr, parsedMo.toDorminString());
		
		try
		{
			DorminMessageProtocol.toDorminString(new Object());
			fail("wrote an Object as Dormin");
		}
		catch (IllegalArgumentException expected) {}
	}
	
	/** malformed messages are refused with DorminParsingException, and the translator reads them as none */
	public void testMalformedMessages()
	{
		String addr = "OBJECT=O:1:S:6:OBJECT,S:4:NAME,S:9:interface&";
		// In order: version 1.1, unknown verb, no OBJECT, length 9 for a 7 character verb, no &
		// after the verb, unknown type Q, a non-digit integer, a list of count 2 holding one
		// element, 1 property name against 0 values, and text after the last parameter.
		String[] malformed = {
			"SE/1.1&VERB=S:7:APPROVE&" + addr,
			"SE/1.2&VERB=S:7:NOSUCHV&" + addr,
			"SE/1.2&VERB=S:7:APPROVE&",
			"SE/1.2&VERB=S:9:APPROVE&" + addr,
			"SE/1.2&VERB=S:7:APPROVE" + addr,
			"SE/1.2&VERB=S:7:APPROVE&VALUE=Q:1:x&" + addr,
			"SE/1.2&VERB=S:7:APPROVE&VALUE=I:1:x&" + addr,
			"SE/1.2&VERB=S:7:APPROVE&VALUE=L:2:[I:1:1]&" + addr,
			"SE/1.2&VERB=S:7:APPROVE&" + addr + "PROPERTYNAMES=L:1:[S:1:a]&PROPERTYVALUES=L:0:[]&",
			"SE/1.2&VERB=S:7:APPROVE&" + addr + "junk"
		};
		for (int i = 0; i < malformed.length; i++)
		{
			try
			{
				DorminMessageProtocol.parseDorminMessage(malformed[i]);
				fail("parsed malformed message " + malformed[i]);
			}
			catch (DorminParsingException expected) {}
			// The translator returns null where the parser throws.
			assertNull(new DorminMessageProtocol().stringToMessage(malformed[i]));
		}
	}
}
