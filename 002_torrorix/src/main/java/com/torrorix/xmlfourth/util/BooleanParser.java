package com.torrorix.xmlfourth.util;

import com.torrorix.xmlfourth.reflect.Platform;

public class BooleanParser extends Platform
{
    /**
     * @return true for "true" in any case, the default for null, else false.
     */
    public static boolean parseBoolean(String value, boolean defaultValue)
    {
        return value == null ? defaultValue : value.equalsIgnoreCase("true");
    }

    /**
     * @return the number in decimal, with zeros in front up to the given length.
     */
    public static String padNumber(int number, int length)
    {
        String s = String.valueOf(number);
        while (s.length() < length) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * Replaces the XML entity characters; null gives the empty string.
     */
    public static String normalize(String str)
    {
        StringBuffer sb = new StringBuffer();
        String s = nullToEmpty(str);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * A catalog or schema name as a metadata pattern that matches only that name; null stays null.
     */
    public static String toPattern(String name)
    {
        if (name == null) {
            return null;
        }
        return name.replaceAll("([\\\\_%])", "\\\\$1");
    }

    /**
     * The first step of reading a password property: null gives the empty password.
     */
    public static String decodePassword(String password)
    {
        return nullToEmpty(password);
    }
}
