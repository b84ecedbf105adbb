/*
 * Makes a named addressable node into a TutoredStep whose value-set, hint-request and state-change
 * callbacks all do nothing.
 */
package cl.communication;

import cl.common.StudentInput;
import cl.tutors.tre.TutoredStep;
import cl.utilities.StringMap;

class SimpleTutoredStep extends SimpleAddressableNode
    implements TutoredStep {

    public SimpleTutoredStep (String name) {
        super (name);
    }
    
    public void noteValueSet (StudentInput value) {}
    public void requestHint () {}
    public void noteStateChange (StringMap model) {}
}
