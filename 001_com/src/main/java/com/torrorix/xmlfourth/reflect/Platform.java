/*
 * Static string helpers for XML and Java text: padding, Java and Unicode escape handling, entity
 * encoding and decoding, XML character-range filtering, 7-bit packing, hex and letter-pair
 * encodings, wildcard matching and case conversions. Apart from constant tables, the methods share
 * no state: entityReplacements is read by index together with a decoded character list, and
 * validRangeStarts and validRangeEnds are read pairwise. Several string constants are produced at
 * class load or call time by the private decode routine. translate and replaceBetween queue
 * Replacement pairs in a SortableVector and pass them to applyReplacements, which sorts the pairs
 * and applies them from the last to the first.
 */
package com.torrorix.xmlfourth.reflect;

import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Every member except equals is static, and instances carry no fields.
 */
public class Platform {
    /**
     * Whitelist for retainValidChars, decoded once when the class initializes.
     */
    private static String validChars = decode("");
    private static final String placeholderB = "";
    private static final String placeholderC = "";
    private static final String placeholderD = "";
    private static final String placeholderE = "";
    private static final String placeholderF = "";
    private static final String placeholderG = "";
    private static final String placeholderH = "";
    /**
     * Entry i is used for the character at index i of the lookup string decoded in encodeEntities
     * and decodeEntities, so the order here must match the order of that string in both methods.
     */
    private static final String[] entityReplacements = new String[]{decode(""), decode(""), decode(""), decode(""), decode("")};
    // Bounds of the character ranges allowed in XML documents.
    private static final int[] validRangeStarts = new int[]{9, 13, 32, 57344, 65536};
    /**
     * Inclusive upper bounds, paired by index with validRangeStarts; for example, code point 11
     * lies above the end of the first range (10) and below the start of the second (13), so no
     * range accepts it.
     */
    private static final int[] validRangeEnds = new int[]{10, 13, 55295, 65533, 1114111};

    public static String zeroPad(int integer, int precision) {
        return padNumber(integer, precision);
    }

    /**
     * Builds the decimal text and then prepends until it is len long; when len is not above the
     * digit count, as with 123 and len 2, the digits come back unchanged, and a minus sign counts
     * toward the length.
     */
    public static String padNumber(int number, int len) {
        String val = String.valueOf(number);
        while(val.length() < len) {
            val = "" + val;
        }

        return val;
    }

    /**
     * Packs the low 7 bits of each char into a little-endian bit stream; bits is a staging window
     * in which 16 - shift bits are pending, and each new char is placed directly above them.
     */
    public static byte[] packSevenBit(String uspring) {
        int byteIdx = 0;
        int bits = 0;
        int shift = 16;
        // Seven bits per char; a count that is a multiple of 8 fills whole bytes (8 chars give 7
        // bytes), otherwise one byte is added for the partial tail, e.g. 3 chars give 21 bits, so
        // 21/8 = 2, plus 1 = 3 bytes.
        byte[] retval = uspring.length() % 8 == 0 ? new byte[uspring.length() * 7 / 8] : new byte[1 + uspring.length() * 7 / 8];

        for(int x = 0; x < uspring.length(); ++x) {
            // Fewer than 7 free bits means the next char would not fit, so the lowest complete
            // byte is emitted first and the window shifts down by 8.
            if (shift < 7) {
                retval[byteIdx++] = (byte)bits;
                bits >>>= 8;
                shift += 8;
            }

            // The mask drops the eighth bit of each char; for example, the first char lands at bit
            // 0, the second at bit 7, and the third, after one byte has been flushed, at bit 6.
            bits |= (uspring.charAt(x) & 127) << 16 - shift;
            shift -= 7;
        }

        // Flush the bits still pending.
        while(shift < 16) {
            // After three chars shift is 3, so 13 bits are pending and two bytes come out here,
            // which gives the three bytes that were allocated.
            retval[byteIdx++] = (byte)bits;
            bits >>>= 8;
            shift += 8;
        }

        return retval;
    }

    /**
     * The source text first has its backslash sequences unescaped, with null treated as empty;
     * each single character of ls then becomes its own find key, and applyReplacements matches
     * those keys ignoring case. A null ls throws on ls.length().
     */
    public static String translate(String eightbit, String ls) throws XmlException {
        SortableVector xlate = new SortableVector(new ReplacementStore());
        String source = unescapeJava(nullToEmpty(eightbit));

        for(int x = 0; x < ls.length(); ++x) {
            xlate.add(new Replacement(ls.substring(x, x + 1), ""));
        }

        return applyReplacements(xlate, source);
    }

    /**
     * Masking with 15 after the shift removes the sign-extended bits, so (byte)0xA5 yields nibble
     * indexes 10 and 5 rather than a negative index.
     */
    public static String byteToHex(byte octlet) {
        char[] symbolsTable = new char[]{};
        char[] rs = new char[]{symbolsTable[octlet >> 4 & 15], symbolsTable[octlet & 15]};
        return new String(rs);
    }

    /**
     * Emits the high byte before the low byte, giving four hex symbols per char.
     */
    public static String charToHex(char b) {
        return byteToHex((byte)(b >>> 8)) + byteToHex((byte)(b & 255));
    }

