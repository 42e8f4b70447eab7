package com.torrorix.xmlfifth.diff2;

import static org.junit.Assert.assertEquals;

import com.torrorix.xmlfifth.diff.DiffNode;
import com.torrorix.xmlfifth.diff.Difference;
import com.torrorix.xmlfifth.diff.change.LinkBase;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Two part 001 models are compared. They hold tables only: a column (Cell) can't be built, its
 * constructor fires a change event whose type is a hidden string.
 */
public class DiffEngineTest
{
    @Test
    public void findsEachTableOfOneModelOnlyFromBothSides() throws Exception
    {
        Platform first = new Platform();
        first.addElement(new ComponentTree("A"));
        first.addElement(new ComponentTree("B"));
        Platform second = new Platform();
        second.addElement(new ComponentTree("A"));
        second.addElement(new ComponentTree("C"));

        Difference difference = new DiffEngine(false, false).compare(first, second);

        // ReverseLinkA: the table is there in the model numbered; ReverseLinkB: it is missing there
        List found = new ArrayList();
        DiffNode[] nodes = difference.toArray();
        for (int i = 0; i < nodes.length; i++) {
            LinkBase node = (LinkBase) nodes[i];
            found.add(node.title() + " " + node.getClass().getSimpleName() + " " + node.index());
        }
        Collections.sort(found);
        assertEquals(Arrays.asList(new String[] {
            "B ReverseLinkA 1", "B ReverseLinkB 2", "C ReverseLinkA 2", "C ReverseLinkB 1" }), found);
    }
}
