/*
 * Turns a URL's file or path part into a string by calling, through reflection, a static
 * two-argument method on a class named by decode. The call passes the component and a decoded
 * second argument, with both parameter types given by a second decoded class. Both Class objects
 * are cached in static fields after the first lookup. main prints the result for a URL built from
 * a decoded literal.
 */
package com.torrorix.xmlfourth.reflect;

import java.lang.reflect.Method;
import java.net.URL;

public class UrlResolver
{
	static Class cachedClassA;

	static Class cachedClassB;

	public static void main(
		String[] args)
	{
		// If URL construction fails, the stack trace is printed and url stays null.
		URL url = null;
		try
		{
			url = new URL(decode(""));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		System.out.println(resolveFile(url));
	}

	/**
	 * URL.getFile keeps any query string, while resolvePath uses getPath, which drops it.
	 */
	public static String resolveFile(
		URL url)
	{
		return translate(url.getFile());
	}

	public static String resolvePath(
		URL url)
	{
		return translate(url.getPath());
	}

	public static String translate(
		String urlComponent)
	{
		String result = null;
		try
		{
			Class classA = cachedClassA;
			if (classA == null)
			{
				try
				{
					// A missing class raises NoClassDefFoundError, an Error rather than an
					// Exception, so it escapes the catch below instead of falling back.
					classA = Class.forName(decode(""));
				}
				catch (ClassNotFoundException ex)
				{
					throw new NoClassDefFoundError(ex.getMessage());
				}
				cachedClassA = classA;
			}
			Class classB = cachedClassB;
			if (classB == null)
			{
				try
				{
					classB = Class.forName(decode(""));
				}
				catch (ClassNotFoundException ex)
				{
					throw new NoClassDefFoundError(ex.getMessage());
				}
				cachedClassB = classB;
			}
			Class[] parameterTypes = new Class[]
			{
				classB,
				classB
			};
			Method method 
				= classA.getMethod(decode(""), parameterTypes);
			Object obj 
				= method.invoke(null, new Object[] { 
					urlComponent,
					decode("")
				});
			// A null return from the invoked method yields null, not the input.
			result = obj == null ? null : obj.toString();
		}
		catch (Exception ex)
		{
			// NoSuchMethodException, IllegalAccessException, InvocationTargetException or any
			// other Exception returns the component unchanged.
			result = urlComponent;
		}
		return result;
	}

	/**
	 * XORs each char with the mask for i % 5.
	 */
	private static String decode(String str) {
	    char[] chars = str.toCharArray();
	    for (int i = 0, c = chars.length; i < c; i++) {
	        int mask;
	        switch (i % 5) {
	        case 0: mask = 0x0d; break;
	        case 1: mask = 0x3c; break;
	        case 2: mask = 0x5d; break;
	        case 3: mask = 0x4b; break;
	        default: mask = 0x21; break;
	        }
	        chars[i] ^= mask;
	    }
	    return new String(chars);
	}
}
