/*
 * Parses a printf-style pattern once, in the constructor, into an ordered list of FormatSpec parts
 * that alternate between literal text and single specifiers. Every format overload then walks that
 * list in order. Literal parts are copied, "%%" parts yield one "%", and each other specifier
 * turns an argument into text through the FormatSpec method chosen by the argument's type. The
 * list itself is fixed after construction, but format(Object[]) sets width and precision on the
 * stored parts. The locale's DecimalFormatSymbols are kept here and exposed through the
 * package-level getSymbols.
 */
package com.torrorix.xmlfourth.util;

import java.text.DecimalFormatSymbols;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * <p>A printf-like formatter. The pattern is split into literal parts and
 * '%' conversion specifiers, each kept as a {@link FormatSpec}; arguments
 * are handed to the specifier method matching their type.</p>
 */
public class MessageFormatter
{
    /**
     * Parts in pattern order. Every format method treats a part whose getConversion is '\0' as
     * literal text.
     */
    private Vector parts = new Vector();
    /**
     * Parse cursor. nextLiteral sets it to the index of the next '%' or to the pattern length, and
     * the constructor's loop ends once it reaches that length. It has no role after construction.
     */
    private int position = 0;
    private DecimalFormatSymbols symbols = null;

    /**
     * Creates a formatter for the pattern, using the default locale.
     */

    public MessageFormatter(String pattern)
        throws IllegalArgumentException
    {
        this(Locale.getDefault(), pattern);
    }

    /**
     * Creates a formatter for the pattern, using the decimal format symbols
     * of the given locale.
     */

    public MessageFormatter(Locale locale, String pattern)
        throws IllegalArgumentException
    {
        super ();
        // Captured once from the given locale, so later changes to the default locale do not
        // affect an existing formatter.
        symbols = new DecimalFormatSymbols(locale);
        int pend = 0;
        int end;

        // Text before the first '%', which is the empty string when the pattern starts with '%'.
        // nextLiteral never returns null, so a literal part is always added here.
        String lit = nextLiteral(pattern, 0);

        if (lit != null)
        {

            FormatSpec fs = new FormatSpec(this);

            fs.setLiteral(lit);
            parts.addElement(fs);
        }

        // Each pass takes one specifier starting at position, then the literal after it. For
        // "a%5.2f b", the first literal is "a" with position 1. The scan stops at 'f', giving the
        // specifier "%5.2f", and the literal " b" then moves position to 8, the length, which ends
        // the loop.
        while (position != -1 && position < pattern.length())
        {
            // The scan starts right after the '%', so in "%%" the second '%' ends the specifier at
            // once and the part is "%%".
            end = position + 1;

            // Scan up to the conversion character ending the specifier
            for (;
                 end < pattern.length();
                 end++)
            {
                char ch;
                boolean endSymbolValue = false;
                // These are the only characters that end a specifier. Flags, width, precision and
                // anything else between them and the '%' stay in the specifier text handed to
                // FormatSpec.
                if ((ch = pattern.charAt(end)) == 'i' || ch == 'd' ||
                    ch == 'f' || ch == 'g' || ch == 'G' || ch == 'o' ||
                    ch == 'x' || ch == 'X' || ch == 'e' || ch == 'E' ||
                    ch == 'c' || ch == 's' || ch == '%')
                {
                    break;
                }
            }

            // Adds one so the substring includes the conversion character. When none was found,
            // end already equals the pattern length and Math.min keeps the substring in range, so
            // a trailing "%5" still becomes a specifier of its own.
            end = Math.min (end + 1, pattern.length());
            FormatSpec fs = new FormatSpec(this,
                                           pattern.substring(position, end));
            parts.addElement(fs);

            // Reads from just after the specifier, so "100%%" yields the literal "100", the
            // specifier "%%" and an empty trailing literal.
            lit = nextLiteral(pattern, end);

            if (lit != null) {
                fs = new FormatSpec(this);
                fs.setLiteral(lit);
                parts.addElement(fs);
            }
        }
    }

    /**
     * Returns the text from pos up to the next '%'. As a side effect the constructor relies on, it
     * leaves position at that '%' or at the pattern length.
     */
    private String nextLiteral(String pattern, int pos)
    {
        String result = "";

        position = pattern.indexOf("%", pos);
        if (position == -1) position = pattern.length();
        result = pattern.substring(pos, position);

        return result;
    }
    
    /**
     * <p>Formats without arguments: only literal parts and "%%" sequences
     * are output, other specifiers are skipped.</p>
     * @return The formatted string
     */

    public String format()
    {
        Enumeration e = parts.elements();
        StringBuffer whole = new StringBuffer();

        while (e.hasMoreElements())
        {

            FormatSpec fs = (FormatSpec) e.nextElement();
            char spec;

            if ((spec = fs.getConversion()) == '\0')
            {
                whole.append(fs.getLiteral());
            }
            else if (spec == '%')
            {
                whole.append("%");
            }
        }
        return(whole.toString());
    }
    
