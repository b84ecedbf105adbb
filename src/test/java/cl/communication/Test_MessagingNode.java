package cl.communication;

import cl.common.CL_TutorMessage;
import cl.common.StringStudentInput;
import cl.common.StructuredStudentInput;
import cl.common.StudentInput;
import cl.ui.tools.hint.TextRange;
import cl.utilities.Logging.Logger;
import cl.utilities.StringMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/** Junit tests corresponding to cases in the full SE messaging tree. */
public class Test_MessagingNode extends TestCase
{
	private RootNode toolRoot = null;
	private RootNode tutorRoot = null;
	private AddressableNode worksheet = null;
	private AddressableNode grapher = null;
	private AddressableNode scenario = null;
	private AddressableNode q3 = null;
	private AddressableNode r2c1 = null;
	
	private boolean msgRcvd = false;
	
	public static Test suite()
	{	return new TestSuite(Test_MessagingNode.class);		}
	
	protected void setUp() throws Exception
	{
		//	create tutor root and all children down to q3, r2c1 etc.
		tutorRoot = new SimpleRootNode("tutormanager");
		buildTreeBelowRoot(tutorRoot);
		
		//	create tool root and all children down to q3, r2c1 etc.
		toolRoot = new SimpleRootNode("interface");
		buildTreeBelowRoot(toolRoot);
		
		//	initialize communicators
		MessageCommunicator.initializeToolTutorRoots(toolRoot, tutorRoot);
	}
	
	private void buildTreeBelowRoot(RootNode msgRoot) throws Exception
	{
		String[] tools = { "scenario", "worksheet", "grapher" };
		String[][] widgets = {
			{ "intro", "q1", "q2", "q3", "summary" },
			{ "r1c1", "r1c2", "r2c1", "r2c2", "r3c1", "r3c2" },
			{ "line1", "point1.1", "point1.2", "point1.3",
				"line2", "point2.1", "point2.2", "point2.3" }
		};
		for (int iTools = 0; iTools < tools.length; iTools++)
		{
			AddressableNode tool = new SimpleAddressableNode(tools[iTools]);
			msgRoot.addChild(tool);
			MessagingNode container = null;
			//	special handling for anonymous children (scenario)
			if (tools[iTools].equals("scenario"))
			{
				container = new SimpleMessagingNode();
				tool.addChild(container);
			}
			for (int iWidgets = 0; iWidgets < widgets[iTools].length; iWidgets++)
			{
				String name = widgets[iTools][iWidgets];
				AddressableNode widget = new SimpleAddressableNode(name);
				
				//	add the node to the appropriate container node
				if (container != null && name.length() == 2 && name.startsWith("q"))
				{	container.addChild(widget);		}
				else
				{	tool.addChild(widget);			}
				
				//	store important nodes for quick reference
				if (name.equals("q3"))
				{	q3 = widget;		}
				else if (name.equals("r2c1"))
				{	r2c1 = widget;		}
			}
			//	store widget parents for quick reference
			switch (iTools)
			{
				case 0:
					scenario = tool;
					break;
				case 1:
					worksheet = tool;
					break;
				case 2:
					grapher = tool;
					break;
			}
		}
	}
	
	protected void tearDown()
	{
		//	leave widgets around, since some tests involve transferring widgets
		toolRoot = null;
	}
	
	public void testBuildTree()
	{
	}
	
	/** add a child to a node, check the parent and name */
	public void testAddChild()
	{
		AddressableNode addPoint = new SimpleAddressableNode("addpoint");
		grapher.addChild(addPoint);
		
		assertEquals(grapher, addPoint.getMessagingParent());
		assertEquals(addPoint, grapher.getChildByName("addpoint"));
	}
	
	/** verify that adding a child with a duplicate name is not allowed */
	public void testAddDuplicateChild()
	{
		AddressableNode r1c1 = new SimpleAddressableNode("r1c1");
		worksheet.addChild(r1c1);
		
		assertNull(r1c1.getMessagingParent());
		assertNotNull(worksheet.getChildByName("r1c1"));
		assertFalse(worksheet.getChildByName("r1c1").equals(r1c1));
	}
	
