package cl.ui.tools.hint;

import cl.communication.MessagingAddress;

import java.io.Serializable;

/**
 * the characters from start to end of the text in the addressed widget,
 * which a hint points to
 */
public class TextRange implements Serializable {
    private MessagingAddress address;
    private int start;
    private int end;

    public TextRange(MessagingAddress address, int start, int end) {
        this.address = address;
        this.start = start;
        this.end = end;
    }

    public MessagingAddress getAddress() {
        return address;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
