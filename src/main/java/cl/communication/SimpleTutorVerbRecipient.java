package cl.communication;

import cl.tutors.tre.TutorVerbRecipient;
import cl.utilities.StringMap;

// simple implementation of TutorVerbRecipient

// Tutor Verb Recipients receive following verbs from other widgets/tools (Tutorable Elements)
// noteCreate, requestCreate, noteDelete, requestDelete

  class SimpleTutorVerbRecipient extends SimpleAddressableNode implements TutorVerbRecipient
{

   public SimpleTutorVerbRecipient(String s)
   {
      super(s);
   }



// ----------------  TutorVerbRecipient implementation  -----------------------------------
   // ----------------------------------------------------------------------
   // Calls from Tutorable Components to the Tutor
   // ----------------------------------------------------------------------

   /**
    * noteCreate is called from a Tutorable tool to a TutorVerbRecipient 
    * and indicates that a certain object type has been created.  
    * This propagates up to the Tutor.
    * @param objectType The type of object being created.
    */
   public void noteCreate(String objectType)
   {
   }

   /**
    * requestCreate is called from a Tutorable tool to a TutorVerbRecipient.
    * It asks the tutor for permission to create a new object of the given type
    * withthe given initial properties.  If the Tutor returns <code>approve</code> to the
    * Tool, then the Tool should proceed and create the object.  If <code>NotPermitted</code>
    * is returned, then the object will not be created.
    * <P><b>NOT CURRENTLY IMPLEMENTED</b>
    * @param objectType The type of object being created
    * @param initProps Map of the initial properties of the new object, if permission is granted.
    */
   public void requestCreate(String objectType, StringMap initProps)
   {
   }

   /**
   * Similar to noteCreate, but propagates a notification that something
   * has been deleted instead.
   */
   public void noteDelete()
   {
   }

   /**
   * Ask the tutor whether we're allowed to delete ourselves.
   * Similar to requestCreate, the Tutor will return <code>approve</code>
   * or <code>NotPermitted</code>.  If the former, the widget should proceed with its
   * delete; if the latter, it should abort.
   * <P><b>NOT CURRENTLY IMPLEMENTED</b>
   */
   public void requestDelete()
   {
   }
   
   public void requestGoalNodes() {
   }
}