	/** Verify that adding a named child to an anonymous child fails if
	  * the name is already in use as a child of the anon's parent.
	  */
	public void testAddDuplicateChildAnon()
	{
		AddressableNode q2 = new SimpleAddressableNode("q2");
		scenario.addChild(q2);
		
		assertNull(q2.getMessagingParent());
		assertNotNull(scenario.getChildByName("q2"));
		assertFalse(scenario.getChildByName("q2").equals(q2));
	}
	
	/** Verify that adding an anonymous child fails if the anon has any children
	  * with names already in use as children of the anon's parent.
	  */
	public void testAddDuplicateAnonContainer()
	{
		MessagingNode container = new SimpleMessagingNode();
		AddressableNode q2 = new SimpleAddressableNode("q2");
		container.addChild(q2);
		scenario.addChild(container);
		
		assertNull(container.getMessagingParent());
	}
	
	/** Add a child to a widget by setting the child's parent, without
	  * adding the child to the widget, and verify that the child is
	  * added to the parent's list of children.
	  */
	public void testSetParent()
	{
		AddressableNode addPoint = new SimpleAddressableNode("addpoint");
		addPoint.setParent(grapher);
		
		assertEquals(grapher, addPoint.getMessagingParent());
	}
	
	/** Try to add a child with a duplicate name to a node, without
	  * calling the parent's addChild method (this is done by using
	  * setParent to set the node's parent).  Verify that the
	  * setParent call fails with no effects.
	  */
	public void testSetParentDuplicateChild()
	{
		AddressableNode r1c1 = new SimpleAddressableNode("r1c1");
		r1c1.setParent(worksheet);
		
		assertNull(r1c1.getMessagingParent());
	}
	
	/** Verify that adding a named child to an anonymous child fails if
	  * the name is already in use as a child of the anon's parent, even
	  * if the child is added by modifying the anon child's parent
	  * rather than the anon child's parent's list of children.
	  */
	public void testSetParentDuplicateChildAnon()
	{
		AddressableNode q2 = new SimpleAddressableNode("q2");
		q2.setParent(scenario);
		
		assertNull(q2.getMessagingParent());
	}
	
	/** build a messaging address for the node, verify that the
	  * correct path and roots are found.
	  */
	public void testGenerateAddress()
	{
		try
		{
			MessagingAddress ma = worksheet.getMessagingAddress();
			assertNotNull(ma);
			
			ma = r2c1.getMessagingAddress();
			assertNotNull(ma);
			
			//	pointer depth is index of last level, not number of levels
			assertEquals(2, ma.getDepth());
			assertEquals("interface", ma.getNameAtDepth(0));
			assertEquals("worksheet", ma.getNameAtDepth(1));
			assertEquals("r2c1", ma.getNameAtDepth(2));
			
			assertEquals(toolRoot.getCommunicator(), ma.getOutboundCommunicator());
			
			assertEquals(r2c1, ma.resolve(toolRoot));
			
			try
			{
				String failure = ma.getNameAtDepth(3);
				fail("got name at illegal depth: " + failure);
			}
			catch (IllegalArgumentException iae) {}
		}
		catch (NullPointerException mne)
		{
			Logger.log(mne);
			fail(mne.toString());
		}
	}
	
	/** try to generate a messaging address for a node with no path
	  * back to its root parent.
	  */
	public void testGenerateInvalidAddress()
	{
		AddressableNode t1 = new SimpleAddressableNode("t1");
		AddressableNode t2 = new SimpleAddressableNode("t2");
		AddressableNode t3 = new SimpleAddressableNode("t3");
		
		t1.addChild(t2);
		t2.addChild(t3);
		
		MessagingAddress ma = t3.getMessagingAddress();
		
		assertNull("got non-null messaging address for node with no root parent", ma);
	}
	
