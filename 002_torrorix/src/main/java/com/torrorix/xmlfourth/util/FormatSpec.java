package com.torrorix.xmlfourth.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>One part of a {@link MessageFormatter} pattern: either literal text
 * (conversion '\0') or a specifier of the form
 * <code>%[n$][flags][width|*|*m$][.precision|.*|.*m$][h|hh|l|ll|L]conversion</code>
 * with the flags '-', '0', '+', ' ' and '#' and the conversions
 * d i o x X f e E g G c s %.</p>
 * <p>It fills the spec part of MessageFormatter, formatting a single argument with C printf
 * semantics.</p>
 */
class FormatSpec
{
    /**
     * Groups: 1 argument position, 2 flags, 3 width, 4 width position, 5 precision, 6 precision
     * position, 7 conversion. Length modifiers are accepted and ignored.
     */
    private static final Pattern SPEC = Pattern.compile(
        "%(?:([1-9]\\d*)\\$)?([-+ 0#]*)(\\*(?:([1-9]\\d*)\\$)?|\\d+)?"
        + "(?:\\.(\\*(?:([1-9]\\d*)\\$)?|\\d*))?(?:hh?|ll?|L)?([dioxXfeEgGcs%])");

    private MessageFormatter owner = null;
    private String literal = "";
    private char conversion = '\0';
    private boolean leftAlign, plusSign, spaceSign, zeroPad, alternate;
    /**
     * 0 means no width. A negative width, as C allows for '*', left-aligns.
     */
    private int width = 0;
    /**
     * -1 means no precision.
     */
    private int precision = -1;
    /**
     * 1-based positions, 0 when absent.
     */
    private int argumentPosition = 0, widthPosition = 0, precisionPosition = 0;
    private boolean variableWidth = false, variablePrecision = false;

    /**
     * Creates a literal part, empty until setLiteral is called.
     */
    public FormatSpec(MessageFormatter owner)
    {
        this.owner = owner;
    }

    /**
     * Parses a specifier such as "%-8.3f" or "%2$*1$d".
     *
     * @throws IllegalArgumentException if the specifier is malformed, for
     * instance a trailing "%", or mixes positional and sequential arguments
     */
    public FormatSpec(MessageFormatter owner, String spec)
        throws IllegalArgumentException
    {
        this(owner);
        Matcher m = SPEC.matcher(spec);
        if (!m.matches())
        {
            throw new IllegalArgumentException("Invalid format specifier: " + spec);
        }
        argumentPosition = position(m.group(1));
        String flags = m.group(2);
        leftAlign = flags.indexOf('-') >= 0;
        plusSign = flags.indexOf('+') >= 0;
        spaceSign = flags.indexOf(' ') >= 0;
        zeroPad = flags.indexOf('0') >= 0;
        alternate = flags.indexOf('#') >= 0;
        if (m.group(3) != null)
        {
            if (m.group(3).startsWith("*"))
            {
                widthPosition = position(m.group(4));
                variableWidth = widthPosition == 0;
            }
            else
            {
                width = Integer.parseInt(m.group(3));
            }
        }
        if (m.group(5) != null)
        {
            if (m.group(5).startsWith("*"))
            {
                precisionPosition = position(m.group(6));
                variablePrecision = precisionPosition == 0;
            }
            else
            {
                // A lone '.' means precision 0, as in C.
                precision = m.group(5).length() == 0 ? 0 : Integer.parseInt(m.group(5));
            }
        }
        conversion = m.group(7).charAt(0);
        // MessageFormatter reads "*" only for sequential and "*m$" only for positional specifiers.
        if (argumentPosition > 0 ? variableWidth || variablePrecision
                                 : widthPosition > 0 || precisionPosition > 0)
        {
            throw new IllegalArgumentException(
                "Positional and sequential arguments mixed in: " + spec);
        }
    }

    private static int position(String digits)
    {
        return digits == null ? 0 : Integer.parseInt(digits);
    }

    public void setLiteral(String literal)
    {
        this.literal = literal;
    }

    public String getLiteral()
    {
        return literal;
    }

    /**
     * Returns the conversion character, or '\0' for a literal part.
     */
    public char getConversion()
    {
        return conversion;
    }

    public boolean isPositional()
    {
        return argumentPosition > 0;
    }

    public int getArgumentPosition()
    {
        return argumentPosition;
    }

