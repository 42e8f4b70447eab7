/*
 * Message that carries a single character and a file location. The location comes either from an
 * XmlComment's line and file name or from the name and line given directly. Its text is a decoded
 * prefix followed by the character.
 */
package pritanex;

public class CharMessage extends MessageBase {
	
	public char c;
	
	/**
	 * The detail text is the same as getMessage.
	 */
	public String getDetailText() {
		return getMessage();
	}
	
	public String getMessage() {
	    return new StringBuffer().append(decodeString("")).append(c).toString();
	}
	
	public CharMessage(char c, XmlComment o) {
		super(decodeString(""));
		this.c = c;
		this.line = o.getLine();
		this.fileName = o.getFileName();
	}
	
	public CharMessage(char c, String name, int line) {
		super(decodeString(""));
		this.c = c;
		this.line = line;
		this.fileName = name;
	}
	
	
	
	 /**
	  * XORs each character with one of five values chosen by its index modulo 5, so running the
	  * result through again gives back the input.
	  */
	 private static String decodeString(String s) {
			int len, i;
			char c;
			char[] ca;
			ca = s.toCharArray();
			len = ca.length;
			for (i = 0; i < len; ++i)
			{
				c = ca[i];
				switch (i % 5)
				{
				case 0: c ^= 'f'; break;
				case 1: c ^= 'g'; break;
				case 2: c ^= 20; break;
				case 3: c ^= '='; break;
				default:c ^= 38; break;
				}
				ca[i] = c;
			}
			return new String(ca);
		}
	
}
