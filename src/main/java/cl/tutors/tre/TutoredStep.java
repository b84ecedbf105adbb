package cl.tutors.tre;

import cl.common.StudentInput;
import cl.utilities.StringMap;

/**
 * a step of the tutor, which hears what the student does in its widget
 */
public interface TutoredStep {
    void noteValueSet(StudentInput value);

    void requestHint();

    void noteStateChange(StringMap model);
}