    public boolean hasWidthPosition()
    {
        return widthPosition > 0;
    }

    public int getWidthPosition()
    {
        return widthPosition;
    }

    public boolean hasPrecisionPosition()
    {
        return precisionPosition > 0;
    }

    public int getPrecisionPosition()
    {
        return precisionPosition;
    }

    /**
     * True for a sequential "*" width, taken from the next argument.
     */
    public boolean hasVariableWidth()
    {
        return variableWidth;
    }

    /**
     * True for a sequential ".*" precision, taken from the next argument.
     */
    public boolean hasVariablePrecision()
    {
        return variablePrecision;
    }

    /**
     * Sets the width. A negative width left-aligns, as in C.
     */
    public void setWidth(int width)
    {
        this.width = width;
    }

    /**
     * Sets the precision. A negative precision counts as none, as in C.
     */
    public void setPrecision(int precision)
    {
        this.precision = precision < 0 ? -1 : precision;
    }

    /**
     * Formats a byte, short or int. o, x and X show the 32-bit two's
     * complement of negative values, as C does for an int.
     */
    public String formatIntegral(int value)
    {
        switch (conversion)
        {
            case 'o': return integer(false, Integer.toOctalString(value));
            case 'x': case 'X': return integer(false, Integer.toHexString(value));
            default: return formatNumber((long) value);
        }
    }

    /**
     * Formats a char: c and s print it, other conversions use its code.
     */
    public String formatIntegral(char value)
    {
        return conversion == 'c' || conversion == 's' ? string(String.valueOf(value))
                                                      : formatIntegral((int) value);
    }

    /**
     * Formats a long. Floating conversions use its double value.
     */
    public String formatNumber(long value)
    {
        switch (conversion)
        {
            case 'd': case 'i':
                String digits = Long.toString(value);
                return integer(value < 0, value < 0 ? digits.substring(1) : digits);
            case 'o': return integer(false, Long.toOctalString(value));
            case 'x': case 'X': return integer(false, Long.toHexString(value));
            // Character.toChars throws IllegalArgumentException for an invalid code point.
            case 'c': return string(new String(Character.toChars((int) value)));
            case 's': return string(Long.toString(value));
            default: return formatNumber((double) value);
        }
    }

    /**
     * Formats a float or double. Integer and character conversions use its
     * value truncated to a long.
     */
    public String formatNumber(double value)
    {
        switch (conversion)
        {
            case 'f': case 'e': case 'E': case 'g': case 'G': return floating(value);
            case 's': return string(String.valueOf(value));
            case '\0': return literal;
            case '%': return "%";
            default: return formatNumber((long) value);
        }
    }

    /**
     * Formats a string, null giving "null". The precision truncates it under
     * s. Other conversions print it as s would, without truncation.
     */
    public String formatString(String value)
    {
        return conversion == '\0' ? literal : conversion == '%' ? "%" : string(String.valueOf(value));
    }

    /**
     * Formats any other object: a Number under a numeric conversion by its
     * long or double value, anything else (null included) as a string.
     */
    public String formatObject(Object value)
    {
        if (value instanceof Number && conversion != 's')
        {
            Number n = (Number) value;
            return "feEgG".indexOf(conversion) >= 0 ? formatNumber(n.doubleValue())
                                                    : formatNumber(n.longValue());
        }
        return formatString(String.valueOf(value));
    }

    /**
     * Applies precision (minimum digits), '#' and the sign to the digits of an integer, then pads.
     */
    private String integer(boolean negative, String digits)
    {
        boolean zeroValue = digits.equals("0");
        StringBuilder sb = new StringBuilder();
        // C prints no digits at all for a zero value with precision 0.
        if (precision == 0 && zeroValue) digits = "";
        for (int i = digits.length(); i < precision; i++) sb.append('0');
        digits = sb.append(digits).toString();
        String prefix = "";
        switch (conversion)
        {
            case 'o':
                if (alternate && !digits.startsWith("0")) digits = "0" + digits;
                break;
            case 'x': case 'X':
                if (alternate && !zeroValue) prefix = "0x";
                break;
            default:
                prefix = negative ? "-" : plusSign ? "+" : spaceSign ? " " : "";
        }
        // With a precision the '0' flag is ignored, as in C.
        String s = pad(prefix, digits, zeroPad && precision < 0);
        return conversion == 'X' ? s.toUpperCase(Locale.ROOT)
                                 : conversion == 'o' || conversion == 'x' ? s : localize(s);
    }

