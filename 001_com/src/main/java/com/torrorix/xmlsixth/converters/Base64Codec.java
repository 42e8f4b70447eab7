/*
 * Converts between raw bytes and Base64 text held as ASCII bytes: parse encodes a byte array and
 * format decodes one, each casting its argument to byte[]. Both directions share two static
 * tables, filled once in the static initializer: encodeTable maps 6-bit values to characters and
 * decodeTable maps characters back. Decoding first drops bytes that are neither alphabet
 * characters nor '=', then sizes its output from the remaining length and trailing padding.
 * Encoding, stripping, decoding and table setup each read DateConverter.controlFlag, and the
 * behaviour described here is the path taken when it is zero.
 */
package com.torrorix.xmlsixth.converters;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.conversion.TransformException;

public class Base64Codec implements Converter {
    static final int BYTE_BITS = 8;
    static final int GROUP_BITS = 24;
    static final int SIGN_BIT = -128;
    static final int LOOKUP_SIZE = 255;
    static final int ALPHABET_SIZE = 64;
    static final byte PAD = 61;
    static final int DOUBLE_BYTE_BITS = 16;
    static final int QUARTET_SIZE = 4;
    /**
     * Indexed by ASCII code 0..254; after setup each alphabet character holds its 6-bit value and
     * every other slot holds -1, which isValid uses to reject bytes.
     */
    private static byte decodeTable[] = new byte[255];
    /**
     * Maps each 6-bit value to the ASCII code of its character, e.g. 0 to 'A', 26 to 'a', 52 to
     * '0', 62 to '+'.
     */
    private static byte encodeTable[] = new byte[64];

    public Base64Codec() {
    }

    public Object parse(Object object)
            throws TransformException {
        return encodeBytes((byte[]) object);
    }

    public Object format(Object object)
            throws TransformException {
        return decodeBytes((byte[]) object);
    }

