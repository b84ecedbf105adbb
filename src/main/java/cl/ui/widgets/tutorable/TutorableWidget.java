package cl.ui.widgets.tutorable;

import cl.communication.ActionRequestVerbRecipient;
import cl.communication.ResetVerbRecipient;
import cl.communication.SetPropertiesVerbRecipient;
import cl.communication.SetValueVerbRecipient;
import cl.communication.ShowMessageVerbRecipient;

/**
 * a widget that the tutor can approve, flag and give hints about
 */
public interface TutorableWidget extends ShowMessageVerbRecipient, SetPropertiesVerbRecipient,
        ActionRequestVerbRecipient, SetValueVerbRecipient, ResetVerbRecipient {
    void approve();

    void flag();

    void pointTo();
}
