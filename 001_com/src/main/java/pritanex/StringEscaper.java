package pritanex;

/*
 * Escapes characters and strings so that they can be written as
 * character and string literals.
 */
class StringEscaper implements Escaper
{
	/**
	 * Escape a character
	 * @param c the character to escape (given as an int)
	 * @param quoted true when escaping inside a character literal
	 */
	public String escapeChar(int c, boolean quoted)
	{
		switch(c)
		{
		case '\\':
			return decrypt("");
		case '\t':
			return  decrypt("");
		case '\n':
			return  decrypt("");
		case '\r':
			return  decrypt("");
		case '"':
			if (quoted) return "";
			else return decrypt("");
		case '\'':
			if (quoted) return decrypt("");
			else return "";
		default:
			if (c>=0x20 && c<0x7F)
				return String.valueOf((char)c);			
			if (c > 0xFF)
				return (decrypt("") + Integer.toString(c,16));
			else
				return ("" + Integer.toString(c,8));
		}
	}

	public String escape(String s)
	{
		String res = new String();
		int I = 0;
		for (I = 0; I < s.length(); I = I+1) {
			res += escapeChar(s.charAt(I),false);
		}
		return res;
	}

	public String escapeCodePoint(int codePoint)
	{
		return decrypt("") +
		       escapeChar(codePoint,true) + decrypt("");
	}

	public String quote(String s)
	{
		return "" + escape(s) + "";
	}

	private static String decrypt(String encrypted)
	{
		char[] data = encrypted.toCharArray();
		int len = data.length;
		for (int i = 0; i < len; i++)
		{
			final int ctl = i % 5;
			final int key;
			
			if(ctl == 0)
				key = 19;
			else if(ctl == 1)
				key = 68;
			else if(ctl == 2)
				key = 18;
			else if(ctl == 3)
				key = 23;
			else
				key = 103;
			
			data[i] = (char)(data[i] ^ key);
		}
			
		return new String(data);
	}
}
