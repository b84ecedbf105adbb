/*
 * An example of the cl.communication library: a tool with a worksheet whose cell r1c1
 * a tutor approves when the answer is 42 and flags otherwise.
 *
 * Run after the build (mvn -B test), from the project's folder:
 *   java -cp target/classes examples/WorksheetExample.java [ANSWER ...]
 *   java -cp target/classes examples/WorksheetExample.java --tutor HOST PORT [ANSWER ...]
 * The first joins the tool to a tutor in this program; the second to a remote tutor,
 * such as stubs/StandInTutor.java.  With no answer given, it sends 41 and 42.
 */

import cl.common.CL_TutorMessage;
import cl.common.StudentInput;
import cl.communication.AddressableNode;
import cl.communication.MessageCommunicator;
import cl.communication.RecordingMessageCommunicator;
import cl.communication.RootNode;
import cl.communication.SendMessage;
import cl.communication.SimpleAddressableNode;
import cl.communication.SimpleRootNode;
import cl.tutors.tre.TutoredStep;
import cl.ui.widgets.tutorable.TutorableWidget;
import cl.utilities.StringMap;

import java.util.Arrays;
import java.util.List;

public class WorksheetExample {

    public static void main(String[] args) {
        List answers = Arrays.asList(args);
        boolean remote = answers.size() >= 3 && answers.get(0).equals("--tutor");
        if (remote)
            answers = answers.subList(3, answers.size());
        if (answers.isEmpty())
            answers = Arrays.asList(new String[] { "41", "42" });

        // the tool's tree: interface / worksheet / r1c1
        RootNode toolRoot = new SimpleRootNode("interface");
        AddressableNode worksheet = new SimpleAddressableNode("worksheet");
        toolRoot.addChild(worksheet);
        AddressableNode cell = new PrintingWidget("r1c1");
        worksheet.addChild(cell);

        MessageCommunicator tutorConnection = null;
        if (remote) {
            tutorConnection = MessageCommunicator.initializeNetworkTutor(toolRoot, args[1], Integer.parseInt(args[2]));
        } else {
            // the tutor's tree: tutormanager / worksheet / r1c1
            RootNode tutorRoot = new SimpleRootNode("tutormanager");
            AddressableNode tutorWorksheet = new SimpleAddressableNode("worksheet");
            tutorRoot.addChild(tutorWorksheet);
            tutorWorksheet.addChild(new AnswerStep("r1c1"));
            MessageCommunicator.initializeToolTutorRoots(toolRoot, tutorRoot);
        }
        RecordingMessageCommunicator recorder = new RecordingMessageCommunicator();
        toolRoot.getCommunicator().addTarget(recorder);

        for (int i = 0; i < answers.size(); i++) {
            System.out.println("student enters " + answers.get(i) + " in r1c1");
            SendMessage.sendNoteValue(cell.getMessagingAddress(), answers.get(i));
            SendMessage.waitForMsgsToTutorToFinish(20000);
        }
        System.out.println("the tool's messages, recorded as Dormin:");
        System.out.println(recorder.getRecordedMessages());

        if (remote) {
            SendMessage.sendDie(toolRoot.getMessagingAddress());
            SendMessage.waitForMsgsToTutorToFinish(20000);
            tutorConnection.closeConnection();
        }
    }

    /** the tutor's step for r1c1: approves 42, flags any other answer */
    static class AnswerStep extends SimpleAddressableNode implements TutoredStep {
        AnswerStep(String name) {
            super(name);
        }

        public void noteValueSet(StudentInput value) {
            if (value != null && "42".equals(value.getValueAsString()))
                SendMessage.sendApprove(getMessagingAddress());
            else
                SendMessage.sendFlag(getMessagingAddress());
        }

        public void requestHint() {}

        public void noteStateChange(StringMap model) {}
    }

    /** the tool's cell: prints each verb it is given */
    static class PrintingWidget extends SimpleAddressableNode implements TutorableWidget {
        PrintingWidget(String name) {
            super(name);
        }

        private void got(String verb) {
            System.out.println("widget " + getMessagingName() + " got " + verb);
        }

        public void approve() { got("Approve"); }
        public void flag() { got("Flag"); }
        public void pointTo() { got("PointTo"); }
        public void hintMessage(CL_TutorMessage[] messageList, int index) { got("HintMessage"); }
        public void jitMessage(CL_TutorMessage[] messageList, int index) { got("JITMessage"); }
        public void demoMessage(CL_TutorMessage[] messageList, int index) { got("ShowDemoMessage"); }
        public void setProperties(StringMap props) { got("SetProperty " + props); }
        public void actionRequest(String actionName, StringMap actionProps) { got("ActionRequest " + actionName); }
        public void setValue(Object value) { got("SetValue " + value); }
        public void reset() { got("Reset"); }
    }
}
