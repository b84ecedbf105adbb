package cl.common;

import cl.ui.tools.hint.TextRange;

import java.io.Serializable;

/**
 * one message from the tutor, such as one level of a hint: its text, and
 * what in the tool it points to (null when it points to nothing)
 */
public class CL_TutorMessage implements Serializable {
    private String text;
    private TextRange pointer;

    public CL_TutorMessage(String text) {
        this(text, null);
    }

    public CL_TutorMessage(String text, TextRange pointer) {
        this.text = text;
        this.pointer = pointer;
    }

    public String getText() {
        return text;
    }

    public TextRange getPointer() {
        return pointer;
    }
}