	/** Move a node, and verify that the address of the moved
	  * node is correct.
	  */
	public void testMoveChild()
	{
		worksheet.addChild(q3);
		assertEquals(worksheet, q3.getMessagingParent());
		assertNull(scenario.getChildByName("q3"));
		
		MessagingAddress ma = q3.getMessagingAddress();
		assertNotNull("could not get messaging address for moved child", ma);
		
		grapher.addChild(r2c1);
		assertEquals(grapher, r2c1.getMessagingParent());
		assertNull(worksheet.getChildByName("r2c1"));
		
		ma = r2c1.getMessagingAddress();
		assertNotNull("could not get messaging address for moved child", ma);
	}
	
	/** verify that a messaging name set on a node does not overwrite one
	  * of a node's siblings and that a legal change is allowed
	  */
	public void testSetDuplicateMessagingName()
	{
		q3.setMessagingName("q3");
		SimpleAddressableNode testNode = new SimpleAddressableNode("test1");
		testNode.setMessagingName("test2");
		
		q3.setMessagingName("q2");
		assertEquals("updated messaging name creating duplicate", "q3", q3.getMessagingName());
	}
	
	
	/** deliver messages to various depths in the tree, confirm correct delivery
	  * reaches the correct targets
	  */
	public void testDeliverMessage()
	{
		try
		{
			msgRcvd = false;
			SimpleTutorableWidget t1 = new SimpleTutorableWidget("t1");
			SimpleMessagingNode container = new SimpleMessagingNode()
				{
					public void deliverMessage(MessageObject mo) throws MessageDeliveryException
					{
						msgRcvd = true;
						super.deliverMessage(mo);
					}
				};
			worksheet.addChild(container);
			container.addChild(t1);
			MessagingAddress ma = t1.getMessagingAddress();
			MessageObject mo = new MessageObject(ma, MessageVerb.APPROVE_V);
			mo.incrementDeliveryDepth();
			toolRoot.deliverMessage(mo);
			assertTrue(msgRcvd);
			
			msgRcvd = false;
			AddressableNode t2 = new SimpleTutorableWidget("t2"){
				public void approve()
				{
					msgRcvd = true;
				}
			};
			scenario.addChild(t2);
			ma = t2.getMessagingAddress();
			mo = new MessageObject(ma, MessageVerb.APPROVE_V);
			mo.incrementDeliveryDepth();
			toolRoot.deliverMessage(mo);
			assertTrue(msgRcvd);
			
			msgRcvd = false;
			ma = scenario.getMessagingAddress();
			ma.addAddressLevel("t2");
			mo = new MessageObject(ma, MessageVerb.APPROVE_V);
			mo.incrementDeliveryDepth();
			toolRoot.deliverMessage(mo);
			assertTrue(msgRcvd);
			
			msgRcvd = false;
			ma = toolRoot.getMessagingAddress();
			ma.addAddressLevel("scenario");
			ma.addAddressLevel("t2");
			mo = new MessageObject(ma, MessageVerb.APPROVE_V);
			mo.incrementDeliveryDepth();
			toolRoot.deliverMessage(mo);
			assertTrue(msgRcvd);
		}
		catch (MessageDeliveryException mde)
		{
			Logger.log(mde);
			fail(mde.toString());
		}
	}
	
	/** deliver messages of different types to the correct nodes
	  */
	public void testDeliverMessageTypes()
	{
		try
		{
			//	tutored widget, flag
			AddressableNode testNode = new SimpleTutorableWidget("t1")
			{
				public void flag()
				{
					msgRcvd = true;
				}
			};
			worksheet.addChild(testNode);
			deliverAndConfirmMessage(testNode, MessageVerb.FLAG_V);
			
			//	tutor tool, create
			testNode = new SimpleTutorableTool("t2")
			{
				public void create(String objectType, StringMap props)
				{
					msgRcvd = true;
				}
			};
			toolRoot.addChild(testNode);
			deliverAndConfirmMessage(testNode, MessageVerb.CREATE_V);
			
			//	tutored step, noteValueSet
			testNode = new SimpleTutoredStep("t3")
			{
				public void noteValueSet(StudentInput value)
				{
					Assert.assertTrue(value == null || value.isEmptyValue());
					msgRcvd = true;
				}
			};
			grapher.addChild(testNode);
			deliverAndConfirmMessage(testNode, MessageVerb.NOTEVALUESET_V);
			
			//	tutor verb recipient, notedelete
			testNode = new SimpleTutorVerbRecipient("t4")
			{
				public void noteDelete()
				{
					msgRcvd = true;
				}
			};
			toolRoot.addChild(testNode);
			deliverAndConfirmMessage(testNode, MessageVerb.NOTEDELETE_V);
		}
		catch (MessageDeliveryException mde)
		{
			Logger.log(mde);
			fail(mde.toString());
		}
	}
	