    /**
     * Output holds four bytes per full 3-byte group, plus one padded quartet for 1 or 2 leftover
     * bytes; e.g. 5 bytes give 40 bits, groups 1, remainder 16, size 8. With a nonzero flag the
     * partial quartet is left out of the size.
     */
    protected byte[] encodeBytes(byte data[]) {
        int flag = DateConverter.controlFlag;
        int bits = data.length * 8;
        int remainder = bits % 24;
        int groups = bits / 24;
        int size;
        if (remainder != 0) {
            size = (groups + 1) * 4;
            if (flag != 0)
                size = groups * 4;
        } else {
            size = groups * 4;
        }
        byte out[] = new byte[size];
        byte lowBits = 0;
        byte lowNibble = 0;
        byte first = 0;
        byte second = 0;
        byte third = 0;
        int outPos = 0;
        int group = 0;
        // With check true the loop tests whether full groups remain; with it false it loads the
        // next three bytes, and after each quartet is written check returns to true.
        boolean check = flag == 0;
        while (true) {
            int test;
            int mask;
            if (check) {
                if (group < groups) {
                    check = false;
                    continue;
                }
                // Once all full groups are written, remainder 8 means one byte is left and 16
                // means two; for remainder 0 neither branch runs and out is returned as filled.
                int offset = group * 3;
                test = remainder;
                mask = 8;
                if (flag == 0) {
                    if (test == mask) {
                        byte value = data[offset];
                        byte low = (byte) (value & 3);
                        // Right-shifting a negative byte copies its sign bit in, so XOR with 0xc0
                        // clears those bits and keeps the unsigned top six; for byte -1, high is
                        // 63 and low is 3, giving '/', 'w', '=', '='.
                        byte high = (value & ~0x7f) == 0 ? (byte) (value >> 2) : (byte) (value >> 2 ^ 0xc0);
                        out[outPos] = encodeTable[high];
                        out[outPos + 1] = encodeTable[low << 4];
                        out[outPos + 2] = 61;
                        out[outPos + 3] = 61;
                    } else if (remainder == 16) {
                        byte value1 = data[offset];
                        byte value2 = data[offset + 1];
                        byte low4 = (byte) (value2 & 0xf);
                        byte low2 = (byte) (value1 & 3);
                        byte high1 = (value1 & ~0x7f) == 0 ? (byte) (value1 >> 2) : (byte) (value1 >> 2 ^ 0xc0);
                        byte high2 = (value2 & ~0x7f) == 0 ? (byte) (value2 >> 4) : (byte) (value2 >> 4 ^ 0xf0);
                        out[outPos] = encodeTable[high1];
                        // The second character puts the first byte's low two bits above the second
                        // byte's top four; the third holds the second byte's low nibble shifted up
                        // two, with its bottom bits zero.
                        out[outPos + 1] = encodeTable[high2 | low2 << 4];
                        out[outPos + 2] = encodeTable[low4 << 2];
                        out[outPos + 3] = 61;
                    }
                    // When NestedException.traceFlag is true, the incremented flag is stored back
                    // into DateConverter.controlFlag, so later calls that read it no longer see
                    // zero.
                    if (NestedException.traceFlag) {
                        flag++;
                        DateConverter.controlFlag = flag;
                    }
                    return out;
                }
            } else {
                int offset = group * 3;
                first = data[offset];
                second = data[offset + 1];
                third = data[offset + 2];
                lowNibble = (byte) (second & 0xf);
                lowBits = (byte) (first & 3);
                test = first;
                mask = -128;
            }
            // Each conditional XOR clears sign-extended bits so every table index stays in 0..63;
            // e.g. bytes 77, 97, 110 ('Man') give sextets 19, 22, 5, 46 and the output 'TWFu'.
            byte sextet1 = (test & mask) == 0 ? (byte) (first >> 2) : (byte) (first >> 2 ^ 0xc0);
            byte secondHigh = (second & ~0x7f) == 0 ? (byte) (second >> 4) : (byte) (second >> 4 ^ 0xf0);
            byte thirdHigh = (third & ~0x7f) == 0 ? (byte) (third >> 6) : (byte) (third >> 6 ^ 0xfc);
            out[outPos] = encodeTable[sextet1];
            out[outPos + 1] = encodeTable[secondHigh | lowBits << 4];
            out[outPos + 2] = encodeTable[lowNibble << 2 | thirdHigh];
            out[outPos + 3] = encodeTable[third & 0x3f];
            outPos += 4;
            group++;
            check = true;
        }
    }

    /**
     * '=' is accepted before the lookup because decodeTable holds -1 for it; negative bytes are
     * rejected before indexing, which keeps the lookup inside the array.
     */
    private boolean isValid(byte value) {
        if (value == 61)
            return true;
        if (value < 0 || decodeTable[value] == -1)
            return false;
        else
            return true;
    }

    /**
     * Copies bytes that pass isValid into a scratch buffer of the input's length, then returns a
     * copy trimmed to the count kept; 'TW', newline, 'Fu' becomes 'TWFu', and input with no valid
     * bytes yields an empty array.
     */
    protected byte[] stripInvalid(byte data[]) {
        int flag = DateConverter.controlFlag;
        byte buffer[] = new byte[data.length];
        int count = 0;
        int index = 0;
        boolean check = flag == 0;
        while (true) {
            byte target[];
            if (check) {
                if (index < data.length) {
                    check = false;
                    continue;
                }
                target = new byte[count];
                if (flag == 0) {
                    System.arraycopy(buffer, 0, target, 0, count);
                    return target;
                }
                target[count++] = data[index];
            } else if (isValid(data[index])) {
                target = buffer;
                target[count++] = data[index];
            }
            index++;
            check = true;
        }
    }

