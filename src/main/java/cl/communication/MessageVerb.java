package cl.communication;

import cl.common.CL_TutorMessage;
import cl.common.StudentInput;
import cl.tutors.tre.TutorManagerVerbRecipient;
import cl.tutors.tre.TutorVerbRecipient;
import cl.tutors.tre.TutoredStep;
import cl.ui.core.TutorableToolManager;
import cl.ui.tools.tutorable.TutorableTool;
import cl.ui.widgets.tutorable.TutorableWidget;
import cl.utilities.Logging.Loggable;
import cl.utilities.Logging.Logger;
import cl.utilities.StringMap;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A verb class that defines the action of a MessageObject on a particular
 * type of Object.  For each possible action that could be taken
 * in a message (SETPROPERTIES, CREATE, etc), there is a MessageVerb subclass
 * that defines the action.  Each MessageVerb subclass is required to implement
 * the applyVerbInternal method, which applies the action of the verb
 *
 */
public abstract class MessageVerb implements Loggable, Serializable {

    /**
     * a map of all available verbs, keyed by verb name
     */
    private static HashMap all_verbs_d = new HashMap(50);

    public static final MessageVerb FLAG_V =
            new WidgetMessageVerb("Flag") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    ((TutorableWidget)target).flag();
                }

            };

    public static final MessageVerb APPROVE_V =
            new WidgetMessageVerb("Approve") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    ((TutorableWidget)target).approve();
                }
            };

    public static final MessageVerb POINTTO_V =
            new WidgetMessageVerb("PointTo") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    ((TutorableWidget)target).pointTo();
                }
            };

    public static final MessageVerb SETVALUE_V =
            new SetValueMessageVerb("SetValue") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    Object value = msg.getValue();
                    ((SetValueVerbRecipient)target).setValue(value);
                } 
            };

    public static final MessageVerb SETPROPERTY_V =
            new SetPropertiesMessageVerb("SetProperty") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    StringMap props = msg.getProperties();
                    ((SetPropertiesVerbRecipient)target).setProperties(props);
                }
            };

    public static final MessageVerb ACTIONREQUEST_V =
            new ActionRequestMessageVerb("ActionRequest") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    StringMap props = msg.getProperties();
                    String actionName = msg.getActionName();
                    ((ActionRequestVerbRecipient)target).actionRequest(actionName,props);
                }
            };

    public static final MessageVerb CREATE_V =
            new CreateMessageVerb("Create") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    String objectType = msg.getObjectType();
                    StringMap props = msg.getProperties();
                    ((CreateVerbRecipient)target).create(objectType,props);
                }
            };

    public static final MessageVerb DELETE_V =
            new DeleteMessageVerb("Delete") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    ((DeleteVerbRecipient)target).delete();
                }
            };

    public static final MessageVerb SETTOOLPROPERTIES_V =
            new ToolMessageVerb("SetToolProperties") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    StringMap props = msg.getProperties();
                    ((TutorableTool)target).setToolProperties(props);
                }
            };

    public static final MessageVerb STARTACTIVITY_V =
            new ToolMessageVerb("StartActivity") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    ((TutorableTool)target).startActivity();
                }
            };

    public static final MessageVerb LOGMESSAGE_V =
            new TopLevelToolMessageVerb("LogMessage") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    String message = msg.getMessage();
                    ((TutorableToolManager)target).logMessage(message);
                }
            };

    public static final MessageVerb NOTESTATESAVED_V =
            new TopLevelToolMessageVerb("NoteStateSaved") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    ((TutorableToolManager)target).noteStateSaved();
                }
            };

    public static final MessageVerb SHOWHINTMESSAGE_V =
            new ShowMessageVerb("HintMessage") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    CL_TutorMessage[] messageList = msg.getTutorMessageList();
                    int startMsgIndex = msg.getStartMsgIndex();
                    ((ShowMessageVerbRecipient)target).hintMessage(messageList, startMsgIndex);
                }
            };

    public static final MessageVerb SHOWJITMESSAGE_V =
            new ShowMessageVerb("JITMessage") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    CL_TutorMessage[] messageList = msg.getTutorMessageList();
                    int startMsgIndex = msg.getStartMsgIndex();
                    ((ShowMessageVerbRecipient)target).jitMessage(messageList, startMsgIndex);
                }
            };

    public static final MessageVerb SHOWDEMOMESSAGE_V =
            new ShowMessageVerb("ShowDemoMessage") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    CL_TutorMessage[] messageList = msg.getTutorMessageList();
                    int startMsgIndex = msg.getStartMsgIndex();
                    ((ShowMessageVerbRecipient)target).demoMessage(messageList, startMsgIndex);
                }
            };

    public static final MessageVerb RESET_V =
            new ResetMessageVerb("Reset") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    ((ResetVerbRecipient)target).reset();
                }
            };

    public static final MessageVerb NOTEVALUESET_V =
            new TutoredStepMessageVerb("NoteValueSet") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    Object value = msg.getValue();
                    ((TutoredStep)target).noteValueSet(StudentInput.wrapStudentInput(value));
                }
            };

    public static final MessageVerb REQUESTHINT_V =
            new TutoredStepMessageVerb("GetHint") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    ((TutoredStep)target).requestHint();
                }
            };

    public static final MessageVerb NOTIFYSTATECHANGE_V =
            new TutoredStepMessageVerb("NoteStateChange") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    StringMap props = msg.getProperties();
                    ((TutoredStep)target).noteStateChange(props);
                }
            };

    public static final MessageVerb NOTECREATE_V =
            new TutorMessageVerb("NoteCreate") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    String objType = msg.getObjectType();
                    ((TutorVerbRecipient)target).noteCreate(objType);
                }
            };

    public static final MessageVerb NOTEDELETE_V =
            new TutorMessageVerb("NoteDelete") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    ((TutorVerbRecipient)target).noteDelete();
                }
            };

    public static final MessageVerb REQUESTDELETE_V =
            new TutorMessageVerb("RequestDelete") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    ((TutorVerbRecipient)target).requestDelete();
                }
            };

    public static final MessageVerb NOTEPROPERTYSET_V =
            new TopLevelTutorMessageVerb("NotePropertySet") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    StringMap props = msg.getProperties();
                    props.getProperty("value");
                    ((TutorManagerVerbRecipient)target).notePropertySet(props);
                }
            };

    public static final MessageVerb NOTEQUIT_V =
            new TopLevelTutorMessageVerb("NoteQuit") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    ((TutorManagerVerbRecipient)target).noteQuit();
                }
            };

    public static final MessageVerb NOTEDONE_V =
            new TopLevelTutorMessageVerb("DONE") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    ((TutorManagerVerbRecipient)target).noteDone();
                }
            };

    public static final MessageVerb SAVESTUDENTDATA_V =
            new NonJavaMessageVerb("SAVESTUDENTDATA");

    public static final MessageVerb STARTPROBLEM_V =
            new NonJavaMessageVerb("STARTPROBLEM");

    public static final MessageVerb DIE_V =
            new NonJavaMessageVerb("DIE");

    public static final MessageVerb REQUESTCREATE_V =
            new RequestCreateMessageVerb("RequestCreate") {
                protected void applyVerbInternal(Object target, MessageObject msg) {
                    String objType = msg.getObjectType();
                    StringMap initProps = msg.getProperties();
                    ((RequestCreateVerbRecipient)target).requestCreate(objType, initProps);
                }
            };


    /**
     * fetcher for message verbs.  Only valid verbs should be accessed globally
     * by name.  This lookup method will return null if called with a name
     * that doesn't match the name of an available verb.  Because the set of
     * verbs is static and fixed, the method can be safely called statically.
     * @param verbname the name of a MessageVerb
     * @return a MessageVerb callable by name, or null if no such verb is defined
     */
    public static final MessageVerb getVerbByName(String verbname) {
        String verb = verbname.toUpperCase();
        MessageVerb found = (MessageVerb)(all_verbs_d.get(verb));
        if (found == null && Logger.LoggingOn) {
            Logger.log("MessageVerb.getVerbByName: ERROR: could not locate verb with name: " + verbname);
        }
        return found;
    }

    /**
     * the name of the verb
     */
    private final String verb_string_d;

    /**
     * the old name of the verb; currently the same as verb_string_d
     */
    private String old_verb_string_d = "";

    /**
     * a simple constructor that stores a verb's name, and adds it to the
     * static map of all available verbs
     * @param verbname the name of the verb stored as a String
     */
    private MessageVerb(String verbname) {
        old_verb_string_d = verb_string_d = verbname.toUpperCase();
        all_verbs_d.put(verb_string_d, this);
    }

    /**
     * a toString displaying the name of the verb
     */
    public final String toString() {
        return verb_string_d;
    }

    public final String getOldName() {
        return old_verb_string_d;
    }

    /**
     * creates a Debugging to String of the verb
     * @param level the indentation level to use
     * @return a String representing the verb, properly indented
     */
    public final String toShortDebugString(int level) {
        
        return Logger.makeIndentString(level) + "[MessageVerb: " + 
                verb_string_d + ']';
    }

    /**
     * creates a Debugging to String of the verb
     * @param level the indentation level to use
     * @return a String representing the verb, properly indented
     */
    public final String toLongDebugString(int level) {
        
        return Logger.makeIndentString(level) + "[MessageVerb: "
                + "verb_string_d: " + verb_string_d 
                + "; old_verb_string_d: " + old_verb_string_d + ']';
    }

    /**
     * a standard equals override. Allows verbs to be referenced by name
     */
    public final boolean equals(Object o) {
        if (!(o instanceof MessageVerb))
            return false;
        else {
            MessageVerb oVerb = (MessageVerb)o;
            if ((oVerb == this) || (oVerb.verb_string_d.equalsIgnoreCase(verb_string_d))) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    /**
     * a standard hashCode method - makes use of the object's name
     */
    public final int hashCode() {
        return verb_string_d.hashCode();
    }
    
    /**
     * applies the verb to an object given in a message. Ultimately,
     * this calls the verb-specific applyVerbInternal method, but
     * it works to ensure that the target of various message verbs
     * will be validated before calling applyVerbInternal, which
     * will throw ClassCastException if called with an invalid object 
     * @param target the Object that will recieve the message
     * @param msg the MessageObject containing the information to
     *            be applied by the verb
     */
    public final void applyVerb(Object target, MessageObject msg) throws MessageDeliveryException {
        if (isValidVerbTarget(target)) {
            applyVerbInternal(target, msg);
        } else {
            throw new MessageDeliveryException("invalid target for verb " +
                this + ": " + target);
        }       
    }
    
    /**
     * supports validation of the target of a verb. This method should
     * be overridden appropriately by concrete subclasses to return
     * true if applyVerb can be called on target, false otherwise 
     * @param target the Object to validate
     * @return true if this verb can be applied to target, false otherwise.
     */
    protected abstract boolean isValidVerbTarget(Object target);

    /**
     * Applies the verb to the given Object using the information
     * contained in the given msgObject.  This method is defined concretely
     * by instances of verb subclasses to perform the specific action
     * expressed by the verb.  This method includes a cast of target to
     * the correct Recipient interface - this means that this method
     * will throw an Exception at runtime if the target argument
     * does not properly implement the corresponding recipient implementation.
     * This method should only be called by applyVerb, which validates
     * the target first - use applyVerb instead.
     * @param target the recipient of the semantic action of the verb
     * @param msg the information required to take the action,
     *  including parameters for the action itself
     */
    protected abstract void applyVerbInternal(Object target, MessageObject msg);

    /**
     * The parent class for Verbs that can be applied to TutorableWidgets
     */
    abstract static class WidgetMessageVerb extends MessageVerb {

        private WidgetMessageVerb(String verbname) {
            super(verbname);
        }

        protected boolean isValidVerbTarget(Object target) {
            return target instanceof TutorableWidget;
        }
    }

    /**
     * The parent class for Verbs that can be applied to TutorableTools
     */
    abstract static class ToolMessageVerb extends MessageVerb {

        private ToolMessageVerb(String verbname) {
            super(verbname);
        }

        protected boolean isValidVerbTarget(Object target) {
            return target instanceof TutorableTool;
        }
    }

    /**
     * The parent class for Verbs that can be applied to TutoredSteps
     */
    abstract static class TutoredStepMessageVerb extends MessageVerb {

        private TutoredStepMessageVerb(String verbname) {
            super(verbname);
        }

        protected boolean isValidVerbTarget(Object target) {
            return target instanceof TutoredStep;
        }
    }

    /**
     * The parent class for Verbs that can be applied to Objects
     * implementing TutorVerbRecipient
     */
    abstract static class TutorMessageVerb extends MessageVerb {

        private TutorMessageVerb(String verbname) {
            super(verbname);
        }

        protected boolean isValidVerbTarget(Object target) {
            return target instanceof TutorVerbRecipient;
        }
    }

    /**
     * The parent class for top-level verbs of TutorableToolManager objects
     */

    abstract static class TopLevelToolMessageVerb extends MessageVerb {

        private TopLevelToolMessageVerb(String verbname) {
            super(verbname);
        }

        protected boolean isValidVerbTarget(Object target) {
            return target instanceof TutorableToolManager;
        }
    }

    /**
     * The parent class for top-level verbs of Objects
     * implementing TutorManagerVerbRecipient
     */

    abstract static class TopLevelTutorMessageVerb extends MessageVerb {

        private TopLevelTutorMessageVerb(String verbname) {
            super(verbname);
        }

        protected boolean isValidVerbTarget(Object target) {
            return target instanceof TutorManagerVerbRecipient;
        }
    }

    /**
     * The parent class for Verbs that can be applied to Objects
     * implementing CreateVerbRecipient
     */
    abstract static class CreateMessageVerb extends MessageVerb {

        private CreateMessageVerb(String verbname) {
            super(verbname);
        }

        protected boolean isValidVerbTarget(Object target) {
            return target instanceof CreateVerbRecipient;
        }
    }

    /**
     * The parent class for Verbs that can be applied to Objects
     * implementing RequestCreateVerbRecipient
     */
    abstract static class RequestCreateMessageVerb extends MessageVerb {

        private RequestCreateMessageVerb(String verbname) {
            super(verbname);
        }

        protected boolean isValidVerbTarget(Object target) {
            return target instanceof RequestCreateVerbRecipient;
        }
    }

    /**
     * The parent class for Verbs that can be applied to Objects
     * implementing ResetVerbRecipient
     */
    abstract static class ResetMessageVerb extends MessageVerb {

        private ResetMessageVerb(String verbname) {
            super(verbname);
        }

        protected boolean isValidVerbTarget(Object target) {
            return target instanceof ResetVerbRecipient;
        }
    }

    /**
     * The parent class for Verbs that can be applied to Objects
     * implementing DeleteVerbRecipient
     */
    abstract static class DeleteMessageVerb extends MessageVerb {

        private DeleteMessageVerb(String verbname) {
            super(verbname);
        }

        protected boolean isValidVerbTarget(Object target) {
            return target instanceof DeleteVerbRecipient;
        }
    }

    /**
     * The parent class for Verbs that can be applied to Objects
     * implementing SetPropertiesVerbRecipient
     */
    abstract static class SetPropertiesMessageVerb extends MessageVerb {

        private SetPropertiesMessageVerb(String verbname) {
            super(verbname);
        }

        protected boolean isValidVerbTarget(Object target) {
            return target instanceof SetPropertiesVerbRecipient;
        }
    }

    /**
     * The parent class for Verbs that can be applied to Objects
     * implementing ActionRequestVerbRecipient
     */
    abstract static class ActionRequestMessageVerb extends MessageVerb {

        private ActionRequestMessageVerb(String verbname) {
            super(verbname);
        }

        protected boolean isValidVerbTarget(Object target) {
            return target instanceof ActionRequestVerbRecipient;
        }
    }

    /**
     * The parent class for Verbs that can be applied to Objects
     * implementing ShowMessageVerbRecipient
     */
    abstract static class ShowMessageVerb extends MessageVerb {

        private ShowMessageVerb(String verbname) {
            super(verbname);
        }

        protected boolean isValidVerbTarget(Object target) {
            return target instanceof ShowMessageVerbRecipient;
        }
    }

    /**
     * The parent class for Verbs that can be applied to Objects
     * implementing SetValueVerbRecipient
     */
    abstract static class SetValueMessageVerb extends MessageVerb {

        private SetValueMessageVerb(String verbname) {
            super(verbname);
        }

        protected boolean isValidVerbTarget(Object target) {
            return target instanceof SetValueVerbRecipient;
        }
    }


    /**
     * Verbs that have no Java target; applying one only logs an error
     */
    static class NonJavaMessageVerb extends MessageVerb {

        private NonJavaMessageVerb(String verbname) {
            super(verbname);
        }

        protected boolean isValidVerbTarget(Object target) {
            return false;
        }

        protected void applyVerbInternal(Object target, MessageObject msg) {
            if (Logger.LoggingOn) {
                Logger.log("ERROR: attempting to apply non-java message verb " +
                                    this + " to " + target);
            }
        }
        
    }
}
