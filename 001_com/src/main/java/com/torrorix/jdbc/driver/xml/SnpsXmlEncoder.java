/*
 * With exactly one argument, main prints a fixed line and then args[0] run through
 * StringEncoder.xorEncode with SnpsXmlConnection.DEFAULT_SOURCE, stopping there when
 * DwgCommon.debugFlag is zero. In every other case it prints two more fixed lines.
 */
package com.torrorix.jdbc.driver.xml;

public class SnpsXmlEncoder
{
	public static void main(String args[])
	{
	    if(args.length == 1)
	    {
			System.out.println(xorScramble(""));
			System.out.println(com.torrorix.xmlfourth.util.StringEncoder.xorEncode(args[0],SnpsXmlConnection.DEFAULT_SOURCE));
            if(DwgCommon.debugFlag == 0) {
                return;
            }
	    }
            System.out.println(xorScramble(""));
            System.out.println(xorScramble(""));
	}

    /**
     * Character i is XORed with one of five keys chosen by i % 5, so the output is as long as the
     * input and a second pass restores it.
     */
    private static String xorScramble(String s)
    {
        char c[] = s.toCharArray();
        for(int i = 0, l = c.length; i < l;i++)
            switch(i%5)
            {
            case 0: c[i]^='!'; break;
            case 1: c[i]^=':'; break;
            case 2: c[i]^='W'; break;
            case 3: c[i]^='d'; break;
            default:c[i]^=' '; 
            }
        return new String(c);
    }

}