	private void deliverAndConfirmMessage(AddressableNode dest, MessageVerb verb) throws MessageDeliveryException
	{
		msgRcvd = false;
		MessagingAddress ma = dest.getMessagingAddress();
		MessageObject mo = new MessageObject(ma, verb);
		mo.incrementDeliveryDepth();
		toolRoot.deliverMessage(mo);
		assertTrue(msgRcvd);
	}
	
	/** confirm that the outbound communicator is routing messages correctly */
	public void testCommunicatorDelivery()
	{
		msgRcvd = false;
		
		//	test an interface node
		AddressableNode testNode = new SimpleTutorableWidget("t1")
		{
			public void flag()
			{
				msgRcvd = true;
			}
		};
		worksheet.addChild(testNode);
		assertEquals(worksheet, testNode.getMessagingParent());
		MessagingAddress ma = testNode.getMessagingAddress();
		assertNotNull(ma);
		MessageObject mo = new MessageObject(ma, MessageVerb.FLAG_V);
		tutorRoot.getCommunicator().sendMessage(mo);
		
		assertTrue(msgRcvd);
	}
	
	public void testCommunicatorResponse()
	{
		//	ensure NoteValueSet is routed appropriately
		msgRcvd = false;
		
		//	add a rmc to tool root
		RecordingMessageCommunicator rmc = new RecordingMessageCommunicator();
		toolRoot.getCommunicator().addTarget(rmc);
		
		AddressableNode testWidget = new SimpleTutorableWidget("t1")
		{
			public void flag()
			{
				msgRcvd = true;
			}
		};
		worksheet.addChild(testWidget);
		AddressableNode tutorWorksheet = tutorRoot.getChildByName("worksheet");
		AddressableNode testStep = new SimpleTutoredStep("t1")
		{
			public void noteValueSet(StudentInput value)
			{
				Assert.assertEquals("testval", value.getValueAsString());
				MessagingAddress tutorMa = getMessagingAddress();
				MessageObject response = new MessageObject(tutorMa, MessageVerb.FLAG_V);
				tutorMa.getOutboundCommunicator().sendMessage(response);
			}
		};
		tutorWorksheet.addChild(testStep);
		
		MessagingAddress ma = testWidget.getMessagingAddress();
		SendMessage.sendNoteValue(ma, "testval");
		waitForMsgRcvd(5);
		assertTrue(msgRcvd);
		
		//	confirm correct addressee format and value when address ends with tutored widget
		msgRcvd = false;
		SendMessage.sendNoteValue(ma, "testval");
		waitForMsgRcvd(5);
		assertEquals(
			"SE/1.2&VERB=S:12:NOTEVALUESET&MESSAGENUMBER=I:2:10&" +
			"OBJECT=O:3:S:6:OBJECT,S:4:NAME,S:9:interface,S:6:OBJECT," +
			"S:4:NAME,S:9:worksheet,S:6:OBJECT,S:4:NAME,S:2:t1&" +
			"VALUE=S:7:testval&" +
			"\n" +
			"SE/1.2&VERB=S:12:NOTEVALUESET&MESSAGENUMBER=I:2:12&" +
			"OBJECT=O:3:S:6:OBJECT,S:4:NAME,S:9:interface,S:6:OBJECT," +
			"S:4:NAME,S:9:worksheet,S:6:OBJECT,S:4:NAME,S:2:t1&" +
			"VALUE=S:7:testval&"
			, rmc.getRecordedMessages());
	}
	
	/** wait for up to maxWait seconds for the msgRcvd flag to be set, then return
	  * regardless of whether the wait failed.
	  */
	private void waitForMsgRcvd(int maxWait)
	{
		for (int i = 0; i < maxWait * 100 && !msgRcvd; i++)
		{
			try
			{	Thread.sleep(10);	}
			catch (InterruptedException e)
			{	fail(e.toString());	}
		}
	}
	
