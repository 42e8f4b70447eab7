/*
 * Splits a string into tokens once, at construction, then hands them out in order while letting
 * callers rewind. A caller opens a mark with push and reads with nextToken(mark), which charges
 * each token to that mark. It then keeps those reads with truncate, or steps back with release,
 * which moves the read position back by every token charged to that mark and any later one.
 * Example: push gives 0, two nextToken(0) calls reach index 2, push gives 1, and one nextToken(1)
 * reaches 3; release(0) returns to 0.
 */
package com.torrorix.jdbc.driver.xml;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

class XmlTokenBuffer
{
	private static final int MAX_TOKENS = 50;
	private int tokenCounts[];
	private int tokenCount;
	private String tokens[];
	private int tokenIndex;
	final Platform driver;

	XmlTokenBuffer(Platform platform, String s, String s1, String s2)
	{
		driver = platform;
		tokenCounts = new int[50];
		tokenCount = 0;
		tokenize(s, s1, s2);
	}

	// Splits s on the delimiters of s1; the text between two s2 tokens becomes one token.
	private void tokenize(String s, String s1, String s2)
	{
		int flag = XmlDriverException.debugFlag;
		// Delimiters come back as tokens so that quoted text keeps them. With
		// XmlDriverException.debugFlag at zero, s "a 'b c' d", s1 " '" and s2 "'" yield a, b c, d.
		StringTokenizer stringtokenizer = new StringTokenizer(s, s1, true);
		Vector vector = new Vector();
		boolean flag1 = flag == 0;
		outer:
		while (true)
		{
			if (flag1)
			{
				if (!stringtokenizer.hasMoreTokens())
				{
					tokens = new String[vector.size()];
					if (flag == 0)
					{
						for (int i = 0; i < vector.size(); i++)
						{
							tokens[i] = (String)vector.get(i);
						}
						tokenIndex = 0;
						for (int i = 0; i < 50; i++)
						{
							tokenCounts[i] = 0;
						}
						return;
					}
					continue;
				}
				flag1 = false;
			}
			String s3 = stringtokenizer.nextToken();
			boolean flag2 = s3.equals(s2);
			while (true)
			{
				if (flag2)
				{
					String s4 = "";
					boolean flag3 = flag == 0;
					while (true)
					{
						if (flag3)
						{
							// an unterminated quoted text is dropped
							if (!stringtokenizer.hasMoreTokens())
							{
								flag1 = true;
								continue outer;
							}
							flag3 = false;
						}
						String s5 = stringtokenizer.nextToken();
						if (s5.equals(s2))
						{
							vector.add(s4);
							if (flag == 0)
							{
								flag1 = true;
								continue outer;
							}
						}
						s4 += s5;
						flag3 = true;
					}
				}
				// A token made of delimiter characters is skipped rather than stored.
				if (s1.indexOf(s3) != -1)
				{
					flag1 = true;
					break;
				}
				flag2 = vector.add(s3);
				if (flag == 0)
				{
					flag1 = true;
					break;
				}
			}
		}
	}

	/**
	 * Only 50 mark slots exist, so opening a 51st mark without truncating throws
	 * ArrayIndexOutOfBoundsException.
	 */
	int push()
	{
	    tokenCounts[tokenCount] = 0;
	    return tokenCount++;
	}

	void truncate(int i)
	{
            int flag = XmlDriverException.debugFlag;
            int j = i;
            boolean flag5 = flag == 0;
            do
            {
              if (flag5)
              {
                if (j < tokenCount)
                {
                  flag5 = false;
                  continue;
                }
                tokenCount = i;
                if (flag == 0)
                    return;
              }
              else
              {
                tokenCounts[j]= 0;
              }
              j++;flag5 = true;
            } while (true);
	}

	int size()
	{
		return tokens.length;
	}

	void release(int i)
	{
            int flag = XmlDriverException.debugFlag;
            int j = i;
            boolean flag5 = flag == 0;
            do
            {
              if (flag5)
              {
                if (j < tokenCount)
                {
                  flag5 = false;
                  continue;
                }
                truncate(i);
                if (flag == 0)
                    return;
              }
              else
              {
                tokenIndex-= tokenCounts[j];
              }
              j++;flag5 = true;
            } while (true);
	}

	boolean hasMoreTokens()
	{
	    if (tokenIndex < tokens.length) {
	        return true;
	    } else {
	        return false;
	    }
	}

	String nextToken(int i)
		throws NoSuchElementException
	{
	    if (!hasMoreTokens())
	    {
	        throw new NoSuchElementException();
	    }
	    else
	    {
	        tokenCounts[i]++;
	        return tokens[tokenIndex++];
	    }
	}
}