    /**
     * Formats the array of arguments. A positional specifier takes its
     * argument, width and precision by index; otherwise a variable width
     * or precision consumes the next argument, followed by the value.
     *
     * @param arguments an array of object containing the values to be
     * inserted into the pattern.
     * @return The formatted string
     */

    public String format(Object[] arguments)
    {
        Enumeration e = parts.elements();
        StringBuffer whole = new StringBuffer();
        // Index of the next argument for non-positional specifiers. It steps past each variable
        // width, variable precision and value that such a specifier consumes.
        int replacementIndex = 0;

        while (e.hasMoreElements())
        {

            FormatSpec fs = (FormatSpec) e.nextElement();
            char spec;

            if ((spec = fs.getConversion()) == '\0')
            {
                whole.append(fs.getLiteral());
            }
            else if (spec == '%')
            {
                whole.append("%");
            }
            else
            {

                if (fs.isPositional()) {

                    // Positions are 1-based, so a position of 2 reads arguments[1].
                    // replacementIndex is not advanced afterwards, so a following non-positional
                    // specifier reads from this same index.
                    replacementIndex = fs.getArgumentPosition() - 1;

                    if (fs.hasWidthPosition())
                    {
                        // Width and precision arguments must be Integer objects. Any other type
                        // fails the cast with ClassCastException, and an index beyond the array
                        // throws ArrayIndexOutOfBoundsException.
                        fs.setWidth(((Integer)arguments[fs.getWidthPosition() - 1])
                             .intValue());
                    }
                    if (fs.hasPrecisionPosition())
                    {
                        fs.setPrecision(((Integer)arguments[fs.getPrecisionPosition() - 1])
                             .intValue());
                    }
                }
                else
                {
                    // Take arguments {10, 2, 3.14} with both width and precision variable. They
                    // give width 10, precision 2 and value 3.14, leaving replacementIndex at 3 for
                    // the next specifier.
                    if (fs.hasVariableWidth())
                    {
                        // setWidth and setPrecision act on the part held in parts, not on a copy.
                        fs.setWidth(((Integer)arguments[replacementIndex])
                             .intValue());
                        replacementIndex++;
                    }
                    if (fs.hasVariablePrecision())
                    {
                        fs.setPrecision(((Integer)arguments[replacementIndex])
                             .intValue());
                        replacementIndex++;
                    }
                }

                // Byte, Short, Integer and Character values go to formatIntegral, and Long, Float
                // and Double go to formatNumber. String goes to formatString, and anything else
                // goes to formatObject, including null, since instanceof is false for null.
                if (arguments[replacementIndex] instanceof Byte)
                {
                    whole.append(fs.formatIntegral(
                                          ((Byte) (arguments[replacementIndex]))
                                          .byteValue()));
                }
                else if (arguments[replacementIndex] instanceof Short)
                {
                    whole.append(fs.formatIntegral(
                                          ((Short) (arguments[replacementIndex]))
                                          .shortValue()));
                }
                else if (arguments[replacementIndex] instanceof Integer)
                {
                    whole.append(fs.formatIntegral(
                                          ((Integer) (arguments[replacementIndex]))
                                          .intValue()));
                }
                else if (arguments[replacementIndex] instanceof Long)
                {
                    whole.append(fs.formatNumber(
                                          ((Long) (arguments[replacementIndex]))
                                          .longValue()));
                }
                else if (arguments[replacementIndex] instanceof Float)
                {
                    whole.append(fs.formatNumber(
                                          ((Float) (arguments[replacementIndex]))
                                          .floatValue()));
                }
                else if (arguments[replacementIndex] instanceof Double)
                {
                    whole.append(fs.formatNumber(
                                          ((Double) (arguments[replacementIndex]))
                                          .doubleValue()));
                }
                else if (arguments[replacementIndex] instanceof Character)
                {
                    whole.append(fs.formatIntegral(
                                          ((Character) (arguments[replacementIndex]))
                                          .charValue()));
                }
                else if (arguments[replacementIndex] instanceof String)
                {
                    whole.append(fs.formatString((String) (arguments[replacementIndex])));
                }
                else
                {
                    whole.append(fs.formatObject(arguments[replacementIndex]));
                }
                if (!fs.isPositional())
                {
                    replacementIndex++;
                }
            }
        }
        return(whole.toString());
    }
    
    /**
     * Formats a single double argument with every specifier of the pattern.
     */

