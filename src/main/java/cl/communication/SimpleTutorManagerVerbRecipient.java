package cl.communication;

import cl.tutors.tre.TutorManagerVerbRecipient;
import cl.utilities.StringMap;

// messages sent to the tutor manager from the tool manager

// NOT CURRENTLY IMPLEMENTED

class SimpleTutorManagerVerbRecipient extends SimpleAddressableNode implements TutorManagerVerbRecipient  {
	public SimpleTutorManagerVerbRecipient( String s ) {
		super( s );
	}


// ---------  implementation of TutorManagerVerbRecipient  --------------------

  public void noteQuit() {
  }

  public void noteDone() {
  }

  public void notePropertySet( StringMap prop_map ) {
  }
}
