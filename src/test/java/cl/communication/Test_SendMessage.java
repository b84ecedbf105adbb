package cl.communication;

import cl.common.StudentInput;
import cl.launcher.Session;
import cl.ui.core.ToolManager;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;

import junit.framework.TestCase;

/** Junit tests of SendMessage's threads, the tool window's lock and the wait calls. */
public class Test_SendMessage extends TestCase
{
	private RootNode toolRoot = null;
	private RootNode tutorRoot = null;
	private AddressableNode widget = null;
	private JInternalFrame window = null;
	/**
	 * Handlers add from the event thread and from the sending thread while the test thread reads.
	 */
	private List received = Collections.synchronizedList(new ArrayList());
	/**
	 * The tutor step blocks on this latch, so sends can be checked while the window is still
	 * locked.
	 */
	private CountDownLatch allSent = new CountDownLatch(1);
	
	protected void setUp()
	{
		window = new JInternalFrame("tool");
		Session.setToolManager(new ToolManager(window));
		toolRoot = new SimpleRootNode("interface");
		widget = new SimpleTutorableWidget("r1c1")
		{
			public void flag()
			{	received.add("flag on event thread: " + EventQueue.isDispatchThread());		}
		};
		toolRoot.addChild(widget);
		tutorRoot = new SimpleRootNode("tutormanager");
		tutorRoot.addChild(new SimpleTutoredStep("r1c1")
		{
			public void noteValueSet(StudentInput value)
			{
				try
				{	allSent.await(10, TimeUnit.SECONDS);	}
				catch (InterruptedException e)
				{	fail(e.toString());	}
				received.add(value.getValueAsString() + " on event thread: " + EventQueue.isDispatchThread() +
					", locked: " + window.getGlassPane().isVisible());
			}
		});
		MessageCommunicator.initializeToolTutorRoots(toolRoot, tutorRoot);
	}
	
	protected void tearDown()
	{
		Session.setToolManager(null);
	}
	
	/** values sent to the tutor arrive in the order sent, off the event thread,
	  * with the window locked until the last is done
	  */
	public void testSendToTutor() throws Exception
	{
		SendMessage.sendNoteValue(widget.getMessagingAddress(), "first");
		SendMessage.sendNoteValue(widget.getMessagingAddress(), "second");
		// The first handler is still blocked on the latch, so the glass pane must be showing.
		assertTrue(window.getGlassPane().isVisible());
		allSent.countDown();
		SendMessage.waitForMsgsToTutorToFinish(10000);
		// This runs the events queued before it, so the lift of the glass pane has happened before
		// the check.
		EventQueue.invokeAndWait(new Runnable() { public void run() {} });
		assertEquals("[first on event thread: false, locked: true, second on event thread: false, locked: true]",
			received.toString());
		assertFalse(window.getGlassPane().isVisible());
	}
	
	/** a message sent on the event thread after the queue empties, before the queued lift
	  * of the glass pane runs, keeps the window locked until it is done
	  */
	public void testSendAfterQueueEmpties() throws Exception
	{
		allSent.countDown();
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
				SendMessage.sendNoteValue(widget.getMessagingAddress(), "first");
				SendMessage.waitForMsgsToTutorToFinish(10000);
				// A fresh latch keeps the second message blocked after the queue has emptied once.
				allSent = new CountDownLatch(1);
				SendMessage.sendNoteValue(widget.getMessagingAddress(), "second");
			}
		});
		// This lets the queued lift run, which must leave the window locked while the second
		// message is blocked.
		EventQueue.invokeAndWait(new Runnable() { public void run() {} });
		boolean locked = window.getGlassPane().isVisible();
		allSent.countDown();
		SendMessage.waitForMsgsToTutorToFinish(10000);
		assertTrue(locked);
	}
	
	/** a message to the tool from another thread is applied on the event thread before the call returns */
	public void testSendToTool()
	{
		assertFalse(EventQueue.isDispatchThread());
		SendMessage.sendFlag(tutorRoot.getChildByName("r1c1").getMessagingAddress());
		// No wait is needed here, because sendFlag returns only after the flag has been applied.
		assertEquals("[flag on event thread: true]", received.toString());
	}
	
	/** waitForMsgsToTutorToStart wants a positive timeout, and returns once a message to the tutor starts */
	public void testWaitForMsgsToTutorToStart() throws Exception
	{
		try
		{
			SendMessage.waitForMsgsToTutorToStart(0);
			fail("waited with no timeout");
		}
		catch (IllegalArgumentException expected) {}
		
		Thread waiter = new Thread()
		{
			public void run()
			{	SendMessage.waitForMsgsToTutorToStart(10000);	}
		};
		long start = System.currentTimeMillis();
		waiter.start();
		// Poll for up to 500 × 10 ms = 5 s until the waiter blocks, so the send comes after the
		// wait begins.
		for (int i = 0; i < 500 && waiter.getState() != Thread.State.TIMED_WAITING; i++)
		{	Thread.sleep(10);	}
		SendMessage.sendNoteValue(widget.getMessagingAddress(), "value");
		waiter.join(10000);
		// Under 5000 ms shows the wait ended on the send and not on its 10000 ms timeout.
		assertTrue(System.currentTimeMillis() - start < 5000);
		// Release the blocked handler so the queue to the tutor can empty.
		allSent.countDown();
		SendMessage.waitForMsgsToTutorToFinish(10000);
	}
}
