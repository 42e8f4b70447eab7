/*
 * Schema particle carrying a name. toString places the name between two fixed xorString texts and
 * hands the result to the inherited applyBrackets, while describe returns the bare name. The
 * second constructor passes its flag on to SchemaParticle.
 */
package com.torrorix.jdbc.driver.xml;

class XmlNamedElement extends SchemaParticle
{
	String name;
	final Platform driver;
        
	XmlNamedElement(Platform platform, String s)
	{
		super(platform);
		this.driver = platform;
		name = s;
	}

	XmlNamedElement(Platform platform, String s, boolean flag)
	{
		super(platform, flag);
		this.driver = platform;
		name = s;
	}

	public String toString()
	{
		return applyBrackets(new StringBuffer()
            .append(xorString("")).append(name)
            .append(xorString("")).toString());
	}

	String describe()
	{
		return name;
	}

        /**
         * XOR with the key picked by i % 5; a second pass undoes the first.
         */
        private static String xorString(String s)
        {
            char c[] = s.toCharArray();
            for(int i = 0, l = c.length; i < l;i++)
              switch(i%5)
              {
              case 0: c[i]^='-'; break;
              case 1: c[i]^='a'; break;
              case 2: c[i]^='/'; break;
              case 3: c[i]^='S'; break;
              default:c[i]^='\177'; 
              }
            return new String(c);
        }
}