    /**
     * Reads each output char at the same index from an uppercase or a lowercase copy: from the
     * uppercase copy at index 0 and right after a skipped underscore, otherwise from the lowercase
     * copy. "FOO_BAR" gives "FooBar"; a final underscore has no follower, so "A_" stays "A_".
     */
    public static String toCamelCase(String namedElement) {
        String method = "";
        String start = namedElement.toUpperCase();
        String rest = namedElement.toLowerCase();
        boolean afterUnderscore = false;

        for(int itr = 0; itr < namedElement.length(); ++itr) {
            if (namedElement.charAt(itr) == '_' && itr + 1 < namedElement.length()) {
                ++itr;
                afterUnderscore = true;
            }

            if (itr == 0 || afterUnderscore) {
                method = method + start.charAt(itr);
                afterUnderscore = false;
            } else {
                method = method + rest.charAt(itr);
            }
        }

        return method;
    }

    public static String toPropertyName(String namedElement) {
        return toCamelCase(namedElement);
    }

    /**
     * Scanning starts at index 1, so a leading capital gets nothing inserted before it; the idx++
     * inside insert moves the index forward before the loop's own increment, so a capital is not
     * visited twice. Null input is rejected with a NullPointerException.
     */
    public static String toUpperWords(String realname) {
        if (realname == null) {
            throw new NullPointerException(decode(""));
        } else {
            StringBuffer retval = new StringBuffer(realname);

            for(int idx = 1; idx < retval.length(); ++idx) {
                if (Character.isUpperCase(retval.charAt(idx))) {
                    retval.insert(idx++, "");
                }
            }

            return retval.toString().toUpperCase();
        }
    }

    /**
     * Copies the text between matches of a decoded needle and appends a decoded substitution for
     * each match; null input returns null.
     */
    public static String replaceAllOccurrences(String haystack) {
        if (haystack == null) {
            return null;
        } else {
            int i_ind2 = haystack.length();
            StringBuffer buffer = new StringBuffer(i_ind2 * 2);
            String s_subst = decode("");
            int i_ind1 = 0;

            int i_nextsub;
            // Each search resumes just past the matched text in the source, so matches never
            // overlap and substituted text is never searched again.
            for(int i_len = decode("").length(); (i_nextsub = haystack.indexOf(decode(""), i_ind1)) != -1; i_ind1 = i_nextsub + i_len) {
                buffer.append(haystack.substring(i_ind1, i_nextsub)).append(s_subst);
            }

            // Appends whatever follows the last match, or the whole input when nothing matched.
            if (i_ind1 < i_ind2) {
                buffer.append(haystack.substring(i_ind1));
            }

            return buffer.toString();
        }
    }

    /**
     * Same scan-and-splice loop as replaceAllOccurrences, with its own decoded needle, and the
     * substitution decoded again for every match.
     */
    public static String replaceEachEntity(String haystack) {
        if (haystack == null) {
            return null;
        } else {
            int ind2 = haystack.length();
            StringBuffer buffer = new StringBuffer(ind2 * 2);
            String nedlle = decode("");
            int ind1 = 0;

            int nextind;
            for(int oldlen = nedlle.length(); (nextind = haystack.indexOf(nedlle, ind1)) != -1; ind1 = nextind + oldlen) {
                buffer.append(haystack.substring(ind1, nextind)).append(decode(""));
            }

            if (ind1 < ind2) {
                buffer.append(haystack.substring(ind1));
            }

            return buffer.toString();
        }
    }

    /**
     * Platform inherits Object.equals, so this holds only when other is the same instance;
     * instanceof already rejects null.
     */
    public boolean equals(Object other) {
        return other != null && other instanceof Platform && super.equals(other);
    }

    /**
     * Non-escaped chars are looked up in a decoded source list and replaced by the char at the
     * same index of a decoded target list; printable ASCII (32 to 126) is copied, and anything
     * else becomes a decoded prefix plus four lowercase hex digits. Null returns null.
     */
    public static String escapeJava(String str) {
        if (str == null) {
            return str;
        } else {
            int i_ind2 = str.length();
            StringBuffer buffer = new StringBuffer(i_ind2 * 2);
            int i_ind1 = 0;

            while(i_ind1 < i_ind2) {
                char ch_curval = str.charAt(i_ind1);
                int i_posescapes;
                String tmp;
                // A backslash that has a follower is dropped, and only the following char goes
                // through the mapping; a backslash at the very end falls to the else branch and is
                // mapped itself.
                if (ch_curval == '\\' && i_ind1 + 1 < i_ind2) {
                    ++i_ind1;
                    char ch_curval2 = str.charAt(i_ind1);
                    i_posescapes = decode("").indexOf(ch_curval2);
                    if (i_posescapes != -1) {
                        buffer.append(decode("").charAt(i_posescapes));
                    } else if (ch_curval2 >= ' ' && ch_curval2 < 127) {
                        buffer.append(ch_curval2);
                    } else {
                        buffer.append(decode(""));
                        tmp = Integer.toHexString(ch_curval2);

                        // Integer.toHexString gives no leading zeros, so for example 0xE9 yields
                        // "e9", which is padded to "00e9".
                        for(int i_posC = tmp.length(); i_posC < 4; ++i_posC) {
                            buffer.append('0');
                        }

                        buffer.append(tmp);
                    }
                } else {
                    i_posescapes = decode("").indexOf(ch_curval);
                    if (i_posescapes != -1) {
                        buffer.append(decode("").charAt(i_posescapes));
                    } else if (ch_curval >= ' ' && ch_curval < 127) {
                        buffer.append(ch_curval);
                    } else {
                        buffer.append(decode(""));
                        tmp = Integer.toHexString(ch_curval);

                        for(int i_posC = tmp.length(); i_posC < 4; ++i_posC) {
                            buffer.append('0');
                        }

                        buffer.append(tmp);
                    }
                }

                ++i_ind1;
            }

            return buffer.toString();
        }
    }

