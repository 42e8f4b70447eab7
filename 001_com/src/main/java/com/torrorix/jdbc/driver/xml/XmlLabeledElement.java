/*
 * Schema group named by a label and built over an array of XmlNamedElement children, which go
 * straight to the SchemaGroup constructor together with the flags. toString frames the label
 * between two fixed texts and runs it through the inherited applyBrackets; describe gives the bare
 * label.
 */
package com.torrorix.jdbc.driver.xml;

class XmlLabeledElement extends SchemaGroup
{
	String label;
	final Platform driver;

	XmlLabeledElement(Platform platform, String s, XmlNamedElement axmlnamedelement[])
	{
		super(platform, axmlnamedelement, true, false);
		this.driver = platform;
		label = s;
	}

	XmlLabeledElement(Platform platform, String s, XmlNamedElement axmlnamedelement[], boolean flag)
	{
		super(platform,axmlnamedelement, flag, true, false);
        this.driver = platform;
		label = s;
	}

	public String toString()
	{
		return applyBrackets(new StringBuffer()
            .append(xorString("")).append(label)
            .append(xorString("")).toString());
	}

	String describe()
	{
		return label;
	}

    /**
     * Five-key XOR cycle chosen by i % 5; its keys differ from those of the other element classes.
     */
    private static String xorString(String s)
    {
        char c[] = s.toCharArray();
        for(int i = 0, l = c.length; i < l;i++)
            switch(i%5)
            {
            case 0: c[i]^='X'; break;
            case 1: c[i]^='k'; break;
            case 2: c[i]^='D'; break;
            case 3: c[i]^='\u001B'; break;
            default:c[i]^='p'; 
            }
        return new String(c);
    }

}
