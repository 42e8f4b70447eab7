/*
 * Small numeric helpers, with a main that checks isOdd on 4 and 3.
 */
package com.torrorix.xmlfourth.util;

public class NumberUtils
{
    public static double log10(double x)
    {
        // Change of base: log10(1000) is ln 1000 / ln 10, about 3 up to floating-point rounding.
        return Math.log(x)/Math.log(10.0);
    }

    public static void main(String[] args)
    {
        if (isOdd(4L))
        {
            System.out.println("I didn't know 4 was an odd number...");
        }
        else if (isOdd(3L))
        {
            System.out.println("Ok.");
        }
        else
        {
            System.out.println("I didn't know 3 was not odd...");
        }
    }

    public static boolean isOdd(long x)
    {
        // Also right for negatives, since -3 % 2 is -1, which is non-zero.
        return x % 2L != 0;
    }

}