    /**
     * Each char found in a decoded set becomes one space and all others are kept, so the output
     * length always equals the input length.
     */
    public static String normalizeSpaces(String str) {
        if (str == null) {
            return str;
        } else {
            int i_ind2 = str.length();
            StringBuffer buffer = new StringBuffer(i_ind2 * 2);

            for(int i_ind1 = 0; i_ind1 < i_ind2; ++i_ind1) {
                char ch_curval = str.charAt(i_ind1);
                if (decode("").indexOf(ch_curval) != -1) {
                    buffer.append(' ');
                } else {
                    buffer.append(ch_curval);
                }
            }

            return buffer.toString();
        }
    }

    /**
     * Backslashes get a decoded replacement; chars of 255 and above become a decoded prefix plus
     * four hex digits, so 0x20AC yields "20ac". When b_escapeNewLine is set, \n and \r each get
     * their own decoded replacement. Null returns null.
     */
    public static String escapeUnicode(String str, boolean b_escapeNewLine) throws UnsupportedEncodingException, IOException {
        if (str == null) {
            return str;
        } else {
            int i_ind2 = str.length();
            StringBuffer buffer = new StringBuffer(i_ind2 * 2);

            for(int i_ind1 = 0; i_ind1 < i_ind2; ++i_ind1) {
                char ch_curval = str.charAt(i_ind1);
                if (ch_curval == '\\') {
                    buffer.append(decode(""));
                } else if (ch_curval >= 255) {
                    buffer.append(decode(""));
                    String tmp = Integer.toHexString(ch_curval);

                    for(int i_posescapes = tmp.length(); i_posescapes < 4; ++i_posescapes) {
                        buffer.append('0');
                    }

                    buffer.append(tmp);
                } else if (b_escapeNewLine) {
                    if (ch_curval == '\n') {
                        buffer.append(decode(""));
                    } else if (ch_curval == '\r') {
                        buffer.append(decode(""));
                    } else {
                        buffer.append(ch_curval);
                    }
                } else {
                    buffer.append(ch_curval);
                }
            }

            return buffer.toString();
        }
    }

    /**
     * Chars found in a decoded list are swapped for the entityReplacements entry at the same
     * index. For null input nullToEmpty makes the loop bound 0, so str is never dereferenced and
     * the result is empty.
     */
    public static String encodeEntities(String str) {
        StringBuffer buffer = new StringBuffer();

        for(int i_cpt = 0; i_cpt < nullToEmpty(str).length(); ++i_cpt) {
            int i_poscar = decode("").indexOf(str.charAt(i_cpt));
            if (i_poscar == -1) {
                buffer.append(str.charAt(i_cpt));
            } else {
                buffer.append(entityReplacements[i_poscar]);
            }
        }

        return buffer.toString();
    }

    /**
     * Trims all three inputs and treats null as empty. Which Replacement pairs get queued depends
     * on whether the tag and the content are empty and on the flag; the order in which they are
     * added does not matter, because applyReplacements sorts them before applying.
     */
    public static String replaceBetween(String xml, String tagName, String content, boolean leadingWhiteSpaceAfterStart_p) throws XmlException {
        String xmlBuilder = nullToEmpty(xml).trim();
        String tag = nullToEmpty(tagName).trim();
        String val = nullToEmpty(content).trim();
        SortableVector subst = new SortableVector(new ReplacementStore());
        if (tag.equals("")) {
            subst.addElement(new Replacement(decode(""), ""));
            if (leadingWhiteSpaceAfterStart_p) {
                subst.addElement(new Replacement("", ""));
            }

            subst.addElement(new Replacement(decode(""), ""));
            // Only in the empty-tag case with the flag set are two more pairs added, and only if
            // the trimmed xml contains one of two decoded markers.
            if (leadingWhiteSpaceAfterStart_p && (xmlBuilder.indexOf(decode("")) > -1 || xmlBuilder.indexOf(decode("")) > -1)) {
                subst.addElement(new Replacement("", ""));
                subst.addElement(new Replacement("", ""));
                return applyReplacements(subst, xmlBuilder);
            } else {
                return applyReplacements(subst, xmlBuilder);
            }
        } else {
            // A non-empty tag queues a pattern that is replaced by the tag name; the content
            // either fills a second pattern or, when blank, selects the other branch.
            subst.addElement(new Replacement(decode(""), tag));
            if (val.equals("")) {
                if (leadingWhiteSpaceAfterStart_p) {
                    subst.addElement(new Replacement("", ""));
                }

                subst.addElement(new Replacement(decode(""), ""));
                return applyReplacements(subst, xmlBuilder);
            } else {
                subst.addElement(new Replacement(decode(""), val));
                return applyReplacements(subst, xmlBuilder);
            }
        }
    }