	/** verify that dormin strings are correctly generated for all types */
	public void testToDorminString()
	{
		assertEquals("S:4:test", DorminMessageProtocol.toDorminString("test"));
		assertEquals("I:3:-17", DorminMessageProtocol.toDorminString(new Integer(-17)));
		assertEquals("F:4:3.25", DorminMessageProtocol.toDorminString(3.25f));
		assertEquals("D:10:18.4723976", DorminMessageProtocol.toDorminString(new Double(18.4723976)));
		assertEquals("B:1:F", DorminMessageProtocol.toDorminString(false));
		
		List testList = new ArrayList();
		testList.add("foo");
		testList.add(new Integer(244));
		testList.add(Boolean.TRUE);
		assertEquals("L:3:[S:3:foo,I:3:244,B:1:T]", DorminMessageProtocol.toDorminString(testList));
		
		assertEquals("O:3:S:6:OBJECT,S:4:NAME,S:9:interface,S:6:OBJECT,S:4:NAME,S:9:worksheet,S:6:OBJECT,S:4:NAME,S:4:r2c1",
			DorminMessageProtocol.toDorminString(r2c1));
	
		TextRange tr = new TextRange(q3.getMessagingAddress(), 21, 37);
		assertEquals("R:[O:3:S:6:OBJECT,S:4:NAME,S:9:interface,S:6:OBJECT,S:4:NAME,S:8:scenario,S:6:OBJECT,S:4:NAME,S:2:q3;S:9:CHARACTER;L:2:[I:2:21,I:2:37]]",
			DorminMessageProtocol.toDorminString(tr));
		
		MessageObject mo = new MessageObject(r2c1.getMessagingAddress(), MessageVerb.APPROVE_V);
		assertEquals("SE/1.2&VERB=S:7:APPROVE&MESSAGENUMBER=I:2:14&OBJECT=O:3:S:6:OBJECT,S:4:NAME,S:9:interface,S:6:OBJECT,S:4:NAME,S:9:worksheet,S:6:OBJECT,S:4:NAME,S:4:r2c1&",
			DorminMessageProtocol.toDorminString(mo));
	}
	
	/** verify correct generation of dormin strings for show hint message */
	public void testHintToDormin()
	{
		List ml = new ArrayList();
		ml.add("foo");
		ml.add("bar");
		MessagingAddress ma = new MessagingAddress(ml);
		MessageObject mo = new MessageObject(ma, MessageVerb.SHOWHINTMESSAGE_V);
		CL_TutorMessage tml[] = new CL_TutorMessage[1];
		tml[0] = new CL_TutorMessage("foo");
		mo.setTutorMessageList(tml, 0);
		String sm = DorminMessageProtocol.toDorminString(mo);
		assertEquals("dormin string with hint", 
			"SE/1.2&VERB=S:11:HINTMESSAGE&MESSAGENUMBER=I:2:15&OBJECT=O:2:S:6:OBJECT," +
			"S:4:NAME,S:3:foo,S:6:OBJECT,S:4:NAME,S:3:bar&MESSAGE=L:1:[S:3:foo]&POINTERS=L:1:[N:0:]&STARTFROM=I:1:0&",
			sm);
	}
	
	/** ensure toDorminString handles list elements which are null */
	public void testNullListElement()
	{
		List testList = new ArrayList();
		testList.add("foo");
		testList.add(null);
		testList.add("bar");
		
		assertEquals("element 0 of list", "foo", testList.get(0));
		assertNull("element 1 of list", testList.get(1));
		assertEquals("element 2 of list", "bar", testList.get(2));
		
		String dorminString = DorminMessageProtocol.toDorminString(testList);
		assertEquals("dormin list with null", "L:3:[S:3:foo,N:0:,S:3:bar]", dorminString);
		
		//	confirm the parsed list keeps the null element
		List parsedList = (List)DorminMessageProtocol.parseDorminPrimitiveString(dorminString);
		assertEquals("element 0 of list", "foo", parsedList.get(0));
		assertNull("element 1 of list", parsedList.get(1));
		assertEquals("element 2 of list", "bar", parsedList.get(2));
	}
	
