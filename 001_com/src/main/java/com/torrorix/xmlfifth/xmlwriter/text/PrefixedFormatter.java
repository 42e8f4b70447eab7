/*
 * Extends ValueFormatter's text by putting the node's title in front of it for named nodes and
 * adding a localized resource string for SimpleName nodes. Node types the base class rejects are
 * tolerated, and their text is built from the title and suffix parts alone.
 */
package com.torrorix.xmlfifth.xmlwriter.text;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.diff.DiffNode;
import com.torrorix.xmlfifth.diff.NamedNode;
import com.torrorix.xmlfifth.diff.change.SimpleName;
import com.torrorix.xmlfifth.model.Platform;

public class PrefixedFormatter extends ValueFormatter {

    /**
     * Because construction goes through the base constructor, each new instance may flip the
     * shared reversed flag just as a ValueFormatter does.
     */
    public PrefixedFormatter(final Platform primary, final Platform secondary) {
        super(primary, secondary);
    }

    public Object visit(final DiffNode node) {
        String pr = ""; //$NON-NLS-1$
        try {
            // An IllegalArgumentException marks a node type the base visitor has no text for; pr
            // then stays empty and only the later steps contribute.
            pr = super.visit(node).toString();
        } catch (IllegalArgumentException invalidNode) {
            //ignore invalid node for this method
        }
        if (node instanceof NamedNode) {
            final NamedNode n = (NamedNode) node;
            // The joining text is chosen by whether the base produced anything, so an empty and a
            // non-empty base result are attached to the title differently.
            pr = new StringBuffer(String.valueOf(n.title())).append((pr.length() == 0) ? ("") : ("")).append(pr).toString(); //$NON-NLS-1$ 
        }
        if (node instanceof SimpleName) {
            // Runs after the title step, so a node that is both NamedNode and SimpleName gets
            // title, base text and then the resource string, in that order.
            pr = new StringBuffer(String.valueOf(pr)).append(xorDecode2("")).append(SnpResRDB.getResourceString(xorDecode2(""))).append("").toString();  //$NON-NLS-1$
        }
        
        return pr;
    }
    /**
     * Same position-cycled XOR as the other formatters but with its own five masks, so text
     * transformed by one of these helpers is not restored by another.
     */
    private static String xorDecode2(final String s) {
        final char[] buffer = s.toCharArray();
        for (int counter = 0, size = buffer.length; counter < size; ++counter) {
            int mask = 0;
            switch (counter % 5) {
                case 0:
                    mask = 30;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 72;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 77;
                    break;
            }
            buffer[counter] ^= mask;
        }
        return new String(buffer);
    }    
    
}
