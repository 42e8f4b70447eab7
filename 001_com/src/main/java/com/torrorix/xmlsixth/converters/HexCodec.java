/*
 * Converts bytes to uppercase hexadecimal characters on parse and hexadecimal char arrays back to
 * bytes on format, two characters per byte with the high nibble first. Decoding checks that the
 * length is even before reading any digit and reports a bad digit together with its position.
 */
package com.torrorix.xmlsixth.converters;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.conversion.TransformException;

public class HexCodec implements Converter {
    /**
     * Indexed by a nibble value 0..15, so encoding emits only uppercase letters.
     */
    private static final char HEX_DIGITS[] = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'
    };

    public Object parse(Object object)
            throws TransformException {
        return encodeHex((byte[]) object);
    }

    public Object format(Object object)
            throws TransformException {
        return decodeHex((char[]) object);
    }

    protected byte[] decodeHex(char chars[])
            throws TransformException {
        int length = chars.length;
        // An odd count cannot pair into bytes, so it is rejected before the output array of length
        // / 2 is allocated.
        if ((length & 1) != 0)
            throw new TransformException(unscramble(""));
        byte bytes[] = new byte[length >> 1];
        int pos = 0;
        boolean flag = DateConverter.controlFlag == 0;
        int outPos = 0;
        // The flag alternates between the bounds check and decoding one pair; e.g. "7F" gives 7 <<
        // 4 | 15 = 127, and "ff" gives 255, stored as byte -1.
        do {
            if (flag) {
                if (pos >= length)
                    break;
                flag = false;
            } else {
                int value = digitValue(chars[pos], pos) << 4;
                pos++;
                value |= digitValue(chars[pos], pos);
                pos++;
                bytes[outPos] = (byte) (value & 0xff);
                outPos++;
                flag = true;
            }
        } while (true);
        return bytes;
    }

    protected int digitValue(char c, int i)
            throws TransformException {
        // Character.digit with radix 16 accepts both cases of 'a'..'f' and returns -1 for anything
        // else, which becomes a TransformException carrying the character and its index.
        int j = Character.digit(c, 16);
        if (j == -1)
            throw new TransformException(unscramble("") + c + (unscramble("") + i));
        else
            return j;
    }

    public char[] encodeHex(byte bytes[]) {
        int mode = DateConverter.controlFlag;
        int length = bytes.length;
        char chars[] = new char[length << 1];
        boolean flag = mode == 0;
        int outPos = 0;
        int index = 0;
        do {
            char target[];
            if (flag) {
                if (index < length) {
                    flag = false;
                    continue;
                }
                target = chars;
                if (mode == 0)
                    return target;
            } else {
                // Masking with 0xf0 before the unsigned shift discards sign extension, so byte -1
                // yields index 15 and the output "FF"; an empty array returns an empty char array.
                chars[outPos++] = HEX_DIGITS[(0xf0 & bytes[index]) >>> 4];
                target = chars;
            }
            target[outPos++] = HEX_DIGITS[0xf & bytes[index]];
            index++;
            flag = true;
        } while (true);
    }

    // Reverses the XOR masking applied to message literals.
    private static String unscramble(String s) {
        char chars[] = s.toCharArray();
        int i = chars.length;
        for (int j = 0; j < i; j++) {
            int k = j;
            char c = chars[k];
            byte key = 0;
            switch (j % 5) {
                case 0: // '\0'
                    key = 99;
                    break;

                case 1: // '\001'
                    key = 28;
                    break;

                case 2: // '\002'
                    key = 64;
                    break;

                case 3: // '\003'
                    key = 89;
                    break;

                default:
                    key = 28;
                    break;
            }
            chars[k] = (char) (c ^ key);
        }

        return new String(chars);
    }
}
