/*
 * Declares a tool contract that joins six message-recipient interfaces (create, delete, reset, set
 * properties, action request, show message) and adds two tool-level calls.
 */
package cl.ui.tools.tutorable;

import cl.communication.ActionRequestVerbRecipient;
import cl.communication.CreateVerbRecipient;
import cl.communication.DeleteVerbRecipient;
import cl.communication.ResetVerbRecipient;
import cl.communication.SetPropertiesVerbRecipient;
import cl.communication.ShowMessageVerbRecipient;
import cl.utilities.StringMap;

/**
 * a tool that the tutor can work with
 */
public interface TutorableTool extends CreateVerbRecipient, DeleteVerbRecipient, ResetVerbRecipient,
        SetPropertiesVerbRecipient, ActionRequestVerbRecipient, ShowMessageVerbRecipient {
    /**
     * The properties come as a StringMap, whose names keep the order in which they were first set.
     */
    void setToolProperties(StringMap setToolProperties_props);

    void startActivity();
}
