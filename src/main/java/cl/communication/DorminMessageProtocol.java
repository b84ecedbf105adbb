package cl.communication;

import cl.common.CL_TutorMessage;
import cl.common.StringStudentInput;
import cl.common.StructuredStudentInput;
import cl.ui.tools.hint.TextRange;
import cl.utilities.Logging.Logger;
import cl.utilities.StringMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The Dormin text protocol between a tool and a tutor.  A value is written as
 * its type letter, its length and its text, such as S:4:test, I:3:-17,
 * F:4:3.25, D:10:18.4723976, B:1:T and N:0: (null); lengths count characters.
 * A list is L:count:[value,value], an address O:count: followed by an
 * OBJECT,NAME,name triple for each name from the root down, a text range
 * R:[address;S:9:CHARACTER;L:2:[start,end]], student input U:length:text, and
 * structured student input X:[text;L:n:[names];L:n:[values]].  A message is
 * SE/1.2&VERB=value&MESSAGENUMBER=value&OBJECT=address& followed by its other
 * parameters, each KEY=value&.
 */
public class DorminMessageProtocol implements MessageTranslator {

    /**
     * Prepended to every message that is written; parseDorminMessage rejects text that lacks it
     * and starts its cursor just past it.
     */
    private static final String MESSAGE_HEADER = "SE/1.2&";
    /**
     * The only unit that is written for a range; the reader reads whatever unit is present and
     * then discards it.
     */
    private static final String RANGE_UNIT = "CHARACTER";

    // ======================================================================
    //  MessageTranslator
    // ======================================================================

    /**
     * @return the message in the Dormin text, or null if it is not one
     */
    public MessageObject stringToMessage(String msg) {
        // A failure is logged under "messages" and becomes null, so callers of stringToMessage
        // have to check for null.
        try {
            return parseDorminMessage(msg);
        } catch (DorminParsingException dpe) {
            Logger.log("messages", dpe);
            return null;
        }
    }

    public String messageToString(MessageObject mo) {
        return toDorminString(mo);
    }

    // ======================================================================
    //  writing
    // ======================================================================

    /**
     * @param o a message, address, node, text range, student input, String,
     *        Integer, Float, Double, Boolean, List or null
     * @return the Dormin text for o
     * @throws IllegalArgumentException if o has no Dormin form
     */
    public static String toDorminString(Object o) {
        // Null must be tested first, because the final throw calls o.getClass(); null is written
        // as N:0:, and the reader turns that back into null.
        if (o == null)
            return "N:0:";
        else if (o instanceof MessageObject)
            return messageToDorminString((MessageObject)o);
        else if (o instanceof MessagingAddress)
            return addressToDorminString((MessagingAddress)o);
        else if (o instanceof AddressableNode)
            return toDorminString(((AddressableNode)o).getMessagingAddress());
        else if (o instanceof TextRange) {
            TextRange range = (TextRange)o;
            List ends = new ArrayList();
            // The two ends are written as a list of Integers, so a range from 3 to 7 carries
            // L:2:[I:1:3,I:1:7].
            ends.add(new Integer(range.getStart()));
            ends.add(new Integer(range.getEnd()));
            return "R:[" + toDorminString(range.getAddress()) + ";" + toDorminString(RANGE_UNIT) +
                    ";" + toDorminString(ends) + "]";
        }
        else if (o instanceof StringStudentInput)
            return primitive('U', ((StringStudentInput)o).getValueAsString());
        else if (o instanceof StructuredStudentInput) {
            StructuredStudentInput input = (StructuredStudentInput)o;
            StringMap structure = input.getStructure();
            // The names and the values come from the same map, and the reader pairs them again by
            // index in toStringMap; every value must be a type that has a Dormin form.
            return "X:[" + toDorminString(input.getValueAsString()) + ";" +
                    toDorminString(new ArrayList(structure.getPropertyNames())) + ";" +
                    toDorminString(valuesOf(structure)) + "]";
        }
        else if (o instanceof String)
            return primitive('S', (String)o);
        else if (o instanceof Integer)
            return primitive('I', o.toString());
        else if (o instanceof Float)
            return primitive('F', o.toString());
        else if (o instanceof Double)
            return primitive('D', o.toString());
        else if (o instanceof Boolean)
            return primitive('B', ((Boolean)o).booleanValue() ? "T" : "F");
        else if (o instanceof List) {
            // For example, the list ["a", 5] is written as L:2:[S:1:a,I:1:5], and an empty list as
            // L:0:[].
            List list = (List)o;
            StringBuffer ret = new StringBuffer("L:" + list.size() + ":[");
            for (Iterator it = list.iterator(); it.hasNext(); ) {
                ret.append(toDorminString(it.next()));
                if (it.hasNext())
                    ret.append(',');
            }
            return ret.append(']').toString();
        }
        // Any other type, such as a Long, ends up here.
        throw new IllegalArgumentException("no Dormin form for " + o.getClass().getName() + ": " + o);
    }

