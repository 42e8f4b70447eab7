/*
 * Produces the value text of a single diff change, looking up container details through one of two
 * Platform models for ordering changes and joining value lists for value references. Checks run in
 * a fixed order and the first interface a node implements decides its text, so a node implementing
 * several gets only the earliest. The static reversed flag is shared by every instance and by
 * NodeMarkup. It picks the Platform for link changes and is flipped by each construction while
 * NestedException.traceFlag is set. Node types no check covers raise IllegalArgumentException.
 */
package com.torrorix.xmlfifth.xmlwriter.text;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.diff.DiffNode;
import com.torrorix.xmlfifth.diff.RemovedNode;
import com.torrorix.xmlfifth.diff.change.BackwardLink;
import com.torrorix.xmlfifth.diff.change.ChangeOp;
import com.torrorix.xmlfifth.diff.change.ConstraintAdd;
import com.torrorix.xmlfifth.diff.change.ConstraintDrop;
import com.torrorix.xmlfifth.diff.change.AddOp;
import com.torrorix.xmlfifth.diff.change.DropOp;
import com.torrorix.xmlfifth.diff.change.ForwardLink;
import com.torrorix.xmlfifth.diff.change.KeyChange;
import com.torrorix.xmlfifth.diff.change.NamedLink;
import com.torrorix.xmlfifth.diff.change.OrderedOp;
import com.torrorix.xmlfifth.diff.change.ValuesRef;
import com.torrorix.xmlfifth.diff.change.Visitor;
import com.torrorix.xmlfifth.model.Container;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfourth.exception.NestedException;

public class ValueFormatter implements Visitor {

    /**
     * Model used for container lookups by default, including every link change whose index and
     * type do not select the alternative.
     */
    private Platform primaryWriter;
    /**
     * Consulted only for link changes whose selector picks the alternative while reversed is
     * false.
     */
    private Platform secondaryWriter;
    
    /**
     * Static and public, so its value is shared by all formatters and by NodeMarkup and carries
     * over from one construction to the next.
     */
    public static boolean reversed;
    
    public ValueFormatter(final Platform primary, final Platform secondary) {
        // Each construction inverts the flag when traceFlag is set, so two constructions in a row
        // with traceFlag set leave it as it was.
        boolean includeRight = reversed;
        primaryWriter = primary;
        secondaryWriter = secondary;
        if (NestedException.traceFlag) {
            includeRight = !includeRight;
        }
        reversed = includeRight;
    }

    public Object visit(final DiffNode node) {
        boolean includeRight = reversed;
        if (node instanceof NamedLink || node instanceof ChangeOp) {
            // Relies on every NamedLink and ChangeOp also being a RemovedNode; any other such node
            // would fail this cast with ClassCastException.
            return ((RemovedNode) node).label();
        }
        if (node instanceof BackwardLink || node instanceof ForwardLink) {
            final OrderedOp ol = (OrderedOp) node;
            // The selector is true when exactly one of index() == 2 and being a BackwardLink
            // holds. A ForwardLink with index 2, or a BackwardLink with any other index, then uses
            // secondaryWriter (primaryWriter if reversed), and every other case uses
            // primaryWriter.
            final Platform w = (ol.index() == 2 ^ node instanceof BackwardLink)?((includeRight) ? (primaryWriter):(secondaryWriter)) : primaryWriter;
            // Looks up the element by the node's title and the item inside it by its label; that
            // container's name and child names make up the returned text.
            final Container c = w.getElement(ol.title()).getItemByName(ol.label());
            final StringBuffer buff = new StringBuffer(c.getName()).append(xorDecode(""));
            c.appendChildNames(buff,  xorDecode(""));
            return buff.append("").toString();  //$NON-NLS-1$
        }
        if (node instanceof ValuesRef) {
            final ValuesRef ref = (ValuesRef) node;
            String text = ""; //$NON-NLS-1$ 
            int getCount = 0;
            // when reversed, the first value is joined before any bound check
            boolean checkBounds = !includeRight;
            // Without reversed, the loop alternates a bound check with an append. For label L and
            // values x, y it builds x, then x plus separator plus y, and once getCount reaches 2
            // it returns L followed by the joined text.
            while (true) {
                String next;
                if (checkBounds) {
                    if (getCount < ref.getValues().length) {
                        checkBounds = false;
                        continue;
                    }
                    next = new StringBuffer(String.valueOf(ref.label())).append("").append(text).append("").toString();    //$NON-NLS-1$
                    if (!includeRight) {
                        return next;
                    }
                } else {
                    if (getCount > 0) {
                        text = new StringBuffer(String.valueOf(text)).append(xorDecode("")).toString();//$NON-NLS-1$  
                    }
                    next = new StringBuffer(String.valueOf(text)).append(ref.getValues()[getCount]).toString();
                }
                text = next;
                getCount++;
                checkBounds = true;
            }
        }
        // This check and the ones after it differ only in which resource key's localized text
        // follows the label, so their order decides the text for a node implementing more than
        // one.
        if (node instanceof ConstraintAdd) {
            return new StringBuffer(String.valueOf(((ConstraintAdd) node).label())).append("").append(SnpResRDB.getResourceString(xorDecode(""))).append("").toString();    //$NON-NLS-1$
        }
        if (node instanceof ConstraintDrop) {
            return new StringBuffer(String.valueOf(((ConstraintDrop) node).label())).append("").append(SnpResRDB.getResourceString(xorDecode(""))).append("").toString();//$NON-NLS-1$
        }
        if (node instanceof KeyChange) {
            return new StringBuffer(String.valueOf(((KeyChange) node).label())).append("").append(SnpResRDB.getResourceString(xorDecode(""))).append("").toString();      //$NON-NLS-1$
        }
        if (node instanceof DropOp) {
            return new StringBuffer(String.valueOf(((DropOp) node).label())).append("").append(SnpResRDB.getResourceString(xorDecode(""))).append("").toString();    //$NON-NLS-1$
        }
        if (node instanceof AddOp) {
            return new StringBuffer(String.valueOf(((AddOp) node).label())).append("").append(SnpResRDB.getResourceString(xorDecode(""))).append("").toString();    //$NON-NLS-1$
        }
        // The message carries the class name of the unhandled node; PrefixedFormatter catches this
        // exception and treats such a node as having no value text.
        throw new IllegalArgumentException(new StringBuffer(xorDecode("")).append(node.getClass().getName()).toString());  //$NON-NLS-1$
    }
    
    /**
     * Position-cycled XOR like its counterparts, here with its own mask set; it keeps the length
     * and is its own inverse.
     */
    private static String xorDecode(final String s) {
        final char[] buffer = s.toCharArray();
        for (int counter = 0, size = buffer.length; counter < size; ++counter) {
            int mask = 0;
            switch (counter % 5) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 18;
                    break;
                case 3:
                    mask = 44;
                    break;
                default:
                    mask = 91;
                    break;
            }
            buffer[counter] ^= mask;
        }
        return new String(buffer);
    }    
}
