package com.torrorix.xmlfourth.reflect;

/**
 * A text to find and the text that replaces it (Platform.applyReplacements).
 */
public class Replacement
{
    private String find;
    private String replacement;

    public Replacement(String find, String replacement)
    {
        this.find = find;
        this.replacement = replacement;
    }

    public String getFind()
    {
        return find;
    }

    public String getReplacement()
    {
        return replacement;
    }
}