    /**
     * The length counts the text's chars, so "test" becomes S:4:test; the text must not be null,
     * because length() is called on it.
     */
    private static String primitive(char type, String text) {
        return type + ":" + text.length() + ":" + text;
    }

    /**
     * Collects the values in getPropertyNames order; callers pair this list by position with a
     * list of names taken from the same method.
     */
    private static List valuesOf(StringMap map) {
        List values = new ArrayList();
        for (Iterator nameIt = map.getPropertyNames().iterator(); nameIt.hasNext(); )
            values.add(map.getProperty((String)nameIt.next()));
        return values;
    }

    private static String addressToDorminString(MessagingAddress addr) {
        // The count is getDepth()+1 because the loop covers depth 0 through getDepth() inclusive:
        // an address of depth 2 writes O:3: and three triples.
        StringBuffer ret = new StringBuffer("O:" + (addr.getDepth() + 1) + ":");
        for (int depth = 0; depth <= addr.getDepth(); depth++) {
            if (depth > 0)
                ret.append(',');
            // Each name is written as an OBJECT,NAME,name triple; when the reader sees NAME in the
            // middle slot, it takes the third value as the name itself.
            ret.append("S:6:OBJECT,S:4:NAME,").append(toDorminString(addr.getNameAtDepth(depth)));
        }
        return ret.toString();
    }

    private static String messageToDorminString(MessageObject mo) {
        // VERB, MESSAGENUMBER and OBJECT are written on every message; each of the other
        // parameters is written only when it is set.
        StringBuffer ret = new StringBuffer(MESSAGE_HEADER);
        appendParameter(ret, "VERB", mo.getVerb().toString());
        appendParameter(ret, "MESSAGENUMBER", new Integer(mo.getMessageNumber()));
        appendParameter(ret, "OBJECT", mo.getAddress());
        // When VALUE is omitted, the parser's params.get returns null, so a null value survives
        // the round trip.
        if (mo.getValue() != null)
            appendParameter(ret, "VALUE", mo.getValue());
        CL_TutorMessage[] tutorMessages = mo.getTutorMessageList();
        // A tutor message list takes precedence over a plain MESSAGE text. The texts and the
        // pointers are written as parallel lists, with a missing pointer written as N:0:, and
        // STARTFROM is written only alongside such a list.
        if (tutorMessages != null) {
            List texts = new ArrayList();
            List pointers = new ArrayList();
            for (int i = 0; i < tutorMessages.length; i++) {
                texts.add(tutorMessages[i].getText());
                pointers.add(tutorMessages[i].getPointer());
            }
            appendParameter(ret, "MESSAGE", texts);
            appendParameter(ret, "POINTERS", pointers);
            appendParameter(ret, "STARTFROM", new Integer(mo.getStartMsgIndex()));
        }
        else if (mo.getMessage() != null)
            appendParameter(ret, "MESSAGE", mo.getMessage());
        // The properties are written as two parallel lists, PROPERTYNAMES and PROPERTYVALUES.
        StringMap props = mo.getProperties();
        if (props != null) {
            appendParameter(ret, "PROPERTYNAMES", new ArrayList(props.getPropertyNames()));
            appendParameter(ret, "PROPERTYVALUES", valuesOf(props));
        }
        if (mo.getObjectType() != null)
            appendParameter(ret, "OBJECTTYPE", mo.getObjectType());
        if (mo.getActionName() != null)
            appendParameter(ret, "ACTIONNAME", mo.getActionName());
        return ret.toString();
    }

    /**
     * Every parameter ends in '&', including the last one, because the parser expects '&' after
     * each value.
     */
    private static void appendParameter(StringBuffer msg, String key, Object value) {
        msg.append(key).append('=').append(toDorminString(value)).append('&');
    }

    // ======================================================================
    //  parsing
    // ======================================================================

    /**
     * @param dorminString the Dormin text of one value
     * @return the value, or null if the text is not a Dormin value (or is N:0:)
     */
    public static Object parseDorminPrimitiveString(String dorminString) {
        // Reads only the first value in the text. N:0: and a parse failure both return null, so a
        // caller cannot tell them apart.
        try {
            return new DorminReader(dorminString).readValue();
        } catch (DorminParsingException dpe) {
            Logger.log(dpe);
            return null;
        }
    }

