package com.torrorix.xmlfourth.reflect.state;

/**
 * A flag shared by the classes of part 001 that toggle it.
 */
public class GlobalFlags {
    public static boolean toggled;
}
