/*
 * Schema particle holding a name and a value, which its two text forms split between them.
 * describe returns only the value, while toString builds its bracketed text from the name alone,
 * framed by fixed xorString texts and passed to the inherited applyBrackets.
 */
package com.torrorix.jdbc.driver.xml;

class XmlValuedElement extends SchemaParticle
{
	String name;
	String value;
	final Platform driver;
        
	XmlValuedElement(Platform platform, String s, String s1)
	{
            super(platform);
            this.driver = platform;
            name = s;
            value = s1;
	}

	XmlValuedElement(Platform platform, String s, String s1, boolean flag)
	{
            super(platform, flag);
            this.driver = platform;
            name = s;
            value = s1;
	}

	String describe()
	{
	    return value;
	}

	public String toString()
	{
            return applyBrackets(new StringBuffer()
              .append(xorString("")).append(name)
              .append(xorString("")).toString());
	}

    /**
     * Character i is XORed with one of five keys chosen by i % 5; a second pass restores the
     * input.
     */
    private static String xorString(String s)
    {
        char c[] = s.toCharArray();
        for(int i = 0, l = c.length; i < l;i++)
          switch(i%5)
          {
          case 0: c[i]^='C'; break;
          case 1: c[i]^='X'; break;
          case 2: c[i]^='J'; break;
          case 3: c[i]^='\177'; break;
          default:c[i]^='('; 
          }
        return new String(c);
    }

}