    /**
     * @param dorminMsg the Dormin text of one message
     * @return the message, which keeps the message number it carries
     * @throws DorminParsingException if the text is not a Dormin message
     *         with a known verb and an address
     */
    public static MessageObject parseDorminMessage(String dorminMsg) throws DorminParsingException {
        // Without the header, the text is rejected before any parameter is read.
        if (!dorminMsg.startsWith(MESSAGE_HEADER))
            throw new DorminParsingException("message does not start with " + MESSAGE_HEADER + ": " + dorminMsg);
        DorminReader reader = new DorminReader(dorminMsg);
        // The reader is created over the whole text but begins past the header, so positions in
        // error messages count from the start of the text.
        reader.pos = MESSAGE_HEADER.length();
        Map params = new HashMap();
        // The loop stops exactly at the end of the text. Each key runs up to the next '=' and is
        // upper-cased, so keys are case-insensitive, and a repeated key overwrites the earlier
        // value in the map.
        while (reader.pos < dorminMsg.length()) {
            int equals = dorminMsg.indexOf('=', reader.pos);
            if (equals < 0)
                throw new DorminParsingException("parameter without a value at " + reader.pos + ": " + dorminMsg);
            String key = dorminMsg.substring(reader.pos, equals).toUpperCase();
            reader.pos = equals + 1;
            params.put(key, reader.readValue());
            reader.expect('&');
        }

        Object verbName = params.get("VERB");
        // VERB must be parsed as a String that getVerbByName resolves; a verb of any other type,
        // or a name it does not resolve, is rejected.
        MessageVerb verb = (verbName instanceof String) ? MessageVerb.getVerbByName((String)verbName) : null;
        if (verb == null)
            throw new DorminParsingException("no known VERB in message: " + dorminMsg);
        if (!(params.get("OBJECT") instanceof MessagingAddress))
            throw new DorminParsingException("no OBJECT address in message: " + dorminMsg);
        // The constructor takes the next number from the shared counter. setMessageNumber then
        // replaces it with the carried number and resets the counter, so if the text carried 57,
        // the next message made locally is numbered 58.
        MessageObject mo = new MessageObject((MessagingAddress)params.get("OBJECT"), verb);
        if (params.get("MESSAGENUMBER") instanceof Integer)
            mo.setMessageNumber(((Integer)params.get("MESSAGENUMBER")).intValue());
        mo.setValue(params.get("VALUE"));

        // The casts and index lookups below raise runtime errors when a parameter has the wrong
        // type or is too short; these are rethrown as DorminParsingException, which
        // stringToMessage then turns into null.
        try {
            Object message = params.get("MESSAGE");
            if (message instanceof List) {
                List texts = (List)message;
                // POINTERS is optional, but when it is present it needs at least as many entries
                // as there are texts.
                List pointers = (List)params.get("POINTERS");
                CL_TutorMessage[] tutorMessages = new CL_TutorMessage[texts.size()];
                for (int i = 0; i < tutorMessages.length; i++)
                    tutorMessages[i] = new CL_TutorMessage((String)texts.get(i),
                            pointers == null ? null : (TextRange)pointers.get(i));
                // When STARTFROM is absent, the first message is shown first (index 0).
                Integer startFrom = (Integer)params.get("STARTFROM");
                mo.setTutorMessageList(tutorMessages, startFrom == null ? 0 : startFrom.intValue());
            }
            else
                mo.setMessage((String)message);

            // If PROPERTYNAMES is present and PROPERTYVALUES is missing, toStringMap fails on a
            // null list, and the error is caught below.
            List names = (List)params.get("PROPERTYNAMES");
            if (names != null)
                mo.setProperties(toStringMap(names, (List)params.get("PROPERTYVALUES")));
            mo.setObjectType((String)params.get("OBJECTTYPE"));
            mo.setActionName((String)params.get("ACTIONNAME"));
        } catch (RuntimeException e) {
            throw new DorminParsingException("malformed parameter (" + e + ") in message: " + dorminMsg);
        }
        return mo;
    }

    /**
     * Pairs the names with the values by index; each name is converted with toString, and each
     * value is kept as the parsed object.
     */
    private static StringMap toStringMap(List names, List values) {
        StringMap map = new StringMap();
        for (int i = 0; i < names.size(); i++)
            map.setProperty(names.get(i).toString(), values.get(i));
        return map;
    }

