/*
 * Wraps an argument array so it can act as a value, with equality and hash code following the
 * elements, nulls included. The array is held by reference, both as passed in and as returned by
 * getValues, so changing it changes equals and hashCode.
 */
package com.torrorix.xmlfourth.util;

public class ArgumentList
{
    private Object[] values = null;
    public ArgumentList(Object[] values)
    {
        this.setValues(values);
    }

    public ArgumentList(Object value)
    {
        this(new Object[]{ value });
    }
    
    public ArgumentList(ArgumentList oth, int keep)
    {
        this(copyPrefix(oth,keep));
    }
    
    /**
     * Copies the first keep values. keep must be between 0 and the source length, otherwise
     * System.arraycopy throws IndexOutOfBoundsException.
     */
    private static Object[] copyPrefix(ArgumentList oth, int keep)
    {
        Object[] rslt = new Object[keep];
        System.arraycopy(oth.getValues(), 0, rslt, 0, keep);
        return rslt;
    }

    /**
     * Equal only to another ArgumentList of the same length whose elements match pairwise by
     * equals, with null matching only null.
     */
    public boolean equals(Object other)
    {
        if (other instanceof ArgumentList)
        {
            ArgumentList that = (ArgumentList) other;
            if (that.getValues().length != this.getValues().length) return false;
            for(int i=0;i<this.getValues().length;i++)
            {                
                if (this.getValues()[i]==null)
                {
                    if (that.getValues()[i]!=null) return false;
                }
                else
                {
                    if (that.getValues()[i]==null) return false;
                    if (!this.getValues()[i].equals(that.getValues()[i])) return false;
                }
            }
            return true;
        }
        return false;
    }
    
    public int hashCode()
    {
        int rslt = 0;
        for (int i=0;i<this.getValues().length;i++)
        {
            if (this.getValues()[i]!=null)
            {
                // Each non-null hash is divided by the length before summing, so hashes 7 and 9 in
                // a two-element list give 3 + 4 = 7. Equal lists share both length and elements,
                // so they still hash alike.
                rslt += (this.getValues()[i].hashCode() / this.getValues().length);
            }
        }
        return rslt;
    }
    
    public Object[] getValues()
    {
        return values;
    }

    private void setValues(Object[] values)
    {
        this.values = values;
    }

    
    public String toString()
    {
        // A single value prints bare. Otherwise the values are joined by ", " inside brackets, so
        // an empty list prints "[]".
        if (values.length==1) return String.valueOf(values[0]);

        String s = "[";
        boolean first = true;
        for (int i=0;i<values.length;i++)
        {
            if (first)
            {
                first = false;
            }
            else
            {
                s = s + ", ";
            }
            s = s + String.valueOf(values[i]);
        }
        return s + "]";
    }
    
}