    /**
     * Formats f, e, E, g and G. Infinity and NaN are spelt as by
     * java.util.Formatter and never zero-padded.
     */
    private String floating(double value)
    {
        boolean finite = !Double.isNaN(value) && !Double.isInfinite(value);
        // Like java.util.Formatter, NaN is never signed. -0.0 keeps its sign, as in C.
        boolean negative = Double.doubleToRawLongBits(value) < 0 && !Double.isNaN(value);
        String sign = negative ? "-" : Double.isNaN(value) ? "" : plusSign ? "+" : spaceSign ? " " : "";
        double abs = Math.abs(value);
        int p = precision < 0 ? 6 : precision;
        String body;
        if (!finite)
        {
            body = Double.isNaN(value) ? "NaN" : "Infinity";
        }
        else if (conversion == 'g' || conversion == 'G')
        {
            body = general(abs, Math.max(p, 1));
        }
        else
        {
            body = fixed(abs, p, Character.toLowerCase(conversion));
        }
        String s = pad(sign, body, zeroPad && finite);
        return localize(Character.isUpperCase(conversion) ? s.toUpperCase(Locale.ROOT) : s);
    }

    /**
     * Formats abs under f or e. Like C, it rounds the exact binary value half-even, so 0.125 gives
     * "0.12" with %.2f; java.util.Formatter then only lays out the rounded digits.
     */
    private String fixed(double abs, int p, char c)
    {
        BigDecimal exact = new BigDecimal(abs);
        BigDecimal rounded = c == 'f' ? exact.setScale(p, RoundingMode.HALF_EVEN)
                                      : exact.round(new MathContext(p + 1, RoundingMode.HALF_EVEN));
        return String.format(Locale.ROOT, "%" + (alternate ? "#" : "") + "." + p + c, rounded);
    }

    /**
     * C's %g: style e when the exponent X after rounding to p significant digits is below -4 or
     * at least p, otherwise style f with precision p - 1 - X.
     */
    private String general(double abs, int p)
    {
        String s = fixed(abs, p - 1, 'e');
        int exponent = Integer.parseInt(s.substring(s.indexOf('e') + 1));
        if (exponent >= -4 && exponent < p)
        {
            s = fixed(abs, p - 1 - exponent, 'f');
        }
        if (!alternate && s.indexOf('.') >= 0)
        {
            int end = s.indexOf('e') < 0 ? s.length() : s.indexOf('e');
            int cut = end;
            while (s.charAt(cut - 1) == '0') cut--;
            if (s.charAt(cut - 1) == '.') cut--;
            s = s.substring(0, cut) + s.substring(end);
        }
        return s;
    }

    /**
     * Formats s: the precision truncates it under s, then it is padded with spaces.
     */
    private String string(String s)
    {
        if (conversion == 's' && precision >= 0 && s.length() > precision)
        {
            s = s.substring(0, precision);
        }
        return pad("", s, false);
    }

    /**
     * Pads prefix + body to the width: zeros between them when zeros is set and not
     * left-aligned, otherwise spaces on the left, or on the right when left-aligned.
     */
    private String pad(String prefix, String body, boolean zeros)
    {
        boolean left = leftAlign || width < 0;
        int fill = Math.abs(width) - prefix.length() - body.length();
        if (fill <= 0) return prefix + body;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fill; i++) sb.append(zeros && !left ? '0' : ' ');
        if (left) return prefix + body + sb;
        return zeros ? prefix + sb + body : sb + prefix + body;
    }

    /**
     * Maps ASCII digits and '.' to the zero digit and decimal separator of
     * the owner's locale, as java.util.Formatter does for decimal output.
     */
    private String localize(String s)
    {
        if (owner == null) return s;
        DecimalFormatSymbols symbols = MessageFormatter.getSymbols(owner);
        char zero = symbols.getZeroDigit();
        char point = symbols.getDecimalSeparator();
        if (zero == '0' && point == '.') return s;
        StringBuilder sb = new StringBuilder(s);
        for (int i = 0; i < sb.length(); i++)
        {
            char ch = sb.charAt(i);
            if (ch >= '0' && ch <= '9') sb.setCharAt(i, (char) (zero + ch - '0'));
            else if (ch == '.') sb.setCharAt(i, point);
        }
        return sb.toString();
    }
}