	/** Verify that the StudentInput subclasses' StudentInput implementations are valid */
	public void testStudentInput()
	{
		StringStudentInput ssi = new StringStudentInput("testing 1,2,3");
		String dorminString = DorminMessageProtocol.toDorminString(ssi);
		assertEquals("U:13:testing 1,2,3", dorminString);
		
		StringMap smap = new StringMap();
		smap.setProperty("HOT", Boolean.TRUE);
		smap.setProperty("COLD", Boolean.FALSE);
		smap.setProperty("how cold is it?", "colder than... um");
		StructuredStudentInput sxsi = new StructuredStudentInput("Test SxSi", smap);
		String expectedString = DorminMessageProtocol.toDorminString(sxsi);
		Object o = DorminMessageProtocol.parseDorminPrimitiveString(expectedString);
		assertTrue(o instanceof StructuredStudentInput);
		StructuredStudentInput sxsir = (StructuredStudentInput)o;
		assertTrue(sxsi.getValueAsString().equals(sxsir.getValueAsString()));
		assertTrue("bug 15620 known-failure", sxsi.equals(sxsir));
	}
	
	/** verify that various messages can be used to create MessageObjects. */
	public void testParseDorminMessage()
	{
		try
		{
			String approveMsg = 
				"SE/1.2&VERB=S:7:APPROVE&MESSAGENUMBER=I:4:1341&OBJECT=O:3:S:6:OBJECT," +
				"S:4:NAME,S:9:interface,S:6:OBJECT,S:4:NAME,S:9:worksheet,S:6:OBJECT,S:4:NAME,S:4:r2c1&";
			MessageObject parsedMo = DorminMessageProtocol.parseDorminMessage(approveMsg);
			assertNotNull(parsedMo);
			assertEquals(MessageVerb.APPROVE_V, parsedMo.getVerb());
			assertEquals(1341, parsedMo.getMessageNumber());
			MessagingAddress ma = parsedMo.getAddress();
			assertEquals(2, ma.getDepth());
			assertEquals("interface", ma.getNameAtDepth(0));
			assertEquals("worksheet", ma.getNameAtDepth(1));
			assertEquals("r2c1", ma.getNameAtDepth(2));
			assertEquals(approveMsg, DorminMessageProtocol.toDorminString(parsedMo));
			
			String createMsg = 
				"SE/1.2&VERB=S:6:CREATE&MESSAGENUMBER=I:4:1342&" +
				"OBJECT=O:1:S:5:TUTOR,S:8:POSITION,I:1:1&" +
				"PROPERTYNAMES=L:12:[S:12:NUMBEROFROWS,S:15:NUMBEROFCOLUMNS," +
				"S:4:NAME,S:8:MODELINE,S:11:NUMOFYGRIDS,S:7:URLBASE," +
				"S:11:NUMOFXGRIDS,S:11:PROBLEMNAME," +
				"S:13:XGRIDLOCATION,S:7:SUBTYPE,S:16:USEPREFERREDSIZE," +
				"S:13:YGRIDLOCATION]&" +
				"PROPERTYVALUES=L:12:[I:1:8,I:1:3,S:9:Worksheet," +
				"S:27:Spreadsheet Calculation OFF,S:1:4,S:61:file:///C:\\Program Files\\cl2004test\\2004\\CL Applications\\bin\\," +
				"S:1:4,S:10:LDEMO_GRPH,S:1:0,S:0:,S:4:true,S:1:6]&" +
				"OBJECTTYPE=S:9:Worksheet&";
			parsedMo = DorminMessageProtocol.parseDorminMessage(createMsg);
			assertNotNull(parsedMo);
			assertEquals(MessageVerb.CREATE_V, parsedMo.getVerb());
			assertEquals(1342, parsedMo.getMessageNumber());
			assertEquals("Worksheet", parsedMo.getObjectType());
			assertEquals(12, parsedMo.getProperties().size());
			ma = parsedMo.getAddress();
			assertEquals(0, ma.getDepth());
			assertEquals("TUTOR1", ma.getNameAtDepth(0));
			
			MessageObject origMo = new MessageObject(r2c1.getMessagingAddress(), MessageVerb.SHOWHINTMESSAGE_V);
			TextRange tr = new TextRange(scenario.getMessagingAddress(), 127, 234);
			CL_TutorMessage msg = new CL_TutorMessage("look at the highlighted text", tr);
			origMo.setTutorMessageList(new CL_TutorMessage[] { msg }, 0);
			origMo.setValue("testval");
			String msgStr = origMo.toDorminString();
			assertEquals(
				"SE/1.2&VERB=S:11:HINTMESSAGE&MESSAGENUMBER=I:4:1343&OBJECT=O:3:" +
				"S:6:OBJECT,S:4:NAME,S:9:interface,S:6:OBJECT,S:4:NAME,S:9:worksheet," +
				"S:6:OBJECT,S:4:NAME,S:4:r2c1&VALUE=S:7:testval&" +
				"MESSAGE=L:1:[S:28:look at the highlighted text]&" +
				"POINTERS=L:1:[R:[O:2:S:6:OBJECT,S:4:NAME,S:9:interface,S:6:OBJECT," +
				"S:4:NAME,S:8:scenario;S:9:CHARACTER;L:2:[I:3:127,I:3:234]]]&" +
				"STARTFROM=I:1:0&",
				msgStr);
			parsedMo = DorminMessageProtocol.parseDorminMessage(msgStr);
			assertNotNull(parsedMo.getTutorMessageList());
			assertEquals("testval", parsedMo.getValue());
			assertEquals(msgStr, parsedMo.toDorminString());
		}
		catch (DorminParsingException dpe)
		{
			Logger.log(dpe);
			fail(dpe.toString());
		}
	}
	
