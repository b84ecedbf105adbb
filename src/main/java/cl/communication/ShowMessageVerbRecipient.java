/*
 * Contract for receivers of hint, jit and demo messages; each call passes a CL_TutorMessage array
 * plus an int index.
 */
package cl.communication;

import cl.common.CL_TutorMessage;

public interface ShowMessageVerbRecipient {
	void hintMessage( CL_TutorMessage[] messageList, int index );

	void jitMessage( CL_TutorMessage[] messageList, int index );

	void demoMessage( CL_TutorMessage[] messageList, int index );
}
