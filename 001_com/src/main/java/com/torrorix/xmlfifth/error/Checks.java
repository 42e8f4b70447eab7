/*
 * Guards resolvers and executors with one rule: each check asks the given object whether it
 * accepts the platform and the error or action, and otherwise throws IllegalArgumentException. The
 * message joins the checker's class name, a separator built by xorText and the rejected object's
 * class name.
 */
package com.torrorix.xmlfifth.error;

import com.torrorix.xmlfifth.model.Platform;

/**
* Generic checks against errors and actions.
*/
public class Checks {
    public static void check(Resolver r, Platform e, Labeled err) throws IllegalArgumentException {
        if (!r.accepts(e, err))
            throw new IllegalArgumentException(r.getClass().getName() + Checks.xorText("") + err.getClass().getName());
    }

    public static void check(Executor2 r, Platform e, Action act) throws IllegalArgumentException {
        if (!r.accepts(e, act))
            throw new IllegalArgumentException(r.getClass().getName() + Checks.xorText("") + act.getClass().getName());
    }

    /**
     * Returns a copy of the input in which each character is XORed with one of five masks chosen
     * by its index mod 5; index 7, for example, uses the case-2 mask.
     */
    private static String xorText(String in) {
        char[] ar = in.toCharArray();
        for (int i = 0, j = ar.length; i < j; i++) {
            char c = ar[i];
            char m;
            switch (i % 5) {
            case 0:
                m = 0x6;
                break;
            case 1:
                m = 0x64;
                break;
            case 2:
                m = 0x56;
                break;
            case 3:
                m = 0x60;
                break;
            default:
                m = 0xB;
            }
            ar[i] = (char) (c ^ m);
        }
        return new String(ar);
    }
}
