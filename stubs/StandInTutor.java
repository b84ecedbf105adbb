/*
 * A plain stand-in for a remote tutor, for trying NetworkMessageCommunicator by hand.
 * It is no tutor: it approves every value it is told of.
 *
 * Run as:  java stubs/StandInTutor.java PORT
 *
 * It listens on loopback, takes one tool connection at a time and prints each line it
 * reads.  It answers "Connect" with CYCLE COMPLETE; a NoteValueSet message with an
 * Approve message for the same OBJECT, then CYCLE COMPLETE; a Die message with
 * CYCLE COMPLETE then QUIT, after which it closes the connection and waits for the
 * next; any other message with CYCLE COMPLETE.
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class StandInTutor {

    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1, InetAddress.getLoopbackAddress());
        System.out.println("stand-in tutor listening on " + server.getLocalSocketAddress());
        while (true) {
            try (Socket tool = server.accept()) {
                System.out.println("tool connected");
                serve(tool);
            } catch (IOException e) {
                System.out.println("connection lost: " + e);
            }
            System.out.println("connection closed");
        }
    }

    private static void serve(Socket tool) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(tool.getInputStream()));
        OutputStream out = tool.getOutputStream();
        String line;
        while ((line = in.readLine()) != null) {
            System.out.println("read: " + line);
            String verb = parameter(line, "VERB");
            if ("NOTEVALUESET".equalsIgnoreCase(verb)) {
                int number = Integer.parseInt(parameter(line, "MESSAGENUMBER")) + 1;
                send(out, "SE/1.2&VERB=S:7:APPROVE&MESSAGENUMBER=I:" + String.valueOf(number).length() + ":" + number +
                        "&OBJECT=" + rawParameter(line, "OBJECT") + "&");
            }
            send(out, "CYCLE COMPLETE");
            if ("DIE".equalsIgnoreCase(verb)) {
                send(out, "QUIT");
                return;
            }
        }
    }

    private static void send(OutputStream out, String line) throws IOException {
        System.out.println("sent: " + line);
        out.write((line + "\r\n").getBytes());
        out.flush();
    }

    /** @return the text of the Dormin value of KEY (a string or a number), or null */
    private static String parameter(String msg, String key) {
        String raw = rawParameter(msg, key);
        return raw == null ? null : raw.substring(raw.indexOf(':', 2) + 1);
    }

    /** @return the Dormin value of KEY in a message, as it is written, or null */
    private static String rawParameter(String msg, String key) {
        if (!msg.startsWith("SE/"))
            return null;
        int pos = msg.indexOf('&') + 1;
        while (pos > 0 && pos < msg.length()) {
            int equals = msg.indexOf('=', pos);
            if (equals < 0)
                return null;
            int end = skipValue(msg, equals + 1);
            if (msg.substring(pos, equals).equalsIgnoreCase(key))
                return msg.substring(equals + 1, end);
            pos = end + 1;
        }
        return null;
    }

    /** @return the index just past the Dormin value that starts at pos */
    private static int skipValue(String msg, int pos) {
        char type = msg.charAt(pos);
        if (type == 'R' || type == 'X') {         // R:[value;value;value]
            pos += 3;
            for (int i = 0; i < 3; i++)
                pos = skipValue(msg, pos) + 1;
            return pos;
        }
        int colon = msg.indexOf(':', pos + 2);
        int count = Integer.parseInt(msg.substring(pos + 2, colon));
        pos = colon + 1;
        if (type == 'L') {                        // L:count:[value,value]
            pos++;
            for (int i = 0; i < count; i++)
                pos = skipValue(msg, pos) + 1;
            return count == 0 ? pos + 1 : pos;
        }
        if (type == 'O') {                        // O:count:name triples
            for (int i = 0; i < 3 * count; i++)
                pos = skipValue(msg, pos) + 1;
            return pos - 1;
        }
        return pos + count;                       // type:length:text
    }
}
