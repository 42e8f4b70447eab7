package com.torrorix.xmlfourth.reflect;

import com.torrorix.xmlfourth.util.MessageFormatter;

/**
 * A message pattern of this package, formatted by MessageFormatter, and the package's flags.
 */
public class Config extends MessageFormatter
{
    public static boolean debug;
    public static boolean enabled;

    public Config(String pattern)
    {
        super(pattern);
    }
}
