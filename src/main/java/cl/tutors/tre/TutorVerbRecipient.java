package cl.tutors.tre;

import cl.communication.RequestCreateVerbRecipient;

/**
 * a node of the tutor that hears of objects created and deleted in the tool,
 * and takes requests to create or delete them
 */
public interface TutorVerbRecipient extends RequestCreateVerbRecipient {
    void noteCreate(String objectType);

    void noteDelete();

    void requestDelete();
}