    /**
     * Each \r becomes one space, so the length stays the same and the buffer is sized exactly;
     * "a\r\nb" gives "a \nb".
     */
    public static String removeCarriageReturns(String haystack) {
        if (haystack == null) {
            return null;
        } else {
            int i_ind2 = haystack.length();
            StringBuffer buffer = new StringBuffer(i_ind2);
            String s_nedlle = "\r";
            int i_ind1 = 0;

            int i_nextind;
            int i_oldlen;
            for(i_oldlen = s_nedlle.length(); (i_nextind = haystack.indexOf(s_nedlle, i_ind1)) != -1; i_ind1 = i_nextind + i_oldlen) {
                buffer.append(haystack.substring(i_ind1, i_nextind)).append(" ");
            }

            if (i_ind1 < i_ind2) {
                buffer.append(haystack.substring(i_ind1));
            }

            return buffer.toString();
        }
    }

    /**
     * For null input escapeJava returns null, and string concatenation then renders it as the text
     * "null".
     */
    public static String toJavaLiteral(String str) {
        return "" + escapeJava(str) + "";
    }

    /**
     * Reads two chars at a time, parses them as base 16, narrows the result to a byte and decodes
     * that single byte with the platform default charset; "4142" gives "AB" under ASCII-compatible
     * charsets. A trailing odd char is ignored, and non-hex digits throw NumberFormatException.
     */
    public static String hexDecode(String hexStr) {
        String strBuilder = "";

        for(int i = 0; i + 1 < hexStr.length(); i += 2) {
            byte[] bHex = new byte[]{(byte)hexStr.charAt(i), (byte)hexStr.charAt(i + 1)};
            byte[] bA = new byte[]{(new Integer(Integer.parseInt(new String(bHex), 16))).byteValue()};
            String hStrHe = new String(bA);
            strBuilder = strBuilder + hStrHe;
        }

        return strBuilder;
    }

