/*
 * Pairs an optional flag with a name. toString joins both after decoded labels, and a name left at
 * null prints as null.
 */
package pritanex;

/**
 * Holds an optional flag and a name.
 */
public class Marker2 {
	
	public boolean optional = false;
	public String name = null;
	
	public Marker2() {}
	
	public String toString() {
		return (new StringBuffer().append(decodeString("")).append(optional).append(decodeString("")).append(name)).toString(); }
	
	
	   /**
	    * XORs each character with one of five values picked by its index modulo 5.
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
				case 0: c ^= 28; break;
				case 1: c ^= 'E'; break;
				case 2: c ^= 7; break;
				case 3: c ^= 5; break;
				default:c ^= 114; break;
				}
				ca[i] = c;
			}
			return new String(ca);
		}
	   
	
}