    /**
     * Output size is the non-padding characters minus the 4-character groups of the stripped
     * input: 'TWFu' gives 4 - 1 = 3 bytes, 'TWE=' gives 3 - 1 = 2, '/w==' gives 2 - 1 = 1.
     */
    protected byte[] decodeBytes(byte data[]) {
        int flag = DateConverter.controlFlag;
        byte cleaned[] = stripInvalid(data);
        if (cleaned.length != 0) {
            int groups = cleaned.length / 4;
            byte first = 0;
            byte third = 0;
            byte fourth = 0;
            int outPos = 0;
            int offset = 0;
            int length = cleaned.length;
            boolean check = flag == 0;
            while (true) {
                if (check) {
                    // Each pass that finds '=' at the current end shortens length by one; input
                    // made only of '=' reaches length 0 and yields an empty array.
                    if (cleaned[length - 1] != 61) {
                        byte out[] = new byte[length - groups];
                        int group = 0;
                        boolean groupCheck = flag == 0;
                        while (true) {
                            byte table[];
                            if (groupCheck) {
                                if (group < groups) {
                                    groupCheck = false;
                                    continue;
                                }
                                table = out;
                                if (flag == 0)
                                    return table;
                            } else {
                                // Only the first two characters are decoded here; the third and
                                // fourth stay raw so they can be compared with '=' to choose how
                                // many bytes this quartet yields.
                                offset = group * 4;
                                third = cleaned[offset + 2];
                                fourth = cleaned[offset + 3];
                                first = decodeTable[cleaned[offset]];
                                table = decodeTable;
                            }
                            byte second = table[cleaned[offset + 1]];
                            quad:
                            {
                                if (third != 61 && fourth != 61) {
                                    byte thirdValue = decodeTable[third];
                                    byte fourthValue = decodeTable[fourth];
                                    out[outPos] = (byte) (first << 2 | second >> 4);
                                    out[outPos + 1] = (byte) ((second & 0xf) << 4 | thirdValue >> 2 & 0xf);
                                    out[outPos + 2] = (byte) (thirdValue << 6 | fourthValue);
                                    if (flag == 0)
                                        break quad;
                                }
                                // '=' in the third position leaves one byte; for '/w==' that is 63
                                // << 2 | 48 >> 4 = 255, stored as byte -1.
                                if (third == 61) {
                                    out[outPos] = (byte) (first << 2 | second >> 4);
                                    if (flag == 0)
                                        break quad;
                                }
                                if (fourth == 61) {
                                    byte thirdValue = decodeTable[third];
                                    out[outPos] = (byte) (first << 2 | second >> 4);
                                    out[outPos + 1] = (byte) ((second & 0xf) << 4 | thirdValue >> 2 & 0xf);
                                }
                            }
                            outPos += 3;
                            group++;
                            groupCheck = true;
                        }
                    }
                    check = false;
                    continue;
                }
                length--;
                int remaining = length;
                while (remaining == 0) {
                    remaining = 0;
                    if (flag == 0)
                        return new byte[remaining];
                }
                check = true;
            }
        } else {
            byte empty[] = new byte[0];
            return empty;
        }
    }

    static {
        // All 255 slots start at -1 so any byte outside the alphabet reads as invalid; the ranges
        // below then overwrite the 64 alphabet codes.
        int flag = DateConverter.controlFlag;
        int k = 0;
        // Keeps refilling the table forever while the control flag is set.
        while (true) {
            for (; k < 255; k++)
                decodeTable[k] = -1;
            if (flag == 0)
                break;
            k = 91;
        }

        // 'A'..'Z' (65..90) map to 0..25, 'a'..'z' to 26..51, '0'..'9' to 52..61, then '+' and '/'
        // to 62 and 63, the inverse of encodeTable.
        for (k = 90; k >= 65; k--)
            decodeTable[k] = (byte) (k - 65);

        for (k = 122; k >= 97; k--)
            decodeTable[k] = (byte) (k - 97 + 26);

        for (k = 57; k >= 48; k--)
            decodeTable[k] = (byte) (k - 48 + 52);

        decodeTable[43] = 62;
        decodeTable[47] = 63;

        for (k = 0; k <= 25; k++)
            encodeTable[k] = (byte) (65 + k);

        int offset = 0;
        for (k = 26; k <= 51; k++, offset++)
            encodeTable[k] = (byte) (97 + offset);

        offset = 0;
        for (k = 52; k <= 61; k++, offset++)
            encodeTable[k] = (byte) (48 + offset);

        encodeTable[62] = 43;
        encodeTable[63] = 47;
    }
}