    /**
     * Prints whether replaceInvalidXmlChars returns the expected strings; exceptions are printed
     * rather than thrown.
     */
    public static void main(String[] args) {
        try {
            System.out.println(replaceInvalidXmlChars("").equals(" "));
            System.out.println(replaceInvalidXmlChars(decode("")).equals(decode("")));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks the input by code point, so a surrogate pair is tested as one supplementary value;
     * U+1F600 falls in the range from 65536 to 1114111 and is kept. A lone surrogate reads as
     * 0xD800 to 0xDFFF, which no range covers, so it becomes a space, as does U+0001. Null input
     * throws.
     */
    public static String replaceInvalidXmlChars(String subj) {
        StringBuffer strbuff = new StringBuffer();

        for(int ind = 0; ind < subj.length(); ind = subj.offsetByCodePoints(ind, 1)) {
            int c = subj.codePointAt(ind);
            boolean isValid = false;

            for(int ind2 = 0; ind2 < validRangeStarts.length; ++ind2) {
                if (c >= validRangeStarts[ind2] && c <= validRangeEnds[ind2]) {
                    isValid = true;
                    break;
                }
            }

            if (isValid) {
                strbuff.appendCodePoint(c);
            } else {
                strbuff.append(" ");
            }
        }

        return strbuff.toString();
    }

    /**
     * Both branches give k copies of c; up to 10 uses plain concatenation and longer runs use a
     * StringBuffer. For k of zero or less both loops are skipped, so no characters are produced.
     */
    public static String repeatChar(int k, char c) {
        String res = "";
        int i;
        StringBuffer sb;
        if (k > 10) {
            sb = new StringBuffer();

            for(i = 0; i < k; ++i) {
                sb.append(c);
            }

            return sb.toString();
        } else {
            for(i = 0; i < k; ++i) {
                res = res + c;
            }

            return res;
        }
    }

    /**
     * Appends each chunk until read returns -1 at end of stream, or 0. The reader is left open for
     * the caller to close.
     */
    public static String readFully(Reader in, int chunkSize) throws IOException {
        StringBuffer buf = new StringBuffer();
        char[] inbuf = new char[chunkSize];

        int i;
        while((i = in.read(inbuf)) > 0) {
            buf.append(inbuf, 0, i);
        }

        return buf.toString();
    }

    /**
     * Sorts the queued pairs and applies them from the last to the first, each over the whole text
     * and ignoring case. Example: find "ab", replacement "x", text "zAbAB": the first match at 1
     * gives "zxAB", the search resumes at 2 and gives "zxx". A null replacement counts as empty.
     */
    public static String applyReplacements(SortableVector subst, String vsmsg) throws XmlException {
        String s1 = "";
        String s2 = "";
        subst.sort();

        for(int cpt = subst.size() - 1; cpt >= 0; --cpt) {
            String leftSide = ((Replacement)subst.elementAt(cpt)).getFind().toUpperCase();
            int oldposvar = 0;
            String rightSide = ((Replacement)subst.elementAt(cpt)).getReplacement();
            if (rightSide == null) {
                rightSide = "";
            }

            // The text is uppercased again on each pass because the splice changes it; searching
            // from just past the inserted text keeps a replacement that contains the find key from
            // matching again.
            for(int offset = vsmsg.toUpperCase().indexOf(leftSide); offset >= 0; offset = vsmsg.toUpperCase().indexOf(leftSide, oldposvar)) {
                vsmsg = vsmsg.substring(0, offset) + rightSide + vsmsg.substring(offset + leftSide.length());
                oldposvar = offset + rightSide.length();
            }
        }

        return vsmsg;
    }

    /**
     * Only the first match is replaced, and case matters, unlike applyReplacements; when nothing
     * matches the source is returned as it is.
     */
    public static String replaceFirst(String source, String find, String replace) {
        int posfirst;
        if ((posfirst = source.indexOf(find)) >= 0) {
            int posend = posfirst + find.length();
            StringBuffer newLoc = new StringBuffer(source);
            newLoc.replace(posfirst, posend, replace);
            source = newLoc.toString();
        }

        return source;
    }

    /**
     * Only a backslash directly before a colon is removed; "a\:b\c" gives "a:b\c", and a trailing
     * backslash is kept.
     */
    public static String unescapeColon(String str) {
        if (str == null) {
            return null;
        } else {
            int len = str.length();
            StringBuffer buffer = new StringBuffer(len);
            for(int i = 0; i < len; ++i) {
                if (str.charAt(i) == '\\' && i + 1 < len && str.charAt(i + 1) == ':') {
                    buffer.append(':');
                    ++i;
                } else {
                    buffer.append(str.charAt(i));
                }
            }

            return new String(buffer);
        }
    }

    /**
     * Recognized two-char sequences are a doubled backslash, \n, \r and \t; each consumes both
     * chars through the extra ++i, and any other backslash is copied as it is.
     */
    public static String unescapeJava(String str) {
        if (str == null) {
            return null;
        } else {
            int len = str.length();
            StringBuffer buffer = new StringBuffer(len);
            for(int i = 0; i < len; ++i) {
                if (str.charAt(i) == '\\' && i + 1 < len && str.charAt(i + 1) == '\\') {
                    buffer.append("");
                    ++i;
                } else if (str.charAt(i) == '\\' && i + 1 < len && str.charAt(i + 1) == 'n') {
                    buffer.append('\n');
                    ++i;
                } else if (str.charAt(i) == '\\' && i + 1 < len && str.charAt(i + 1) == 'r') {
                    buffer.append('\r');
                    ++i;
                } else if (str.charAt(i) == '\\' && i + 1 < len && str.charAt(i + 1) == 't') {
                    buffer.append('\t');
                    ++i;
                } else {
                    buffer.append(str.charAt(i));
                }
            }

            return new String(buffer);
        }
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Strips only trailing space chars, not tabs; "ab  " gives "ab", and an input of spaces only
     * ends with i at -1, which leaves zero chars. Null and empty input are returned unchanged.
     */
    public static String trimTrailing(String s) {
        if (s != null && s.length() >= 1) {
            char[] c = s.toCharArray();
            int i = c.length - 1;

            while(i >= 0 && c[i] == ' ') {
                --i;
            }

            return new String(c, 0, i + 1);
        } else {
            return s;
        }
    }

    /**
     * Cuts the input into consecutive pieces of i_chunkSize with a shorter final piece, so a
     * length of 10 with size 4 gives 4, 4 and 2. Null input gives an empty Vector.
     */
    public static Vector splitIntoChunks(String varBinary, int i_chunkSize) {
        Vector v = new Vector();
        if (varBinary == null) {
            return v;
        } else {
            int cpt = 0;

            while(cpt < varBinary.length()) {
                int len;
                if (i_chunkSize < varBinary.length() - cpt) {
                    len = i_chunkSize;
                } else {
                    len = varBinary.length() - cpt;
                }

                v.addElement(varBinary.substring(cpt, cpt + len));
                cpt += len;
            }

            return v;
        }
    }

    /**
     * Reverses xorEncode: each pair of letters counted from 'A' gives a high and a low nibble, and
     * the key char at a cycling position is subtracted. With key "bc", "MDGD" gives 192+3-98 = 97
     * ('a'), then 96+3-99 = 0, which stops. A trailing odd char is ignored.
     */
    public static String xorDecode(String ioctets, String key) {
        if (ioctets == null) {
            return null;
        } else {
            String s = "";
            int posvarKey = 0;

            for(int posv = 0; posv < ioctets.length() / 2; ++posv) {
                // Because of operator precedence the formula is high*16 + lowChar - 65 - keyChar,
                // so each key char is subtracted only once.
                int octet = (ioctets.charAt(2 * posv) - 65) * 16 + ioctets.charAt(posv * 2 + 1) - 65 - key.charAt(posvarKey);
                // A zero value marks the end of the encoded text.
                if (octet == 0) {
                    return s;
                }

                ++posvarKey;
                if (posvarKey >= key.length()) {
                    posvarKey = 0;
                }

                s = s + (char)octet;
            }

            return s;
        }
    }

    /**
     * Output has two letters for each position up to the longer of str and key; positions past the
     * end of str encode the bare key char, and xorDecode reads those back as 0, its stop marker.
     * For str "a" and key "bc": 97+98 = 195 gives "MD", and 99 gives "GD".
     */
    public static String xorEncode(String str, String key) {
        String res = "";
        int keyPos = 0;
        int len = key.length();
        if (str.length() > len) {
            len = str.length();
        }

        for(int angleBracket = 0; angleBracket < len; ++angleBracket) {
            int carSource;
            if (angleBracket < str.length()) {
                carSource = str.charAt(angleBracket) + key.charAt(keyPos);
            } else {
                carSource = key.charAt(keyPos);
            }

            // The sum is reduced by 256 at most once, so it stays in a byte only when the chars
            // are below 256.
            if (carSource >= 256) {
                carSource -= 256;
            }

            ++keyPos;
            if (keyPos >= key.length()) {
                keyPos = 0;
            }

            // Each value is split into two letters from A to P, high nibble first; 195 gives 12
            // and 3, which is "MD".
            res = res + (char)(65 + carSource / 16) + (char)(65 + carSource % 16);
        }

        return res;
    }

    /**
     * Keeps each char that occurs in validChars and drops the rest; the test uses one-char
     * substrings, so each half of a surrogate pair is checked on its own.
     */
    public static String retainValidChars(String st) {
        StringBuffer buffer = new StringBuffer();
        int max = st.length();
        String valid = null;

        for(int j = 0; j < max; ++j) {
            valid = st.substring(j, j + 1);
            if (validChars.indexOf(valid) == -1) {
                valid = "";
            }

            buffer.append(valid);
        }

        return buffer.toString();
    }

    /**
     * Encodes with the platform default charset, so the byte count and the output depend on that
     * charset; each byte becomes two hex symbols, uppercased at the end.
     */
    public static String bytesToHex(String str) {
        String res = "";
        byte[] bytes = str.getBytes();

        for(int i = 0; i < bytes.length; ++i) {
            res = res + byteToHex(bytes[i]);
        }

        return res.toUpperCase();
    }

    /**
     * Returns at most length chars; a negative length reaches substring and throws.
     */
    public static String truncate(String s, int length) {
        return s.length() < length ? s : s.substring(0, length);
    }

    /**
     * After a backslash the next char selects the form: an octal digit, 'u' followed by four hex
     * digits, or a lookup in a decoded escape table. Null returns null.
     */
    public static String decodeJavaEscapes(String str) {
        if (str == null) {
            return str;
        } else {
            int len = str.length();
            StringBuffer buffer = new StringBuffer(len);
            for(int i = 0; i < len; ++i) {
                char ch_curval = str.charAt(i);
                if (ch_curval == '\\' && i + 1 < len) {
                    ++i;
                    ch_curval = str.charAt(i);
                    if (ch_curval >= '0' && ch_curval <= '7') {
                        int ch = 0;

                        // Each accepted digit d updates ch to ch*8 + d, so the digits 1, 0, 1
                        // yield 65.
                        for(int pos = i; pos - i < 3 && decode("").indexOf(ch_curval = str.charAt(pos)) != -1; ++pos) {
                            ch = ch * 8 + (ch_curval - 48);
                        }

                        i += 2;
                        ch_curval = (char)ch;
                    } else if (ch_curval == 'u') {
                        ++i;
                        int z = 0;

                        // All four chars must be in a decoded digit set, otherwise the whole call
                        // returns null; "00e9" builds 0, 0, 14, 233.
                        for(int pos = i; pos - i < 4; ++pos) {
                            ch_curval = str.charAt(pos);
                            if (decode("").indexOf(ch_curval) == -1) {
                                return null;
                            }

                            z *= 16;
                            if (Character.isDigit(ch_curval)) {
                                z += ch_curval - 48;
                            } else if (Character.isLowerCase(ch_curval)) {
                                z += ch_curval - 97 + 10;
                            } else {
                                z += ch_curval - 65 + 10;
                            }
                        }

                        // Together with the earlier ++i and the loop's increment, this moves past
                        // the 'u' and all four digits.
                        i += 3;
                        ch_curval = (char)z;
                    } else {
                        int i_posescapes = decode("").indexOf(ch_curval);
                        if (i_posescapes != -1) {
                            ch_curval = decode("").charAt(i_posescapes);
                        }
                    }
                }

                buffer.append(ch_curval);
            }

            return buffer.toString();
        }
    }

    public static String unescapeUnicodeEscapes(String str) throws UnsupportedEncodingException, IOException {
        if (str == null) {
            return str;
        } else {
            int i_ind2 = str.length();
            StringBuffer buffer = new StringBuffer(i_ind2);

            for(int i_ind1 = 0; i_ind1 < i_ind2; ++i_ind1) {
                char ch_curval = str.charAt(i_ind1);
                if (ch_curval == '\\') {
                    ++i_ind1;

                    try {
                        ch_curval = str.charAt(i_ind1);
                        if (ch_curval == '\\') {
                            buffer.append("").append("");
                        } else {
                            buffer.append("").append(ch_curval);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        ch_curval = str.charAt(i_ind1 - 1);
                        buffer.append(ch_curval);
                    }
                } else {
                    buffer.append(ch_curval);
                }
            }

            str = buffer.toString();
            i_ind2 = str.length();
            buffer = new StringBuffer(i_ind2);

            for(int ind2 = 0; ind2 < i_ind2; ++ind2) {
                char dunno = str.charAt(ind2);
                if (dunno == '\\') {
                    ++ind2;

                    try {
                        char dunno2 = str.charAt(ind2);
                        if (dunno2 == 'u') {
                            // ind2 is at the 'u', so index ind2 + 4 must exist for all four digits
                            // to be present; shorter tails re-emit the 'u' after the prefix.
                            if (ind2 + 4 < i_ind2) {
                                try {
                                    ++ind2;
                                    int code = Integer.valueOf(str.substring(ind2, ind2 + 4), 16);
                                    ind2 += 3;
                                    buffer.append((char)code);
                                } catch (NumberFormatException e) {
                                    // ind2 has already moved to the first digit, so the 'u' and
                                    // the first digit are re-emitted, and later iterations copy
                                    // the other three digits unchanged.
                                    buffer.append("").append(str.substring(ind2 - 1, ind2 + 1));
                                }
                            } else {
                                buffer.append("").append(dunno2);
                            }
                        } else if (dunno2 == '\\') {
                            buffer.append(decode(""));
                        } else {
                            buffer.append(str.charAt(ind2 - 1));
                            buffer.append(str.charAt(ind2));
                        }
                    } catch (IndexOutOfBoundsException e) {
                        dunno = str.charAt(ind2 - 1);
                        buffer.append(dunno);
                    }
                } else {
                    buffer.append(dunno);
                }
            }

            return buffer.toString();
        }
    }

    /**
     * Copies the text up to the next marker position; there it takes the first entityReplacements
     * entry that starts at that point, emits the char at the same index of a decoded list and
     * skips the entity's length. With no match one char is copied, so scanning always moves
     * forward. Entries are tried in array order, so when one entity is a prefix of another the
     * earlier one wins.
     */
    public static String decodeEntities(final String str) {
        String res = "";
        if (str == null) {
            return null;
        } else {
            int de = 0;

            while(de < str.length()) {
                int carsuivant = str.indexOf("", de);
                if (carsuivant == -1) {
                    res = res + str.substring(de);
                    return res;
                }

                if (carsuivant > de) {
                    res = res + str.substring(de, carsuivant);
                    de = carsuivant;
                }

                boolean found = false;

                for(int posentity = 0; posentity < entityReplacements.length; ++posentity) {
                    if (str.indexOf(entityReplacements[posentity], carsuivant) == carsuivant) {
                        found = true;
                        res = res + decode("").charAt(posentity);
                        de += entityReplacements[posentity].length();
                        break;
                    }
                }

                if (!found) {
                    res = res + str.charAt(de++);
                }
            }

            return res;
        }
    }

    /**
     * The wildcards are read from s, not from pattern: arbitrarySubst in s matches any one pattern
     * char, and anySubst matches any run of pattern chars, including none. Callers start at 0, 0.
     * Example with '*' as anySubst: "a*c" matches "abbc" after trying runs of zero, one and two
     * chars.
     */
    public static boolean matchWildcard(String s, String pattern, int posString, int posPat, char arbitrarySubst, char anySubst) {
        s = nullToEmpty(s);
        pattern = nullToEmpty(pattern);
        boolean stringEnded = posString == s.length();
        boolean patternEnded = posPat == pattern.length();
        if (stringEnded && patternEnded) {
            return true;
        } else if (stringEnded && !patternEnded) {
            return false;
        } else if (!stringEnded && patternEnded) {
            // Once the pattern is used up, s may still match, but only if every remaining char of
            // s is anySubst.
            for(int j = posString; j != s.length(); ++j) {
                if (s.charAt(j) != anySubst) {
                    return false;
                }
            }

            return true;
        } else if (s == null) {
            return true;
        } else if (s.charAt(posString) == pattern.charAt(posPat) || s.charAt(posString) == arbitrarySubst) {
            return matchWildcard(s, pattern, posString + 1, posPat + 1, arbitrarySubst, anySubst);
        } else if (s.charAt(posString) == anySubst) {
            // First lets anySubst absorb nothing more by moving s forward; if that fails, it
            // absorbs one more pattern char and keeps the wildcard.
            return matchWildcard(s, pattern, posString + 1, posPat, arbitrarySubst, anySubst) ? true : matchWildcard(s, pattern, posString, posPat + 1, arbitrarySubst, anySubst);
        } else {
            return false;
        }
    }

    /**
     * Only isJavaIdentifierPart is checked, so a leading digit stays; "1a-b" becomes "1a_b" and
     * then "1A_B" through removeAccents.
     */
    public static String toJavaIdentifier(String str) {
        if (str == null) {
            return null;
        } else {
            char[] ia = str.toCharArray();

            for(int j = 0; j < ia.length; j++)
              if (!Character.isJavaIdentifierPart(ia[j]))
                ia[j] = '_';
            return removeAccents(String.valueOf(ia));
        }
    }

    /**
     * Lowercases first so that only lowercase accented letters need cases, then uppercases the
     * result; "Éte" gives "ETE". Accented letters not listed, such as 'á', pass through and are
     * only uppercased. Null input throws.
     */
    public static String removeAccents(String str) {
        StringBuffer buffer = new StringBuffer();
        str = str.toLowerCase();

        for(int i = 0; i < str.length(); ++i) {
            char ch = str.charAt(i);
            switch(ch) {
                case 'à':
                case 'â':
                    buffer.append('a');
                    break;
                case 'ç':
                    buffer.append('c');
                    break;
                case 'è':
                case 'é':
                case 'ê':
                case 'ë':
                    buffer.append('e');
                    break;
                case 'î':
                case 'ï':
                    buffer.append('i');
                    break;
                case 'ô':
                    buffer.append('o');
                    break;
                case 'ù':
                case 'û':
                case 'ü':
                    buffer.append('u');
                    break;
                default:
                    buffer.append(ch);
            }
        }

        return buffer.toString().toUpperCase();
    }

    public static boolean toBoolean(String zeroOne, boolean dFlt) {
        return parseBoolean(zeroOne, dFlt);
    }

    /**
     * dFlt applies only to null; any non-null string is true when it matches one of the listed
     * literals and false otherwise.
     */
    public static boolean parseBoolean(String zeroOne, boolean dFlt) {
        boolean res;
        if (zeroOne == null) {
            res = dFlt;
        } else if (!zeroOne.equalsIgnoreCase(decode("")) && !zeroOne.equalsIgnoreCase("") && !zeroOne.equalsIgnoreCase(decode("")) && !zeroOne.equals("")) {
            res = false;
        } else {
            res = true;
        }

        return res;
    }

    public static boolean isTrue(String s) {
        return parseBoolean(s, false);
    }

    public static String uncapitalize(String s) {
        return changeFirstCase(false, s);
    }

    public static String capitalize(String s) {
        return changeFirstCase(true, s);
    }

    /**
     * Changes only the first char's case and copies the rest. When capitalize is set and
     * Config.enabled is true, the lowercase form of the first char is also appended, so "abc"
     * gives "Aabc". Null and empty input are returned unchanged.
     */
    private static String changeFirstCase(boolean capitalize, String s) {
        int strLen;
        if (s != null && (strLen = s.length()) != 0) {
            StringBuffer buf = new StringBuffer(strLen);
            if (capitalize) {
                buf.append(Character.toUpperCase(s.charAt(0)));
                if (Config.enabled) {
                    buf.append(Character.toLowerCase(s.charAt(0)));
                }
            } else {
                buf.append(Character.toLowerCase(s.charAt(0)));
            }

            buf.append(s.substring(1));
            return buf.toString();
        } else {
            return s;
        }
    }

    public static boolean hasLength(String str) {
        return nullToEmpty(str).length() > 0;
    }

    /**
     * True as soon as one non-whitespace char appears; null, empty and all-whitespace input give
     * false.
     */
    public static boolean hasText(String str) {
        boolean onefalse = false;
        boolean onetrue = true;

        int strLen;
        if (str != null && (strLen = str.length()) != 0) {
            for(int i = 0; i < strLen; ++i) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return onetrue;
                }
            }

            return onefalse;
        } else {
            return onefalse;
        }
    }

    public static String joinObjects(Object[] arrayF) {
        return joinWithSeparator(arrayF, "");
    }

    /**
     * The separator goes only between elements; StringBuffer.append renders null elements as
     * "null", and a null array gives an empty result.
     */
    public static String joinWithSeparator(Object[] arrayF, String separator) {
        if (arrayF == null) {
            return "";
        } else {
            StringBuffer buffer = new StringBuffer();

            for(int indStr1 = 0; indStr1 < arrayF.length; ++indStr1) {
                if (indStr1 > 0) {
                    buffer.append(separator);
                }

                buffer.append(arrayF[indStr1]);
            }

            return buffer.toString();
        }
    }

    // Restores an encoded string literal by XOR-ing it with a five-character key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();

        // The key position repeats every five chars (for example, index 7 uses 7 % 5 = 2), and
        // because XOR undoes itself the same loop also reverses its own output; the length never
        // changes.
        for(int i = 0, l = chars.length; i < l; i++)
            chars[i] ^= (i % 5 == 0) ? 'r' : (i % 5 == 1) ? 'q' : (i % 5 == 2) ? 'J' : (i % 5 == 3) ? '\006' : 'k';
        return new String(chars);
    }
}