    public String format(double arg)
        throws IllegalArgumentException
    {
        // Every specifier other than "%%" formats the same value, so "%f and %f" prints arg twice.
        Enumeration e = parts.elements();
        StringBuffer whole = new StringBuffer();
        int replacementIndex = 0;

        while (e.hasMoreElements())
        {
            FormatSpec fs = (FormatSpec) e.nextElement();
            char spec;

            if ((spec = fs.getConversion()) == '\0')
            {
                whole.append(fs.getLiteral());
            }
            else if (spec == '%')
            {
                whole.append("%");
            }
            else
            {
                // formatNumber(double) is used whatever conversion character the specifier
                // carries.
                whole.append(fs.formatNumber(arg));
            }
        }
        return(whole.toString());
    }
    
    /**
     * Formats a single int argument with every specifier of the pattern.
     */

    public String format(int arg)
        throws IllegalArgumentException
    {
        Enumeration e = parts.elements();
        StringBuffer whole = new StringBuffer();
        int replacementIndex = 0;

        while (e.hasMoreElements())
        {
            FormatSpec fs = (FormatSpec) e.nextElement();
            char spec;

            if ((spec = fs.getConversion()) == '\0')
            {
                whole.append(fs.getLiteral());
            }
            else if (spec == '%')
            {
                whole.append("%");
            }
            else
            {
                // Every specifier gets the same int through formatIntegral, whatever its
                // conversion character.
                whole.append(fs.formatIntegral(arg));
            }
        }
        return(whole.toString());
    }

    /**
     * Formats a single long argument with every specifier of the pattern.
     */

    public String format(long arg)
        throws IllegalArgumentException
    {
        Enumeration e = parts.elements();
        StringBuffer whole = new StringBuffer();
        int replacementIndex = 0;

        while (e.hasMoreElements())
        {
            FormatSpec fs = (FormatSpec) e.nextElement();
            char spec;

            if ((spec = fs.getConversion()) == '\0')
            {
                whole.append(fs.getLiteral());
            }
            else if (spec == '%')
            {
                whole.append("%");
            }
            else
            {
                // A long goes to formatNumber rather than formatIntegral, as Long does in
                // format(Object[]).
                whole.append(fs.formatNumber(arg));
            }
        }
        return(whole.toString());
    }

    /**
     * Formats a single object argument with every specifier of the pattern,
     * choosing the specifier method from the argument's type.
     */

    public String format(Object arg)
        throws IllegalArgumentException
    {
        Enumeration e = parts.elements();
        StringBuffer whole = new StringBuffer();
        int replacementIndex = 0;

        while (e.hasMoreElements())
        {
            FormatSpec fs = (FormatSpec) e.nextElement();
            char spec;

            if ((spec = fs.getConversion()) == '\0')
            {
                whole.append(fs.getLiteral());
            }
            else if (spec == '%')
            {
                whole.append("%");
            }
            else if (arg instanceof Byte)
            {
                // Dispatch matches format(Object[]). Small integral types and Character go through
                // formatIntegral, and Long, Float and Double through formatNumber. A null arg
                // reaches formatObject.
                whole.append(fs.formatIntegral(((Byte) arg).byteValue()));
            }
            else if (arg instanceof Short)
            {
                whole.append(fs.formatIntegral(((Short) arg).shortValue()));
            }
            else if (arg instanceof Integer)
            {
                whole.append(fs.formatIntegral(((Integer) arg).intValue()));
            }
            else if (arg instanceof Long)
            {
                whole.append(fs.formatNumber(((Long) arg).longValue()));
            }
            else if (arg instanceof Float)
            {
                whole.append(fs.formatNumber(((Float) arg).floatValue()));
            }
            else if (arg instanceof Double)
            {
                whole.append(fs.formatNumber(((Double) arg).doubleValue()));
            }
            else if (arg instanceof Character)
            {
                whole.append(fs.formatIntegral(((Character) arg).charValue()));
            }
            else if (arg instanceof String)
            {
                whole.append(fs.formatString((String) arg));
            }
            else
            {
                whole.append(fs.formatObject(arg));
            }
        }
        return(whole.toString());
    }

    /**
     * Formats a single string argument with every specifier of the pattern.
     */

    public String format(String arg)
        throws IllegalArgumentException
    {
        Enumeration e = parts.elements();
        StringBuffer whole = new StringBuffer();
        int replacementIndex = 0;

        while (e.hasMoreElements())
        {
            FormatSpec fs = (FormatSpec) e.nextElement();
            char spec;

            if ((spec = fs.getConversion()) == '\0')
            {
                whole.append(fs.getLiteral());
            }
            else if (spec == '%')
            {
                whole.append("%");
            }
            else
            {
                // The same string is given to every specifier, whatever its conversion character.
                whole.append(fs.formatString(arg));
            }
        }
        return(whole.toString());
    }
    
    /**
     * Static and package-level, so classes in this package can read a formatter's symbols without
     * a public accessor.
     */
    static DecimalFormatSymbols getSymbols(MessageFormatter mf) {
        return mf.symbols;
    }
}
