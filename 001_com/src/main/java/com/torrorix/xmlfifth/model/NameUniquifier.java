package com.torrorix.xmlfifth.model;

public class NameUniquifier {
	/** if the name is taken, the existing element is renamed to the name
	 * plus the first free index, and the name plus the next free index is returned.
	 */
	public String makeUnique(Platform parent, String key) {
		if (parent.getNames().contains(key))
		{
			int i=0;
			for (; parent.getNames().contains(key+i); i++)
			{
			}
			try {
				parent.renameElement (key, key+i);
			} catch (NameConflictException e) {
				throw new RuntimeException(
						unscramble("")+key+
						unscramble("")+key+i);
			} catch (LookupException e) {
				throw new RuntimeException(
						unscramble("")+key+
						unscramble(""));
			}
			
			for (; parent.getNames().contains(key+i); i++)
			{
			}
			key = key + i;
		}
		return key;
	}
	private static String unscramble(String key)
	{
		char[] chars = key.toCharArray();
		int i = 0;
		for (int l = chars.length; i < l; i++) switch (i % 5)
		{
		case 0:  chars[i] ^= 17; break;
		case 1:  chars[i] ^= 89; break;
		case 2:  chars[i] ^= 42; break;
		case 3:  chars[i] ^= 61; break;
		default: chars[i] ^= 121;
		}
		return new String(chars);
	}
}