    /**
     * reads Dormin values from a text, one after another
     */
    private static class DorminReader {
        private final String text;
        /**
         * This cursor is shared by all the reads on one text; parseDorminMessage also moves it
         * directly between keys.
         */
        private int pos = 0;

        DorminReader(String text) {
            this.text = text;
        }

        void expect(char c) throws DorminParsingException {
            if (pos >= text.length() || text.charAt(pos) != c)
                throw new DorminParsingException("expected '" + c + "' at " + pos + ": " + text);
            pos++;
        }

        /**
         * @return the digits up to the next ':', as a number
         */
        private int readCount() throws DorminParsingException {
            // Reads the digits before the next ':' and moves past it; on "4:test" it returns 4 and
            // leaves pos at "test". A missing colon or a non-number becomes a parse error.
            int colon = text.indexOf(':', pos);
            try {
                int count = Integer.parseInt(text.substring(pos, colon));
                pos = colon + 1;
                return count;
            } catch (RuntimeException e) {
                throw new DorminParsingException("expected a length at " + pos + ": " + text);
            }
        }

        Object readValue() throws DorminParsingException {
            // There must be room for at least a type letter and its colon.
            if (pos + 1 >= text.length())
                throw new DorminParsingException("expected a value at " + pos + ": " + text);
            char type = text.charAt(pos);
            pos++;
            expect(':');
            try {
                // R, X, L and O are compound values that are read by recursion; every other type
                // is a length followed by exactly that many characters.
                switch (type) {
                    case 'R': {
                        expect('[');
                        // A nested value of the wrong type raises a ClassCastException, which the
                        // catch below reports as a malformed value.
                        MessagingAddress addr = (MessagingAddress)readValue();
                        expect(';');
                        readValue();   // the unit: only CHARACTER
                        expect(';');
                        List ends = (List)readValue();
                        expect(']');
                        return new TextRange(addr, ((Integer)ends.get(0)).intValue(), ((Integer)ends.get(1)).intValue());
                    }
                    case 'X': {
                        expect('[');
                        String value = (String)readValue();
                        expect(';');
                        List names = (List)readValue();
                        expect(';');
                        List values = (List)readValue();
                        expect(']');
                        return new StructuredStudentInput(value, toStringMap(names, values));
                    }
                    case 'L': {
                        // The count fixes how many comma-separated values are read between the
                        // brackets, so L:0:[] reads none.
                        int count = readCount();
                        expect('[');
                        List list = new ArrayList(count);
                        for (int i = 0; i < count; i++) {
                            if (i > 0)
                                expect(',');
                            list.add(readValue());
                        }
                        expect(']');
                        return list;
                    }
                    // Unlike a list, an address has no brackets: the count is followed directly by
                    // its comma-separated triples.
                    case 'O': {
                        int count = readCount();
                        List names = new ArrayList(count);
                        for (int i = 0; i < count; i++) {
                            if (i > 0)
                                expect(',');
                            Object objectType = readValue();
                            expect(',');
                            Object idType = readValue();
                            expect(',');
                            Object id = readValue();
                            // OBJECT,NAME,name or type,POSITION,n naming "typen"
                            names.add("NAME".equals(idType) ? id.toString() : objectType.toString() + id);
                        }
                        // Names are in order from the root down, matching the order
                        // addressToDorminString writes them.
                        return new MessagingAddress(names);
                    }
                    default: {
                        // A length that runs past the end of the text makes substring throw, which
                        // becomes a parse error; for I:3:-17, s is "-17" and the result is the
                        // Integer -17.
                        int length = readCount();
                        String s = text.substring(pos, pos + length);
                        pos += length;
                        switch (type) {
                            case 'S': return s;
                            case 'U': return new StringStudentInput(s);
                            case 'I': return Integer.valueOf(s);
                            case 'F': return Float.valueOf(s);
                            case 'D': return Double.valueOf(s);
                            // Only "T" gives true; any other text gives false.
                            case 'B': return Boolean.valueOf("T".equals(s));
                            case 'N': return null;
                        }
                        // The reported position is the start of the value's text, after its
                        // length.
                        throw new DorminParsingException("unknown type '" + type + "' at " + (pos - length) + ": " + text);
                    }
                }
            } catch (RuntimeException e) {
                // Only runtime errors are converted here; a DorminParsingException from a nested
                // read passes through unchanged.
                throw new DorminParsingException("malformed value (" + e + ") in: " + text);
            }
        }
    }
}
