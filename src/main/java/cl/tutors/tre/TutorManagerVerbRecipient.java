package cl.tutors.tre;

import cl.utilities.StringMap;

/**
 * the top of the tutor, which takes the tool manager's messages
 */
public interface TutorManagerVerbRecipient {
    void noteQuit();

    void noteDone();

    void notePropertySet(StringMap prop_map);
}
