/*
 * Unchecked exception whose message wraps the given text and a locale between decoded fixed
 * strings. The one-argument form uses the default locale read at construction time. Both
 * constructors also read and may flip static flags shared with NestedException. A null message is
 * appended as the text "null" by StringBuffer.
 */
package com.torrorix.xmlseventh.message;

import com.torrorix.xmlfourth.exception.NestedException;

import java.util.Locale;

public class MessageException
extends RuntimeException {
    /**
     * A public mutable static shared by all instances and by code outside this class.
     */
    public static boolean flag = false;

    public MessageException(String message, Locale locale) {
        super(new StringBuffer(MessageException.decode("")).append(message).append(MessageException.decode("")).append(locale).append(MessageException.decode("")).toString());
        boolean previous = MessageException.flag;
        // This constructor toggles the local flag only when NestedException.traceFlag is set.
        if (NestedException.traceFlag) {
            MessageException.flag = !previous;
        }
    }

    public MessageException(String message) {
        super(new StringBuffer(MessageException.decode("")).append(message).append(MessageException.decode("")).append(Locale.getDefault()).append(MessageException.decode("")).toString());
        boolean previous = MessageException.flag;
        // This one does the reverse: it flips NestedException.traceFlag when the local flag is
        // set.
        if (previous) {
            NestedException.traceFlag = !NestedException.traceFlag;
        }
    }

    // XOR-decodes a string with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int index = 0; index < length; ++index) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars);
    }
}