	/** swap messaging addrs on two siblings */
	public void testSwapAddrs()
	{
		AddressableNode r2c2 = worksheet.getChildByName("r2c2");
		assertNotNull(r2c2);
		
		MessagingAddress.swapMessagingAddresses(r2c1, r2c2);
		//	confirm r2c2 now has r2c1's old name and parent
		assertEquals(r2c2.getMessagingParent(), worksheet);
		assertEquals(r2c2.getMessagingName(), "r2c1");
		assertEquals(r2c2, worksheet.getChildByName("r2c1"));
		
		//	confirm r2c1 now has r2c2's old name and parent
		assertEquals(r2c1.getMessagingParent(), worksheet);
		assertEquals(r2c1.getMessagingName(), "r2c2");
		assertEquals(r2c1, worksheet.getChildByName("r2c2"));
	}
	
	/** Verify that SimpleMessagingNodes can be serialized and deserialized
	  * without affecting their message naming hierarchy.
	  */
	public void testSerialization()
	{
		try
		{
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			ObjectOutputStream outObj = new ObjectOutputStream(outStream);
			outObj.writeObject(tutorRoot);
			outObj.flush();
			outObj.close();
			byte[] serial = outStream.toByteArray();
			ByteArrayInputStream inStream = new ByteArrayInputStream(serial);
			ObjectInputStream inObj = new ObjectInputStream(inStream);
			
			RootNode newTutorRoot = (RootNode)inObj.readObject();
			assertEquals("de-serialized messaging names not equal", tutorRoot.getMessagingName(), newTutorRoot.getMessagingName());
			assertNotNull("de-serialized root missing worksheet", newTutorRoot.getChildByName("worksheet"));
			assertEquals("de-serialized # of children not equal",
				tutorRoot.getChildNames().size(),
				newTutorRoot.getChildNames().size());
			assertNotNull("de-serialized root missing communicator", newTutorRoot.getCommunicator());
			assertEquals("de-serialized # of targets not equal",
				tutorRoot.getCommunicator().getTargets().size(),
				newTutorRoot.getCommunicator().getTargets().size());
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			fail(ioe.toString());
		}
		catch (ClassNotFoundException cnfe)
		{	fail(cnfe.toString());	}
	}
	
}
