/*
 * Character helpers for XML output and name checks. They escape markup characters and non-ASCII
 * characters into entity or character references. They also test whether a string is a name token
 * or a name, using a fixed ASCII table plus every code above 128.
 */
package com.torrorix.jdbc.driver.xml.schema2;

public class XmlChars
{
    private final static String NON_LEADING_NAME_CHARS = "0123456789.-";
    private final static String NAME_CHARS =
        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.-_:";

    /**
     * Writes into out from index 0, not offset, and returns the count written. Characters above
     * 127 become decimal references, e.g. 233 gives "&#233;".
     */
    public static int escapeChars(char[] in, int offset, int length, char[] out)
    {
        // The out array must hold the escaped length; escape sizes it at eight characters per
        // input character.
        int j=0;
        for (int i=offset; i < offset+length; i++)
        {
            if (in[i] == '<')
            { String s = "&lt;"; s.getChars(0, s.length(), out, j); j+= s.length(); }
            else if (in[i] == '>')
            { String s = "&gt;"; s.getChars(0, s.length(), out, j); j+= s.length(); }
            else if (in[i] == '&')
            { String s = "&amp;"; s.getChars(0, s.length(), out, j); j+= s.length(); }
            else if (in[i] == '"')
            { String s = "&#34;"; s.getChars(0, s.length(), out, j); j+= s.length(); }
            else if (in[i] == '\'')
            { String s = "&#39;"; s.getChars(0, s.length(), out, j); j+= s.length(); }
            else if (in[i] > 127)
            {
                String s = "&#" + Integer.toString(in[i]) + ';';
                s.getChars(0, s.length(), out, j);
                j+= s.length();
            }
            else
            { out[j++] = in[i]; }
        }
        return j;
    }

    public static String escape(String in)
    {
        // Eight slots per character fit the longest output, "&#65535;".
        char[] out = new char[in.length()*8];
        int i = escapeChars(in.toCharArray(), 0, in.length(), out);
        return new String(out, 0, i);
    }

    public static boolean isNameChar(int c)
    { return ((NAME_CHARS.indexOf(c) != -1) || (c > 128)); }

    public static boolean isValidName(String value)
    {
        // A name is a non-empty name token whose first character is not a digit, '.' or '-'. For
        // example, "x1" passes, while "1x" is only a name token.
        if (!isNmtoken(value)) { return false; }
        return (NON_LEADING_NAME_CHARS.indexOf(value.charAt(0)) == -1);
    }

    public static boolean isNmtoken(String value)
    {
        // An empty string is neither a name token nor, through isValidName, a name.
        if (value.length() == 0)
        { return false; }
        for (int i=0; i<value.length(); i++)
        {
            if (!isNameChar(value.charAt(i)))
            { return false; }
        }
        return true;
    }
}
