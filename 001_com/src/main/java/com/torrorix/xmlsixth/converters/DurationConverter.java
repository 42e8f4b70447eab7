/*
 * Converts between signed millisecond counts and ISO 8601 duration text, with the directions named
 * the other way round: parse builds text from a Long and format reads text back into a Long. Both
 * use fixed unit lengths, so results are not calendar-aware and a round trip regroups units; 40
 * days becomes "P1M9DT13H55M12S". Both read a shared flag from DateConverter on entry. When that
 * flag is nonzero, parse toggles NestedException.traceFlag and format throws for any non-empty
 * text.
 */
package com.torrorix.xmlsixth.converters;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.conversion.TransformException;

public class DurationConverter implements Converter
{

    public DurationConverter()
    {
    }

    // Renders a signed millisecond count as an ISO 8601 duration string.
    public Object parse(Object obj)
        throws TransformException
    {
        int traceMode = DateConverter.controlFlag;
        // The input must be a Long. The sign is removed here so units are computed on the
        // magnitude, and it comes back as a leading '-' at the end.
        long millis = ((Long)obj).longValue();
        boolean negative = millis < 0L;
        if(negative)
            millis = -millis;
        // Units are divided out from largest to smallest, each remainder passing down to the next;
        // 90061001 ms gives 1 day, 1 hour, 1 minute, 1 second and 1 ms.
        short years = (short)(int)(millis / 31539456000L);
        millis %= 31539456000L;
        short months = (short)(int)(millis / 2628288000L);
        millis %= 2628288000L;
        short days = (short)(int)(millis / 0x5265c00L);
        millis %= 0x5265c00L;
        short hours = (short)(int)(millis / 0x36ee80L);
        millis %= 0x36ee80L;
        short minutes = (short)(int)(millis / 60000L);
        millis %= 60000L;
        short seconds = (short)(int)(millis / 1000L);
        millis %= 1000L;
        StringBuffer buffer = new StringBuffer();
        // Units with a value of zero are left out, so zero milliseconds renders as just "P".
        buffer.append('P');
        if(years != 0)
        {
            buffer.append(years);
            buffer.append('Y');
        }
        if(months != 0)
        {
            buffer.append(months);
            buffer.append('M');
        }
        if(days != 0)
        {
            buffer.append(days);
            buffer.append('D');
        }
        // The T marker is written only when some time unit follows, so a day-only value stays
        // "P1D".
        if(hours != 0 || minutes != 0 || seconds != 0 || millis != 0L)
        {
            buffer.append('T');
            if(hours != 0)
            {
                buffer.append(hours);
                buffer.append('H');
            }
            if(minutes != 0)
            {
                buffer.append(minutes);
                buffer.append('M');
            }
            // Seconds are written as "0" when only milliseconds remain, so 5 ms renders as
            // "PT0.005S".
            if(seconds != 0 || millis != 0L)
            {
                buffer.append(seconds);
                if(millis != 0L)
                {
                    buffer.append('.');
                    // Milliseconds are padded to three digits so they read as a fraction: 1 ms
                    // becomes ".001", and 90061001 renders as "P1DT1H1M1.001S".
                    if(millis < 100L)
                    {
                        buffer.append('0');
                        if(millis < 10L)
                            buffer.append('0');
                    }
                    buffer.append(millis);
                }
                buffer.append('S');
            }
        }
        if(negative)
            buffer.insert(0, '-');
        String result = buffer.toString();
        // Each call made while the flag is nonzero flips the shared static value, so two such
        // calls restore it.
        if(traceMode != 0)
            NestedException.traceFlag = !NestedException.traceFlag;
        return result;
    }

