package cl.ui.core;

import cl.communication.ActionRequestVerbRecipient;
import cl.communication.CreateVerbRecipient;
import cl.communication.ResetVerbRecipient;
import cl.communication.SetPropertiesVerbRecipient;
import cl.communication.ShowMessageVerbRecipient;

/**
 * the top of the tool, which takes the tutor manager's messages
 */
public interface TutorableToolManager extends ResetVerbRecipient, CreateVerbRecipient,
        SetPropertiesVerbRecipient, ActionRequestVerbRecipient, ShowMessageVerbRecipient {
    void logMessage(String msg);

    void noteStateSaved();
}
