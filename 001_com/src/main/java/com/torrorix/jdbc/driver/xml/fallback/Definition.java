package com.torrorix.jdbc.driver.xml.fallback;

import com.torrorix.jdbc.driver.xml.tree.NodeBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of bindings of the model (an attribute group), filled while the model is read.
 */
public class Definition
{
    /** Flag read by the loops of the model handlers. */
    public static boolean flowFlag;

    private String name;
    private List bindings = new ArrayList();

    public Definition(String aName) { name = aName; }

    public boolean addBinding(NodeBinding b) { return bindings.add(b); }

    public NodeBinding[] getBindings() { return (NodeBinding[]) bindings.toArray(new NodeBinding[bindings.size()]); }

    public String getName() { return name; }
}
