/*
 * Schema particle bound to a Platform, which is kept both in the superclass and in driver; its
 * text form is a fixed string built by xorString, and it holds no name or value.
 */
package com.torrorix.jdbc.driver.xml;

class XmlDriverElement extends SchemaParticle
{
    final Platform driver;
        
	XmlDriverElement(Platform platform) 
        {
            super(platform);
            this.driver = platform;
        }

	public String toString()
	{
            return xorString("");
	}

        /**
         * Each character is XORed with a key picked by i % 5, so applying it twice gives back the
         * input.
         */
        private static String xorString(String s)
        {
            char c[] = s.toCharArray();
            for(int i = 0, l = c.length; i < l;i++)
                switch(i%5)
                {
                case 0: c[i]^='G'; break;
                case 1: c[i]^='0'; break;
                case 2: c[i]^='`'; break;
                case 3: c[i]^='n'; break;
                default:c[i]^='\017'; 
                }
            return new String(c);
        }
}