    // Parses an ISO 8601 duration string into a signed millisecond count.
    public Object format(Object obj)
        throws TransformException
    {
        int traceMode = DateConverter.controlFlag;
        // The input must be a String. An empty string is read as zero rather than rejected.
        String text = (String)obj;
        boolean negative = false;
        int pos = 0;
        long millis = 0L;
        char chars[] = text.toCharArray();
        if(chars.length == 0)
            return new Long(0L);
        // A leading '-' negates the final result. A '-' with nothing after it is rejected.
        if(chars[pos] == '-')
        {
            negative = true;
            pos++;
            if(pos >= chars.length)
                throw new TransformException(xorDecode(""));
        }
        if(chars[pos] != 'P')
            throw new TransformException(xorDecode(""));
        pos++;
        // value collects the digits of the current number. hasValue marks digits that no unit
        // letter has used yet, so each unit letter needs digits before it, and digits left at the
        // end are rejected.
        int value = 0;
        boolean hasValue = false;
        // Components seen so far: 64 year, 32 month, 16 day, 8 time marker, 4 hour, 2 minute, 1 second
        int fields = 0;
        // With the flag at zero, the loop runs while characters remain; a nonzero flag lets the
        // first pass skip that check.
        boolean skipBoundsCheck = traceMode != 0;
        while(skipBoundsCheck || pos < chars.length) 
        {
            char ch = chars[pos++];
            skipBoundsCheck = false;
            switch(ch)
            {
            case 89: // 'Y'
                // The year has to come first, because any earlier component leaves fields nonzero.
                if(fields > 0)
                    throw new TransformException((new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).append(xorDecode("")).toString());
                fields = 64;
                if(!hasValue || traceMode != 0)
                {
                    String message = (new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).toString();
                    throw new TransformException(message);
                }
                // For "P1Y2M" this adds 31539456000, and the month branch then adds 2 ×
                // 2628288000, for 36796032000 in total.
                millis += value * 31539456000L;
                hasValue = false;
                break;

            case 77: // 'M'
                // Before the T marker, M means months; after it, M means minutes.
                if((fields & 8) != 8)
                {
                    // Months may follow only a year, because mask 0x3f covers every bit except the
                    // year's 64.
                    if((fields & 0x3f) > 0)
                        throw new TransformException((new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).toString());
                    fields |= 0x20;
                    if(!hasValue || traceMode != 0)
                    {
                        String message = (new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).toString();
                        throw new TransformException(message);
                    }
                        millis += value * 2628288000L;
                        hasValue = false;
                        break;
                }
                // Minutes are rejected once minutes or seconds have been seen. "PT2M" yields
                // 120000.
                if((fields & 3) > 0)
                    throw new TransformException((new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).toString());
                fields |= 2;
                if(!hasValue || traceMode != 0)
                {
                    String message = (new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).append(xorDecode("")).toString();
                    throw new TransformException(message);
                }
                    millis += value * 60000L;
                    hasValue = false;
                    break;

            case 68: // 'D'
                // Days may follow only years and months; the mask covers the day bit and every
                // time bit.
                if((fields & 0x1f) > 0)
                    throw new TransformException(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).toString()));
                fields |= 0x10;
                if(!hasValue || traceMode != 0)
                {
                    String message = (new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).toString();
                    throw new TransformException(message);
                }
                    millis += value * 0x5265c00L;
                    hasValue = false;
                    break;

            case 84: // 'T'
                // A second T is rejected. T itself adds nothing to the total.
                if((fields & 8) == 8)
                {
                    String message = (new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).append(xorDecode("")).toString();
                    throw new TransformException(message);
                }
                fields |= 8;
                if(traceMode != 0)
                    throw new TransformException((new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).toString());
                break;

            case 72: // 'H'
                // Comparing the low four bits with exactly 8 checks two things in one step: T has
                // been seen, and no hour, minute or second has been seen yet.
                if((fields & 0xf) != 8)
                {
                    String message = (fields & 8) != 8 ? (new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).toString() : (new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).toString();
                    throw new TransformException(message);
                }
                fields |= 4;
                if(!hasValue || traceMode != 0)
                {
                    String message = (new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).toString();
                    throw new TransformException(message);
                }
                    millis += value * 0x36ee80L;
                    hasValue = false;
                    break;

            case 83: // 'S'
                // A '.' clears fields to zero, so an S that follows a decimal point takes this
                // branch and adds the fraction as milliseconds.
                if(fields == 0)
                {
                    if(!hasValue || traceMode != 0)
                    {
                        String message = (new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).toString();
                        throw new TransformException(message);
                    }
                    // Digits after the decimal point are read as thousandths; their count, leading zeros included, is taken from the text
                    String digits = text.substring(0, pos - 1).replaceAll(".*\\D", "");
                    // The fraction is scaled up to thousandths: "PT1.5S" gives 5 × 100 = 500 for
                    // 1500 ms, and "PT1.05S" gives "05", so 5 × 10 = 50 for 1050 ms.
                    if(digits.length() < 3)
                    {
                        if(digits.length() < 2)
                            value *= 10;
                        value *= 10;
                    }
                    millis += value;
                    hasValue = false;
                    break;
                }
                // Whole seconds need the T marker and may appear only once.
                if((fields & 8) != 8)
                {
                    String message = (new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).toString();
                    throw new TransformException(message);
                }
                if((fields & 1) == 1)
                {
                    String message = (new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).toString();
                    throw new TransformException(message);
                }
                fields |= 1;
                if(!hasValue || traceMode != 0)
                {
                    String message = (new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).toString();
                    throw new TransformException(message);
                }
                    millis += value * 1000L;
                    hasValue = false;
                    break;

            case 46: // '.'
                // (fields | 1) == 1 holds when fields is 0 or 1. That rejects a point before any
                // time marker, and also a second point after fields has been cleared.
                if((fields | 1) == 1)
                {
                    String message = (new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).toString();
                    throw new TransformException(message);
                }
                if((fields & 8) != 8)
                {
                    String message = (new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).toString();
                    throw new TransformException(message);
                }
                // The whole seconds before the point are added here. Clearing fields sends the
                // next S into the fraction branch and lets the final T-only check pass.
                fields = 0;
                if(!hasValue || traceMode != 0)
                {
                    String message = (new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).toString();
                    throw new TransformException(message);
                }
                millis += value * 1000L;
                hasValue = false;
                break;

            default:
                // Digits build value in decimal, so "12" reads as 1 and then 12.
                if('0' <= ch && ch <= '9')
                {
                    if(hasValue)
                        value = value * 10 + (ch - 48);
                    else
                    {
                        hasValue = true;
                        value = ch - 48;
                    }
                    if(traceMode == 0)
                        break;
                }
                // Any other character is rejected, and so is a digit while the flag is nonzero.
                // The offending character is appended to the message.
                throw new TransformException((new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).append(ch).toString());
            }
        }
        // A T marker with no time unit after it, such as "P1DT", is rejected.
        if((fields & 0xf) == 8)
        {
            String message = (new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).toString();
            throw new TransformException(message);
        }
        // Digits with no unit after them, such as "P5", are rejected.
        if(hasValue)
        {
            String message = (new StringBuffer(String.valueOf(String.valueOf(text)))).append(xorDecode("")).toString();
            throw new TransformException(message);
        } else
        {
            if(negative)
                return new Long(-millis);
            return new Long(millis);
        }
    }

    /**
     * Units have fixed lengths: a year is 365.04 days, and a month is exactly one twelfth of that,
     * about 30.42 days.
     */
    static final long MILLIS_PER_SECOND = 1000L;
    static final long MILLIS_PER_MINUTE = 60000L;
    static final long MILLIS_PER_HOUR = 0x36ee80L;
    static final long MILLIS_PER_DAY = 0x5265c00L;
    static final long MILLIS_PER_MONTH = 2628288000L;
    static final long MILLIS_PER_YEAR = 31539456000L;
    /**
     * 8 is the same bit that format sets in fields when it reads the T marker.
     */
    static final int TIME_FLAG = 8;

    /**
     * XORs each character with a five-character key picked by index modulo 5, so the output is as
     * long as the input.
     */
    private static String xorDecode(String s)
    {
        char chars[] = s.toCharArray();
        int length = chars.length;
        for(int j = 0; j < length; j++)
        {
            char c;
            switch(j % 5)
            {
            case 0: // '\0'
                c = '\177';
                break;

            case 1: // '\001'
                c = 'C';
                break;

            case 2: // '\002'
                c = ' ';
                break;

            case 3: // '\003'
                c = '$';
                break;

            default:
                c = '4';
                break;
            }
            chars[j] = (char)(chars[j] ^ c);
        }

        return new String(chars);
    }

}
