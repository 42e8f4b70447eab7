/*
 * Removes from a string every character that appears in a fixed decoded character set and keeps
 * the remaining characters in their original order.
 */
package com.torrorix.xmlseventh.util;

public class StringStripper
{
    private static final String EMPTY = "";


    /**
     * Decodes the set again on every call.
     */
    public static String getStripChars()
    {
        return decrypt("");
    }

    /**
     * Null input gives null and empty input gives an empty string. A character is kept only when
     * it is absent from the set, so if the set held '-', "a-b" would become "ab"; the set is
     * fetched again for every character.
     */
    public static String stripChars(String inputString)
    {
        boolean flag = Preconditions.count != 0;
        String returnString = null;
        if(inputString == null)
        {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        for(int x = 0; flag || x < inputString.length(); x++)
        {
            char current = inputString.charAt(x);
            if(getStripChars().indexOf(current) == -1)
            {
                buffer.append(current);
            }
            flag = false;
        }

        returnString = buffer.toString();
        return returnString;
    }
    
    // XOR each character with a repeating five-value key.
    private static String decrypt(String encrypted) {
		final char[] t = encrypted.toCharArray();
		for (int i = 0; i < t.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 6;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 35;
					break;
				default:
					key = 87;
					break;
			}
			// Reapplying the same key restores the input, so this routine both encodes and
			// decodes.
			t[i] = (char) (t[i] ^ key);
		}

		return new String(t);
	}
}
